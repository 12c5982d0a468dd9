/**
 * Runs a timed bomb sequence: setStartBomb arms it, then runBomb is called once per tick with a
 * bomb id, shaking the screen and spawning each scheduled bullet whose time equals the tick
 * counter. Spawned bullets are type 5 entries in Bullet.vecRole.
 */
public class Bomb
{
    short bombIndex;
    short bombEndIndex;
    
    public Bomb() {
        this.bombIndex = 0;
        this.bombEndIndex = 0;
    }
    
    public void addBomb(final int bulletId, final int x, final int y) {
        for (int i = 0; i < Data.bulletAllData.length; ++i) {
            if (Data.bulletAllData[i].getBulletId() == bulletId) {
                // Every template with this bullet id spawns one bullet, with max time 1 so it dies
                // when its animation finishes instead of looping.
                final Fly tmpFly = new Bullet(5, x, y, Data.bulletAllData[i].getW(), Data.bulletAllData[i].getH(), Data.bulletAllData[i].getSpeedX(), Data.bulletAllData[i].getSpeedY(), 10, 10, 50, 10, Data.bulletAllData[i].getBulletImgId(), Data.bulletAllData[i].getBulletIsMirror(), Data.bulletAllData[i].getBulletDrawLevel(), Data.bulletAllData[i].getBulletId(), 1, 0, 0, 0, Data.bulletAllData[i].getIsDis());
                Bullet.vecRole.addElement(tmpFly);
            }
        }
    }
    
    public void setStartBomb() {
        if (this.bombIndex != 0) {
            return;
        }
        // Arms only when idle, so calling it again mid-sequence does not restart the counter.
        this.bombIndex = 1;
    }
    
    public void setEndBomb() {
        this.bombIndex = 0;
        this.bombEndIndex = 0;
    }
    
    public void runBomb(final int bombId) {
        if (this.bombIndex < 1) {
            return;
        }
        Engine.shakeWave = 6;
        Engine.shakeTime = 4;
        // Incremented before comparing, so the first run after arming tests time 2; a scheduled
        // time of 1 is never matched.
        ++this.bombIndex;
        for (int i = 0; i < Data.bombAllData.length; ++i) {
            if (bombId == Data.bombAllData[i].getBombId()) {
                // Ends once the spawn count reaches the bullet list length minus one, resetting
                // both counters.
                if (this.bombEndIndex >= Data.bombAllData[i].getBulletId().length - 1) {
                    this.setEndBomb();
                    return;
                }
                for (int j = 0; j < Data.bombAllData[i].getBombTime().length; ++j) {
                    if (this.bombIndex == Data.bombAllData[i].getBombTime()[j]) {
                        this.addBomb(Data.bombAllData[i].getBulletId()[j], Data.bombAllData[i].getBombX()[j], Data.bombAllData[i].getBombY()[j]);
                        ++this.bombEndIndex;
                    }
                }
            }
        }
    }
}
