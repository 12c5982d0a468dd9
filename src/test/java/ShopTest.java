/*
 * These tests share one game through a_ to f_, run in name order, with each test starting from the
 * screen the previous one left. The setup writes a save at level 2 and then resets the in-memory
 * flags, so only the record store carries that progress forward. Game.closeInfo returns the text
 * of the notice it closes, which the tests compare with the exact texts below. Touch coordinates
 * and touchArea numbers address the keys of whichever screen is showing.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// Along one run from a save at level 2, with the touch keys of play: continue, the level pack
// refused by the billing stand-in then paid and kept in RMS, pause while hidden, the in-game menu, the
// shop (a super plane bought there shows its screen, then play goes on), back to the main menu and restart.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    /**
     * The exact notice texts shown after a refused and after a paid purchase.
     */
    static final String REFUSED = "未付费,购买失败！", BOUGHT = "购买成功！";

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // the save the end of level 1 leaves: level 2 (rank 1) reached, both levels open on the map
        Engine.gameRank = 1;
        GCanvas.isFirst = false;
        GCanvas.isChoose[1] = 1;
        Record.writeDB(0);
        Engine.gameRank = 0;
        GCanvas.isFirst = true;
        GCanvas.isChoose[1] = 0;
        Game.toMainMenu();
    }

    @Test
    public void a_continueFromTheSaveThroughTheLevelPack() {
        // The save written in start makes the first menu entry a continue.
        assertTrue("the first entry continues", GCanvas.isContinue);
        Game.choose(0);
        Game.until(GCanvas.ST_MENU, 30);
        Game.frames(25);
        Game.key(GCanvas.KEY_OK);
        Game.until(GCanvas.ST_MENUCHOOSE, 30);
        assertEquals("the saved level", 1, GCanvas.menuIndex);
        Game.key(GCanvas.KEY_OK);
        // Entering level 2 needs pack item 6, so OK opens its purchase screen instead of the
        // level.
        assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
        assertEquals(6, GCanvas.me.msg.PPIndex);
        Game.frames(1);
        assertEquals("the purchase screen covers the picture", 0, Game.pixel(5, 5));
        Game.key(GCanvas.KEY_OK);
        assertEquals(REFUSED, Game.closeInfo());
        assertEquals(GCanvas.ST_MENUCHOOSE, GCanvas.gameStatus);
        // 1 means unpaid; after the paid answer below, the entry becomes 0.
        assertEquals("still locked", 1, Message.PPData[6]);
        // OK on the level reopens the purchase screen, and this time the answer is paid.
        Game.key(GCanvas.KEY_OK);
        Billing.testAnswerPaid = true;
        Game.key(GCanvas.KEY_OK);
        Billing.testAnswerPaid = false;
        assertEquals(BOUGHT, Game.closeInfo());
        takeOff();
        assertEquals("on into the saved level", 1, Engine.gameRank);
        // Every entry is set to unpaid and then read back from RMS; item 6 coming back as 0 shows
        // the purchase was stored.
        Message.PPData = new byte[] { 1, 1, 1, 1, 1, 1, 1 };
        Record.readSmsDB();
        assertEquals("kept in RMS", 0, Message.PPData[6]);
    }

    @Test
    public void b_pausesWhileHiddenAndResumes() {
        // The map index serves as a measure of progress while paused.
        int at = Rank.mapCurIndex;
        GCanvas.me.hideNotify();
        assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
        Game.frames(20);
        assertEquals("the level stands still", at, Rank.mapCurIndex);
        assertEquals("pause screen", 0, Game.pixel(5, 5));
        GCanvas.me.showNotify();
        // OK alone leaves the pause screen in place; a touch at (320,180) resumes.
        Game.key(GCanvas.KEY_OK);
        assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
        Game.touch(320, 180);
        assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
        Game.frames(20);
        assertTrue("the level goes on", Rank.mapCurIndex > at);
    }

    @Test
    public void c_inGameMenu() {
        // This touch lands on the left soft key of play.
        Game.touch(504, 149);
        assertEquals("left soft key of play", GCanvas.ST_MIDMENU, GCanvas.gameStatus);
        Game.frames(7);
        Game.key(GCanvas.KEY_UP);
        assertEquals(4, GCanvas.menuIndex);
        Game.key(GCanvas.KEY_DOWN);
        Game.key(GCanvas.KEY_OK);
        assertEquals(GCanvas.ST_MENUSHOP, GCanvas.gameStatus);
        Game.frames(6);
        // RS then LS go from the shop back to the in-game menu.
        Game.key(GCanvas.KEY_RS);
        Game.key(GCanvas.KEY_LS);
        Game.frames(7);
        // The first touch of an area selects it and the second chooses it; this holds for every
        // touchArea pair below.
        Game.touchArea(22);
        Game.touchArea(22);
        assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_LS);
        // Leaving setup with LS leaves music on and playing the level's track 2.
        assertEquals(0, Sound.musicOff);
        assertEquals("the level's music", 2, Sound.curMusic);
        assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
        Game.frames(7);
        Game.touchArea(23);
        Game.touchArea(23);
        assertEquals(GCanvas.ST_HELP, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_RS);
        assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
        // isFirst remains false, as read from the save, after help closes.
        assertFalse("the run's first-play flag (saved) stays", GCanvas.isFirst);
        Game.frames(7);
        Game.key(GCanvas.KEY_UP);
        Game.key(GCanvas.KEY_OK);
        // Picking the main-menu entry first asks for confirmation; RS declines.
        assertEquals("back to the main menu asks first", GCanvas.ST_GOTOMENU, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_RS);
        assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
        Game.frames(7);
        Game.touchArea(21);
        Game.touchArea(21);
        assertEquals("resume", GCanvas.ST_PLAY, GCanvas.gameStatus);
    }

    @Test
    public void d_shopCancelBuyAndAlreadyBought() {
        Game.touch(590, 149);
        assertEquals("right soft key of play", GCanvas.ST_MENUSHOP, GCanvas.gameStatus);
        Game.frames(6);
        Game.key(GCanvas.KEY_UP);
        assertEquals(5, GCanvas.menuIndex);
        Game.key(GCanvas.KEY_DOWN);
        // Area 25 + n is shop item n, so area 26 selects the wingmen (item 1).
        Game.touchArea(26);
        assertEquals(1, GCanvas.menuIndex);
        Game.touchArea(26);
        assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
        assertEquals(1, GCanvas.me.msg.PPIndex);
        // Hiding the screen pauses play but not the purchase screen.
        GCanvas.me.hideNotify();
        assertEquals("no pause on the purchase screen", GCanvas.ST_PP, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_RS);
        assertEquals("cancelled", GCanvas.ST_MENUSHOP, GCanvas.gameStatus);
        assertEquals(GCanvas.SYS_NULL, GCanvas.systemEvent);
        Billing.testAnswerPaid = true;
        buyInShop(1);
        Billing.testAnswerPaid = false;
        assertEquals(BOUGHT, Game.closeInfo());
        assertEquals(0, Message.PPData[1]);
        assertTrue(RolePlane.isSonOk);
        // A second purchase of an item already bought shows a notice instead of the purchase
        // screen, so buyInShop sends no '5'.
        buyInShop(1);
        assertEquals("已购买僚机", Game.closeInfo());
        Game.key(GCanvas.KEY_RS);
        assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
        Game.touch(590, 149);
        Billing.testAnswerPaid = true;
        // Item 0 is the super plane; buying it in play first shows its screen with image 11/61
        // loaded.
        buyInShop(0);
        Billing.testAnswerPaid = false;
        assertEquals(BOUGHT, Game.closeInfo());
        assertEquals("the super plane's screen first", GCanvas.ST_MENUSUPER, GCanvas.gameStatus);
        assertNotNull(Tools.getImage(11, 61));
        Game.frames(25);
        Game.key(GCanvas.KEY_OK);
        assertEquals("then back to the level", GCanvas.ST_PLAY, GCanvas.gameStatus);
        assertEquals(1, Engine.gameRank);
        // The in-game purchase flag is cleared once play resumes.
        assertFalse(GCanvas.isBuyPlaneInGame);
    }

    @Test
    public void e_touchKeysOfPlay() {
        // Each touch below hits an on-screen key; '#' works here because the wingmen were bought
        // in d_.
        Game.touch(610, 340);
        assertEquals("# switches the wingmen's formation", 1, Engine.gameRoleIndex);
        Game.touch(548, 328);
        // Without the super attack enabled, '*' only shows a notice, and a gift is then pending.
        assertEquals("*", "超级火力功能未开启", Game.closeInfo());
        assertTrue(RolePlane.isLiWu);
        Game.touch(552, 267);
        assertFalse("1 takes the gift", RolePlane.isLiWu);
        int bombs = RolePlane.bombIndex;
        Game.touch(489, 321);
        // Either outcome is accepted, since the number of bombs depends on what was picked up.
        if (bombs > 0) {
            assertEquals("0 drops a bomb", bombs - 1, RolePlane.bombIndex);
        } else {
            assertEquals("0 with no bombs offers them", 3, GCanvas.me.msg.PPIndex);
            Game.key(GCanvas.KEY_RS);
        }
        int x = Engine.gameRole[Engine.gameRoleIndex].getX();
        // The touch pad is held for 5 frames, which moves the plane left.
        GCanvas.me.pointerPressed(39, 272);
        Game.frames(5);
        GCanvas.me.pointerReleased(39, 272);
        assertTrue("the pad moves the plane", Engine.gameRole[Engine.gameRoleIndex].getX() < x);
    }

    @Test
    public void f_backToTheMainMenuThenRestart() {
        // LS opens the in-game menu, UP and OK choose the main-menu entry, and LS confirms it.
        Game.key(GCanvas.KEY_LS);
        Game.frames(7);
        Game.key(GCanvas.KEY_UP);
        Game.key(GCanvas.KEY_OK);
        Game.key(GCanvas.KEY_LS);
        Game.mainMenu();
        // Leaving to the main menu empties the plane list.
        assertEquals(0, Plane.vecPlane.size());
        Game.choose(3);
        Game.key(GCanvas.KEY_RS);
        assertEquals("about goes back to the main menu", GCanvas.ST_MENUBEFOR, GCanvas.gameStatus);
        Game.mainMenu();
        // Entry 1 asks before clearing data; RS cancels, and on the second try LS confirms and
        // starts again at rank 0 with only the first level open.
        Game.choose(1);
        assertEquals(GCanvas.ST_CLEANDATA, GCanvas.gameStatus);
        Game.key(GCanvas.KEY_RS);
        Game.mainMenu();
        Game.choose(1);
        Game.key(GCanvas.KEY_LS);
        Game.until(GCanvas.ST_MENU, 30);
        assertEquals(0, Engine.gameRank);
        assertFalse(GCanvas.isSave);
        assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, GCanvas.isChoose);
    }

    private static void takeOff() {
        Game.until(GCanvas.ST_PLAY, 30);
        // Waits up to 300 frames for take-off after play begins.
        for (int i = 0; i < 300 && !RolePlane.isRoleStart; i++) {
            Game.frames(1);
        }
        assertTrue(RolePlane.isRoleStart);
    }

    // Picks shop item n by touch (a first touch selects, a second chooses) and confirms the purchase.
    private static void buyInShop(int n) {
        Game.frames(6);
        Game.touchArea(25 + n);
        Game.touchArea(25 + n);
        // '5' confirms only when the purchase screen opened; an item already bought shows a notice
        // instead.
        if (GCanvas.gameStatus == GCanvas.ST_PP) {
            Game.key('5');
        }
    }
}
