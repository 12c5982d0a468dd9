import java.util.Vector;

/**
 * A plane (the player, its allies and the enemies): body animation, gun mounts, exhaust, hits and
 * death. vecPlane holds the planes of the level; checkPlane runs the bullet hits once per frame.
 */
public class Plane extends Fly {
    /**
     * Can hold the player too; type 0 is skipped in the enemy loops.
     */
    public static Vector vecPlane = new Vector();
    // frames spent at the top weapon level (RolePlane downgrades at 180)
    public static int macFireIdIndex;
    static Event event;
    static short pathIndex;

    static final int INJURE_TIME = 25; // invulnerable frames after the player is hit
    static final int EXPLODE_EFFECT = 8; // effect id of a plane's explosion

    int macFireId;
    int macFireIdSon;
    int curStatus;
    int nextStatus;
    int dir = Sprite.DIR_STOP;
    int drawLevel;
    int injureTime;
    boolean isRed;
    boolean isAiMove = true;
    Machine[] gameRoleMachine = new Machine[0];

    private int mode = -1;
    private int motionIndex;
    private int frameTime;
    private boolean motionEnd;
    private int planeScore;
    private short[] bombXY;
    private PlaneFire[] fires = new PlaneFire[0];
    private boolean dead;
    private int defineTime;

    public Plane(int _type) {
        super(_type, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        this.drawLevel = _type == 0 ? Data.LEV_ROLE : Data.LEV_ENEMY;
    }

    public void initPlane(DataInterface _data) {
        this.mode = _data.getMode();
        this.setW(_data.getW());
        this.setH(_data.getH());
        this.setSpeedX(_data.getSpeedX());
        this.setSpeedY(_data.getSpeedY());
        this.setHp(_data.getHp());
        this.hpMax = _data.getHp();
        this.attack = _data.getAttack();
        this.define = _data.getDefine();
        this.planeScore = _data.getScore();
        this.bombXY = _data.getBombXY();
        MachineAllData[] m = _data.getMachineShotData();
        // No mount data means no mounts. Null entries stay null and are checked wherever mounts
        // are used.
        this.gameRoleMachine = new Machine[m == null ? 0 : m.length];
        for (int i = 0; i < this.gameRoleMachine.length; i++) {
            if (m[i] != null) {
                this.gameRoleMachine[i] = new Machine(m[i].getMachineX(), m[i].getMachineY(), m[i].getMachineSpeedX(), m[i].getMachineSpeedY(), m[i].getMachineAngle(),
                        m[i].getMachineShotID(), m[i].getMachineWaitTime(), m[i].getMachineMode(), m[i].getMachineModeLev(), m[i].getAIData());
                // enemy mounts fire from the start; their AI may switch them off and on
                this.gameRoleMachine[i].setIsFire(this.getType() != 0);
            }
        }
        this.dead = false;
        this.isAiMove = true;
        this.injureTime = 0;
        this.setState(0);
    }

    // exhaust flames: one PlaneFire per fire id of the data
    public void initFire(short[] ids) {
        Vector v = new Vector();
        for (int i = 0; ids != null && i < ids.length; i++) {
            // Every fire entry matching an id is added, so duplicate ids give several flames and
            // unknown ids none.
            for (int j = 0; j < Data.fireAllData.length; j++) {
                FireAllData f = Data.fireAllData[j];
                if (f.getFireId() == ids[i]) {
                    v.addElement(new PlaneFire(f.getFireMode(), f.getFireState(), this.getX(), this.getY(), f.getFireX(), f.getFireY()));
                }
            }
        }
        this.fires = new PlaneFire[v.size()];
        v.copyInto(this.fires);
    }

    public void runFire() {
        for (int i = 0; i < this.fires.length; i++) {
            this.fires[i].runFire(this.getX(), this.getY(), this.dir);
        }
    }

    public void drawFire() {
        if (this.dead) {
            return;
        }
        for (int i = 0; i < this.fires.length; i++) {
            this.fires[i].drawFire(this.drawLevel - 1);
        }
    }

    // draws the gun mounts; this also sets their muzzle points for the next shots
    public void drawMachine(int lev) {
        if (this.dead) {
            return;
        }
        for (int i = 0; i < this.gameRoleMachine.length; i++) {
            if (this.gameRoleMachine[i] != null) {
                this.gameRoleMachine[i].paint(this.getType(), this.getX(), this.getY());
            }
        }
    }

    public void roleAddBullet() {
        if (GCanvas.systemEvent == GCanvas.SYS_INFO || GCanvas.systemEvent == GCanvas.SYS_TALK || GCanvas.systemEvent == GCanvas.SYS_IMGIN) {
            return;
        }
        // ST_MENU and ST_SHOW are included so the preview ships fire.
        if ((GCanvas.gameStatus != GCanvas.ST_PLAY && GCanvas.gameStatus != GCanvas.ST_MENU && GCanvas.gameStatus != GCanvas.ST_SHOW) || this.dead) {
            return;
        }
        for (int i = 0; i < this.gameRoleMachine.length; i++) {
            Machine m = this.gameRoleMachine[i];
            // The player's mounts always fire; an enemy's only while switched on.
            if (m != null && (this.getType() == 0 || m.getIsFire())) {
                m.AddBullet(this.getType(), this.getX(), this.getY());
                m.alwayAddBullet(this.getType(), this.getX(), this.getY());
            }
        }
    }

    // motion rows of the current action: statuses without rows play action 0, status 20 is hidden
    private byte[][] motion() {
        if (this.mode < 0 || this.curStatus == 20 || Data.spriteMotionData == null || this.mode >= Data.spriteMotionData.length
                || Data.spriteMotionData[this.mode] == null) {
            return null;
        }
        byte[][][] m = Data.spriteMotionData[this.mode];
        byte[][] rows = this.curStatus >= 0 && this.curStatus < m.length ? m[this.curStatus] : null;
        if (rows == null || rows.length == 0) {
            rows = m[0];
        }
        return rows == null || rows.length == 0 ? null : rows;
    }

    public void run() {
        if (this.dead && this.getHp() > 0) {
            this.dead = false; // hp given back (level restart): alive again
        }
        if (this.injureTime > 0) {
            this.injureTime--;
        }
        if (this.curStatus != this.nextStatus) {
            this.setState(this.nextStatus);
        }
        byte[][] rows = this.motion();
        if (rows == null) {
            this.motionEnd = true;
            return;
        }
        // Under isStopAllScript the animation freezes, but the injure countdown and status changes
        // above still run.
        if (Engine.isStopAllScript) {
            return;
        }
        if (this.motionIndex >= rows.length) {
            this.motionIndex = 0;
        }
        if (this.frameTime <= 0) {
            // The row's frame time counts run calls: a value of 3 shows the row for 3 runs, and 0
            // or 1 advance every run.
            this.frameTime = Tools.getMotionValue(rows[this.motionIndex], Sprite.M_FRAMETIMES);
        }
        if (--this.frameTime <= 0 && ++this.motionIndex >= rows.length) {
            this.motionIndex = 0;
            this.motionEnd = true;
            if (this.curStatus == 22 || this.curStatus == 24) {
                this.setStatus(0); // take-off actions play once, then the plane stands
            }
        }
    }

    public void paint() {
        byte[][] rows = this.motion();
        if (this.dead || rows == null) {
            return;
        }
        // Guarded because motionIndex may still point past the end of a shorter action.
        byte[] m = rows[this.motionIndex < rows.length ? this.motionIndex : 0];
        boolean mirror = this.dir == Sprite.DIR_LEFT;
        int cur = Tools.getMotionValue(m, Sprite.M_CURINDEX);
        // Facing left flips transform bit 0 and takes the mirrored x adjustment.
        int trans = Tools.getMotionValue(m, Sprite.M_TRANS) ^ (mirror ? 1 : 0);
        int px = this.getX() - Tools.getMotionValue(m, mirror ? Sprite.M_ADJUSTXDGX : Sprite.M_ADJUSTX);
        int py = this.getY() - Tools.getMotionValue(m, Sprite.M_ADJUSTY);
        if (Data.spriteClipData[this.mode] == null) {
            Tools.addImage(3, this.mode, px, py, (byte) 2, trans, this.drawLevel);
        } else if (Data.spriteFrameData[this.mode] == null) {
            Tools.addImage(3, this.mode, px, py, Data.spriteClipData[this.mode][cur], (byte) 2, trans, this.drawLevel);
        } else {
            Tools.addFrame(3, this.mode, Data.spriteFrameData[this.mode], Data.spriteClipData[this.mode], px, py, cur, trans != 0, (byte) 2, this.drawLevel);
        }
    }

    // next action, taken at the next run
    public void setStatus(int st) {
        this.nextStatus = st;
    }

    // action change at once, the animation restarts
    public void setState(int st) {
        this.curStatus = this.nextStatus = st;
        this.motionIndex = 0;
        this.frameTime = 0;
    }

    public int getState() {
        return this.curStatus;
    }

    public void setDir(int _dir) {
        this.dir = _dir;
        this.motionIndex = 0;
        this.frameTime = 0;
    }

    public void setInjureTime(int time) {
        this.injureTime = time;
    }

    public void setIsAiMove(boolean move) {
        this.isAiMove = move;
    }

    // the bomb (RolePlane): protected for n plays of the action, then back from action 2 to idle
    public void setPlaneDefine(int n) {
        this.defineTime = n;
        this.motionEnd = false;
    }

    // each frame: the player cannot be hurt during a bomb or a super attack
    public void planeDefine() {
        // defineTime drops once per full play of the action. motionEnd is cleared every frame, so
        // each play counts once. setPlaneDefine(2) protects for two plays; only action 2 then
        // returns to 0.
        if (this.defineTime > 0 && this.motionEnd && --this.defineTime == 0 && this.curStatus == 2) {
            this.setStatus(0);
        }
        this.motionEnd = false;
        // Keeping injureTime at 2 or more makes canHurt refuse all damage.
        if ((this.defineTime > 0 || RolePlane.bigState != 0 || RolePlane.bigStateSecond != 0 || RolePlane.bigStateThird != 0) && this.injureTime < 2) {
            this.injureTime = 2;
        }
    }

    public void bombEffect(int x, int y) {
        // bombXY holds x,y offset pairs and a trailing odd value is ignored. Without a pair, one
        // explosion is drawn at the centre.
        if (this.bombXY == null || this.bombXY.length < 2) {
            Effect.addEffect(x, y, EXPLODE_EFFECT, 0, Data.LEV_EFFECT);
        }
        for (int i = 0; this.bombXY != null && i + 1 < this.bombXY.length; i += 2) {
            Effect.addEffect(x + this.bombXY[i], y + this.bombXY[i + 1], EXPLODE_EFFECT, 0, Data.LEV_EFFECT);
        }
        // Only types 3 and up shake the screen, and they leave shakeWave at 6.
        if (this.getType() >= 3) {
            Engine.shakeWave = 6;
            Engine.shakeTime = 4;
        }
    }

    public Machine[] getGameRoleMachine() {
        return this.gameRoleMachine;
    }

    public Machine getMachine(int i) {
        return i >= 0 && i < this.gameRoleMachine.length ? this.gameRoleMachine[i] : null;
    }

    // a plane still blinking from a hit, already dead, or the player in the tutorial takes no damage
    private static boolean canHurt(Fly t) {
        if (!(t instanceof Plane)) {
            return true;
        }
        Plane p = (Plane) t;
        return p.injureTime <= 0 && !p.dead && !(p.getType() == 0 && Engine.gameRank == 0);
    }

    // after a hit on the player: invulnerable time, red flash, hit count, broken HP cell
    private static void hurt(Fly t) {
        if (t.getType() == 0 && t instanceof RolePlane) {
            RolePlane r = (RolePlane) t;
            r.injureTime = INJURE_TIME;
            r.isRed = true;
            RolePlane.sunshang++;
            // Picks the HP cell: with hpMax 100 and UIMAX 5 each cell is 20, so hp 45 gives cell
            // 2.
            r.uiEffect(r.getHp() / (r.getHpMax() / RolePlane.UIMAX));
        }
    }

    public void injure(Fly fly) {
        if (canHurt(fly)) {
            super.injure(fly);
            hurt(fly);
        }
    }

    public void injure(Fly fly, int damage) {
        if (canHurt(fly)) {
            super.injure(fly, damage);
            hurt(fly);
        }
    }

    public boolean isDead(Fly fly) {
        if (fly.getHp() > 0) {
            return false;
        }
        // Has the side effect of running die() for a plane with no HP.
        if (fly instanceof Plane) {
            ((Plane) fly).die();
        }
        return true;
    }

    // death, once per plane: explosion; an enemy also gives score, kill count and rage
    private void die() {
        if (this.dead) {
            return;
        }
        // Marked first, so later calls return at once.
        this.dead = true;
        this.setHp(0);
        this.bombEffect(this.getX(), this.getY());
        if (this.getType() == 0) {
            // The player keeps its box and plays action 6. An enemy loses its box so it takes no
            // more hits and is removed at the next check.
            this.setState(6);
            return;
        }
        this.setW(0);
        this.setH(0);
        this.isAiMove = false;
        RolePlane.score += this.planeScore;
        RolePlane.jipoIndex++;
        int n = RolePlane.nuqiValue + this.planeScore;
        // Rage is capped at 15000, the same full value Message grants.
        RolePlane.nuqiValue = (short) (n > 15000 ? 15000 : n);
        if (this.planeScore > 0) {
            Effect.addEffectNum(this.getX(), this.getY(), this.planeScore, 31, 31);
        }
        if (this instanceof EnemyPlane && ((EnemyPlane) this).getDeadID() >= 0) {
            Item.addItem(this.getX(), this.getY(), ((EnemyPlane) this).getDeadID());
        }
        // A type 4 death releases a waiting script at once, without waiting for the list check.
        if (this.getType() == 4) {
            Plane.finish();
        }
    }

    // the movement AI has run out (a plane without AI data never ends)
    private static boolean aiEnded(Plane p) {
        if (!(p instanceof EnemyPlane)) {
            return false;
        }
        AIAllData ai = ((EnemyPlane) p).getAiOne().getAIAllData();
        // An enemy without AI data never counts as ended, so it is never removed for being off
        // screen.
        return ai != null && ai.getAIData() != null && ((EnemyPlane) p).isAiEnd();
    }

    /**
     * Once per frame: enemy bullets against the player, the player's bullets against the enemies,
     * then removes dead enemies and those whose AI ended off screen. When no enemy is left alive a
     * waiting script (f_bossDead, f_isPlane) goes on.
     */
    public static void checkPlane(Fly role) {
        if (role.getHp() > 0) {
            Bullet.checkBullet(role, role, 0, role.getX(), role.getY(), role.getW(), role.getH());
        }
        for (int i = 0; i < vecPlane.size(); i++) {
            Plane p = (Plane) vecPlane.elementAt(i);
            // Dead and zero-sized enemies are not hit-tested.
            if (p.getType() != 0 && p.getHp() > 0 && p.getW() != 0 && p.getH() != 0) {
                Bullet.checkBullet(role, p, p.getType(), p.getX(), p.getY(), p.getW(), p.getH());
            }
        }
        boolean alive = false;
        // Walks backwards so removing an element does not skip the next one.
        for (int i = vecPlane.size() - 1; i >= 0; i--) {
            Plane p = (Plane) vecPlane.elementAt(i);
            if (p.getType() == 0) {
                continue;
            }
            // Out only when the whole box has left the screen.
            boolean out = p.getX() + p.getW() / 2 < 0 || p.getX() - p.getW() / 2 > GCanvas.SCREEN_WIDTH || p.getY() + p.getH() / 2 < 0 || p.getY() - p.getH() / 2 > GCanvas.SCREEN_HEIGHT;
            if (p.dead || (out && aiEnded(p))) {
                vecPlane.removeElementAt(i);
            } else if (p.getHp() > 0 && p.getW() != 0 && p.getH() != 0) {
                alive = true;
            }
        }
        // finish() clears the event, so a registered wait is released only once.
        if (!alive) {
            Plane.finish();
        }
    }

    public static void sender(Event e, short p) {
        event = e;
        pathIndex = p;
    }

    public static void finish() {
        if (event != null) {
            event.setEnd(pathIndex);
            event = null;
        }
    }
}
