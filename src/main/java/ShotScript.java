/*
 * Loads the shot data file into static tables: per-script command lists, expression strings, an
 * int table and short arrays. It also wraps the Variable lookups that read those tables.
 * initShotScript reads the parts in file order (scripts, then exp, then bInt, then array), and the
 * get helpers use whatever these fields hold when they are called.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class ShotScript
{

    public static final short SS_IF = 255; // 类似IF脚本
    public static final short SS_ELSE = 254;
    public static final short SS_ENDIF = 253;
    public static final short SS_BREAK = 252;
    public static final short SS_RANDOM = 251; // 一入口随机多出口
    public static final short SS_STOP = 0;

    /**
     * Indexed as [script][command][slot]. Slot 0 holds the command code, and the later slots hold
     * its parameters, already passed through getInt.
     */
    static short[][][] shotScript;
    /**
     * Rebuilt for each script while loading, so afterwards it holds only the properties of the
     * last script read.
     */
    static short[] prop;
    static String[] exp;
    static int[] bInt;
    static short[][] array;

    static int getInt(short param)
    {
        return Variable.getInt(param, exp, bInt);
    }

    static boolean getBool(short param)
    {
        return Variable.getBool(param, exp);
    }

    static String getString(short param)
    {
        return Variable.getString(param, exp);
    }

    static short[] getArray(short param)
    {
        return Variable.getArray(param, array);
    }

    static void initShotScript()
    {
        DataInputStream dis = Tools.openFile("/data/shot.dat");
        try
        {
            if (dis == null)
            {
                return;
            }
            // A null stream returns at once and leaves every table as it was. On IOException the
            // trace is printed, and the tables keep whatever had been read so far.
            short len = dis.readShort();
            shotScript = new short[len][][];
            for (int i = 0; i < len; i++)
            {
                int propLen = dis.readShort();
                prop = new short[propLen];
                for (int j = 0; j < propLen; j++)
                {
                    prop[j] = dis.readShort();
                }
                int orderLen = dis.readShort();
                shotScript[i] = new short[orderLen][];
                for (int j = 0; j < orderLen; j++)
                {
                    int paramLen = dis.readShort();
                    // paramLen must be at least 1, since slot 0 is written unconditionally.
                    shotScript[i][j] = new short[paramLen];
                    shotScript[i][j][0] = dis.readShort(); // 指令
                    for (int k = 1; k < paramLen; k++)
                    {
                        // Each parameter is stored as getInt's result cast to short, so a value
                        // outside the short range keeps only its low 16 bits.
                        shotScript[i][j][k] = (short) getInt(dis.readShort()); // 参数
                    }
                }
            }
            len = dis.readShort();
            exp = new String[len];
            for (int i = 0; i < len; i++)
            {
                int blen = dis.readShort();
                // Each string is a short byte count followed by that many UTF-8 bytes.
                byte[] buff = new byte[blen];
                dis.readFully(buff);
                exp[i] = new String(buff, "UTF-8");
            }
            len = dis.readShort();
            bInt = new int[len];
            for (int i = 0; i < len; i++)
            {
                bInt[i] = dis.readInt();
            }
            len = dis.readShort();
            array = new short[len][];
            for (int i = 0; i < len; i++)
            {
                int alen = dis.readShort();
                array[i] = new short[alen];
                for (int j = 0; j < alen; j++)
                {
                    array[i][j] = dis.readShort();
                }
            }
            dis.close();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }
}
