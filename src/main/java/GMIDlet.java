import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game: readies the RMS records, shows the one GCanvas and runs the frame loop.
 */
public class GMIDlet extends MIDlet implements Runnable {
    static GMIDlet instance;
    static final int FRAME_MS = 80;
    private GCanvas canvas;
    boolean running;

    public GMIDlet() {
        instance = this;
    }

    protected void startApp() {
        // Records are read and the canvas built only on the first start. A resume after pauseApp
        // keeps them.
        if (this.canvas == null) {
            Record.initDB();
            Record.readSmsDB();
            this.canvas = new GCanvas();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        // The running flag keeps a resume from starting a second frame thread.
        if (!this.running) {
            this.running = true;
            new Thread(this).start();
        }
    }

    public void run() {
        while (this.running) {
            long t0 = System.currentTimeMillis();
            this.canvas.repaint();
            // serviceRepaints waits for the paint, so the frame time below includes drawing.
            this.canvas.serviceRepaints();
            // Each frame lasts at least FRAME_MS: a 30 ms frame sleeps 50 ms. An overlong frame
            // still sleeps 1 ms so other threads get to run.
            long wait = FRAME_MS - (System.currentTimeMillis() - t0);
            try {
                Thread.sleep(wait > 1 ? wait : 1);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void pauseApp() {
        // Only the music stops on pause; the frame loop keeps running.
        Sound.stopCurMusic();
    }

    protected void destroyApp(boolean unconditional) {
        // The loop ends after the frame in progress.
        this.running = false;
        Sound.stopCurMusic();
    }

    static void quitApp() {
        if (instance != null) {
            instance.destroyApp(true);
            instance.notifyDestroyed();
        }
    }

    // "More games" portal: the address is the MIDlet property Download-URL (GMIDlet.jad).
    void download() {
        this.open(this.getAppProperty("Download-URL"));
    }

    // "Free download" of the more-games entry gameIdx: the MIDlet property Game-URL-<gameIdx>.
    void download(int gameIdx) {
        this.open(this.getAppProperty("Game-URL-" + gameIdx));
    }

    private void open(String url) {
        // A missing property does nothing; platformRequest failures are ignored.
        if (url == null) {
            return;
        }
        try {
            this.platformRequest(url);
        } catch (Exception e) {
        }
    }
}
