import static org.junit.Assert.*;

import java.util.Hashtable;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The rules that play rests on: the draw queue's layer order and clip, what anchors and transforms do to a
// drawn region, the heading maths of aimed shots, the homing missiles of the super attack ('*'), bullets
// with an end distance, clearing effects, and the card shuffle.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {
    static final int BLUE = 0x0000ff, RED = 0xff0000, GREEN = 0x00ff00, SKIN = 0x6e6e6e;

    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        // The later tests load their own level, starting from the main menu.
        Game.toMainMenu();
    }

    // An AI program: a false IF takes the ELSE branch, a MOVE spreads over its frames, GOTO jumps, BREAK ends it.
    @Test
    public void aiProgramBranchesMovesAndEnds() {
        short[][] rows = { {255, 0}, {1, 100, 0, 1}, {254}, {1, 0, 40, 4}, {253}, {6, 7}, {1, 99, 99, 1}, {252} };
        Fly f = new Fly();
        f.setX(10);
        f.setY(10);
        GameAI ai = new GameAI();
        ai.gameMoveAI(f, rows[ai.getAIState()], rows);
        assertEquals("ELSE branch, a quarter of the move", 20, f.getY());
        // The move adds 40 over 4 calls, 10 each: y goes 10, 20, then 50 after three more calls.
        for (int i = 0; i < 3; i++) {
            ai.gameMoveAI(f, rows[ai.getAIState()], rows);
        }
        assertEquals(50, f.getY());
        ai.gameMoveAI(f, rows[ai.getAIState()], rows);
        assertEquals("the jumped-over move did not run", 10, f.getX());
        // A state equal to rows.length marks the program as ended.
        assertEquals("ended", rows.length, ai.getAIState());
    }

    // Layer beats call order, equal layers keep call order, a clip item cuts what follows it.
    @Test
    public void aQueueDrawsByLayerAndClips() {
        // Layers 9102 to 9105 decide the stacking. Within one layer, the later call is drawn over
        // the earlier one.
        Tools.addRect(10, 130, 20, 20, true, 0, RED, 9103);
        Tools.addRect(10, 130, 20, 20, true, 0, GREEN, 9102);
        Tools.addRect(40, 130, 20, 20, true, 0, RED, 9102);
        Tools.addRect(40, 130, 20, 20, true, 0, GREEN, 9102);
        Tools.addRect(70, 130, 40, 40, true, 0, GREEN, 9104);
        // The clip sits at layer 9104, so only the 9105 rect is cut to 80..89 x 140..149. The 9104
        // green shows around it.
        Tools.addClip(80, 140, 10, 10, 9104);
        Tools.addRect(70, 130, 40, 40, true, 0, RED, 9105);
        Game.frames(1);
        assertEquals("higher layer on top", RED, Game.pixel(15, 135));
        assertEquals("same layer: later call on top", GREEN, Game.pixel(45, 135));
        assertEquals("inside the clip", RED, Game.pixel(85, 145));
        assertEquals("outside the clip", GREEN, Game.pixel(75, 135));
    }

    // Region (190,10,20,20) of the skin 12/2 is opaque but for its bottom-right quarter (the window).
    // Centre, bottom-left and bottom-right anchors place the 20x20 box; trans 1/2/3 mirror the quarter.
    @Test
    public void bAnchorsAndFlipsPlaceARegion() {
        // The blue background at layer 9100 lies under the images at 9101 and shows through the
        // window.
        Tools.addRect(0, 0, 240, 100, true, 0, BLUE, 9100);
        Tools.addImage(12, 2, 60, 60, 190, 10, 20, 20, 4, 0, 9101);    // box 50..69 x 50..69
        Tools.addImage(12, 2, 110, 60, 190, 10, 20, 20, 4, 1, 9101);   // box 100..119, flipped left-right
        // Anchor 2 puts y 70 at the bottom edge, giving rows 50..69 with x 150 as the left edge.
        Tools.addImage(12, 2, 150, 70, 190, 10, 20, 20, 2, 2, 9101);   // box 150..169, flipped top-bottom
        // Anchor 8 puts 220,70 at the bottom-right corner, giving the box 200..219 x 50..69.
        Tools.addImage(12, 2, 220, 70, 190, 10, 20, 20, 8, 3, 9101);   // box 200..219, turned round
        Game.frames(1);
        int[][] hole = { { 64, 64 }, { 104, 64 }, { 164, 54 }, { 204, 54 } };
        for (int i = 0; i < hole.length; i++) {
            int x = hole[i][0], y = hole[i][1];
            // The comparison point lies 10 px into the other half of the box. For x 64, 64 % 50 =
            // 14 gives 54. For x 104, 104 % 50 = 4 gives 114.
            int mx = x % 50 < 10 ? x + 10 : x - 10, my = y < 60 ? y + 10 : y - 10;
            assertEquals("window quarter of box " + i, BLUE, Game.pixel(x, y));
            assertEquals("beside it " + i, SKIN, Game.pixel(mx, y));
            assertEquals("above/below it " + i, SKIN, Game.pixel(x, my));
            assertEquals("across " + i, SKIN, Game.pixel(mx, my));
        }
        assertEquals("left of the centred box", BLUE, Game.pixel(48, 55));
        assertEquals("below the bottom-anchored box", BLUE, Game.pixel(155, 71));
    }

    // Ship 2 in level 2 (no key lessons there), after take-off.
    @Test
    public void cAimedShotsFlyAtThePlayer() {
        // roleChooseId counts from 0, so 1 is the second ship.
        Engine.roleChooseId = 1;
        Engine.initRolePlane();
        Engine.gameRank = 1;
        Engine.isLoadMap = false;
        Engine.sourceManager((byte) 2, GCanvas.ST_PLAY);
        Game.until(GCanvas.ST_PLAY, 100);
        Game.frames(110);
        RolePlane r = Engine.gameRole[Engine.gameRoleIndex];
        int[][] from = { { 20, 40 }, { 220, 60 }, { 10, 250 }, { 200, 310 } };
        for (int i = 0; i < from.length; i++) {
            Shot.addShot(1, from[i][0], from[i][1], 0, 6);     // shot 6: enemy bullet aimed at the player (361)
            Bullet b = (Bullet) Bullet.vecEnemy.lastElement();
            Game.frames(8);
            // The cosine between the player's direction and the bullet's path must be within 0.002
            // of 1.
            double ax = r.getX() - from[i][0], ay = r.getY() - from[i][1];
            double bx = b.getX() - from[i][0], by = b.getY() - from[i][1];
            double len = Math.sqrt(bx * bx + by * by);
            assertTrue("bullet " + i + " moves", len > 10);
            assertEquals("bullet " + i + " heads at the player", 1.0, (ax * bx + ay * by) / len
                    / Math.sqrt(ax * ax + ay * ay), 0.002);
        }
    }

    // The super attack of ship 2 fires homing missiles (machine 147, shot angle 500) that close on their target.
    @Test
    public void dSuperAttackMissilesHomeOnEnemies() {
        // This relies on the level that cAimedShotsFlyAtThePlayer loaded still running, with its
        // enemies.
        assertTrue("enemies on screen", Plane.vecPlane.size() > 0);
        RolePlane.isZeroOk = true;
        RolePlane.nuqiValue = 15000;
        Game.key(GCanvas.KEY_STAR);
        assertEquals(1, RolePlane.bigStateSecond);
        Hashtable launch = new Hashtable();
        int checked = 0;
        for (int f = 0; f < 90; f++) {
            Game.frames(1);
            for (int k = 0; k < SuperBullet.vecSuper.size(); k++) {
                SuperBullet s = (SuperBullet) SuperBullet.vecSuper.elementAt(k);
                // Keyed by missile object, each missile's first position is kept. Direction is
                // checked only after it has moved 8 px or more, counting x and y together.
                int[] p = (int[]) launch.get(s);
                if (p == null) {
                    launch.put(s, new int[] { s.getX(), s.getY() });
                } else if (Math.abs(s.getX() - p[0]) + Math.abs(s.getY() - p[1]) >= 8) {
                    int dot = (s.getX() - p[0]) * (s.getDesX() - p[0]) + (s.getY() - p[1]) * (s.getDesY() - p[1]);
                    assertTrue("missile flies toward its target", dot > 0);
                    checked++;
                }
            }
        }
        assertTrue("missiles flew", checked > 0);
    }

    // A missile locked on the second plane still hits that plane after the first one leaves the list.
    @Test
    public void eAMissileKeepsItsTargetWhenAnEarlierPlaneLeaves() {
        Plane.vecPlane.removeAllElements();
        SuperBullet.vecSuper.removeAllElements();
        Plane[] p = new Plane[3];
        for (int i = 0; i < 3; i++) {
            p[i] = new Plane(1);
            p[i].setX(60 + 60 * i);
            p[i].setY(100);
            p[i].setW(30);
            p[i].setH(30);
            p[i].setHp(100);
            Plane.vecPlane.addElement(p[i]);
        }
        SuperBullet s = null;
        for (int i = 0; i < 2; i++) {                   // the first locks plane 0, the second plane 1
            s = new SuperBullet(0, 120, 300, 0, 0, 8, 8, 0, 1, 10, 10, 60, 10, 1, 0, 15, 1, 0, 0, 0, 0);
            s.lockTarget();
            SuperBullet.vecSuper.addElement(s);
        }
        assertEquals(1, s.getPlaneId());
        // Removing plane 0 shifts plane 1 to index 0 and plane 2 to index 1, the missile's old id.
        // The hit must follow the plane, not the index.
        Plane.vecPlane.removeElementAt(0);
        s.setX(s.getDesX());
        s.setY(s.getDesY());
        SuperBullet.checkSuperBullet();
        // 100 - 30 = 70: one missile hit on plane 1.
        assertEquals("its own target hit", 70, p[1].getHp());
        assertEquals("the plane now at its old index spared", 100, p[2].getHp());
        // Both lists are cleared so later tests start without these planes and missiles.
        Plane.vecPlane.removeAllElements();
        SuperBullet.vecSuper.removeAllElements();
    }

    // A bullet with an end distance (300 tenths of a pixel, as its speed) ends there and fires its follow-up shot.
    @Test
    public void fABulletEndsAtItsDistance() {
        SmBullet b = new SmBullet(1, 120, 100, 8, 8, 180, 40, 10, 10, 10, 10, 1, 0, 35, 1, 0, 300, 6, 0, 40, 0);
        int shots = Bullet.vecEnemy.size();
        for (int i = 0; i < 40 && b.getHp() > 0; i++) {
            b.run();
            b.paint();
        }
        assertTrue("ended", b.getHp() <= 0);
        // The bullet ends between 30 and 39 px past its start.
        assertTrue("after 30 px", b.getY() - 100 >= 30 && b.getY() - 100 < 40);
        assertTrue("follow-up shot", Bullet.vecEnemy.size() > shots);
    }

    // Clearing the default effects (-1) keeps a score number on the list, which carries no flag.
    @Test
    public void gClearingEffectsSkipsScoreNumbers() {
        Effect.EffectV.removeAllElements();
        // A score number sits on the list with type -99, which removeEff(-1) leaves in place.
        Effect.addEffectNum(100, 100, 50, 31, 31);
        Effect.addEffect(100, 100, 8, 0, 40);
        Effect.removeEff(-1);
        assertEquals(1, Effect.EffectV.size());
        assertEquals(-99, ((int[]) Effect.EffectV.elementAt(0))[Effect.EFT_TYPE]);
    }

    // The card shuffle can leave any card where it was, the first one too.
    @Test
    public void hTheShuffleCanLeaveTheFirstCardInPlace() {
        GCanvas.fanPaiNum = 3;
        boolean stays = false;
        for (int i = 0; i < 100 && !stays; i++) {
            // The array is reset on every try. 100 tries must show the first card staying in place
            // at least once.
            GCanvas.fanPaiOk = new byte[] { 5, 1, 2 };
            GCanvas.changeFanPai();
            stays = GCanvas.fanPaiOk[0] == 5;
        }
        assertTrue(stays);
    }
}
