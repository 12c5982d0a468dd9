import javax.microedition.lcdui.Graphics;

/**
 * Help and about pages (turned with left/right) and the text helpers of the info, talk and choice boxes.
 */
public final class UI {
    static int helpPage, g_pages;

    // One String[] per page; the first line is the page title.
    static final String[][] infocheck = {
        { "游戏操作", "方向键或2/4/6/8:移动", "战机自动射击", "0键:使用保险(炸弹)", "*键:能量满时发动大招",
            "#键:切换僚机", "1键:领取礼物", "左软键:暂停菜单", "右软键:商城(首关不开放)" },
        { "道具", "火力:提升火力等级", "保险:保险数加1", "生命:恢复生命", "能量:加分并积累能量",
            "集齐3个部件", "可开启超级战机" },
        { "菜单", "方向键:选择", "确定键或5键:确认", "右软键:返回", "关卡结束后评定星级",
            "并可翻牌领取奖励", "也可点按屏幕上的按键" } };
    static final String[][] AboutText = {
        { "关于", "竖版飞行射击游戏", "驾驶战机闯过十个关卡", "击落敌机,打败关底首领" } };

    // Draws page helpPage of text over the whole screen; g_pages is set for the text shown.
    static void drawHelp(Graphics g, String[][] text) {
        int x = Map.setOffX, y = Map.setOffY;
        g_pages = text.length;
        // Clamp the page index before reading text[helpPage], because helpPage carries over
        // between texts. Left on help page 2 and then shown the one-page about text, it becomes 0.
        if (helpPage >= g_pages) {
            helpPage = g_pages - 1;
        }
        Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x000000, 0);
        Tools.addImage((byte) 2, 6, x, y, (byte) 0, (byte) 0, 0);
        String[] page = text[helpPage];
        for (int i = 0; i < page.length; i++) {
            Tools.addString(page[i], x + 120, y + 40 + i * (GCanvas.strHeight + 6), (byte) 3,
                    i == 0 ? 0xfff8a9 : 0xffffff, 1);
        }
        // Flips between 0 and 25 every two frames. This is the x offset of the 25-wide arrow
        // frame, so the arrows blink.
        int frame = (GCanvas.gameTime / 2) % 2 * 25;
        // An arrow is drawn only when there is a page in its direction. The first and last pages
        // show one arrow, and a one-page text shows none.
        if (helpPage > 0) {
            Tools.addImage((byte) 2, 12, x + 15, y + 164, frame, 0, 25, 34, (byte) 0, (byte) 0, 1);
        }
        if (helpPage < g_pages - 1) {
            Tools.addImage((byte) 2, 12, x + 200, y + 170, frame, 0, 25, 34, (byte) 0, (byte) 1, 1);
        }
        Tools.addString((helpPage + 1) + "/" + g_pages, x + 120, y + 270, (byte) 3, 0xffffff, 1);
        Tools.addImage((byte) 2, 19, x + GCanvas.SCREEN_WIDTH - 68, y + GCanvas.SCREEN_HEIGHT - 23, (byte) 0, (byte) 0, 1);
    }

    // Fills out[0] with the characters of s and out[1] with one colour index per character (0 = default).
    static void changeString(String s, char[][] out) {
        out[0] = s.toCharArray();
        // A new array is all zeros, so every character starts in the default colour.
        out[1] = new char[out[0].length];
    }

    // Draws s in lines of perLine characters, lineH apart.
    static void drawString(String s, int x, int y, int lineH, int color, int layer, int perLine, byte anchor) {
        String[] lines = GCanvas.changeString(s, perLine);
        for (int i = 0; i < lines.length; i++) {
            Tools.addString(lines[i], x, y + i * lineH, anchor, color, layer);
        }
    }
}
