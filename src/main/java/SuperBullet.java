/*
 * Homing bullets that each lock onto a part of an enemy plane in Plane.vecPlane, scatter briefly,
 * then fly toward that point while a lock-on marker is drawn there. addSuperBullet builds a bullet
 * from a template in Data.bulletAllData, runs lockTarget once and stores the bullet in the shared
 * static vecSuper. Each tick, moveSuperBullet calls run, which re-aims through lockTarget and then
 * moves the bullet. checkSuperBullet tests hits against the aim point and damages the locked
 * plane, and drawSuperBullet paints each bullet and drops those whose HP reached zero. Targets are
 * held as Fly references, so indices stay right as planes leave the list.
 */
import java.util.Vector;

public class SuperBullet extends Fly {

	/**
	 * Shared list of live bullets; freePlaneId scans it so that a new bullet prefers a plane no
	 * other bullet holds.
	 */
	public static Vector vecSuper = new Vector();
	/** 帧序号 */
	private short bullet_index = 0;
	/** 逻辑动作集 */
	private short bullet_img = 0;
	/** 动作集是否镜像处理 */
	private short bullet_trans = 0;
	private short bullet_lev = Data.LEV_ROLEBULLET;
	/** 经过帧 */
	private int bullet_frame = 0;
	private short bullet_id = 0;
	private short bullet_type = 0;
	/**
	 * Nonzero means the motion plays once and the bullet dies at its end; zero loops the motion.
	 */
	private short bullet_maxTime = 0;
	/**
	 * Holds the spawn point until launch, then the launch point that run measures all movement
	 * from.
	 */
	private short bulletSx = 0;
	private short bulletSy = 0;
	private short bulletSspeedX = 0;
	private short bulletSspeedY = 0;
	/**
	 * Distance from the launch point along the aim line, not a per-tick speed: run places the
	 * bullet at the launch point plus this distance and adds getSpeedY()*10 to it on each moving
	 * tick.
	 */
	private short bulletSspeed = 0;
	private short bulletAddSpeed = 0;       // 子弹速度递增量
	private short bulletAddSpeedMax = 0;    // 子弹最大速度
	private short bulletIsRoleX = 0;    // 子弹跟随主角横坐标的改变

	/**
	 * Only its sign is read: below zero the bullet scatters left during its first ticks, above
	 * zero right, and at zero it stays put.
	 */
	private int bulletPX = 0;
	private int bulletPY = 0;
	/**
	 * Aim point; -99 when no target was found.
	 */
	private int desX;
	private int desY;

	/**
	 * Cached index into Plane.vecPlane: -1 before any lock, -99 when no on-screen plane was found.
	 */
	int planeId = -1;
	// The locked plane itself: its index in vecPlane shifts when an earlier plane leaves the list.
	Fly plane;
	
	/**
	 * Index of the part on the locked plane, picked at random and re-rolled if it exceeds the
	 * plane's part count.
	 */
	int machineId = -1;
	
	/**
	 * Marker sprite drawn at the aim point; only the full constructor creates it.
	 */
	Sprite suodingS;

	/**
	 * The locked plane's current index; one that has left vecPlane reads as past the end.
	 */
	public int getPlaneId() {
		if (plane != null) {
			planeId = Plane.vecPlane.indexOf(plane);
			if (planeId < 0) {
				planeId = Plane.vecPlane.size();
			}
		}
		return planeId;
	}

	public void setPlaneId(int _planeId) {
		planeId = _planeId;
	}
	
	public int getMachineId() {
		return machineId;
	}

	public void setMachineId(int _machineId) {
		machineId = _machineId;
	}
	
	public int getDesX() {
		return desX;
	}
	
	public void setDesX(int _desX) {
		desX = _desX;
	}
	
	public int getDesY() {
		return desY;
	}
	
	public void setDesY(int _desY) {
		desY = _desY;
	}
	
	/**
	 * Also moves the marker sprite, so it needs the sprite that the full constructor creates.
	 */
	public void setDesXY(int x, int y) {
		this.desX = x;
		this.desY = y;
		suodingS.x=desX;
		suodingS.y=desY;
	}
	
	/**
	 * 設置所有id
	 */
	public void setAllId(int _planeId, int _machineId) {
		this.planeId = _planeId;
		// The reference is what getPlaneId later tracks; a negative id such as -99 clears it, and
		// getPlaneId then returns the stored id unchanged.
		this.plane = _planeId < 0 ? null : (Fly) Plane.vecPlane.elementAt(_planeId);
		this.machineId = _machineId;
	}
	
	

	/**
	 * Leaves the marker sprite null, so setDesXY cannot be used on an object built this way.
	 */
	public SuperBullet() {
		lifeTicks = 0;
		isMove = false;
		planeId = -1;
		machineId = -1;
		suodingS = null;
		suodingIndex = 0;
		// 所有数据初始化
	}

	public SuperBullet(int _bulletType, int _bulletX, int _bulletY, int _bulletPX, int _bulletPY, int _bulletW, int _bulletH, int _bulletSpeedX, int _bulletSpeedY, int _bulletHp, int _bulletPower, int _bulletAttack, int _bulletDefine, int _bulletImg, int _bulletTrans, int _bulletLev, int _bulletId, int _bulletMaxTime, int _bulletaddSpeed, int _bulletaddSpeedMax, int _bulletisRoleX) {
		super(_bulletType, _bulletX, _bulletY, _bulletW, _bulletH, _bulletSpeedX, _bulletSpeedY, _bulletHp, _bulletHp, _bulletPower, _bulletAttack, _bulletDefine);
		bullet_index = 0;
		bullet_img = (short) _bulletImg;
		bullet_trans = (short) _bulletTrans;
		bullet_lev = Data.LEV_ROLEBULLET;
		bullet_frame = 0;
		bullet_id = (short) _bulletId;
		bullet_type = (short) _bulletType;
		bullet_maxTime=(short) _bulletMaxTime;
		bulletSx=(short) _bulletX;
		bulletSy=(short) _bulletY;
		// The vertical speed argument becomes the starting travel distance; the horizontal one
		// stays in Fly, and run reads it as the launch delay.
		bulletSspeed= (short) _bulletSpeedY;
		bulletAddSpeed=(short) _bulletaddSpeed;
		bulletAddSpeedMax=(short) _bulletaddSpeedMax;
		bulletIsRoleX=(short)_bulletisRoleX;
		bulletPX = _bulletPX;
		bulletPY = _bulletPY;
		lifeTicks = 0;
		isMove = false;
		planeId = -1;
		machineId = -1;
		suodingS = new Sprite((short) 32);
		suodingS.x=this.desX;
		suodingS.y=this.desY;
		suodingS.nextStatus = suodingS.curStatus = Sprite.ST_STOP;
		suodingS.dir = Sprite.DIR_LEFT;
		suodingS.visible = true;
		// The marker shows for 30 run ticks unless a hit or a lost target zeroes it sooner; while
		// the count is nonzero, lockTarget keeps refreshing the aim point.
		suodingIndex=30;
		// 数据初始化
	}

	byte suodingIndex;
	
	public void paint() {
		// 图片未加载时销毁子弹
		if (Tools.getImage(5, bullet_img) == null) {
			this.setHp((short) 0);
		}
		// 在屏幕之外的子弹HP置0
		if (this.getX() < -this.getW() || this.getX() > GCanvas.SCREEN_WIDTH + this.getW() || this.getY() < -this.getH() || this.getY() > GCanvas.SCREEN_HEIGHT + this.getH()) {
			this.setHp((short) 0);
		}
		// 数据 - 取出动作集
		byte[][] data = Data.bulletMotionData[bullet_img][0];
		// Each row of data is one frame of the motion; bullet_index picks the row.
		int curIndex = Tools.getMotionValue(data[bullet_index], Sprite.M_CURINDEX);
		int tmpTrans = Tools.getMotionValue(data[bullet_index], Sprite.M_TRANS);
		
		// Mirroring flips the low bit of the frame's own transform, so a frame that is already
		// mirrored is drawn unmirrored.
		byte trans =(byte) ((bullet_trans == 1) ? (tmpTrans ^ 1) : tmpTrans);
		// Offsets are negated; mirrored bullets use the separate horizontal offset adxDGX.
		int adx = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTX) * -1;
		int adxDGX = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTXDGX) * -1;
		int ady = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTY) * -1;
		// 数据 - 判断以何种方式放入Vec中
		if (Data.bulletClipData[bullet_img] == null) { // 仅图片情况
			// When bulletIsRoleX is 1, all three paths take x from the current player character
			// instead of from the bullet.
			Tools.addImage(5,
					bullet_img,
					(bulletIsRoleX==1)?Engine.gameRole[Engine.gameRoleIndex].getX()+(bullet_trans == 0 ? adx
							: adxDGX):this.getX() + (bullet_trans == 0 ? adx: adxDGX)
							,
					this.getY() + ady, (byte) 2, trans, bullet_lev);
		} else if (Data.bulletFrameData[bullet_img] == null) { // 无FRAME情况
			Tools.addImage(5,
					bullet_img,
					(bulletIsRoleX==1)?Engine.gameRole[Engine.gameRoleIndex].getX()+(bullet_trans == 0 ? adx
							: adxDGX):this.getX() + (bullet_trans == 0 ? adx: adxDGX)
							,
					this.getY() + ady, Data.bulletClipData[bullet_img][curIndex],
					(byte) 2, trans, bullet_lev);
		} else { // 有frame情况
			Tools.addFrame(5, bullet_img, Data.bulletFrameData[bullet_img],
					Data.bulletClipData[bullet_img],
					(bulletIsRoleX==1)?Engine.gameRole[Engine.gameRoleIndex].getX()+(bullet_trans == 0 ? adx
							: adxDGX):
					this.getX() + (bullet_trans == 0 ? adx: adxDGX)
							,
					this.getY() + ady, curIndex, trans != 0, (byte) 2,
					bullet_lev);
		}

		// 逻辑 - 下次动作编号
		if (bullet_frame <= 0) {
			// A zero counter loads the frame's duration, so a frame with duration 3 is shown for
			// three paint calls before bullet_index advances.
			bullet_frame = Tools.getMotionValue(data[bullet_index], Sprite.M_FRAMETIMES);
		}
		if (--bullet_frame <= 0) {
			if (++bullet_index >= data.length) {
				// 如果是限定次数就执行
				if (bullet_maxTime!=0) {
					// bullet_index is left at data.length; drawSuperBullet removes the bullet
					// right after this paint, before that index is read again.
					if (bullet_index>=data.length) {
						this.setHp((short) 0);
					}
				} else {
					bullet_index = 0;
				}
			}
		}
		if(suodingIndex>0){
			suodingS.paint(100);	
		}
	}
	
	/**
	 * lifeTicks counts run calls; isMove stays false through the scatter phase.
	 */
	short lifeTicks=0;
	boolean isMove;
	
	public void run() {
		// Re-aims before moving, so the path below uses this tick's desX and desY.
		this.lockTarget();
			lifeTicks++;
			// During the first six ticks the bullet steps sideways by a random amount in the
			// bulletPX direction, with a random up or down jitter.
			if (lifeTicks<7&&isMove==false) {
				if (bulletPX < 0) {
					this.setX(this.getX() - Engine.result(2, 5));
					this.setY(this.getY()+(Engine.isSuccess(50)?Engine.result(3, 7):-Engine.result(3, 7)));
				} else if (bulletPX > 0) {
					this.setX(this.getX() + Engine.result(2, 5));
					this.setY(this.getY()+(Engine.isSuccess(50)?Engine.result(3, 7):-Engine.result(3, 7)));
				}
			}
			// Launch waits until lifeTicks passes getSpeedX()+7, so speedX 3 launches on tick 11;
			// the current position becomes the fixed origin.
			if(lifeTicks>this.getSpeedX()+7&&isMove==false){
				bulletSx=(short) this.getX();
				bulletSy=(short) this.getY();
				isMove=true;
			}
			if(isMove){
				// The angle is recomputed each tick from the fixed origin to the current aim
				// point, so the path bends as the target moves while the distance from the origin
				// keeps growing.
				int angel = Tools.tan(desX,desY, bulletSx,bulletSy);
				// Example: with a scaled sine of 50 and bulletSspeed 200, 50*200=10000,
				// getFourFive gives 1000 and /100 gives 10 pixels across from the origin.
				int bulletSspeedX=getFourFive((Tools.sin(angel)*100>>16)*bulletSspeed)/100;
				int bulletSspeedY=getFourFive((Tools.cos(angel)*100>>16)*bulletSspeed)/100;
				this.setX(bulletSx+bulletSspeedX );
				this.setY(bulletSy-bulletSspeedY);
				bulletSspeed+=this.getSpeedY()*10;
				if (this.bulletAddSpeed!=0) {
					// bulletAddSpeed is in tenths: 25 adds 2 per tick and any value from -9 to 9
					// adds nothing; speed then clamps at bulletAddSpeedMax, a floor for negative
					// steps and a ceiling otherwise.
					this.setSpeedY((short) (this.getSpeedY()+this.bulletAddSpeed/10));
					if (this.bulletAddSpeed<0) {
						if(this.getSpeedY()<=bulletAddSpeedMax){
							this.setSpeedY(bulletAddSpeedMax);
						}
					} else {
						if(this.getSpeedY()>=bulletAddSpeedMax){
							this.setSpeedY(bulletAddSpeedMax);
						}
					}
				}
			}
			
			
			if(suodingIndex>0){
				suodingS.x=desX;
				suodingS.y=desY;
				suodingS.run();	
			}
		// The marker countdown falls by one per tick and holds at zero.
		suodingIndex--;
		if(suodingIndex<=0){
			suodingIndex=0;
		}
	}

	/**
	 * 四捨五入方法
	 */
	public int getFourFive(int num){
		// Halves round away from zero, so -25 gives -3 as 25 gives 3.
		if (num%10>=5) {
			return (num/10+1);
		} else if (num%10<=-5) {
			return (num/10-1);
		} else {
			return num/10;
		}
	}
	
	/**
	 * 伤害方法
	 * 
	 * @param fly /受伤对象
	 */
	public void injure(Fly fly) {
		// A target with the blood flag set takes no damage.
		if (fly.getIsBlood()) {
			return;
		} else {
			fly.getType();
			int def = fly.getDefine(); // 获取DF数值
			// Damage is attack minus defence with a floor of 1: if getAttack gives 60, defence 25
			// costs 35 HP and defence 70 costs 1.
			int damage = getAttack() - def;
			if (damage < 1) {
				damage = 1;
			}
			fly.setHp(fly.getHp() - damage);
		}
	}

	/**
	 * 碰撞（以锁定目标点为中心检测，传入的参数会被覆盖）
	 * 
	 * @return 是否命中
	 */
	public boolean check(int type, int x, int y, int w, int h) {
			x = this.desX;
			y = this.desY;
			w = 40;
			h = 40;
			// The bullet's centred box is tested against a 40x40 box around the aim point, not
			// against the plane itself.
			if (Tools.hit2(this.getX() - this.getW() / 2, this.getY() - this.getH() / 2, this.getW(), this.getH(), x - w
					/ 2, y - h / 2, w, h)) {
				// A hit hides the marker and kills the bullet; damage to the plane is left to
				// checkSuperBullet.
				suodingIndex=0;
				this.setHp((short) 0);
				if (bullet_img==50) {
					Effect.addEffect(x, y, 19, 0, Data.LEV_EFFECT);
				}
				
				return true;
			} else {
				return false;
			}

	}

	/**
	 * 添加方法
	 * 
	 * @param type
	 *            兵种類型
	 * @param x /
	 *            横坐标
	 * @param y /
	 *            纵坐标
	 * @param px /
	 *            横向初始偏移方向
	 * @param speedX /
	 *            横坐标移动速度
	 * @param speedY /
	 *            纵坐标移动速度
	 * @param bulletId /
	 *            子弹编号
	 * @param _bulletaddSpeed /
	 *            子弹速度递增量
	 * @param _bulletaddSpeedMax /
	 *            子弹最大速度
	 * @param _bulletisRoleX
	 *            子弹是否跟随主角横坐标
	 */
	public static void addSuperBullet(int type, int x, int y, int px, int py, int speedX, int speedY, int bulletId,
			int maxTime, int _bulletaddSpeed, int _bulletaddSpeedMax, int _bulletisRoleX) {
		// Each template with a matching id builds one bullet, offset by the template's x and y,
		// with fixed combat values 10, 10, 60 and 10.
		for (int i = 0; i < Data.bulletAllData.length; i++) {
			if (Data.bulletAllData[i].getBulletId() == bulletId) {
				Fly tmpFly = new SuperBullet(type, x + Data.bulletAllData[i].getX(), y + Data.bulletAllData[i].getY(),
						px, py, Data.bulletAllData[i].getW(), Data.bulletAllData[i].getH(), speedX, speedY, 10, 10, 60,
						10, Data.bulletAllData[i].getBulletImgId(), Data.bulletAllData[i].getBulletIsMirror(), Data.bulletAllData[i]
								.getBulletDrawLevel(), Data.bulletAllData[i].getBulletId(), maxTime,_bulletaddSpeed,_bulletaddSpeedMax,_bulletisRoleX);
				// The new bullet is not yet in vecSuper when it locks, so freePlaneId does not see
				// its own claim.
				tmpFly.lockTarget();
				// -99 means planes exist but none is on screen; returning here also drops any
				// later template matches.
				if (tmpFly.getPlaneId()==-99) {
				return;	
				}
				// The bullet is only kept while enemy planes exist. It is built and given a target
				// first so that lockTarget has already run.
				if(Plane.vecPlane.size()>0){
				vecSuper.addElement(tmpFly);
				}
			}
		}
	}
	
	/**
	 * 锁定目标敌机并更新目标点（限制在敌机范围内的部件坐标）
	 */
	public void lockTarget(){
		int tmpPlaneId=0;
		int tmpMachineId=0;
		if(Plane.vecPlane.size()>0){
			// This branch runs once a target is held. If the plane index now falls past the end of
			// the list, the bullet retargets the first on-screen plane.
			if(planeId!=-1&&machineId!=-1){
				if(Plane.vecPlane.size()>0){
				if(getPlaneId()>=Plane.vecPlane.size()){
					tmpPlaneId=findPlaneInScreen();
					setAllId(tmpPlaneId, machineId);
				}else if(planeId!=-99&&suodingIndex!=0){
					Fly target = (Plane)Plane.vecPlane.elementAt(planeId);
					if (machineId>=target.getGameRoleMachine().length) {
						// An out-of-range part index is re-rolled with Engine.result over the
						// plane's part count.
						machineId=Engine.result(0, target.getGameRoleMachine().length);
					}
					if (target.getMachine(machineId)==null) {
						this.setDesXY(target.getX(), target.getY());
					} else {
						int tmpX=target.getMachine(machineId).getMachineX();
						int tmpY=target.getMachine(machineId).getMachineY();
						// The part position is clamped into the plane's box (centre x,y, half
						// width and height): a part at x 130 on a plane at 100 with width 40 aims
						// at 120.
						if(tmpX<=target.getX()-target.getW()/2){
							tmpX=target.getX()-target.getW()/2; 
						}else if(tmpX>=target.getX()+target.getW()/2){
							tmpX=target.getX()+target.getW()/2;
						}
						if(tmpY<=target.getY()-target.getH()/2){
							tmpY=target.getY()-target.getH()/2; 
						}else if(tmpY>=target.getY()+target.getH()/2){
							tmpY=target.getY()+target.getH()/2;
						}
						this.setDesXY(tmpX, tmpY);
					}
				}
				}
			}else{
				// With no target yet, it prefers an on-screen plane that no other bullet holds,
				// then any on-screen plane, and otherwise sets -99 for both ids and the aim point.
				tmpPlaneId=findFreePlaneInScreen();
				if (tmpPlaneId==-99) {
					tmpPlaneId=findPlaneInScreen();
					if (tmpPlaneId==-99) {
						setAllId(-99, -99);
						setDesXY(-99, -99);
					} else {
						Fly target = (Plane)Plane.vecPlane.elementAt(tmpPlaneId);
						tmpMachineId=Engine.result(0, target.getGameRoleMachine().length);
						setAllId(tmpPlaneId, tmpMachineId);
						if (target.getMachine(tmpMachineId)==null) {
							this.setDesXY(target.getX(), target.getY());
						} else {
							int tmpX=target.getMachine(tmpMachineId).getMachineX();
							int tmpY=target.getMachine(tmpMachineId).getMachineY();
							if(tmpX<=target.getX()-target.getW()/2){
								tmpX=target.getX()-target.getW()/2; 
							}else if(tmpX>=target.getX()+target.getW()/2){
								tmpX=target.getX()+target.getW()/2;
							}
							if(tmpY<=target.getY()-target.getH()/2){
								tmpY=target.getY()-target.getH()/2; 
							}else if(tmpY>=target.getY()+target.getH()/2){
								tmpY=target.getY()+target.getH()/2;
							}
							this.setDesXY(tmpX, tmpY);
						}
					}
				}else{
					Fly target = (Plane)Plane.vecPlane.elementAt(tmpPlaneId);
					tmpMachineId=Engine.result(0, target.getGameRoleMachine().length);
					setAllId(tmpPlaneId, tmpMachineId);
					if (target.getMachine(tmpMachineId)==null) {
						this.setDesXY(target.getX(), target.getY());
					} else {
						int tmpX=target.getMachine(tmpMachineId).getMachineX();
						int tmpY=target.getMachine(tmpMachineId).getMachineY();
						if(tmpX<=target.getX()-target.getW()/2){
							tmpX=target.getX()-target.getW()/2; 
						}else if(tmpX>=target.getX()+target.getW()/2){
							tmpX=target.getX()+target.getW()/2;
						}
						if(tmpY<=target.getY()-target.getH()/2){
							tmpY=target.getY()-target.getH()/2; 
						}else if(tmpY>=target.getY()+target.getH()/2){
							tmpY=target.getY()+target.getH()/2;
						}
						this.setDesXY(tmpX, tmpY);
					}
				}
			}
		}
		// The marker stops when the target has left the list, has HP at or below zero, or no
		// target exists.
		if(Plane.vecPlane.size()>0&&planeId!=-99){
			if(getPlaneId()>=Plane.vecPlane.size()){
				suodingIndex=0;
			} else {
				Fly target = (Plane)Plane.vecPlane.elementAt(planeId);
				if (target.getHp()<=0) {
					suodingIndex=0;
				} 
			}
		}else{
			suodingIndex=0;
		}
	}
	
	
	
	/**
	 * Returns -99 if any bullet in vecSuper already holds this index, else the index; each
	 * getPlaneId call also refreshes that bullet's cached index.
	 */
	public int freePlaneId(int id){
		for(int j=0;j<vecSuper.size();j++){
			Fly other = (SuperBullet) vecSuper.elementAt(j);
			if (id==other.getPlaneId()) {
				return -99;
			}
		}
		return id;
	}
	
	public int findFreePlaneInScreen(){
		for(int i=0;i<Plane.vecPlane.size();i++){
			Fly candidate = (Plane)Plane.vecPlane.elementAt(i);
			int tmpData=freePlaneId(i);
			if (tmpData!=-99) {
				// Planes with zero width or height are skipped, as are those whose centre is off
				// screen.
				if(isInScreen(candidate)&&candidate.getW()!=0&&candidate.getH()!=0){
					return tmpData;
				}
			}
		}
		return -99;
	}
	
	public int findPlaneInScreen(){
		for(int i=0;i<Plane.vecPlane.size();i++){
				Fly candidate = (Plane)Plane.vecPlane.elementAt(i);
				if(isInScreen(candidate)&&candidate.getW()!=0&&candidate.getH()!=0){
					return i;
				}
		}
		return -99;
	}
	
	public boolean isInScreen(Fly fly){
		// Only the centre point is tested, with screen edges inclusive.
		if (fly.getX()>=0&&fly.getX()<=GCanvas.SCREEN_WIDTH&&fly.getY()>=0&&fly.getY()<=GCanvas.SCREEN_HEIGHT) {
			return true;
		}else{
			return false;	
		}
	}

	public static void drawSuperBullet(Vector list) {
		for (int i = 0; i < list.size(); i++) {
			Fly temp = (Fly) list.elementAt(i);
			// Painting first lets paint zero the HP of off-screen or finished bullets; i-- keeps
			// the next element from being skipped after a removal.
			temp.paint();
			if (temp.getHp() <= 0) {
				list.removeElementAt(i);
				i--;
			}
		}
	}

	public static void moveSuperBullet(Vector list) {
		for (int i = 0; i < list.size(); i++) {
			Fly temp = (Fly) list.elementAt(i);
			// Moving never removes bullets; drawSuperBullet and checkSuperBullet drop dead ones.
			temp.run();
		}
	}

	public static boolean findSuperBullet(Vector list, int type) {
		for (int i = 0; i < list.size(); i++) {
			Fly temp = (Fly) list.elementAt(i);
			if (temp.getType() == type)
				return true;
		}
		return false;
	}

	public static void checkSuperBullet() {
		for (int i = 0; i < vecSuper.size(); i++) {
			Fly temp = (SuperBullet) vecSuper.elementAt(i);
			if (temp.check(0,0,0,0,0)) {
				// A locked plane that has left the list reads as vecPlane.size() and is skipped,
				// so the bullet is removed without dealing damage.
				if (temp.getPlaneId()<Plane.vecPlane.size()) {
					Fly target = (Plane)Plane.vecPlane.elementAt(temp.getPlaneId());
					// Each hit calls injure with 30 and then isDead on the locked plane.
					target.injure(target, 30);
					target.isDead(target);
				}
				vecSuper.removeElementAt(i);
				i--;
			}
		}
	}

}
