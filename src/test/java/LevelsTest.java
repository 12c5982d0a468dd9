/*
 * Drives one whole campaign from a new game in a single loop that advances the game either by a
 * key or by one frame per pass, choosing the key from whatever screen is up. Info boxes, tutorial
 * cards and the buy, rating and card screens each get their key. On rank 1 one scripted shop visit
 * checks the paid armour, energy and super attack. After every pass, a rank change seen while
 * playing must be exactly one step up and already saved.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

// The long run: with the level pack paid, every passed level leads to the next one and is
// saved; after the last one the "all cleared" screen. On the way, the paid super attack fires and
// the paid endless energy fills the gauge again.
public class LevelsTest {
    /**
     * Indexed by GCanvas.sysImgIn: the key that dismisses tutorial card n.
     */
    static final int[] CARD_KEYS = { '#', '1', '*', '0' };

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
    }

    @Test
    public void everyLevelLeadsToTheNextAndTheLastEndsTheGame() throws Exception {
        PlayTest.newGame();
        // Set before the loop, so every purchase the run meets is answered as paid; the shop,
        // energy and super-attack checks rely on it.
        Billing.testAnswerPaid = true;
        int rank = 0;
        boolean bought = false;
        for (int f = 0; f < 20000 && GCanvas.gameStatus != GCanvas.ST_PASS_GAME; f++) {
            byte st = GCanvas.gameStatus;
            // Waits for infoTime 3, the point Game.closeInfo also waits for, so the key reaches a
            // box that has slid in.
            if (GCanvas.systemEvent == GCanvas.SYS_INFO && GCanvas.infoTime == 3) {
                Game.key(GCanvas.KEY_OK);                                // notices
            } else if (GCanvas.systemEvent == GCanvas.SYS_IMGIN && GCanvas.isSysImg == 2) {
                Game.key(CARD_KEYS[GCanvas.sysImgIn]);                   // tutorial cards
            } else if (st == GCanvas.ST_PP || st == GCanvas.ST_MENUSUPER || st == GCanvas.ST_FANPAI && GCanvas.fanPaiState == 6) {
                Game.key(GCanvas.KEY_OK);                                // buy, go on, take a card
            } else if (st == GCanvas.ST_PLAY && rank == 1 && !bought && RolePlane.isRoleStart && GCanvas.systemEvent == GCanvas.SYS_NULL) {
                bought = true;
                Game.key(GCanvas.KEY_RS);                                // shop: armour
                Game.frames(8);
                Game.key(GCanvas.KEY_DOWN);
                Game.key(GCanvas.KEY_DOWN);
                Game.key(GCanvas.KEY_OK);
                Game.key(GCanvas.KEY_OK);
                PlayTest.closeInfo();
                Game.frames(8);
                Game.key(GCanvas.KEY_RS);
                assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
                // The armour bought above must leave hp at its maximum.
                assertEquals(PlayTest.role().getHpMax(), PlayTest.role().getHp());
                Game.key('*');                                           // energy, then the super attack
                Game.key(GCanvas.KEY_OK);
                PlayTest.closeInfo();
                assertEquals(15000, RolePlane.nuqiValue);
                Game.key('*');
                assertEquals(1, RolePlane.bigState);
                Game.frames(60);
                assertEquals(2, RolePlane.bigState);
                assertTrue(RolePlane.nuqiValue < 15000);
                for (int i = 0; i < 100 && RolePlane.bigState != 0; i++) {
                    Game.frames(1);
                }
                // One more frame after bigState returns to 0 lets the endless energy refill the
                // gauge before the check.
                Game.frames(1);
                assertEquals("endless: full again", 15000, RolePlane.nuqiValue);
            } else {
                Game.frames(1);
            }
            if (GCanvas.gameStatus == GCanvas.ST_PLAY && Engine.gameRank != rank) {
                // Plus one means no level was skipped; slot 4 of the save must already hold the
                // new rank.
                assertEquals(rank + 1, Engine.gameRank);
                rank = Engine.gameRank;
                assertEquals("saved", rank, PlayTest.saved()[4]);
                assertEquals(1, GCanvas.isChoose[rank]);
            }
        }
        assertEquals(GCanvas.ST_PASS_GAME, GCanvas.gameStatus);
        assertEquals(9, rank);
        assertTrue(GCanvas.isPassAll);
        assertEquals("saved", 1, PlayTest.saved()[9]);
        // After the all-cleared screen the game goes back to the main menu by itself.
        Game.until(GCanvas.ST_MENUBEFOR, 100);
    }
}
