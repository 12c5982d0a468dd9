/**
 * Runs the AI programs of /data/ai.dat, one row per step: row[0] is the opcode, the rest are
 * parameters read through AiScript.getInt. One GameAI per SuperAI (a plane or a gun mount).
 */
public class GameAI {
    private int state;
    private int timer;
    private boolean started;
    private int sx;
    private int sy;
    private int dx;
    private int dy;
    private int frames;

    public int getAIState() {
        return this.state;
    }

    public void reSetAIState() {
        this.state = 0;
        this.timer = 0;
        this.started = false;
    }

    private void next() {
        this.state++;
        this.timer = 0;
        this.started = false;
    }

    private static int param(short[] row, int k) {
        return AiScript.getInt(row[k]);
    }

    /**
     * Plane ops: 1 MOVE dx,dy,frames; 2 MOVETO px,py,speed (from the queue origin); 3 WAIT n;
     * 4 FIRE on,mount|-1; 6 GOTO row; 0 STOP; and the flow ops of AiScript. Instant rows run on in the same frame (at most 16).
     */
    public void gameMoveAI(Fly fly, short[] row, short[][] rows) {
        // Instant rows chain within one frame, capped at 16 so a GOTO loop of instant rows cannot
        // hang the frame. The chain also stops once state runs past the last row.
        for (int n = 0; n < 16 && this.step(fly, row, rows) && this.state < rows.length; n++) {
            row = rows[this.state];
        }
    }

    // runs one row; true when it finished at once and the next row may run too
    private boolean step(Fly fly, short[] row, short[][] rows) {
        switch (row[0]) {
            case 1:
            case 2:
                if (!this.started) {
                    this.started = true;
                    this.sx = fly.getX();
                    this.sy = fly.getY();
                    // Parameter 3 is a frame count for MOVE and a speed for MOVETO.
                    int n = param(row, 3);
                    if (row[0] == 1) {
                        this.dx = param(row, 1);
                        this.dy = param(row, 2);
                    } else {
                        this.dx = ((EnemyPlane) fly).getAIDataMoveX() + param(row, 1) - this.sx;
                        this.dy = ((EnemyPlane) fly).getAIDataMoveY() + param(row, 2) - this.sy;
                        // MOVETO aims at the plane's AI origin plus px,py and takes ceil(distance
                        // / v) frames. v is the given speed, else the larger speed axis, at least
                        // 1. With dx 30, dy 40 and v 6: distance 50, so (50 + 5) / 6 = 9 frames.
                        int v = n > 0 ? n : Math.max(Math.max(Math.abs(fly.getSpeedX()), Math.abs(fly.getSpeedY())), 1);
                        n = ((int) Math.sqrt(this.dx * this.dx + this.dy * this.dy) + v - 1) / v;
                    }
                    this.frames = n < 1 ? 1 : n;
                }
                // The position is computed from the start point each frame, so rounding never adds
                // up. dx 10 over 3 frames moves to +3, +6, +10.
                int t = ++this.timer > this.frames ? this.frames : this.timer;
                fly.setX(this.sx + this.dx * t / this.frames);
                fly.setY(this.sy + this.dy * t / this.frames);
                if (t >= this.frames) {
                    this.next();
                }
                // A move always uses up the frame, even on its last step.
                return false;
            case 3:
                // WAIT n holds n frames; n <= 1 ends on the first frame.
                if (++this.timer >= param(row, 1)) {
                    this.next();
                }
                return false;
            case 4: {
                boolean on = param(row, 1) != 0;
                // Without a mount parameter, or with -1, every mount is switched.
                int idx = row.length > 2 ? param(row, 2) : -1;
                Machine[] m = fly.getGameRoleMachine();
                for (int i = 0; i < m.length; i++) {
                    if (m[i] != null && (idx < 0 || idx == i)) {
                        m[i].setIsFire(on);
                    }
                }
                break;
            }
            case 6:
                // Row indices are 0-based. The target is stored minus 1 because next() adds 1
                // after the switch; the IF, ELSE and RANDOM jumps use the same rule.
                this.state = param(row, 1) - 1;
                break;
            case AiScript.SS_IF:
                if (!AiScript.getBool(row[1])) {
                    this.state = this.skip(rows, true) - 1;
                }
                break;
            case AiScript.SS_ELSE:
                this.state = this.skip(rows, false) - 1;
                break;
            case AiScript.SS_BREAK:
                // BREAK puts state past the end, which stops the program in the caller.
                this.state = rows.length;
                return false;
            case AiScript.SS_RANDOM:
                // RANDOM k, t0..tk-1 jumps to one of the k targets held from row[2] on. k <= 0
                // always takes row[2].
                this.state = param(row, 2 + Engine.result(param(row, 1))) - 1;
                break;
            case AiScript.SS_STOP:
                // STOP skips next(), so the same row runs again each frame and the program stays
                // here.
                return false;
        }
        this.next(); // instant rows (and ENDIF or an unknown opcode) go on to the next row
        return true;
    }

    // index just after the ELSE (when toElse) or ENDIF that closes the current IF level
    private int skip(short[][] rows, boolean toElse) {
        int depth = 0;
        for (int i = this.state + 1; i < rows.length; i++) {
            if (rows[i][0] == AiScript.SS_IF) {
                // Nested IFs raise the depth. An ENDIF at depth 0 closes the level, and so does an
                // ELSE at depth 0 when toElse. With no match the result is rows.length, which ends
                // the program.
                depth++;
            } else if (rows[i][0] == AiScript.SS_ENDIF && depth-- == 0) {
                return i + 1;
            } else if (rows[i][0] == AiScript.SS_ELSE && toElse && depth == 0) {
                return i + 1;
            }
        }
        return rows.length;
    }

    /**
     * Gun-mount ops: 1 ADDANGLE d; 2 SETANGLE a; 3 WAIT n; 4 DELAY d; 5 FIRE on; 6 GOTO row;
     * 0 STOP; RANDOM and BREAK as for planes. One row per frame.
     */
    public void gameMoveAIMachine(Machine mac, short[] row) {
        switch (row[0]) {
            case 1:
                // Wraps at 360: 350 + 20 gives 10. A negative sum keeps its sign, since Java's %
                // does.
                mac.setMachineAngle((short) ((mac.getMachineAngle() + param(row, 1)) % 360));
                break;
            case 2:
                mac.setMachineAngle((short) param(row, 1));
                break;
            case 3:
                // Returns without next(): the row repeats until the timer reaches n.
                if (++this.timer < param(row, 1)) {
                    return;
                }
                break;
            case 4:
                mac.setMachineDelayTime((short) param(row, 1));
                break;
            case 5:
                mac.setIsFire(param(row, 1) != 0);
                break;
            case 6:
                this.state = param(row, 1) - 1;
                break;
            case AiScript.SS_RANDOM:
                this.state = param(row, 2 + Engine.result(param(row, 1))) - 1;
                break;
            case AiScript.SS_BREAK:
                // Short.MAX_VALUE lies past any program, so the mount AI runs no further rows.
                this.state = Short.MAX_VALUE;
                return;
            case AiScript.SS_STOP:
                return;
        }
        this.next();
    }
}
