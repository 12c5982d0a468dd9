import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Background music: plays /music/<id>.mid through MMAPI while music is on (musicOff == 0);
 * stays silent where there is no sound device or file.
 */
public final class Sound {
    static final int MUSIC_MENU = 0;
    static int curMusic = MUSIC_MENU, curLoop = -1;
    static int musicOff = 1;
    static int volume = 60;
    private static Player player;

    // Records the request always (pause/resume and setup play it again); plays only when music is on.
    static synchronized void playmusic(int id, int loop) {
        // Worked out before curMusic changes, so asking again for the tune that is already playing
        // does not restart it.
        boolean playing = player != null && id == curMusic && player.getState() == Player.STARTED;
        curMusic = id;
        curLoop = loop;
        if (musicOff != 0 || playing) {
            return;
        }
        // Only one player exists at a time; the old one is freed before the new one is built.
        stopCurMusic();
        try {
            player = Manager.createPlayer(Sound.class.getResourceAsStream("/music/" + id + ".mid"), "audio/midi");
            player.realize();
            player.prefetch();
            player.setLoopCount(loop);
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volume);
            }
            player.start();
        } catch (Throwable e) {
            // A missing file, a failing device or any other error leaves player null, so the game
            // goes on silently.
            stopCurMusic();
        }
    }

    // Stops and frees the player; curMusic/curLoop stay so that the music can be played again.
    static synchronized void stopCurMusic() {
        if (player != null) {
            // A failing stop must not keep close and the reset from running.
            try {
                player.stop();
            } catch (Throwable e) {
            }
            player.close();
            player = null;
        }
    }
}
