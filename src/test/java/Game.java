// Test helper: starts the real GMIDlet in MicroEmulator's headless mode inside the test JVM,
// stops its frame thread and then drives GCanvas.me frame by frame, with keys and touches.
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Game {
    static Image screen;
    static Graphics g;

    static void start() throws Exception {
        // The system class loader makes the MIDlet share this JVM's classes, so tests read GCanvas
        // statics directly. The in-memory RMS means no save outlives the run.
        launch(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "640", "360", "GMIDlet"});
    }

    // As start, with the MIDlet properties of GMIDlet.jad (the addresses "more games" and download open).
    static void startWithJad() throws Exception {
        launch(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "640", "360",
                "--propertiesjad", new java.io.File("GMIDlet.jad").getAbsolutePath(), "GMIDlet"});
    }

    private static void launch(String[] args) throws Exception {
        org.microemu.app.Headless.main(args);
        // Waits up to 20 s for the canvas, the MIDlet and its frame loop to be up.
        long end = System.currentTimeMillis() + 20000;
        while ((GCanvas.me == null || GMIDlet.instance == null || !GMIDlet.instance.running)
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stops the MIDlet's own frame thread. The 300 ms pause lets it end, so only the test
        // calls paint from here on.
        GMIDlet.instance.running = false;
        Thread.sleep(300);
        // Matches the --resizableDevice 640x360 screen.
        screen = Image.createImage(640, 360);
        g = screen.getGraphics();
    }

    // From the start through the music question (answered "off"), the opening and the plane demo to the
    // main menu, its entries in place.
    static void toMainMenu() {
        until(GCanvas.ST_ISSOUND, 200);
        key(GCanvas.KEY_RS);
        until(GCanvas.ST_OPEN, 100);
        key(GCanvas.KEY_OK);
        until(GCanvas.ST_SHOW, 100);
        frames(12);
        key(GCanvas.KEY_RS);
        mainMenu();
    }

    // Waits for the main menu and for its entries to slide in (they take keys only then).
    static void mainMenu() {
        until(GCanvas.ST_MENUBEFOR, 100);
        // Entries slide in over up to 60 frames. State 4 is the one where they take keys.
        for (int i = 0; i < 60 && GCanvas.menuState != 4; i++) {
            frames(1);
        }
        org.junit.Assert.assertEquals("menu entries in place", 4, GCanvas.menuState);
    }

    // Moves to main-menu entry n and chooses it; returns once the entries have slid out and it opened.
    static void choose(int n) {
        for (int i = 0; i < 8 && GCanvas.menuIndex != n; i++) {
            key(GCanvas.KEY_DOWN);
        }
        key(GCanvas.KEY_OK);
        // menuState 5 and above means the entries are sliding out; the chosen screen opens after
        // that.
        for (int i = 0; i < 30 && GCanvas.menuState >= 5; i++) {
            frames(1);
        }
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
        // A frame after the press and another after the release, so the game sees the key held for
        // exactly one frame.
        GCanvas.me.keyReleased(code);
        frames(1);
    }

    static void touch(int x, int y) {
        GCanvas.me.pointerPressed(x, y);
        frames(1);
        GCanvas.me.pointerReleased(x, y);
        frames(1);
    }

    // Touches the middle of the menu area GCanvas.pointPos[n] (given in game-picture coordinates).
    static void touchArea(int n) {
        int[] r = GCanvas.me.pointPos[n];
        // (200, 12) is where the game picture's top-left sits on the device screen. r holds x, y,
        // width, height, and the touch lands at its centre.
        touch(200 + r[0] + r[2] / 2, 12 + r[1] + r[3] / 2);
    }

    // Closes the info box on screen with a key once it has slid in; returns its first line.
    static String closeInfo() {
        org.junit.Assert.assertEquals("info box", GCanvas.SYS_INFO, GCanvas.systemEvent);
        String text = new String(GCanvas.infoStr[0][0]);
        // infoTime 3 is the slid-in state. Keys before it are not taken.
        for (int i = 0; i < 10 && GCanvas.infoTime != 3; i++) {
            frames(1);
        }
        key(GCanvas.KEY_OK);
        for (int i = 0; i < 10 && GCanvas.systemEvent != GCanvas.SYS_NULL; i++) {
            frames(1);
        }
        frames(1);
        return text;
    }

    // The colour of the game picture at (x, y) of the 240x320 back buffer.
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        GCanvas.gameBuff.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xffffff;
    }
}
