/*
 * Runs the whole game screen as a state machine on gameStatus. Each paint() advances gameTime and
 * lets the current state's draw routine queue images through Tools into a 240x320 offscreen
 * buffer. It then renders that queue and copies the buffer into a larger frame drawn with
 * on-screen control art. Keys go first to pause, then to any open system overlay (info, talk,
 * choice, image popup), and only then to the current state's ctrl method; touches are turned into
 * those same key codes. setST is the one place states change, with an optional fade, and most
 * state is static and shared, notably menuIndex, index and the card-flip fields.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Only one instance is expected: the constructor stores it in the static field me, which the
 * static helpers use to reach msg.
 */
public final class GCanvas extends Canvas {
	static boolean isFree = true;
	/**
	 * Logical size of the game area and of the offscreen buffer; the physical screen is larger,
	 * since paint draws frame art out to x = 640.
	 */
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;
	protected static final Font
			FONT_SMALL = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL),
			FONT_MEDIUM = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
			FONT_LARGE = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_LARGE);

	/**
	 * Row height used by drawInfo, drawTalk and chooseDraw to space text lines.
	 */
	public static int strHeight = FONT_SMALL.getHeight();

	/**
	 * Negative values are the device's game and soft keys; the ctrl methods compare raw key codes
	 * against them, and pointerPressed feeds the same codes in when the screen is touched.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	/**
	 * The two soft keys act as confirm (LS) and back (RS) across nearly every screen.
	 */
	public static final int KEY_LS = -6;
	public static final int KEY_RS = -7;
	public static final int KEY_OK = -5;
	/**
	 * Only pauseCtrl looks at this code, as an extra way to resume.
	 */
	public static final int KEY_BACK = -11;
	/**
	 * Digit and symbol keys arrive as their character codes; they are stored as bytes but compare
	 * equal when matched against the int keyCode in the switch statements.
	 */
	public static final byte KEY_0 = (byte) '0';
	public static final byte KEY_1 = (byte) '1';
	public static final byte KEY_2 = (byte) '2';
	public static final byte KEY_3 = (byte) '3';
	public static final byte KEY_4 = (byte) '4';
	public static final byte KEY_5 = (byte) '5';
	public static final byte KEY_6 = (byte) '6';
	public static final byte KEY_7 = (byte) '7';
	public static final byte KEY_8 = (byte) '8';
	public static final byte KEY_9 = (byte) '9';
	public static final byte KEY_STAR = (byte) '*';
	public static final byte KEY_POUND = (byte) '#';

	/**
	 * State ids used as case labels in paint and keyPressed, so each value must stay distinct. The
	 * four negative ones are the startup sequence, and showNotify/hideNotify never pause a state
	 * below zero.
	 */
	protected static final byte ST_SP = -4, ST_CP = -3, ST_ISSOUND = -2, ST_LOADOPEN = -1, ST_OPEN = 0, ST_LOADING = 1, ST_MENU = 2, ST_MIDMENU = 3, ST_SETUP = 4, ST_HELP = 5, ST_ABOUT = 6,
			ST_PLAY = 7, ST_OVER = 8, ST_PAUSE = 9, ST_SAVE = 12, ST_START_EFFECT = 13, ST_PASS_EFFECT = 14,
			ST_READY = 15, ST_PASS_GAME = 16, ST_QUIT = 17, ST_READ=27, ST_MENUBEFOR=18,ST_FANPAI=20,
	ST_MENUSUPER=21,ST_MENUCHOOSE=22,ST_MENUSHOP=23,ST_MENUSECOND=24,ST_EXIT=25,ST_BACK=26,
	ST_MORE=28,ST_CG=31,ST_PP=99;
	protected static final byte ST_GOTOMENU = 29;
	protected static final byte ST_CLEANDATA = 30;
	protected static final byte ST_SHOW = 32;

	/**
	 * Starting in ST_SP makes the first frame run drawSP, which also loads the s33 image that
	 * paint needs later in the same frame.
	 */
	static byte gameStatus = ST_SP, lastStatus = ST_SP, nextStatus = ST_SP;
	/**
	 * index is a per-state frame counter that setST resets to 0; gameTime is never reset by setST
	 * and drives blinking through modulo checks.
	 */
	static int index = 0, gameTime = 0;

	Engine engine;
	/**
	 * Set in the constructor; the static methods reach the Message object through me.msg, so they
	 * need the canvas to exist first.
	 */
	static GCanvas me;
	Message msg;
    
	/**
	 * Builds the engine and message handler once and loads image group 12; the offscreen buffer
	 * already exists because the static initialiser runs earlier, at class load.
	 */
	public GCanvas() {
		super();
		// Full-screen mode removes the platform's soft-key bar, so the game draws its own labels
		// and touch areas.
		this.setFullScreenMode(true);
		me = this;
		engine = new Engine();
		msg = new Message();
		Tools.loadImages((byte) 12);

	}

	/**
	 * When true, every frame is composed in gameBuff through g2 and then copied to the real screen
	 * at an offset.
	 */
	static boolean useBuff = true;
	static Image gameBuff;
	static Graphics g2;
	static {
		if (useBuff) {
			gameBuff = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
			g2 = gameBuff.getGraphics();
		}
	}

	static String[] loadInfo;

	protected void paint(Graphics g) {
		if (!useBuff) {
			// Without buffering, g2 simply aliases the real Graphics for this frame.
			g2 = g;
		}
		// The clip is reset each frame because draw routines may leave a narrower clip behind.
		g2.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g2.setFont(FONT_SMALL);
		// Game logic and animation advance once per paint, so their speed follows the repaint
		// rate.
		gameTime++;
		Engine.drawScreenFlash();
		// A pending fade (isSkip) draws one mask step per frame. When drawChangeStatusEffect
		// reports the last step, the queued nextStatus takes over and the fade state is cleared.
		if (isSkip && drawChangeStatusEffect()) {
			gameStatus = nextStatus;
			isSkip = false;
			alfIndex = 0;
		}
		// Does nothing unless isStart is set; when it is, it overlays the opening-halves animation
		// on whatever state is drawn.
		drawStartEffect();
		switch (gameStatus) {
			case ST_MENUBEFOR:
				menuBeforDraw(0);
				break;
			case ST_OPEN:
				menuOpenDraw(0);
				break;
			case ST_LOADING:
				// Map.setOffX/Y are passed to drawLoad, which ignores its parameters and places
				// everything from Map offsets itself.
				drawLoad(Map.setOffX, Map.setOffY);
				break;
			case ST_HELP:
				UI.drawHelp(g2, UI.infocheck);
				break;
			case ST_ABOUT:
				UI.drawHelp(g2, UI.AboutText);
				break;
			case ST_OVER:
				drawCleanScreen(g2, 0);
				drawOver(Map.setOffX, Map.setOffY);
				break;
			case ST_QUIT:
				drawCleanScreen(g2, 0);
				drawQuit(Map.setOffX, Map.setOffY);
				break;
			case ST_PLAY:
				// Play is the only state that advances simulation, and it does so inside paint
				// before drawing.
				engine.runGame();
				engine.drawGame(g2);
				break;
			case ST_SETUP:
				drawSound();
				break;
			case ST_ISSOUND:
				drawSound();
				break;
			case ST_MENU:
				menuDraw(g2, 0);
				break;
			case ST_MENUSHOP:
				// The shop and the mid-game menu draw the frozen game first and then slide their
				// panel over it.
				engine.drawGame(g2);
				menuShopDraw(1000);
				break;
			case ST_MENUSECOND:
				drawCleanScreen(g2, 0);
				break;
			case ST_PAUSE:
				pauseDraw(g2);
				break;
			case ST_LOADOPEN:
				drawCleanScreen(g2, 0);
				drawOpen(Map.setOffX, Map.setOffY);
				break;
			case ST_PASS_GAME:
				drawCleanScreen(g2, 0);
				drawPassGame();
				break;
			case ST_SP:
				drawSP(g2);
				break;
			case ST_CP:
				drawCP(g2);
				break;
			case ST_MIDMENU:
				engine.drawGame(g2);
				menuMidDraw(1000);
				break;
			case ST_PASS_EFFECT:
				drawPassEffect(g2);
				break;
			case ST_EXIT:
				// drawExit only queues text through Tools, so it never uses the Graphics it is
				// given.
				drawExit(g);
				break;
			case ST_FANPAI:
				engine.drawGame(g2); 
				drawFanPai(); 
				break;
			case ST_MENUSUPER:
				menuSuperDraw(0);
				break;
			case ST_MENUCHOOSE:
				menuChooseDraw(0);
				break;
			case ST_MORE:
				moreGameDraw(g2, Map.setOffX, Map.setOffY);
				break;
			case ST_GOTOMENU:
				drawGotoMenu();
				break;
			case ST_CLEANDATA:
				drawCleanScreen(g2, 0);
				drawCleanData();
				break;
			case ST_SHOW:
				drawCleanScreen(g2, 0);
				drawShowPlane();
				break;
			case ST_CG:
				drawCleanScreen(g2, 0);
				menuCgDraw(1000);
				break;
			case ST_PP:
				// Purchase screens are drawn entirely by Message.
				msg.paint(Map.setOffX, Map.setOffY, 7000);
				break;
			}
		// Overlays and effects are skipped while paused, and effects are also skipped on the blank
		// ST_MENUSECOND screen.
		if (gameStatus != GCanvas.ST_PAUSE)
			systemEventDraw();
		if (gameStatus != GCanvas.ST_PAUSE
				&& gameStatus != GCanvas.ST_MENUSECOND)
			Effect.drawEffect();
		// The Tools.add* requests made during this frame take no Graphics, so they are rendered
		// onto g2 here; anything painted directly on g2 before this call (such as drawCleanScreen)
		// ends up underneath them.
		Tools.drawAll(g2); 
		if (useBuff) {
			// The buffer is placed inside the bigger physical frame; pointerPressed removes an
			// offset from touch coordinates before matching buffer-space regions.
			g.drawImage(gameBuff, 200, 20, 0);
			// Frame art is drawn straight onto the real Graphics after the buffer copy, around the
			// game area.
			Tools.drawClipImage(g, 7202, 0, 0, 0, 0, 640, 360,
					(byte) 0, 0, 0);
			// The four arrow buttons drawn next switch to a larger pressed image while the
			// matching isKey flag is set. pointerPressed sets those flags and pointerReleased
			// clears all four.
			Tools.drawClipImage(g, 7209, 18, 129, 0, 0, 160, 159,
					(byte) 0, 0, 0);
	        //左按键
			if(!isKeyLeft)
				Tools.drawClipImage(g, 7208, 20+7, 180+7, 0, 0, 22, 39,
						(byte) 0, 1, 0);
				else
					Tools.drawClipImage(g, 7206, 18+7, 177+7, 0, 0, 28, 47,
							(byte) 0, 1, 0);
			//右按键
			if(!isKeyRight)
				Tools.drawClipImage(g, 7208, 139+7, 180+7, 0, 0, 22, 39,
						(byte) 0, 0, 0);
				else
					Tools.drawClipImage(g, 7206, 134+7, 177+7, 0, 0, 28, 47,
							(byte) 0, 0, 0);
			//上按键
			if(!isKeyUp)
				Tools.drawClipImage(g, 7207, 70+7, 131+7, 0, 0, 39, 24,
						(byte) 0, 0, 0);
				else
					Tools.drawClipImage(g, 7205, 66+7, 127+7, 0, 0, 47, 30,
							(byte) 0, 0, 0);
			//下按键
			if(!isKeyDown)
				Tools.drawClipImage(g, 7207, 70+7, 131+7+116, 0, 0, 39, 24,
						(byte) 0, 2, 0);
				else
					Tools.drawClipImage(g, 7205, 66+7, 127+7+116, 0, 0, 47, 30,
							(byte) 0, 2, 0);
			Tools.drawClipImage(g, 7210, 465, 245, 0, 44, 54, 44,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7210, 522, 245, 0, 0, 54, 44,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7210, 578, 245, 0, 88, 54, 44,
					(byte) 0, 0, 0);
			// In play the button shows a 17-pixel-wide frame picked by gameRoleIndex (role 2 uses
			// the strip at x = 34); on other screens it shows the s33 image loaded by drawSP.
			if(gameStatus==ST_PLAY) {
				Tools.drawClipImage(g, 2433, 595, 259, 17 * Engine.gameRoleIndex, 0, 17, 20,
						(byte) 0, 0, 0);
			} else
				g.drawImage(s33, 595, 259, 0);
			Tools.drawClipImage(g, 7203, 478, 63, 0, 0, 53, 53,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7203, 566, 63, 53, 0, 53, 53,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7211,529, 168, 0, 0, 53, 55,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7282, 92+23, 295+23, 0, 0, 68, 23,
					(byte) 0, 0, 0);
			Tools.drawClipImage(g, 7283, 434+23, 295+23, 0, 0, 68, 23,
					(byte) 0, 0, 0);
		}
	}

	/**
	 * Fills fanPaiOk with card values from Engine.result(valueCount) and re-rolls a slot, by
	 * stepping i back, whenever the draw is rejected. A value is rejected if it is a part already
	 * owned (5, 6 or 7 with the matching isSuper flag), if it is 6 on rank 0, or if it repeats an
	 * earlier slot. The loop only ends once enough distinct acceptable values exist for every
	 * slot.
	 */
	public static void sortFanPai(byte fanPaiOk[], int valueCount) {
		for (int i = 0; i < fanPaiOk.length; i++) {
			fanPaiOk[i] = (byte) Engine.result(valueCount);
			for (int j = 0; j < fanPaiOk.length; j++) {
				// The ownership and rank checks do not depend on j, so they fire on the first pass
				// of the inner loop; only the duplicate test actually uses j.
				if (isSuper[0] == 1&&fanPaiOk[i] == 5) {
					i--;
					break;
				}
				if (isSuper[1] == 1&&fanPaiOk[i] == 6) {
					i--;
					break;
				}
				if (isSuper[2] == 1&&fanPaiOk[i] == 7) {
					i--;
					break;
				}
				if(fanPaiOk[i] == 6&&Engine.gameRank==0) {
					i--;
					break;
				}
				// Comparing only with earlier slots (j < i) keeps the accepted prefix free of
				// duplicates.
				if (fanPaiOk[i] == fanPaiOk[j] && j < i) {
					i--;
					break;
				}
			}
		}
	}

	/**
	 * Reshuffles the dealt cards while they are face down. It copies the current values, draws a
	 * permutation of slot numbers with sortFanPai(newOk, fanPaiNum), and rebuilds fanPaiOk through
	 * it. Example: old {3,0,4} with permutation {2,0,1} becomes {4,3,0}.
	 */
	public static void changeFanPai() { 
		byte oldFanpai[] = new byte[fanPaiNum];
		for (int i = 0; i < oldFanpai.length; i++) {
			oldFanpai[i] = fanPaiOk[i];
		}
		byte newOk[] = new byte[fanPaiNum];
		sortFanPai(newOk, fanPaiNum);
		for (int i = 0; i < fanPaiOk.length; i++) {
			fanPaiOk[i] = oldFanpai[newOk[i]];
		}
	}

	/**
	 * Swaps the first card of value 5 into the selected slot fanPaiIndex, so that slot reveals it.
	 * When no 5 was dealt, nothing changes.
	 */
	public static void exFanPai(){ 
		for (int i = 0; i < fanPaiOk.length; i++) {
			if (fanPaiOk[i]==5){
				int j = fanPaiOk[fanPaiIndex];
				fanPaiOk[fanPaiIndex] = fanPaiOk[i];
				fanPaiOk[i] = (byte) j;
				break;
			}
		}
	}
	/**
	 * Enters the card-flip screen. It picks 2 or 3 cards (rank -1 means random), resets every
	 * animation counter, starts at phase 1 and deals fresh values; setST mode 0 switches state at
	 * once.
	 */
	public static void initFanPai(int rank) {
		Tools.loadImages((byte) 11, new String[] { "61", "63" });
		fanpaiType = -1;
		setST(ST_FANPAI, 0);
		if (rank == -1)
			fanPaiNum = (byte) Engine.result(2, 3);// 随机两张或三张牌
		else
			fanPaiNum = (byte) rank;
		fanPaiIndex = 0;
		fanPaiState = 1;
		fanPaiIndex_pai = 0;
		fanPaiIndex_pai2 = 0;
		fanPaiIndexTime = 0;
		fanPaiX = 0;
		fanPaiX2 = 0;
		fanPaiOk = new byte[fanPaiNum];
		// Two-card hands always draw from range 5.
		if (fanPaiNum == 2) {
			sortFanPai(fanPaiOk,   5); 
		} else {
			// This condition matches the one in ctrlFanpai. Here a 5 is forced into a random slot,
			// and ctrlFanpai later swaps that 5 under the player's pick.
			if (Engine.gameRank == 0&&isSuper[0]==0&&me.msg.PPData[0]!=0) {
				sortFanPai(fanPaiOk,   5); 
				fanPaiOk[Engine.result(3)] = 5;
			} else {
				// With PPData[0] at zero the range stays 5; otherwise the wider range 7 is used,
				// still subject to the rejections in sortFanPai.
				if(me.msg.PPData[0]==0)
					sortFanPai(fanPaiOk, 5); 
				else
					sortFanPai(fanPaiOk, 7); 
			}
		}
	}

	/**
	 * Draws one frame of the card game and advances fanPaiState. The phases are: 1 spread the
	 * backs, 2 flip all cards face up, 3 flip them back and shuffle, 4 gather to the centre, 5
	 * spread again, 6 wait for a pick, 7 flip the pick, 8 flip the rest and pay out.
	 * fanPaiIndexTime counts the hold frames between phases.
	 */
	public void drawFanPai() {
		// Five clips of image 35 with widths 50, 24, 2, 24 and 50. Stepping through them narrows
		// the card to a sliver and widens it again, which is the flip; index 0 is the full back
		// and index 4 the full face-side frame.
		int pai[][] = { { 0, 0, 50, 74 }, { 50, 0, 24, 74 },
				{ 74, 0, 2, 74 }, { 76, 0, 24, 74 }, { 100, 0, 50, 74 } };
		// Card centre x for each slot. They equal 120 plus or minus the spread offsets: 120 - 50 =
		// 70, 120 - 65 = 55, 120 + 65 = 185.
		final short twoCardX[] = { 70, 170 };
		final short threeCardX[] = { 55, 120, 185 };
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight,  0x77000000, 43);
		if (me.msg.PPData[0]!=0) {
			Tools.addImage((byte) 11, 61, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 43);
		}
		Tools.addImage((byte) 4, 115, Map.setOffX + 120,
				Map.setOffY + 160, (byte) 4, (byte) 0, 43);
		Tools.addImage((byte) 4, 50, Map.setOffX + 8,
				Map.setOffY + 99, (byte) 0, (byte) 0, 44);
		// Phase 1 moves the outer cards 5 pixels a frame until they reach -/+65 (three cards) or
		// -/+50 (two), which takes 13 or 10 frames. It then holds for 21 frames before phase 2.
		if (fanPaiState == 1) {
			fanPaiX -= 5;
			if (fanPaiX <= (fanPaiNum == 3 ? -65 : -50))
				fanPaiX = (short) (fanPaiNum == 3 ? -65 : -50);
			fanPaiX2 += 5;
			if (fanPaiX2 >= (fanPaiNum == 3 ? 65 : 50))
				fanPaiX2 = (short) (fanPaiNum == 3 ? 65 : 50);
			if (fanPaiX == (fanPaiNum == 3 ? -65 : -50)) {
				if (++fanPaiIndexTime > 20) {
					fanPaiIndexTime = 0;
					fanPaiState = 2;
				}
			}
			// The two outer backs follow the offsets and the middle back stays at 120, so when the
			// spread ends they sit exactly at the slot x values.
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX2,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			if (fanPaiNum == 3) {
				Tools.addImage((byte) 4, 35, Map.setOffX + 120,
						Map.setOffY + 160, pai[0],
						(byte) 4, (byte) 0, 45);
			}
		} else if (fanPaiState == 2) {
			// Phase 2 steps the flip frame once per frame and clamps it at the last clip. From
			// then on the faces are queued each frame, and after 51 such frames phase 3 starts.
			fanPaiIndex_pai++;
			if (fanPaiIndex_pai > pai.length - 1)
				fanPaiIndex_pai = (byte) (pai.length - 1);
			if (fanPaiIndex_pai == pai.length - 1) {
				for (int i = 0; i < fanPaiOk.length; i++) {
					Tools.addImage((byte) 11, 63, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							fanPaiOk[i] * 45, 0, 45, 59,
							(byte) 4, (byte) 0, 100);
				}
				if (++fanPaiIndexTime > 50) {
					fanPaiIndexTime = 0;
					fanPaiState = 3;
				}
			}
			for (int i = 0; i < fanPaiNum; i++) {
				Tools.addImage((byte) 4, 35, Map.setOffX
						+ fanPaiNum == 2 ? twoCardX[i]
						: threeCardX[i], Map.setOffY + 160,
						pai[fanPaiIndex_pai],
						(byte) 4, (byte) 0, 45);
			}
		} else if (fanPaiState == 3) {
			// Phase 3 plays the flip backwards. After 21 frames fully face down it shuffles with
			// changeFanPai, so the new order is never shown face up.
			fanPaiIndex_pai--;
			if (fanPaiIndex_pai <= 0)
				fanPaiIndex_pai = 0;
			if (fanPaiIndex_pai == 0) {
				if (++fanPaiIndexTime > 20) {
					fanPaiIndexTime = 0;
					fanPaiState = 4;
					changeFanPai();
				}
			}
			for (int i = 0; i < fanPaiNum; i++) {
				Tools.addImage((byte) 4, 35, Map.setOffX
						+ fanPaiNum == 2 ? twoCardX[i]
						: threeCardX[i], Map.setOffY + 160,
						pai[fanPaiIndex_pai],
						(byte) 4, (byte) 0, 45);
			}
		} else if (fanPaiState == 4) {
			// Phase 4 moves both offsets back to 0, stacking the cards at the centre before the
			// second spread.
			fanPaiX += 5;
			if (fanPaiX >= 0)
				fanPaiX = 0;
			fanPaiX2 -= 5;
			if (fanPaiX2 <= 0)
				fanPaiX2 = 0;
			if (fanPaiX == 0) {
				if (++fanPaiIndexTime > 20) {
					fanPaiIndexTime = 0;
					fanPaiState = 5;
				}
			}
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX2,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			if (fanPaiNum == 3) {
				Tools.addImage((byte) 4, 35, Map.setOffX + 120,
						Map.setOffY + 160, pai[0],
						(byte) 4, (byte) 0, 45);
			}
		} else if (fanPaiState == 5) {
			// Phase 5 spreads the cards again like phase 1 but holds for only 11 frames before
			// waiting for input.
			fanPaiX -= 5;
			if (fanPaiX <= (fanPaiNum == 3 ? -65 : -50))
				fanPaiX = (short) (fanPaiNum == 3 ? -65 : -50);
			fanPaiX2 += 5;
			if (fanPaiX2 >= (fanPaiNum == 3 ? 65 : 50))
				fanPaiX2 = (short) (fanPaiNum == 3 ? 65 : 50);
			if (fanPaiX == (fanPaiNum == 3 ? -65 : -50)) {
				if (++fanPaiIndexTime > 10) {
					fanPaiIndexTime = 0;
					fanPaiState = 6;
				}
			}
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			Tools.addImage((byte) 4, 35, Map.setOffX + 120 + fanPaiX2,
					Map.setOffY + 160, pai[0],
					(byte) 4, (byte) 0, 45);
			if (fanPaiNum == 3) {
				Tools.addImage((byte) 4, 35, Map.setOffX + 120,
						Map.setOffY + 160, pai[0],
						(byte) 4, (byte) 0, 45);
			}
		} else if (fanPaiState == 6) {
			// Phase 6 draws two arrows 14 pixels either side of the selected slot, the right one
			// mirrored (transform 3). Only this phase accepts input in ctrlFanpai.
			Tools.addImage((byte) 4, 60, Map.setOffX
					+ (fanPaiNum == 2 ? twoCardX[fanPaiIndex]
					: threeCardX[fanPaiIndex]) - 14, Map.setOffY + 160,
					(byte) 4, (byte) 0, 100);
			Tools.addImage((byte) 4, 60, Map.setOffX
					+ (fanPaiNum == 2 ? twoCardX[fanPaiIndex]
					: threeCardX[fanPaiIndex]) + 14, Map.setOffY + 160,
					(byte) 4, (byte) 3, 100);
			for (int i = 0; i < fanPaiNum; i++) {
				Tools.addImage((byte) 4, 35, Map.setOffX
						+ fanPaiNum == 2 ? twoCardX[i]
						: threeCardX[i], Map.setOffY + 160,
						pai[0],
						(byte) 4, (byte) 0, 45);
			}
			Tools.addImage((byte) 4, 4, Map.setOffX + 95,
					Map.setOffY + 160 + 42, (byte) 0, (byte) 0, 100);
		} else if (fanPaiState == 7) {
			// Phase 7 flips only the chosen card. The effect is added once, on the first frame
			// after the flip finishes (fanPaiIndexTime still 0), and phase 8 follows 21 frames
			// later.
			fanPaiIndex_pai++;
			if (fanPaiIndex_pai > pai.length - 1)
				fanPaiIndex_pai = (byte) (pai.length - 1);
			if (fanPaiIndex_pai == pai.length - 1) {
				Tools.addImage((byte) 11, 63,
						Map.setOffX + fanPaiNum == 2 ? twoCardX[fanPaiIndex]
						: threeCardX[fanPaiIndex], Map.setOffY + 160,
						fanPaiOk[fanPaiIndex] * 45, 0, 45, 59,
						(byte) 4, (byte) 0, 100);
				if (fanPaiIndexTime == 0) {
					Effect.addEffect(Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[fanPaiIndex]
							: threeCardX[fanPaiIndex], Map.setOffY + 160, 22, 0,
							120);
				}
				if (++fanPaiIndexTime > 20) {
					fanPaiIndexTime = 0;
					fanPaiState = 8;
				}
			}
			for (int i = 0; i < fanPaiNum; i++) {
				if (i == fanPaiIndex) {
					Tools.addImage((byte) 4, 35, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							pai[fanPaiIndex_pai],
							(byte) 4, (byte) 0, 45);
				} else {
					Tools.addImage((byte) 4, 35, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							pai[0],
							(byte) 4, (byte) 0, 45);
				}
			}
		} else if (fanPaiState == 8) {
			// Phase 8 flips the other cards with a separate frame counter, so the chosen card
			// stays face up while they turn.
			fanPaiIndex_pai2++;
			if (fanPaiIndex_pai2 > pai.length - 1)
				fanPaiIndex_pai2 = (byte) (pai.length - 1);
			if (fanPaiIndex_pai2 == pai.length - 1) {
				for (int i = 0; i < fanPaiOk.length; i++) {
					if (i == fanPaiIndex)
						continue;
					Tools.addImage((byte) 11, 63, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							fanPaiOk[i] * 45, 0, 45, 59,
							(byte) 4, (byte) 0, 100);
				}
				// Holds 21 frames when the pick is 5 and 41 otherwise, then applies the reward
				// once and moves to phase 9, which no branch draws.
				if (++fanPaiIndexTime > (fanPaiOk[fanPaiIndex] == 5 ? 20
						: 40)) {
					// The reward is applied with isUse false, so card 2 grants nothing here. The
					// result is then saved to slot 0 before the screen changes.
					fanpaiType = fanPaiOk[fanPaiIndex];
					getFanPai(fanPaiOk[fanPaiIndex], false);
					fanPaiState = 9;
					fanPaiIndexTime = 0;
					Record.writeDB(0);
					// Ordinary rewards resume play with the role put into state 20; a part (5, 6
					// or 7) reloads group 11 and opens the parts screen.
					if (fanPaiOk[fanPaiIndex] != 5&&fanPaiOk[fanPaiIndex] != 6&&fanPaiOk[fanPaiIndex] != 7){
						GCanvas.setST(GCanvas.ST_PLAY, 0);
						Engine.gameRole[Engine.gameRoleIndex]
								.setState(20);

					}else {
						Tools.loadImages((byte) 11);
						System.out.println("44444444444444");
						GCanvas.setST(GCanvas.ST_MENUSUPER, 0);
					}
				}
			}
			Tools.addImage((byte) 11, 63, Map.setOffX
					+ fanPaiNum == 2 ? twoCardX[fanPaiIndex] : threeCardX[fanPaiIndex],
					Map.setOffY + 160, fanPaiOk[fanPaiIndex] * 45, 0,
					45, 59,   (byte) 4, (byte) 0, 100);
			Tools
					.addImage((byte) 4, 59, Map.setOffX + 48,
							Map.setOffY + 160 + 42, (byte) 0, (byte) 0,
							100);
			// fanPaiImg maps a card value 0 to 7 to the label image drawn under the revealed card.
			Tools.addImage((byte) 4, fanPaiImg[fanPaiOk[fanPaiIndex]],
					Map.setOffX + 83, Map.setOffY + 160 + 42, (byte) 0,
					(byte) 0, 100);
			for (int i = 0; i < fanPaiNum; i++) {
				if (i == fanPaiIndex) {
					Tools.addImage((byte) 4, 35, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							pai[fanPaiIndex_pai],
							(byte) 4, (byte) 0, 45);
				} else {
					Tools.addImage((byte) 4, 35, Map.setOffX
							+ fanPaiNum == 2 ? twoCardX[i]
							: threeCardX[i], Map.setOffY + 160,
							pai[fanPaiIndex_pai2],
							(byte) 4, (byte) 0, 45);
				}
			}
		}
	}


	
	/**
	 * Applies the effect of card value i: 0 adds fire twice, 1 four times, 2 a bomb only when
	 * isUse is set, 3 fills nuqiValue, 4 adds 2000 points, and 5 to 7 mark the matching part as
	 * owned. Other values do nothing.
	 */
	public static void getFanPai(int i, boolean isUse) {
		switch (i) {
			case 0:
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				break;
			case 1:
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				Engine.gameRole[Engine.gameRoleIndex]
						.addMacFire();
				break;
			case 2:
				if (isUse)
					Message.addBoom(1);
				break;
			case 3:
				RolePlane.nuqiValue = 15000;
				break;
			case 4:
				RolePlane.score+=2000;
				break;
			case 5:
				isSuper[0]=1;
				break;
			case 6:
				isSuper[1]=1;
				break;
			case 7:
				isSuper[2]=1;
				break;
		}
	}

	/**
	 * Keys are ignored outside phase 6. Left/right (or 4/6) move the pick with wrap-around, and a
	 * confirm key starts the reveal.
	 */
	public void ctrlFanpai(int keyCode) {
		if (fanPaiState != 6)
			return;
			switch (keyCode) {
				case KEY_LEFT:
				case KEY_4:
					fanPaiIndex--;
					if (fanPaiIndex < 0)
						fanPaiIndex = (byte) (fanPaiNum - 1);
					break;
				case KEY_RIGHT:
				case KEY_6:
					fanPaiIndex++;
					if (fanPaiIndex > fanPaiNum - 1)
						fanPaiIndex = 0;
					break;
				case KEY_LS:
				case KEY_OK:
				case KEY_5:
					fanPaiState = 7;
					// Same test as in initFanPai, so on that forced hand the chosen slot is
					// swapped to hold the 5 before it is flipped.
					if (Engine.gameRank == 0&&isSuper[0]==0&&me.msg.PPData[0]!=0){
						exFanPai();
					}

					break;
			}

	}

	/**
	 * gameTime % 6 / 2 cycles 0,0,1,1,2,2, which picks clip widths 89, 101 or 114 of image 13; for
	 * example gameTime 4 gives count 2 and width 114. Loading starts on the second frame (index
	 * 1), after the screen has been drawn once.
	 */
	private void drawLoad(int x, int y) {
		int count = gameTime % 6 / 2;
		Tools.addImage(
				(byte) 8,
				13,
				Map.setOffX + SCREEN_WIDTH - 114,
				Map.setOffY + SCREEN_HEIGHT - 34, (byte) 0, (byte) 0,
				count == 0 ? 89 : count == 1 ? 101 : 114, 34, (byte) 0,
				(byte) 0, 8000);
		// The two start-frame halves sit 148 pixels apart, forming the closed panel shown while
		// resources load.
		drawStartFrame(Map.offsetX, Map.offsetY, 0, 7000);
		drawStartFrame(Map.offsetX, Map.offsetY + 148, 2, 7000);
		if (index == 1) {
			Engine.sourceManager(Engine.sm_type);
		}
		index++;
	}

	/**
	 * index % 8 / 2 gives 0 to 3, so the label gains up to three dots and then starts over; index
	 * 7 gives three dots.
	 */
	void drawOpen(int x, int y) {
		String s = "初始加载中";
		int dotCount = index % 8 / 2;
		for (int i = 1; i <= dotCount; i++) {
			s = s.concat(".");
		}
		Tools.addString(s, x + SCREEN_WIDTH - 120, y + SCREEN_HEIGHT, (byte) 2,
				0xffffff, 7000);
		index++;
	}

	/**
	 * Folds numeric keypad aliases onto the game keys: LS, OK and 5 become OK, and 2, 4, 6 and 8
	 * become up, left, right and down. Any other code is returned unchanged.
	 */
	public static int getKey(int keyCode) {
		int key_x = 0;
		switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5: {
				key_x = KEY_OK;
				break;
			}
			case KEY_RIGHT:
			case KEY_6: {
				key_x = KEY_RIGHT;
				break;
			}
			case KEY_LEFT:
			case KEY_4: {
				key_x = KEY_LEFT;
				break;
			}
			case KEY_DOWN:
			case KEY_8: {
				key_x = KEY_DOWN;
				break;
			}
			case KEY_UP:
			case KEY_2: {
				key_x = KEY_UP;
				break;
			}
			default: {
				key_x = keyCode;
				break;
			}

		}
		return key_x;
	}

	/**
	 * Order matters here. Pause swallows every key; then any open overlay consumes the key; then
	 * script control can block input. Only after that are the held flags set and the key routed by
	 * gameStatus, and states without a case ignore keys.
	 */
	public void keyPressed(int keyCode) {

		if (gameStatus == ST_PAUSE) {
			pauseCtrl(keyCode);
		}else{
			if(systemEventCtrl(keyCode))return;
			if (!Script.isUserCtrl)
				return;
			// confirmKey stays true until release or the next setST, for code that polls it rather
			// than reacting to events.
			if (keyCode == KEY_OK || keyCode == KEY_LS) {
				confirmKey = true;
			}
			keyPressed = true;
		switch (gameStatus) {
			case ST_MENUBEFOR:
				menuBeforCtrl(keyCode);
				break;
			case ST_OPEN:
				menuOpenCtrl(keyCode);
				break;
			case ST_HELP:
			case ST_ABOUT:
				HelpKeypress(keyCode);
				break;
			case ST_PLAY:
				// During play the raw key goes to the active role; keyReleased forwards the
				// matching release.
				Engine.gameRole[Engine.gameRoleIndex].ctrl(keyCode);
				break;
			case ST_FANPAI:
				ctrlFanpai(keyCode);
				break;
			case ST_SETUP:
				setupCtrl(keyCode);
				break;
			case ST_ISSOUND:
				isSoundCtrl(keyCode);
				break;
			case ST_MENU:
				menuCtrl(keyCode);
				break;
			case ST_MENUSHOP:
				menuShopCtrl(keyCode);
				break;
			case ST_MIDMENU:
				menuMidCtrl(keyCode);
				break;
			case ST_MORE:
				moreGameCtrl(keyCode);
				break;
			case ST_EXIT:
				exitCtrl(keyCode);
				break;
			case ST_MENUCHOOSE:
				menuChooseCtrl(keyCode);
				break;
			case ST_MENUSUPER:
				menuSuperCtrl(keyCode);
				break;
			case ST_GOTOMENU:
				gotoMenuCtrl(keyCode);
				break;
				case ST_CLEANDATA:
				     cleanCtrl(keyCode);
				     break;
				 case ST_SHOW:
				     ctrlShowPlane(keyCode);
				     break;
				 case ST_CG:
				     menuCgCtrl(keyCode);
				     break;
				case ST_PP:
					msg.ctrl(keyCode);
					break;
			}
		}
	}

	/**
	 * Clears both held flags whatever state is active. pointerReleased calls this too, so lifting
	 * a finger always ends a touch press.
	 */
	public void keyReleased(int keyCode) {
		keyPressed = false;
		confirmKey = false;
		switch (gameStatus) {
			case ST_PLAY:
				Engine.gameRole[Engine.gameRoleIndex].realse(keyCode);
				break;
		}
	}

	/**
	 * Vertical slot order of the eight main-menu rows during the slide animations, and the label
	 * clip row in the idle state. setST swaps entries 0 and 1 when save slot 0 exists.
	 */
	static byte[] menuBeforData = { 0, 1, 2, 3, 4, 5, 6, 7 };
	/**
	 * Set by setST from Record.readDB(0); menuBeforDraw's first action checks it to choose between
	 * a fresh start and loading progress.
	 */
	static boolean isContinue = false;

	/**
	 * Changes the screen. Entering the main menu re-reads the save to reorder its rows. The
	 * per-state counter and help page reset, and lastStatus remembers the old state unless it was
	 * the loading screen. Mode 0 switches at once; mode 1 switches now and fades the mask out from
	 * black; mode 2 keeps the old state drawing while the mask darkens, and paint switches
	 * afterwards.
	 */
	public static void setST(byte status, int mode) {
		if (status == ST_MENUBEFOR) {
			if (Record.readDB(0)) {
				menuBeforData = new byte[] { 1, 0, 2, 3, 4, 5, 6, 7};
				isContinue = true;
			} else {
				menuBeforData = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
				isContinue = false;
			}
		}
		UI.helpPage=0;
		index = 0;
		if (gameStatus != ST_LOADING)
			lastStatus = gameStatus;
		withStatus = (byte) mode;
		switch (withStatus) {
		case 0: {
			gameStatus = status;
			isSkip = false;
			break;
		}
		case 1: {
			nextStatus = gameStatus = status;
			alfIndex = 0;
			isSkip = true;
			break;
		}
		case 2: {
			nextStatus = status;
			alfIndex = 0;
			isSkip = true;
			break;
		}
		}
		// Clearing confirmKey stops a confirm that is still held from acting on the new screen.
		confirmKey = false;
	}

	/**
	 * 2 or 3 cards in the current hand.
	 */
	static byte fanPaiNum = 0;
	/**
	 * Selected slot, from 0 to fanPaiNum - 1.
	 */
	static byte fanPaiIndex = 0;
	/**
	 * Card animation phase, 1 to 9; see drawFanPai.
	 */
	static byte fanPaiState = 0;
	/**
	 * Flip frame, an index into the pai clips (0 to 4), for the chosen card or for all cards.
	 */
	static byte fanPaiIndex_pai = 0;
	/**
	 * Flip frame for the non-chosen cards during the final reveal.
	 */
	static byte fanPaiIndex_pai2 = 0;
	/**
	 * Frame counter for the pause at the end of each phase.
	 */
	static byte fanPaiIndexTime = 0;
	/**
	 * Horizontal offsets of the left and right cards from the centre, moved in steps of 5.
	 */
	static short fanPaiX = 0;
	static short fanPaiX2 = 0;
	/**
	 * Card value in each slot; after changeFanPai it holds the shuffled order.
	 */
	static byte fanPaiOk[];
	static byte[] fanPaiImg = { 51, 52, 53, 54, 55, 56, 57, 58};
	/**
	 * Value of the last revealed card, or -1 before a pick.
	 */
	static byte fanpaiType=-1;

	static boolean keyPressed;
	public static boolean confirmKey = false;
	static byte withStatus;

	static boolean isSkip;
	/**
	 * Fifteen black ARGB colours with rising alpha, so one fade lasts 15 frames; mode 1 walks the
	 * table backwards.
	 */
	static int alfCol[] = { 0x11000000, 0x22000000, 0x33000000, 0x44000000,
	0x55000000, 0x66000000, 0x77000000, 0x88000000, 0x99000000,
	0xaa000000, 0xbb000000, 0xcc000000, 0xdd000000, 0xee000000,
	0xff000000, };
	static byte alfIndex;

	public static boolean drawChangeStatusEffect() {
		// Mode 1 starts opaque and clears (fade in); mode 2 starts faint and darkens (fade out).
		// Example: mode 1 with alfIndex 0 uses 0xff000000.
		int maskColor = alfCol[withStatus == 1 ? (alfCol.length - 1 - alfIndex)
		: alfIndex]; 
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight, maskColor, 8000);

		// Returns true on the fifteenth call and rewinds, which is the frame on which paint
		// applies nextStatus.
		if (++alfIndex >= alfCol.length) {
			alfIndex = 0;
			return true;
		}
		return false;
	}

	/**
	 * Splash image shared by drawSP and drawCP; each sets it back to null when leaving, so the
	 * next screen loads its own.
	 */
	Image logo;
	Image s33;
	/**
	 * First startup screen. It starts resource set 0 on its first frame and stays for at least 20
	 * frames and until Engine.loadCompleted is true, then goes to the second splash.
	 */
	private void drawSP(Graphics g) {
		if (index == 0) {
			Engine.sourceManager((byte) 0);
		}
		drawCleanScreen(g, 0xffffff);
		// The image is created on the first call and drawn from the next, so frame 0 shows only
		// the white fill.
		if (logo == null) {
			logo = Tools.createImage("/sp.png");
			s33= Tools.createImage("/33.png");
		} else
			g.drawImage(logo, 120, 160, Graphics.VCENTER
					| Graphics.HCENTER);
		if (++index >= 20 && Engine.loadCompleted) {
			setST(ST_CP, 0);
			logo = null;
		}
	}

	/**
	 * Same pattern as drawSP on black with resource set 6; it then moves on to the music question.
	 */
	private void drawCP(Graphics g) {
		if (index == 0) {
			Engine.sourceManager((byte) 6);
		}
		drawCleanScreen(g, 0);
		if (logo == null)
			logo = Tools.createImage("/cp.png");
		else
			g.drawImage(logo, 120, 160, Graphics.VCENTER
					| Graphics.HCENTER);
		if (++index >= 20 && Engine.loadCompleted) {
			setST(ST_ISSOUND, 0);
			logo = null;
		}
	}

	/**
	 * Shared by the startup music question and the settings screen; only the key handler differs.
	 * The background loads on first use and appears from the following frame.
	 */
	private void drawSound() {
		Engine.drawColorScreenBG(0, 0);
		if (Tools.getImage((byte) 2, 6) == null) {
			Tools.loadImages((byte) 2, new String[] { "6" });
		} else {
			Tools.addImage((byte) 2, 6, Map.setOffX, Map.setOffY,
					(byte) 0, (byte) 0, 0);
		}
		Tools.addString("是否开启音乐", 120, 130, (byte) 4,
				0xffffff, 0);
		Tools.addString("(关闭音乐可使得游戏", 120, 160, (byte) 4,
				0xffffff, 0);
		Tools.addString("更加流畅)", 120, 190, (byte) 4,
				0xffffff, 0);
		drawYesNo("开启", "关闭", 0);
	}

	/**
	 * Confirm turns music on at volume 60 and starts the menu track. Back turns it off but still
	 * records the menu track as current, so turning it on later can resume it. Both answers then
	 * load the same image and start resource set 7.
	 */
	private void isSoundCtrl(int key_x) {
		switch (key_x) {
		case KEY_LS:
		case KEY_OK:
			Sound.volume=60; 
			Sound.musicOff = 0;
			Sound.playmusic(Sound.MUSIC_MENU, -1);
			Tools.loadImages((byte) 1, new String[] { "23" });
			Engine.sourceManager((byte) 7, (byte) 0);
			break;
		case KEY_RS:
			Sound.musicOff = 1;
			Sound.curMusic=changeMusic=Sound.MUSIC_MENU;
			Sound.curLoop=changeLoop=-1;
			Sound.stopCurMusic();
			Tools.loadImages((byte) 1, new String[] { "23" });
			Engine.sourceManager((byte) 7, (byte) 0);
			break;
		}
	}

	/**
	 * 0 when settings were opened from the main menu and 1 from the mid-game menu; setupCtrl
	 * returns to the matching screen.
	 */
	byte setupLastStatus = 0;
	/**
	 * Countdown for the plane info popup (0 means hidden) and which of the planeInforImg pictures
	 * to show.
	 */
	public static byte planeInforIndex = 0;
	public static short planeInforId = 0;
	public static byte[] planeInforImg = { 101, 102 };

	/**
	 * One cursor shared by the main menu, role menu, stage map, shop and mid-game menu; most
	 * handlers put it back to 0 when leaving, so each screen opens on its first item.
	 */
	static byte step_menulight = 0,step_menu = 0;
	static short menuIndex = 0;

	static final byte menuMaxCtrl = 2;
	/**
	 * Confirm turns music on and replays the tune stored in changeMusic and changeLoop. Back mutes
	 * and stops it. Both then return to the screen that opened settings, restarting the menu tune
	 * when that is the main menu.
	 */
	private void setupCtrl(int key_x) {
		switch (key_x) {
		case KEY_LS:
		case KEY_OK:
			startMenuDraw();
			Sound.volume=60;
			ispause = true;
			Sound.musicOff=0;
			Sound.playmusic(changeMusic, changeLoop);
			if (setupLastStatus == 0) {
				Sound.playmusic(Sound.MUSIC_MENU, -1);
				setST(ST_MENUBEFOR, 0);
			} else
				setST(ST_MIDMENU, 0);
			break;
		case KEY_RS:
			startMenuDraw();
			Sound.volume=0;
			Sound.musicOff = 1;
			Sound.volume=0;
			Sound.stopCurMusic();
			if (setupLastStatus == 0) 
				setST(ST_MENUBEFOR, 0);
			else
				setST(ST_MIDMENU, 0);
			break;
		}
	}

	/**
	 * Starts the popup; drawPlaneInfor shows it for 22 frames (counter values 2 to 23) and then
	 * hides it at 24. id must be 0 or 1 to index planeInforImg.
	 */
	public static void setPlaneInfor(int id) {
		planeInforIndex = 1;
		planeInforId = (short) id;
	}

	public static void drawPlaneInfor() {
		if (planeInforIndex >= 1) {
			planeInforIndex++;
			if (planeInforIndex < 24) {
				System.out.println("aaaaaaaaaaaaaaaaa");
				Tools.addImage((byte) 4, 45, Map.setOffX + 120,
						Map.setOffY + 160, (byte) 4,
						(byte) 0, 8000);
				Tools.addImage((byte) 4, planeInforImg[planeInforId],
						Map.setOffX + 120, Map.setOffY + 160,
						(byte) 4,
						(byte) 0, 8000);
			} else {
				planeInforIndex = 0;
			}
		}
	}
	byte menuMaxIndex = 0;
	/**
	 * Displayed stat values that grow toward roleStats in menuDraw; menuCtrl ignores keys until
	 * all three have caught up.
	 */
	int[] shownStats = new int[] { 0, 0, 0};
	/**
	 * Three stats (0 to 100) for each of the three roles; a bar shows value / 25 of four segments,
	 * so 60 gives 2.
	 */
	int[][] roleStats = { { 40, 40, 60 }, { 60, 60, 60 }, { 100, 100, 100 } };
	/**
	 * Clip rectangles of the filled and empty 16x11 bar segments.
	 */
	int[][] uiArray = new int[][] { { 0, 0, 16, 11 },
			{ 16, 0, 16, 11 } };
	public static final byte UIMAX = 4;
	public static final short UIHPX = 168;
	public static final short UIHPY = 62;
	public static final byte UIHPBETWEEN = 14;
	/**
	 * Four menu sprites, created once by startMenuDraw and reused on later visits.
	 */
	Sprite uiS[] = new Sprite[UIMAX];
	static byte uiPlaneY = 0;
	/**
	 * Bobbing direction for uiPlaneY: 0 moves down, 1 moves up.
	 */
	static byte uiPlaneSate = 0;
	static boolean isFirst = true;
	static boolean isLoad = true;
	static boolean isMenuBig = false;
	static boolean isPassAll = false;
	static boolean isMenuIn = false;
	static String ss = "";
	static boolean isSave = false;
	/**
	 * Owned parts matching card values 5, 6 and 7; sortFanPai will not deal an owned part again.
	 */
	static byte[] isSuper = { 0, 0, 0 };
	/**
	 * Resets the bars to zero so they grow again, builds the four sprites on the first call, and
	 * rewinds each sprite's animation frame.
	 */
	public void startMenuDraw() {
		for (int i = 0; i < shownStats.length; i++) {
			shownStats[i] = 0;
		}
		if (uiS[0] == null) {
			uiS[0] = new Sprite((short) 46);
			uiS[0].x = 170; 
			uiS[0].y =48;
			uiS[0].nextStatus = uiS[0].curStatus = 3;
			uiS[0].dir = 3;
			uiS[0].visible = true;
			uiS[1] = new Sprite((short) 47);
			uiS[1].x = 170; 
			uiS[1].y =93;
			uiS[1].nextStatus = uiS[1].curStatus = 3;
			uiS[1].dir = 3;
			uiS[1].visible = true;
			uiS[2] = new Sprite((short) 48);
			uiS[2].x = 170; 
			uiS[2].y =138;
			uiS[2].nextStatus = uiS[2].curStatus = 3;
			uiS[2].dir = 3;
			uiS[2].visible = true;
			uiS[3] = new Sprite((short) 45);
			uiS[3].x = 157; 
			uiS[3].y =227;
			uiS[3].nextStatus = uiS[3].curStatus = -1;
			uiS[3].dir = 3;
			uiS[3].visible = true;
		}
		uiS[0].index = 0;
		uiS[1].index = 0;
		uiS[2].index = 0;
		uiS[3].index = 0;
	}

	/**
	 * Draws the four-segment bar for stat id, with rows 48 pixels apart. While the shown value is
	 * growing and not on a multiple of 25 (and below 100), filled = value / 25 + 1; for example 30
	 * gives 2 filled and 2 empty. Otherwise the count comes from the role's target: target 40
	 * gives 1.
	 */
	public void menuDrawNeng(int x, int y, int id) {
		int lenMax = 25;
		int len = 0;
		if (shownStats[id] % lenMax != 0 && shownStats[id] < 100) {
			len = shownStats[id] / lenMax + 1;
			for (int i = 0; i < len; i++) {
				Tools.addImage((byte) 2, 10, x + Map.setOffX + UIHPX
						+ i * UIHPBETWEEN, y + Map.setOffY + UIHPY
						+ id * 48, uiArray[0], (byte) 2, (byte) 0, 102);
			}
			for (int i = len; i < 4; i++) {
				Tools.addImage((byte) 2, 10, x + Map.setOffX + UIHPX
						+ i * UIHPBETWEEN, y + Map.setOffY + UIHPY
						+ id * 48, uiArray[1], (byte) 2, (byte) 0, 102);
			}
		} else {
			len = roleStats[Engine.roleChooseId][id] / lenMax;
			for (int i = 0; i < len; i++) {
				Tools.addImage((byte) 2, 10, x + Map.setOffX + UIHPX
						+ i * UIHPBETWEEN, y + Map.setOffY + UIHPY
						+ id * 48, uiArray[0], (byte) 2, (byte) 0, 102);
			}
			for (int i = len; i < 4; i++) {
				Tools.addImage((byte) 2, 10, x + Map.setOffX + UIHPX
						+ i * UIHPBETWEEN, y + Map.setOffY + UIHPY
						+ id * 48, uiArray[1], (byte) 2, (byte) 0, 102);
			}
		}
	}

	/**
	 * menuActIndex steps through the 10-entry slide-in tables. Because waitTime is never reset,
	 * the first step comes after 12 frames and the rest follow once per frame. flyActIndex (0 to
	 * 9) drives the plane swap when the role changes.
	 */
	static int menuActIndex,waitTime,flyActIndex;
	/**
	 * Swap direction: 1 after left/up (flyActIndex runs 0 up to 9), 2 after right/down (9 down to
	 * 0), 0 when no swap is running.
	 */
	static byte isChangeFly;

	/**
	 * Role selection screen. Panels slide in using menuActIndex, stat bars grow, the selected
	 * plane bobs, planes slide across when the role changes, and a preview raises its fire level
	 * and then fires its big attack.
	 */
	private void menuDraw(Graphics g, int layer) {
    	isMenuIn=true;
        // Offsets reach 0 at step 8, so the header settles after the slide-in steps.
        int baseMotion[] = {-36, -36, -27, -27, -18, -18, -9, -9, 0, 0};
        Tools.addImage((byte) 2, 6, Map.setOffX, Map.setOffY, (byte)0, (byte)0, layer);

		Tools.addImage((byte) 2, 5, Map.setOffX, Map.setOffY+1 + baseMotion[menuActIndex], (byte)0, (byte)0, layer);
		Tools.addImage((byte) 2, 20, Map.setOffX + 6, Map.setOffY+7 + baseMotion[menuActIndex], (byte)0, (byte)0, layer);
        //左边动态
		int LeftMotion[] = {-200, -200, -110, -110, -70, -70, -30, -30, 0, 0};
		Tools.addImage((byte) 2, 8, Map.setOffX + 6 + LeftMotion[menuActIndex], Map.setOffY + 31, (byte)0, (byte)0, layer);

        //右边动态
		int RightMotion[] = {300, 300, 60, 60, 40, 40, 20, 20, 0, 0};
		Tools.addImage((byte) 2, 9, Map.setOffX + 156+RightMotion[menuActIndex], Map.setOffY + 15, (byte)0, (byte)0, layer);
		// Each frame adds 3 to every bar until it reaches the role's target; a target of 60 is
		// reached after 20 frames.
		for(int i = 0; i < 3; i++) {
            if(shownStats[i] >= roleStats[Engine.roleChooseId][i]) {
                shownStats[i] = roleStats[Engine.roleChooseId][i];
            } else {
                shownStats[i] += 3;
            }
            menuDrawNeng(RightMotion[menuActIndex], 0, i);
        }


		// Every second frame uiPlaneY moves one pixel, bouncing between +3 and -3.
		if(gameTime % 2 == 0) {
			if(uiPlaneSate == 0) {
				uiPlaneY++;
				if(uiPlaneY >= 3) {
					uiPlaneSate = 1;
				}
			} else if(uiPlaneSate == 1) {
				uiPlaneY--;
				if(uiPlaneY <= -3) {
					uiPlaneSate = 0;
				}
			}
		}

		if(uiS != null) {
			for(int i = 0; i < uiS.length; i++) {
				// Sprite 3 is drawn only when no plane swap is under way (index 0 or 9); its
				// position depends on the selected role.
				if(i == 3) {   
					if(flyActIndex == 0||flyActIndex == 9) {  
						uiS[i].x = (menuIndex == 0 || menuIndex == 2) ? 157+RightMotion[menuActIndex] : 162+RightMotion[menuActIndex];
						uiS[i].y = menuIndex == 0 ? 227 + uiPlaneY : 215 + uiPlaneY;
						uiS[i].run();
						uiS[i].paint(layer + 2);
					} 
				} else {
					uiS[i].x = 170+RightMotion[menuActIndex]; 
					uiS[i].run();
					uiS[i].paint(layer + 2);
				}
			}
		}
				//飞船
				int flyMotionX[] = {240, 240, 170, 170, 100, 100, 50, 50, 0, 0};
				int flyMotion2X[] = {0, 0, -50, -50, -100, -100, -170, -170, -240, -240};
				// Images 1, 18 and 32 belong to roles 0, 1 and 2. The current role's plane moves
				// on flyMotionX and the previous one on flyMotion2X; with direction 2 the order is
				// reversed, so the old plane leaves right and the new one enters left. The second
				// image is added only after the slide-in ends.
				if(menuIndex == 2) {
					if(isChangeFly==2) {
				Tools.addImage((byte) 2, 18, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex], Map.setOffY + 180+uiPlaneY,
						(byte)0, (byte)0, layer + 3);
				if(menuActIndex >= RightMotion.length - 1) {
				Tools.addImage((byte) 2, 32, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
							(byte)0, (byte)0, layer + 3);
				}
					}else {
						Tools.addImage((byte) 2, 32, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex], Map.setOffY + 180+uiPlaneY,
								(byte)0, (byte)0, layer + 3);
						if(menuActIndex >= RightMotion.length - 1) {
							Tools.addImage((byte) 2,1, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
									(byte)0, (byte)0, layer + 3);
						}
					}
				} else if(menuIndex == 1) {
					if(isChangeFly==2) {
						Tools.addImage((byte) 2, 1, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex], Map.setOffY + 180+uiPlaneY,
								(byte)0, (byte)0, layer + 3);
						if(menuActIndex >= RightMotion.length - 1) {
							Tools.addImage((byte) 2,18, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
									(byte)0, (byte)0, layer + 3);
						}
					}else {
						Tools.addImage((byte) 2, 18, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex], Map.setOffY + 180+uiPlaneY,
								(byte)0, (byte)0, layer + 3);
						if(menuActIndex >= RightMotion.length - 1) {
							Tools.addImage((byte) 2, 32, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
									(byte)0, (byte)0, layer + 3);
						}
					}
				}else if(menuIndex == 0) {
					if(isChangeFly==2) {
						Tools.addImage((byte) 2, 32, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex ], Map.setOffY + 180+uiPlaneY,
								(byte)0, (byte)0, layer + 3);
						if(menuActIndex >= RightMotion.length - 1) {
							Tools.addImage((byte) 2,1, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
									(byte)0, (byte)0, layer + 3);
						}
					}else {
						Tools.addImage((byte) 2, 1, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotionX[flyActIndex], Map.setOffY + 180+uiPlaneY,
								(byte)0, (byte)0, layer + 3);
						if(menuActIndex >= RightMotion.length - 1) {
							Tools.addImage((byte) 2, 18, Map.setOffX + 24+RightMotion[menuActIndex] + flyMotion2X[flyActIndex], Map.setOffY + 180+uiPlaneY,
									(byte)0, (byte)0, layer + 3);
						}
					}
				}

		Tools.addImage((byte) 2, 7, Map.setOffX + 120, Map.setOffY + 292,
				(byte)3, (byte) 0, layer);
		Tools.addImage((byte) 2, menuIndex == 0 ? 23 : 24, Map.setOffX + 120, 
				Map.setOffY + 292, (byte)3,
				(byte)0, layer+1);

        // Side decorations appear once the third bar is full and switch frames every two game
        // ticks.
        if(shownStats[2] >= roleStats[Engine.roleChooseId][2]) {
            Tools.addImage((byte) 2, 12, Map.setOffX + 13-uiPlaneY, Map.setOffY + 220,
                    (gameTime / 2) % 2 * 25, 0, 25, 34, (byte)0, (byte)0, layer);
            Tools.addImage((byte) 2, 12, Map.setOffX + 207+uiPlaneY, Map.setOffY + 220,
                    (gameTime / 2) % 2 * 25, 0, 25, 34,(byte) 0, (byte)1, layer);
        }
		Tools.addImage((byte) 2, 4, Map.setOffX, Map.setOffY + SCREEN_HEIGHT - 23,
				(byte)0, (byte)0, layer);
		Tools.addImage((byte) 2, 19, Map.setOffX + SCREEN_WIDTH - 68, Map.setOffY + SCREEN_HEIGHT - 23,
				(byte)0, (byte)0, layer);

		// Clips the preview to the panel window while it draws, then restores the full-screen clip
		// for later layers.
		Tools.addClip(Map.setOffX + 11, Map.setOffY + 37, 135, 150,  15);
		Engine.drawMenuSprite(LeftMotion[menuActIndex], 0, 0, menuActIndex == RightMotion.length - 1); 
		Tools.addClip(Map.setOffX, Map.setOffY, SCREEN_WIDTH, SCREEN_HEIGHT,  15);
				Tools.addImage((byte) 2, 27, Map.setOffX + 103+LeftMotion[menuActIndex], Map.setOffY + 46,
						(byte)0, (byte)0, 25);
				if(isMenuBig) {
					Tools.addImage((byte) 2, 31, Map.setOffX + 110,
							Map.setOffY + 54, (byte)0, (byte)0, 25);
				} else {
					Tools.addImage((byte) 2, 29, Map.setOffX + 111+LeftMotion[menuActIndex], Map.setOffY + 52,
							(byte)0, (byte)0, 25);
					Tools.addNum(Engine.menuS[menuIndex][0].getMacFireId(), (byte) 2, (byte) 28, Map.setOffX + 129+LeftMotion[menuActIndex],
							Map.setOffY + 53, 10, (byte) 1, (byte) 0, 100);
				}
				// Every 40 frames, while the preview's fire level is below 6, a spark effect is
				// added. Once the level reads 6 or more, isMenuBig switches the preview to the big
				// attack.
				if(gameTime % 40 == 0 && !isMenuBig) {
					if(Engine.menuS[menuIndex][0].getMacFireId() < 6) {
						Effect.addEffect(Map.setOffX + 111 - 5, Map.setOffY + 52 - 5, 29, 0, 100);
						Engine.menuS[menuIndex][0].setMacFireId(Engine.menuS[menuIndex][0].getMacFireId()-1+1);
					} else {
						isMenuBig = true;
					}
				}
				// Fills the gauge and starts the big attack for the selected role only if it is
				// idle, so it is not restarted every frame.
				if(isMenuBig == true) {
					RolePlane.nuqiValue = 15000;
					if(menuIndex == 0) {
						if(RolePlane.bigState == 0) {
							RolePlane.bigState = 1;
						}
					} else if(menuIndex == 1) {
						if(RolePlane.bigStateSecond == 0) {
							RolePlane.bigStateSecond = 1;
						}
					} else if(menuIndex == 2) {
						if(RolePlane.bigStateThird == 0) {
							RolePlane.bigStateThird = 1;
						}
					}
				}
		if(++waitTime >= 12) {
			if(++menuActIndex>= RightMotion.length) { 
				menuActIndex= RightMotion.length - 1;
			}else{
				uiS[0].index = 0;
				uiS[1].index = 0;
				uiS[2].index = 0;
				uiS[3].index = 0;

			}
			if(isChangeFly==1) {
				if(++flyActIndex >= flyMotionX.length) { 
					flyActIndex = flyMotionX.length - 1;
				}
			}else if(isChangeFly==2) {
				if(--flyActIndex <= 0) { 
					flyActIndex = 0;
				}
			}
		}
    }

	/**
	 * Countdown that makes owned parts blink on entry; menuSuperCtrl ignores keys while it is
	 * above 0 and any part is owned.
	 */
	byte superIndex=24;
	/**
	 * Parts screen. It draws nothing until image 61 of group 11 is loaded. Owned parts appear at
	 * superXY using the card-face strip (part i at clip x (i + 5) * 45, the same strip as card
	 * values 5 to 7) and are hidden every third frame while superIndex counts down to -1.
	 */
	private void menuSuperDraw(int layer) {
		if(Tools.getImage(11, 61)==null)return; 
		Tools.addImage((byte) 11, 61, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, layer);
		int superXY[][] = {{28, 43},
				{50, 211},
				{180, 193}};
		if(superIndex<=0){
		for (int i = 0; i < isSuper.length; i++) {
			if(isSuper[i]==1){
				Tools.addImage((byte) 11, 63, Map.setOffX + 10 + superXY[i][0],
						Map.setOffY + 42 + superXY[i][1], (i+5) * 45, 0, 45, 59, (byte) 4, (byte)0, layer);
			}
		}
		}else {
			if(gameTime%3!=0){
			for (int i = 0; i < isSuper.length; i++) {
				if(isSuper[i]==1){
					Tools.addImage((byte) 11, 63, Map.setOffX + 10 + superXY[i][0],
							Map.setOffY + 42 + superXY[i][1], (i+5) * 45, 0, 45, 59, (byte) 4, (byte)0, layer);
				}
			}
			}
			if(--superIndex<= -1)superIndex= -1;
		}
		// The first visit shows a popup. Its prompt uses the top clip while menuOpenIndex is 0 to
		// 5 and the bottom clip for 6 to 9, a 10-frame blink.
		if(isFirst) {
			if(Tools.getImage(4, 45) == null) {
				Tools.loadImages((byte) 4, new String[] { "45" });
			}
			Tools.addImage((byte) 4, 45, Map.setOffX + 120,
					Map.setOffY + 140, (byte) 4,
					(byte) 0, layer);
			Tools.addImage((byte) 11, 68, Map.setOffX + 120,
	     				Map.setOffY + 150, (byte) 4,
	     				 (byte) 0, layer);
	     				menuOpenIndex++;
			if(menuOpenIndex >= 10) {
				menuOpenIndex = 0;
			}
			if(menuOpenIndex <= 5) {
				Tools.addImage((byte) 11, 87, Map.setOffX + 120,
	     					Map.setOffY + 285 + 14, 0, 0, 113, 19, (byte) 4,
	     					(byte) 0, layer);
			} else {
				Tools.addImage((byte) 11, 87, Map.setOffX + 120,
	     					Map.setOffY + 285 + 14, 0, 19, 113, 19, (byte) 4,
	     					(byte) 0, layer);
			}
	     		}
		if(Tools.getImage(4, 64)==null)Tools.loadImages((byte)4,new String[]{"64"});
		Tools.addImage(4, 64, Map.setOffX, Map.setOffY
	+(SCREEN_HEIGHT-23),   (byte) 0, (byte) 0,  layer);
		if(isSuper[0]!=0&&!isFirst)
		Tools.addImage((byte) 11, 62, Map.setOffX+ SCREEN_WIDTH - 73,
				Map.setOffY + SCREEN_HEIGHT - 28, 0, (gameTime/3)%3 * 24, 69, 24, (byte) 0,
				(byte) 0, layer);

	}
	
	/**
	 * Keys wait until the blink ends. Back with PPData[0] zero shows a notice; otherwise, if a
	 * part is owned after the first visit, it starts purchase 0. Confirm leaves toward the CG,
	 * back to play, or into a purchase, depending on how the screen was reached, and re-arms the
	 * blink.
	 */
	private void menuSuperCtrl(int key) {
		for (int i = 0; i < isSuper.length; i++) {
			if(isSuper[i]==1&&superIndex>0)return;
		}
		switch(key) { 
			case KEY_RS:
				if(me.msg.PPData[0]==0){
					setInfo(new String[]{"已购买超级战机"});
					return;
				}
				if(isSuper[0]!=0&& !isFirst){
					me.msg.toSendState(0);
				}
				break;
		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			isFirst=false; 
			Tools.removeImageGroup(11);
			Engine.gameRole[Engine.roleChooseId].resetShadow();
				// Coming from the role menu plays the CG intro first; the flags checked below are
				// set by the in-game purchase popups.
				if(isMenuIn){
					indexEffect=0;
					setST(ST_CG, 0);
				}else if(isSuperPlane){
					System.out.println("2222222222222");
					setST(ST_PLAY, 0);
					isSuperPlane=false;
				}else if(isBuyPlaneInGame){
					System.out.println("33333333333333333");
					setST(ST_PLAY, 0);
					isBuyPlaneInGame=false;
				}else if(me.msg.PPData[6]!=0){
					me.msg.toSendState(6);
				}else if(me.msg.PPData[0]==0){
					Engine.sourceManager((byte) 11,GCanvas.ST_PLAY);
				}else {
					System.out.println("4");
					Engine.sourceManager((byte) 11,GCanvas.ST_PLAY);
					Engine.gameRole[Engine.gameRoleIndex].setState(20);
					}
				superIndex=24;
		break;
		// Any other key only dismisses the first-visit popup.
		default:
			if(isFirst)
			isFirst=false;
			break;
		}
	}

	/**
	 * One row per stage: map x, map y and the image marking an unlocked stage.
	 */
	static short[][] chooseXY = {
		{67, 236, 75},
		{144, 229, 76},
		{61, 166, 77},
		{38, 90, 78},
		{69, 32, 79},
		{125, 61, 80},
		{196, 50, 81},
		{208, 113, 103},
		{196, 183, 104},
		{132, 131, 105}};
	/**
	 * 1 marks stages whose marker is drawn; only stage 0 is unlocked after a reset.
	 */
	static byte[] isChoose = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	static Sprite menuChooseS;
	static int openRank=0;
	static boolean buygotorank=false,choosegotomenu=false;

	final byte SHOPMAX = 5;
	static boolean isShopSecond_0;
	/**
	 * Must run before menuChooseDraw, which moves and paints menuChooseS every frame. It loads
	 * group 10 and puts the cursor on the current rank.
	 */
	public static void menuChooseInit() {
		Tools.loadImages((byte) 10);
		menuIndex = Engine.gameRank;
		menuChooseS = new Sprite((short) 50);
		menuChooseS.x = Map.setOffX + chooseXY[menuIndex][0];
		menuChooseS.y = Map.setOffY + chooseXY[menuIndex][1];
		menuChooseS.nextStatus = menuChooseS.curStatus = 0;
		menuChooseS.dir = 3;
		menuChooseS.visible = true;
	}

	/**
	 * The cursor follows Engine.gameRank every frame, so the player cannot move it here. The
	 * progress block sits at x 45 + rank * 15, and four pairs of 320-pixel rectangles extend left,
	 * right, up and down from the marker, leaving a gap around it.
	 */
	private void menuChooseDraw(int layer) {
		if(menuIndex != Engine.gameRank) {
			menuIndex = Engine.gameRank;
		}
		Tools.addImage((byte) 10, 73, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, layer);
		Tools.addRect(Map.setOffX + 45 + menuIndex * 15, Map.setOffY + 271, 12, 9, true, (byte) 0, 0xC9850F, layer);
		Tools.addImage((byte) 10, 74, Map.setOffX + chooseXY[menuIndex][0],
				Map.setOffY + chooseXY[menuIndex][1] + 25,
				(byte) 4, (byte) 0, layer);
		for (int j=0; j<isChoose.length; j++) {
			if(isChoose[j] ==1 && chooseXY[j][2] != -1) {
				Tools.addImage((byte) 10, chooseXY[j][2],
						Map.setOffX + chooseXY[j][0],
						Map.setOffY + chooseXY[j][1], (byte) 4, (byte) 0, layer);
			}
		}
		
		menuChooseS.x = Map.setOffX + chooseXY[menuIndex][0];
		menuChooseS.y = Map.setOffY + chooseXY[menuIndex][1];
		menuChooseS.run();
		menuChooseS.paint(layer);

			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0] -27-320, Map.setOffY + chooseXY[menuIndex][1], 320, 3, true, (byte) 0, 0xB1796A, layer);
			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0] -28-318, Map.setOffY + chooseXY[menuIndex][1]+1, 318, 1, true, (byte) 0, 0xFFAC75, layer);

			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0] +27, Map.setOffY + chooseXY[menuIndex][1], 320, 3, true, (byte) 0, 0xB1796A, layer);
			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0] +28, Map.setOffY + chooseXY[menuIndex][1]+1, 318, 1, true, (byte) 0, 0xFFAC75, layer);


			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0], Map.setOffY + chooseXY[menuIndex][1]-24 -320, 3, 320, true, (byte) 0, 0xB1796A, layer);
			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0]+1, Map.setOffY + chooseXY[menuIndex][1]-25 -318, 1, 318, true, (byte) 0, 0xFFAC75, layer);

			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0], Map.setOffY + chooseXY[menuIndex][1]+24, 3, 320, true, (byte) 0, 0xB1796A, layer);
			Tools.addRect(Map.setOffX + chooseXY[menuIndex][0]+1, Map.setOffY + chooseXY[menuIndex][1]+25, 1, 318, true, (byte) 0, 0xFFAC75, layer);

		if(Tools.getImage(4, 64)==null)Tools.loadImages((byte)4,new String[]{"64"});
		if(Tools.getImage(4, 120)==null)Tools.loadImages((byte)4,new String[]{"120"});
		Tools.addImage(4, 64, Map.setOffX, Map.setOffY
+(SCREEN_HEIGHT-23),  (byte) 0, (byte) 0,  layer);
		Tools.addImage(4, 120, Map.setOffX + SCREEN_WIDTH - 68,
Map.setOffY +(SCREEN_HEIGHT-23),  (byte) 0,
		 (byte) 0, layer);
	}

	/**
	 * Back returns to the role menu through resource set 3 and clears every preview state. Confirm
	 * may first start the purchase of PPData[6]. Otherwise it builds the role plane and opens
	 * either the parts screen (first time, with PPData[0] non-zero) or the stage at the current
	 * rank.
	 */
	private void menuChooseCtrl(int key) {
		switch (key) {
			case KEY_RS:
				menuIndex=0;
				choosegotomenu=true; 
				Engine.roleChooseId = (byte)menuIndex;
				Tools.removeImageGroup((byte)10);
				Engine.sourceManager((byte) 3,GCanvas.ST_MENU);
				startMenuDraw();
				isMenuBig = false;
				RolePlane.bigState = 0;
				RolePlane.bigStateSecond = 0;
				RolePlane.bigStateThird = 0;
				RolePlane.bigS.index = 0;
				RolePlane.bigS.setStatus((byte) 0);
				RolePlane.bigSSecond.index = 0;
				RolePlane.bigSSecond.setStatus((byte) 0);
				RolePlane.bigSThird.index = 0;
				RolePlane.bigSThird.setStatus((byte) 0);
				RolePlane.bigIndex = 0;
				RolePlane.nuqiValue = 0;
				menuActIndex = 0;
				waitTime = 0;
				flyActIndex = 9;
				isChangeFly = 0;

				break;
		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			    	if(me.msg.PPData[6]!=0&&!isFirst){
			    	 me.msg.toSendState(6);
			    	 openRank=1;
						break;
		     	}
			Engine.initRolePlane();
		if(isFirst&&me.msg.PPData[0]!=0){
			Tools.removeImageGroup((byte)10); 
			Tools.loadImages((byte) 11);
			System.out.println("bbbbbbbbbbbbbb");
			Engine.sourceManager((byte) -1,GCanvas.ST_MENUSUPER);
			startMenuDraw();
			menuIndex=0;
		}else{
			isFirst=false;
			System.out.println("bbbbbbbbbbbbbbaaaaaaaaaaaaaaaaaaaaaaaaaa");
			Engine.gameRank = (byte)menuIndex;
			Engine.isLoadMap=false;
			Engine.sourceManager((byte) 2,GCanvas.ST_PLAY);
			menuIndex=0;
		}
		break;
		}
	}

	/**
	 * The panel slides down 30 pixels a frame and stops at -35; from -200 it settles on the sixth
	 * frame. Rows are 32 pixels apart. The selected row takes its clip from image 6 and the rest
	 * take 17-pixel strips of image 5.
	 */
	private void menuShopDraw(int layer) {
		if(!isShopSecond_0) {
			isShopSecond_0 = true;
		}
		menuMoveY+=30;
		if(menuMoveY >= -35) { 
			menuMoveY = -35;
		}
		Tools.addImage((byte) 4, 106, Map.setOffX + 42, Map.setOffY + 56 + menuMoveY,
					(byte) 0, (byte) 0, layer);
		Tools.addImage((byte) 4, 21, Map.setOffX + 98,
	     				Map.setOffY + 67 + menuMoveY, (byte) 0, (byte) 0, layer);
		Tools.addImage(4, 1, Map.setOffX + 120 + 5 - 36,
				Map.setOffY + 113 + 4 + menuIndex * 32 + menuMoveY,
				  (byte)4, (byte)0, layer);

		Tools.addImage(4, 1, Map.setOffX + 120 + 5 + 36,
				Map.setOffY + 113 + 4 + menuIndex * 32 + menuMoveY,
				  (byte)4, (byte)3, layer);
		short shopItemClip[][] = { { 0, 0, 86, 28 }, { 0, 28, 86, 17 },
				{ 0, 28+17, 86, 17 }, { 0, 28+17+17, 86, 17 },
				{ 0, 28+17+17+17, 86, 17 }, { 0, 28+17+17+17+17, 86, 17 }, };
		Tools.addImage(4, 6, Map.setOffX + 120 + 3,
				Map.setOffY + 113 + 4 + menuIndex * 32 + menuMoveY,
				shopItemClip[menuIndex],  (byte)4,(byte) 0, layer);
	for (int i = 0; i < 6; i++) {
		if(i!=menuIndex)
		Tools.addImage(4, 5, Map.setOffX + 120 + 3,
				Map.setOffY + 113 + 4 + i * 32 + menuMoveY,
				0, i*17, 76, 17,  (byte)4, (byte)0, layer);
	}
		Tools.addImage(4, 82, Map.setOffX, Map.setOffY
	+(SCREEN_HEIGHT-23),  (byte) 0,
		 (byte) 0, layer);
	Tools.addImage(4, 83, Map.setOffX + SCREEN_WIDTH - 68,
	Map.setOffY +(SCREEN_HEIGHT-23),   (byte) 0,
			 (byte) 0,  layer);
	}

	static byte secondId = 0;
	static boolean isSecondFailStart;
	static boolean isBuyPlaneInGame;
	/**
	 * Keys are ignored until the panel has settled. Confirm shows a notice when the item's PPData
	 * entry is zero or when item 3 is near its cap (bombIndex above 89); otherwise it hands the
	 * item index to Message.toSendState and hides the panel. Up/down wrap over six items.
	 */
	private void menuShopCtrl(int key) {
		if(menuMoveY<-35)return;
		switch (key) {
		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			if(menuIndex==0&&me.msg.PPData[0]==0){
				setInfo(new String[]{"已购买超级战机"});
				return;
			}
			if(menuIndex==1&&me.msg.PPData[1]==0){
				setInfo(new String[]{"已购买僚机"});
				return;
			}
			if(menuIndex==2&&me.msg.PPData[2]==0){
				setInfo(new String[]{"已购买超级护甲"});
				return;
			}
			if(menuIndex==4&&me.msg.PPData[4]==0){
				setInfo(new String[]{"已购买无尽能量"});
				return;
			}
			if(menuIndex==5&&me.msg.PPData[5]==0){
				setInfo(new String[]{"已购买终极火力"});
				return;
			}
			me.inMessageStatus=0;
			if(menuIndex==3&&RolePlane.bombIndex > 89) {
				setInfo(new String[]{(RolePlane.bombIndex==99)?"保险已达到上限！":"保险已接近上限！"});
			} else {
				me.msg.toSendState(menuIndex);
				// Putting menuMoveY back to -200 makes the panel slide in again next time.
				menuMoveY = -200;
				  menuIndex = 0;
			}
			break; 
		case KEY_RS:
		isShopSecond_0=false;
		setST(ST_PLAY, 0);
			menuMoveY = -200;
			  menuIndex = 0;
			break;
		case KEY_UP:
		case KEY_2:
			if (menuIndex > 0)
				menuIndex--;
			else
				menuIndex = 5;
			break;
		case KEY_DOWN:
		case KEY_8:
			if (menuIndex < 5)
				menuIndex++;
			else
				menuIndex = 0;
			break;
		}
	}

	
	/**
	 * Keys wait until the stat bars finish. Back returns to the main menu. Confirm checks the
	 * locks on roles 1 and 2 and then goes to the stage map or the parts screen. Both direction
	 * pairs wrap over three roles, reset the preview and start the plane swap.
	 */
	private void menuCtrl(int key) {
		for (int i = 0; i < 3; i++) {
			if (shownStats[i] < roleStats[Engine.roleChooseId][i]) {
				return;
			}
		}
		switch (key) {
		case KEY_RS:
			Engine.sourceManager((byte) 10,GCanvas.ST_MENUBEFOR);
			startMenuDraw();
			isMenuBig = false;
			RolePlane.bigState = 0;
			RolePlane.bigStateSecond = 0;
			RolePlane.bigStateThird = 0;
			RolePlane.bigS.index = 0;
			RolePlane.bigS.setStatus((byte) 0);
			RolePlane.bigSSecond.index = 0;
			RolePlane.bigSSecond.setStatus((byte) 0);
			RolePlane.bigSThird.index = 0;
			RolePlane.bigSThird.setStatus((byte) 0);
			RolePlane.bigIndex= 0;
			RolePlane.nuqiValue = 0;
			Engine.menuS[0][0].setMacFireId(4);
			Engine.menuS[1][0].setMacFireId(4);
			Engine.menuS[2][0].setMacFireId(4);
			menuIndex = 0;
			Engine.roleChooseId = 0;
			break;
		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			if(me.msg.PPData[6]!=0&&menuIndex==1){
				setInfo(new String[]{"需要购买开通关卡才能开启"});
				return;
			}
			if(menuIndex==2&&me.msg.PPData[0]!=0){
				setInfo(new String[]{"集齐3个部件后开启"});
				return;
			}
			System.out.println("0000");
			if(  !isFirst){
				System.out.println("1111");
				
				if(isSave){
					System.out.println("2222");
					Engine.sourceManager((byte) 1,GCanvas.ST_MENUCHOOSE);
				}else{
					System.out.println("3333");
					Engine.sourceManager((byte) -1,GCanvas.ST_MENUCHOOSE);
					}
				System.out.println("4444");
				menuChooseInit();
				System.out.println("6666");
				startMenuDraw();
			}else{
				System.out.println("5555");
				// The already-owned path unlocks every stage up to the current rank before opening
				// the map, and returns early, skipping the fire-level reset below.
				if(me.msg.PPData[0]==0){//已购买超级战机
					System.out.println("8888");
					menuChooseInit();	

					System.out.println("engine.gameRank=="+Engine.gameRank);
					for (int j=0; j<isChoose.length; j++) {
						if(j<=Engine.gameRank) {
							isChoose[j] = 1;
						}else {
							isChoose[j] = 0;
						}
					}
					Engine.sourceManager((byte) 1,GCanvas.ST_MENUCHOOSE);
					RolePlane.bigState = 0;
					RolePlane.bigStateSecond = 0;
					RolePlane.bigStateThird = 0;
					RolePlane.bigS.index = 0;
					RolePlane.bigS.setStatus((byte) 0);
					RolePlane.bigSSecond.index = 0;
					RolePlane.bigSSecond.setStatus((byte) 0);
					RolePlane.bigSThird.index = 0;
					RolePlane.bigSThird.setStatus((byte) 0);
					RolePlane.bigIndex= 0;
					System.out.println("engine.gameRank111=="+Engine.gameRank);
					return;
				}else{
					System.out.println("77777");
					lastStatus = GCanvas.ST_MENU;
					Tools.loadImages((byte) 11);
					Engine.sourceManager((byte) 1,GCanvas.ST_MENUSUPER);
					startMenuDraw();
					}

			}
			Engine.menuS[0][0].setMacFireId(4);
			Engine.menuS[1][0].setMacFireId(4);
			Engine.menuS[2][0].setMacFireId(4);
			isMenuBig = false;
			RolePlane.bigState = 0;
			RolePlane.bigStateSecond = 0;
			RolePlane.bigStateThird = 0;
			RolePlane.bigS.index = 0;
			RolePlane.bigS.setStatus((byte) 0);
			RolePlane.bigSSecond.index = 0;
			RolePlane.bigSSecond.setStatus((byte) 0);
			RolePlane.bigSThird.index = 0;
			RolePlane.bigSThird.setStatus((byte) 0);
			RolePlane.bigIndex= 0;
			RolePlane.nuqiValue = 0;
			break;
		case KEY_LEFT:
		case KEY_4:
		case KEY_UP:
		case KEY_2:  
			if (menuIndex > 0)
				menuIndex--;
			else
				menuIndex = 2;
			Engine.roleChooseId = (byte)menuIndex;
			Engine.menuS[0][0].setMacFireId(4);
			Engine.menuS[1][0].setMacFireId(4);
			Engine.menuS[2][0].setMacFireId(4);
			startMenuDraw();
			isMenuBig = false;
			RolePlane.bigState = 0;
			RolePlane.bigStateSecond = 0;
			RolePlane.bigStateThird = 0;
			RolePlane.bigS.index = 0;
			RolePlane.bigS.setStatus((byte) 0);
			RolePlane.bigSSecond.index = 0;
			RolePlane.bigSSecond.setStatus((byte) 0);
			RolePlane.bigSThird.index = 0;
			RolePlane.bigSThird.setStatus((byte) 0);
			RolePlane.bigIndex= 0;
			RolePlane.nuqiValue = 0;
			// Starting at 0 with direction 1 slides the new plane in from the right.
			isChangeFly=1;flyActIndex=0;
			break;
		case KEY_RIGHT:
		case KEY_6:
		case KEY_DOWN:
		case KEY_8:  
	        	if (menuIndex < 2)
				menuIndex++;
			else
				menuIndex = 0;
	        	Engine.roleChooseId = (byte)menuIndex;
	        	Engine.menuS[0][0].setMacFireId(4);
	    		Engine.menuS[1][0].setMacFireId(4);
	    		Engine.menuS[2][0].setMacFireId(4);
	        	startMenuDraw();
		isMenuBig = false;
		RolePlane.bigState = 0;
		RolePlane.bigStateSecond = 0;
		RolePlane.bigStateThird = 0;
		RolePlane.bigS.index = 0;
		RolePlane.bigS.setStatus((byte) 0);
		RolePlane.bigSSecond.index = 0;
		RolePlane.bigSSecond.setStatus((byte) 0);
		RolePlane.bigSThird.index = 0;
		RolePlane.bigSThird.setStatus((byte) 0);
		RolePlane.bigIndex= 0;
	        	RolePlane.nuqiValue = 0;
	        	// Starting at 9 with direction 2 slides the new plane in from the left.
	        	isChangeFly=2;flyActIndex=9;
			break;
		}
	}

	public void drawExit(Graphics g) {
		Tools.addString("是否退出游戏", Map.setOffX + 120, Map.setOffY
	+160,  (byte) 4, 0xffffff,  0);
		drawYesNo("是", "否", 0);
	}

	/**
	 * Slide offset shared by the mid-game menu (settles at 0) and the shop (settles at -35); -200
	 * is the hidden start.
	 */
	short menuMoveY=-200;
	/**
	 * Rows are spaced about 30 pixels apart, with small per-row nudges to the pointer arrows. Row
	 * 0's label animates through 5 frames every two ticks; rows 1 to 4 use 18-pixel strips,
	 * highlighted from image 25 when selected.
	 */
	private void menuMidDraw(int layer) { 
		menuMoveY+=30; 
		if(menuMoveY >= 0) { 
			menuMoveY = 0;
		}
		Tools.addImage((byte) 4, 106, Map.setOffX + 42, Map.setOffY + 53 + menuMoveY,
				0, 0, 163, 202, (byte) 0, (byte)0, layer);
		Tools.addImage((byte) 4, 106, Map.setOffX + 42, Map.setOffY + 53 + menuMoveY + 202-31, 0, 202, 163, 42,
		(byte) 0, (byte)0, layer);
		Tools.addImage((byte) 4, 22, Map.setOffX + 98+5,
				Map.setOffY + 65+ menuMoveY+6, (byte) 0, (byte)0, layer);
		Tools.addImage(4, 1, Map.setOffX + 120 + 5 - 36,
				Map.setOffY + 113 + 4 + menuIndex * 30 + menuMoveY+(menuIndex==0?-4:0)+ (menuIndex == 3||menuIndex == 4?1:0),
				(byte) 4, (byte) 0, layer);

		Tools.addImage(4, 1, Map.setOffX + 120 + 5 + 36,
				Map.setOffY + 113 + 4 + menuIndex * 30 + menuMoveY+(menuIndex==0?-4:0)+ (menuIndex == 3||menuIndex == 4?1:0),
				(byte) 4, (byte) 3, layer);
		if(menuIndex != 0){
		Tools.addImage((byte) 4, 25, Map.setOffX + 120 + 3,
	     		Map.setOffY + 113 + 4 + menuIndex * 31 + menuMoveY,
	     		 0, (menuIndex - 1) * 18, 76, 18, (byte)  4, (byte) 0, layer);
		}

		Tools.addImage((byte) 4, 23, Map.setOffX + 120 + 3, Map.setOffY
				+ 111 - 3 + menuMoveY + 7, 0, (gameTime / 2) % 5 * 18, 69, 18,
				(byte)  4, (byte) 0, layer);

	for (int i = 1; i < 5; i++) {
		if(i!=menuIndex) 
		Tools.addImage((byte) 4, 24, Map.setOffX + 120 + 3,
				Map.setOffY + 113 + 4 + i * 31 + menuMoveY,
				 0, (i-1)*18, 76, 18,  (byte) 4, (byte) 0, layer);
	}
		Tools.addImage(4, 82, Map.setOffX, Map.setOffY
	+(SCREEN_HEIGHT-23),  (byte) 0,  (byte) 0, layer);
		Tools.addImage(4, 124, Map.setOffX + SCREEN_WIDTH - 68,
	Map.setOffY +(SCREEN_HEIGHT-23),   (byte) 0,  (byte) 0, layer);
	}

	byte helplaststatus = 0;
	/**
	 * Back returns to the main or mid-game menu according to helplaststatus. Left/right turn pages
	 * within 0 to g_pages - 1 without wrapping.
	 */
	public void HelpKeypress(int keycode) {
		switch (keycode) {
		case KEY_RS:
			if (helplaststatus == 0) {
				startMenuDraw();
				indexEffect = 0;
				indexPassEffect = 0;
				setST(ST_MENUBEFOR, 0);
			} else
				setST(ST_MIDMENU, 0);
			break;
		case KEY_RIGHT:
		case KEY_6:
			if (UI.helpPage < UI.g_pages - 1)
				UI.helpPage++;
			break;
		case KEY_LEFT:
		case KEY_4:
			if (UI.helpPage > 0)
				UI.helpPage--;
			break;
		}
	}

	private void exitCtrl(int key) {
		switch (key) {
		case KEY_RS:
			setST(ST_MENUBEFOR, 0);
			break;
		case KEY_LS:
		case KEY_OK:
			GMIDlet.quitApp();
			break;
		}
	}

	/**
	 * Keys are ignored while the panel slides. Confirm opens the shop (blocked on rank 0),
	 * resumes, opens settings (saving the current tune to restore), opens help, or asks about
	 * leaving; up/down wrap over five rows.
	 */
	private void menuMidCtrl(int key) {
		if(menuMoveY<0) return;
		switch (key) {
		case KEY_RS:
			setST(ST_PLAY, 0);
			  menuIndex = 0;
			menuMoveY = -200;
			break; 
		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			menuMoveY = -200;
			switch (menuIndex) {
			case 0:
				if(Engine.gameRank == 0) {
					setInfo(new String[] { "此功能未开启" });
					break;
				}
				setST(ST_MENUSHOP, 0); 
				break;
			case 1:
				setST(ST_PLAY, 0);
				break;
			case 2:
				setupLastStatus=1;
				changeMusic=Sound.curMusic;
				changeLoop=Sound.curLoop;
				setST(ST_SETUP, 0);
				break;
			case 3: {
				helplaststatus = 1;
				startMenuDraw();
				indexEffect = 0;
				indexPassEffect = 0;
				Tools.loadImages((byte) 2, new String[] { "6", "12", "19" });
				setST(ST_HELP, 0);
				break;
			}
			case 4:
				setST(ST_GOTOMENU, 0);
				break;
			}
			menuIndex = 0;
			break;
		case KEY_UP:
		case KEY_2:
			if (menuIndex > 0)
				menuIndex--;
			else
				menuIndex = 4;
			break;
		case KEY_DOWN:
		case KEY_8:
			if (menuIndex < 4)
				menuIndex++;
			else
				menuIndex = 0;
			break;
		}
	}

	/**
	 * Title screen. The prompt shows its top clip for 6 frames and its bottom clip for 4, out of a
	 * 10-frame cycle.
	 */
	private void menuOpenDraw(int layer) { 
		Tools.addImage((byte)2, 33, Map.setOffX, Map.setOffY
	+(0),(byte) 0, (byte) 0,layer);
		Tools.addImage((byte)2, 0, Map.setOffX, Map.setOffY
	+(100),(byte) 0, (byte) 0,layer);
		menuOpenIndex++;
		if(menuOpenIndex >= 10) {
			menuOpenIndex = 0;
		}
		if(menuOpenIndex <= 5) {
			Tools.addImage((byte) 2, 3, Map.setOffX + 120,
					Map.setOffY + 285, 0, 0, 113, 19, (byte) 4,
					(byte) 0, layer);
		} else {
			Tools.addImage((byte) 2, 3, Map.setOffX + 120,
					Map.setOffY + 285, 0, 19, 113, 19, (byte) 4,
					(byte) 0, layer);
		}
	}

/**
 * Only OK or 5 continue. They load saved data, build the plane demo and switch to it through
 * resource set 8.
 */
private void menuOpenCtrl(int key_x) {
		switch (key_x) {
		case KEY_OK:
		case KEY_5:
            Data.loadDB();
            initShowPlane();
			Engine.sourceManager((byte) 8,GCanvas.ST_SHOW);
			break;
		}
	}

	byte menuOpenIndex=0;
	byte drawOverIndex = 0;
	/**
	 * Two-label variant drawn at layer 50, anchored to the bottom-left and bottom-right corners.
	 */
	public void drawYesNo(String Yes, String No) {
		if (Yes != "")
			Tools.addString(Yes, Map.setOffX + 5, Map.setOffY
	+SCREEN_HEIGHT - 1,  (byte) 2,
					0xfffc00,  50);
		if (No != "")
			Tools.addString(No, Map.setOffX + SCREEN_WIDTH - 5,
					Map.setOffY + SCREEN_HEIGHT - 1, (byte) 8,
					0xfffc00,  50);
	}


	/**
	 * Current x of each of the eight menu rows. Even rows start off the right edge (400), odd rows
	 * off the left edge (-160), and both move 30 pixels a frame toward 120.
	 */
	static short menuDis[] = { 400, -160, 400, -160, 400, -160, 400, -160 };
	/**
	 * Main menu phase: 1 slide in, 2 highlight sweep, 4 idle and accepting keys, 5 slide out, 6
	 * perform the chosen action.
	 */
	static byte menuState = 1;
	static byte menuStateIndex = 0;
	/**
	 * Restarts the slide-in from the edges; called after each action.
	 */
	public void startBeforeDraw() {
		menuState = 1;
		for (int i = 0; i < menuDis.length; i++) {
			if (i % 2 == 0)
				menuDis[i] = 400;
			else
				menuDis[i] = -160;
		}
	}

	/**
	 * Draws the main menu for the current menuState. In phase 1 an odd row clamps on the frame
	 * after it passes 120 (about 11 frames from -160), which moves the menu into phase 2.
	 */
	private void menuBeforDraw(int layer) {
		Tools.addImage((byte)2, 33, Map.setOffX, Map.setOffY
		+(0),(byte) 0, (byte) 0,layer);
			Tools.addImage((byte)2, 0, Map.setOffX, Map.setOffY
		+(100),(byte) 0, (byte) 0,layer);
		
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight,  0x77000000, layer);
		for (int i = 0; i < menuDis.length; i++) {
			if (menuState == 1) {
				if (i % 2 == 0) {
					if (menuDis[i] <= 120)
						menuDis[i] = 120;
					else
						menuDis[i] -= 30;
				} else {
					if (menuDis[i] >= 120) {
						menuDis[i] = 120;
						menuState = 2;
					}
					else
						menuDis[i] += 30;
				}
				Tools.addImage((byte) 2, 21, Map.setOffX
						+ menuDis[i], Map.setOffY + 50
						+ menuBeforData[i] * 33, new short[] { 0, 27 , 115, 27 },
						(byte) 3, (byte) 0, layer); 
			} else if (menuState == 2) {
				Tools.addImage((byte) 2, 21, Map.setOffX
						+ menuDis[i], Map.setOffY + 50
						+ menuBeforData[i] * 33, new short[] { 0, 27 , 115, 27 },
						(byte) 3, (byte) 0, layer); 
				Tools.addImage((byte) 2, 15, Map.setOffX
						+ menuDis[i], Map.setOffY + 50
						+ menuBeforData[i] * 33, 0, 17 * (menuStateIndex / 6),
						159, 17, (byte) 3, (byte) 0, layer); 
				// The counter rises once per row per frame, so with eight rows phase 2 reaches 17
				// and ends within three frames.
				menuStateIndex++;
				if (menuStateIndex >= 17) {  
					menuState = 4;
				}
			} else if (menuState == 4)   {
				// When idle, rows sit at fixed positions; the selected row uses the highlighted
				// clip and label image 16.
				if(menuIndex == i) {
					Tools.addImage((byte) 2, 21, Map.setOffX
	     						+ 120, Map.setOffY + 50
	     						+ i * 33, menuIndex == i ? new short[] { 0, 0 , 115, 27 }: new short[] { 0, 27 , 115, 27 },
	     						(byte) 3, (byte) 0, layer);
					Tools.addImage((byte) 2, menuIndex == i ? 16 : 17, Map.setOffX
	     						+ 120, Map.setOffY + 50 + 5
	     						+ i * 33, 0, menuBeforData[i] * 17,
	     						90, 17, (byte) 3, (byte) 0, layer); 
				} else {
					Tools.addImage((byte) 2, 21, Map.setOffX
	     					+ 120, Map.setOffY + 50
	     					+ i * 33, new short[] { 0, 27 , 115, 27 },
	     					(byte) 3, (byte) 0, layer); 
					Tools.addImage((byte) 2, 17, Map.setOffX
	     					+ 120, Map.setOffY + 50 + 5
	     					+ i * 33, 0, menuBeforData[i] * 17,
	     					90, 17, (byte) 3, (byte) 0, layer); 
	     		}
			} else if (menuState == 5) {
				// Slide-out ends when an even row reaches 320, and the action runs on the next
				// frame.
				if (i % 2 == 0) {
					if (menuDis[i] >= 320) {
						menuDis[i] = 320;
						menuState = 6;
					}
					else
						menuDis[i] += 30;
				} else {
					if (menuDis[i] <= -80)
						menuDis[i] = -80;
					else
						menuDis[i] -= 30;
				}

				Tools.addImage((byte) 2, 15, Map.setOffX
						+ menuDis[i], Map.setOffY + 50
						+ menuBeforData[i] * 33, 0, 17,
						159, 17, (byte) 3, (byte) 0, layer);
			} else if (menuState == 6) {
				switch (menuIndex) {
					// Row 0 starts a new game when no save exists. Otherwise it reloads progress
					// and routes by purchase state and by saveTime, which decides isSave and so
					// which resource set the role menu later loads.
					case 0:
						if (!isContinue) {
							Engine.nextRankId = 0;
							isLoad = false;
							isFirst = true;
							choosegotomenu = false;
							Engine.sourceManager((byte) 9,GCanvas.ST_MENU);
							startMenuDraw();
							menuActIndex = 0;
							waitTime = 0;
							flyActIndex = 9;
							isChangeFly = 0;
							isSave = false;
							RolePlane.liWuNum=0;
							RolePlane.isSonOk = false;
							RolePlane.isZeroOk = false;
							isChoose = new byte[]{1,0,0,0,0,0,0,0,0,0};
							isSuper=new byte[]{0,0,0};
							Engine.gameRank = 0;
							menuIndex = 0;
							Engine.roleChooseId = (byte) menuIndex;
							break;
						}
						isLoad=true;
						isFirst=true;
						RolePlane.isSonOk=false;
						RolePlane.isZeroOk = false;
						isChoose = new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0};
						isSuper=new byte[]{0,0,0};
						Engine.gameRank = 0;
						Record.readSmsDB();
						if(me.msg.PPData[6]==0){
							Record.readDB(0);
							System.out.println("ST_MENUCHOOSEbbbbbbbbbbbbb============");
							Engine.sourceManager((byte) 13,GCanvas.ST_MENUCHOOSE);
							break;
						}
						if (isSecondFailStart) {
							isFirst=false;
							Record.readDB(0);
							ss="n";
							if  (me.msg.PPData[6]!=0) {
								menuChooseInit();
								Engine.sourceManager((byte) 13, GCanvas.ST_MENUCHOOSE);
							} else{
								Tools.loadImages((byte) 11);
								System.out.println("bbbbbbbbbbbbbbbbbbbbbbb");
								Engine.sourceManager((byte) 1, GCanvas.ST_MENUSUPER);
							}
							break;
						}
						if (Record.saveTime[0][1] == 0) {
							isSave = false;
						} else {
							isSave = true;
							Record.readDB(0);
							System.out.println("aaaaaaaaaaaaaaaaaaaa");
							ss="m";
						}
						Engine.sourceManager((byte) -1,GCanvas.ST_MENU);
						startMenuDraw();
						menuActIndex = 0;
						waitTime = 0;
						flyActIndex = 9;
						isChangeFly = 0;
						menuIndex = 0;
						Engine.roleChooseId = (byte)menuIndex;
					break;
				case 1:
					setST(ST_CLEANDATA, 0);
					break;
				case 2:
					startMenuDraw();
					indexEffect = 0;
					indexPassEffect = 0;
					isFirst=true;
					helplaststatus = 0;
					setST(GCanvas.ST_HELP, 0); 
					break;
				case 3:
					helplaststatus = 0;
					setST(ST_ABOUT, 0); 
					break;
				case 4:
					setupLastStatus=0;
					changeMusic=Sound.curMusic;
					changeLoop=Sound.curLoop;
					setST(ST_SETUP, 0); 
					break;
				case 5:
					setST(ST_LOADING, 0); 
					Engine.sourceManager((byte) 4,GCanvas.ST_MORE);
					break;
				case 6:
					GMIDlet.instance.download();
					break;
				case 7:
					setST(ST_EXIT, 0); 
					break;
				}
				 
				// The action has already chosen the next screen, so the cursor and row positions
				// are reset for the next visit.
				menuIndex = 0;
				startBeforeDraw();
			}
		}
	}

	/**
	 * Keys are accepted only in the idle phase. All four directions wrap over the eight rows;
	 * confirm starts the slide-out, except on row 1 without a save, which shows a notice.
	 */
	private void menuBeforCtrl(int key) {
		if (menuState != 4)
			return;
		switch (key) {
		case KEY_UP:
		case KEY_LEFT:
		case KEY_2:
		case KEY_4: {
			if (menuIndex > 0)
				menuIndex--;
			else
				menuIndex = (short) (menuBeforData.length - 1);
			break;
		}
		case KEY_DOWN:
		case KEY_RIGHT:
		case KEY_8:
		case KEY_6: {
			if (menuIndex < menuBeforData.length - 1)
				menuIndex++;
			else
				menuIndex = 0;
			break;
		}
		case KEY_OK:
		case KEY_LS:
		case KEY_5: {
			if(menuIndex==1&&!Record.readDB(0)){
				setInfo(new String[]{"没有存档"});
				return;
			}
			menuState = 5;
			break;
		}
		}
	}

	/**
	 * Shows three lines for 30 frames and then returns to the main menu.
	 */
	private void drawPassGame() {
		Map.setOff(0, 0);
		drawMenuBG();
		String str[] = { "已通关", "敬请期待下一部", "感谢使用！" };
		for (int i = 0; i < str.length; i++) {
			Tools.addString(str[i], 120, 130 + i * 20, (byte) 4, 0xffffff, 20);
		}
		if(++index >= 30) {
			setST(ST_MENUBEFOR, 0);
		}
	}

	private void drawOver(int x, int y) {
	}

	private void drawQuit(int x, int y) {
	}

	
	/**
	 * Stripe width for drawOpenEft.
	 */
	static byte side = 15;
	static byte openIndex;
	static byte indexEffect=0;
	static byte indexPassEffect=0;
	/**
	 * Wipe of 240 / 15 + 1 = 17 black stripes. A stripe starts shrinking once openIndex reaches
	 * its number, from 12 pixels down by 3 a frame. Example: openIndex 5, stripe 3 gives x = 6 +
	 * 45 = 51 and width 6. It returns false for 23 calls (openIndex 0 to 22) and then true.
	 */
	static boolean drawOpenEft() {
		byte line = (byte) (SCREEN_WIDTH / side + 1);
		byte speed = 3;
		if (openIndex <= line + side / speed) {
			for (byte i = 0; i < line; i++) {
				if (openIndex >= i)
					Tools.addRect(Map.setOffX + (speed * (openIndex - i))
							+ i * side, Map.setOffY, Math.max(0, 12 - (openIndex - i)
							* speed), SCREEN_HEIGHT, true, (byte) 0, 0,
							9999);
				else {
					Tools.addRect(Map.setOffX + i * side, Map.setOffY, side,
							SCREEN_HEIGHT, true, (byte) 0, 0, 9999);
				}
			}
			openIndex++;
			return false;
		}

		openIndex = 0;
		return true;
	}
	static  boolean isStart=false;

	/**
	 * Twelve-frame opening: the top half moves up by addY and the bottom half down by the same
	 * amount, with alternate frames 1 and 3 on steps 2 and 3.
	 */
	static void drawStartEffect(  ) {
		if(!isStart)return;
		byte up[]   = {0, 0, 1, 1, 0,0,0,0,0,0,0,0};
		byte down[] = {2, 2, 3, 3, 2,2,2,2,2,2,2,2};
		short addY[] = {0, 0, -2, -2, 0, 0,-30,-30,-80,-80,-150,-150};
		
		drawStartFrame(Map.setOffX,Map.setOffY+addY[indexEffect],up[indexEffect],7000);
		drawStartFrame(Map.setOffX,Map.setOffY+148-addY[indexEffect],down[indexEffect],7000);
		if (++indexEffect >= addY.length) {
			isStart=false;
			indexEffect=0;
		}
	}

	/**
	 * Reverse of the opening over 16 frames. The halves close from 150 pixels apart, effects fire
	 * on step 4, and then the loading screen starts.
	 */
	private void drawPassEffect(Graphics g) {
		byte up[]  	=   {0,  0,  0,  0, 1, 1,1,1,0,0,0,0,0,0,0,0};
		byte	down[] = {2,  2,  2,  2, 3, 3,3,3,2,2,2,2,2,2,2,2};
		short addY[] = {-150,  -150,-50,-50,  0, 0,-2,-2, 0,0,0,0,0,0,0,0};
		if(indexPassEffect==4){
			Effect.addEffect(Map.setOffX + 44,
					Map.setOffY + 170+2, 23, 0, 8000);
			Effect.addEffect(Map.setOffX + 174,
					Map.setOffY + 146+2, 23, 0, 8000);
			}
		drawStartFrame(Map.setOffX,Map.setOffY+addY[indexPassEffect],up[indexPassEffect],7000);
		drawStartFrame(Map.setOffX,Map.setOffY+148-addY[indexPassEffect],down[indexPassEffect],7000);
		if (++indexPassEffect >= addY.length) {
			indexPassEffect=0;
			setST(ST_LOADING, 0);
		}
	}

	 /**
	  * Paints directly onto the Graphics, so it lies under everything Tools renders later in the
	  * same frame.
	  */
	 public void drawCleanScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
	}


	public void drawMenuBG() {
		Engine.drawColorScreenBG(0, 0);
	}

	/**
	 * Null labels are skipped; layer is passed through so callers can lift the labels above their
	 * own images.
	 */
	public void drawYesNo(String Yes, String No, int layer) {
		if (Yes != null)
			Tools.addString(Yes, Map.setOffX + 2, Map.setOffY
	+ SCREEN_HEIGHT - 2,
					(byte) 2,
					0xfff8a9,  layer);
		if (No != null)
			Tools.addString(No, Map.setOffX + SCREEN_WIDTH - 2,
					Map.setOffY + SCREEN_HEIGHT - 2,
					(byte) 8,
					0xfff8a9, layer);
	}

	/**
	 * Cuts str into pieces of at most max characters: count = (length + max - 1) / max, so 23
	 * characters with max 10 give pieces of 10, 10 and 3. An empty string gives an empty array.
	 */
	public static String[] changeString(String str,int max){
		byte count=(byte) ((str.length()+max-1)/max);
		String output[]=new String[count];
		for (int i = 0; i < count; i++) {
			output[i]=str.substring(max*i, Math.min(max*i+max, str.length()));
		}
		return output;
	}

	static final byte SYS_NULL=      0;
	static final byte SYS_INFO=		1;
	static final byte SYS_TALK=		2;
	static final byte SYS_TEXT=		3;
	static final byte SYS_CHOOSE=	4;
	static final byte SYS_LOADRES=	5;
	static final byte SYS_TEACH=		6;
	static final byte SYS_IMGIN=		7;

	/**
	 * Overlay currently shown on top of the game, or SYS_NULL.
	 */
	static byte systemEvent,tempKey=-1;
	
	
	/**
	 * The choice box goes at layer 6000, below the other overlays at 7000.
	 */
	private void systemEventDraw() {
		switch(systemEvent){
		case SYS_INFO:
			drawInfo(Map.setOffX,Map.setOffY,7000);
			break;
		case SYS_TALK:
			drawTalk(Map.setOffX,Map.setOffY,7000);
			break;
		case SYS_CHOOSE:
			chooseDraw(Map.setOffX,Map.setOffY,6000);
			break;
		case SYS_IMGIN:
			drawImgIn(Map.setOffX,Map.setOffY+SCREEN_HEIGHT /   2,7000);
			break;
		}
	}
	/**
	 * Returns true for every value other than SYS_NULL, so keyPressed gives the open overlay the
	 * key alone. An info notice can be dismissed only once it has settled (infoTime 3).
	 */
	private boolean systemEventCtrl(int keyCode) {
		switch (systemEvent) {
		case SYS_NULL:
			return false;
		case SYS_INFO:
			if(infoTime==3){
				infoTime=4;
				sysImgIn=0;
			}
			break;
		case SYS_TALK:
			talkCtrl(keyCode);
			break;
		case SYS_CHOOSE:
			chooseCtrl(keyCode);
			break;
		case SYS_IMGIN:
			imgInCtrl(keyCode);
			break;
		}
		return true;
	}
	/**
	 * Kind of image popup: 0 to 3 are pickups tied to a key each; 108 to 113 are purchase offers.
	 * sysImgId picks the picture drawn for pickups.
	 */
	public static byte sysImgIn=0,sysImgId=0;
	/**
	 * Popup x position: it enters from 480, rests at 120 and leaves to -120, moving 30 pixels a
	 * frame (12 frames in, 8 out).
	 */
	static short sysImgX=480;
	/**
	 * Popup phase: 1 sliding in, 2 waiting for a key, 3 sliding out, 4 apply and close, 0 idle.
	 */
	static byte isSysImg=0;

	static boolean  isSuperPlane;
	/**
	 * Opens an image popup. Kind 1 also restarts the gift timer.
	 */
	public static void  initImgIn(int _sysImgIn, int _sysImgId) {
		System.out.println("礼物==========="+_sysImgIn);
		systemEvent=SYS_IMGIN;
		sysImgIn=(byte) _sysImgIn;
		sysImgId=(byte)_sysImgId;
		sysImgX=480;
		isSysImg=1;
		if(sysImgIn==1){
			RolePlane.liWuSecond=0;
			RolePlane.liWuMinute=0;
			RolePlane.isLiWu=true;
			RolePlane.isLiWuOk=true;
		}
	}
	
	/**
	 * Moves the popup and draws it. On closing, kind 0 switches the player to role slot 2, copying
	 * position, hp, state and fire levels from the previous role. Kinds 1 to 3 send the matching
	 * key to the active role.
	 */
	public static void drawImgIn(int x , int y, int layer) {
			if(isSysImg==1){
			sysImgX-=30;
			if(sysImgX <= 120) {
			sysImgX = 120;
			isSysImg = 2;
			}
			}
			if(isSysImg==3){
			sysImgX-=30;
			if(sysImgX <= -120) {
			sysImgX = -120;
			isSysImg = 4;
			}
			}
			if(isSysImg==4){
			systemEvent=SYS_NULL;
				if(sysImgIn==0) {
					Engine.gameRoleIndexBefore = Engine.gameRoleIndex;
					Engine.gameRoleIndex = 2;
					Engine.gameRole[Engine.gameRoleIndex].setMacFireId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireId()-1);
					Engine.gameRole[Engine.gameRoleIndex].setMacFireSonId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireSonId()-1);
					Engine.gameRole[Engine.gameRoleIndex].setX(Engine.gameRole[Engine.gameRoleIndexBefore].getX());
					Engine.gameRole[Engine.gameRoleIndex].setY(Engine.gameRole[Engine.gameRoleIndexBefore].getY());
					Engine.gameRole[Engine.gameRoleIndex].setHp(Engine.gameRole[Engine.gameRoleIndexBefore].getHp());
					Engine.gameRole[Engine.gameRoleIndex].setState(Engine.gameRole[Engine.gameRoleIndexBefore].getState());
					Engine.gameRole[Engine.gameRoleIndex].setMacFireSonId(4);
				}
			if(sysImgIn==1)
			Engine.gameRole[Engine.gameRoleIndex].ctrl(KEY_1);
			else if(sysImgIn==2)
			Engine.gameRole[Engine.gameRoleIndex].ctrl(KEY_STAR);
			else if(sysImgIn==3)
			Engine.gameRole[Engine.gameRoleIndex].ctrl(KEY_0);
			isSysImg=0;
			}
			// Offers pick a 24-pixel strip of image 108, so offer 110 uses clip y 48; the button
			// art alternates every two frames.
			if(sysImgIn >= 108) {
				Tools.addImage((byte) 4, 108, x + sysImgX, y + 7, 0, 24*(sysImgIn - 108),
						212, 24, (byte) 4, (byte)0, 8010);
				Tools.addImage((byte)4, 107, x + sysImgX, y-28, (byte)4, (byte)0, 8010);
				Tools.addImage((byte)4, 114, x + sysImgX, y+40, ((gameTime/2)%2)*88, 144,
						88, 24, (byte)4, (byte)0, 8010);
				Tools.addImage((byte)4, 115, x + sysImgX, y, (byte)4, (byte)0, 8009);

	 	} else {
			// These pictures get an extra icon on the right; iconPos is forced to 1 here, which
			// also changes where drawHeadIcon and drawTalkBox place their art.
			if(sysImgId == 46 || sysImgId == 47 || sysImgId == 48 || sysImgId == 123 ) {
				iconPos = 1;
				Tools.addImage((byte)4, 38, x + sysImgX+120, y+20, iconPos==0? (byte)2 : (byte)8, iconPos==0?(byte)0 : (byte)1, layer);
			}
			Tools.addImage((byte) 4, sysImgId, x + sysImgX, y + 50,
					(byte) 4, (byte) 0, 8010);
			Tools.addImage((byte) 4, 45, x + sysImgX, y + 50,
					(byte) 4, (byte) 0, 8009);
	}}

	byte inMessageStatus = 0;
	/**
	 * Acts only while the popup rests (phase 2). Each pickup needs its own key: # for kind 0, *
	 * for 2, 0 for 3 and 1 for 1. Any other key accepts an offer, sending purchase index sysImgIn
	 * - 108, for example 110 sends 2.
	 */
	void imgInCtrl(int keyCode) {
	inMessageStatus=0;
	switch (keyCode) {
		case KEY_POUND:
			if(isSysImg == 2&&sysImgIn==0) {
			isSysImg=3;
			RolePlane.isSonEffect=1;
		}
			break;
		case KEY_STAR:
			if(isSysImg == 2&&sysImgIn==2) {
			isSysImg=3;
			RolePlane.isZeroOk = true;
		}
			break;
		case KEY_0:
			if(isSysImg == 2&&sysImgIn==3) {
			isSysImg=3;
		}
			break;
		case KEY_1:
			if(isSysImg == 2&&sysImgIn==1) {
			isSysImg=3;
		}
			break;
	default: {
		inMessageStatus=1;
	if(isSysImg == 2&&sysImgIn==108) {
		me.msg.toSendState(0);
	isSysImg=3;
	isSuperPlane=true;
	return;
	}
	if(isSysImg == 2&&sysImgIn==109) {
		me.msg.toSendState(1);
	isSysImg=3;
	return;
	}
		if(isSysImg == 2&&sysImgIn==110) {
			me.msg.toSendState(2);
			isSysImg=3;
			return;
		}
		if(isSysImg == 2&&sysImgIn==111) {
			// Offer 111 refuses when bombIndex is above 89, using the same cap as the shop.
			if(RolePlane.bombIndex > 89) {
				setInfo(new String[]{(RolePlane.bombIndex==99)?"保险已达到上限！":"保险已接近上限！"});
			} else {
				me.msg.toSendState(3);
			}
			isSysImg=3;
			return;
		}
		if(isSysImg == 2&&sysImgIn==112) {
			me.msg.toSendState(4);
			isSysImg=3;
			return;
		}
		if(isSysImg == 2&&sysImgIn==113) {
			me.msg.toSendState(5);
			isSysImg=3;
			return;
		}
	} 
	break;
	}

}
	
	/**
	 * Converts each message into two rows of chars with UI.changeString and restarts the slide
	 * from the right.
	 */
	public static void setInfo(String str[]) {
	infoTime=0;
	int lenth= str.length;
	infoStr = new char[lenth][2][];
	for (int i = 0; i < lenth; i++) {
	UI.changeString(str[i], infoStr[i]);
	}
	systemEvent = SYS_INFO;
	}
	public final static int INFO_MAX = 9;
	public static byte infoTime;
	/**
	 * Indexed [message][row][char].
	 */
	static char[][][] infoStr;
	/**
	 * Slide offsets by infoTime. The notice enters over three frames, waits at step 3 until a key
	 * or tap sets 4, then leaves and closes at 8 = addX.length.
	 */
	int[] addX=new int[]{120,60,30,0,-30,-60,-120, -240};
	/**
	 * Talk pages hold 9 columns by 2 rows, so 18 characters a page.
	 */
	static byte COL_MAX=9,ROW_MAX=2;

	/**
	 * Draws the notice and advances infoTime except at the resting step. On the closing frame it
	 * may continue a flow: finish the stage-unlock purchase on the payment screen, or start
	 * purchase 0 after the locked role-2 notice in the role menu.
	 */
	public void drawInfo(int x, int y, int layer) {
		if (infoStr == null)
			return;
		int h = 25;
		int startX = x;
		int startY = y + 160;
		Tools.addImage((byte) 8, 122, startX + addX[infoTime] + 0, startY + h / 2 + 30,
				(byte) 2, (byte) 0, layer);
		Tools.addImage((byte) 8, 122, startX + addX[infoTime] + 120, startY + h / 2 + 30 + 12,
				(byte) 2, (byte) 3, layer);
		int strX = startX + 120 + addX[infoTime];
		int strY = startY - strHeight / 2;
		for (int i = 0; i < infoStr.length; i++) {
			Tools.addChars(infoStr[i], strX, strY + strHeight * i - 1, strHeight, strHeight,
					infoStr.length == 1 ? 9 : 99, (byte) 3, layer);
		}
		if (infoTime != 3)
			infoTime++;
		if (infoTime == addX.length) {
			systemEvent = SYS_NULL;
			if (gameStatus == ST_PP && me.msg.PPIndex == 6) {
				msg.buyRankOpenSuccess();
			}
			if (gameStatus == ST_MENU && Engine.roleChooseId == 2 && me.msg.PPData[0] != 0) {
				inMessageStatus = 2;
				msg.toSendState(0);
			}
		}
	}

	/**
	 * Talk text as produced by UI.changeString; drawTalk takes the total length from row 0.
	 */
	static char talkInfo[][]=new char[2][];
	static int startIndex, endIndex,
	iconID;
	static int iconPos, faceID;
	static String speaker;

	/**
	 * Opens a dialogue. The string "null" as speaker means no name is drawn.
	 */
	public static void  initTalk(int _iconId,int _iconPos	 , int _faceId	 , String _speaker, String _info	)  {
		iconID = _iconId;
		iconPos  = _iconPos;
		faceID = _faceId;
		startIndex = endIndex =  0;
		
		speaker= _speaker;
		if (!speaker.equals("null")) {
			speaker = speaker;
		}
		UI.changeString(_info, talkInfo);
		systemEvent = SYS_TALK;
	}


	static boolean talkkeyPressed = false;
	/**
	 * Typewriter text: endIndex grows by one each frame up to the page end, startIndex + 18 or the
	 * length. Confirm first completes the page, then turns it, then closes. With 40 characters the
	 * pages are 0 to 18, 18 to 36 and 36 to 40, and the next confirm closes.
	 */
	public static void drawTalk(int x, int y, int layer) {
		int len =talkInfo[0].length;
		if(talkkeyPressed) {
			talkkeyPressed = false;
			if(endIndex >= len) {
				systemEvent=SYS_NULL;
				return;
			} else {
				if(endIndex < startIndex + COL_MAX* ROW_MAX) {
					endIndex = Math.min(startIndex + COL_MAX* ROW_MAX , len);
				} else {
					startIndex= endIndex;
				}
			}
		}

		drawTalkBox(x, y + SCREEN_HEIGHT-23+13, layer);
		drawHeadIcon(x, y + SCREEN_HEIGHT-23-73, layer);
		drawSpeaker(x, y + SCREEN_HEIGHT-73-23, layer);
			Tools.addChars(talkInfo, 20, y+SCREEN_HEIGHT - 49-25+3, strHeight, 23,
					startIndex, endIndex,    COL_MAX, (byte) 0, layer);
		if (endIndex < Math.min(startIndex + COL_MAX* ROW_MAX , len))// 显示渐渐出现的字
			endIndex ++;
	}
	/**
	 * Only OK and 5 advance the dialogue; the flag is read on the next drawTalk.
	 */
	void talkCtrl(int keyCode) {
		switch (keyCode) {
		case KEY_OK:
		case KEY_5:
			talkkeyPressed = true;
			break;
		}
	}

	/**
	 * Skipped when the speaker is the string "null".
	 */
	private static void drawSpeaker(int x, int y, int layer) {
		if (!speaker.equals("null")) {
	Tools.addColorString(speaker, x+iconPos==1? 10:115, y, (byte) 0,0x2f2b00,0xffffff,  layer);
		}
	}

	/**
	 * iconPos 0 anchors the head at the left; 1 anchors it at the right edge, mirrored.
	 */
	private static void drawHeadIcon(int x, int y, int layer) {
		Tools.addImage((byte) 4, iconID, x + iconPos==0? 0:SCREEN_WIDTH,
				y, iconPos==0?(byte)2:(byte)8, (byte)(iconPos==0?0: 1), layer);
	}

	/**
	 * The box is mirrored opposite to the head side.
	 */
	static void drawTalkBox(int x, int y, int layer) {
				Tools.addImage((byte) 4, 45, x,
					y, (byte) 2, iconPos==1? (byte)0 : (byte)1, layer);
	}

	public final static int chooseMax = 7;
	static int choice;
	static String title ;
	static String option[];
	static boolean canUseRS;

	/**
	 * After the overlay closes, choice holds the picked row, or -1 when back was allowed and
	 * pressed.
	 */
	static void initChoose(String _title, String _option[], boolean _canUseRS) {
		title = _title;
		option = _option;
		choice = 0;
		canUseRS = _canUseRS;
		systemEvent=SYS_CHOOSE;
	}

	/**
	 * The box is 7 row-heights wide and one row tall per option, centred in the game area; the
	 * highlight cycles through four colours, one per frame.
	 */
	public void chooseDraw(int x, int y, int layer) {
		int w = 7 * strHeight + 4;
		int h = option.length * strHeight + 4;
		int sx = x + (SCREEN_WIDTH - w) / 2;
		int sy = y + (SCREEN_HEIGHT - h) / 2;
		int[] cor = new int[] { 0x533727, 0x684531, 0x7c523a, 0x684531 };
		Tools.addRect(sx + 3, sy + 3 + choice * strHeight, w - 6,
				(h - 7) / option.length, true, (byte) 0, cor[gameTime % cor.length],  layer);

		for (int i = 0; i < option.length; i++) {
			Tools.addString(option[i], sx + w / 2, sy + 2 + strHeight / 2 + i
					* strHeight, (byte) 4,
					i == choice ? 0xffffff : 0, layer);
		}
		if (!title.equals("null")) {
			drawTalkBox(x, y + SCREEN_HEIGHT, layer);
			UI.drawString(title, x + 10, y + SCREEN_HEIGHT - 18 - 24, 20, 0, layer, COL_MAX, (byte)0);
		}
	}

	/**
	 * Up/down clamp at the ends rather than wrap.
	 */
	private void chooseCtrl(int keyCode) {
		switch (keyCode) {
		case GCanvas.KEY_LS:
		case GCanvas.KEY_OK:
			systemEvent = SYS_NULL;
			break;
		case GCanvas.KEY_DOWN:
			choice = Math.min(choice + 1, option.length - 1);
			break;
		case GCanvas.KEY_UP:
			choice = Math.max(choice - 1, 0);
			break;
		case GCanvas.KEY_RS:
			if (canUseRS) {
				systemEvent = SYS_NULL;
				choice = -1;
			}
			break;
		}
	}

	/**
	 * State to restore when the pause ends.
	 */
	byte pauseSt;
	static boolean ispause = false;
	/**
	 * Tune and loop to restore when settings are turned back on; set when settings are opened.
	 */
	static int changeMusic = 0;
	static int changeLoop;

	/**
	 * Called by the platform when the canvas is shown (hideNotify when it is hidden); both pause
	 * the same way. States below zero, the payment screen and an existing pause are left alone, so
	 * pauseSt is never overwritten with ST_PAUSE.
	 */
	public void showNotify() {
	if(gameStatus>=0&&gameStatus!=ST_PAUSE&&gameStatus!=ST_PP) {
	pauseSt=gameStatus;
	gameStatus=ST_PAUSE;
	Sound.stopCurMusic();
	ispause=true;
	}
	repaint();
	}

	public void hideNotify() {
	if(gameStatus>=0&&gameStatus!=ST_PAUSE&&gameStatus!=ST_PP) {
	pauseSt=gameStatus;
	gameStatus=ST_PAUSE;
	Sound.stopCurMusic();
	ispause=true;
	}
	repaint();
	}

	/**
	 * Draws straight onto g; the title alternates red and white, red on every third frame.
	 */
	void pauseDraw(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		g.setColor(gameTime % 3 == 0 ? 0xff0000 : 0xffffff);
		g.drawString("暂 停", 120, 160, Graphics.HCENTER
				| Graphics.TOP);

		g.drawString("点击屏幕返回游戏", 120, 200, Graphics.HCENTER  | Graphics.TOP);
	}
	/**
	 * Back, or the device back key, restores the saved state and restarts the current tune.
	 * pointerPressed sends back on any tap while paused.
	 */
	void pauseCtrl(int key) {
		if (key == KEY_RS||key == KEY_BACK) {
			gameStatus = pauseSt;
			Sound.playmusic(Sound.curMusic, Sound.curLoop);
			confirmKey = false;
		}
	}

	/**
	 * Touch rectangles {x, y, width, height} in buffer coordinates, selected by index in
	 * pointerPressed. 0 and 1 are the soft keys, 3 to 10 the main-menu rows, 11 and 12 help
	 * paging, 13 and 14 the role-menu arrows, 15 to 17 and 18 and 19 the three- and two-card slots
	 * (centred on 55/120/185 and 70/170), 20 to 24 the mid-game rows and 25 to 30 the shop rows.
	 */
	int[][] pointPos = { 
			{ 0, 5+265, 60, 50 },
			{ 180, 5+265, 60, 50 }, 
			{ 59, 264+5, 119, 31 }, 
			{ 63, 49, 113, 28 }, 
			{ 63, 80, 113, 28 },
			{ 63, 114, 113, 28 }, 
			{ 63, 147, 113, 28 }, 
			{ 63, 177, 113, 28 },
			{ 63, 212, 113, 28 }, 
			{ 63, 248, 113, 28 }, 
			{ 63, 278, 113, 28 },
			{ 0, 155, 56, 52 },
			{ 177, 155, 59, 64 }, 
			{ 0, 203, 38, 43 },
			{ 199, 204, 39, 47 },
			{ 29, 122, 50, 76 }, 
			{ 95, 122, 50, 76 }, 
			{ 160, 122, 50, 76 },
			{ 45, 122, 50, 76 },
			{ 145, 122, 50, 76 },
			{ 47,  90, 155, 40 },
			{ 47, 133, 155, 30 },
			{ 47, 165, 155, 30 },
			{ 47, 196, 155, 30 },
			{ 47, 225, 155, 30 },
			{ 47,  64, 155, 30 },
			{ 47,  99, 155, 30 },
			{ 47, 131, 155, 30 },
			{ 47, 166, 155, 30 },
			{ 47, 198, 155, 30 },
			{ 47, 228, 155, 30 },

	};

	/**
	 * Pressed state of the on-screen arrows, used only to choose the button image in paint.
	 */
	static boolean isKeyLeft, isKeyRight, isKeyUp, isKeyDown;

	/**
	 * First matches physical-screen buttons in order, and the first hit wins. Soft-key bars and
	 * number buttons return at once; arrows and the in-play buttons go on to the buffer-space
	 * checks below.
	 */
	public void pointerPressed(int x, int y) {
			//上
		if(Tools.hit(64, 179, 70, 60, x, y, 1, 1)) {
			isKeyUp=true;
			keyPressed(KEY_UP);

		}else//下
		if(Tools.hit(64, 298, 70, 60, x, y, 1, 1)) {
			isKeyDown=true;
			keyPressed(KEY_DOWN);
		} else//左
		if(Tools.hit(5, 240, 68, 64, x, y, 1, 1)) {
			isKeyLeft=true;
			keyPressed(KEY_LEFT);
		} else//右
		if(Tools.hit(116, 240, 72, 69, x, y, 1, 1)) {
			isKeyRight=true;
			keyPressed(KEY_RIGHT);
		} else
		if(Tools.hit(468, 109, 73, 80, x, y, 1, 1)&& gameStatus==GCanvas.ST_PLAY) {
			keyPressed(KEY_LS);
		} else
		  if(Tools.hit(97, 365, 185, 48, x, y, 1, 1)) {
	     	 keyPressed(KEY_LS);
	     	 return;
			}else
			if(Tools.hit(554, 109, 73, 80, x, y, 1, 1)&& gameStatus==GCanvas.ST_PLAY) {
			keyPressed(KEY_RS);
			}else
			  if(Tools.hit(353, 365, 181, 48, x, y, 1, 1)) {
		     	keyPressed(KEY_RS);
		     	return;
				}else
					if(Tools.hit(512, 230, 81, 74, x, y, 1, 1)) {
				keyPressed(KEY_1);
				return;
					}else
						if(Tools.hit(462, 293, 55, 57, x, y, 1, 1)) {
					keyPressed(KEY_0);
					return;
						}else
							if(Tools.hit(520, 298, 56, 60, x, y, 1, 1)) {
						keyPressed(KEY_STAR);
						return;
							}else
								if(Tools.hit(578, 308, 71, 69, x, y, 1, 1)) {
							keyPressed(KEY_POUND);
							return;
								}
		// Moves the touch into buffer coordinates for the pointPos tests.
		x-=200;y-=12;
			if(systemEvent==SYS_INFO&&infoTime==3){
		infoTime=4;
		}
			// Any tap ends a pause, because keyPressed sends back to pauseCtrl.
			if(GCanvas.gameStatus == ST_PAUSE)
			keyPressed(KEY_RS);
			 // Any tap confirms the title screen and closes the first-visit popup of the parts
			 // screen.
			 if(gameStatus == ST_MENUSUPER&&isFirst
					 || gameStatus == ST_OPEN) {
			keyPressed(KEY_OK);
		}
			 if(systemEvent==SYS_TALK
					){
			talkCtrl(KEY_OK);
		}
		//按钮
		for (int n = 0; n < pointPos.length; n++) {
		// Bounds are inclusive on both sides, so a rectangle accepts width + 1 pixels.
		if (x >= pointPos[n][0] && x <= pointPos[n][0]+pointPos[n][2] && y >= pointPos[n][1] && y <= pointPos[n][1]+pointPos[n][3]) {
		switch (n) {
		case 0: {
			// In play the soft-key areas work only while RolePlane.uiState is 0.
			if((gameStatus==ST_PLAY&&RolePlane.uiState==0)){
		         	this.keyPressed(KEY_LS);
					break;
				}
			if((gameStatus==ST_ISSOUND||gameStatus==ST_SETUP||gameStatus==ST_PP
				|| gameStatus==ST_HELP||gameStatus==ST_ABOUT||gameStatus==ST_MORE
				|| gameStatus==ST_MENU||gameStatus==ST_MENUSUPER||gameStatus==ST_MENUCHOOSE
				|| gameStatus==ST_MIDMENU||gameStatus==ST_MENUSHOP
				)){

				keyPressed(KEY_LS); System.out.println("0000000000000000000000000000");
				break;
			}
			break;
		}
		case 1: {
			if((gameStatus==ST_PLAY&&RolePlane.uiState==0)){
		         	this.keyPressed(KEY_RS);
					break;
				}
     	    if((gameStatus==ST_ISSOUND||gameStatus==ST_SETUP||gameStatus==ST_PP
     	    		|| gameStatus==ST_HELP||gameStatus==ST_ABOUT||gameStatus==ST_MORE
     	    		|| gameStatus==ST_MENU||gameStatus==ST_MENUSUPER||gameStatus==ST_MENUCHOOSE
     	    		|| gameStatus==ST_MIDMENU||gameStatus==ST_MENUSHOP
     	    		)){
     	      keyPressed(KEY_RS);
     	    	break;
     	    }
			break;
		}
		case 3: 
	     case 4: 
	     case 5: 
	     case 6: 
	     case 7: 
	     case 8: 
	     case 9: 
	   	 case 10: {
	     	   // A tap on another row only moves the cursor; a tap on the selected row confirms
	     	   // it. The card, mid-game and shop cases follow the same rule.
	     	   if(gameStatus==ST_MENUBEFOR){ 
	     		   if(menuIndex!=n-3)menuIndex=(short) (n - 3);
	     		   else
	     		   this.keyPressed(KEY_OK);
	     	   }
	   	 	break;
			}
		case 11: {

			if((gameStatus==ST_HELP||gameStatus==ST_ABOUT)){
				this.keyPressed(KEY_LEFT);
				break;
			}
			break;
		}
		case 12: {
			if((gameStatus==ST_HELP||gameStatus==ST_ABOUT)){
				  this.keyPressed(KEY_RIGHT);
				break;
			}
			break;
		}
		case 13: {
			if(gameStatus==ST_MORE||gameStatus==ST_MENU){
				  this.keyPressed(KEY_LEFT);
				break;
			}
			break;
		}
		case 14: {
			if(gameStatus==ST_MORE||gameStatus==ST_MENU){
				  this.keyPressed(KEY_RIGHT);
				break;
			}
			break;
		}
		//fanpai
		case 15: 
	     case 16: 
	     case 17:{
	     	if(gameStatus==ST_FANPAI&&fanPaiNum==3&&fanPaiState==6){
	     		if(n-15!=fanPaiIndex)fanPaiIndex=(byte) (n - 15);
	     		else
	     		this.keyPressed(KEY_OK);
	     	   }
	   	 	break;
			}
		case 18: 
	     case 19: {
	     	if(gameStatus==ST_FANPAI&&fanPaiNum==2&&fanPaiState==6){
	     		if(n-18!=fanPaiIndex)fanPaiIndex=(byte) (n - 18);
	     		else
	     		this.keyPressed(KEY_OK);
	     	   }
	   	 	break;
			}//midmenu
		case 20: 
	     case 21: 
	     case 22: 
	     case 23: 
	     case 24: {
	     	   if(gameStatus==ST_MIDMENU){ 
	     		   if(menuIndex!=n-20)menuIndex=(short) (n - 20);
	     		   else
	     		   this.keyPressed(KEY_OK);
	     	   }
	   	 	break;
			}//menushop
		case 25: 
	     case 26: 
	     case 27: 
	     case 28: 
	     case 29:
	     case 30: {
	     	   if(gameStatus==ST_MENUSHOP){ 
	     		   if(menuIndex!=n-25)menuIndex=(short) (n - 25);
	     		   else
	     			  this.keyPressed(KEY_OK);
	     	   }
	   	 	break;
			}
		}
		}
		} 
	}
	
	/**
	 * Any release clears all four arrow highlights and sends a release for OK.
	 */
	protected void pointerReleased(int x, int y) {
		isKeyLeft=false;
		isKeyRight=false;
		isKeyUp=false;
		isKeyDown=false;
		keyReleased(KEY_OK);
	}
	public void pointerDragged(int x, int y) {
	}


	
	
	 /**
	  * Draws one half of a two-part panel from image 8. Frames 0 and 1 are the top: the 142-pixel
	  * body with a 30-pixel strip under it. Frames 2 and 3 are the bottom: a strip with the body
	  * mirrored (transform 3) below it. Frames 1 and 3 use the alternate strips.
	  */
	 static void drawStartFrame(int x ,int y,int frame,int layer) {
	short cilp[][]={
			{0, 0    ,240, 142},
			{0, 143  ,240, 30},
			{0, 174   ,240, 30},
			{0, 174+31  ,240, 30},
			{0, 174+31+31,240, 30}, };
	switch (frame) {
	case 0: 
		Tools.addImage( 8, 0, x, y-1,cilp[0],(byte) 0, (byte) 0, layer);
		Tools.addImage( 8, 0, x, y-1+cilp[0][3],cilp[1],(byte) 0, (byte) 0, layer);
	break;
	case 1: 
		Tools.addImage( 8, 0, x, y-1,cilp[0],(byte) 0, (byte) 0, layer);
		Tools.addImage( 8, 0, x, y-1+cilp[0][3],cilp[2],(byte) 0, (byte) 0, layer);
		break;
	case 2: 
		Tools.addImage( 8, 0, x, y,cilp[3],(byte) 0, (byte) 0, layer);
		Tools.addImage( 8, 0, x, y+cilp[3][3],cilp[0],(byte) 0, (byte) 3, layer);
		break;
	case 3: 
		Tools.addImage( 8, 0, x, y,cilp[4],(byte) 0, (byte) 0, layer);
		Tools.addImage( 8, 0, x, y+cilp[4][3],cilp[0],(byte) 0, (byte) 3, layer);
		break;
	}
}
	/**
	 * Height and width of one full-width character; moreGameDraw centres 10-character lines using
	 * strW.
	 */
	public static int strH = FONT_SMALL.getHeight();
	public static int strW = FONT_SMALL.charWidth('字');
	int moreGameIndex;
    byte moreTimeIndex = 0;
	/**
	 * Three entries; gameInfo must stay in the same order.
	 */
	static String gamename[] = { "愤怒的小鸡", "拳王2012格斗之王", "机甲神龟-复仇利刃" };
	static String gameInfo[] = { "设计巧妙的关卡场景，夸张搞笑的小鸡技能，带给你全新的体验！",
			"全新的格斗模式，超爽的打击特效，华丽的技能连招", "儿时最经典的FC游戏完美重制手机版，带给你不一样的感动！" };
	/**
	 * Advances to the next entry every 51 frames. The red bar grows 2 pixels a frame to show the
	 * countdown, and the side arrows shift by one pixel on a 4-frame cycle.
	 */
	public void moreGameDraw(Graphics g, int x, int y) {
		drawCleanScreen(g, 0);
		Tools.addImage((byte) 9, moreGameIndex + 3, x + 32, y + 30,
				(byte) 0, (byte) 0, 1);

		Tools.addString(gamename[moreGameIndex], x + 120, y + 85, (byte) 3, 0xffffff,  1);
		String str[] = Tools.changeString(gameInfo[moreGameIndex], 10);
		for (int i = 0; i < str.length; i++) {
			Tools.addString(str[i], x + (SCREEN_WIDTH - 10 * strW) / 2, y + 120
					+ i * 22, (byte) 0, 0xffffff, 1);
		}
		Tools.addImage((byte) 9, 2, x + 40, y + 30 + 165 + 10,
				(byte) 0, (byte) 0, 1);
		Tools.addImage((byte) 9, 1, x + 67, y + 220 + 35, (byte) 0, (byte) 0, 1);

		Tools.addRect(x + 70, y + 220 + 38, moreTimeIndex * 2, 3, true, (byte) 0, 
				0xff0000, 1);

		Tools.addImage((byte) 9, 0, x + 3
				   + ((index % 4) < 2 ? 0 : -1), y
				   + 220, (byte) 0, (byte) 0, 1);
		Tools.addImage((byte) 9, 0, x + SCREEN_WIDTH - 18
						 + ((index % 4) < 2 ? 0 : 1), y
						 + 220, (byte) 0, (byte) 1, 1);
		if (++moreTimeIndex > 50) {
			moreTimeIndex = 0;
			moreGameIndex = moreGameIndex == gamename.length - 1 ? 0 : moreGameIndex + 1;
		}
		drawYesNo("免费下载", "返回菜单");
	}
	/**
	 * Back returns to the main menu through the loading screen. Left/right wrap and restart the
	 * countdown.
	 */
	void moreGameCtrl(int key_x){
		switch (key_x) {
		case KEY_RS:
			setST(ST_LOADING, 0);
			Engine.sourceManager((byte) 5,GCanvas.ST_MENUBEFOR);
			break;
		case KEY_LS:
			GMIDlet.instance.download(moreGameIndex);
			break;
		case KEY_LEFT:
			moreTimeIndex=0;
			moreGameIndex = moreGameIndex == 0 ? gamename.length - 1 : moreGameIndex - 1;
			break;
		case KEY_RIGHT:
			moreTimeIndex=0;
			moreGameIndex = moreGameIndex == gamename.length - 1 ? 0 : moreGameIndex + 1;
			break;
		}
	}

	private void drawGotoMenu() {
		Engine.drawColorScreenBG(0, 0);
		Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true,
				(byte) 0, 0, 0);
		Tools.addString("是否返回主菜单", 120, 130,
				(byte) 4, 0xffffff, 0);
		drawYesNo("确定", "返回", 0);
	}

	/**
	 * Confirm returns to the main menu and replaces the plane, bullet and item lists with empty
	 * ones, dropping the current run.
	 */
	void gotoMenuCtrl(int key_x) {
		switch (key_x) {
		case GCanvas.KEY_RS:
			setST(ST_MIDMENU, 0);
			break;
		case KEY_LS:
			Engine.sourceManager((byte) 3,GCanvas.ST_MENUBEFOR);
			Plane.vecPlane = new Vector();
			Bullet.vecRole = new Vector();
			Bullet.vecEnemy = new Vector();
			Item.vecItem = new Vector();
			break;
		}
	}

	byte infoMax = 9;
	/**
	 * Splits the warning into 9-character lines placed 30 pixels apart; 20 characters would give
	 * 20 / 9 + 1 = 3 lines of 9, 9 and 2.
	 */
	private void drawCleanData() {
		String tishi = "重新开始游戏会清除存档，是否重新开始(游戏中购买的道具将清零)";
		for(int z = 0; z < tishi.length() / infoMax + 1; z++) {
            Tools.addString(tishi.substring(z * infoMax, (z + 1) * infoMax > tishi.length() ? tishi.length(): (z + 1) * infoMax),
				Map.setOffX + 120, Map.setOffY + 160 - 60 + 30 * z, (byte) 3, 0xffffff, 8000);
		}
		Tools.addString("是", Map.setOffX, Map.setOffY + SCREEN_HEIGHT, (byte) 2, 0xffffff, 8000);
		Tools.addString("否", Map.setOffX + SCREEN_WIDTH, Map.setOffY + SCREEN_HEIGHT, (byte) 8, 0xffffff, 8000);
	}

	/**
	 * Confirm resets progress. With PPData[6] non-zero it goes straight to the stage map at rank
	 * 0; otherwise it repeats the new-game reset from menuBeforDraw and opens the role menu.
	 */
	void cleanCtrl(int key_x) {
		switch (key_x)  {
		case KEY_RS:
			setST(ST_MENUBEFOR, 0);
			break;
		case KEY_LS:{
			if(me.msg.PPData[6]!=0){
				menuChooseInit();
				Engine.sourceManager((byte) 13,GCanvas.ST_MENUCHOOSE);
				Engine.gameRank = 0;
				isChoose = new byte[]{1,0,0,0,0,0,0,0,0,0};
				return;
			}
			Engine.nextRankId = 0;
					isLoad = false;
					isFirst = true;
					choosegotomenu = false;
					Engine.sourceManager((byte) 9,GCanvas.ST_MENU);
					startMenuDraw();
					menuActIndex = 0;
					waitTime = 0;
					flyActIndex = 9;
					isChangeFly = 0;
					isSave = false;
					RolePlane.liWuNum=0;
					RolePlane.isSonOk = false;
					RolePlane.isZeroOk = false;
					isChoose = new byte[]{1,0,0,0,0,0,0,0,0,0};
					isSuper=new byte[]{0,0,0};
					Engine.gameRank = 0;
					menuIndex = 0;
					Engine.roleChooseId = (byte)menuIndex;
					}
			break;
			}
	}


	/**
	 * cgState picks the page (0 or 1), cgIndex counts tiles shown, and cgHoldTime counts the pause
	 * after a page is full.
	 */
	static byte cgState = 0;
	static byte cgIndex = 0;
	static byte cgHoldTime = 0;
	/**
	 * Shows one tile every two frames, 12 per row on screen and 16 per row in the sheet. Tile 13
	 * sits at column 1, row 1 and is clipped from x 234. The first page holds 55 tiles and the
	 * second 57; each holds for 41 frames, and the second then starts play.
	 */
	private void menuCgDraw(int layer) {
		if(cgState == 0) {
			Tools.addImage((byte)8, 39, Map.setOffX + 20, Map.setOffY, (byte)0, (byte)0, layer);
			for(int i = 0; i < cgIndex; i++) {
				Tools.addImage((byte)8, 42, Map.setOffX + 5 + i % 12 * 19, Map.setOffY + 278-103 + i / 12 * 30,
						i % 16 * 18, i / 16 * 30, 18, 30, (byte)0, (byte)0, layer);
			}
			if(gameTime % 2 == 0)
			cgIndex++;
			if(cgIndex >= 31+24) { 
				cgIndex = 31+24; 
				if(++cgHoldTime > 40) {
					cgState = 1;
					cgIndex = 0;
					cgHoldTime = 0;
				}
			}
		}
		if(cgState == 1) {
			Tools.addImage((byte)8, 40, Map.setOffX + 20, Map.setOffY, (byte)0, (byte)0, layer);
			for(int i = 0; i < cgIndex; i++) {
				Tools.addImage((byte)8, 43, Map.setOffX + 5 + i % 12 * 19, Map.setOffY + 278-103 + i / 12 * 30,
						i % 16 * 18, i / 16 * 30, 18, 30, (byte)0, (byte)0, layer);
			}
			if(gameTime % 2 == 0)
				cgIndex++;
			if(cgIndex >= 32+25) {
				cgIndex = 32+25;
				if(++cgHoldTime > 40) {
					cgState = 0;
					cgIndex = 0;
					Engine.sourceManager((byte) 11,GCanvas.ST_PLAY);
					cgHoldTime = 0;
				}
			}
		}
		Tools.addImage((byte)8, 41, Map.setOffX + SCREEN_WIDTH-63, Map.setOffY + SCREEN_HEIGHT-25, (byte)0, (byte)0, 100);
	}

    /**
     * Back skips the sequence, frees its five images and starts music track (gameRank % 2) + 1,
     * for example track 2 on rank 3.
     */
    public static void menuCgCtrl(int key_x) {
		switch (key_x) {
		case GCanvas.KEY_RS:
			cgState = 0;
			cgIndex = 0;
			Tools.removeImage((byte) 8, 39);
			Tools.removeImage((byte) 8, 40);
			Tools.removeImage((byte) 8, 41);
			Tools.removeImage((byte) 8, 42);
			Tools.removeImage((byte) 8, 43);
			Sound.playmusic((Engine.gameRank % 2) + 1, -1);
			Engine.sourceManager((byte) 11,GCanvas.ST_PLAY);
			cgHoldTime = 0;
			break;
		}
	}

	/**
	 * Demo enemies added by initShowPlane. drawShowPlane runs element 0 in stage 1, elements 1 to
	 * 9 in stage 2 and the rest in stage 3.
	 */
	public static Vector vecPlaneShow = new Vector(); 
	public static short showPlaneID[] = {165, 160, 162};
	/**
	 * Demo stage: 0 off, 1 to 3 show roles 0 to 2 in turn.
	 */
	public static byte  showState = 0; 
	public static short showIndex = 0;
	static short bigSpeed = 0;
	/**
	 * Letterbox bars are 50 + offset tall. Stage 1 opens from -50 (no bar) to full height at 5
	 * pixels a frame; later stages start at 190, a 240-pixel bar, and shrink back to 50.
	 */
	static short showRectY1 = -50;
	static short showRectY2 = -50;
	/**
	 * Counts demo frames up to 20; ctrlShowPlane ignores keys during the first 10.
	 */
	static short waitDraw = 0;
	/**
	 * Builds the preview planes, queues the demo enemies, loads their images and starts stage 1
	 * with gameTime at 0.
	 */
	public static void initShowPlane() {
    	initShowSprite();
		for (int i = 0; i < showPlaneID.length; i++) {
			PlaneQueue.addQueuePlane(120, (i == 2) ? -40 : 70, Data.getQueueData(showPlaneID[i]), vecPlaneShow);
		}
		showState = 1;
		Tools.loadImages((byte) 13);
    	gameTime = 0;
    	Tools.loadImages((byte) 6, new String[] { "0", "3", "7" });
    	RolePlane.isSonOk = true;
	}

	/**
	 * Clears the demo enemies and previews and frees group 13.
	 */
	public static void destoryShowPlane() {
		vecPlaneShow.removeAllElements();
		menuShow = null;
		Tools.removeImageGroup((byte) 13);
		RolePlane.isSonOk = false;
	}

	/**
	 * Each stage lasts 100 frames. It fills the gauge, starts that role's big attack at frame 24
	 * or 15, and then clears bullets before the next role. After role 2 it resets everything and
	 * returns to the main menu through resource set 8.
	 */
	public void drawShowPlane() {
		if(showState == 0) {
			return;
		}
		// Fifteen stacked background tiles scroll by gameTime % 320 * 8, using the background of
		// the role being shown.
		for(int i = 0; i < 15; i++) {
			Tools.addImage((byte) 6, Engine.roleChooseId == 0 ? 0 : (Engine.roleChooseId == 1 ? 3 : 7),
					Map.setOffX, Map.setOffY + i * -240 + gameTime % 320 * 8, (byte) 0, (byte) 0, 0);
		}
		if (gameStatus != ST_MENU) {
			bigSpeed += 7;
			if (bigSpeed >= (showState == 2 ? 577 : 320)) bigSpeed -= (showState == 2 ? 577 : 320);
		}
		if(showState == 1) {
			Engine.roleChooseId = 0;
			Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, 50 + showRectY1, true, (byte) 0, 0, 100);
			Tools.addRect(Map.setOffX, Map.setOffY + SCREEN_HEIGHT-50-(showRectY2), SCREEN_WIDTH, 50+showRectY2, true, (byte) 0, 0, 100);
			showRectY1  += 5;
			showRectY2  += 5;
			if(showRectY1 >= 0) {
				showRectY1 = 0;
			}
			if(showRectY2 >= 0) {
				showRectY2 = 0;
				Tools.addImage((byte) 13, 3, Map.setOffX + 120, 
						Map.setOffY + SCREEN_HEIGHT-28, (byte) 4, (byte) 0, 100);
			}
			((Plane)vecPlaneShow.elementAt(0)).run();
    		((Plane)vecPlaneShow.elementAt(0)).paint();
    		drawShowSprite(0, 0);
    		Tools.addImage((byte) 13, 2, Map.setOffX + SCREEN_WIDTH-73, 
					Map.setOffY + SCREEN_HEIGHT-29 , (byte) 0, (byte) 0, 100);
    		RolePlane.nuqiValue = 15000;
    		if(showIndex == 24) {
    			RolePlane.bigState = 1;
    		}
    		if(++showIndex  >= 100) { 
				showIndex = 0;
				showState = 2;
				Bullet.vecEnemy.removeAllElements();
    			Bullet.vecRole.removeAllElements();
				bigSpeed = 0;
				showRectY1 = 190;
				showRectY2 = 190;
				RolePlane.bigState = 0;
			}
		} else if(showState == 2) {
			Engine.roleChooseId = 1;
			Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, 50+(showRectY1), true, (byte) 0, 0, 100);
			Tools.addRect(Map.setOffX, Map.setOffY + SCREEN_HEIGHT-50-(showRectY2), SCREEN_WIDTH, 50+showRectY2, true, (byte) 0, 0, 100);
			showRectY1  -= 10;
			showRectY2  -= 10;
			if(showRectY1 <= 0) {
				showRectY1 = 0;
			}
			if(showRectY2 <= 0) {
				showRectY2 = 0;
				Tools.addImage((byte) 13, 4, Map.setOffX + 120, 
						Map.setOffY + SCREEN_HEIGHT-28, (byte) 4, (byte) 0, 100);
			}
			for(int i = 1; i < 10; i++) {
				((Plane)vecPlaneShow.elementAt(i)).run();
    			((Plane)vecPlaneShow.elementAt(i)).paint();
			}
    		drawShowSprite(1, 1);
    		Tools.addImage((byte) 13, 2, Map.setOffX + SCREEN_WIDTH-73, 
					Map.setOffY + SCREEN_HEIGHT-29 , (byte) 0, (byte) 0, 100);
    		RolePlane.nuqiValue = 15000;
    		if(showIndex == 15) {
    			RolePlane.bigStateSecond = 1;
    		}
    		if(++showIndex  >= 100) { 
				showIndex = 0;
				showState = 3;
				Bullet.vecEnemy.removeAllElements();
    			Bullet.vecRole.removeAllElements();
				bigSpeed = 0;
				showRectY1 = 190;
				showRectY2 = 190;
				RolePlane.bigStateSecond = 0;
			}
		} else if(showState == 3) {
			Engine.roleChooseId = 2;
			Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, 50+showRectY1, true, (byte) 0, 0, 100);
			Tools.addRect(Map.setOffX, Map.setOffY + SCREEN_HEIGHT-50-(showRectY2), SCREEN_WIDTH, 50+showRectY2, true, (byte) 0, 0, 100);
			showRectY1  -= 10;
			showRectY2  -= 10;
			if(showRectY1 <= 0) {
				showRectY1 = 0;
			}
			if(showRectY2 <= 0) {
				showRectY2 = 0;
				Tools.addImage((byte) 13, 5, Map.setOffX + 120,  
						Map.setOffY + SCREEN_HEIGHT-28, (byte) 4, (byte) 0, 100);
			}
			for(int i = 10; i < vecPlaneShow.size(); i++) {
				((Plane)vecPlaneShow.elementAt(i)).run();
    			((Plane)vecPlaneShow.elementAt(i)).paint();
			}
    		drawShowSprite(2, 2);
    		Tools.addImage((byte) 13, 2, Map.setOffX + SCREEN_WIDTH-73, 
					Map.setOffY + SCREEN_HEIGHT-29 , (byte) 0, (byte) 0, 100);
    		RolePlane.nuqiValue = 15000;
    		if(showIndex == 15) {
    			RolePlane.bigStateThird = 1;
    		}
    		if(++showIndex  >= 100) { 
				Engine.roleChooseId = 0;
				showIndex = 0;
				showState = 0;
				destoryShowPlane();
				Bullet.vecEnemy.removeAllElements();
    			Bullet.vecRole.removeAllElements();
				bigSpeed = 0;
				Engine.sourceManager((byte) 8, ST_MENUBEFOR);
				RolePlane.nuqiValue = 0;
				RolePlane.bigState = 0;
				RolePlane.bigStateSecond = 0;
				RolePlane.bigStateThird = 0;
				RolePlane.bigS.index = 0;
				RolePlane.bigS.setStatus((byte) 0);
				RolePlane.bigSSecond.index = 0;
				RolePlane.bigSSecond.setStatus((byte) 0);
				RolePlane.bigSThird.index = 0;
				RolePlane.bigSThird.setStatus((byte) 0);
				RolePlane.bigIndex = 0;
    			waitDraw = 0;
			}
		}
		waitDraw ++;
		if(waitDraw >= 20) {
			waitDraw = 20;
		}
	}

	/**
	 * Back skips the demo with the same full reset used when it ends, then goes straight to the
	 * main menu.
	 */
	public static void ctrlShowPlane(int key_x) {
    	if(waitDraw <= 10) {
			return;
		}
    	switch (key_x)  {
			case KEY_RS:
				Engine.roleChooseId = 0;
				showIndex = 0;
				showState = 0;
				destoryShowPlane();
				Bullet.vecEnemy.removeAllElements();
				Bullet.vecRole.removeAllElements();
				bigSpeed = 0;
				Tools.removeImageGroup((byte) 13);
				setST(ST_MENUBEFOR, 0);
				RolePlane.nuqiValue = 0;
				RolePlane.bigState = 0;
				RolePlane.bigStateSecond = 0;
				RolePlane.bigStateThird = 0;
				RolePlane.bigS.index = 0;
				RolePlane.bigS.setStatus((byte) 0);
				RolePlane.bigSSecond.index = 0;
				RolePlane.bigSSecond.setStatus((byte) 0);
				RolePlane.bigSThird.index = 0;
				RolePlane.bigSThird.setStatus((byte) 0);
				RolePlane.bigIndex = 0;
				waitDraw = 0;
				break;
		}
	}

	/**
	 * Preview planes indexed [role][data entry]; the demo uses [0][0], [1][1] and [2][2].
	 */
	public static Fly menuShow[][];
	/**
	 * Builds one RolePlane per data entry for each role, all at (120, 240) with fire level 5.
	 */
	public static void initShowSprite() {
		menuShow = new RolePlane[3][];
	menuShow[0] = new RolePlane[Data.gameRoleData.length];
	for(int i = 0; i < Data.gameRoleData.length; i++) {
	menuShow[0][i] = new RolePlane(0);
	menuShow[0][i].initPlane(Data.getRoleAllData(i, 0));
	menuShow[0][i].setX(120);
	menuShow[0][i].setY(240);
	menuShow[0][i].setMacFireId((byte) 5);
	}
	menuShow[1] = new RolePlane[Data.gameRoleData2.length];
	for(int i = 0; i < Data.gameRoleData2.length; i++) {
	menuShow[1][i] = new RolePlane(0);
	menuShow[1][i].initPlane(Data.getRoleAllData(i, 1));
	menuShow[1][i].setX(120);
	menuShow[1][i].setY(240);
	menuShow[1][i].setMacFireId((byte) 5);
	}
	menuShow[2] = new RolePlane[Data.gameRoleData3.length];
	for(int i = 0; i < Data.gameRoleData3.length; i++) {
	menuShow[2][i] = new RolePlane(0);
	menuShow[2][i].initPlane(Data.getRoleAllData(i, 2));
	menuShow[2][i].setX(120);
	menuShow[2][i].setY(240);
	menuShow[2][i].setMacFireId((byte) 5);
	}
}

	/**
	 * Runs one preview plane and moves, draws and checks all bullet lists. Enemy collisions are
	 * tested against the preview of the current stage, so roleIndex and dataIndex are expected to
	 * match that stage.
	 */
	public static void drawShowSprite(int roleIndex, int dataIndex) {
		if(menuShow == null) {
			return;
		}
		menuShow[roleIndex][dataIndex].run();
		menuShow[roleIndex][dataIndex].paint();
		Bullet.moveBullet(Bullet.vecRole);
		Bullet.drawBullet(Bullet.vecRole);
		Bullet.checkBullet(Bullet.vecRole);
		Bullet.moveBullet(Bullet.vecEnemy);
		Bullet.drawBullet(Bullet.vecEnemy);
		Bullet.checkBullet(Bullet.vecEnemy);
		SuperBullet.moveSuperBullet(SuperBullet.vecSuper);
		SuperBullet.drawSuperBullet(SuperBullet.vecSuper);
		SuperBullet.checkSuperBullet();
		if(showState == 1) {
			Plane.checkPlane(menuShow[0][0]);
			menuShow[0][0].checkRoleGuang();
		} else if(showState == 2) {
			Plane.checkPlane(menuShow[1][1]);
			menuShow[1][1].checkRoleGuang();
		} else if(showState == 3) {
			Plane.checkPlane(menuShow[2][2]);
			menuShow[2][2].checkRoleGuang();
		}
	}
}
