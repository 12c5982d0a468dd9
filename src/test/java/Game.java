// Test helper: starts the real GMIDlet in MicroEmulator's headless mode inside the test JVM,
// stops its frame thread and then drives GCanvas.me frame by frame, with keys and touches.
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Game {
    static Image screen;
    static Graphics g;

    static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory",
                "--resizableDevice", "640", "360", "GMIDlet"});
        long end = System.currentTimeMillis() + 20000;
        while ((GCanvas.me == null || GMIDlet.instance == null || !GMIDlet.instance.running)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        GMIDlet.instance.running = false;
        Thread.sleep(300);
        screen = Image.createImage(640, 360);
        g = screen.getGraphics();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GCanvas.me.paint(g);
        }
    }

    // Runs frames until the game reaches status st; fails after max frames.
    static void until(int st, int max) {
        for (int i = 0; i < max && GCanvas.gameStatus != st; i++) {
            frames(1);
        }
        org.junit.Assert.assertEquals("status", st, GCanvas.gameStatus);
    }

    static void key(int code) {
        GCanvas.me.keyPressed(code);
        frames(1);
        GCanvas.me.keyReleased(code);
        frames(1);
    }

    static void touch(int x, int y) {
        GCanvas.me.pointerPressed(x, y);
        frames(1);
        GCanvas.me.pointerReleased(x, y);
        frames(1);
    }

    // The colour of the game picture at (x, y) of the 240x320 back buffer.
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GCanvas.gameBuff.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
