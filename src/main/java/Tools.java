/*
 * Collects one frame's draw commands in a queue kept sorted by layer, then renders them all with
 * the camera offset Map.setOffX/Map.setOffY and empties the queue, so callers add during the frame
 * and call drawAll once. Images live in one table keyed by group*600+id and are loaded from
 * /img/<group>/<id>.png or /img/map/<name>.png. A queued draw whose image was never loaded draws
 * nothing. The class also holds a 16.16 sine table with a heading function that uses the same
 * angle convention, a random-number helper and rectangle overlap tests.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers: the per-frame draw queue (drawn by layer), the image store keyed by group*600+id,
 * resource streams, motion lookup, fixed-point trigonometry, random numbers and rectangle hits.
 */
public final class Tools {

    /**
     * First group number for map tiles; createImage(String[][]) stores tile set k as group
     * mapGroup+k.
     */
    public static int mapGroup = 20;

    /**
     * Ids must stay in 0..599 or keys of neighbouring groups collide; for example, group 5 id 3 is
     * key 3003.
     */
    private static final Hashtable images = new Hashtable();
    /**
     * Draw items in ascending layer order; drawAll clears it after each frame.
     */
    private static final Vector queue = new Vector();
    private static final Random random = new Random();
    /**
     * Sine of each whole degree times 65536, rounded to nearest; for example, SIN[30] is 32768.
     */
    private static final int[] SIN = new int[360];
    // game trans (bit 0 = horizontal flip, bit 1 = vertical flip) -> MIDP Sprite.TRANS_* value
    private static final int[] TRANS = { 0, 2, 1, 3 };
    // anchor byte 0..8 -> horizontal and vertical position in halves (0 left/top, 1 centre, 2 right/bottom)
    private static final int[] AH = { 0, 2, 0, 1, 1, 1, 0, 2, 2 };
    /**
     * For example, anchor 4 gives halves (1,1), the centre, and anchor 5 gives (1,2), the bottom
     * centre; anchor 0 is top-left.
     */
    private static final int[] AV = { 0, 0, 2, 0, 1, 2, 1, 1, 2 };
    /**
     * Larger than any image, so region() cuts a region of this size down to the image's own width
     * and height.
     */
    private static final int WHOLE = 1 << 20; // region size that is clamped to the whole image
    /**
     * Values of Draw.kind that select the branch in draw().
     */
    private static final int IMAGE = 0, FRAME = 1, RECT = 2, MASK = 3, CLIP = 4, STRING = 5;

    static {
        // floor(x + 0.5) rounds to the nearest integer, halves upwards.
        for (int i = 0; i < 360; i++) {
            SIN[i] = (int) Math.floor(Math.sin(Math.toRadians(i)) * 65536 + 0.5);
        }
    }

    /**
     * One queued command: p holds the ints for its kind, in the order the add method builds them;
     * o and o2 hold the string or the frame and clip tables.
     */
    private static final class Draw {
        int kind, layer;
        int[] p;
        Object o, o2;
    }

    // Inserts after every queued item of the same or a lower layer, so equal layers keep call order.
    private static void add(int kind, int layer, int[] p, Object o, Object o2) {
        Draw d = new Draw();
        d.kind = kind;
        d.layer = layer;
        d.p = p;
        d.o = o;
        d.o2 = o2;
        // Binary search for the first item with a greater layer; for example, with layers
        // [1,2,2,5] and layer 2 it ends at lo=3, after both 2s and before the 5.
        int lo = 0, hi = queue.size();
        while (lo < hi) {
            // The unsigned shift halves the sum without turning it negative.
            int m = (lo + hi) >>> 1;
            if (((Draw) queue.elementAt(m)).layer <= layer) {
                lo = m + 1;
            } else {
                hi = m;
            }
        }
        queue.insertElementAt(d, lo);
    }

    static void addImage(int group, int id, int x, int y, int anchor, int trans, int layer) {
        // Clip origin 0,0 with size WHOLE draws the entire image.
        addImage(group, id, x, y, 0, 0, WHOLE, WHOLE, anchor, trans, layer);
    }

    static void addImage(int group, int id, int x, int y, short[] c, int anchor, int trans, int layer) {
        addImage(group, id, x, y, c[0], c[1], c[2], c[3], anchor, trans, layer);
    }

    static void addImage(int group, int id, int x, int y, int[] c, int anchor, int trans, int layer) {
        addImage(group, id, x, y, c[0], c[1], c[2], c[3], anchor, trans, layer);
    }

    static void addImage(int group, int id, int x, int y, byte[] c, int anchor, int trans, int layer) {
        // Byte clips are decoded by clip(), so both the 4-byte and the 8-byte forms are accepted.
        addImage(group, id, x, y, clip(c, 0), clip(c, 1), clip(c, 2), clip(c, 3), anchor, trans, layer);
    }

    static void addImage(int group, int id, int x, int y, int cx, int cy, int cw, int ch, int anchor, int trans,
            int layer) {
        // The last element is alf; 0 draws opaque, because region() blends only for 1..254.
        add(IMAGE, layer, new int[] { group, id, x, y, cx, cy, cw, ch, anchor, trans, 0 }, null, null);
    }

    static void addAlfImage(int group, int id, int x, int y, int anchor, int trans, int layer, int alf) {
        add(IMAGE, layer, new int[] { group, id, x, y, 0, 0, WHOLE, WHOLE, anchor, trans, alf }, null, null);
    }

    static void addAlfImage(int group, int id, int x, int y, byte[] c, int anchor, int trans, int layer, int alf) {
        add(IMAGE, layer, new int[] { group, id, x, y, clip(c, 0), clip(c, 1), clip(c, 2), clip(c, 3), anchor,
                trans, alf }, null, null);
    }

    static void addFrame(int group, int id, byte[][] frames, byte[][] clips, int x, int y, int frame,
            boolean mirror, int anchor, int layer) {
        addAlfFrame(group, id, frames, clips, x, y, frame, mirror, anchor, layer, 0);
    }

    static void addAlfFrame(int group, int id, byte[][] frames, byte[][] clips, int x, int y, int frame,
            boolean mirror, int anchor, int layer, int alf) {
        // The mirror flag is stored as 1/0 so draw() can XOR it into each module's trans bit 0.
        add(FRAME, layer, new int[] { group, id, x, y, frame, mirror ? 1 : 0, anchor, alf }, frames, clips);
    }

    static void addRect(int x, int y, int w, int h, boolean fill, int anchor, int rgb, int layer) {
        add(RECT, layer, new int[] { x, y, w, h, fill ? 1 : 0, anchor, rgb }, null, null);
    }

    static void addMask(int x, int y, int w, int h, int argb, int layer) {
        add(MASK, layer, new int[] { x, y, w, h, argb }, null, null);
    }

    static void addClip(int x, int y, int w, int h, int layer) {
        add(CLIP, layer, new int[] { x, y, w, h }, null, null);
    }

    static void addString(String s, int x, int y, int anchor, int rgb, int layer) {
        add(STRING, layer, new int[] { x, y, anchor, rgb, 0, 0 }, s, null);
    }

    // Text in rgb2 with a one-pixel outline in rgb1.
    static void addColorString(String s, int x, int y, int anchor, int rgb1, int rgb2, int layer) {
        // p[5] = 1 turns on the outline pass, and p[4] carries its colour.
        add(STRING, layer, new int[] { x, y, anchor, rgb2, rgb1, 1 }, s, null);
    }

    static void addChars(char[][] s, int x, int y, int charW, int lineH, int perLine, int anchor, int layer) {
        addChars(s, x, y, charW, lineH, 0, s[0].length, perLine, anchor, layer);
    }

    // Draws s[0][start..end) one character per charW cell, perLine cells per line; the anchor applies to each line.
    static void addChars(char[][] s, int x, int y, int charW, int lineH, int start, int end, int perLine, int anchor,
            int layer) {
        // Clamps end to the text length; start is not checked.
        end = Math.min(end, s[0].length);
        for (int k = start; k < end; k++) {
            // row is the line of character k, and n is the number of characters on that line; for
            // example, with perLine 4, start 0 and end 6, k=5 gives row 1 and n=min(4,2)=2, so the
            // anchor centres each line by its own width.
            int row = (k - start) / perLine, n = Math.min(perLine, end - start - row * perLine);
            // Each character is drawn as a separate white string at the top-left of its cell.
            addString(String.valueOf(s[0][k]), x - n * charW * AH[anchor] / 2 + (k - start) % perLine * charW,
                    y + row * lineH - lineH * AV[anchor] / 2, 0, 0xffffff, layer);
        }
    }

    // Decimal digits of |num| from a strip of `cells` equal cells; digit d is cell d.
    static void addNum(int num, int group, int id, int x, int y, int cells, int space, int anchor, int layer) {
        Image img = getImage(group, id);
        if (img == null) {
            return;
        }
        // The sign is dropped, so -42 draws as 42.
        String s = String.valueOf(Math.abs(num));
        // w is one cell's width; for example, a 100-pixel strip with 10 cells gives w=10.
        int w = img.getWidth() / cells, h = img.getHeight(), n = s.length();
        // Total width of the run; for example, 123 with w=10 and space=2 gives 3*10+2*2=34, which
        // a centred anchor shifts left by 17.
        x -= (n * w + (n - 1) * space) * AH[anchor] / 2;
        y -= h * AV[anchor] / 2;
        for (int i = 0; i < n; i++) {
            // The digit's value times w is the x of its cell in the strip.
            addImage(group, id, x + i * (w + space), y, (s.charAt(i) - '0') * w, 0, w, h, 0, 0, layer);
        }
    }

    static void drawAll(Graphics g) {
        try {
            // The loop reads queue.size() on every pass, so the count is checked against the
            // current queue each time.
            for (int i = 0; i < queue.size(); i++) {
                // An exception in one item is dropped so that later items are still drawn.
                try {
                    draw(g, (Draw) queue.elementAt(i), Map.setOffX, Map.setOffY);
                } catch (Exception e) {
                }
            }
        } finally {
            // The queue is emptied even if drawing throws, so no stale item is drawn again next
            // frame.
            queue.removeAllElements();
        }
    }

    private static void draw(Graphics g, Draw d, int ox, int oy) {
        int[] p = d.p;
        switch (d.kind) {
        case IMAGE:
            // Queued coordinates are world positions; subtracting the camera offset gives screen
            // positions.
            region(g, getImage(p[0], p[1]), p[4], p[5], p[6], p[7], p[2] - ox, p[3] - oy, AH[p[8]], AV[p[8]],
                    p[9], p[10]);
            break;
        case FRAME: {
            // 4 header bytes, then modules of 5 bytes: clip index, dx, dy, trans, reserved
            Image img = getImage(p[0], p[1]);
            // p[4] is the frame index into the frame table.
            byte[] f = ((byte[][]) d.o)[p[4]];
            // The bound o+4 < f.length keeps only complete 5-byte modules; trailing bytes are
            // ignored.
            for (int o = 4; o + 4 < f.length; o += 5) {
                // The clip index is read unsigned, so it can reach 255.
                byte[] c = ((byte[][]) d.o2)[f[o] & 0xff];
                // Mirroring negates dx, swaps the horizontal anchor (2 - AH) and toggles trans bit
                // 0; for example, a left-anchored module becomes right-anchored at -dx, so it
                // lands in the mirrored place.
                region(g, img, clip(c, 0), clip(c, 1), clip(c, 2), clip(c, 3),
                        p[2] + (p[5] == 0 ? f[o + 1] : -f[o + 1]) - ox, p[3] + f[o + 2] - oy,
                        p[5] == 0 ? AH[p[6]] : 2 - AH[p[6]], AV[p[6]], f[o + 3] ^ p[5], p[7]);
            }
            break;
        }
        case RECT: {
            // The anchor is applied in halves of the size; for example, w=20 with AH 1 moves x
            // left by 10.
            int x = p[0] - ox - p[2] * AH[p[5]] / 2, y = p[1] - oy - p[3] * AV[p[5]] / 2;
            g.setColor(p[6]);
            if (p[4] != 0) {
                g.fillRect(x, y, p[2], p[3]);
            } else {
                g.drawRect(x, y, p[2], p[3]);
            }
            break;
        }
        case MASK:
            // Fully opaque colours use fillRect; any other alpha builds a one-row ARGB image and
            // draws it once per row, p[3] times.
            if ((p[4] >>> 24) == 0xff) {
                g.setColor(p[4]);
                g.fillRect(p[0] - ox, p[1] - oy, p[2], p[3]);
            } else {
                int[] row = new int[p[2]];
                for (int i = 0; i < row.length; i++) {
                    row[i] = p[4];
                }
                Image line = Image.createRGBImage(row, p[2], 1, true);
                for (int j = 0; j < p[3]; j++) {
                    g.drawImage(line, p[0] - ox, p[1] - oy + j, 0);
                }
            }
            break;
        case CLIP:
            // The clip stays on g for every later item in the queue, since nothing resets it in
            // drawAll.
            g.setClip(p[0] - ox, p[1] - oy, p[2], p[3]);
            break;
        case STRING: {
            String s = (String) d.o;
            Font font = g.getFont();
            // The anchor offset comes from the current font's string width and height.
            int x = p[0] - ox - font.stringWidth(s) * AH[p[2]] / 2, y = p[1] - oy - font.getHeight() * AV[p[2]] / 2;
            // Outline: the text is drawn in p[4] one pixel left, right, up and down before the
            // main colour goes on top.
            if (p[5] != 0) {
                g.setColor(p[4]);
                g.drawString(s, x - 1, y, Graphics.TOP | Graphics.LEFT);
                g.drawString(s, x + 1, y, Graphics.TOP | Graphics.LEFT);
                g.drawString(s, x, y - 1, Graphics.TOP | Graphics.LEFT);
                g.drawString(s, x, y + 1, Graphics.TOP | Graphics.LEFT);
            }
            g.setColor(p[3]);
            g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
            break;
        }
        }
    }

    // Draws region (cx,cy,cw,ch) of img, cut to the image, placed by h/v halves; alf 1..254 = opacity.
    private static void region(Graphics g, Image img, int cx, int cy, int cw, int ch, int x, int y, int h, int v,
            int trans, int alf) {
        if (img == null) {
            return;
        }
        // The right and bottom edges are cut to the image before the left and top are raised to 0;
        // for example, cx=5 and cw=WHOLE on a 40-wide image gives cw=35.
        int x2 = Math.min(cx + cw, img.getWidth()), y2 = Math.min(cy + ch, img.getHeight());
        cx = Math.max(cx, 0);
        cy = Math.max(cy, 0);
        cw = x2 - cx;
        ch = y2 - cy;
        // A region entirely outside the image draws nothing.
        if (cw <= 0 || ch <= 0) {
            return;
        }
        // Translucency copies the region's pixels and scales each alpha by alf/255, then draws the
        // copy from its own origin.
        if (alf > 0 && alf < 255) {
            int[] px = new int[cw * ch];
            img.getRGB(px, 0, cw, cx, cy, cw, ch);
            for (int i = 0; i < px.length; i++) {
                // For example, an opaque pixel with alf 128 gets alpha 255*128/255 = 128.
                px[i] = ((px[i] >>> 24) * alf / 255) << 24 | (px[i] & 0xffffff);
            }
            img = Image.createRGBImage(px, cw, ch, true);
            cx = 0;
            cy = 0;
        }
        // Only the low two trans bits are used; the position offset uses the region's unrotated
        // width and height.
        g.drawRegion(img, cx, cy, cw, ch, TRANS[trans & 3], x - cw * h / 2, y - ch * v / 2,
                Graphics.TOP | Graphics.LEFT);
    }

    // A 4-byte clip holds unsigned bytes; an 8-byte clip holds big-endian 16-bit values. i: 0 x, 1 y, 2 w, 3 h.
    private static int clip(byte[] c, int i) {
        // For example, the 4-byte clip {10,20,30,40} gives x=10, and the 8-byte pair 0x01,0x2C
        // gives 300.
        return c.length == 4 ? c[i] & 0xff : (c[2 * i] & 0xff) << 8 | (c[2 * i + 1] & 0xff);
    }

    // Draws at once, without the queue or the camera offset; key = group*600+id.
    static void drawClipImage(Graphics g, int key, int x, int y, int cx, int cy, int cw, int ch, int anchor,
            int trans, int unused) {
        // alf 0 always draws opaque here.
        region(g, (Image) images.get(new Integer(key)), cx, cy, cw, ch, x, y, AH[anchor], AV[anchor], trans, 0);
    }

    // Loads every /img/<group>/<id>.png that exists, id 0..599.
    static void loadImages(int group) {
        for (int id = 0; id < 600; id++) {
            // load() skips ids that are already stored and files that are missing.
            load(group, id, "/img/" + group + "/" + id + ".png");
        }
    }

    static void loadImages(int group, String[] ids) {
        for (int i = 0; i < ids.length; i++) {
            // Integer.parseInt throws NumberFormatException for an id that is not a decimal
            // number.
            int id = Integer.parseInt(ids[i]);
            load(group, id, "/img/" + group + "/" + id + ".png");
        }
    }

    private static void load(int group, int id, String path) {
        // An image already stored is kept; to reload it, call removeImage first.
        if (getImage(group, id) == null) {
            Image img = createImage(path);
            if (img != null) {
                images.put(new Integer(group * 600 + id), img);
            }
        }
    }

    static Image getImage(int group, int id) {
        return (Image) images.get(new Integer(group * 600 + id));
    }

    static void removeImage(int group, int id) {
        images.remove(new Integer(group * 600 + id));
    }

    static void removeImageGroup(int group) {
        for (int id = 0; id < 600; id++) {
            removeImage(group, id);
        }
    }

    /**
     * Returns null both when the resource is missing and when it fails to decode.
     */
    static Image createImage(String path) {
        try {
            InputStream in = Tools.class.getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            Image img = Image.createImage(in);
            in.close();
            return img;
        } catch (Exception e) {
            return null;
        }
    }

    // Map tile images: names[k][j] is /img/map/<name>.png, stored as group mapGroup+k, id j.
    static void createImage(String[][] names) {
        if (names == null) {
            return;
        }
        for (int k = 0; k < names.length; k++) {
            // The group is cleared first, because load() would otherwise keep the previous map's
            // tiles under the same keys.
            removeImageGroup(mapGroup + k);
            for (int j = 0; j < names[k].length; j++) {
                load(mapGroup + k, j, "/img/map/" + names[k][j] + ".png");
            }
        }
    }

    // The whole resource in memory, so a single read(buff) or skip(n) gets the full count; null if missing.
    static DataInputStream openFile(String path) {
        try {
            InputStream in = Tools.class.getResourceAsStream(path);
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int n;
            // Copies until end of stream, however the underlying stream splits its reads.
            while ((n = in.read(buff)) != -1) {
                out.write(buff, 0, n);
            }
            in.close();
            return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
        } catch (Exception e) {
            return null;
        }
    }

    static int getMotionValue(byte[] motion, int field) {
        // field is an index into motion, and the byte comes back signed.
        return motion[field];
    }

    // Degrees, 16.16 fixed point; 0 = up, 90 = right (x += sin*d, y -= cos*d).
    static int sin(int deg) {
        // Negative degrees wrap around; for example, -90 reads SIN[270].
        return SIN[(deg % 360 + 360) % 360];
    }

    static int cos(int deg) {
        // A 90-degree shift; for example, cos(0) = sin(90) = 65536.
        return sin(deg + 90);
    }

    // Heading 0..359 from (x2,y2) towards (x1,y1) in the sin/cos convention; 0 for equal points.
    static int tan(int x1, int y1, int x2, int y2) {
        // v grows to the right and u grows upward, since screen y grows downward.
        int v = x1 - x2, u = y2 - y1, av = Math.abs(v), au = Math.abs(u);
        if (av == 0 && au == 0) {
            return 0;
        }
        // Dividing the smaller side by the larger keeps the atan argument within 0..1.
        double t = av <= au ? atan((double) av / au) : 90 - atan((double) au / av);
        // For example, from (0,0) to (10,0): v=10, u=0, t=90, so the heading is 90 (right); to
        // (0,-10): v=0, u=10, t=0, so the heading is 0 (up).
        double a = u >= 0 ? (v >= 0 ? t : 360 - t) : (v >= 0 ? 180 - t : 180 + t);
        // Rounds to a whole degree; % 360 turns a rounded 360 into 0.
        return (int) Math.floor(a + 0.5) % 360;
    }

    // atan(z) in degrees for 0 <= z <= 1, within 0.1 degree.
    private static double atan(double z) {
        return Math.toDegrees(z * (Math.PI / 4 + (1 - z) * (0.2447 + 0.0663 * z)));
    }

    // Uniform in [min, max], both included.
    static int nextInt(int min, int max) {
        // Reversed bounds are swapped, so nextInt(5,3) behaves like nextInt(3,5).
        if (min > max) {
            int t = min;
            min = max;
            max = t;
        }
        // For example, nextInt(3,5) is 3 + random.nextInt(3), so 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }

    // Overlap of two rectangles given by top-left corner and size.
    static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Edges are exclusive; for example, (0,0,10,10) and (10,0,5,5) share only an edge and do
        // not hit.
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    // As hit, but rectangles that only touch also count.
    static boolean hit2(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return x1 <= x2 + w2 && x2 <= x1 + w1 && y1 <= y2 + h2 && y2 <= y1 + h1;
    }

    static String[] changeString(String s, int max) {
        return GCanvas.changeString(s, max);
    }
}
