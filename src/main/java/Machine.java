/**
 * Fires from a point given to paint each frame: paint adds the machineX and machineY offsets and
 * stores the result in sx and sy, which alwayAddBullet and AddBulletShort use, so shots start
 * where the last paint placed the machine. AddBullet counts calls up to machineDelayTime, then
 * arms continuous fire and a three-tick beam; while armed, alwayAddBullet adds a shot on each
 * call. run drives the SuperAI while isFire is set and counts the beam down. paint draws the
 * optional sprite, which in mode 1 circles the point along a 16-step orbit, then the shots and the
 * beam.
 */
public class Machine {
    /**
     * Offset from the point passed to paint.
     */
    private int machineX;
    private int machineY;
    private byte machineSpeedX;
    private byte machineSpeedY;
    /**
     * Passed unchanged to Shot.addShot.
     */
    private short machineAngle;
    /**
     * Number of AddBullet calls between triggers; a value of 0 triggers on every call.
     */
    private short machineDelayTime;
    public short shotId;
    /**
     * Draw layer for the sprite; both constructors set it to 25.
     */
    private byte machineModeLev;
    private Shot shot;
    private Sprite machineSprite;
    private SuperAI sAi;
    /**
     * Gates machineAI, which moves the machine through the SuperAI only while this is set.
     */
    private boolean isFire;
    /**
     * Counts AddBullet calls since the last trigger.
     */
    private short fireDelayCount;
    /**
     * Absolute firing point, set by paint from the given point plus the offset; the machine x and
     * y accessors read and write these fields, not the offsets.
     */
    private int sx;
    private int sy;
    /**
     * Index into the 16-entry orbit table used by mode 1 sprites.
     */
    short orbitStep;
    /**
     * Sprite 35, drawn as the beam while beamTicks is above 0.
     */
    private Sprite machineJiGuang;
    /**
     * When set, the next paint adds effect 30 at the sprite's position and clears the flag.
     */
    boolean isSonCtrl=false;
    
    /**
     * Builds an idle machine with no sprite; the SuperAI is created, but initAI is not called
     * here.
     */
    public Machine(){
        machineX = 0;
        machineY = 0;
        machineSpeedX = 0;
        machineSpeedY = 0;
        machineAngle = 0;
        machineDelayTime = 0;
        shotId = 0;
        machineModeLev = 25;
        this.shot = new Shot();
        this.machineSprite = null;
        this.sAi = new SuperAI();
        isFire = false;
        fireDelayCount = 0;
        this.sx = 0;
        this.sy = 0;
        orbitStep = 0;
        this.machineJiGuang = new Sprite((short)35);
        this.machineJiGuang.nextStatus = this.machineJiGuang.curStatus = Sprite.ST_STOP;
        this.machineJiGuang.dir = Sprite.DIR_DOWN;
        this.machineJiGuang.visible = true;
    }
    
    public Machine(int _machineX, int _machineY, int _machineSpeedX, int _machineSpeedY, int _machineAngle, int _shotId, int _machineDelayTime, int _machineMode, int _machineModeLev, short[] _aiData){
        machineX = _machineX;
        machineY = _machineY;
        machineSpeedX = (byte)_machineSpeedX;
        machineSpeedY = (byte)_machineSpeedY;
        machineAngle = (short)_machineAngle;
        shotId = (short)_shotId;
        machineDelayTime = (short)_machineDelayTime;
        machineModeLev = 25;
        this.shot = new Shot();
        // Mode -1 or 99 means there is no sprite: paint then draws only the shots and the beam,
        // and the mode 1 orbit handling is skipped.
        if (_machineMode != -1 && _machineMode != 99){
            this.machineSprite = new Sprite((short)_machineMode);
            this.machineSprite.x = this.machineX;
            this.machineSprite.y = this.machineY;
            this.machineSprite.nextStatus = this.machineSprite.curStatus = Sprite.ST_STOP;
            this.machineSprite.dir = Sprite.DIR_DOWN;
            this.machineSprite.visible = true;
        } else {
            this.machineSprite = null;
        }
        this.sAi = new SuperAI();
        this.sAi.initAI(_aiData);
        isFire = false;
        fireDelayCount = 0;
        this.sx = 0;
        this.sy = 0;
        this.machineJiGuang = new Sprite((short)35);
        this.machineJiGuang.x = this.machineX;
        this.machineJiGuang.y = this.machineY;
        this.machineJiGuang.nextStatus = this.machineJiGuang.curStatus = Sprite.ST_STOP;
        this.machineJiGuang.dir = Sprite.DIR_DOWN;
        this.machineJiGuang.visible = true;
        // Mode 1 sprites start on opposite sides of the orbit. A negative x starts at step 0,
        // offset (0, -14); a positive x starts at step 8, offset (0, 14), which is half of the 16
        // steps later. An x of 0 keeps step 0.
        if (machineSprite!=null&&machineSprite.mode == 1) {
            if (machineX < 0)
                this.orbitStep = 0;
            if (machineX > 0)
                this.orbitStep = 8;
        }
    }

    /**
     * Writes the absolute point sx, which the next paint overwrites.
     */
    public void setMachineX(int _machineX){
        sx = _machineX;
    }

    public int getMachineX(){
        return sx;
    }

    public void setMachineY(int _machineY){
        sy = _machineY;
    }

    public int getMachineY(){
        return sy;
    }

    /**
     * Does nothing when there is no sprite.
     */
    public void setMachineDir(int _machineDir){
        if (this.machineSprite == null)
            return;
        this.machineSprite.setDir(_machineDir);
    }

    /**
     * With no sprite, the direction a sprite starts with (2).
     */
    public int getMachineDir(){
        if (this.machineSprite == null)
            return Sprite.DIR_DOWN;
        return this.machineSprite.dir;
    }

    public void setMachineState(byte _machineState){
        if (this.machineSprite == null)
            return;
        this.machineSprite.nextStatus = _machineState;
    }

    /**
     * Returns -1 when there is no sprite.
     */
    public byte getMachineState(){
        if (this.machineSprite == null)
            return -1;
        return this.machineSprite.nextStatus;
    }

    public void setMachineDelayTime(short _machineDelayTime){
        machineDelayTime = _machineDelayTime;
    }

    public short getMachineDelayTime(){
        return machineDelayTime;
    }

    public void setIsFire(boolean _isFire){
        isFire = _isFire;
    }

    public boolean getIsFire(){
        return isFire;
    }

    public void setMachineSpeedX(byte _machineSpeedX){
        machineSpeedX = _machineSpeedX;
    }

    public byte getMachineSpeedX(){
        return machineSpeedX;
    }

    public void setMachineSpeedY(byte _machineSpeedY){
        machineSpeedY = _machineSpeedY;
    }

    public byte getMachineSpeedY(){
        return machineSpeedY;
    }

    public void setMachineAngle(short _machineAngle){
        machineAngle = _machineAngle;
    }

    public short getMachineAngle(){
        return machineAngle;
    }

    /**
     * Ignored while fire is armed. Otherwise each call counts up; when the count equals
     * machineDelayTime, or at once when the delay is 0, it arms fire, starts three beam ticks,
     * rewinds the beam animation and resets the count. Example: with a delay of 3, the third call
     * since the last reset arms fire.
     */
    public void AddBullet(int type, int x, int y) {
        if (this.isAlwayFire) {
            return;
        }
        fireDelayCount++;
        if (this.machineDelayTime == 0){
        	this.isAlwayFire = true;
        	beamTicks = 3;
        	this.machineJiGuang.curIndex = 0;
        	fireDelayCount = 0;
        }
        else if (this.fireDelayCount == this.machineDelayTime){
	        	this.isAlwayFire = true;
	        	beamTicks = 3;
	        	this.machineJiGuang.curIndex = 0;
	        	fireDelayCount = 0;
        }
    }

    /**
     * Types 0 and 1 show nothing; any other type adds effect 11 at the given point shifted by the
     * machine offset.
     */
    public void planeFire(int type, int x, int y) {
        if (type==0||type==1) {
            return;
        }
        Effect.addEffect(x + this.machineX, y + this.machineY, 11, 0, Data.LEV_EFFECT);
    }

    /**
     * Set by AddBullet; while true, alwayAddBullet adds a shot on each call and AddBullet does
     * nothing.
     */
    boolean isAlwayFire = false;
    /**
     * Beam countdown: AddBullet sets it to 3, run subtracts 1 down to 0, and paint draws the beam
     * while it is above 0.
     */
    byte beamTicks = 0;

    /**
     * Mode 1 sprites fire from the sprite's orbit position; everything else fires from sx and sy,
     * the point set by the last paint.
     */
    public void alwayAddBullet(int type, int x, int y) {
    	if (this.isAlwayFire) {
        if (this.machineSprite!=null){
            if (this.machineSprite.mode == 1) {
                shot.addShot(this, type, this.machineSprite.x,this.machineSprite.y, this.machineX, this.machineY, this.machineAngle, shotId);
            }
            else {
                shot.addShot(this, type, this.sx, this.sy, this.machineX, this.machineY, this.machineAngle, shotId);
            }
        }
        else {
            shot.addShot(this, type, this.sx, this.sy, this.machineX, this.machineY, this.machineAngle, shotId);
        }
    	}
    }
    
    /**
     * Adds one shot straight away from sx and sy, without the delay or arming.
     */
    public void AddBulletShort(int type, int x, int y) {
        shot.addShot(this, type, this.sx, this.sy, this.machineX, this.machineY, this.machineAngle, shotId);
    }

    /**
     * Collision for this machine's shots is handled by its own Shot.
     */
    public boolean CheckBullet(Fly attacker, Fly target, int type, int x, int y, int w, int h) {
        return shot.checkShot(attacker, target, type, x, y, w, h);
    }

    public void paint(byte type, int x, int y) {
        this.sx = x + this.machineX;
        this.sy = y + this.machineY;
        if (this.machineSprite != null) {
            if (this.machineSprite.mode == 1) {
                int[][] orbit = {
                    // x offset, y offset, frame index
                    {0, -14,1},
                    {9, -11,1},
                    {15, -10,2},
                    {21, -4,2},
                    {22, 4,3},
                    {19, 8,3},
                    {15, 11,4},
                    {11, 14,4},
                    {0, 14,5},
                    {-11, 15,5},
                    {-13, 11,4},
                    {-18, 8,4},
                    {-21, 2,3},
                    {-19, -7,3},
                    {-15, -8,2},
                    {-9, -13,2}
                };
                // While Engine.isStopAllScript is set, the orbit holds its place, but the sprite
                // is still run and painted.
                if (!Engine.isStopAllScript) {
                    this.machineSprite.curIndex = (byte)orbit[this.orbitStep][2];
                    this.machineSprite.x = x + orbit[this.orbitStep][0];
                    // The orbit is centred 20 above the given point.
                    this.machineSprite.y = y + orbit[this.orbitStep][1] - 20;
                    this.orbitStep++;
                    if (this.orbitStep >= orbit.length)
                        this.orbitStep = 0;
                }
                this.machineSprite.run();
                this.machineSprite.paint(this.machineModeLev);
            } else {
                this.machineSprite.x = this.sx;
                this.machineSprite.y = this.sy;
                this.machineSprite.run();
                this.machineSprite.paint(this.machineModeLev);
            }
        }
        // Shots are drawn every frame, whether or not a sprite exists.
        this.shot.drawShot(type);
        if (beamTicks > 0) {
            // Shot ids 115, 117 and 119 put the beam 42 to the right of the firing point, facing
            // down; ids 116, 118 and 120 put it 42 to the left, facing left. Any other id draws no
            // beam.
            if (this.shotId == 115||this.shotId == 117||this.shotId == 119) {
            	this.machineJiGuang.dir = Sprite.DIR_DOWN;
                this.machineJiGuang.x = this.sx + 7 + 35;
                this.machineJiGuang.y = this.sy - 8;
                this.machineJiGuang.run();
                this.machineJiGuang.paint(15);
        }
        else if (this.shotId == 116||this.shotId == 118||this.shotId == 120) {
            this.machineJiGuang.dir = Sprite.DIR_LEFT;
            this.machineJiGuang.x = this.sx - 7 - 35;
            this.machineJiGuang.y = this.sy - 8;
            this.machineJiGuang.run();
            this.machineJiGuang.paint(15);
        }
       }
        // The effect is placed at the sprite's position, so this path needs a machine built with a
        // sprite.
        if(isSonCtrl){
        	Effect.addEffect(this.machineSprite.x, this.machineSprite.y, 30, 0, 120);
        	isSonCtrl = false;
        }
    }
    
    /**
     * Runs the AI first, then the beam countdown, which is held at 0. A beam started at 3 lasts
     * three run ticks: 3 to 2, to 1, to 0.
     */
    public void run() {
      machineAI();
      beamTicks--;
      if(beamTicks<=0){
          this.beamTicks=0;
      }
    }

    /**
     * The SuperAI moves this machine only while isFire is set.
     */
    public void machineAI() {
        if (getIsFire()) {
            this.sAi.moveAI(this);
        }
    }
}
