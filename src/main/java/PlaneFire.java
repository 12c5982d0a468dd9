/**
 * <p>Description: 用于为人物营造尾气</p>
 */
public class PlaneFire {
	/**
	 * The exhaust sprite; it stays null after the no-argument constructor, and drawFire and
	 * runFire then throw.
	 */
	Sprite fire;	//尾气
	byte fireState;
	short fireX;	//尾气X坐标
	short fireY;	//尾气Y坐标

	/**
	 * 无参数构造方法
	 */
	public PlaneFire(){
		this.fire = null;
		this.fireState = 0;
		this.fireX = 0;
		this.fireY = 0;
	}
	/**
	 * 有参数的构造方法
	 * @param mode：图片的层
	 * @param _fireState：尾气的状态
	 * @param x
	 * @param y
	 * @param _fireX：尾气的X坐标
	 * @param _fireY：尾气的Y坐标
	 */
	public PlaneFire(int mode,int _fireState,int x,int y,int _fireX,int _fireY){
		// The layer mode is narrowed to short for Sprite.
		this.fire = new Sprite((short)mode);
		this.fire.x = x + _fireX;
		this.fire.y = y + _fireY;
		// A status of -1 for both current and next status is set before the sprite first runs.
		this.fire.nextStatus = Sprite.ST_STOP;
		this.fire.curStatus = Sprite.ST_STOP;
		this.fire.visible = true;
		this.fireState = (byte)_fireState;
		this.fireX = (short)_fireX;
		this.fireY = (short)_fireY;
	}
	/**
	 * 绘画尾气
	 */
	public void drawFire(int lev){
		fire.paint(lev);
	}
	/**
	 * 运行尾气
	 * @param x：尾气的X坐标
	 * @param y：尾气的Y坐标
	 * @param dir：人物的朝向
	 */
	public void runFire(int x,int y,int dir){
		// Direction 3 mirrors the horizontal offset to the other side of the plane; every other
		// direction, including 1, adds the offset.
		if(dir == Sprite.DIR_RIGHT){
			fire.x = x + fireX;
			fire.y = y + fireY;
		}else if(dir == Sprite.DIR_LEFT){
			fire.x = x - fireX;
			fire.y = y + fireY;
		}else{
			fire.x = x + fireX;
			fire.y = y + fireY;
		}
		// The sprite is advanced after it is moved, so this frame uses the new position.
		fire.run();
	}

}
