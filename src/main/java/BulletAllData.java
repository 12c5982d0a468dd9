/**
 * Template for one bullet kind, looked up by bulletId in Data.bulletAllData when Bullet and Bomb
 * spawn bullets. Offset, size and speeds go to DataInterface; spawners add the offset to the
 * firing point and copy size, image, mirror flag, draw level and isDis into the new bullet.
 */
public class BulletAllData extends DataInterface
{
    /**
     * Bullet.addBullet and addSmBullet take the type from their caller, not from this field.
     */
    private byte bulletType;
    private short bulletId;
    /**
     * Kept as a byte but used by Bullet.paint as an index into Data arrays, so ids must stay
     * within 0 to 127; 130 would wrap to -126.
     */
    private byte imgId;
    private byte isMirror;
    private byte drawLevel;
    /**
     * Both end fields stay -1 unless the longer constructor supplies them; addSmBullet passes them
     * to SmBullet.
     */
    private byte shotEndId;
    private short shotEndDistance;
    /**
     * Read by the collision code in Bullet: 1 on an enemy bullet or 2 on a player bullet lets
     * bullets cancel each other, and 2 also exempts a player bullet from checkBulletBomb and from
     * damaging targets.
     */
    private byte isDis;
    
    public BulletAllData() {
        this.bulletId = 0;
        this.imgId = 0;
        this.bulletType = 0;
        this.isMirror = 0;
        this.drawLevel = 0;
        this.shotEndId = -1;
        this.shotEndDistance = -1;
    }
    
    public BulletAllData(final int _bulletId, final int _imgId, final int _bulletType, final int _bulletX, final int _bulletY, final int _bulletW, final int _bulletH, final int _bulletSpeedX, final int _bulletSpeedY, final int _isMirror, final int _drawLevel, final int _isDis) {
        // Speeds are narrowed to byte here, so values outside -128 to 127 wrap, e.g. 130 becomes
        // -126.
        super(_bulletX, _bulletY, _bulletW, _bulletH, (byte)_bulletSpeedX, (byte)_bulletSpeedY);
        this.bulletId = (short)_bulletId;
        this.imgId = (byte)_imgId;
        this.bulletType = (byte)_bulletType;
        this.isMirror = (byte)_isMirror;
        this.drawLevel = (byte)_drawLevel;
        this.shotEndId = -1;
        this.shotEndDistance = -1;
        this.isDis = (byte)_isDis;
    }
    
    public BulletAllData(final int _bulletId, final int _imgId, final int _bulletType, final int _bulletX, final int _bulletY, final int _bulletW, final int _bulletH, final int _bulletSpeedX, final int _bulletSpeedY, final int _isMirror, final int _drawLevel, final int _bulletEndId, final int _bulletEndDistance, final int _isDis) {
        super(_bulletX, _bulletY, _bulletW, _bulletH, (byte)_bulletSpeedX, (byte)_bulletSpeedY);
        this.bulletId = (short)_bulletId;
        this.imgId = (byte)_imgId;
        this.bulletType = (byte)_bulletType;
        this.isMirror = (byte)_isMirror;
        this.drawLevel = (byte)_drawLevel;
        this.shotEndId = (byte)_bulletEndId;
        this.shotEndDistance = (short)_bulletEndDistance;
        this.isDis = (byte)_isDis;
    }
    
    public void setBulletType(final byte _bulletType) {
        this.bulletType = _bulletType;
    }
    
    public byte getBulletType() {
        return this.bulletType;
    }
    
    public void setBulletId(final short _bulletId) {
        this.bulletId = _bulletId;
    }
    
    public short getBulletId() {
        return this.bulletId;
    }
    
    public void setBulletImgId(final byte _imgId) {
        this.imgId = _imgId;
    }
    
    public byte getBulletImgId() {
        return this.imgId;
    }
    
    public void setBulletIsMirror(final byte _isMirror) {
        this.isMirror = _isMirror;
    }
    
    public byte getBulletIsMirror() {
        return this.isMirror;
    }
    
    public void setBulletDrawLevel(final byte _drawLevel) {
        this.drawLevel = _drawLevel;
    }
    
    public byte getBulletDrawLevel() {
        return this.drawLevel;
    }
    
    public void setShotEndId(final byte _shotEndId) {
        this.shotEndId = _shotEndId;
    }
    
    public byte getShotEndId() {
        return this.shotEndId;
    }
    
    public void setShotEndDistance(final short _shotEndDistance) {
        this.shotEndDistance = _shotEndDistance;
    }
    
    public short getShotEndDistance() {
        return this.shotEndDistance;
    }
    
    public void setIsDis(final byte _isDis) {
        this.isDis = _isDis;
    }
    
    public byte getIsDis() {
        return this.isDis;
    }
}
