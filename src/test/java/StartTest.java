/*
 * Runs one test from launch to the main menu, with each Game.until waiting for a status within a
 * frame limit. RS answers the music question with music off, OK leaves the opening screen, and RS
 * leaves the plane demo after 30 frames.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// Splash logos, loading, the music question, the opening screen, the plane demo, the main menu.
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void startsThroughTheMusicQuestionToTheMenu() {
        Game.until(GCanvas.ST_ISSOUND, 200);
        assertTrue(Engine.loadCompleted);
        Game.key(GCanvas.KEY_RS);
        assertEquals(1, Sound.musicOff);
        Game.until(GCanvas.ST_OPEN, 100);
        Game.key(GCanvas.KEY_OK);
        Game.until(GCanvas.ST_SHOW, 100);
        Game.frames(30);
        assertTrue("the demo planes fly", GCanvas.vecPlaneShow.size() > 0);
        Game.key(GCanvas.KEY_RS);
        Game.until(GCanvas.ST_MENUBEFOR, 100);
    }
}
