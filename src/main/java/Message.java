/**
 * Pay points: the purchase screen (ST_PP) for the seven paid items, asked of the billing stand-in,
 * and what a paid item grants. PPData[i] == 0 means item i is bought.
 */
public class Message {
    /**
     * Item i is bought once PPData[i] is 0. Only grant sets it to 0, and never for item 3, so that
     * item can be bought again.
     */
    static byte[] PPData = { 1, 1, 1, 1, 1, 1, 1 };
    /**
     * Running total spent, saved with the SMS record after each successful purchase.
     */
    static int ppPrice;
    static final int PRICE = 2;
    static final String[] NAME = { "超级战机", "僚机", "超级护甲", "保险", "无尽能量", "终极火力", "开通关卡" };
    static final String[] INFO = { "开启第三架战机:超级战机", "开启僚机,按#键切换僚机", "生命上限升到最高,每关满血出击",
            "获得10个保险(最多99个)", "能量始终充满,按*键发动大招", "火力提升,中弹后不再降到最低", "开启后续全部关卡" };
    /**
     * -1 while no purchase is open. paint indexes NAME and INFO with it, so paint may only run on
     * the ST_PP screen.
     */
    int PPIndex = -1;
    private byte returnStatus;
    /**
     * Once set, keys are ignored and the screen waits for the result box to close.
     */
    private boolean answered;

    // Shows the purchase screen for item index; returns to the current screen afterwards.
    void toSendState(int index) {
        // A second request while the screen is open is dropped. Otherwise returnStatus would
        // become ST_PP, and the screen could never be left.
        if (GCanvas.gameStatus == GCanvas.ST_PP) {
            return;
        }
        PPIndex = index;
        returnStatus = GCanvas.gameStatus;
        answered = false;
        GCanvas.setST(GCanvas.ST_PP, 0);
    }

    void paint(int x, int y, int layer) {
        // After the result box closes (SYS_NULL), the screen leaves by itself. Item 6 waits
        // instead, because buyRankOpenSuccess ends its screen.
        if (answered && GCanvas.systemEvent == GCanvas.SYS_NULL && PPIndex != 6) {
            finish();
            return;
        }
        Tools.addRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0x000000, layer);
        Tools.addString("购买" + NAME[PPIndex], x + 120, y + 60, (byte) 3, 0xfff8a9, layer);
        UI.drawString(INFO[PPIndex], x + 120, y + 100, GCanvas.strHeight + 6, 0xffffff, layer, 10, (byte) 3);
        Tools.addString("资费" + PRICE + "元", x + 120, y + 180, (byte) 3, 0xffffff, layer);
        if (!answered) {
            Tools.addString("是否购买?", x + 120, y + 210, (byte) 3, 0xffffff, layer);
            GCanvas.me.drawYesNo("确定", "返回", layer);
        }
    }

    void ctrl(int key) {
        if (answered) {
            return;
        }
        switch (key) {
        case GCanvas.KEY_LS:
        case GCanvas.KEY_OK:
        case '5':
            answered = true;
            // answered is set before the payment, so a refused payment also leaves after its
            // message.
            if (Billing.pay(PPIndex, PRICE)) {
                grant();
                ppPrice += PRICE;
                Record.writeSmsDB();
                GCanvas.setInfo(new String[] { "购买成功！" });
            } else {
                GCanvas.setInfo(new String[] { "未付费,购买失败！" });
            }
            break;
        case GCanvas.KEY_RS:
            finish();
            break;
        }
    }

    private void grant() {
        RolePlane role;
        switch (PPIndex) {
        case 0:
            GCanvas.isSuper = new byte[] { 1, 1, 1 };
            break;
        case 1:
            RolePlane.isSonOk = true;
            break;
        case 2:
            // The HP cap is raised to the highest cell count, and the current plane is refilled to
            // full.
            RolePlane.UIHPMAX = RolePlane.UIMAX;
            role = Engine.gameRole[Engine.gameRoleIndex];
            role.setHp(role.getHpMax());
            break;
        case 3:
            addBoom(10);
            // The early return skips PPData. addBoom caps the count at 99.
            return;
        case 4:
            RolePlane.nuqiValue = 15000;
            break;
        case 5:
            role = Engine.gameRole[Engine.gameRoleIndex];
            // Weapon ids up to 3 are raised to 3: id 2 becomes 3, while id 4 stays 4.
            if (role.getMacFireId() - 1 < 3) {
                role.setMacFireId(3);
            }
            break;
        }
        PPData[PPIndex] = 0;
    }

    // A super plane paid for inside a level (offer card or in-level shop) shows its screen first.
    private void finish() {
        // Counts only when item 0 was both answered and paid. A paid purchase from the in-level
        // shop sends the player to the super-plane screen.
        boolean superPlane = answered && PPIndex == 0 && PPData[0] == 0;
        GCanvas.isBuyPlaneInGame = superPlane && returnStatus == GCanvas.ST_MENUSHOP;
        GCanvas.isSuperPlane = superPlane && GCanvas.isSuperPlane;
        if (GCanvas.isSuperPlane || GCanvas.isBuyPlaneInGame) {
            returnStatus = GCanvas.ST_MENUSUPER;
        }
        PPIndex = -1;
        GCanvas.openRank = 0;
        if (returnStatus == GCanvas.ST_MENUSUPER) {
            // The images of group 11 are loaded before the super-plane screen opens.
            Tools.loadImages((byte) 11);
        }
        GCanvas.setST(returnStatus, 0);
    }

    // Called when the answer box for item 6 closes: back where it came from, and if paid, on into the level.
    void buyRankOpenSuccess() {
        // Saved first, because finish may replace returnStatus with ST_MENUSUPER.
        byte from = returnStatus;
        finish();
        if (PPData[6] != 0) {
            return;
        }
        if (from == GCanvas.ST_MENUCHOOSE) {
            // Replays OK on the level list, so the newly opened level is entered at once.
            GCanvas.me.keyPressed(GCanvas.KEY_OK);
        } else if (from == GCanvas.ST_MENUSUPER) {
            Engine.sourceManager((byte) 11, GCanvas.ST_PLAY);
            if (PPData[0] != 0) {
                Engine.gameRole[Engine.gameRoleIndex].setState(20);
            }
        }
    }

    static boolean canSendAgian(int index) {
        // Item 3 stays on sale while the count is at most 89, so 10 more cannot pass 99: 89
        // becomes 99.
        return index == 3 ? RolePlane.bombIndex <= 89 : PPData[index] != 0;
    }

    static void addBoom(int n) {
        RolePlane.bombIndex = (short) Math.min(99, RolePlane.bombIndex + n);
    }
}
