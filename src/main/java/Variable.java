import java.util.Hashtable;
import java.util.Vector;

/**
 * Script variables: decodes script params (literal, table reference or named variable by the top two
 * bits), keeps the named int variables and the event flags, and evaluates script conditions.
 */
public final class Variable {
    /** Completion flag of each event, indexed by Event.sVar. */
    static byte[] scriptVar = new byte[128];
    /** Set by f_getFireLev; scripts read it as the name "temp". */
    static int temp;
    /** Named script variables: name -> Integer. */
    private static Hashtable vars = new Hashtable();

    /** Splits on the literal separator; empty fields are kept, k separators give k+1 fields. */
    static String[] splitString(String s, String sep) {
        Vector v = new Vector();
        int start = 0, i;
        while ((i = s.indexOf(sep, start)) >= 0) {
            v.addElement(s.substring(start, i));
            start = i + sep.length();
        }
        v.addElement(s.substring(start));
        String[] out = new String[v.size()];
        v.copyInto(out);
        return out;
    }

    /** A decimal ("-12") gives its value; any other text the named variable's value, or 0. */
    static int getIntValue(String s) {
        if (s == null) return 0;
        String t = s.trim();
        int n = t.length();
        // A '-' counts as a sign only with more after it, so "-" on its own is looked up as a
        // name.
        int i = (n > 1 && t.charAt(0) == '-') ? 1 : 0;
        while (i < n && t.charAt(i) >= '0' && t.charAt(i) <= '9') i++;
        // n > 0 keeps "" from reaching parseInt. An empty or blank text is looked up as a name
        // and, with no such name, gives 0.
        if (i == n && n > 0) return Integer.parseInt(t);
        if (t.equals("temp")) return temp;
        Object v = vars.get(t);
        return v == null ? 0 : ((Integer) v).intValue();
    }

    // A param p in -0x4000..0x3FFF is a literal (the value itself, no table touched);
    // 0x4000..0x7FFF is a reference: index p & 0x3FFF into the accessor's own table;
    // 0x8000..0xBFFF (negative) is a named variable: exp[p & 0x3FFF] holds the name.
    static int getInt(short p, String[] exp, int[] bInt) {
        // The test must use p, not p & 0x3FFF: 0x4005 reads bInt[5], while a negative p masks to
        // the same low bits. For example 0x8003 is exp[3].
        if (p >= 0x4000) return bInt[p & 0x3FFF];
        // Shorts 0x8000..0xBFFF are -32768..-16385, all below -0x4000. 0xC000..0xFFFF (-16384..-1)
        // stay literal negatives.
        if (p < -0x4000) return getIntValue(exp[p & 0x3FFF]);
        return p;
    }

    static boolean getBool(short p, String[] exp) {
        // A literal is true when non-zero. References and named params both evaluate exp[p &
        // 0x3FFF] as a condition.
        if (p >= -0x4000 && p < 0x4000) return p != 0;
        return conditionIsTrue(exp[p & 0x3FFF]);
    }

    static String getString(short p, String[] exp) {
        if (p >= 0x4000) return exp[p & 0x3FFF];
        // A named variable gives its value as decimal text, not its name.
        if (p < -0x4000) return String.valueOf(getIntValue(exp[p & 0x3FFF]));
        return String.valueOf(p);
    }

    static short[] getArray(short p, short[][] array) {
        // Only a reference gives an array. Literals and named params give null.
        return p >= 0x4000 ? array[p & 0x3FFF] : null;
    }

    /** Stores getIntValue(data) under the trimmed name ("temp" is Variable.temp). */
    static void set(String id, String data) {
        String name = id.trim();
        int v = getIntValue(data);
        if (name.equals("temp")) temp = v;
        else vars.put(name, new Integer(v));
    }

    /** cond := and ("||" and)*; and := cmp ("&&" cmp)*; cmp := term [relop term]; no parentheses. */
    static boolean conditionIsTrue(String e) {
        int start = 0;
        while (true) {
            // Splitting on "||" first makes "&&" bind tighter: "a||b&&c" is a || (b && c).
            // Evaluation stops at the first true alternative.
            int end = e.indexOf("||", start);
            if (end < 0) end = e.length();
            if (andIsTrue(e, start, end)) return true;
            if (end == e.length()) return false;
            start = end + 2;
        }
    }

    private static boolean andIsTrue(String e, int start, int end) {
        while (true) {
            int i = e.indexOf("&&", start);
            // An "&&" past this alternative's end belongs to a later one, so the scan stops at
            // end.
            if (i < 0 || i >= end) i = end;
            if (!cmpIsTrue(e.substring(start, i))) return false;
            if (i == end) return true;
            start = i + 2;
        }
    }

    /** Relops == != >= <= > < (a lone "=" means ==); a bare term is true when non-zero. */
    private static boolean cmpIsTrue(String c) {
        int n = c.length(), i = 0;
        while (i < n && "=!<>".indexOf(c.charAt(i)) < 0) i++;
        if (i == n) return getIntValue(c) != 0;
        char op = c.charAt(i);
        // "==" reads the right term from i + 2, while a lone "=" falls to the default case as ==.
        // A lone '!' is always false, and terms are trimmed by getIntValue.
        boolean eq = i + 1 < n && c.charAt(i + 1) == '=';
        int a = getIntValue(c.substring(0, i));
        int b = getIntValue(c.substring(eq ? i + 2 : i + 1));
        switch (op) {
        case '<': return eq ? a <= b : a < b;
        case '>': return eq ? a >= b : a > b;
        case '!': return eq && a != b;
        default: return a == b;
        }
    }
}
