import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The game engine: loads data and images for each screen (sourceManager), starts and ends levels,
 * runs and draws one frame of play, and holds the player planes and the menu ship previews.
 */
public class Engine {
	public static Engine me;
	public static Map map;
	public static Rank rank;

	public static RolePlane[] gameRole;
	public static byte gameRoleIndex, gameRoleIndexBefore;
	public static byte roleChooseId;
	public static byte gameRank;
	public static int nextRankId;
	public static RolePlane[][] menuS;

	public static byte sm_type;
	static byte smNext;
	public static boolean loadCompleted;
	public static boolean isLoadMap;

	public static boolean isStopAll, isStopAllScript;
	public static boolean[] layer = new boolean[10];
	public static int shakeTime, shakeWave = 4;
	public static boolean isPrompt;
	public static int promptIndex;

	static boolean initEventDone;
	static int deadTime;
	static int flashTime, flashColor;
	static final int[] FLASH = { 0xFFFFFF, 0xFF0000, 0x000000, 0xFFFF00 };
	static int[] gameInfo;
	static Random rnd = new Random();

	public Engine() {
		me = this;
		map = new Map(GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
		rank = new Rank();
		for (int i = 0; i < layer.length; i++) {
			layer[i] = true;
		}
	}

	/** Asks for a load; the loading screen performs it (for 12 the level-end doors close first). */
	public static void sourceManager(byte type, byte next) {
		sm_type = type;
		smNext = next;
		loadCompleted = false;
		// Type 12 first shows the level-end doors (ST_PASS_EFFECT) rather than the loading screen;
		// in both cases loadCompleted stays false until the load itself runs.
		GCanvas.setST(type == 12 ? GCanvas.ST_PASS_EFFECT : GCanvas.ST_LOADING, 0);
	}

	/** Performs the load of the given type now; from the loading screen it then opens the next status. */
	public static void sourceManager(byte type) {
		loadCompleted = false;
		load(type);
		loadCompleted = true;
		// Only a load made from the loading screen moves on to smNext; a load made from any other
		// status leaves the status alone.
		if (GCanvas.gameStatus == GCanvas.ST_LOADING) {
			GCanvas.setST(smNext, 0);
			GCanvas.isStart = true;
			GCanvas.indexEffect = 0;
		}
	}

	private static void load(byte type) {
		switch (type) {
		case 0:
			// map and rank tables are built in code; the other tables come from db.pak (Data.loadDB)
			Data.initMapAllData();
			Data.initRankAllData();
			ShotScript.initShotScript();
			// The shot and AI data tables are built only when their script loaded; a null script
			// leaves them unbuilt.
			if (ShotScript.shotScript != null) {
				Data.initShotAllData();
			}
			AiScript.initAiScript();
			if (AiScript.aiScript != null) {
				Data.initAIAllData();
			}
			Data.loadSpriteData();
			Data.loadEffData();
			Data.loadBulletData();
			Script.initScriptVar();
			// A failing global script is printed and loading goes on without it.
			try {
				Script.loadGlobalScript();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Tools.loadImages((byte) 8);
			break;
		case 6:
			Tools.loadImages((byte) 1);
			Tools.loadImages((byte) 3);
			Tools.loadImages((byte) 4);
			Tools.loadImages((byte) 5);
			break;
		case 7:
			Tools.loadImages((byte) 2);
			break;
		case 8:
			// The menu previews are built once: menuS[k][0] is ship k in formation 0.
			// drawMenuSprite can only use index 0.
			if (menuS == null) {
				menuS = new RolePlane[3][1];
				for (int k = 0; k < 3; k++) {
					menuS[k][0] = new RolePlane(0);
					menuS[k][0].initPlane(Data.getRoleAllData(0, k));
					menuS[k][0].setMacFireId(4);
				}
			}
			initRolePlane();
			break;
		case 9:
			isLoadMap = false;
			RolePlane.bombIndex = 0;
			Script.initScriptVar();
			break;
		case 1:
			initRolePlane();
			clearPreview();
			break;
		case 10:
			clearPreview();
			break;
		case 13:
			GCanvas.menuChooseInit();
			break;
		case 3:
			leaveGame();
			break;
		case 4:
			Tools.loadImages((byte) 9);
			break;
		case 5:
			Tools.removeImageGroup((byte) 9);
			break;
		case 2:
			nextRankId = gameRank;
			loadRank();
			break;
		case 11:
			// Type 11 starts level gameRank only when no level is loaded yet.
			if (!isLoadMap) {
				nextRankId = gameRank;
				loadRank();
			}
			break;
		case 12:
			// nextRank gives nextRankId when it lies ahead of gameRank, else gameRank + 1. With
			// gameRank 3, nextRankId 3 gives 4 and nextRankId 7 gives 7. Anything over 9 means the
			// last level is past.
			if (nextRank() > 9) {
				// the last level is cleared: save, leave, show the "all cleared" screen
				GCanvas.isPassAll = true;
				Record.writeDB(0);
				leaveGame();
				smNext = GCanvas.ST_PASS_GAME;
			} else {
				gameRank = (byte) nextRank();
				GCanvas.isChoose[gameRank] = 1;
				Record.writeDB(0);
				loadRank();
			}
			break;
		}
		// Going back to the menu re-arms the previews with fire id 4 and drops their bullets. This
		// needs menuS, which type 8 builds.
		if (smNext == GCanvas.ST_MENU) {
			for (int k = 0; k < 3; k++) {
				menuS[k][0].setMacFireId(4);
			}
			clearPreview();
		}
		if (smNext == GCanvas.ST_MENUSUPER && Tools.getImage(8, 39) == null) {
			// the intro pictures may follow the super-plane screen; skipping them frees these
			Tools.loadImages((byte) 8, new String[] { "39", "40", "41", "42", "43" });
		}
	}

	private static int nextRank() {
		return nextRankId > gameRank ? nextRankId : gameRank + 1;
	}

	private static void clearPreview() {
		Bullet.vecRole.removeAllElements();
		Bullet.vecEnemy.removeAllElements();
		SuperBullet.vecSuper.removeAllElements();
	}

	/** Empties the world and clears the per-run flags (level start, leaving the game). */
	private static void resetWorld() {
		Plane.vecPlane.removeAllElements();
		clearPreview();
		Item.vecItem.removeAllElements();
		Effect.EffectV.removeAllElements();
		isStopAll = isStopAllScript = isPrompt = false;
		promptIndex = shakeTime = flashTime = deadTime = 0;
		for (int i = 0; i < layer.length; i++) {
			layer[i] = true;
		}
		Event.waitTime = 0;
		GCanvas.systemEvent = 0;
		Map.setOff(0, 0);
		Map.mapAddSpeedX = Map.mapAddSpeedY = 0;
		Plane.macFireIdIndex = 0;
		RolePlane.pingJiaIndex = 0;
	}

	/** Starts level gameRank: script, map, player, music. */
	private static void loadRank() {
		// A level can start before type 8 or 1 has built the player planes.
		if (gameRole == null) {
			initRolePlane();
		}
		resetWorld();
		GCanvas.isMenuIn = false;
		RolePlane.jipo = RolePlane.jipoIndex = RolePlane.sunshang = RolePlane.itemNum = 0;
		RolePlane.jipoShown = RolePlane.sunshangShown = RolePlane.itemNumShown = 0;
		RolePlane.scoreShown = 0;
		RolePlane.bigState = RolePlane.bigStateSecond = RolePlane.bigStateThird = 0;
		RolePlane.bigIndex = 0;
		RolePlane.isSonEffect = 0;
		RolePlane.isWorn = false;
		RolePlane.isBegin = false;

		// Script variables are reset before the level script loads, so the level starts from fresh
		// values. A failing script is printed and the level still starts.
		Script.initScriptVar();
		try {
			Script.loadScript(gameRank);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Script.loadRes();
		initEventDone = false;
		rank.init();

		MapAllData m = Data.mapAllData[Rank.imageID];
		Map.mapSpeedX = m.getMapSpeedX();
		Map.mapSpeedY = m.getMapSpeedY();
		m.setMapY(0);
		Map.setWeather(Rank.weather);
		Map.isWeather = false;
		Map.initWeather(Rank.weather != 0, 0);
		// Image group 6 holds the level images; leaveGame frees it again.
		Tools.removeImageGroup((byte) 10);
		Tools.loadImages((byte) 6);

		for (int i = 0; i < gameRole.length; i++) {
			gameRole[i].resetPlane();
			gameRole[i].setX(120);
			gameRole[i].setY(250);
		}
		// The music alternates by level: even levels play track 1 and odd levels track 2 (gameRank
		// 3 gives 2). Both loop (-1).
		Sound.playmusic((gameRank % 2) + 1, -1);
		// This is set last: runGame and drawGame do nothing until the level is fully set up.
		isLoadMap = true;
	}

	/** Ends the run: frees the level and goes back to the menu music. */
	private static void leaveGame() {
		Script.free();
		resetWorld();
		isLoadMap = false;
		RolePlane.nuqiValue = 0;
		Tools.removeImageGroup((byte) 6);
		// The menu track is restarted only when another track is playing, so it never starts over
		// while already running.
		if (Sound.curMusic != Sound.MUSIC_MENU) {
			Sound.playmusic(Sound.MUSIC_MENU, -1);
		}
	}

	/** One frame of play logic (ST_PLAY only). */
	public void runGame() {
		if (!isLoadMap) {
			return;
		}
		RolePlane role = gameRole[gameRoleIndex];
		// During an info box, a talk or an image-in, world logic stops. The shake, prompt blink
		// and death counter below still tick.
		boolean sysPause = GCanvas.systemEvent == GCanvas.SYS_INFO || GCanvas.systemEvent == GCanvas.SYS_TALK || GCanvas.systemEvent == GCanvas.SYS_IMGIN;
		if (RolePlane.pingJiaIndex > 70) {
			// back from the card flip: the rating is over, the player leaves the level
			RolePlane.pingJiaIndex = 0;
			if (role.getState() != 20) {
				role.setState(20);
			}
		}
		if (!sysPause && !isStopAll) {
			// The init event runs once per frame until it reports done. After that rank.run drives
			// the script while events remain; otherwise only the map scrolls.
			if (!initEventDone) {
				initEventDone = Script.runInitEvent();
			} else if (Script.eventIndex != null) {
				rank.run();
			} else {
				rank.moveMap();
			}
		}
		// The script may have left ST_PLAY (for example by starting a load); the rest of the frame
		// is then skipped.
		if (GCanvas.gameStatus != GCanvas.ST_PLAY) {
			return;
		}
		if (Map.isMoveScreen) {
			Map.isMoveScreen = false;
			map.finish();
		}
		if (!sysPause && !isStopAll) {
			role.run();
			// isStopAllScript freezes enemies, enemy bullets and items, while the player and its
			// own bullets keep moving.
			if (!isStopAllScript) {
				for (int i = 0; i < Plane.vecPlane.size(); i++) {
					((Plane) Plane.vecPlane.elementAt(i)).run();
				}
			}
			Bullet.moveBullet(Bullet.vecRole);
			if (!isStopAllScript) {
				Bullet.moveBullet(Bullet.vecEnemy);
			}
			SuperBullet.moveSuperBullet(SuperBullet.vecSuper);
			if (!isStopAllScript) {
				Item.moveItem();
			}
			Plane.checkPlane(role);
			role.checkRoleGuang();
			Bullet.checkBulletBetween();
			Bullet.checkBulletBomb();
			SuperBullet.checkSuperBullet();
			Item.checkItem(role);
		}
		if (shakeTime > 0) {
			shakeTime--;
			// The offset alternates sign each frame. shakeTime 4 gives -w, +w, -w, +w, then rests
			// at 0.
			Map.setOff(0, (shakeTime & 1) == 0 ? shakeWave : -shakeWave);
		} else {
			Map.setOff(0, 0);
		}
		if (isPrompt) {
			promptIndex++;
		}
		// No death counts while the rating runs. After 40 frames (about 3.2 s at 80 ms a frame)
		// the run ends through load type 3.
		if (role.getHp() <= 0 && RolePlane.pingJiaIndex == 0) {
			// player shot down: let the explosion play, then the run ends
			if (++deadTime >= 40) {
				sourceManager((byte) 3, GCanvas.ST_MENUBEFOR);
			}
		}
	}

	/** Queues the level picture; it also runs under the shop, the in-game menu and the card flip. */
	public void drawGame(Graphics g) {
		// Outside play (shop, in-game menu, card flip) the picture is drawn unshaken.
		if (GCanvas.gameStatus != GCanvas.ST_PLAY) {
			Map.setOff(0, 0);
		}
		if (!isLoadMap) {
			drawColorScreenBG(0, 0);
			return;
		}
		map.drawMapBG(g);
		map.panit(g);
		rank.draw();
		for (int i = 0; i < Plane.vecPlane.size(); i++) {
			((Plane) Plane.vecPlane.elementAt(i)).paint();
		}
		Bullet.drawBullet(Bullet.vecEnemy);
		Bullet.drawBullet(Bullet.vecRole);
		SuperBullet.drawSuperBullet(SuperBullet.vecSuper);
		Item.drawItem();
		gameRole[gameRoleIndex].paint();
		GCanvas.drawPlaneInfor();
		if (isPrompt) {
			drawPrompt();
		}
		Bullet.checkBullet(Bullet.vecRole);
		Bullet.checkBullet(Bullet.vecEnemy);
	}

	/** Builds the player plane of the chosen ship in its three wingman formations. */
	public static void initRolePlane() {
		// Index i is the wingman formation and roleChooseId the ship. The array is replaced and
		// the formation resets to 0.
		gameRole = new RolePlane[3];
		for (int i = 0; i < 3; i++) {
			gameRole[i] = new RolePlane(0);
			gameRole[i].initPlane(Data.getRoleAllData(i, roleChooseId));
			gameRole[i].setX(120);
			gameRole[i].setY(240);
		}
		gameRoleIndex = 0;
		gameRoleIndexBefore = 0;
	}

	/** Global user attributes of global.dat. */
	public static void initGame(short[] info) {
		gameInfo = new int[info.length];
		for (int i = 0; i < info.length; i++) {
			gameInfo[i] = Variable.getInt(info[i], Script.gExp, Script.gBInt);
		}
	}

	/** The firing ship preview inside the ship-select window (between the menu's two clips). */
	public static void drawMenuSprite(int x, int y, int index, boolean ready) {
		// The preview follows Map.setOff, so it shakes with the screen. When not ready it is drawn
		// still and its bullets are removed before they move or draw.
		RolePlane p = menuS[roleChooseId][index];
		p.setX(Map.setOffX + 78 + x);
		p.setY(Map.setOffY + 150 + y);
		if (ready) {
			p.run();
		}
		p.paint();
		if (!ready) {
			Bullet.vecRole.removeAllElements();
			SuperBullet.vecSuper.removeAllElements();
		}
		Bullet.moveBullet(Bullet.vecRole);
		Bullet.drawBullet(Bullet.vecRole);
		Bullet.checkBullet(Bullet.vecRole);
		SuperBullet.moveSuperBullet(SuperBullet.vecSuper);
		SuperBullet.drawSuperBullet(SuperBullet.vecSuper);
	}

	/** Uniform in [0, n). */
	public static int result(int n) {
		// n <= 0 returns 0 instead of letting Random.nextInt throw.
		return n <= 0 ? 0 : rnd.nextInt(n);
	}

	/** Uniform in [a, b]. */
	public static int result(int a, int b) {
		// b <= a returns a. result(3, 5) is 3 + nextInt(3), so 3 to 5.
		return b <= a ? a : a + rnd.nextInt(b - a + 1);
	}

	public static boolean isSuccess(int percent) {
		// isSuccess(30) is true for draws 0..29, i.e. 30%. A percent <= 0 never succeeds and >=
		// 100 always does.
		return result(100) < percent;
	}

	private static byte[][] motion(int mode, int status) {
		byte[][][][] d = Data.spriteMotionData;
		// Any missing table or out-of-range mode or status gives null, so the callers return 0
		// instead of throwing.
		if (d == null || mode < 0 || mode >= d.length || d[mode] == null || status < 0 || status >= d[mode].length) {
			return null;
		}
		return d[mode][status];
	}

	/** A field of step index of the sprite's action; 0 where the sprite has no such motion. */
	public static int getMotinVaule(int mode, int status, int field, int index) {
		byte[][] m = motion(mode, status);
		return m == null || index < 0 || index >= m.length ? 0 : Tools.getMotionValue(m[index], field);
	}

	public static int getMotionLength(int mode, int status) {
		byte[][] m = motion(mode, status);
		return m == null ? 0 : m.length;
	}

	/** Plain black background, filled at once into the back buffer under the queued picture. */
	public static void drawColorScreenBG(int x, int y) {
		GCanvas.g2.setColor(0x000000);
		GCanvas.g2.fillRect(x, y, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
	}

	public static void setScreenFlash(int time, int colorIndex) {
		flashTime = time;
		// An unknown colour index falls back to index 0.
		flashColor = colorIndex < 0 || colorIndex >= FLASH.length ? 0 : colorIndex;
	}

	public static void drawScreenFlash() {
		if (flashTime > 0) {
			// Drawn only on odd counts: flashTime 6 flashes on 5, 3 and 1, three times.
			if ((flashTime & 1) == 1) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0,
						FLASH[flashColor], 6500);
			}
			flashTime--;
		}
	}

	/** Shows a hint; the only one the scripts use (id 0, "start wingman") points at the gift key. */
	public static void toPrompt(int id) {
		// id is not read; every call shows the same box.
		isPrompt = true;
		promptIndex = 0;
	}

	private static void drawPrompt() {
		// Blinks in 4-frame steps: 4 frames shown, 4 hidden.
		if ((promptIndex / 4 & 1) == 0) {
			Tools.addRect(Map.setOffX + 211, Map.setOffY + 259, 30, 30, false, (byte) 0, 0xFFFF00, 101);
		}
	}
}
