/**
 * Animates a sprite from Engine's motion tables and draws it from image set 3; mode picks both the
 * motion data and the image. run applies a pending status and reads the current frame's clip
 * index, flip and offset for the status and direction. It then advances the frame counter unless
 * the game is paused, and leaves x/y plus that offset in sx/sy. paint only draws at sx/sy, so it
 * shows the position from the last run. setStatus and setDir take effect through the next run.
 */
public class Sprite
{
    /**
     * Key into Engine's motion tables and into Data's sprite image, clip and frame tables.
     */
    short mode;

    byte curStatus;
    byte nextStatus;

    /**
     * Clip index of the current frame, copied from the motion row by setMotionVaules.
     */
    byte curIndex;

    int index;

    int x;
    int y;
    int dir;
    int faceDir;
    int sx;
    int sy;
    short w;
    short h;

    boolean visible;

    byte trans;

    byte frameTimes;

    boolean attackFrame;

    byte[] moveXY;

    int alf;

    // action
    public final static byte ST_STOP = -1;
    public final static byte ST_MOVE = -2;
    public final static byte ST_ATTACK = -3;
    public final static byte ST_S000 = 0;
    public final static byte ST_S001 = 1;
    public final static byte ST_S002 = 2;
    public final static byte ST_S003 = 3;


    public final static byte ST_STOP_DOWN = 0;
    public final static byte ST_MOVE_RIGHT = 1;
    public final static byte ST_INJURE = 2;

    // motion value index
    public final static byte M_CURINDEX = 0;
    public final static byte M_TRANS = 1;
    public final static byte M_FRAMETIMES = 2;
    public final static byte M_ADJUSTX = 3;
    public final static byte M_ADJUSTXDGX = 4;
    public final static byte M_ADJUSTY = 5;
    public final static byte M_ADJUSTYDGX = 6;
    public final static byte DIR_UP = 0;
    public final static byte DIR_RIGHT = 1;
    public final static byte DIR_DOWN = 2;
    public final static byte DIR_LEFT = 3;
    public final static byte DIR_STOP = 4;
    byte rushX;
    byte rushY;
    private int motionLen;

    public Sprite(short mode)
    {
        this.mode = mode;
        index = 0;
        frameTimes = 0;
    }

    /**
     * Both values are cast to byte, so inputs outside -128..127 wrap.
     */
    void setRushXY(int rx, int ry)
    {
        rushX = (byte) rx;
        rushY = (byte) ry;
    }

    /**
     * Returns false only when no talk, image-in or info event is active, the game status is play,
     * menu or show, and Engine.isStopAllScript is false.
     */
    public boolean isPaused()
    {
		if ((GCanvas.systemEvent != GCanvas.SYS_TALK) && (GCanvas.systemEvent != GCanvas.SYS_IMGIN) && (GCanvas.systemEvent != GCanvas.SYS_INFO) && ((GCanvas.gameStatus == GCanvas.ST_PLAY) || (GCanvas.gameStatus == GCanvas.ST_MENU) || (GCanvas.gameStatus == GCanvas.ST_SHOW)) && !Engine.isStopAllScript)
        {
            return false;
        }
        return true;
    }

    void run()
    {
        // sx/sy start at 0 so that setMotionVaules can add the frame offset before x/y are added
        // at the end.
        sx = 0;
        sy = 0;
        // A status given to setStatus takes effect here and restarts its motion at frame 0.
        if (curStatus != nextStatus)
        {
            curStatus = nextStatus;
            frameTimes = 0;
            index = 0;
        }
        attackFrame = false;
        // ST_ATTACK, and any status without a case, reads no motion row. sx/sy then come out as
        // x/y, and curIndex keeps its last value.
        switch (curStatus)
        {
            case ST_S000:
                setMotionVaules(ST_STOP_DOWN, false);
                if (isPaused())
                {
                    break;
                }
                // setMotionVaules reloads an expired hold time before this decrement, so a frame
                // with hold time 3 lasts 3 runs. While paused the frame is read but not advanced,
                // and the index wraps to 0 at motionLen.
                if (--frameTimes <= 0)
                {
                    if (++index >= motionLen)
                    {
                        index = 0;
                        frameTimes = 0;
                    }
                }
                break;
            case ST_S001:
                setMotionVaules(ST_MOVE_RIGHT, false);
                if (isPaused())
                {
                    break;
                }
                if (--frameTimes <= 0)
                {
                    if (++index >= motionLen)
                    {
                        index = 0;
                        frameTimes = 0;
                    }
                }
                break;
            case ST_STOP:
                // Mirrored only when dir is DIR_DOWN.
                setMotionVaules(ST_STOP_DOWN, dir == DIR_DOWN);
                if (isPaused())
                {
                    break;
                }
                if (--frameTimes <= 0)
                {
                    if (++index >= motionLen)
                    {
                        index = 0;
                        frameTimes = 0;
                    }
                }
                break;
            case ST_MOVE:
                // DIR_LEFT uses the right-facing row mirrored. DIR_STOP or any other value reads
                // no row, so curIndex, trans and motionLen keep their previous values while the
                // counters still move.
                switch (dir)
                {
                    case DIR_UP:
                        setMotionVaules(ST_STOP_DOWN, false);
                        break;
                    case DIR_RIGHT:
                        setMotionVaules(ST_MOVE_RIGHT, false);
                        break;
                    case DIR_DOWN:
                        setMotionVaules(ST_STOP_DOWN, false);
                        break;
                    case DIR_LEFT:
                        setMotionVaules(ST_MOVE_RIGHT, true);
                        break;
                }
                if (isPaused())
                {
                    break;
                }
                if (--frameTimes <= 0)
                {
                    if (++index >= motionLen)
                    {
                        index = 0;
                        frameTimes = 0;
                    }
                }
                break;
            case ST_INJURE:
                setMotionVaules(ST_INJURE, false);
                if (isPaused())
                {
                    break;
                }
                if (--frameTimes <= 0)
                {
                    if (++index >= motionLen)
                    {
                        index = 0;
                        frameTimes = 0;
                    }
                }
                break;

            case ST_S003:
                setMotionVaules(ST_STOP_DOWN, false);
                if (isPaused())
                {
                    break;
                }
                if (--frameTimes <= 0)
                {
                    // 停在最后一帧
                    if (++index >= motionLen)
                    {
                        // frameTimes is left at 0, so each later run reloads and counts down the
                        // last frame's hold time without moving on.
                        index = motionLen-1;
                    }
                }
                break;

        }
        sx+=x;
        sy += y;
    }

    private void setMotionVaules(byte status, boolean mir)
    {
        // Mirroring flips the low bit of the flip value and uses the mirrored X offset. Offsets
        // are negated and added to sx/sy.
        curIndex = (byte) Engine.getMotinVaule(mode, status, M_CURINDEX, index);
        trans = (byte) (mir ? Engine.getMotinVaule(mode, status, M_TRANS, index) ^ 1 : Engine.getMotinVaule(mode, status, M_TRANS, index));
        sx += Engine.getMotinVaule(mode, status, mir ? M_ADJUSTXDGX : M_ADJUSTX, index) * -1;
        sy += Engine.getMotinVaule(mode, status, M_ADJUSTY, index) * -1;
        if (frameTimes <= 0)
        {
            frameTimes = (byte) Engine.getMotinVaule(mode, status, Sprite.M_FRAMETIMES, index);
        }
        // Refreshed on every call, so the wrap check in run uses the length of the row just read.
        motionLen = Engine.getMotionLength(mode, status);
    }

    void setStatus(byte st)
    {
        nextStatus = st;
    }

    /**
     * Restarts the motion at frame 0 without changing curStatus.
     */
    public void setDir(int _dir)
    {
        dir = _dir;
        index = 0;
        frameTimes = 0;
    }

    void paint(int drawLevel)
    {
        if (!visible)
        {
            return;
        }
        // With no clip data the whole image is drawn; with clips but no frame data, clip curIndex
        // is drawn; otherwise the frame data is drawn. trans is narrowed to 0 or 1, and alf 0
        // selects the plain calls rather than the alpha ones.
        if (Data.spriteClipData[mode] == null)
        {
            if (alf == 0)
            {
                Tools.addImage(3, mode, sx, sy, (byte) 2, (byte) 0, drawLevel);
            } else
            {
                Tools.addAlfImage(3, mode, sx, sy, (byte) 2, (byte) 0, drawLevel, alf);
            }
        } else if (Data.spriteFrameData[mode] == null)
        {
            if (alf == 0)
            {
                Tools.addImage(3, mode, sx, sy, Data.spriteClipData[mode][curIndex], (byte) 2,
                        (byte) (trans == 0 ? 0 : 1), drawLevel);
            } else
            {

                Tools.addAlfImage(3, mode, sx, sy, Data.spriteClipData[mode][curIndex], (byte) 2,
                        (byte) (trans == 0 ? 0 : 1), drawLevel, alf);
            }
        } else
        {
            if (alf == 0)
            {
                Tools.addFrame(3, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx, sy,
                        curIndex, trans != 0, (byte) 2, drawLevel);
            } else
            {
                Tools.addAlfFrame(3, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx, sy,
                        curIndex, trans != 0, (byte) 2, drawLevel, alf);
            }
        }
        drawShandow();
    }

    /**
     * The body is empty here; a subclass may override it to draw after the sprite.
     */
    void drawShandow()
    {
    }
}
