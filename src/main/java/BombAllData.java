/**
 * Describes one bomb sequence as parallel arrays: entry j spawns bullet bulletId[j] at (bombX[j],
 * bombY[j]) when Bomb's tick counter equals bombTime[j]. The arrays are kept by reference.
 */
public class BombAllData
{
    /**
     * Stored as a byte, so ids above 127 wrap: 200 becomes -56 and would never equal 200 in
     * Bomb.runBomb.
     */
    byte bombId;
    short[] bulletId;
    short[] bombX;
    short[] bombY;
    /**
     * Bomb.runBomb walks this array and reads the others at the same index, so they must be at
     * least as long.
     */
    short[] bombTime;
    
    public BombAllData() {
        this.bombId = 0;
        this.bombX = null;
        this.bombY = null;
        this.bulletId = null;
        this.bombTime = null;
    }
    
    public BombAllData(final int _bombId, final short[] _bulletId, final short[] _bombX, final short[] _bombY, final short[] _bombTime) {
        this.bombId = (byte)_bombId;
        this.bombX = _bombX;
        this.bombY = _bombY;
        this.bulletId = _bulletId;
        this.bombTime = _bombTime;
    }
    
    public void setBombId(final byte _bombId) {
        this.bombId = _bombId;
    }
    
    public byte getBombId() {
        return this.bombId;
    }
    
    public void setBulletId(final short[] _bulletId) {
        this.bulletId = _bulletId;
    }
    
    public short[] getBulletId() {
        return this.bulletId;
    }
    
    public void setBombX(final short[] _bombX) {
        this.bombX = _bombX;
    }
    
    public short[] getBombX() {
        return this.bombX;
    }
    
    public void setBombY(final short[] _bombY) {
        this.bombY = _bombY;
    }
    
    public short[] getBombY() {
        return this.bombY;
    }
    
    public void setBombTime(final short[] _bombTime) {
        this.bombTime = _bombTime;
    }
    
    public short[] getBombTime() {
        return this.bombTime;
    }
}
