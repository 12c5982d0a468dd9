/*
 * Player and enemy projectiles: each bullet is a Fly kept in one of two shared static lists,
 * vecRole for types 0 and 5 and vecEnemy for the rest. addBullet and addSmBullet build bullets
 * from the Data.bulletAllData template with a matching id; moveBullet advances them along an
 * angle, drawBullet queues their images and steps their animation, and the collision methods apply
 * damage and drop bullets that hit. A bullet marked with hp 0 stays listed until
 * checkBullet(Vector) sweeps it out.
 */
import java.util.Vector;

public class Bullet extends Fly
{
    public static Vector vecRole;
    public static Vector vecEnemy;
    /**
     * Row index into the bullet's motion data, advanced by paint when bullet_frame runs out.
     */
    private short bullet_index;
    private short bullet_img;
    private short bullet_trans;
    private short bullet_lev;
    /**
     * Ticks left on the current motion row; reloaded from that row's frame-times value when it
     * reaches 0.
     */
    private int bullet_frame;
    private short bullet_id;
    private short bullet_type;
    private short bullet_maxTime;
    /**
     * Start point; run recomputes the position from here every tick instead of adding a step to
     * the current position.
     */
    private short bulletSx;
    private short bulletSy;
    private short bulletSspeedX;
    private short bulletSspeedY;
    /**
     * Distance travelled from the start point, grown by the current speedY each tick.
     */
    private short bulletSspeed;
    private short bulletAddSpeed;
    private short bulletAddSpeedMax;
    /**
     * When 1, paint draws at Engine.gameRole[Engine.gameRoleIndex]'s x instead of the bullet's own
     * x, while y stays the bullet's.
     */
    private short bulletIsRoleX;
    private byte bulletIsDis;
    
    static {
        Bullet.vecRole = new Vector();
        Bullet.vecEnemy = new Vector();
    }
    
    public Bullet() {
        this.bullet_index = 0;
        this.bullet_img = 0;
        this.bullet_trans = 0;
        this.bullet_lev = 35;
        this.bullet_frame = 0;
        this.bullet_id = 0;
        this.bullet_type = 0;
        this.bullet_maxTime = 0;
        this.bulletSx = 0;
        this.bulletSy = 0;
        this.bulletSspeedX = 0;
        this.bulletSspeedY = 0;
        this.bulletSspeed = 0;
        this.bulletAddSpeed = 0;
        this.bulletAddSpeedMax = 0;
        this.bulletIsRoleX = 0;
        this.bulletIsDis = 0;
    }
    
    public Bullet(final int _bulletType, final int _bulletX, final int _bulletY, final int _bulletW, final int _bulletH, final int _bulletSpeedX, final int _bulletSpeedY, final int _bulletHp, final int _bulletPower, final int _bulletAttack, final int _bulletDefine, final int _bulletImg, final int _bulletTrans, final int _bulletLev, final int _bulletId, final int _bulletMaxTime, final int _bulletaddSpeed, final int _bulletaddSpeedMax, final int _bulletisRoleX, final int _isDis) {
        super(_bulletType, _bulletX, _bulletY, _bulletW, _bulletH, _bulletSpeedX, _bulletSpeedY, _bulletHp, _bulletHp, _bulletPower, _bulletAttack, _bulletDefine);
        this.bullet_index = 0;
        this.bullet_img = 0;
        this.bullet_trans = 0;
        this.bullet_lev = 35;
        this.bullet_frame = 0;
        this.bullet_id = 0;
        this.bullet_type = 0;
        this.bullet_maxTime = 0;
        this.bulletSx = 0;
        this.bulletSy = 0;
        this.bulletSspeedX = 0;
        this.bulletSspeedY = 0;
        this.bulletSspeed = 0;
        this.bulletAddSpeed = 0;
        this.bulletAddSpeedMax = 0;
        this.bulletIsRoleX = 0;
        this.bulletIsDis = 0;
        this.bullet_img = (short)_bulletImg;
        this.bullet_trans = (short)_bulletTrans;
        this.bullet_lev = 35;
        this.bullet_id = (short)_bulletId;
        this.bullet_type = (short)_bulletType;
        this.bullet_maxTime = (short)_bulletMaxTime;
        this.bulletSx = (short)_bulletX;
        this.bulletSy = (short)_bulletY;
        // The starting distance equals the per-tick speedY, so with speedY 3 and no acceleration
        // the bullet sits 3 units out on its first run, then 6, then 9.
        this.bulletSspeed = (short)_bulletSpeedY;
        this.bulletAddSpeed = (short)_bulletaddSpeed;
        this.bulletAddSpeedMax = (short)_bulletaddSpeedMax;
        this.bulletIsRoleX = (short)_bulletisRoleX;
        this.bulletIsDis = (byte)_isDis;
    }
    
    public void setIsDis(final int _isDis) {
        this.bulletIsDis = (byte)_isDis;
    }
    
    public byte getIsDis() {
        return this.bulletIsDis;
    }
    
    public void setBulletImg(final int _img) {
        this.bullet_img = (short)_img;
    }
    
    public short getBulletImg() {
        return this.bullet_img;
    }
    
    public void paint() {
        if (this.getHp() <= 0) {
            return;
        }
        // Type 0 uses the player bullet layer; every other type, including bomb type 5, uses the
        // enemy bullet layer.
        if (this.getType() == 0) {
            this.bullet_lev = Data.LEV_ROLEBULLET;
        }
        else {
            this.bullet_lev = Data.LEV_ENEMYBULLET;
        }
        // A missing image or a position more than one bullet size beyond any screen edge marks the
        // bullet dead; it is still drawn this frame and removed later by checkBullet(Vector).
        if (Tools.getImage(5, this.bullet_img) == null) {
            this.setHp(0);
        }
        if (this.getX() < -this.getW() || this.getX() > GCanvas.SCREEN_WIDTH + this.getW() || this.getY() < -this.getH() || this.getY() > GCanvas.SCREEN_HEIGHT + this.getH()) {
            this.setHp(0);
        }
        // Only motion set 0 is used; each row describes one frame, read field by field through
        // Tools.getMotionValue, and a mirrored bullet flips the lowest bit of the row's transform.
        final byte[][] data = Data.bulletMotionData[this.bullet_img][0];
        final int curIndex = Tools.getMotionValue(data[this.bullet_index], Sprite.M_CURINDEX);
        int tmpTrans = Tools.getMotionValue(data[this.bullet_index], Sprite.M_TRANS);
        tmpTrans = ((this.bullet_trans == 1) ? (tmpTrans ^ 0x1) : tmpTrans);
        final byte trans = (byte)tmpTrans;
        // Adjust offsets are negated, and a mirrored bullet uses the separate mirrored x
        // adjustment.
        final int adx = Tools.getMotionValue(data[this.bullet_index], Sprite.M_ADJUSTX) * -1;
        final int adxDGX = Tools.getMotionValue(data[this.bullet_index], Sprite.M_ADJUSTXDGX) * -1;
        final int ady = Tools.getMotionValue(data[this.bullet_index], Sprite.M_ADJUSTY) * -1;
        // Three drawing paths: no clip data draws the whole image, clip data without frame data
        // draws clip curIndex, and both together draw a composed frame.
        if (Data.bulletClipData[this.bullet_img] == null) {
            Tools.addImage(5, this.bullet_img, ((this.bulletIsRoleX == 1) ? Engine.gameRole[Engine.gameRoleIndex].getX() : this.getX()) + ((this.bullet_trans == 0) ? adx : adxDGX), this.getY() + ady, (byte)2, trans, this.bullet_lev);
        }
        else if (Data.bulletFrameData[this.bullet_img] == null) {
            Tools.addImage(5, this.bullet_img, ((this.bulletIsRoleX == 1) ? Engine.gameRole[Engine.gameRoleIndex].getX() : this.getX()) + ((this.bullet_trans == 0) ? adx : adxDGX), this.getY() + ady, Data.bulletClipData[this.bullet_img][curIndex], (byte)2, trans, this.bullet_lev);
        }
        else {
            Tools.addFrame(5, this.bullet_img, Data.bulletFrameData[this.bullet_img], Data.bulletClipData[this.bullet_img], ((this.bulletIsRoleX == 1) ? Engine.gameRole[Engine.gameRoleIndex].getX() : this.getX()) + ((this.bullet_trans == 0) ? adx : adxDGX), this.getY() + ady, curIndex, trans != 0, (byte)2, this.bullet_lev);
        }
        if (Engine.isStopAllScript) {
            return;
        }
        if (this.bullet_frame <= 0) {
            this.bullet_frame = Tools.getMotionValue(data[this.bullet_index], Sprite.M_FRAMETIMES);
        }
        if (!this.isPaused()) {
            --this.bullet_frame;
            // Rows 0 to length-2 are shown; advancing onto the last row kills a bullet with
            // nonzero max time or restarts a looping one at row 0. With 5 rows of 2 frame-times
            // each, a one-shot bullet dies on its 8th unpaused tick.
            if (this.bullet_frame <= 0 && ++this.bullet_index >= data.length - 1) {
                if (this.bullet_maxTime != 0) {
                    this.setHp(0);
                }
                else {
                    this.bullet_index = 0;
                }
            }
        }
    }
    
    // true while the game is paused or not in a playing state
    public boolean isPaused() {
        return GCanvas.systemEvent == GCanvas.SYS_TALK || GCanvas.systemEvent == GCanvas.SYS_IMGIN || GCanvas.systemEvent == GCanvas.SYS_INFO || (GCanvas.gameStatus != GCanvas.ST_PLAY && GCanvas.gameStatus != GCanvas.ST_MENU && GCanvas.gameStatus != GCanvas.ST_SHOW) || Engine.isStopAllScript;
    }
    
    @Override
    public void run() {
        // speedX holds the flight angle; position is recomputed from the start point and travelled distance
        this.bulletSspeedX = (short)(this.getFourFive((Tools.sin(this.getSpeedX()) * 100 >> 16) * this.bulletSspeed) / 100);
        // Each component is the scaled trig value times the distance, rounded by getFourFive and
        // then truncated by /100: a scaled value of 71 at distance 20 gives 1420, then 142, then
        // 1.
        this.bulletSspeedY = (short)(this.getFourFive((Tools.cos(this.getSpeedX()) * 100 >> 16) * this.bulletSspeed) / 100);
        this.setX(this.bulletSx + this.bulletSspeedX);
        this.setY(this.bulletSy - this.bulletSspeedY);
        // Distance grows by speedY before the acceleration below changes it, so a new speed takes
        // effect on the next tick.
        this.bulletSspeed += this.getSpeedY();
        // Acceleration moves speedY toward bulletAddSpeedMax and clamps there in the direction of
        // change: speedY 2, step 1, max 5 gives 3, 4, 5, 5.
        if (this.bulletAddSpeed != 0) {
            this.setSpeedY((short)(this.getSpeedY() + this.bulletAddSpeed));
            if (this.bulletAddSpeed < 0) {
                if (this.getSpeedY() <= this.bulletAddSpeedMax) {
                    this.setSpeedY(this.bulletAddSpeedMax);
                }
            }
            else if (this.getSpeedY() >= this.bulletAddSpeedMax) {
                this.setSpeedY(this.bulletAddSpeedMax);
            }
        }
    }
    
    // divides by 10, rounding halves away from zero (-15 gives -2 as 15 gives 2)
    public int getFourFive(final int num) {
        // Java's % keeps the sign of num, which is why negative remainders get their own branch;
        // 1424 gives 142 and 1425 gives 143.
        if (num % 10 >= 5) {
            return num / 10 + 1;
        }
        if (num % 10 <= -5) {
            return num / 10 - 1;
        }
        return num / 10;
    }
    
    public boolean check(final int type, final int x, final int y, final int w, final int h) {
        // Both boxes are treated as centred on their x, y, so half the size is subtracted to get
        // the top-left corner hit2 takes; the type argument is not consulted.
        if (Tools.hit2(this.getX() - this.getW() / 2, this.getY() - this.getH() / 2, this.getW(), this.getH(), x - w / 2, y - h / 2, w, h)) {
            // Image 17 spawns effect 10 on every overlapping call, including calls from the cancel
            // checks.
            if (this.bullet_img == 17) {
                Effect.addEffect(this.getX() + Engine.result(-4, 4), y - Engine.result(10, 20), 10, 0, 45);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Every template whose id matches spawns one bullet, so duplicate ids spawn several and an
     * unknown id spawns none. Position is the firing point plus the template offset, speeds come
     * from the caller, and hp, power, attack and define are all 10.
     */
    public static void addBullet(final int type, final int x, final int y, final int speedX, final int speedY, final int bulletId, final int maxTime, final int _bulletaddSpeed, final int _bulletaddSpeedMax, final int _bulletisRoleX) {
        for (int i = 0; i < Data.bulletAllData.length; ++i) {
            if (Data.bulletAllData[i].getBulletId() == bulletId) {
                Vector list = null;
                if (0 == type || 5 == type) {
                    list = Bullet.vecRole;
                }
                else {
                    list = Bullet.vecEnemy;
                }
                final Fly tmpFly = new Bullet(type, x + Data.bulletAllData[i].getX(), y + Data.bulletAllData[i].getY(), Data.bulletAllData[i].getW(), Data.bulletAllData[i].getH(), speedX, speedY, 10, 10, 10, 10, Data.bulletAllData[i].getBulletImgId(), Data.bulletAllData[i].getBulletIsMirror(), Data.bulletAllData[i].getBulletDrawLevel(), Data.bulletAllData[i].getBulletId(), maxTime, _bulletaddSpeed, _bulletaddSpeedMax, _bulletisRoleX, Data.bulletAllData[i].getIsDis());
                list.addElement(tmpFly);
            }
        }
    }
    
    /**
     * Same lookup and list choice as addBullet, but builds a SmBullet and passes the template's
     * shot-end distance and id instead of its isDis.
     */
    public static void addSmBullet(final int type, final int x, final int y, final int speedX, final int speedY, final int bulletId, final int maxTime, final int _bulletaddSpeed, final int _bulletaddSpeedMax, final int _bulletisRoleX) {
        for (int i = 0; i < Data.bulletAllData.length; ++i) {
            if (Data.bulletAllData[i].getBulletId() == bulletId) {
                Vector list = null;
                if (0 == type || 5 == type) {
                    list = Bullet.vecRole;
                }
                else {
                    list = Bullet.vecEnemy;
                }
                final Fly tmpFly = new SmBullet(type, x + Data.bulletAllData[i].getX(), y + Data.bulletAllData[i].getY(), Data.bulletAllData[i].getW(), Data.bulletAllData[i].getH(), speedX, speedY, 10, 10, 10, 10, Data.bulletAllData[i].getBulletImgId(), Data.bulletAllData[i].getBulletIsMirror(), Data.bulletAllData[i].getBulletDrawLevel(), Data.bulletAllData[i].getBulletId(), maxTime, Data.bulletAllData[i].getShotEndDistance(), Data.bulletAllData[i].getShotEndId(), _bulletaddSpeed, _bulletaddSpeedMax, _bulletisRoleX);
                list.addElement(tmpFly);
            }
        }
    }
    
    public static void drawBullet(final Vector list) {
        // Iterates by index without removing, so bullets marked dead stay in the list until
        // checkBullet(Vector) runs.
        for (int i = 0; i < list.size(); ++i) {
            final Fly temp = (Fly)list.elementAt(i);
            temp.paint();
        }
    }
    
    public static void moveBullet(final Vector list) {
        for (int i = 0; i < list.size(); ++i) {
            final Fly temp = (Fly)list.elementAt(i);
            temp.run();
        }
    }
    
    public static void checkBullet(final Vector list) {
        for (int i = 0; i < list.size(); ++i) {
            final Fly temp = (Fly)list.elementAt(i);
            // The index steps back after a removal so the element shifting into slot i is not
            // skipped: removing slot 2 of 5 rechecks slot 2.
            if (temp.getHp() <= 0) {
                list.removeElementAt(i--);
            }
        }
    }
    
    public static boolean findBullet(final Vector list, final int type) {
        for (int i = 0; i < list.size(); ++i) {
            final Fly temp = (Fly)list.elementAt(i);
            if (temp.getType() == type) {
                return true;
            }
        }
        return false;
    }
    
    public static void checkBulletBomb() {
        for (int i = 0; i < Bullet.vecRole.size(); ++i) {
            final Fly roleBullet = (Fly)Bullet.vecRole.elementAt(i);
            // Only bomb bullets (type 5) clear enemy bullets here, skipping those with isDis 2;
            // each overlapping enemy bullet becomes effect 12 and is removed at once, with k
            // stepped back.
            if (roleBullet.getType() == 5) {
                if (roleBullet.getIsDis() == 2) {
                    continue;
                }
                for (int k = 0; k < Bullet.vecEnemy.size(); ++k) {
                    final Fly enemyBullet = (Fly)Bullet.vecEnemy.elementAt(k);
                    if (enemyBullet.check(0, roleBullet.getX(), roleBullet.getY(), roleBullet.getW(), roleBullet.getH())) {
                        Effect.addEffect(enemyBullet.getX(), enemyBullet.getY(), 12, 0, 45);
                        Bullet.vecEnemy.removeElementAt(k--);
                    }
                }
            }
        }
    }
    
    public static void checkBulletBetween() {
        for (int i = 0; i < Bullet.vecRole.size(); ++i) {
            final Fly roleBullet = (Fly)Bullet.vecRole.elementAt(i);
            for (int k = 0; k < Bullet.vecEnemy.size(); ++k) {
                final Fly enemyBullet = (Fly)Bullet.vecEnemy.elementAt(k);
                // A pair cancels only when they overlap and one flag allows it: the enemy bullet
                // has isDis 1, the player bullet has isDis 2, or the player bullet uses image 76,
                // 77 or 78.
                if ((enemyBullet.getIsDis() == 1 || roleBullet.getIsDis() == 2 || roleBullet.getBulletImg() == 76 || roleBullet.getBulletImg() == 77 || roleBullet.getBulletImg() == 78) && enemyBullet.check(0, roleBullet.getX(), roleBullet.getY(), roleBullet.getW(), roleBullet.getH())) {
                    Effect.addEffect(enemyBullet.getX(), enemyBullet.getY(), 12, 0, 45);
                    // A player bullet with isDis 2 drops item 3 or 4, picked by
                    // Engine.isSuccess(50); the player bullet itself stays listed either way.
                    if (roleBullet.getIsDis() == 2) {
                        if (Engine.isSuccess(50)) {
                            Item.addItem(roleBullet.getX(), roleBullet.getY(), 3);
                        }
                        else {
                            Item.addItem(roleBullet.getX(), roleBullet.getY(), 4);
                        }
                    }
                    Bullet.vecEnemy.removeElementAt(k--);
                }
            }
        }
    }
    
    /**
     * Collides the box at x, y, w, h with bullets: type 0 tests enemy bullets, any other type
     * tests player bullets. Damage comes from attacker.injure(target), not from the bullet that
     * hit, and the method returns false in every case.
     */
    public static boolean checkBullet(final Fly attacker, final Fly target, final int type, final int x, final int y, final int w, final int h) {
        if (0 == type) {
            for (int i = 0; i < Bullet.vecEnemy.size(); ++i) {
                final Fly temp = (Fly)Bullet.vecEnemy.elementAt(i);
                if (temp.check(type, x, y, w, h)) {
                    // For each enemy bullet hit, calls subMacFire, injure and isDead on the target
                    // in that order, then removes the bullet.
                    target.subMacFire();
                    attacker.injure(target);
                    target.isDead(target);
                    Bullet.vecEnemy.removeElementAt(i--);
                }
            }
        }
        else {
            for (int i = 0; i < Bullet.vecRole.size(); ++i) {
                final Fly temp = (Fly)Bullet.vecRole.elementAt(i);
                if (temp.check(type, x, y, w, h) && temp.getIsDis() != 2) {
                    // Type 1 places the hit effect (6 or 7) in a narrower range around the bullet
                    // than other types.
                    if (type == 1) {
                        if (Engine.isSuccess(50)) {
                            Effect.addEffect(temp.getX() + Engine.result(-4, 4), y - Engine.result(-10, 10), 6, 0, Data.LEV_EFFECT);
                        }
                        else {
                            Effect.addEffect(temp.getX() + Engine.result(-4, 4), y - Engine.result(-10, 10), 7, 0, Data.LEV_EFFECT);
                        }
                    }
                    else if (Engine.isSuccess(50)) {
                        Effect.addEffect(temp.getX() + Engine.result(-10, 10), y - Engine.result(-25, 25), 6, 0, Data.LEV_EFFECT);
                    }
                    else {
                        Effect.addEffect(temp.getX() + Engine.result(-10, 10), y - Engine.result(-25, 25), 7, 0, Data.LEV_EFFECT);
                    }
                    // Bomb bullets deal injure with 300 and stay; images 51, 52 and 53 deal normal
                    // damage and also stay; any other bullet is removed after one hit.
                    if (temp.getType() == 5) {
                        attacker.injure(target, 300);
                        target.isDead(target);
                    }
                    else if (temp.getBulletImg() != 51 && temp.getBulletImg() != 52 && temp.getBulletImg() != 53) {
                        attacker.injure(target);
                        target.isDead(target);
                        Bullet.vecRole.removeElementAt(i--);
                    }
                    else {
                        attacker.injure(target);
                        target.isDead(target);
                    }
                }
            }
        }
        SuperBullet.checkSuperBullet();
        return false;
    }
}
