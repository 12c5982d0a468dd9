/*
 * Manages collectible pickups held in the shared vecItem. addItem builds them from templates
 * matched by id, and moveItem, drawItem and checkItem call run, paint and check on the items in
 * it. Types 0 to 2 drift and bounce inside the visible map area. Type 3 falls with the map until
 * the player comes near, then speeds up toward the player and tries to collect itself. Health acts
 * as the alive flag: check and paint set it to zero, run and paint then do nothing, and drawItem
 * or checkItem drop the item from the vector.
 */
import java.util.Vector;

public class Item extends Fly {
    /**
     * Holds every live item: addItem appends to it, and drawItem and checkItem remove entries once
     * their health is zero or they are collected.
     */
    public static Vector vecItem = new Vector();
    /**
     * Row of the motion table being shown; paint advances it each time the row's duration runs
     * out.
     */
    private short item_index = 0;
    private short item_img = 0;
    /**
     * When 1, paint flips the lowest transform bit and uses the alternate x offset; it starts at
     * 0.
     */
    private short item_trans = 0;
    /**
     * Draw layer handed to Tools.addImage and Tools.addFrame.
     */
    private short item_lev = Data.LEV_ITEM;
    /**
     * Paints left on the current motion row; it is reloaded from the row's duration column once it
     * reaches zero.
     */
    private int item_frame = 0;
    /**
     * When nonzero, the animation ends the item after its last row instead of looping back to row
     * 0.
     */
    private short item_maxTime = 0;
    /**
     * Effect id shown at the item's position when it is collected.
     */
    private int itemModeEnd = 0;

    /**
     * For each axis, Engine.isSuccess(50) picks one of two speeds: a positive Engine.result(2, 3)
     * or a negated Engine.result(2, 7).
     */
    public Item() {
        this.setSpeedX((short) (Engine.isSuccess(50) ? Engine.result(2, 3) : -Engine.result(2, 7)));
        this.setSpeedY((short) (Engine.isSuccess(50) ? Engine.result(2, 3) : -Engine.result(2, 7)));
        this.isMove = false;
    }

    public Item(int _itemType, int _itemX, int _itemY, int _itemW, int _itemH, int _itemSpeedX, int _itemSpeedY,
            int _itemMode, int _itemModeEnd) {
        super(_itemType, _itemX, _itemY, _itemW, _itemH, _itemSpeedX,
                _itemSpeedY, 10, 10, 10, 10, 10);
        // The template's mode selects the image and motion set that paint uses.
        this.item_img = (short) _itemMode;
        this.itemModeEnd = _itemModeEnd;
        // Type 3 keeps the template speeds; every other type replaces them with a random speed per
        // axis, either positive or negative, from Engine.result(2, 3).
        if (_itemType != 3) {
            this.setSpeedX((short) (Engine.isSuccess(50) ? Engine.result(2, 3) : -Engine.result(2, 3)));
            this.setSpeedY((short) (Engine.isSuccess(50) ? Engine.result(2, 3) : -Engine.result(2, 3)));
        }
        // Clearing isMove puts a type 3 item in its falling phase until the player comes within
        // range.
        this.isMove = false;
    }

    /**
     * Draws the current motion row and then ticks the animation timer, so the animation only steps
     * on frames where the item is painted.
     */
    public void paint() {
        if (this.getHp() <= 0) {
            return;
        }
        // An item whose image is missing is ended rather than drawn.
        if (Tools.getImage(3, this.item_img) == null) {
            this.setHp((short) 0);
            return;
        }
        // Leaving the screen by more than one width or height ends the item, but it is still drawn
        // this frame; drawItem removes it after paint returns.
        if (this.getX() < -this.getW() || this.getX() > GCanvas.SCREEN_WIDTH + this.getW() || this.getY() < -this.getH()
                || this.getY() > GCanvas.SCREEN_HEIGHT + this.getH()) {
            this.setHp((short) 0);
        }
        // Each motion row holds the clip index (0), transform (1), duration in paints (2), the x
        // offsets for unflipped and flipped drawing (3, 4) and the y offset (5); the offsets are
        // negated before use.
        byte[][] data = Data.spriteMotionData[this.item_img][0];
        int curIndex = Tools.getMotionValue(data[this.item_index], 0);
        int tmpTrans = Tools.getMotionValue(data[this.item_index], 1);
        // XOR with 1 toggles the lowest transform bit when the item is flipped.
        byte trans = (byte) (this.item_trans == 1 ? tmpTrans ^ 1 : tmpTrans);
        int adx = Tools.getMotionValue(data[this.item_index], 3) * -1;
        int adxDGX = Tools.getMotionValue(data[this.item_index], 4) * -1;
        int ady = Tools.getMotionValue(data[this.item_index], 5) * -1;
        // There are three draw paths: the whole image when there is no clip data, a single clip
        // when there is clip data but no frame data, and otherwise a frame built from both frame
        // and clip data.
        if (Data.spriteClipData[this.item_img] == null) {
            Tools.addImage(3, this.item_img, this.getX() + ((this.item_trans == 0) ? adx : adxDGX),
                    this.getY() + ady, (byte) 2, trans, this.item_lev);
        } else if (Data.spriteFrameData[this.item_img] == null) {
            Tools.addImage(3, this.item_img, this.getX() + ((this.item_trans == 0) ? adx : adxDGX),
                    this.getY() + ady, Data.spriteClipData[this.item_img][curIndex], (byte) 2, trans,
                    this.item_lev);
        } else {
            Tools.addFrame(3, this.item_img, Data.spriteFrameData[this.item_img], Data.spriteClipData[this.item_img],
                    this.getX() + ((this.item_trans == 0) ? adx : adxDGX), this.getY() + ady, curIndex, trans != 0,
                    (byte) 2, this.item_lev);
        }
        // Example: a row with duration 3 loads 3 here, and the decrement then gives 2, 1 and 0
        // over three paints, so the row is shown three times before the index moves on. A duration
        // of 0 or 1 shows the row once.
        if (this.item_frame <= 0) {
            this.item_frame = Tools.getMotionValue(data[this.item_index], 2);
        }
        if ((--this.item_frame) <= 0) {
            // Past the last row the animation loops back to row 0, unless item_maxTime is set, in
            // which case the item ends.
            if ((++this.item_index) >= data.length) {
                if ((this.item_maxTime)!= 0) {
                    if (this.item_index >= data.length) {
                        this.setHp((short) 0);
                    }
                } else {
                    this.item_index = 0;
                }
            }
        }
    }

    /**
     * Counts the run calls made while the item is alive.
     */
    short itemTime = 0;

    public void run() {
        if (this.getHp() <= 0)
            return;
        itemTime++;
        switch (this.getType()) {
            case 0:
                this.setX(this.getX() + this.getSpeedX());
                this.setY(this.getY() + this.getSpeedY());
                // Types 0, 1 and 2 move the same way: they step by their speed, then bounce off
                // the visible map area, which is shifted by Map.setOffX and Map.setOffY and inset
                // by half the item's size.
                if (this.getX() <= Map.setOffX + this.getW() / 2) {
                    // Taking the absolute value forces the speed inward instead of reversing it.
                    // Example: a speed of -3 at the left edge becomes 3 and stays 3 if the item is
                    // still at the edge on the next tick, so it never flips back outward.
                    this.setSpeedX((short) Math.abs(this.getSpeedX()));
                }
                if (this.getX() >= Map.setOffX + GCanvas.SCREEN_WIDTH - this.getW() / 2) {
                    this.setSpeedX((short) -Math.abs(this.getSpeedX()));
                }
                if (this.getY() <= Map.setOffY + this.getH() / 2) {
                    this.setSpeedY((short) Math.abs(this.getSpeedY()));
                }
                if (this.getY() >= Map.setOffY + GCanvas.SCREEN_HEIGHT - this.getH() / 2) {
                    this.setSpeedY((short) -Math.abs(this.getSpeedY()));
                }
                break;

            // Same bounce as type 0.
            case 1:
                this.setX(this.getX() + this.getSpeedX());
                this.setY(this.getY() + this.getSpeedY());
                if (this.getX() <= Map.setOffX + this.getW() / 2) {
                    this.setSpeedX((short) Math.abs(this.getSpeedX()));
                }
                if (this.getX() >= Map.setOffX + GCanvas.SCREEN_WIDTH - this.getW() / 2) {
                    this.setSpeedX((short) -Math.abs(this.getSpeedX()));
                }
                if (this.getY() <= Map.setOffY + this.getH() / 2) {
                    this.setSpeedY((short) Math.abs(this.getSpeedY()));
                }
                if (this.getY() >= Map.setOffY + GCanvas.SCREEN_HEIGHT - this.getH() / 2) {
                    this.setSpeedY((short) -Math.abs(this.getSpeedY()));
                }
                break;

            // Same bounce as type 0.
            case 2:
                this.setX(this.getX() + this.getSpeedX());
                this.setY(this.getY() + this.getSpeedY());
                if (this.getX() <= Map.setOffX + this.getW() / 2) {
                    this.setSpeedX((short) Math.abs(this.getSpeedX()));
                }
                if (this.getX() >= Map.setOffX + GCanvas.SCREEN_WIDTH - this.getW() / 2) {
                    this.setSpeedX((short) -Math.abs(this.getSpeedX()));
                }
                if (this.getY() <= Map.setOffY + this.getH() / 2) {
                    this.setSpeedY((short) Math.abs(this.getSpeedY()));
                }
                if (this.getY() >= Map.setOffY + GCanvas.SCREEN_HEIGHT - this.getH() / 2) {
                    this.setSpeedY((short) -Math.abs(this.getSpeedY()));
                }
                break;

            case 3:
                // once the player comes within range, the item flies towards the player
                int sx = Engine.gameRole[Engine.gameRoleIndex].getX();
                int sy = Engine.gameRole[Engine.gameRoleIndex].getY();
                // Homing starts once the player is within 100 on both axes: the current position
                // becomes the start point and isMove switches the item to homing.
                if (Math.abs(sx - this.getX()) <= 100 && Math.abs(sy - this.getY()) <= 100
                        && this.isMove == false) {
                    this.homeStartX = this.getX();
                    this.homeStartY = this.getY();
                    this.isMove = true;
                }
                if (this.isMove == true) {
                    // While the player differs from the start point on both axes, the start point
                    // follows the item, so each tick's offset is a step from where the item is
                    // now.
                    if (sx != this.homeStartX && sy != this.homeStartY) {
                        this.homeStartX = this.getX();
                        this.homeStartY = this.getY();
                    }
                    // The angle from Tools.tan is turned into steps as follows: its sine and
                    // cosine are scaled by 100, shifted right 16 bits, multiplied by homeSpeed,
                    // rounded to tenths by getFourFive and divided by 100. Example: a scaled sine
                    // of 50 with homeSpeed 20 gives 1000, then 100, then a step of 1.
                    int angel = Tools.tan(sx, sy, this.homeStartX, this.homeStartY);
                    int homeOffsetX = getFourFive((Tools.sin(angel) * 100 >> 16) * this.homeSpeed) / 100;
                    int homeOffsetY = getFourFive((Tools.cos(angel) * 100 >> 16) * this.homeSpeed) / 100;
                    this.setX(this.homeStartX + homeOffsetX);
                    this.setY(this.homeStartY - homeOffsetY);
                    // Within 20 on both axes, the item snaps onto the player and tries to be
                    // collected through check against a 20 by 20 box at the player. homeSpeed
                    // drops to 0, and the addition below leaves it at 20.
                    if (Math.abs(sx - this.getX()) <= 20 && Math.abs(sy - this.getY()) <= 20) {
                        this.setX(sx);
                        this.setY(sy);
                        this.check(-1, sx, sy, 20, 20);
                        this.homeSpeed = 0;
                    }
                    // homeSpeed grows by 20 on each homing tick, so the steps get longer the
                    // longer the item chases.
                    this.homeSpeed += 20;
                } else {
                    // Before homing starts, a type 3 item drifts down at twice Map.mapSpeedY.
                    this.setY(this.getY() + Map.mapSpeedY * 2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Start point of the current homing step, refreshed by run as the item moves.
     */
    int homeStartX = 0;
    int homeStartY = 0;
    /**
     * Multiplier for the homing step; it grows by 20 per homing tick and is reset to 0 on reaching
     * the player.
     */
    int homeSpeed = 0;
    /**
     * True once a type 3 item has started homing.
     */
    boolean isMove;

    /**
     * Divides by 10 and rounds halves away from zero, e.g. 47 becomes 5, 44 becomes 4 and -47
     * becomes -5.
     */
    public int getFourFive(int num) {
        if (num % 10 >= 5) {
            return num / 10 + 1;
        } else if (num % 10 <= -5) {
            return num / 10 - 1;
        } else {
            return num / 10;
        }
    }

    /**
     * Tests the item against a w by h box centred on (x, y). On a hit it shows the collect effect,
     * counts the pickup, gives the type's reward to the current player role, ends the item and
     * returns true.
     */
    public boolean check(int type, int x, int y, int w, int h) {
        if (Tools.hit(this.getX(), this.getY(), this.getW(), this.getH(), x - w / 2, y - h / 2, w, h)) {
            Effect.addEffect(this.getX(), this.getY(), this.itemModeEnd, 0, Data.LEV_EFFECT);
            RolePlane.itemNum++;
            switch (this.getType()) {
                // Type 0 adds machine fire to the player and resets Plane.macFireIdIndex.
                case 0:
                    Engine.gameRole[Engine.gameRoleIndex].addMacFire();
                    Plane.macFireIdIndex = 0;
                    break;

                // Type 1 adds one boom and shows effect 27.
                case 1:
                    Message.addBoom(1);
                    Effect.addEffect(this.getX(), this.getY(), 27, 0, 45);
                    break;

                // Type 2 calls allHp(3) and shows effect 18.
                case 2:
                    Engine.gameRole[Engine.gameRoleIndex].allHp(3);
                    Effect.addEffect(this.getX(), this.getY(), 18, 0, 45);
                    // Outside rank 0, message state 2 is sent only while RolePlane.UIHPMAX differs
                    // from RolePlane.UIMAX.
                    if (Engine.gameRank != 0) {
                        if (RolePlane.UIHPMAX != RolePlane.UIMAX)
                            GCanvas.me.msg.toSendState(2);
                    }
                    break;

                // Type 3 adds 50 to both the score and nuqiValue.
                case 3:
                    RolePlane.score += 50;
                    RolePlane.nuqiValue += 50;
                    break;

                default:
                    break;
            }
            // Zero health also stops later paint and run calls, even if the caller keeps the item
            // in the vector.
            this.setHp((short) 0);
            return true;
        }
        return false;
    }

    /**
     * Every template whose id matches adds one item, so duplicate ids spawn several items and an
     * unknown id spawns none. The template's x and y are offsets from the given point.
     */
    public static void addItem(int x, int y, int itemId) {
        for (int i = 0; i < Data.itemAllData.length; i++) {
            if (Data.itemAllData[i].getItemId() == itemId) {
                Item.vecItem.addElement(new Item(Data.itemAllData[i].getItemType(), x + Data.itemAllData[i].getX(),
                        y + Data.itemAllData[i].getY(), Data.itemAllData[i].getW(), Data.itemAllData[i].getH(),
                        Data.itemAllData[i].getSpeedX(), Data.itemAllData[i].getSpeedY(),
                        Data.itemAllData[i].getItemMode(), Data.itemAllData[i].getItemModeEnd()));
            }
        }
    }

    /**
     * Paints each item and removes it from vecItem when paint has left its health at zero.
     */
    public static void drawItem() {
        for (int i = 0; i < Item.vecItem.size(); i++) {
            Fly temp = (Fly) Item.vecItem.elementAt(i);
            temp.paint();
            if (temp.getHp() <= 0) {
                Item.vecItem.removeElementAt(i);
            }
        }
    }

    /**
     * Moves every item in vecItem by one run step.
     */
    public static void moveItem() {
        for (int i = 0; i < Item.vecItem.size(); i++) {
            Fly temp = (Fly) Item.vecItem.elementAt(i);
            temp.run();
        }
    }

    /**
     * Collects at most one item per call: the first item whose check hits a box centred on the
     * plane is removed and true is returned. It returns false when no item touches the plane.
     */
    public static boolean checkItem(Fly _plane) {
        for (int i = 0; i < Item.vecItem.size(); i++) {
            Fly temp = (Fly) Item.vecItem.elementAt(i);
            if (temp.check(-1, _plane.getX(), _plane.getY(), _plane.getW(), _plane.getH())) {
                Item.vecItem.removeElementAt(i);
                return true;
            }
        }
        return false;
    }
}
