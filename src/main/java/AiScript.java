/*
 * Loads the AI script tables from /data/ai.dat into static arrays and serves lookups by passing
 * the matching table to Variable. initAiScript must run before any getter, because every table
 * stays null until it has read that table; if the file cannot be opened it returns at once and all
 * stay null.
 */
import java.io.DataInputStream;
import java.io.IOException;

public final class AiScript
{
    public static final short SS_IF = 255;
    public static final short SS_ELSE = 254;
    public static final short SS_ENDIF = 253;
    public static final short SS_BREAK = 252;
    public static final short SS_RANDOM = 251;
    public static final short SS_STOP = 0;
    /**
     * One entry per script; each script is a list of orders, and each order is a short array whose
     * first slot is read on its own before the rest.
     */
    static short[][][] aiScript;
    /**
     * Reassigned for every script while loading, so afterwards it holds only the values read for
     * the last script.
     */
    static short[] prop;
    static String[] exp;
    static int[] bInt;
    static short[][] array;
    
    static int getInt(final short param) {
        return Variable.getInt(param, AiScript.exp, AiScript.bInt);
    }
    
    static boolean getBool(final short param) {
        return Variable.getBool(param, AiScript.exp);
    }
    
    static String getString(final short param) {
        return Variable.getString(param, AiScript.exp);
    }
    
    static short[] getArray(final short param) {
        return Variable.getArray(param, AiScript.array);
    }
    
    static void initAiScript() {
        final DataInputStream dis = Tools.openFile("/data/ai.dat");
        try {
            if (dis == null) {
                return;
            }
            // Counts and lengths are signed shorts, so the file must keep them within 0 to 32767;
            // a negative length fails when the array is allocated.
            short len = dis.readShort();
            AiScript.aiScript = new short[len][][];
            for (int i = 0; i < len; ++i) {
                int tLen = dis.readShort();
                AiScript.prop = new short[tLen];
                for (int j = 0; j < tLen; ++j) {
                    AiScript.prop[j] = dis.readShort();
                }
                int orderLen = dis.readShort();
                AiScript.aiScript[i] = new short[orderLen][];
                for (int j = 0; j < orderLen; ++j) {
                    int pLen = dis.readShort();
                    AiScript.aiScript[i][j] = new short[pLen];
                    // An order length of zero cannot be stored, since slot 0 is written
                    // unconditionally.
                    AiScript.aiScript[i][j][0] = dis.readShort();
                    for (int k = 1; k < pLen; ++k) {
                        AiScript.aiScript[i][j][k] = dis.readShort();
                    }
                }
            }
            len = dis.readShort();
            AiScript.exp = new String[len];
            for (int i = 0; i < len; ++i) {
                int bLen = dis.readShort();
                byte[] buff = new byte[bLen];
                dis.readFully(buff);
                AiScript.exp[i] = new String(buff, "UTF-8");
            }
            len = dis.readShort();
            AiScript.bInt = new int[len];
            for (int i = 0; i < len; ++i) {
                AiScript.bInt[i] = dis.readInt();
            }
            len = dis.readShort();
            AiScript.array = new short[len][];
            for (int i = 0; i < len; ++i) {
                int aLen = dis.readShort();
                AiScript.array[i] = new short[aLen];
                for (int j = 0; j < aLen; ++j) {
                    AiScript.array[i][j] = dis.readShort();
                }
            }
            // Closing happens only on success; on an IOException the trace is printed and the
            // tables already read stay in place.
            dis.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
