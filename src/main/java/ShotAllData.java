/**
 * Holds the settings of one shot pattern as parallel arrays with one entry per bullet slot: image,
 * start X/Y, angle, speed, delay, count of secondary bullets, acceleration and its cap, and an
 * aim-at-role flag. It also keeps a per-slot counter array, shotIndex. The full constructor
 * allocates shotIndex and sizes it from shotDelayTime; resetIndex zeroes it and setIndexEnd bumps
 * one slot. Each setter stores the array it is given, and each getter returns the stored array
 * itself, so any caller holding one shares it with this object.
 */
public class ShotAllData
{
    private short shotId; // 射击类型
    private short[] bulletId; // 子弹图片ID
    private short[] bulletX; // 子弹X
    private short[] bulletY; // 子弹Y
    private short[] bulletAngle; // 子弹角度
    private short[] bulletSpeed; //子弹绝对速度
    private byte[] shotDelayTime; // 射击延时
    private byte[] shotIndex; // 射击索引
    private byte[] shotMaxTime; // 次生子弹个数
    private short[] addSpeed; // 添加速度
    private short[] addSpeedMax; //  添加速度上限
    private byte[] isRoleX; // 是否跟主角对准

    /**
     * Leaves shotIndex null, so resetIndex and setIndexEnd throw NullPointerException until
     * setShotIndex supplies an array.
     */
    public ShotAllData()
    {
        shotId = 0;
        bulletId = null;
        bulletAngle = null;
        bulletSpeed = null;
        shotDelayTime = null;
        shotIndex = null;
        shotMaxTime = null;
        bulletX = null;
        bulletY = null;
        addSpeed = null;
        addSpeedMax = null;
        isRoleX = null;
    }
    
    /**
     * The _shotAngle and _shotSpeed arguments land in bulletAngle and bulletSpeed. _shotDelayTime
     * must not be null, because its length sizes shotIndex.
     */
    public ShotAllData(int _shotId, short[] _bulletId,
            short[] _bulletX, short[] _bulletY, short[] _shotAngle, short[] _shotSpeed,
            byte[] _shotDelayTime,
            byte[] _shotMaxTime, short[] _addSpeed, short[] _addSpeedMax, byte[] _isRoleX)
    {
        // The cast keeps only the low 16 bits, so 70000 is stored as 4464.
        shotId = (short) _shotId;
        bulletId = _bulletId;
        bulletX = _bulletX;
        bulletY = _bulletY;
        bulletAngle = _shotAngle;
        bulletSpeed = _shotSpeed;
        shotDelayTime = _shotDelayTime;
        shotMaxTime = _shotMaxTime;
        addSpeed = _addSpeed;
        addSpeedMax = _addSpeedMax;
        isRoleX = _isRoleX;
        // There is one counter per delay slot, each starting at 0; the lengths of the other arrays
        // are not checked against this one.
        shotIndex = new byte[shotDelayTime.length];
        for (int i = 0; i < shotIndex.length; i++)
        {
            shotIndex[i] = (byte) 0;
        }
    }

    /**
     * Zeroes the counters in place, so an array already obtained from getShotIndex sees the reset.
     */
    public void resetIndex()
    {
        for (int i = 0; i < shotIndex.length; i++)
        {
            shotIndex[i] = 0;
        }
    }

    /**
     * Slot i must lie inside shotIndex, and the byte counter wraps from 127 to -128.
     */
    public void setIndexEnd(int i)
    {
        shotIndex[i]++;
    }

    public void setShotId(short _shotId)
    {
        shotId = _shotId;
    }

    public short getShotId()
    {
        return shotId;
    }

    public void setShotAngle(short[] _shotAngle)
    {
        bulletAngle = _shotAngle;
    }

    public short[] getShotAngle()
    {
        return bulletAngle;
    }

    public void setBulletX(short[] _bulletX)
    {
        bulletX = _bulletX;
    }

    public short[] getBulletX()
    {
        return bulletX;
    }

    public void setBulletY(short[] _bulletY)
    {
        bulletY = _bulletY;
    }

    public short[] getBulletY()
    {
        return bulletY;
    }

    public void setShotSpeed(short[] _shotSpeed)
    {
        bulletSpeed = _shotSpeed;
    }

    public short[] getShotSpeed()
    {
        return bulletSpeed;
    }

    public void setShotDelayTime(byte[] _shotDelayTime)
    {
        shotDelayTime = _shotDelayTime;
    }

    public byte[] getShotDelayTime()
    {
        return shotDelayTime;
    }

    public void setBulletId(short[] _bulletId)
    {
        bulletId = _bulletId;
    }

    public short[] getBulletId()
    {
        return bulletId;
    }

    /**
     * Replaces the counter array outright; its length need not match shotDelayTime.
     */
    public void setShotIndex(byte[] _shotIndex)
    {
        shotIndex = _shotIndex;
    }

    public byte[] getShotIndex()
    {
        return shotIndex;
    }

    public void setShotMaxTime(byte[] _shotMaxTime)
    {
        shotMaxTime = _shotMaxTime;
    }

    public byte[] getShotMaxTime()
    {
        return shotMaxTime;
    }

    public void setShotAddSpeed(short[] _shotAddSpeed)
    {
        addSpeed = _shotAddSpeed;
    }

    public short[] getShotAddSpeed()
    {
        return addSpeed;
    }

    public void setShotAddSpeedMax(short[] _shotAddSpeedMax)
    {
        addSpeedMax = _shotAddSpeedMax;
    }

    public short[] getShotAddSpeedMax()
    {
        return addSpeedMax;
    }

    public void setShotIsRoleX(byte[] _shotIsRoleX)
    {
        isRoleX = _shotIsRoleX;
    }

    public byte[] getShotIsRoleX()
    {
        return isRoleX;
    }
}
