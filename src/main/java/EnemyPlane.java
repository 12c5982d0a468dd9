/**
 * Runs an enemy plane from two SuperAI scripts: one moves the plane, the other is driven through
 * moveAIBool. initPlane loads both scripts and the fire parameters from a DataInterface. run is
 * the per-tick update, covering waiting, movement, firing, mounted machines and new bullets, and
 * paint draws the plane. A type 4 enemy also gets a vertical hp bar that slides in from the right
 * edge. It refills its hp before it starts acting, and every timeP ticks it can drop an item.
 */
public class EnemyPlane extends Plane
/**
 * 敌机的AI控制
 */
{
	private SuperAI sAi = new SuperAI();// 敌机自身AI控制第一个（涉及坐标）
	private SuperAI sAiSecond = new SuperAI();// 敌机自身AI控制第二个（不涉及坐标）

	private short aIDataMoveX;// x轴方向移动数据
	private short aIDataMoveY;// y轴方向移动数据
	/**
	 * A value of -1 means no id has been set.
	 */
	private short deadID = -1;
	/**
	 * While this is positive, moveAI spends each tick decrementing it and runs neither AI.
	 */
	private short waitTime;// 停留等待时间
	public EnemyPlane(int _type) {
		super(_type);
	
		// Every construction increments the shared static RolePlane.jipo.
		RolePlane.jipo++;
		bloodX = 30;
		bossTime = 0;
	}

	public SuperAI getAiOne() {
		return sAi;
	}
	public void setAIDataWaitTime(short _waitTime) {
		waitTime = _waitTime;
	}
	public short getAIDataWaitTime() {
		return waitTime;
	}

	public void setAIDataMoveX(short _aIDataMoveX) {
		aIDataMoveX = _aIDataMoveX;
	}

	public short getAIDataMoveX() {
		return aIDataMoveX;
	}
	public void setDeadID(short _deadID) {
		deadID = _deadID;
	}


	public short getDeadID() {
		return deadID;
	}


	public void setAIDataMoveY(short _aIDataMoveY) {
		aIDataMoveY = _aIDataMoveY;
	}

	public short getAIDataMoveY() {
		return aIDataMoveY;
	}

	public void initPlane(DataInterface _gamePlaneData) {
		super.initPlane(_gamePlaneData);
		this.sAi.initAI(_gamePlaneData.getGameAIData());
		this.sAiSecond.initAI(_gamePlaneData.getGameAIDataSecond());
		this.initFire(_gamePlaneData.getFire());
		
		// A type 4 enemy starts at 1000 hp with isBlood set. paint then adds 1000 hp per frame
		// once the bar is in place, and run returns early until the refill ends. Example: with an
		// hp maximum of 5000, the refill takes four frames (2000, 3000, 4000, 5000), and then
		// isBlood is cleared.
		if(getType() == 4)
		{
			setHp(1000);
			isBlood = true;
		}
		else
		{
			isBlood = false;
		}
	}
	public boolean isAiEnd() {
		return this.sAi.isAiEnd();
	}
	public void moveAI() {
		if (waitTime > 0) {
			waitTime--;
			return;
		}

		sAi.moveAI(this);
		sAiSecond.moveAIBool(this);

	}
	private byte bloodX;
    public void paint() {
    	super.paint();
    	if(getType() == 4)
    	{
        	// bloodX starts at 30 and drops 3 per frame, so after 12 frames it reaches -6 and is
        	// clamped to -5. That is when the bar counts as in place.
        	bloodX -= 3;
        	if(bloodX <= -5)
        	{
        		bloodX = -5;
        		
        		// 血条到位后逐步补血
        		if(isBlood)
        		{
        			setHp(getHp() + 1000);
        			
        			if(getHp() >= getHpMax())
        			{
        				setHp(getHpMax());
        				isBlood = false;
        			}
        		}
        	}
    		Tools.addImage(4, 11, Map.setOffX + GCanvas.SCREEN_WIDTH - 16 +  bloodX, Map.setOffY + 40, 
					0, 0, 17, 210, (byte) 0, (byte) 0, 100);
    		// The fill height is hp*160/hpMax pixels and grows upward from the bottom of the bar.
    		// Example: at half hp, 80 pixels are drawn, starting 105 pixels down the source image.
    		Tools.addImage(4, 11, Map.setOffX + GCanvas.SCREEN_WIDTH - 16 + 6 +  bloodX, Map.setOffY + 40 + 25 + (160 - getHp() * 160 / getHpMax()), 
					23, 185 - getHp() * 160 / getHpMax(), 7, getHp() * 160 / getHpMax(), (byte) 0, (byte) 0, 100);
		}
    
    	drawMachine(drawLevel);
    }
	
	/**
	 * This is the number of run ticks between item drops for a type 4 enemy. A drop happens only
	 * if the current role's getMacFireId() is below 4.
	 */
	static short timeP = 350;
	public void run() {
		super.run();
		if(isBlood)
		{
			return;
		}
		if(!this.isAiMove)
		{
			return;
		}
		if(getType() == 4)
		{
			bossTime ++;
			if(bossTime >= timeP)
			{
				bossTime = 0;
				
				if(Engine.gameRole[Engine.gameRoleIndex].getMacFireId()<4)
				{
					Item.addItem(getX(), getY(), 0);
				}
			}
		}
		// While curStatus is 25, movement and new bullets are skipped, but existing fire and the
		// mounted machines still update.
		if(curStatus != 25)
		{
			moveAI();
		}
		runFire();
		drawFire();
		
		for(int i=0;i<gameRoleMachine.length;i++)
		{
			if(gameRoleMachine[i] != null)
				gameRoleMachine[i].run();
		}
		if(curStatus != 25)
			roleAddBullet();
	}
	private short bossTime;

}
