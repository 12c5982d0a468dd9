import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// New game to the first level, playing the tutorial level, its end
// (rating, card flip, the level-pack gate), paid keys outside the tutorial, hits, and death.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
    @BeforeClass
    public static void start() throws Exception {
        // Runs once for the whole class; every test below reads and changes the same static engine
        // state.
        Game.start();
    }

    static RolePlane role() {
        // The controlled plane depends on gameRoleIndex, which '#' changes, so code that crosses a
        // formation switch fetches it again, as t2 does after the wingmen card.
        return Engine.gameRole[Engine.gameRoleIndex];
    }

    // presses key until the game shows status st
    static void pressUntil(int key, int st, int max) {
        // The status is checked before each press, so nothing is pressed if it already matches;
        // max only bounds the presses, and the assert catches a screen that never arrives.
        for (int i = 0; i < max && GCanvas.gameStatus != st; i++) {
            Game.key(key);
        }
        assertEquals("status", st, GCanvas.gameStatus);
    }

    /**
     * Set by frame() on any frame where the item list is non-empty, and read at the end of t2;
     * frames stepped with Game.frames directly do not update it.
     */
    static boolean itemsSeen;

    static void frame() {
        Game.frames(1);
        itemsSeen |= Item.vecItem.size() > 0;
    }

    // waits for the tutorial card of kind what and answers it with its key
    static void card(int what, int key) {
        // Waits up to 600 frames for a system image event in phase 2, and only then checks which
        // card it is and sends the key.
        for (int i = 0; i < 600 && !(GCanvas.systemEvent == GCanvas.SYS_IMGIN && GCanvas.isSysImg == 2); i++) {
            frame();
        }
        assertEquals("tutorial card", what, GCanvas.sysImgIn);
        Game.key(key);
        // After the answer, up to 30 more frames let the card event end so the caller resumes in
        // play.
        for (int i = 0; i < 30 && GCanvas.systemEvent == GCanvas.SYS_IMGIN; i++) {
            Game.frames(1);
        }
    }

    // closes the notice box with a key
    static void closeInfo() {
        // The OK key is sent only once infoTime reaches 3; afterwards frames run until no system
        // event is left, plus one extra frame.
        for (int i = 0; i < 20 && GCanvas.infoTime != 3; i++) {
            Game.frames(1);
        }
        Game.key(GCanvas.KEY_OK);
        for (int i = 0; i < 20 && GCanvas.systemEvent != GCanvas.SYS_NULL; i++) {
            Game.frames(1);
        }
        Game.frames(1);
    }

    // the purchase screen for item: confirm; the billing stand-in refuses; back where it came from
    static void refuse(int item, int back) {
        // Precondition: the caller has just opened the purchase screen for this item. A non-zero
        // PPData entry afterwards means the item is still unpaid.
        assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
        assertEquals(item, GCanvas.me.msg.PPIndex);
        Game.key(GCanvas.KEY_OK);
        closeInfo();
        assertEquals(back, GCanvas.gameStatus);
        assertTrue("still locked", Message.PPData[item] != 0);
    }

    static void waitStart() {
        for (int i = 0; i < 300 && !RolePlane.isRoleStart; i++) {
            Game.frames(1);
        }
        assertTrue("took off", RolePlane.isRoleStart);
    }

    static Vector liveEnemies() {
        Vector v = new Vector();
        for (int i = 0; i < Plane.vecPlane.size(); i++) {
            Plane p = (Plane) Plane.vecPlane.elementAt(i);
            // Only planes of non-zero type with positive hp and non-zero width count as live
            // enemies.
            if (p.getType() != 0 && p.getHp() > 0 && p.getW() != 0) {
                v.addElement(p);
            }
        }
        return v;
    }

    static byte[] saved() throws Exception {
        // Opens the game's record store without creating it, so this throws if nothing was saved;
        // the store is closed in finally even when the read fails.
        RecordStore rs = RecordStore.openRecordStore(Record.rmsName, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    // from the first screen, music off, through a new game into the first level
    static void newGame() {
        // Each pressUntil waits for the screen named beside it before the next key is sent.
        Game.toMainMenu();
        pressUntil(GCanvas.KEY_OK, GCanvas.ST_MENU, 50);        // new game: ship select
        pressUntil(GCanvas.KEY_OK, GCanvas.ST_MENUSUPER, 50);   // ship 0: the super-plane offer
        pressUntil(GCanvas.KEY_OK, GCanvas.ST_CG, 50);          // then the intro pictures
        Game.key(GCanvas.KEY_RS);                               // skipped
        Game.until(GCanvas.ST_PLAY, 50);
    }

    @Test
    public void t1_newGameGoesThroughShipSelectAndIntroToTheFirstLevel() {
        newGame();
        Game.frames(2);
        assertEquals(0, Engine.gameRank);
        assertEquals(0, Engine.roleChooseId);
        assertEquals(120, role().getX());                       // placed by the level's init event
        assertEquals(280, role().getY());
        // Integer division comes first: an hpMax of 150 gives 150 / 15 * 6 = 60.
        assertEquals(role().getHpMax() / 15 * 6, role().getHp());
    }

    @Test
    public void t2_theTutorialLevelPlays() {
        // Continues in the level t1 entered; the movement checks wait until take-off.
        waitStart();
        RolePlane r = role();
        int x = r.getX();
        // Pressing and releasing through the canvas holds the key for 4 frames instead of a single
        // tap.
        GCanvas.me.keyPressed(GCanvas.KEY_LEFT);
        Game.frames(4);
        GCanvas.me.keyReleased(GCanvas.KEY_LEFT);
        assertTrue("moves left", r.getX() < x);
        x = r.getX();
        GCanvas.me.keyPressed(GCanvas.KEY_RIGHT);
        Game.frames(4);
        GCanvas.me.keyReleased(GCanvas.KEY_RIGHT);
        assertTrue("moves right", r.getX() > x);
        assertTrue("fires by itself", Bullet.vecRole.size() > 0);

        // until the first tutorial card: every hit takes attack - define, every kill counts once
        int kills = RolePlane.jipoIndex, died = 0, hurt = 0;
        Plane last = null;
        // hp values are recorded before each frame and compared after it, for up to 400 frames or
        // until the first card appears.
        for (int f = 0; f < 400 && GCanvas.systemEvent != GCanvas.SYS_IMGIN; f++) {
            Vector v = liveEnemies();
            int[] hp = new int[v.size()];
            for (int i = 0; i < hp.length; i++) {
                hp[i] = ((Plane) v.elementAt(i)).getHp();
            }
            frame();
            for (int i = 0; i < hp.length; i++) {
                Plane p = (Plane) v.elementAt(i);
                if (p.getHp() <= 0) {
                    died++;
                    last = p;
                } else if (p.getHp() < hp[i]) {
                    // Damage must be a multiple of attack minus define; with attack 10 and define
                    // 3, a loss of 7 or 14 passes, the latter from two hits in one frame.
                    assertEquals(0, (hp[i] - p.getHp()) % (r.getAttack() - p.getDefine()));
                    hurt++;
                }
            }
        }
        assertTrue(hurt > 0 && died > 0);
        // jipoIndex rose by exactly the number of planes seen reaching hp 0, so no kill was
        // counted twice.
        assertEquals(kills + died, RolePlane.jipoIndex);
        int score = RolePlane.score;
        // A hit and death on a plane already at hp 0 must change neither the kill count nor the
        // score.
        r.injure(last);                                 // one more bullet on the wreck
        last.isDead(last);
        assertEquals(kills + died, RolePlane.jipoIndex);
        assertEquals(score, RolePlane.score);
        // Needs at least one live enemy at this point; elementAt(0) throws on an empty list.
        Plane e = (Plane) liveEnemies().elementAt(0);    // armour above the attack: still 1
        int hp = e.getHp();
        // With define above attack, the hit still removes exactly 1 hp; define is set to 0
        // afterwards.
        e.define = r.getAttack() + 5;
        r.injure(e);
        e.define = 0;
        assertEquals(hp - 1, e.getHp());

        int level = r.getMacFireId();
        card(1, '1');                                   // gift: top weapon level
        // Checked after the card so the gift is shown to raise the level to 6 from a lower one.
        assertTrue(level < 6);
        assertEquals(6, r.getMacFireId());
        int bombs = RolePlane.bombIndex;
        card(3, '0');                                   // bomb (the card gives one if there is none)
        // With 0 bombs the card grants one and it is used, leaving 0; with 2 bombs it leaves 1.
        assertEquals(Math.max(bombs, 1) - 1, RolePlane.bombIndex);
        boolean blast = false;
        // A player bullet of type 5 appearing within 10 frames is taken as the blast.
        for (int i = 0; i < 10 && !blast; i++) {
            Game.frames(1);
            for (int k = 0; k < Bullet.vecRole.size(); k++) {
                blast |= ((Fly) Bullet.vecRole.elementAt(k)).getType() == 5;
            }
        }
        assertTrue("bomb blast", blast);
        card(0, '#');                                   // wingmen fly in
        // The wingmen card switches the controlled plane to index 2; the '#' key below brings it
        // back to 0.
        assertEquals(2, Engine.gameRoleIndex);
        Game.frames(20);
        assertTrue(RolePlane.isSonOk);
        Game.key('#');                                  // '#' then switches formation
        assertEquals(0, Engine.gameRoleIndex);
        card(2, '*');                                   // super attack learnt; energy not full yet
        assertTrue(RolePlane.isZeroOk);
        // Energy is still below 15000 here, and no super attack has started (bigState 0).
        assertTrue(RolePlane.nuqiValue < 15000);
        assertEquals(1, GCanvas.planeInforId);
        assertTrue(GCanvas.planeInforIndex > 0);
        assertEquals(0, RolePlane.bigState);

        r = role();
        Game.frames(1);
        // One pixel is probed at the player's position, one at 22 left and 6 below it, and one at
        // the top of the HUD.
        assertEquals("player drawn", 0x50AA50, Game.pixel(r.getX(), r.getY()));
        assertEquals("wingman drawn", 0x50AA50, Game.pixel(r.getX() - 22, r.getY() + 6));
        assertEquals("HUD drawn", 0x965AAA, Game.pixel(120, 10));
        // hp still equals the t1 starting value after the whole tutorial.
        assertEquals("no damage in the tutorial", r.getHpMax() / 15 * 6, r.getHp());
        assertTrue("enemies drop items", itemsSeen);
    }

    @Test
    public void t3_theBossEndsTheLevelWithRatingAndCardFlip() throws Exception {
        Plane boss = null;
        // The first plane of type 4 found within 600 frames is taken as the boss.
        for (int i = 0; i < 600 && boss == null; i++) {
            Game.frames(1);
            for (int k = 0; k < Plane.vecPlane.size(); k++) {
                if (((Plane) Plane.vecPlane.elementAt(k)).getType() == 4) {
                    boss = (Plane) Plane.vecPlane.elementAt(k);
                }
            }
        }
        assertNotNull(boss);
        Game.frames(1);
        // The level script keeps an event pending while the boss is alive and clears it after the
        // boss dies.
        assertNotNull("the script waits for the boss", Plane.event);
        for (int i = 0; i < 1000 && boss.getHp() > 0; i++) {
            Game.frames(1);
        }
        Game.frames(2);
        assertNull(Plane.event);
        assertTrue("rating", RolePlane.pingJiaIndex >= 1);
        // The rating index goes from 1 to 2 before the rating value is read.
        for (int i = 0; i < 300 && RolePlane.pingJiaIndex < 2; i++) {
            Game.frames(1);
        }
        assertEquals(5, RolePlane.getPing());
        Game.until(GCanvas.ST_FANPAI, 200);
        // The card screen must reach fanPaiState 6 before OK picks a card.
        for (int i = 0; i < 300 && GCanvas.fanPaiState != 6; i++) {
            Game.frames(1);
        }
        Game.key(GCanvas.KEY_OK);
        // The area touched depends on whether 3 cards are dealt.
        Game.touchArea(GCanvas.fanPaiNum == 3 ? 16 : 19);   // another card, tapped while it turns: no change
        Game.until(GCanvas.ST_MENUSUPER, 100);           // the tutorial's card is a super-plane part
        assertEquals(1, GCanvas.isSuper[0]);
        // Byte 22 of the saved record holds the super-plane part won here.
        assertEquals("card saved", 1, saved()[22]);
        pressUntil(GCanvas.KEY_OK, GCanvas.ST_PP, 60);    // going on needs the level pack
        refuse(6, GCanvas.ST_MENUSUPER);
        assertEquals(0, Engine.gameRank);
        pressUntil(GCanvas.KEY_OK, GCanvas.ST_PP, 60);
        // The paid answer is enabled only for this one confirm, so later purchases, as in t4, are
        // refused again.
        Billing.testAnswerPaid = true;
        Game.key(GCanvas.KEY_OK);
        Billing.testAnswerPaid = false;
        closeInfo();
        // Waits until both conditions hold together: level 2 (rank 1) loaded and in play.
        for (int i = 0; i < 200 && !(Engine.gameRank == 1 && GCanvas.gameStatus == GCanvas.ST_PLAY); i++) {
            Game.frames(1);
        }
        assertEquals(1, Engine.gameRank);
        assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
    }

    @Test
    public void t4_paidKeysOutsideTheTutorialAskForAPurchase() {
        // Runs in level 2 after take-off, where these keys are paid features.
        waitStart();
        Game.key('#');
        refuse(1, GCanvas.ST_PLAY);
        assertFalse(RolePlane.isSonOk);
        Game.key('*');
        refuse(4, GCanvas.ST_PLAY);
        assertEquals(0, RolePlane.bigState);
        // Up to 5 bombs are spent, 46 frames apart; after that '0' with none left opens the
        // purchase of item 3.
        for (int i = 0; i < 5 && RolePlane.bombIndex > 0; i++) {     // bombs picked up are used first
            Game.key('0');
            Game.frames(46);
        }
        Game.key('0');
        refuse(3, GCanvas.ST_PLAY);
        assertEquals(0, RolePlane.bombIndex);
    }

    @Test
    public void t5_aHitCostsOneStepThenThePlayerBlinksUnhurt() {
        RolePlane r = role();
        int hp = r.getHp();
        // Waits up to 600 frames for the first change in hp.
        for (int i = 0; i < 600 && r.getHp() == hp; i++) {
            Game.frames(1);
        }
        // A hit removes hpMax / 15; an hpMax of 150 loses 10.
        assertEquals(r.getHpMax() / 15, hp - r.getHp());
        hp = r.getHp();
        // A second hit right after the first changes nothing while the player blinks.
        r.subMacFire();                                 // a second bullet at once
        assertEquals(hp, r.getHp());
        // The hp is checked on each frame while the injureTime counter runs down to 1.
        for (int k = r.injureTime; k > 1; k--) {
            Game.frames(1);
            assertEquals(hp, r.getHp());
        }
    }

    @Test
    public void t6_deathEndsTheRun() {
        boolean dead = false;
        // dead is recorded on any frame with hp at or below 0, because role() is fetched each
        // frame and the status only changes later.
        for (int i = 0; i < 2000 && GCanvas.gameStatus != GCanvas.ST_MENUBEFOR; i++) {
            Game.frames(1);
            dead |= role().getHp() <= 0;
        }
        assertTrue(dead);
        assertEquals(GCanvas.ST_MENUBEFOR, GCanvas.gameStatus);
        // Dying unloads the map and empties the plane list.
        assertFalse(Engine.isLoadMap);
        assertEquals(0, Plane.vecPlane.size());
    }
}
