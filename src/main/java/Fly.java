/**
 * Base of every flying object (planes, bullets, items, beams): position, box centred on x/y,
 * speed, life and fight values, and the hooks the lists call on Fly references.
 */
public class Fly {
    /**
     * Plane treats type 0 as the player. The constructor casts the type to byte, so it keeps only
     * the low eight bits.
     */
    private byte type;
    private int x;
    private int y;
    private int w;
    private int h;
    /**
     * The speed setters and the constructor cast to short, so values outside the short range wrap
     * instead of clamping.
     */
    private short speedX;
    private short speedY;
    private int hp;
    int hpMax;
    int attack;
    int define;
    boolean isBlood;

    public Fly() {
    }

    /**
     * Plane calls this with all zeros and fills the real values later in initPlane. hp and hpMax
     * are set separately, so a fly can start below full life.
     */
    public Fly(int _type, int _x, int _y, int _w, int _h, int _speedX, int _speedY, int _hp, int _hpMax, int _power, int _attack, int _define) {
        this.type = (byte) _type;
        this.x = _x;
        this.y = _y;
        this.w = _w;
        this.h = _h;
        this.speedX = (short) _speedX;
        this.speedY = (short) _speedY;
        this.hp = _hp;
        this.hpMax = _hpMax;
        this.attack = _attack;
        this.define = _define;
    }

    public byte getType() {
        return this.type;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int _x) {
        this.x = _x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int _y) {
        this.y = _y;
    }

    public int getW() {
        return this.w;
    }

    public void setW(int _w) {
        this.w = _w;
    }

    public int getH() {
        return this.h;
    }

    public void setH(int _h) {
        this.h = _h;
    }

    public short getSpeedX() {
        return this.speedX;
    }

    public void setSpeedX(int _speedX) {
        this.speedX = (short) _speedX;
    }

    public short getSpeedY() {
        return this.speedY;
    }

    public void setSpeedY(int _speedY) {
        this.speedY = (short) _speedY;
    }

    public int getHp() {
        return this.hp;
    }

    public void setHp(int _hp) {
        this.hp = _hp;
    }

    public int getHpMax() {
        return this.hpMax;
    }

    public int getAttack() {
        return this.attack;
    }

    public int getDefine() {
        return this.define;
    }

    // true while a boss refills its blood bar: it cannot be hurt then
    public boolean getIsBlood() {
        return this.isBlood;
    }

    public void paint() {
    }

    public void run() {
    }

    // overlap of the two boxes, both centred on their x/y
    public boolean check(int type, int x, int y, int w, int h) {
        // Each centred box becomes a top-left box before the test. For example, x=100 and w=21
        // give left 90 and width 21, so the box reaches 111: an odd width puts the extra pixel on
        // the right.
        return Tools.hit2(this.getX() - this.getW() / 2, this.getY() - this.getH() / 2, this.getW(), this.getH(), x - w / 2, y - h / 2, w, h);
    }

    /**
     * Base defaults for subclasses to override; a plain Fly reports 0 here and no bullet image
     * (-1) below.
     */
    public byte getIsDis() {
        return 0;
    }

    public short getBulletImg() {
        return -1;
    }

    // this attacks fly: attack less the target's defence, at least 1
    public void injure(Fly fly) {
        // Example: attack 5 against defence 8 gives d=-3, so the target still loses 1 hp. Attack
        // 12 against defence 4 takes 8.
        if (fly.getIsBlood()) {
            return;
        }
        int d = this.getAttack() - fly.getDefine();
        fly.setHp(fly.getHp() - (d < 1 ? 1 : d));
    }

    /**
     * The damage is taken exactly as given: no defence and no minimum of 1.
     */
    public void injure(Fly fly, int damage) {
        if (fly.getIsBlood()) {
            return;
        }
        fly.setHp(fly.getHp() - damage);
    }

    /**
     * This tests the argument, not this object. Plane overrides it so that a dead plane also runs
     * its death once.
     */
    public boolean isDead(Fly fly) {
        return fly.getHp() <= 0;
    }

    public void subMacFire() {
    }

    public void initPlane(DataInterface _data) {
    }

    public void setAIDataWaitTime(short _waitTime) {
    }

    public void setAIDataMoveX(short _moveX) {
    }

    public void setAIDataMoveY(short _moveY) {
    }

    public void setDeadID(short _deadID) {
    }

    public void setMacFireId(int _macFireId) {
    }

    public void checkRoleGuang() {
    }

    public void checkGuang(boolean block) {
    }

    public void checkBulletBetweenGuang() {
    }

    public void checkBulletBetweenGuang2() {
    }

    public int getPlaneId() {
        return -1;
    }

    public void lockTarget() {
    }

    /**
     * A new empty array rather than null lets loops such as the AI FIRE row run zero times without
     * a null check.
     */
    public Machine[] getGameRoleMachine() {
        return new Machine[0];
    }

    /**
     * Plane returns its mount here for a valid index; the base has no mounts.
     */
    public Machine getMachine(int i) {
        return null;
    }
}
