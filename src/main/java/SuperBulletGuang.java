/**
 * A beam of the player (RolePlane.sbg): a column going up from a foot beside the plane, drawn as
 * tiles of bullet image group 5; it hurts the enemies it touches and wipes out enemy bullets.
 */
public class SuperBulletGuang extends Fly {
    private int img;        // group-5 image of the beam
    private int offX;       // foot of the beam relative to the owner
    private int offY;
    private int imgW;       // drawn width and height of one tile
    private int tileH;
    private int hitRate;    // frames between two hits
    private int eff1;       // hit sparks, one of the two at random (-1 none)
    private int eff2;
    private int tick;
    private int endY;       // top of the beam this frame

    public SuperBulletGuang(int _img, int _offX, int _offY, int _w, int _len, int _imgW, int _tileH, int _hitRate, int _hp, int _power, int _attack, int _define, int _eff1, int _eff2) {
        super(0, 0, 0, _w, _len, 0, 0, _hp, _hp, _power, _attack, _define);
        this.img = _img;
        this.offX = _offX;
        this.offY = _offY;
        this.imgW = _imgW;
        this.tileH = _tileH;
        this.hitRate = _hitRate;
        this.eff1 = _eff1;
        this.eff2 = _eff2;
    }

    // full length up from the foot; checkGuang(true) shortens it to the nearest enemy
    public void run() {
        // Clamped at 0 so the beam never reaches above the screen top; getH() is the beam length.
        // With y 300, offY -20 and length 400, endY is max(0, -120) = 0.
        this.endY = Math.max(0, this.getY() + this.offY - this.getH());
    }

    public void paint() {
        int cx = this.getX() + this.offX;
        // Tiles are laid from the foot upwards, and the last one is cut to end at endY. With foot
        // 200, endY 130 and tileH 32, tiles start at 200, 168 and 136, and the last is 6 high.
        for (int bottom = this.getY() + this.offY; bottom > this.endY; bottom -= this.tileH) {
            int ch = Math.min(this.tileH, bottom - this.endY);
            // A cut tile takes the lower ch rows of the image, so its bottom still joins the tile
            // below.
            Tools.addImage(5, this.img, cx - this.imgW / 2, bottom - ch, 0, this.tileH - ch, this.imgW, ch, (byte) 0, (byte) 0, Data.LEV_BULLETGUANG);
        }
    }

    /**
     * Hurts the enemies under the beam every hitRate frames. block: the beam stops at the nearest
     * enemy and hurts only it; otherwise it goes through all of them.
     */
    public void checkGuang(boolean block) {
        int cx = this.getX() + this.offX;
        int foot = this.getY() + this.offY;
        // Runs every call, but damage lands only once per hitRate calls; a hitRate of 1 or less
        // hits every call.
        boolean hit = ++this.tick >= this.hitRate;
        if (hit) {
            this.tick = 0;
        }
        Plane near = null;
        for (int i = 0; i < Plane.vecPlane.size(); i++) {
            Plane p = (Plane) Plane.vecPlane.elementAt(i);
            int pBottom = p.getY() + p.getH() / 2;
            // Planes are measured from their centre. Skipped: type 0, dead or zero-sized planes,
            // planes clear of the beam sideways, planes wholly above the beam top, and planes
            // wholly below its foot.
            if (p.getType() == 0 || p.getHp() <= 0 || p.getW() == 0 || p.getH() == 0 || Math.abs(p.getX() - cx) * 2 >= p.getW() + this.getW()
                    || pBottom <= this.endY || p.getY() - p.getH() / 2 >= foot) {
                continue;
            }
            if (!block) {
                if (hit) {
                    this.strike(p, cx, pBottom);
                }
            } else if (near == null || pBottom > near.getY() + near.getH() / 2) {
                near = p;
            }
        }
        if (near != null) {
            // Set on frames without a hit too, so the beam is drawn ending there. run() resets
            // endY, so this must follow run() in a frame to have any effect.
            this.endY = near.getY() + near.getH() / 2;
            if (hit) {
                this.strike(near, cx, this.endY);
            }
        }
    }

    private void strike(Plane p, int x, int y) {
        this.injure(p);
        p.isDead(p);
        // Either spark is picked half the time; a negative one means no spark on that hit.
        int e = Engine.isSuccess(50) ? this.eff1 : this.eff2;
        if (e >= 0) {
            Effect.addEffect(x, y, e, 0, Data.LEV_EFFECT);
        }
    }

    // normal beams wipe out the enemy bullets that can be cancelled
    public void checkBulletBetweenGuang() {
        this.clearBullets(false);
    }

    // the super attack's beam wipes out every enemy bullet it covers
    public void checkBulletBetweenGuang2() {
        this.clearBullets(true);
    }

    private void clearBullets(boolean all) {
        int foot = this.getY() + this.offY;
        int len = foot - this.endY;
        // Runs backwards so that removing an element does not skip the next one; a beam of zero
        // length clears nothing.
        for (int k = Bullet.vecEnemy.size() - 1; k >= 0 && len > 0; k--) {
            Fly b = (Fly) Bullet.vecEnemy.elementAt(k);
            // Passes the beam's centre x, its mid height and its size.
            if ((all || b.getIsDis() == 1) && b.check(0, this.getX() + this.offX, this.endY + len / 2, this.getW(), len)) {
                Effect.addEffect(b.getX(), b.getY(), 12, 0, 45);
                Bullet.vecEnemy.removeElementAt(k);
            }
        }
    }
}
