import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;
import java.util.Vector;
import org.junit.BeforeClass;
import org.junit.Test;

// The shipped data through the game's own loaders (db.pak, the packs, ai.dat, shot.dat, the scenes of
// ranks 0..9), and the script variables through Event/Script and Data's list fields.
public class DataTest {
    @BeforeClass
    public static void start() throws Exception {
        Game.start();
        Game.until(GCanvas.ST_ISSOUND, 200);
        Game.key(GCanvas.KEY_RS);
        Game.until(GCanvas.ST_OPEN, 100);
        Game.key(GCanvas.KEY_OK);                 // db.pak is read on the way to the plane demo
        Game.until(GCanvas.ST_SHOW, 100);
    }

    // Every id one table names is in the table it names; the ids the code names itself are there.
    @Test
    public void shippedTablesHoldTheIdsTheCodeNeeds() {
        // Machine 147 must exist and sit at index 147, not just somewhere in the table.
        assertTrue("machine 147 (super turret)", Data.machineAllData.length > 147);
        assertEquals(147, Data.machineAllData[147].getMachineID());
        for (int i = 0; i < Data.machineAllData.length; i++) {
            checkShot(Data.machineAllData[i].getMachineShotID());
            checkAi(Data.machineAllData[i].getAIData());
        }
        for (int k = 0; k < 3; k++) {
            for (int id = 0; id < 3; id++) {
                assertNotNull("role " + id + " of table " + k, Data.getRoleAllData(id, k));
            }
        }
        // These queue ids are named in the code itself, not in any table.
        int[] named = { 160, 162, 165 };
        for (int i = 0; i < named.length; i++) {
            assertNotNull("queue " + named[i], Data.getQueueData(named[i]));
        }
        for (int i = 0; i < Data.planeQueueAllData.length; i++) {
            QueueData q = Data.planeQueueAllData[i];
            int n = q.getQueuePlaneId().length;
            String s = "queue " + q.getQueueId();
            // A queue's lists are parallel, one entry per plane, so they must all be the same
            // length.
            assertTrue(s, n == q.getQueuePlaneType().length && n == q.getQueueX().length
                    && n == q.getQueueY().length && n == q.getQueueWaitTime().length && n == q.getQueueDeadID().length);
            for (int j = 0; j < n; j++) {
                EnemyAllData e = Data.getEnemyAllData(q.getQueuePlaneId()[j]);
                assertNotNull(s + " enemy", e);
                for (int m = 0; m < e.getMachineShotData().length; m++) {
                    assertNotNull(s + " enemy gun", e.getMachineShotData()[m]);
                }
                checkAi(e.getGameAIData());
                int dead = q.getQueueDeadID()[j];
                // A drop of -1 means no item.
                assertTrue(s + " drop", dead == -1 || dead < Data.itemAllData.length);
            }
        }
    }

    private static void checkShot(int id) {
        ShotAllData shot = null;
        for (int i = 0; i < Data.shotAllData.length; i++) {
            if (Data.shotAllData[i].getShotId() == id) {
                shot = Data.shotAllData[i];
            }
        }
        assertNotNull("shot " + id, shot);
        for (int j = 0; j < shot.getBulletId().length; j++) {
            BulletAllData b = Data.bulletAllData[shot.getBulletId()[j]];   // Shot indexes the table by id
            assertNotNull("bullet motion of shot " + id, Data.bulletMotionData[b.getBulletImgId()]);
            assertNotNull("bullet image of shot " + id, Tools.getImage(5, b.getBulletImgId()));
        }
    }

    private static void checkAi(short[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // -1 means no AI.
            assertTrue("AI " + ids[i], ids[i] == -1 || ids[i] < Data.aiAllData.length);
        }
    }

    // Each rank 0..9 has a scene: the init event places the player, the run list sends queues that
    // exist (one with a boss, type 4), waits for the boss and the rating, then names the next rank.
    @Test
    public void everyRankHasAPlayableScene() throws Exception {
        for (int r = 0; r < 10; r++) {
            Script.loadScript(r);
            assertNotNull("rank " + r + " run list", Script.eventIndex);
            assertEquals(r, Rank.rankID);
            assertNotNull(Data.mapAllData[Rank.imageID]);
            // Element [2] of an order is its opcode. The init event's first order must place the
            // player.
            assertEquals(Event.f_setRole, ((short[]) orders(Script.events[Script.initEventIndex]).elementAt(0))[2]);
            Event e = Script.events[Script.eventIndex[0]];
            Vector v = orders(e);
            boolean boss = false;
            String ops = "";
            for (int i = 0; i < v.size(); i++) {
                short[] o = (short[]) v.elementAt(i);
                if (o[2] == Event.f_initTeam) {
                    QueueData q = Data.getQueueData(e.getInt(o[3]));
                    assertNotNull("rank " + r + " queue", q);
                    assertTrue(e.getArray(o[4]).length >= 2);
                    for (int j = 0; j < q.getQueuePlaneType().length; j++) {
                        boss |= q.getQueuePlaneType()[j] == 4;
                    }
                }
                // Each opcode gets a leading space, so endsWith matches whole numbers: " 12"
                // cannot match inside " 112".
                ops += " " + o[2];
            }
            assertTrue("rank " + r + " boss", boss);
            assertTrue("rank " + r + ops, ops.endsWith(" " + Event.f_bossDead + " " + Event.f_setPingjia + " "
                    + Event.f_setRank));
            // The last order (setRank) names rank r + 1.
            assertEquals(r + 1, e.getInt(((short[]) v.lastElement())[3]));
        }
        Script.loadScript(99);                  // no such scene: nothing to run
        // With waitTime at 0, runScript runs at once instead of waiting out a delay.
        Event.waitTime = 0;
        Script.runScript();
    }

    // The plain orders of an event's block tree, in order.
    private static Vector orders(Event e) throws Exception {
        // vRoot is private, so the block tree is reached by reflection.
        java.lang.reflect.Field f = Event.class.getDeclaredField("vRoot");
        f.setAccessible(true);
        Vector out = new Vector();
        flatten((Vector) f.get(e), out);
        return out;
    }

    private static void flatten(Vector block, Vector out) {
        // Entries 0..2 of a block are not orders, so the walk starts at 3. Nested Vectors are
        // inner blocks.
        for (int i = 3; i < block.size(); i++) {
            Object o = block.elementAt(i);
            if (o instanceof Vector) {
                flatten((Vector) o, out);
            } else {
                out.addElement(o);
            }
        }
    }

    static final short IF = 0xff, ELSE = 0xf7, ENDIF = 0xfe, LOOP = 0xfd, ENDLOOP = 0xfc;

    static short ref(int i) {
        // Marks index i as a reference param. For example ref(4) = 0x4004, which reads exp[4]
        // "lv>=2&&lv<5" as a condition or "go"-style names for s_set.
        return (short) (0x4000 | i);
    }

    // A two-event scene built as Script.loadScript builds one. Event "setter" waits, then sets go and lv;
    // event "main" starts once go==1, takes the ELSE of "lv>=2&&lv<5", loops until an IF inside sets
    // stop, draws done from [lv, lv] through variable params, and completes with 7 (never runs again).
    @Test
    public void scriptVariablesDriveConditionsIfAndLoop() {
        // exp[0] and exp[1] are the conditions of main and setter. (0x8000 | 3) below is the named
        // variable exp[3] "lv", so s_random draws from 5..5 and sets done to 5.
        Script.exp = new String[] { "c expression,go==1", "c expression,1", "go", "lv", "lv>=2&&lv<5", "branch",
                "k", "k==1", "stop", "stop!=1", "done" };
        Script.bInt = new int[0];
        Script.array = new short[0][];
        Script.events = new Event[] {
            event(1, 1, new short[][] { { Event.s_wait, 3 }, { Event.s_set, ref(2), 1 }, { Event.s_set, ref(3), 5 },
                    { Event.s_complete, 1 } }),
            event(0, 0, new short[][] { { IF, ref(4) }, { Event.s_set, ref(5), 1 }, { ELSE }, { Event.s_set, ref(5), 2 },
                    { ENDIF }, { LOOP, ref(9) }, { IF, ref(7) }, { Event.s_set, ref(8), 1 }, { ENDIF },
                    { Event.s_set, ref(6), 1 }, { ENDLOOP }, { Event.s_random, ref(10), (short) (0x8000 | 3), (short) (0x8000 | 3) },
                    { Event.s_complete, 7 } }) };
        Script.eventIndex = new byte[] { 0, 1 };
        Script.initScriptVar();
        Event.waitTime = 0;
        Script.runScript();
        // setter waits 3 before setting go, so main's condition go==1 still fails on the first
        // run.
        assertFalse("main waits for go", Script.events[1].eventIsAlive);
        // Capped at 100 runs, so a script that never completes fails the assert instead of
        // hanging.
        for (int i = 0; i < 100 && Variable.scriptVar[0] == 0; i++) {
            Script.runScript();
        }
        // s_complete 7 writes 7 to scriptVar[sVar], and main's sVar is 0.
        assertEquals("main completed", 7, Variable.scriptVar[0]);
        assertEquals("setter completed", 1, Variable.scriptVar[1]);
        // lv is 5, so "lv>=2&&lv<5" is false and ELSE sets branch to 2. In the loop, the first
        // pass sees k==0 and sets k; the second sets stop, and "stop!=1" ends it.
        assertEquals("ELSE taken", 2, Variable.getIntValue("branch"));
        assertEquals("lv read through variable params", 5, Variable.getIntValue("done"));
        assertEquals("loop left through the inner IF", 1, Variable.getIntValue("stop"));
        Script.runScript();
        assertFalse("a completed event stays done", Script.events[1].eventIsAlive);
    }

    // An IF with no ENDIF parses as an empty block, and the orders after it stay in the event.
    @Test(timeout = 10000)
    public void anOpenerWithoutItsEndParsesAsAnEmptyBlock() throws Exception {
        Event e = new Event();
        e.init(new short[][] { { IF, ref(0) }, { Event.s_set, ref(1), 1 } });
        Vector v = orders(e);
        assertEquals(2, v.size());
        assertEquals(Event.s_set, ((short[]) v.elementAt(1))[2]);
    }

    // Two events each wait on a blood test of their own plane: the first plane's drop ends the first
    // event's step and lets it go on; the second event still waits.
    @Test
    public void eachBloodTestEndsItsOwnEventsStep() {
        Script.exp = new String[] { "c expression,1", "bloodA", "bloodB" };
        Script.bInt = new int[0];
        Script.array = new short[0][];
        Plane.vecPlane.removeAllElements();
        for (int i = 0; i < 2; i++) {
            Plane p = new Plane(1);
            p.setHp(100);
            Plane.vecPlane.addElement(p);
        }
        Event a = event(0, 0, new short[][] { { Event.f_testBlood, 0, 50, 0, 0 }, { Event.s_set, ref(1), 1 } });
        Event b = event(1, 0, new short[][] { { Event.f_testBlood, 1, 50, 0, 1 }, { Event.s_set, ref(2), 1 } });
        Script.initScriptVar();
        // The first run is made with both planes at 100, so both events start waiting.
        a.run();
        b.run();
        ((Plane) Plane.vecPlane.elementAt(0)).setHp(10);
        for (int i = 0; i < 3; i++) {
            a.run();
            b.run();
        }
        // Plane.vecPlane is shared, so it is emptied for the tests that follow.
        Plane.vecPlane.removeAllElements();
        assertEquals("first event went on", 1, Variable.getIntValue("bloodA"));
        assertEquals("second event still waits", 0, Variable.getIntValue("bloodB"));
    }

    private static Event event(int sVar, int cond, short[][] orders) {
        Event e = new Event();
        // prop[1] is the event's completion slot in scriptVar, and prop[2] is the reference to its
        // start condition.
        e.prop = new short[] { 1, (short) sVar, ref(cond), 0 };
        e.init(orders);
        e.dataType = 0;
        e.endInit();
        return e;
    }

    // Data's list fields: "-40,40" gives both values; an empty field ("-40,,40") is kept as a field, so
    // the loader stops at it rather than loading a shorter, shifted list.
    @Test
    public void listFieldsKeepAnEmptyField() throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(b);
        // The record count comes first, then per record a short id and its UTF fields.
        out.writeShort(2);
        // Row 2 has only three fields, and its X list "-40,,40" holds an empty field.
        String[][] rows = { { "1,1", "1,4", "-40,40", "0,-20", "0,30", "-1,2" }, { "1,1,1", "1,1,1", "-40,,40" } };
        for (int i = 0; i < rows.length; i++) {
            out.writeShort(7 + i);
            for (int j = 0; j < rows[i].length; j++) {
                out.writeUTF(rows[i][j]);
            }
        }
        try {
            Data.initQueue(new DataInputStream(new ByteArrayInputStream(b.toByteArray())));
            QueueData q = Data.getQueueData(7);
            assertArrayEquals(new short[] { -40, 40 }, q.getQueueX());
            assertArrayEquals(new short[] { -1, 2 }, q.getQueueDeadID());
            assertArrayEquals(new byte[] { 1, 4 }, q.getQueuePlaneType());
            // Queue 8 still loads, but its X list is null instead of a shifted [-40, 40].
            assertNull(Data.getQueueData(8).getQueueX());
        } finally {
            // Reloads the shipped tables, since initQueue replaced them for every later test in
            // this JVM.
            Data.loadDB();
        }
    }
}
