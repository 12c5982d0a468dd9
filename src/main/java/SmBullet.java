/**
 * Moves a bullet outward from its spawn point along the angle held in speedX. Each run recomputes
 * the position from bulletSx/bulletSy and a growing distance, instead of adding to the last
 * position. paint animates and draws the bullet and ends it once bullet_dis reaches
 * bullet_disTotol. Ending by range in paint and a hit found by check both hand bullet_type, the
 * current spot and bullet_endId to Shot.addShot.
 */
public class SmBullet extends Fly
{
    private short bullet_index = 0; // 子弹索引
    private short bullet_img; // 子弹图片
    private short bullet_trans; // 翻转
    private short bullet_lev; // 层级
    private int bullet_frame;
    private short bullet_id; // 子弹id
    private short bullet_type; // 子弹类型
    private short bullet_maxTime; // 子弹持续时间 | 次成子弹个数
    private short bulletSx; //记录绝对子弹原始XY
    private short bulletSy;
    private short bulletSspeedX; //绝对角度下的运动速度
    private short bulletSspeedY;
    private short bulletSspeed; // 绝对速度
    private short bulletAddSpeed; // 添加速度
    private short bulletAddSpeedMax; // 添加速度上限
    private short bulletIsRoleX; // 是否指向主角
    private short bullet_dis; // 子弹走过的距离
    private short bullet_disTotol;  // 子弹所在的距离
    private short bullet_endId; // 结束的id

    public SmBullet()
    {
        super();
        bullet_img = 0;
        bullet_trans = 0;
        bullet_lev = 35;
        bullet_frame = 0;
        bullet_id = 0;
        bullet_type = 0;
        bullet_maxTime = 0;
        bulletSx = 0;
        bulletSy = 0;
        bulletSspeedX = 0;
        bulletSspeedY = 0;
        bulletSspeed = 0;
        bulletAddSpeed = 0;
        bulletAddSpeedMax = 0;
        bulletIsRoleX = 0;
        bullet_dis = 0;
        bullet_disTotol = 0;
        bullet_endId = 0;
    }

    public SmBullet(int _bulletType, int _bulletX, int _bulletY, int _bulletW, int _bulletH,
            int _bulletSpeedX, int _bulletSpeedY, int _bulletHp, int _bulletPower, int _bulletAttack,
            int _bulletDefine, int _bulletImg, int _bulletTrans, int _bulletLev, int _bulletId,
            int _bulletMaxTime, int _bullet_disTotol, int _bullet_endId, int _bulletaddSpeed, int _bulletaddSpeedMax, int _bulletisRoleX)
    {
        super(_bulletType, _bulletX, _bulletY, _bulletW, _bulletH, _bulletSpeedX, _bulletSpeedY,
                _bulletHp, _bulletHp, _bulletPower, _bulletAttack, _bulletDefine);
        bullet_img = (short) _bulletImg;
        bullet_trans = (short) _bulletTrans;
        bullet_lev = 35;
        bullet_frame = 0;
        bullet_id = (short) _bulletId;
        bullet_type = (short) _bulletType;
        bullet_maxTime = (short) _bulletMaxTime;
        bulletSx = (short) _bulletX;
        bulletSy = (short) _bulletY;
        // The starting distance from the spawn point, taken from _bulletSpeedY.
        bulletSspeed = (short) _bulletSpeedY;
        bulletAddSpeed = (short) _bulletaddSpeed;
        bulletAddSpeedMax = (short) _bulletaddSpeedMax;
        bulletIsRoleX = (short) _bulletisRoleX;
        bullet_dis = 0;
        bullet_disTotol = (short) _bullet_disTotol;
        bullet_endId = (short) _bullet_endId;
    }

    @Override
    public void paint()
    {
        // A missing image sets hp to 0, but the rest of paint still runs on this call.
        if (Tools.getImage(5, bullet_img) == null)
        {
            setHp(0);
        }
        // Only motion 0 of this image is used. Each row is read through the Sprite.M_ constants
        // for clip index, flip, hold time and offsets, and the offsets are negated.
        byte[][] data = Data.bulletMotionData[bullet_img][0];
        int curIndex = Tools.getMotionValue(data[bullet_index], Sprite.M_CURINDEX);
        int tmpTrans = Tools.getMotionValue(data[bullet_index], Sprite.M_TRANS);
        byte trans = (byte) (bullet_trans == 1 ? tmpTrans ^ 1 : tmpTrans);
        int adx = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTX) * -1;
        int adxDGX = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTXDGX) * -1;
        int ady = Tools.getMotionValue(data[bullet_index], Sprite.M_ADJUSTY) * -1;
        if (Data.bulletClipData[bullet_img] == null)
        {
            // When bulletIsRoleX is 1, X is the current role's X with no offset. Otherwise it is
            // getX() plus adx, or plus adxDGX when bullet_trans is not 0.
            Tools.addImage(5, bullet_img,
                    bulletIsRoleX == 1 ? Engine.gameRole[Engine.gameRoleIndex].getX() : getX() + (bullet_trans == 0 ? adx : adxDGX),
                    getY() + ady, (byte) 2, trans, bullet_lev);
        } else if (Data.bulletFrameData[bullet_img] == null)
        {
            Tools.addImage(5, bullet_img,
                    bulletIsRoleX == 1 ? Engine.gameRole[Engine.gameRoleIndex].getX() : getX() + (bullet_trans == 0 ? adx : adxDGX),
                    getY() + ady,
                    Data.bulletClipData[bullet_img][curIndex], (byte) 2, trans,
                    bullet_lev);
        } else
        {
            Tools.addFrame(5, bullet_img, Data.bulletFrameData[bullet_img],
                    Data.bulletClipData[bullet_img],
                    bulletIsRoleX == 1 ? Engine.gameRole[Engine.gameRoleIndex].getX() : getX() + (bullet_trans == 0 ? adx : adxDGX),
                    getY() + ady, curIndex, trans != 0,
                    (byte) 2, bullet_lev);
        }
        // The hold time is reloaded only after it runs out. A row with hold time 3 therefore stays
        // for 3 paint calls before bullet_index moves on, wrapping to 0 at the row count.
        if (bullet_frame <= 0)
        {
            bullet_frame = Tools.getMotionValue(data[bullet_index], Sprite.M_FRAMETIMES);
        }
        if (--bullet_frame <= 0)
        {
            if (++bullet_index >= data.length)
            {
                bullet_index = 0;
            }
        }
        // bullet_dis is the distance run() last placed the bullet from its spawn point, in the
        // tenths of a pixel of its speed. With disTotol at 0 or below, the bullet ends on its
        // first paint.
        if (Math.abs(bullet_dis) >= bullet_disTotol)
        {
            Shot.addShot(bullet_type, getX(), getY(), 0, bullet_endId);
            setHp(0);
        }
    }

    // 四舍五入后除以10
    public int getFourFive(int num)
    {
        // Rounds half away from zero: 47 gives 5, 44 gives 4 and -47 gives -5, since Java's %
        // keeps the sign of num.
        if (num % 10 >= 5)
        {
            return (num / 10) + 1;
        } else if (num % 10 <= -5)
        {
            return (num / 10) - 1;
        } else
        {
            return num / 10;
        }

    }

    @Override
    public void run()
    {
        // speedX is read as the angle and bulletSspeed as the distance. The shifted product is
        // divided by 10 twice, once rounded by getFourFive and once truncated. For example, if
        // Tools.sin returned 32768 with a distance of 100: 32768*100*10 >> 16 = 500, getFourFive
        // gives 50, and /10 leaves 5.
        bulletSspeedX = (short) (getFourFive(Tools.sin(getSpeedX()) * bulletSspeed * 10 >> 16) / 10);
        bulletSspeedY = (short) (getFourFive(Tools.cos(getSpeedX()) * bulletSspeed * 10 >> 16) / 10);
        setX(bulletSx + bulletSspeedX);
        // The cosine term is subtracted, so a positive term moves the bullet toward smaller Y.
        setY(bulletSy - bulletSspeedY);
        bullet_dis = bulletSspeed;
        // The distance grows by speedY each run, and speedY grows by bulletAddSpeed, capped only
        // from above. With speedY 2, add 3 and max 6, speedY becomes 5, then 6, and stays there; a
        // negative add lowers it without bound.
        bulletSspeed += getSpeedY();
        setSpeedY((short) (getSpeedY() + bulletAddSpeed));
        if (getSpeedY() >= bulletAddSpeedMax)
        {
            setSpeedY(bulletAddSpeedMax);
        }
    }

    @Override
    public boolean check(int type, int x, int y, int w, int h)
    {
        // Both boxes are centred on their positions. A hit calls Shot.addShot but leaves hp
        // unchanged, so the caller decides whether the bullet ends.
        if (Tools.hit(getX() - getW() / 2, getY() - getH() / 2, getW(), getH(),
                x - w / 2, y - h / 2, w, h))
        {
            Shot.addShot(bullet_type, getX(), getY(), 0, bullet_endId);
            return true;
        }
        return false;
    }
}
