/*
 * Holds the game's static configuration tables (roles, enemies, fire points, planes, machines,
 * shots, bullets, map elements, AI, bombs, plane queues, ranks, items) and the sprite, effect,
 * bullet and head animation data. Each table can be filled from values written in code by an init*
 * method without parameters, or read from the db.pak pack by loadDB, which hands the stream to the
 * matching init* reader; whichever runs last owns the static array. The pack loaders all share one
 * header state: openPack fills files and offsetArray, the loader walks the entries with them, and
 * then clears both. Because of that shared state, pack reads must not interleave. The get* helpers
 * do a linear id search over the loaded tables.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Data{

    public static final byte PERFRAME = 24;
    /**
     * Most built-in sizes come from this value by integer arithmetic. For example TILESIZE * 5 / 4
     * = 30, TILESIZE * 2 / 3 = 16 and TILESIZE * 4 / 3 = 32. Several results are cast to byte, so
     * if this value grows, some of them could pass 127 and wrap.
     */
    public static final byte TILESIZE = 24;
    /**
     * 角色坐标
     */
    public static final byte POS_X = 0;
    public static final byte POS_Y = 1;

    //绘图优先级
    public static final byte LEV_MAP = 0;//地图
    public static final byte LEV_MAPON = 3;//地图ON
    public static final byte LEV_FIRE = 5;//关卡开火类
    public static final byte LEV_ENEMY = 10;//敌人
    public static final byte LEV_ROLEBULLET = 15;//角色子弹
    public static final byte LEV_BULLETGUANG = 20;//角色子弹光效
    /**
     * These three levels are derived, not fixed: LEV_SON = 25, LEV_ROLE = 30 and LEV_ENEMYBULLET =
     * 35. Together they sit between LEV_BULLETGUANG (20) and LEV_EFFECT (40). Changing
     * LEV_BULLETGUANG moves all three and can reorder them against the fixed levels.
     */
    public static final byte LEV_SON = LEV_BULLETGUANG + 5;//角色子对象（子弹、子弹光效等）
    public static final byte LEV_ROLE = LEV_SON + 5;//角色
    public static final byte LEV_ENEMYBULLET = LEV_BULLETGUANG + 15;//敌人子弹
    public static final byte LEV_EFFECT = 40;//效果
    public static final byte LEV_ITEM = 45;//道具

    public static final byte LEV_UI = 100;//UI
    public static final byte LEV_TALK = 120;//TALK
    /**
     * 角色配置表
     */
    public static RoleAllData gameRoleData[];
    /**
     * No built-in initializer fills these two tables. They are set only when loadDB meets the
     * "92_role2" or "93_role3" entry, and they stay null otherwise.
     */
    public static RoleAllData gameRoleData2[];
    public static RoleAllData gameRoleData3[];
    /**
     * 敌方配置表
     */
    public static EnemyAllData gameEnemyData[];
    /**
     * 关卡开火物体数据
     */
    public static FireAllData fireAllData[];
    /**
     * 飞机参数表
     */
    public static PlaneData planeData[];
    /**
     * 机关参数表
     */
    public static MachineAllData machineAllData[];
    /**
     * 射击配置表
     */
    public static ShotAllData shotAllData[];
    /**
     * 子弹表
     */
    public static BulletAllData bulletAllData[];
    /**
     * 地图元素表
     */
    public static MapAllData mapAllData[];
    /**
     * 人工智能表
     */
    public static AIAllData aiAllData[];
    /**
     * 爆炸类
     */
    public static BombAllData bombAllData[];
    /**
     * 飞机队列
     */
    public static QueueData planeQueueAllData[];
    /**
     * 排行榜数据
     */
    public static RankAllData rankAllData[];
    /**
     * 道具数据
     */
    public static ItemAllData itemAllData[];
    /**
     * 配置角色
     */
    public static void initRoleAllData() {
        // A single built-in role with id 0, sized 30 by 18 (24*5/4 and 24*3/4). A later loadDB
        // that reads "6_role" replaces the whole array.
        gameRoleData = new RoleAllData[1];
        gameRoleData[0] = new RoleAllData((byte)0, (byte)0, TILESIZE * 5 / 4, TILESIZE * 3 / 4, 25, 15, 55, 50, (byte)0, new short[]{0}, new short[]{0, 1}, new short[]{0});
    }

    /**
     * tableIndex 0 selects gameRoleData and 1 selects gameRoleData2. Any other value,
     * including negatives, selects gameRoleData3. The search is linear on getId(), so with
     * duplicate ids the first match wins, and an id that is not found returns null.
     */
    public static RoleAllData getRoleAllData(int id, int tableIndex) {
        RoleAllData[] table;
        table = tableIndex == 0 ? gameRoleData : (tableIndex == 1 ? gameRoleData2 : gameRoleData3);
        // The selected table must already be loaded. If it was never assigned, table is null and
        // table.length throws NullPointerException before any search runs.
        for (int i = 0; i < table.length; i++) {
            if (table[i].getId() == id) {
                return table[i];
            }
        }
        return null;
    }
    /**
     * 配置敌人
     */
    public static void initEnemyAllData() {
        // A single built-in enemy with id 0. The "7_enemy" entry of db.pak replaces the whole
        // array.
        gameEnemyData = new EnemyAllData[1];
        gameEnemyData[0] = new EnemyAllData((byte)0, (byte)3, 25, 20, (byte)1, new short[]{3}, new short[]{0}, new short[]{0}, new short[]{0}, new short[]{0});
    }
    /**
     * 配置开火物体数据
     */
    public static void initFireAllData() {
        fireAllData = new FireAllData[2];
        // Both entries are identical. 24*2/3 gives 16, and 24*5/8 gives 15, which is negated
        // before the short cast, so the arguments are 0, 16, 0, -15, 15.
        fireAllData[0] = new FireAllData((byte)0, (byte)(TILESIZE * 2 / 3), (short)0, (short) - (TILESIZE * 5 / 8), (short)(TILESIZE * 5 / 8));
        fireAllData[1] = new FireAllData((byte)0, (byte)(TILESIZE * 2 / 3), (short)0, (short) - (TILESIZE * 5 / 8), (short)(TILESIZE * 5 / 8));
    }

    /**
     * Same search rules as getRoleAllData. The first entry whose getId() matches is returned, and
     * null if none matches. A table never set throws NullPointerException.
     */
    public static EnemyAllData getEnemyAllData(int id) {
        for (int i = 0; i < gameEnemyData.length; i++) {
            if (gameEnemyData[i].getId() == id) {
                return gameEnemyData[i];
            }
        }
        return null;
    }
    /**
     * 配置飞机参数
     */
    public static void initPlaneData() {
        // Two built-in plane parameter sets with ids 0 and 1. They differ only in the third
        // argument (280 against 50). The "2_wuli" entry in db.pak replaces them.
        planeData = new PlaneData[2];
        planeData[0] = new PlaneData(0, 120, 280, 100, 10, 10, (byte)5, (byte)5);
        planeData[1] = new PlaneData(1, 120, 50, 100, 10, 10, (byte)5, (byte)5);
    }
    /**
     * 配置机关参数
     */
    public static void initMachineAllData() {
        machineAllData = new MachineAllData[1];
        machineAllData[0] = new MachineAllData((short)0, (short)0, -5, (short)0, (byte)0, (byte)0, (short)0, (short)10, (byte) - 1, (byte)10, new short[]{ -1});
    }
    /**
     * 射击配置表
     */
    public static void initShotAllData() {
        // One ShotAllData per row of ShotScript.shotScript, and the shot id is the row index i.
        // Each row is a list of bullet records, and each record must hold at least 11 values,
        // since index 10 is read.
        shotAllData = new ShotAllData[ShotScript.shotScript.length];
        for (int i = 0; i < ShotScript.shotScript.length; i++) {

            // Ten parallel arrays, one slot per record, so index j of every array describes the
            // same bullet of this shot.
            short[] id = new short[ShotScript.shotScript[i].length];
            short[] x = new short[ShotScript.shotScript[i].length];
            short[] y = new short[ShotScript.shotScript[i].length];
            short[] angle = new short[ShotScript.shotScript[i].length];
            short[] speed = new short[ShotScript.shotScript[i].length];
            byte[] delayTime = new byte[ShotScript.shotScript[i].length];
            byte[] maxTime = new byte[ShotScript.shotScript[i].length];
            short[] addSpeed = new short[ShotScript.shotScript[i].length];
            short[] addSpeedMax = new short[ShotScript.shotScript[i].length];
            byte[] isRoleX = new byte[ShotScript.shotScript[i].length];
            for (int j = 0; j < ShotScript.shotScript[i].length; j++) {
                // Column 0 of a record is not read here; columns 1 to 10 map in order onto the ten
                // arrays. The delay, max-time and isRoleX columns are narrowed to byte, so a
                // script value of 200 would be stored as -56.
                id[j] = ShotScript.shotScript[i][j][1];
                x[j] = ShotScript.shotScript[i][j][2];
                y[j] = ShotScript.shotScript[i][j][3];
                angle[j] = ShotScript.shotScript[i][j][4];
                speed[j] = ShotScript.shotScript[i][j][5];
                delayTime[j] = (byte) ShotScript.shotScript[i][j][6];
                maxTime[j] = (byte) ShotScript.shotScript[i][j][7];
                addSpeed[j] = ShotScript.shotScript[i][j][8];
                addSpeedMax[j] = ShotScript.shotScript[i][j][9];
                isRoleX[j] = (byte) ShotScript.shotScript[i][j][10];
            }
            shotAllData[i] = new ShotAllData(i, id, x, y, angle, speed, delayTime, maxTime, addSpeed, addSpeedMax, isRoleX);
        }
    }
    /**
     * 子弹表
     */
    public static void initBulletAllData() {
        // Nine built-in bullet definitions, each id equal to its slot. The "1_bullet" entry of
        // db.pak replaces this array with one of the file's own length.
        bulletAllData = new BulletAllData[9];
        bulletAllData[0] = new BulletAllData(0, (byte)0, (byte)0, (short)0, (short)0, (short)15, (short)19, (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[1] = new BulletAllData(1, (byte)1, (byte)1, (short)0, (short)0, (short)10, (short)20, (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[2] = new BulletAllData(2, (byte)2, (byte)1, (short)0, (short)0, (short)15, (short)14, (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[3] = new BulletAllData(3, (byte)3, (byte)1, (short)0, (short)0, (short)10, (short)10, (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[4] = new BulletAllData(4, (byte)4, (byte)1, (short)0, (short)0, (short)31, (short)(TILESIZE * 4 / 3), (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[5] = new BulletAllData(5, (byte)5, (byte)1, (short)0, (short)0, (short)9, (short)9, (byte)0, (short)(-10), (short)0, (short)10, (byte)0);
        bulletAllData[6] = new BulletAllData(6, (byte)6, (byte)1, (short)0, (short)0, (short)24, (short)240, (byte)0, (short)0, (short)0, (short)10, (byte)0);
        bulletAllData[7] = new BulletAllData(7, (byte)7, (byte)0, (short)0, (short)0, (short)126, (short)106, (byte)0, (short)0, (short)0, (short)9, (byte)0);
        // Entry 8 reuses image 4 and the 31 by 32 size of entry 4, but it uses a longer
        // constructor with three trailing byte values (10, 120, 0) in place of the single trailing
        // 0.
        bulletAllData[8] = new BulletAllData(8, (byte)4, (byte)1, (short)0, (short)0, (short)31, (short)(TILESIZE * 4 / 3), (byte)0, (short)(-10), (short)0, (short)10, (byte)10, (byte)(TILESIZE * 5), (byte)0);
    }
    /**
     * 地图元素表
     */
    public static void initMapAllData() {
        mapAllData = new MapAllData[6];
        // In (short)0 * TILESIZE the cast binds only to the 0, so the product is an int 0.
        // Likewise (short)10 * TILESIZE is 240. The entries differ in the eighth and tenth
        // arguments, and entry 3 also uses a height of 177.
        mapAllData[0] = new MapAllData((short)0 * TILESIZE, (short)0, (short)0, (short)0, (short)10 * TILESIZE, (short)10 * TILESIZE, (byte)0, (byte)3, MapAllData.MAP_MOVEDOWN, (byte)0, (short)0, (byte)0, (byte)10);
        mapAllData[1] = new MapAllData((short)0 * TILESIZE, (short)0, (short)0, (short)0, (short)10 * TILESIZE, (short)10 * TILESIZE, (byte)0, (byte)3, MapAllData.MAP_MOVEDOWN, (byte)3, (short)0, (byte)0, (byte)10);
        mapAllData[2] = new MapAllData((short)0 * TILESIZE, (short)0, (short)0, (short)0, (short)10 * TILESIZE, (short)10 * TILESIZE, (byte)0, (byte)3, MapAllData.MAP_MOVEDOWN, (byte)7, (short)0, (byte)0, (byte)10);
        mapAllData[3] = new MapAllData((short)0 * TILESIZE, (short)0, (short)0, (short)0, (short)10 * TILESIZE, (short)177, (byte)0, (byte)1, MapAllData.MAP_MOVEDOWN, (byte)14, (short)0, (byte)0, (byte)10);
        mapAllData[4] = new MapAllData((short)0 * TILESIZE, (short)0, (short)0, (short)0, (short)10 * TILESIZE, (short)10 * TILESIZE, (byte)0, (byte)1, MapAllData.MAP_MOVEDOWN, (byte)9, (short)0, (byte)0, (byte)10);
    }
    /**
     * 配置AI
     */
    public static void initAIAllData() {
        // Prints the number of AI script rows before building the table.
        System.out.println(new StringBuffer().append("aaaaaaaaaaa:").append(AiScript.aiScript.length).toString());
        // One AIAllData per row of AiScript.aiScript. The id is the row index, and the row itself
        // is passed to the constructor.
        aiAllData = new AIAllData[AiScript.aiScript.length];
        for (int i = 0; i < AiScript.aiScript.length; i++) {
            aiAllData[i] = new AIAllData(i, AiScript.aiScript[i]);
        }
    }
    /**
     * 配置爆炸类
     */
    public static void initBombAllData() {
        bombAllData = new BombAllData[1];
        // One bomb made of six parallel entries, all using bullet id 7. Index k pairs X[k], Y[k]
        // and time[k], giving (80,280) and (160,280) at time 3, (80,180) and (160,180) at 7, and
        // (80,80) and (160,80) at 12.
        bombAllData[0] = new BombAllData(0, new short[]{7, 7, 7, 7, 7, 7}, new short[]{80, 160, 80, 160, 80, 160}, new short[]{280, 280, 180, 180, 80, 80}, new short[]{3, 3, 7, 7, 12, 12});
    }
    /**
     * 配置飞机队列
     */
    public static void initPlaneQueueAllData() {
        planeQueueAllData = new QueueData[1];
        // One queue of five planes, all with plane id 0 and type 1. Each starts 30 further back
        // than the last, from (0,0) to (-120,-120); the wait-time and dead-id arrays are empty.
        planeQueueAllData[0] = new QueueData(0, new short[]{0, 0, 0, 0, 0}, new byte[]{1, 1, 1, 1, 1}, new short[]{0, -30, -60, -90, -120}, new short[]{0, -30, -60, -90, -120}, new short[0], new short[0]);
    }

    /**
     * Searches by getQueueId() with the same rules: first match wins and null is returned when
     * absent.
     */
    public static QueueData getQueueData(int id) {
        for (int i = 0; i < planeQueueAllData.length; i++) {
            if (planeQueueAllData[i].getQueueId() == id) {
                return planeQueueAllData[i];
            }
        }
        return null;
    }
    /**
     * 配置排行榜数据
     */
    public static void initRankAllData() {
        rankAllData = new RankAllData[1];
        // 24*5 = 120 and 24*5/4 = 30 are passed as the second and third values.
        rankAllData[0] = new RankAllData((short)0, (short)(TILESIZE * 5), (short)(TILESIZE * 5 / 4), (short)0);
    }
    /**
     * 配置道具数据
     */
    public static void initItemAllData() {
        itemAllData = new ItemAllData[2];
        // Item 0 gets 24*3/2 = 36. For item 1, 24*5/7 is 120/7, which truncates to 17.
        itemAllData[0] = new ItemAllData((byte)0, (byte)6, (byte)1, (short)0, (short)25, (short)(TILESIZE * 3 / 2), (short)0, (short)2);
        itemAllData[1] = new ItemAllData((byte)1, (byte)7, (byte)1, (short)0, (short)14, (short)(TILESIZE * 5 / 7), (short)0, (short)2);
    }
    /**
     * 释放数据
     * @param obj Object[] 
     */
    private static void freeData(Object[] obj) {
        // Accepts a table that was never loaded, so the free methods can run before any load.
        if (obj == null) {
            return;
        }
        // Only the elements are cleared; the outer array stays assigned. The loaders therefore see
        // a non-null table, skip reallocation and refill it in place with its old length, so later
        // packs must not use a name at or above that length.
        for (int i = 0; i < obj.length; i++) {
            obj[i] = null;
        }
    }

    /**
     * Drops the per-sprite data. A later loadSpriteData refills the same outer arrays.
     */
    static void freeSpriteData() {
        freeData(spriteClipData);
        freeData(spriteFrameData);
        freeData(spriteMotionData);
    }

    /**
     * Same for effect data. Bullet and head data have no free method here.
     */
    static void freeEffectData() {
        freeData(effectClipData);
        freeData(effectFrameData);
        freeData(effectMotionData);
    }

    static void loadSpriteData() {
        DataInputStream is = Tools.openFile("/data/sprite.pak");

        try {
            // Reads the pack header into files and offsetArray. The stream is left at the first
            // byte of entry data, which is position 0 for the entry offsets.
            openPack(is);
            // Allocates only on the first load. The size is the largest numeric entry name plus
            // one, so names "0", "3" and "7" give 8 slots, and slots with no entry stay null.
            if (spriteClipData == null) {
                int len = getPackLen(files);
                spriteClipData = new byte[len][][];
                spriteFrameData = new byte[len][][];
                spriteMotionData = new byte[len][][][];
            }
            // Requests every id from 0 to length-1. strOrder then returns the header positions of
            // all entries with those names, sorted in pack order.
            String[] sprite = new String[spriteClipData.length];
            for (int i = 0; i < sprite.length; i++) {
                sprite[i] = new StringBuffer().append(i).append("").toString();
            }
            int[] oIndex = strOrder(files, sprite);
            int skip = 0;
            for (int i = 0; i < oIndex.length; i++) {
                int index = oIndex[i];
                int pos = Integer.parseInt(files[index]);
                // offsetArray holds cumulative end offsets, so an entry starts where the one
                // before it ends, and entry 0 starts at 0.
                int offset = (index == 0 ? 0 : offsetArray[index - 1]);

                // skip is the end of the last entry read, so the difference is the gap up to the
                // next wanted entry. With offsets {100,250,400} and wanted [0,2]: skip 0 bytes,
                // read, skip=100; then start 250, skip 150, read, skip=400. This relies on
                // getSpecialData consuming exactly one entry and on the ascending order keeping
                // the gap non-negative.
                is.skipBytes(offset - skip);
                Object[] obj = getSpecialData(is);
                // The slot comes from the entry's numeric name, not its position in the pack.
                spriteClipData[pos] = (byte[][]) obj[DATA_CLIP];
                spriteFrameData[pos] = (byte[][]) obj[DATA_FRAME];
                spriteMotionData[pos] = (byte[][][]) obj[DATA_MOTION];
                skip = offsetArray[index];
            }
            is.close();
        } catch (Exception ex) {
            System.out.println("read sprite.pak error!");
            ex.printStackTrace();
        }

        // Header state is cleared after every pack read, success or failure. Any later use of
        // files needs a new openPack.
        files = null;
        offsetArray = null;
    }

    static void loadEffData() {
        DataInputStream is = Tools.openFile("/data/effect.pak");
        try {
            openPack(is);
            if (effectClipData == null) {
                int len = getPackLen(files);
                effectClipData = new byte[len][][];
                effectFrameData = new byte[len][][];
                effectMotionData = new byte[len][][][];
            }
            // Unlike loadSpriteData, entries are read back to back in header order with no
            // skipping. Each entry must directly follow the last and be fully consumed. Any
            // exception ends the load silently.
            for (int i = 0; i < files.length; i++) {
                Object[] obj = getSpecialData(is);
                int index = Integer.parseInt(files[i]);
                effectClipData[index] = (byte[][]) obj[DATA_CLIP];
                effectFrameData[index] = (byte[][]) obj[DATA_FRAME];
                effectMotionData[index] = (byte[][][]) obj[DATA_MOTION];
            }
            is.close();
        } catch (Exception ex) {}

        files = null;
        offsetArray = null;
    }

    static void loadBulletData() {
        // Same pattern as loadEffData, filling the bullet animation tables from bullet.pak.
        DataInputStream is = Tools.openFile("/data/bullet.pak");
        try {
            openPack(is);
            if (bulletClipData == null) {
                int len = getPackLen(files);
                bulletClipData = new byte[len][][];
                bulletFrameData = new byte[len][][];
                bulletMotionData = new byte[len][][][];
            }
            for (int i = 0; i < files.length; i++) {
                Object[] obj = getSpecialData(is);
                int index = Integer.parseInt(files[i]);
                bulletClipData[index] = (byte[][]) obj[DATA_CLIP];
                bulletFrameData[index] = (byte[][]) obj[DATA_FRAME];
                bulletMotionData[index] = (byte[][][]) obj[DATA_MOTION];
            }
            is.close();
        } catch (Exception ex) {}

        files = null;
        offsetArray = null;
    }

    /**
     * Loads only the head entries whose numeric names appear in sprite. The others are stepped
     * over with the same offset and skip arithmetic as loadSpriteData, and every name in sprite
     * must parse as an int.
     */
    static void loadHeadData(String[] sprite) {
        DataInputStream is = Tools.openFile("/data/head.pak");
        try {
            openPack(is);
            if (headClipData == null) {
                int len = getPackLen(files);
                headClipData = new byte[len][][];
                headFrameData = new byte[len][][];
                headMotionData = new byte[len][][][];
            }
            int[] oIndex = strOrder(files, sprite);
            int skip = 0;
            for (int i = 0; i < oIndex.length; i++) {
                int index = oIndex[i];
                int pos = Integer.parseInt(files[index]);
                int offset = (index == 0 ? 0 : offsetArray[index - 1]);

                is.skipBytes(offset - skip);
                Object[] obj = getSpecialData(is);
                headClipData[pos] = (byte[][]) obj[DATA_CLIP];
                headFrameData[pos] = (byte[][]) obj[DATA_FRAME];
                headMotionData[pos] = (byte[][][]) obj[DATA_MOTION];
                skip = offsetArray[index];
            }
            is.close();
        } catch (Exception ex) {
        }

        //文件头信息，不用了，垃圾回收
        files = null;
        offsetArray = null;
    }

    static void loadDB() {
        DataInputStream is = Tools.openFile("/data/db.pak");
        try {
            openPack(is);
            // Each recognized name passes the stream to a reader that continues from the current
            // position. Each reader must consume exactly its entry, or every later entry is read
            // from the wrong place.
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals("1_bullet")) {
                    initBullet(is);
                } else if (files[i].equals("2_wuli")) {
                    initPlaneData(is);
                } else if (files[i].equals("4_machine")) {
                    initMachine(is);
                } else if (files[i].equals("5_fire")) {
                    initFire(is);
                } else if (files[i].equals("6_role")) {
                    initRole(is);
                } else if (files[i].equals("7_enemy")) {
                    initEnemy(is);
                } else if (files[i].equals("8_bomb")) {
                    initBomb(is);
                } else if (files[i].equals("9_queue")) {
                    initQueue(is);
                } else if (files[i].equals("91_item")) {
                    initItem(is);
                } else if (files[i].equals("92_role2")) {
                    initRole2(is);
                } else if (files[i].equals("93_role3")) {
                    initRole3(is);
                } else {
                    // An unrecognized entry is skipped by its length, its end offset minus the
                    // previous end. For offsets {40,90}, an unknown entry 1 skips 50 bytes.
                    int offset = (i == 0 ? 0 : offsetArray[i - 1]);
                    is.skipBytes(offsetArray[i] - offset);
                }
            }
            // An exception ends the loop, so tables read before it are replaced and the rest keep
            // their earlier contents.
            is.close();
        } catch (Exception ex) {
        }
        //文件头信息，不用了，垃圾回收
        files = null;
        offsetArray = null;
    }

    /**
     * Entry layout: a short count, then per bullet the id (short), image (byte), w and h (short),
     * shot-end id (short, narrowed to byte), end distance (short), mirror flag (byte) and isDis
     * (byte). That is 13 bytes per bullet.
     */
    static void initBullet(DataInputStream dis) {
        try {
            short len = dis.readShort();
            // A negative count throws before the assignment, leaving the old table. A failure
            // inside the loop leaves the new table with null slots from that bullet on.
            bulletAllData = new BulletAllData[len];
            for (int i = 0; i < bulletAllData.length; i++) {
                bulletAllData[i] = new BulletAllData();
                bulletAllData[i].setBulletId(dis.readShort());
                bulletAllData[i].setBulletImgId(dis.readByte());
                bulletAllData[i].setW(dis.readShort());
                bulletAllData[i].setH(dis.readShort());
                bulletAllData[i].setShotEndId((byte) dis.readShort());
                bulletAllData[i].setShotEndDistance(dis.readShort());
                bulletAllData[i].setBulletIsMirror(dis.readByte());
                bulletAllData[i].setIsDis(dis.readByte());
                
                // The draw level is not stored in the pack; every bullet read here is set to 10.
                bulletAllData[i].setBulletDrawLevel((byte) 10);
            }
        } catch (Exception e) {
            System.out.println("bullet data error!");
        }
    }

    /**
     * Layout: a short count, then per shot an id byte and six length-prefixed text lists: bullet
     * ids, X, Y, angle, speed and max time.
     */
    static void initShot(DataInputStream dis) {
        // Declared outside the loop so the error message can report which shot failed.
        int i = 0;
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            shotAllData = new ShotAllData[len];

            System.out.println(new StringBuffer().append("bbbbbbbbbbbbbb:").append(len).toString());

            for (i = 0; i < shotAllData.length; i++) {
                shotAllData[i] = new ShotAllData();
                shotAllData[i].setShotId(dis.readByte());
                //---init bulletid-----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    // Bullet ids pass through a byte cast first, so they wrap into -128..127
                    // before widening. "130" is stored as -126.
                    values[j] = (short) (byte) Integer.parseInt(params[j]);
                }
                shotAllData[i].setBulletId(values);
                //-----init bulletX----------
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                shotAllData[i].setBulletX(values);
                //------init bulletY-----------
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                shotAllData[i].setBulletY(values);
                //--------init shotangel----------------
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                shotAllData[i].setShotAngle(values);
                //--------init shotspeed--------------------
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                shotAllData[i].setShotSpeed(values);
                //------------init shotmaxtime----------------
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                // Max times are stored as bytes and wrap the same way.
                byte[] byteValues = new byte[params.length];
                for (int j = 0; j < params.length; j++) {
                    byteValues[j] = (byte) Integer.parseInt(params[j]);
                }
                shotAllData[i].setShotMaxTime(byteValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(new StringBuffer().append("shot data error!").append(i).toString());
        }

    }

    /**
     * Each AI entry holds only its id byte after the short count.
     */
    static void initAi(DataInputStream dis) {
        try {
            short len = dis.readShort();
            aiAllData = new AIAllData[len];
            for (int i = 0; i < aiAllData.length; i++) {
                aiAllData[i] = new AIAllData();
                aiAllData[i].setAIId(dis.readByte());
            }
        } catch (Exception e) {
            System.out.println("ai data error!");
        }

    }

    /**
     * Layout: a short count, then per bomb an id byte and four comma lists: bullet ids, X, Y and
     * times, all parsed as shorts. The lists are parallel by index, as in the built-in bomb.
     */
    static void initBomb(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            bombAllData = new BombAllData[len];
            for (int i = 0; i < bombAllData.length; i++) {
                bombAllData[i] = new BombAllData();
                bombAllData[i].setBombId(dis.readByte());
                //init bulletid
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                bombAllData[i].setBulletId(values);
                //-----bombX----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                bombAllData[i].setBombX(values);
                //-----bombY---
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                bombAllData[i].setBombY(values);
                //----bombTime---
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                bombAllData[i].setBombTime(values);
            }
        } catch (Exception e) {
            // Any read or parse failure leaves the slots from the failing bomb onward null.
            System.out.println("Box data error!");
        }

    }

    /**
     * Layout: a short count, then 8 bytes per entry: id byte, mode byte, state short, X short, Y
     * short.
     */
    static void initFire(DataInputStream dis) {
        try {
            short len = dis.readShort();
            fireAllData = new FireAllData[len];
            for (int i = 0; i < fireAllData.length; i++) {
                fireAllData[i] = new FireAllData();
                fireAllData[i].setFireId(dis.readByte());
                fireAllData[i].setFireMode(dis.readByte());
                fireAllData[i].setFireState(dis.readShort());
                fireAllData[i].setFireX(dis.readShort());
                fireAllData[i].setFireY(dis.readShort());
            }
        } catch (Exception e) {
            System.out.println("fire data error!");
        }

    }

    /**
     * Layout: a short count, then 14 bytes per item: id, mode, mode end and type as bytes; w and h
     * as ints; X and Y speeds as bytes.
     */
    static void initItem(DataInputStream dis) {
        try {
            short len = dis.readShort();
            itemAllData = new ItemAllData[len];
            for (int i = 0; i < itemAllData.length; i++) {
                itemAllData[i] = new ItemAllData();
                itemAllData[i].setItemId(dis.readByte());
                itemAllData[i].setItemMode(dis.readByte());
                itemAllData[i].setItemModeEnd(dis.readByte());
                itemAllData[i].setItemType(dis.readByte());
                itemAllData[i].setW(dis.readInt());
                itemAllData[i].setH(dis.readInt());
                itemAllData[i].setSpeedX(dis.readByte());
                itemAllData[i].setSpeedY(dis.readByte());
            }
        } catch (Exception e) {
            System.out.println("Item data error!");
        }

    }

    /**
     * Layout: a short id, then six comma lists: plane ids (short), plane types (byte), X, Y, wait
     * times and dead ids (short).
     */
    static void initQueue(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            planeQueueAllData = new QueueData[len];
            for (int i = 0; i < planeQueueAllData.length; i++) {
                planeQueueAllData[i] = new QueueData();
                planeQueueAllData[i].setQueueId(dis.readShort());
                //planeid
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueuePlaneId(values);
                //plantype
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                byte[] byteValues = new byte[params.length];
                for (int j = 0; j < params.length; j++) {
                    byteValues[j] = (byte) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueuePlaneType(byteValues);
                //----queueX----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueueX(values);
                //--queueY---
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueueY(values);
                //---waittime--
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueueWaitTime(values);
                //--queuedeadid--
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                planeQueueAllData[i].setQueueDeadID(values);
            }
        } catch (Exception e) {
            System.out.println("queue data error!");
        }

    }

    /**
     * Layout: id short, mode byte, then w, h and plane-data index as ints. Five comma lists
     * follow: machines, AI, fire, second AI and bomb XY, and a score short ends the record.
     */
    static void initEnemy(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            gameEnemyData = new EnemyAllData[len];
            for (int i = 0; i < gameEnemyData.length; i++) {
                gameEnemyData[i] = new EnemyAllData();
                gameEnemyData[i].setId(dis.readShort());
                gameEnemyData[i].setMode(dis.readByte());
                gameEnemyData[i].setW(dis.readInt());
                gameEnemyData[i].setH(dis.readInt());
                gameEnemyData[i].setPlaneData(dis.readInt());
                //---planemachine--
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameEnemyData[i].setPlaneMachine(values);
                //---gameaidata----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameEnemyData[i].setGameAIData(values);
                //---gamefiredata--
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameEnemyData[i].setFire(values);
                //--gameaidatasec----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameEnemyData[i].setGameAIDataSecond(values);
                //---bombxy----
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                // The score short follows the bomb XY list, so its position depends on the lengths
                // of all five lists before it.
                gameEnemyData[i].setBombXY(values);
                //----score--
                gameEnemyData[i].setScore(dis.readShort());
            }
        } catch (Exception e) {
            System.out.println("Enemy data error!");
        }

    }

    /**
     * Layout: id, X and Y as shorts; X and Y speeds as bytes; angle and shot id as shorts; wait
     * time and mode as bytes (14 bytes in all). A comma list of AI values follows.
     */
    static void initMachine(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            machineAllData = new MachineAllData[len];
            for (int i = 0; i < machineAllData.length; i++) {
                machineAllData[i] = new MachineAllData();
                machineAllData[i].setMachineID(dis.readShort());
                machineAllData[i].setMachineX(dis.readShort());
                machineAllData[i].setMachineY(dis.readShort());
                machineAllData[i].setMachineSpeedX(dis.readByte());
                machineAllData[i].setMachineSpeedY(dis.readByte());
                machineAllData[i].setMachineAngle(dis.readShort());
                machineAllData[i].setMachineShotID(dis.readShort());
                machineAllData[i].setMachineWaitTime(dis.readByte());
                machineAllData[i].setMachineMode(dis.readByte());
                //aidata
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                machineAllData[i].setAIData(values);
            }
        } catch (Exception e) {
            System.out.println("Machine data error!");
        }

    }

    /**
     * Layout: a short count, then 11 bytes per plane: id byte, max HP int, attack short, defence
     * short, X and Y speed bytes.
     */
    static void initPlaneData(DataInputStream dis) {
        try {
            short len = dis.readShort();
            planeData = new PlaneData[len];
            for (int i = 0; i < planeData.length; i++) {
                planeData[i] = new PlaneData();
                planeData[i].setPlaneDataId(dis.readByte());
                planeData[i].setPlaneDataHpMax(dis.readInt());
                planeData[i].setPlaneDataAttack(dis.readShort());
                planeData[i].setPlaneDataDefine(dis.readShort());
                planeData[i].setPlaneDataSpeedX(dis.readByte());
                planeData[i].setPlaneDataSpeedY(dis.readByte());
            }
        } catch (Exception e) {
            System.out.println("PlaneData data error!");
        }

    }

    /**
     * Layout: id short, mode byte, w and h ints, then map X, Y, W and H shorts and a plane-data
     * byte (20 fixed bytes). Three comma lists follow: plane machines, fire data and machine fire.
     */
    static void initRole(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            gameRoleData = new RoleAllData[len];
            for (int i = 0; i < gameRoleData.length; i++) {
                gameRoleData[i] = new RoleAllData();
                gameRoleData[i].setId(dis.readShort());
                gameRoleData[i].setMode(dis.readByte());
                gameRoleData[i].setW(dis.readInt());
                gameRoleData[i].setH(dis.readInt());
                gameRoleData[i].setMapX(dis.readShort());
                gameRoleData[i].setMapY(dis.readShort());
                gameRoleData[i].setMapW(dis.readShort());
                gameRoleData[i].setMapH(dis.readShort());
                gameRoleData[i].setPlaneData(dis.readByte());
                //planemachine
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData[i].setPlaneMachine(values);
                //gamefiredata
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData[i].setFire(values);
                //planemachineFire
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData[i].setPlaneMachineFire(values);
            }
        } catch (Exception e) {
            System.out.println("Role data error!");
        }

    }

    /**
     * Same record layout as initRole, but writes gameRoleData2. A format change must be made in
     * all three role readers.
     */
    static void initRole2(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            gameRoleData2 = new RoleAllData[len];
            for (int i = 0; i < gameRoleData2.length; i++) {
                gameRoleData2[i] = new RoleAllData();
                gameRoleData2[i].setId(dis.readShort());
                gameRoleData2[i].setMode(dis.readByte());
                gameRoleData2[i].setW(dis.readInt());
                gameRoleData2[i].setH(dis.readInt());
                gameRoleData2[i].setMapX(dis.readShort());
                gameRoleData2[i].setMapY(dis.readShort());
                gameRoleData2[i].setMapW(dis.readShort());
                gameRoleData2[i].setMapH(dis.readShort());
                gameRoleData2[i].setPlaneData(dis.readByte());
                //planemachine
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData2[i].setPlaneMachine(values);
                //gamefiredata
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData2[i].setFire(values);
                //planemachineFire
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData2[i].setPlaneMachineFire(values);
            }
        } catch (Exception e) {
            System.out.println("Role data error!");
        }

    }

    /**
     * Same record layout as initRole, but writes gameRoleData3.
     */
    static void initRole3(DataInputStream dis) {
        try {
            short len = dis.readShort();
            byte[] strBuff = null;
            gameRoleData3 = new RoleAllData[len];
            for (int i = 0; i < gameRoleData3.length; i++) {
                gameRoleData3[i] = new RoleAllData();
                gameRoleData3[i].setId(dis.readShort());
                gameRoleData3[i].setMode(dis.readByte());
                gameRoleData3[i].setW(dis.readInt());
                gameRoleData3[i].setH(dis.readInt());
                gameRoleData3[i].setMapX(dis.readShort());
                gameRoleData3[i].setMapY(dis.readShort());
                gameRoleData3[i].setMapW(dis.readShort());
                gameRoleData3[i].setMapH(dis.readShort());
                gameRoleData3[i].setPlaneData(dis.readByte());
                //planemachine
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                String text = new String(strBuff, "UTF-8");
                String[] params = Variable.splitString(text, ",");
                short[] values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData3[i].setPlaneMachine(values);
                //gamefiredata
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData3[i].setFire(values);
                //planemachineFire
                strBuff = new byte[dis.readShort()];
                dis.readFully(strBuff);
                text = new String(strBuff, "UTF-8");
                params = Variable.splitString(text, ",");
                values = new short[params.length];
                for (int j = 0; j < params.length; j++) {
                    values[j] = (short) Integer.parseInt(params[j]);
                }
                gameRoleData3[i].setPlaneMachineFire(values);
            }
        } catch (Exception e) {
            System.out.println("Role data error!");
        }

    }

    //---------------------------------------------------------

    final static short L_BG = 0;
    /**
     * Layer bases step by 1000, from L_BG = 0 to L_MAX = 8000. None is read in this file.
     */
    final static short L_ROLE = 1000;
    final static short L_EFECT = 2000;
    final static short L_FG = 3000;
    final static short L_MASK = 4000;
    final static short L_INTERFACE = 5000;
    final static short L_TALK = 6000;
    final static short L_INFO = 7000;
    final static short L_MAX = 8000;
    /**
     * Each sprite table is indexed by the numeric name of its pack entry. Clip and frame data are
     * rows of bytes, and motion data is indexed by state, then frame, then 7 bytes.
     */
    static byte[][][] spriteClipData;
    static byte[][][] spriteFrameData;
    static byte[][][][] spriteMotionData; //角色成串动作数据
    static byte[][][] effectClipData;
    static byte[][][] effectFrameData;
    static byte[][][][] effectMotionData;

    static byte[][][] bulletClipData;
    static byte[][][] bulletFrameData;
    static byte[][][][] bulletMotionData;

    static byte[][][] headClipData;
    static byte[][][] headFrameData;
    static byte[][][][] headMotionData;

    /**
     * Shared header state: openPack sets it, one loader consumes it, and the loader then clears
     * it.
     */
    static String[] files; //所有文件名
    static int[] offsetArray; //文件偏移量的内容
    /**
     * Slot indexes into the four-element array returned by getSpecialData.
     */
    static final byte DATA_CLIP = 0;
    static final byte DATA_FRAME = 1;
    static final byte DATA_MOTION = 2;
    static final byte DATA_OFFSET = 3;

    /**
     * 读取文件包头：文件名列表和偏移量
     * @param is DataInputStream 文件包数据流
     * @return int 文件数，格式错误时返回-1
     */
    public static int  openPack(DataInputStream is) throws Exception{

            // The first two bytes are read as a short and cast to char, and must equal 'A', so
            // they must be 0x00 then 0x41.
            char mark = (char)is.readShort();
            if(mark != 'A'){
                System.out.println("file format error");
                // No caller in this file checks the return value. On a mismatch, files and
                // offsetArray keep whatever they held before.
                return -1;
            }
            // The entry count is a signed short.
            int len = is.readShort();
            files = new String[len];
            offsetArray = new int[len];
            byte[] contentBuff = null;
            for (int i = 0; i < len; i++) {
                // Each name is one unsigned length byte (0 to 255) followed by that many UTF-8
                // bytes.
                int nameLen = is.read();
                contentBuff = new byte[nameLen];
                is.readFully(contentBuff);
                files[i] = new String(contentBuff,"UTF-8");
            }
            // After all names comes one int per entry: its end offset, counted from the start of
            // the data that follows the header. Entry i spans offsetArray[i-1] (0 for i = 0) to
            // offsetArray[i].
            for (int i = 0; i < len; i++) {
                offsetArray[i] = is.readInt();
            }
            return len;
    }

    /**
     * 获取文件包的长度
     * @param names String[] 文件名称列表
     * @return int 文件包的长度
     */
    static int getPackLen(String[] names) {
        int max = 0;
        for (int i = 0; i < names.length; i++) {
            int v = Integer.parseInt(names[i]);
            if (v > max) {
                max = v;
            }
        }
        // An empty list gives 1. A name that is not a number throws NumberFormatException, which
        // the callers catch.
        return max + 1;
    }

    /**
     * Returns the positions in modle whose numeric value equals any value in str, in ascending
     * order. With modle {"5","2","9"} and str {"9","5"}, it finds positions 2 then 0 and returns
     * [0,2]. Both arrays must hold numeric strings.
     */
    static int[] strOrder(String[] modle, String[] str) {
        Vector v = new Vector();
        for (int i = 0; i < str.length; i++) {
            for (int j = 0; j < modle.length; j++) {
                if (Integer.parseInt(modle[j]) == Integer.parseInt(str[i])) {
                    // Matches are kept as strings in the Vector and parsed back into ints below.
                    v.addElement(new StringBuffer().append("").append(j).toString());
                }
            }
        }
    //对找到的位置进行排序
        int[] index = new int[v.size()];
        for (int i = 0; i < index.length; i++) {
            index[i] = Integer.parseInt(v.elementAt(i).toString());
        }
        v = null;
        // A swap sort into ascending order, so later reads move only forward through the stream.
        // The XOR swap works here because i and j are always different slots.
        for (int i = 0; i < index.length; i++) {
            for (int j = i + 1; j < index.length; j++) {
                if (index[i] > index[j]) {
                    index[i] = index[i] ^ index[j];
                    index[j] = index[i] ^ index[j];
                    index[i] = index[i] ^ index[j];
                }
            }
        }
        return index;
    }

    /**
     * Reads the header, finds the first entry named exactly name and skips to its start, returning
     * its byte length. It returns -1 if the name is absent or anything throws. With offsets
     * {100,250} and the name at index 1, it skips 100 bytes and returns 150.
     */
    public static int searchFile(DataInputStream is, String name) {
        try {
            openPack(is);

            int index = -1;
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(name)) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                return -1;
            }

            int offset = (index == 0 ? 0 : offsetArray[index - 1]);
            int len = offsetArray[index] - offset;
            // The skip counts from the end of the header, where openPack left the stream.
            is.skipBytes(offset);
            return len;
        } catch (Exception ex1) {
        }
        return -1;
    }

    //sprite的特殊信息
    public static Object[] getSpecialData(DataInputStream is) throws Exception {
        // Results go into the slots named by DATA_CLIP, DATA_FRAME, DATA_MOTION and DATA_OFFSET. A
        // section not present in the entry leaves its slot null.
        Object[] obj = new Object[4];
        // The section count is a signed byte.
        byte len = is.readByte();
        for (int i = 0; i < len; i++) {
            // Each section starts with a two-byte char tag. A tag outside the four cases reads no
            // body, so the next two bytes are taken as the next tag.
            char flag = is.readChar();
            switch (flag) {
            case 'c':
                obj[DATA_CLIP] = readClipData(is);
                break;
            case 'f':
                obj[DATA_FRAME] = readFrameData(is);
                break;
            case 'm':
                obj[DATA_MOTION] = readMotionData(is);
                break;
            case 'o':
                // The 'o' section has the same layout as a clip section but goes into its own
                // slot.
                obj[DATA_OFFSET] = readClipData(is);
                break;
            }
        }
        return obj;
    }

    static byte[][] readClipData(DataInputStream is) {
        byte[][] clip = null;
        int clipLen = 0;
        int perlen = 0;
        try {
            // A mark of 0 means 4 bytes per clip; any other mark means 8.
            byte mark = is.readByte();
            perlen = (mark == 0 ? 4 : 8);
            clipLen = is.readShort();
            clip = new byte[clipLen][perlen];
            for (int i = 0; i < clipLen; i++) {
           for (int j = 0; j < perlen; j++) {
               clip[i][j] = is.readByte();
           }
            }
        } catch (Exception e) {
   // Returns null if the failure came before allocation, or a partly filled array if it came
   // after.
   System.out.println("read ClipData error!");
   e.printStackTrace();
        }
        return clip;
    }

    static byte[][] readFrameData(DataInputStream is) {
        byte[][] frame = null;
        try {
            // The frame count is a signed byte.
            int len = is.readByte();
            frame = new byte[len][];
            for (int i = 0; i < len; i++) {
           // Each frame's first byte sets its length as (n - 4) * 5 + 4. A value of 6 gives 14
           // bytes and a value of 4 gives 4.
           int gLen = (is.readByte() - 4) * 5 + 4;
           frame[i] = new byte[gLen];
           for (int j = 0; j < gLen; j++) {
               frame[i][j] = is.readByte();
           }
            }
        } catch (Exception e) {
   System.out.println("read frameData error!");
   e.printStackTrace();
        }
        return frame;
    }

    static byte[][][] readMotionData(DataInputStream is) {
        byte[][][] motion = null;
        int motionLen = 0;
        try {
            motionLen = is.readByte();
            // Twenty fixed slots indexed by the state byte st, not by read order. States not in
            // the data stay null, and a state outside 0..19 throws, leaving the states read so
            // far.
            motion = new byte[20][][];
            for (int i = 0; i < motionLen; i++) {
           byte st = is.readByte();
           byte zs = is.readByte();
           // zs frames for this state, each exactly 7 bytes.
           motion[st] = new byte[zs][7];
           for (int j = 0; j < zs; j++) {
               for (int m = 0; m < 7; m++) {
                   motion[st][j][m] = is.readByte();
               }
           }
            }
        } catch (Exception e) {
   System.out.println("read motionData error!");
   e.printStackTrace();
        }

        return motion;
    }

    /**
     * Finds the named entry in the pack file and reads it as a short row count. Each row is a byte
     * length followed by that many shorts. Returns null when the file or the name is missing.
     */
    static short[][] readArray(String fileName, String name) {
        DataInputStream is = Tools.openFile(fileName);
        if (is == null) {
            return null;
        }
        // On success the stream is at the entry's first byte.
        int fileLen = searchFile(is, name);
        if (fileLen == -1) {
            try {
                is.close();
            } catch (IOException e) {
            }
            return null;
        }
        short[][] dat = null;
        try {
            int len = is.readShort();
            dat = new short[len][];
            for (int i = 0; i < len; i++) {
           int gLen = is.readByte();
           dat[i] = new short[gLen];
           for (int j = 0; j < gLen; j++) {
               dat[i][j] = is.readShort();
           }
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dat;
    }

    /**
     * Reads a plain file, not a pack: a row byte, a column byte, then rows * cols shorts in row
     * order. Returns null if the file cannot be opened or an IOException occurs.
     */
    static short[][] readArray(String filePath) {
        DataInputStream dis = Tools.openFile(filePath);
        try {
            if (dis == null) {
                return null;
            }

            int rows = dis.readByte();
            int cols = dis.readByte();
            short[][] grid = new short[rows][cols];
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    grid[i][j] = dis.readShort();
                }
            }
            dis.close();
            return grid;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Selects which record getMIndex extracts, so it must be set before each call.
     */
    static short curMapFileName;

    /**
     * Reads tileIndices.dat: a short count of (map name, end offset) pairs, then all indices as
     * shorts. Returns the slice that belongs to curMapFileName.
     */
    public static short[] getMIndex() {
        short[] tileIndices = null;
        DataInputStream dis = Tools.openFile("/data/tileIndices.dat");
        try {
            short len = dis.readShort();
            short mapName = -1;
            int curOffset = 0;
            short offset = 0;
            int arrayLen = 0;
            // Every pair is read. offset keeps the end of the latest non-matching pair, and on a
            // match the length is this pair's end minus that offset.
            for (int i = 0; i < len; i++) {
                mapName = dis.readShort();
                if (curMapFileName == mapName) {
                    curOffset = dis.readShort();
                    arrayLen = curOffset - offset;
                } else {
                    offset = dis.readShort();
                }
            }
            // Skips to the slice start, counted in shorts. For pairs (5,10), (7,25), (9,40) and
            // map 7: offset 10, curOffset 25, arrayLen 15, so it skips 20 bytes and reads 15
            // shorts. If no pair matches, arrayLen is 0 and an empty array is returned.
            dis.skipBytes((curOffset - arrayLen) * 2);
            tileIndices = new short[arrayLen];
            for (int i = 0; i < arrayLen; i++) {
                tileIndices[i] = dis.readShort();
            }
            dis.close();
            return tileIndices;
        } catch (Exception ex) {
            // Any exception, including a file that failed to open, returns null.
            System.out.println("tileIndices error!!!!!");
            ex.printStackTrace();
        }
        return tileIndices;
    }
}
