/*
 * All tests share one emulator run started with the jad properties, so
 * MethodSorters.NAME_ASCENDING fixes their order a_ to f_. Each test starts at the main menu with
 * its entries in place and returns there. The exception is f_, which ends the MIDlet and so must
 * run last. Addresses the game asks the device to open reach the URLS queue through a listener on
 * the emulator's messages. url() reads them one at a time, in arrival order.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The main menu's eight entries, help and about pages, music on/off, more games and the
// download links, exit with confirmation, and the touch areas of these screens.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
    // Addresses the game handed to the device (MicroEmulator reports each platformRequest as a message).
    static final Vector URLS = new Vector();

    @BeforeClass
    public static void start() throws Exception {
        // Keeps only the text after "URL: " and wakes any url() call waiting on the queue.
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                synchronized (URLS) {
                    if (text != null && text.indexOf("URL: ") >= 0) {
                        URLS.addElement(text.substring(text.indexOf("URL: ") + 5));
                        URLS.notifyAll();
                    }
                }
            }
        });
        Game.startWithJad();
        Game.toMainMenu();
    }

    @Test
    public void a_movesThroughTheEightEntries() {
        // The record store is in memory and starts empty, so no save exists.
        assertFalse("no save: the first entry is a new game", GCanvas.isContinue);
        // The index wraps: the eighth DOWN brings it back to 0.
        for (int i = 1; i <= 8; i++) {
            Game.key(GCanvas.KEY_DOWN);
            assertEquals(i % 8, GCanvas.menuIndex);
        }
        Game.key(GCanvas.KEY_UP);
        assertEquals(7, GCanvas.menuIndex);
        // '2', LEFT and '4' each step back one entry, 7 to 6 to 5 to 4; below, '8', RIGHT and '6'
        // step forward again to 7.
        Game.key('2');
        Game.key(GCanvas.KEY_LEFT);
        Game.key('4');
        assertEquals(4, GCanvas.menuIndex);
        Game.key('8');
        Game.key(GCanvas.KEY_RIGHT);
        Game.key('6');
        assertEquals(7, GCanvas.menuIndex);
        // Two more '8' presses wrap 7 to 0 and then to 1, the entry that shows the no-save notice.
        Game.key('8');
        Game.key('8');
        Game.key(GCanvas.KEY_OK);
        assertEquals("restart with no save", "没有存档", Game.closeInfo());
        assertEquals(GCanvas.ST_MENUBEFOR, GCanvas.gameStatus);
        // Closing the notice leaves the main menu with its entries still in place.
        assertEquals(4, GCanvas.menuState);
    }

    @Test
    public void b_helpAndAboutPagesStopAtTheirEnds() {
        Game.choose(2);
        assertEquals(GCanvas.ST_HELP, GCanvas.gameStatus);
        // LEFT on the first page stays at 0; of the three RIGHT presses, the third is ignored at
        // page 2, the last of three.
        Game.key(GCanvas.KEY_LEFT);
        assertEquals(0, UI.helpPage);
        for (int i = 0; i < 3; i++) {
            Game.key(GCanvas.KEY_RIGHT);
        }
        assertEquals(2, UI.helpPage);
        assertEquals(3, UI.g_pages);
        Game.key('4');
        assertEquals(1, UI.helpPage);
        Game.key(GCanvas.KEY_RS);
        Game.mainMenu();
        Game.choose(3);
        assertEquals(GCanvas.ST_ABOUT, GCanvas.gameStatus);
        // About has one page, so '6' leaves the page at 0.
        Game.key('6');
        assertEquals(0, UI.helpPage);
        assertEquals(1, UI.g_pages);
        Game.key(GCanvas.KEY_RS);
        Game.mainMenu();
    }

    @Test
    public void c_settingsTurnMusicOnAndOff() {
        Game.choose(4);
        assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
        // LS turns music on and starts the menu music; either soft key returns to the main menu
        // without another key.
        Game.key(GCanvas.KEY_LS);
        assertEquals("on", 0, Sound.musicOff);
        assertEquals(Sound.MUSIC_MENU, Sound.curMusic);
        Game.mainMenu();
        Game.choose(4);
        Game.key(GCanvas.KEY_RS);
        assertEquals("off", 1, Sound.musicOff);
        Game.mainMenu();
    }

    @Test
    public void d_moreGamesCycleAndDownloadLinks() throws Exception {
        Game.choose(5);
        Game.until(GCanvas.ST_MORE, 20);
        assertEquals(0, GCanvas.me.moreGameIndex);
        // The index wraps both ways over three entries: 0, 1, 2, then 0, and LEFT from 0 gives 2.
        Game.key(GCanvas.KEY_RIGHT);
        Game.key(GCanvas.KEY_RIGHT);
        assertEquals(2, GCanvas.me.moreGameIndex);
        Game.key(GCanvas.KEY_RIGHT);
        assertEquals(0, GCanvas.me.moreGameIndex);
        Game.key(GCanvas.KEY_LEFT);
        assertEquals(2, GCanvas.me.moreGameIndex);
        Game.frames(50);
        assertEquals("each entry shows for 50 frames", 0, GCanvas.me.moreGameIndex);
        // LS requests the shown entry's address and leaves the screen open.
        Game.key(GCanvas.KEY_LS);
        assertEquals("http://localhost:8080/games/0", url());
        assertEquals(GCanvas.ST_MORE, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_RS);
        Game.mainMenu();
        // Entry 6 requests the download address and returns to the main menu.
        Game.choose(6);
        assertEquals("http://localhost:8080/games", url());
        Game.mainMenu();
    }

    @Test
    public void e_touchAreas() {
        // Device coordinates of the on-screen pad. The move happens on press, as the assert before
        // the release shows; isKeyUp is set only while the touch is held.
        GCanvas.me.pointerPressed(99, 209);
        assertTrue(GCanvas.isKeyUp);
        assertEquals("pad up", 7, GCanvas.menuIndex);
        GCanvas.me.pointerReleased(99, 209);
        assertFalse(GCanvas.isKeyUp);
        Game.touch(99, 328);
        assertEquals("pad down", 0, GCanvas.menuIndex);
        Game.touch(39, 272);
        assertEquals("pad left", 7, GCanvas.menuIndex);
        Game.touch(152, 274);
        assertEquals("pad right", 0, GCanvas.menuIndex);
        // Areas 3 to 10 are entries 0 to 7. The first touch on an entry only selects it.
        for (int n = 7; n >= 2; n--) {
            Game.touchArea(3 + n);
            assertEquals("a touch selects entry " + n, n, GCanvas.menuIndex);
        }
        Game.touchArea(3 + 2);
        // menuState 5 means the entries are sliding out before help opens.
        assertEquals("a second touch chooses it", 5, GCanvas.menuState);
        Game.until(GCanvas.ST_HELP, 30);
        Game.frames(1);
        // Area 12 turns to the next page, 11 to the previous one, and area 1 goes back.
        Game.touchArea(12);
        assertEquals("next page", 1, UI.helpPage);
        Game.touchArea(11);
        assertEquals("previous page", 0, UI.helpPage);
        Game.touchArea(1);
        Game.mainMenu();
        Game.choose(4);
        // In settings, area 0 turns music on and area 1 turns it off.
        Game.touchArea(0);
        assertEquals(0, Sound.musicOff);
        Game.mainMenu();
        Game.choose(4);
        Game.touchArea(1);
        assertEquals(1, Sound.musicOff);
        Game.mainMenu();
        Game.choose(5);
        Game.until(GCanvas.ST_MORE, 20);
        // Areas 14 and 13 step the more-games index forward and back.
        Game.touchArea(14);
        assertEquals(1, GCanvas.me.moreGameIndex);
        Game.touchArea(13);
        assertEquals(0, GCanvas.me.moreGameIndex);
        Game.touchArea(1);
        Game.mainMenu();
    }

    @Test
    public void f_exitAsksFirst() {
        Game.choose(7);
        assertEquals(GCanvas.ST_EXIT, GCanvas.gameStatus);
        // RS cancels the exit and returns to the menu; OK below ends the MIDlet, so the emulator's
        // current MIDlet is no longer this one.
        Game.key(GCanvas.KEY_RS);
        Game.mainMenu();
        Game.choose(7);
        Game.key(GCanvas.KEY_OK);
        assertNotSame("the game has ended and the device shows its launcher", GMIDlet.instance,
                org.microemu.MIDletBridge.getCurrentMIDlet());
    }

    /**
     * Waits at most 3000 ms for a first address and returns null if none came. Each address is
     * removed as it is read, so it is returned only once.
     */
    private static String url() throws InterruptedException {
        synchronized (URLS) {
            if (URLS.isEmpty()) {
                URLS.wait(3000);
            }
            return URLS.isEmpty() ? null : (String) URLS.remove(0);
        }
    }
}
