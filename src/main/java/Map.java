/*
 * Loads a layered tile map from a packed data file into static arrays. It keeps a camera offset
 * that eases toward a followed point, and queues tiles, decorations, a looping background image
 * and animated weather sprites for drawing through Tools. createMap frees the old map, allocates
 * the off-screen tile buffer, centres the camera anchor, then reads the map and the decorations,
 * in that order. Each frame, moveSrceen steps setOffX/setOffY toward the target and, during a
 * scripted move, notifies the waiting Event once the camera arrives. Map data, camera and weather
 * are static, so every Map instance shares them; drawMapBuffer keeps a wrap-around image of the
 * visible tiles and redraws only newly exposed columns or rows.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Map {

	/**
	 * Turns a draw-level code into a base depth: 0 gives 0, 1 gives 1000, 2 gives 2000, any other
	 * code 8000; drawDecorations adds getLayer(1) to an item's y.
	 */
	public static short getLayer(int dl) {
		switch (dl) {
		case 0:
			return 0;
		case 1:
			return 1000;
		case 2:
			return 2000;
		default:
			return 8000;

		}
	}

	/**
	 * Screen size goes into static fields, so the most recently built Map sets the size every
	 * static helper uses.
	 */
	public Map(int screenW, int screenH) {
		screenWidth = screenW;
		screenHeight = screenH;
		Map.setOff(0, 0);
		mapAddSpeedX = 0;
		mapAddSpeedY = 0;
	}

	/**
	 * Because mapBuffer becomes null, the createMapBuff call that follows in createMap always
	 * builds a fresh buffer.
	 */
	public void free() {
		mapBuffer = null;
		mData = null;
		mProperties = null;
		mName = null;
		weatherId = 0;
		System.gc();
	}

	/**
	 * Largest number of pixels the camera moves per moveSrceen call on each axis.
	 */
	public static int SCEEN_MOVE = 16;
	/**
	 * Screen position where the followed point should sit; createMap sets it to the screen centre.
	 */
	int adjustX;
	int adjustY;
	/**
	 * moveSrceen clears this and calls finish once checkMoveScreen reports the camera has reached
	 * its target.
	 */
	static boolean isMoveScreen;
	Event event;
	short pathIndex;

	/**
	 * If the gap on an axis exceeds SCEEN_MOVE the offset moves by exactly that step, otherwise it
	 * snaps to the target. Example: adjustX 120, setOffX 0, x 400 gives a gap of 280, so setOffX
	 * becomes 16; a gap of 10 jumps straight to x - 120.
	 */
	public void moveSrceen(int x, int y) {

		if (Math.abs(x - setOffX - adjustX) > SCEEN_MOVE) {
			if (x - setOffX >= adjustX) {
				setOffX += SCEEN_MOVE;
			} else {
				setOffX -= SCEEN_MOVE;
			}
		} else {
			setOffX = (short) (x - adjustX);
		}
		// Clamped to 0..mapW - screenWidth; a map narrower than the screen overrides this with the
		// negative half-difference, centring it, e.g. mapW 200 and screenWidth 240 give -20.
		setOffX = (short) Math.max(setOffX, 0);
		if (mapW >= screenWidth) {
			setOffX = (short) Math.min(setOffX, mapW - screenWidth);
		} else {
			setOffX = (mapW - screenWidth) / 2;
		}

		// Same stepping and clamping for the vertical axis.
		if (Math.abs(y - setOffY - adjustY) > SCEEN_MOVE) {
			if (y - setOffY >= adjustY) {
				setOffY += SCEEN_MOVE;
			} else {
				setOffY -= SCEEN_MOVE;
			}
		} else {
			setOffY = (short) (y - adjustY);
		}
		setOffY = (short) Math.max(setOffY, 0);
		if (mapH >= screenHeight) {
			setOffY = (short) Math.min(setOffY, mapH - screenHeight);
		} else {
			setOffY = (mapH - screenHeight) / 2;
		}


		// Checked after the step so the event fires on the very frame the camera lands.
		if (isMoveScreen == true) {
			if (checkMoveScreen(x, y) == true) {
				isMoveScreen = false;
				finish();
			}
		}
	}

	/**
	 * Computes the clamped offset moveSrceen would reach with no step limit and compares it with
	 * the current one. On the vertical axis a map exactly as tall as the screen takes the centring
	 * branch, which gives 0, the same value clamping would give.
	 */
	public boolean checkMoveScreen(int x, int y) {
		int tempx = (short) (x - adjustX);
		tempx = (short) Math.max(tempx, 0);
		if (mapW >= screenWidth) {
			tempx = (short) Math.min(tempx, mapW - screenWidth);
		} else {
			tempx = (short) (mapW - screenWidth) / 2;
		}

		int tempy = (short) (y - adjustY);
		tempy = (short) Math.max(tempy, 0);
		if (mapH > screenHeight) {
			tempy = (short) Math.min(tempy, mapH - screenHeight);
		} else {
			tempy = (mapH - screenHeight) / 2;
		}
		return setOffX == tempx && setOffY == tempy;
	}
	

	/**
	 * A later call replaces an event that has not yet been notified.
	 */
	public void sender(Event event, short pathIndex) {
		this.event = event;
		this.pathIndex = pathIndex;
	}

	/**
	 * Clearing the reference guarantees the event is told at most once per registration.
	 */
	public void finish() {
		if (event != null) {
			event.setEnd(pathIndex);
			event = null;
		}
	}

	/**
	 * createMapBuff sizes the buffer from Data.TILESIZE before loadMap overwrites tileWidth and
	 * tileHight with the file's values.
	 */
	public void createMap(String mapDat, String decDat) {
		free();
		createMapBuff();

		adjustX = screenWidth / 2;
		adjustY = screenHeight / 2;
		decData = null;
		loadMapDat(mapDat);
		loadDecorationDat(decDat);
		offsetY = 0;
		offsetX = 0;
	}

	/**
	 * decData rows are indexed by the ITEM_* constants; images are preloaded right after reading.
	 */
	void loadDecorationDat(String decDat) {
		decData = null;
		decData = Data.readArray("/data/deck.pak", decDat);
		loadDeckImg();
	}

	/**
	 * Tile layers must be read first because createImage receives the names collected by loadMap.
	 */
	void loadMapDat(String mapDat) {
		loadMap(mapDat);
		Tools.createImage(mName);
	}

	/**
	 * Column indices into a decData row.
	 */
	public final static byte ITEM_TYPE = 0;
	public final static byte ITEM_X = 1;
	public final static byte ITEM_Y = 2;
	public final static byte ITEM_TR = 3;

	/**
	 * Column indices into an objData row, the object definitions decorations refer to by id.
	 */
	public final static byte OBJ_ID = 0;
	public final static byte OBJ_IMG = 1;
	public final static byte OBJ_DL = 2;
	public final static byte OBJ_ADDX = 3;
	public final static byte OBJ_ADDY = 4;
	public final static byte OBJ_W = 5;
	public final static byte OBJ_H = 6;

	/**
	 * objData is not assigned in this class, so it must be filled before decorations are loaded or
	 * drawn.
	 */
	static short[][] objData;
	static short[][] decData;

	static int screenWidth;
	static int screenHeight;

	/**
	 * Format: an unsigned byte layer count; per layer, unsigned width and height in tiles, signed
	 * tile width and height bytes, width × height tile bytes, then a short count of entries, each
	 * a byte-length-prefixed name and a short property. If the entry is missing the stream is
	 * closed and the arrays keep their previous state; on a read error only a message is printed.
	 */
	public void loadMap(String file) {
			DataInputStream dis = Tools.openFile("/data/map.pak");
			int fileLen = Data.searchFile(dis, file);
			try {
				if (fileLen == -1) {
					System.out.println("/data/map.pak文件不在~~~~");
					dis.close();
					return;
				}
				// bToi reads the count as 0..255, so a byte 0xC8 gives 200 rather than -56.
				layer = bToi(dis.readByte());
				mData = new byte[layer][];
				mProperties = new short[layer][];
				mName = new String[layer][];
				for (int i = 0; i < layer; i++) {
					mapSize_width = bToi(dis.readByte());
					mapSize_hight = bToi(dis.readByte());
					tileWidth = dis.readByte();
					tileHight = dis.readByte();
					// Overwritten for every layer, so the last layer's size is the one used
					// everywhere.
					mapW = mapSize_width * tileWidth;
					mapH = mapSize_hight * tileHight;
					int size = mapSize_width * mapSize_hight;
					mData[i] = new byte[size];
					// Cell order matches the index n = column × mapSize_hight + row used by
					// inMapData.
					dis.readFully(mData[i]);
					int len = dis.readShort();
					mName[i] = new String[len];
					mProperties[i] = new short[len];
					for (int j = 0; j < len; j++) {
						int nameLen = dis.readByte();

						byte[] names = new byte[nameLen];
						dis.readFully(names);
						// Decoded with the platform's default charset.
						mName[i][j] = new String(names);
					
						mProperties[i][j] = dis.readShort();
					}
				}
				dis.close();
			} catch (IOException ex) {
				System.out
						.println("************* Read Map Error !!! ******************");
		}
	}

	/**
	 * Only queues work: weather first, then the background, then decorations.
	 */
	public void panit(Graphics g) {
		drawMapFG();
		drawDecorations();
	}

	/**
	 * Covers the full GCanvas screen area with black.
	 */
	public void drawMapBG(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
	}

	public void drawMapFG() {
		// 天气
		drawWeather();
		drawAllMap(Engine.gameRank);
	}

	/**
	 * For a downward-moving background, y advances by mapSpeedY + mapAddSpeedY only during normal
	 * play and wraps by the clip height, e.g. clip 320, y 318, speed 4 gives 322, wrapped to 2.
	 * The image is then queued at -2, -1, 0, +1 and +2 clip heights so the repeating strip covers
	 * the screen at any y.
	 */
	public void drawAllMap(byte gameRank) {
		if (Data.mapAllData[Rank.imageID].getMapMoveType() == MapAllData.MAP_MOVEDOWN) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL) {
				Data.mapAllData[Rank.imageID]
					.setMapY(Data.mapAllData[Rank.imageID].getMapY() + mapSpeedY + mapAddSpeedY);
				if (Data.mapAllData[Rank.imageID].getMapY() >= Data.mapAllData[Rank.imageID].getMapClipH()) {
					Data.mapAllData[Rank.imageID]
						.setMapY(Data.mapAllData[Rank.imageID].getMapY() - Data.mapAllData[Rank.imageID].getMapClipH());
				}
			}
		}
		
		Tools.addImage(6, Data.mapAllData[Rank.imageID].getMapImgIndex(),
				Data.mapAllData[Rank.imageID].getMapX(),
				Data.mapAllData[Rank.imageID].getMapY(), (byte) 0,
				(byte) 0, 0);
		
		Tools.addImage(6, Data.mapAllData[Rank.imageID].getMapImgIndex(),
				Data.mapAllData[Rank.imageID].getMapX(),
				Data.mapAllData[Rank.imageID].getMapY() - Data.mapAllData[Rank.imageID].getMapClipH(), 
				(byte) 0,
				(byte) 0, 0);
		Tools.addImage(6, Data.mapAllData[Rank.imageID].getMapImgIndex(),
				Data.mapAllData[Rank.imageID].getMapX(),
				Data.mapAllData[Rank.imageID].getMapY() - Data.mapAllData[Rank.imageID].getMapClipH() * 2, 
				(byte) 0,
				(byte) 0, 0);
		Tools.addImage(6, Data.mapAllData[Rank.imageID].getMapImgIndex(),
				Data.mapAllData[Rank.imageID].getMapX(),
				Data.mapAllData[Rank.imageID].getMapY() + Data.mapAllData[Rank.imageID].getMapClipH(), 
				(byte) 0,
				(byte) 0, 0);
		Tools.addImage(6, Data.mapAllData[Rank.imageID].getMapImgIndex(),
				Data.mapAllData[Rank.imageID].getMapX(),
				 Data.mapAllData[Rank.imageID].getMapY() + Data.mapAllData[Rank.imageID].getMapClipH() * 2, 
				(byte) 0, (byte) 0, 0);
	}

	/**
	 * t and st are half the margin left when the map is smaller than the screen, e.g. screenWidth
	 * 240 and mapW 200 give 20-pixel black bars on each side at depth 3000.
	 */
	private void drawBlackSide() {
		int t = (screenWidth - mapW) / 2;
		int st = (screenHeight - mapH) / 2;
		if (t > 0) {
			Tools.addRect(setOffX, setOffY, t, screenHeight, true,
					(byte) 0, 0, 3000);
			Tools.addRect(setOffX + mapW + t, setOffY, t, screenHeight, true,
					(byte) 0, 0, 3000);
		}
		if (st > 0) {
			Tools.addRect(setOffX, setOffY, screenWidth, st, true,
					(byte) 0, 0, 3000);
			Tools.addRect(setOffX, setOffY + mapH + st, screenWidth, st, true,
					(byte) 0, 0, 3000);
		}
	}

	/**
	 * Linear scan; on duplicate ids the first row wins, and -1 means no definition.
	 */
	int getObjIndex(int id) {
		for (int i = 0; i < objData.length; i++) {
			if (objData[i][OBJ_ID] == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Unknown types are skipped. Depth defaults to the item's y; dl -1 or -2 set it to 0, dl 0
	 * adds 1000 (y 150 gives 1150), dl 2 fixes it at 3000, any other dl keeps y.
	 */
	public void drawDecorations() {
		if (decData == null) {
			return;
		}
		for (int i = 0; i < decData.length; i++) {
			short type = decData[i][ITEM_TYPE];
			short x = (short) (decData[i][ITEM_X] + offsetX);
			short y = (short) (decData[i][ITEM_Y] + offsetY);
			byte trans = (byte) decData[i][ITEM_TR];

			int objIndex = getObjIndex(type);
			if (objIndex != -1) {
				short addx = objData[objIndex][OBJ_ADDX];
				short addy = objData[objIndex][OBJ_ADDY];
				short img = objData[objIndex][OBJ_IMG];
				short dl = objData[objIndex][OBJ_DL];
				short drawLevel = y;
				switch (dl) {
				case -1:
				case -2:
					drawLevel = 0;
					break;
				case 0:
					drawLevel = (short) (y + Map.getLayer(1));
					break;
				case 2:
					drawLevel = 3000;
					break;
				}

				// With only a default branch, every object index is drawn the same way.
				switch (objIndex) {
				default:
					Tools.addImage(0, img, x + addx, y + addy,
							(byte) 2, trans, drawLevel);
				}
			}

		}
	}

	/**
	 * Vector.contains compares with equals, so each distinct image id is listed once even when
	 * many decorations share it; they load into group 0, the group drawDecorations draws from.
	 */
	void loadDeckImg() {
		if (decData == null) {
			return;
		}
		Vector v = new Vector();
		for (int i = 0; i < decData.length; i++) {
			int index = getObjIndex(decData[i][ITEM_TYPE]);
			if (index >= 0) {
				String imgName = objData[index][OBJ_IMG] + "";
				if (!v.contains(imgName)) {
					v.addElement(imgName);
				}
			}
		}

		String[] str = new String[v.size()];
		v.copyInto(str);
		v = null;
		Tools.loadImages(0, str);
	}

	/**
	 * weatherId chooses the effect and is reset by free; each weatherXYSI row is one sprite whose
	 * columns depend on the effect; isWeather gates drawing.
	 */
	static int weatherId = 0;
	static short[][] weatherXYSI;
	static boolean isWeather;
	static byte weatherImg;

	/**
	 * Only records the id; initWeather must run afterwards to build the sprite rows.
	 */
	static void setWeather(int id) {
		weatherId = id;
	}

	/**
	 * Ids outside 1..5 change nothing, leaving earlier rows and flags in place; case 2 sets no
	 * weatherImg.
	 */
	static void initWeather(boolean _isWeather, int _weatherImg) {
		switch (weatherId) {
		case 1:// 太空铁王
			weatherXYSI = new short[1][3];
			for (int i = 0; i < weatherXYSI.length; i++) {
				weatherXYSI[i][0] = 0;
				weatherXYSI[i][1] = 0;
				weatherXYSI[i][2] = 2;// speed
			}
			isWeather = _isWeather;
			weatherImg = (byte) _weatherImg;
			break;
		case 2:// 行车
			// each row: image, x, y, speed
			weatherXYSI = new short[7][4];
			weatherXYSI[0][0] = 2;
			weatherXYSI[0][1] = 48;
			weatherXYSI[0][2] = -79;
			weatherXYSI[0][3] = 4;
			
			weatherXYSI[1][0] = 1;
			weatherXYSI[1][1] = 154;
			weatherXYSI[1][2] = 24;
			weatherXYSI[1][3] = 4;
			
			weatherXYSI[2][0] = 17;
			weatherXYSI[2][1] = 0;
			weatherXYSI[2][2] = 82;
			weatherXYSI[2][3] = 4;
			
			weatherXYSI[3][0] = 16;
			weatherXYSI[3][1] = 154;
			weatherXYSI[3][2] = -206;
			weatherXYSI[3][3] = 4;
			
			weatherXYSI[4][0] = 20;
			weatherXYSI[4][1] = 7;
			weatherXYSI[4][2] = -10;
			weatherXYSI[4][3] = 6;
			
			weatherXYSI[5][0] = 19;
			weatherXYSI[5][1] = 7;
			weatherXYSI[5][2] = -240;
			weatherXYSI[5][3] = 8;
			
			weatherXYSI[6][0] = 18;
			weatherXYSI[6][1] = 7;
			weatherXYSI[6][2] = -68;
			weatherXYSI[6][3] = 10;
			
			isWeather = _isWeather;
			break;
		case 3:// 天空
			weatherXYSI = new short[Engine.result(4, 7)][4];
			for (int i = 0; i < weatherXYSI.length; i++) {
				weatherXYSI[i][0] = (short) Engine.result(-30, 200);// x
				weatherXYSI[i][1] = (short) -Engine.result(50, 960);// y
				weatherXYSI[i][2] = (short) Engine.result(5, 10);// speed
				weatherXYSI[i][3] = (short) Engine.result(2);// image
			}

			isWeather = _isWeather;
			weatherImg = (byte) _weatherImg;
			break;

		case 4: // 雨滴
			weatherXYSI = new short[1][3];
			for (int i = 0; i < weatherXYSI.length; i++) {
				weatherXYSI[i][0] = 0;// x
				weatherXYSI[i][1] = (short) -Engine.result(50, 1600);// y
				weatherXYSI[i][2] = (short) Engine.result(5, 10);// speed
			}
			isWeather = _isWeather;
			weatherImg = (byte) _weatherImg;
			break;

		case 5: // 云雨
			// The last row is filled separately below and its fourth value stays 0.
			weatherXYSI = new short[Engine.result(5, 8)][4];
			for (int i = 0; i < weatherXYSI.length - 1; i++) {
				weatherXYSI[i][0] = (short) Engine.result(20, 220);// x
				weatherXYSI[i][1] = (short) -Engine.result(50, 640);// y
				weatherXYSI[i][2] = (short) Engine.result(5, 7);// speed
				weatherXYSI[i][3] = (short) Engine.result(6);
			}
			weatherXYSI[weatherXYSI.length - 1][0] = 0;// x
			weatherXYSI[weatherXYSI.length - 1][1] = (short) -Engine.result(640, 1600);// y
			weatherXYSI[weatherXYSI.length - 1][2] = (short) Engine.result(3, 4);// speed
			isWeather = _isWeather;
			weatherImg = (byte) _weatherImg;
			break;
		}
	}

	/**
	 * Nothing is drawn until initWeather has set isWeather.
	 */
	void drawWeather() {
		if (!isWeather) {
			return;
		}
		switch (weatherId) {
		case 1:// 太空铁王
			drawWeatherTaiKongTieWang();
			break;
		case 2:// 行车
			drawWeatherCloud();
			break;
		case 3:// 天空
			drawWeatherTianKong();
			break;
		case 4:// 雨滴
			drawWeatherTieWang();
			break;
		case 5:// 云雨
			drawWeatherYunshi();
			break;
		}
	}

	/**
	 * tmpImg holds source rectangles (x, y, w, h) inside image 13, chosen per sprite by column 3.
	 * Sprites except the last fall by speed plus mapAddSpeedY during play and respawn above the
	 * screen once past its bottom; the last row moves on every call and anchors images 11 and 10
	 * at fixed offsets.
	 */
	public void drawWeatherYunshi() {
		byte[][] tmpImg = { { 0, 40, 53, 55 }, { 0, 0, 44, 40 },
				{ 44, 0, 37, 40 }, { 53, 40, 28, 26 }, { 53, 66, 28, 17 },
				{ 53, 83, 18, 12 } };
		for (int i = 0; i < weatherXYSI.length - 1; i++) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL
					&& mapAddSpeedY >= 0) {
				weatherXYSI[i][1] += weatherXYSI[i][2] + mapAddSpeedY;
			}
			if (weatherXYSI[i][1] >= GCanvas.SCREEN_HEIGHT) {
				weatherXYSI[i][0] = (short) Engine.result(20, 220);// x
				weatherXYSI[i][1] = (short) -Engine.result(50, 640);
			}
			Tools.addImage(6, 13, weatherXYSI[i][0],
					weatherXYSI[i][1], tmpImg[weatherXYSI[i][3]][0],
					tmpImg[weatherXYSI[i][3]][1], tmpImg[weatherXYSI[i][3]][2],
					tmpImg[weatherXYSI[i][3]][3], (byte) 0, (byte) 0, 1);
		}
		weatherXYSI[weatherXYSI.length - 1][1] += weatherXYSI[weatherXYSI.length - 1][2];
		if (weatherXYSI[weatherXYSI.length - 1][1] >= GCanvas.SCREEN_HEIGHT) {
			weatherXYSI[weatherXYSI.length - 1][1] = (short) -Engine.result(640, 1600);// y
		}
		Tools.addImage(6, 11, weatherXYSI[weatherXYSI.length - 1][0]
				+ 10, weatherXYSI[weatherXYSI.length - 1][1], (byte) 0, (byte) 0, 1);

		Tools.addImage(6, 10,
				weatherXYSI[weatherXYSI.length - 1][0] + 150,
				weatherXYSI[weatherXYSI.length - 1][1] + 100, (byte) 0, (byte) 0, 1);
	}

	/**
	 * Columns are image, x, y, speed. Past the bottom, rows 0..3 move up 480 and rows 4..6 up 960,
	 * e.g. row 2 at y 322 with a 320 bottom goes to -158; the two groups draw at depths 1 and 2.
	 */
	public void drawWeatherCloud() {
		for (int i = 0; i < weatherXYSI.length; i++) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL
					&& mapAddSpeedY >= 0) {
				weatherXYSI[i][2] += weatherXYSI[i][3] + mapAddSpeedY;
			}
			if (weatherXYSI[i][2] >= GCanvas.SCREEN_HEIGHT) {
				weatherXYSI[i][2] -= (i <= 3 ? 480 : 960);
			}
			Tools.addImage(6, weatherXYSI[i][0], weatherXYSI[i][1], weatherXYSI[i][2],
					(byte) 0, (byte) 0, (i <= 3) ? 1 : 2);
		}
	}

	/**
	 * Column 3 chooses image 4 or 5 through tmpImg; a respawn rerolls all four values.
	 */
	public void drawWeatherTianKong() {
		byte[] tmpImg = { 4, 5 };
		for (int i = 0; i < weatherXYSI.length; i++) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL
					&& mapAddSpeedY >= 0) {
				weatherXYSI[i][1] += weatherXYSI[i][2] + mapAddSpeedY;
			}
			if (weatherXYSI[i][1] >= GCanvas.SCREEN_HEIGHT) {
				weatherXYSI[i][0] = (short) Engine.result(-30, 190);
				weatherXYSI[i][1] = (short) -Engine.result(50, 960);
				weatherXYSI[i][2] = (short) Engine.result(5, 10);
				weatherXYSI[i][3] = (short) Engine.result(2);
			}
			Tools.addImage(6, tmpImg[weatherXYSI[i][3]],
					weatherXYSI[i][0], weatherXYSI[i][1], (byte) 0, (byte) 0, 1);
		}
	}

	/**
	 * Sprites of image 8 fall at depth 45 and are sent back to a negative y from Engine.result(50,
	 * 1600) once past the bottom.
	 */
	public void drawWeatherTieWang() {
		for (int i = 0; i < weatherXYSI.length; i++) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL
					&& mapAddSpeedY >= 0) {
				weatherXYSI[i][1] += weatherXYSI[i][2] + mapAddSpeedY;
			}
			if (weatherXYSI[i][1] >= GCanvas.SCREEN_HEIGHT) {
				weatherXYSI[i][1] = (short) -Engine.result(50, 1600);
			}
			Tools.addImage(6, 8, weatherXYSI[i][0], weatherXYSI[i][1],
					(byte) 0, (byte) 0, 45);
		}
	}

	/**
	 * y wraps at 246 so it stays in 0..245; image 15 is drawn in four rows 246 apart (+246, 0,
	 * -246, -492) and two columns 120 apart, the right one with transform 1, giving an unbroken
	 * vertical loop.
	 */
	public void drawWeatherTaiKongTieWang() {
		for (int i = 0; i < weatherXYSI.length; i++) {
			if (!Engine.isStopAllScript && GCanvas.gameStatus == GCanvas.ST_PLAY && GCanvas.systemEvent == GCanvas.SYS_NULL
					&& mapAddSpeedY >= 0) {
				weatherXYSI[i][1] += weatherXYSI[i][2] + mapAddSpeedY;
			}
			if (weatherXYSI[i][1] >= 246) {
				weatherXYSI[i][1] -= 246;
			}
			Tools.addImage(6, 15, weatherXYSI[i][0],
					weatherXYSI[i][1] + 246, (byte) 0, (byte) 0, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0] + 120,
					weatherXYSI[i][1] + 246, (byte) 0, (byte) 1, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0], weatherXYSI[i][1],
					(byte) 0, (byte) 0, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0] + 120,
					weatherXYSI[i][1], (byte) 0, (byte) 1, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0],
					weatherXYSI[i][1] - 246, (byte) 0, (byte) 0, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0] + 120,
					weatherXYSI[i][1] - 246, (byte) 0, (byte) 1, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0],
					weatherXYSI[i][1] - 492, (byte) 0, (byte) 0, 3);
			Tools.addImage(6, 15, weatherXYSI[i][0] + 120,
					weatherXYSI[i][1] - 492, (byte) 0, (byte) 1, 3);
		}
	}

	/**
	 * Added to decoration and tile positions; createMap resets both to 0.
	 */
	static int offsetX, offsetY;

	/**
	 * mapSpeedY + mapAddSpeedY is the background's per-frame scroll; weather moves only while
	 * mapAddSpeedY is not negative.
	 */
	static short mapSpeedX, mapSpeedY, mapAddSpeedX, mapAddSpeedY;

	/**
	 * Camera offset in map pixels; negative when the map is smaller than the screen.
	 */
	static int setOffX, setOffY;

	final static byte SS_STOP = 0;
	final static byte SS_MOVE = 1;

	static byte sceneState;

	/**
	 * Size of the last layer read, in tiles and in pixels.
	 */
	static int mapSize_width, mapSize_hight, mapW, mapH;

	static byte tileWidth, tileHight;

	static int layer;

	/**
	 * mData[layer][column × mapSize_hight + row]; each byte packs a transform in its top two bits
	 * and a tile image in its low six, with -1 marking an empty cell.
	 */
	static byte[][] mData;

	/**
	 * Parallel per layer to mName: entry j of one belongs to entry j of the other.
	 */
	static short[][] mProperties;

	static String[][] mName;

	public static void setOff(int x, int y) {
		setOffX = x;
		setOffY = y;
	}

	public boolean canRun(int x, int y) {
		return true;
	}

	/**
	 * Example: 16-pixel tiles, mapSize_hight 20, position (40, 70) gives 2 × 20 + 4 = 44. An index
	 * outside the layer returns -1, the same as an empty cell.
	 */
	public static byte inMapData(int x, int y, int index) {
		// tiles are stored column by column
		int n = x / tileWidth * mapSize_hight + y / tileHight;
		if (n >= 0 && n < mData[index].length) {
			return mData[index][n];
		}
		return -1;
	}

	/**
	 * Requires a position inside the map, since the index is not range-checked.
	 */
	public static void setMapData(int x, int y, int index) {
		int n = x / tileWidth * mapSize_hight + y / tileHight;
		mData[index][n] = -1;
	}

	// transform is kept in the top two bits of a tile value
	public static int getTrans(int v) {
		// The byte is sign-extended, so a stored 0xC5 arrives as -59 and still gives 3.
		return (v >> 6) & 0x03;
	}

	/**
	 * Isolates bit 6, the lower transform bit; 0x40 gives 1.
	 */
	public static int get2nd(int v) {
		return (((v << 1) >> 7) & 0x01);
	}

	/**
	 * Tile image index 0..63; getIndex(int) computes the same thing.
	 */
	public static int getLow(int v) {
		return (v & 0x3f);
	}

	/**
	 * Reads a byte as unsigned, 0..255.
	 */
	static int bToi(byte b) {
		int i = b;
		if (i < 0) {
			i += 256;
		}
		return i;
	}

	public static int getIndex(int v) {
		return (v & 0x3f);
	}

	/**
	 * An out-of-range position yields -1 & 0x3f, which is 63.
	 */
	public int getIndex(int x, int y, int index) {
		return getIndex(inMapData(x, y, index));
	}

	/**
	 * Returns -1 for an empty cell and 0 otherwise; drawTile queues a tile only on 0.
	 */
	private int repaint(int data, int layer) {
		if (data == -1) {
			return -1;
		}
		return 0;
	}

	/**
	 * n is the top-left visible cell, e.g. setOffX 40, setOffY 70, 16-pixel tiles, height 20 gives
	 * 44. The loop walks screen/tile + 2 columns of as many cells, skips indices outside layer 0,
	 * recovers pixel x and y from i / mapSize_hight and i % mapSize_hight, and queues each layer
	 * in group Tools.mapGroup + k.
	 */
	public void drawTile() {

		Engine.drawColorScreenBG(0, 0);
		int n = setOffX / tileWidth * mapSize_hight + setOffY / tileHight;
		int nw = screenWidth / tileWidth + 2;
		int nh = screenHeight / tileHight + 2;
		for (int j = 0; j < nw; j++) {
			int s = n + j * mapSize_hight;
			for (int i = s; i < s + nh; i++) {
				if (i < 0 || i >= mData[0].length) {
					continue;
				}
				int x = offsetX + (i / mapSize_hight) * tileWidth;
				int y = offsetY + (i % mapSize_hight) * tileHight;
				for (int k = 0; k < layer; k++) {
					int tileImg = getLow(mData[k][i]);
					int temp = repaint(mData[k][i], k);
					int lev = 0;
					switch (temp) {
					case 0:
						lev = 0;
						Tools.addImage(Tools.mapGroup + k, tileImg, x, y, 0,
								0, tileWidth, tileHight, (byte) 0,
								(byte) getTrans(mData[k][i]), lev);
						break;
					}
				}
			}
		}
	}

	/**
	 * Wrap-around tile image one tile larger than the screen on each axis; the last* fields hold
	 * the inclusive tile range it already contains.
	 */
	Image mapBuffer;
	int bufferWidth, bufferHeight;
	Graphics bufferG;
	boolean isBufferNull;
	int lastStartX, lastStartY, lastEndX, lastEndY;

	/**
	 * Example: screenWidth 240 with 24-pixel tiles gives (240 + 23) / 24 + 1 = 11 tiles, 264
	 * pixels. isBufferNull forces a full redraw on the next drawMapBuffer.
	 */
	void createMapBuff() {
		isBufferNull = true;
		if (mapBuffer == null) {
			tileWidth = Data.TILESIZE;
			tileHight = Data.TILESIZE;
			bufferWidth = ((screenWidth + tileWidth - 1) / tileWidth + 1)
					* tileWidth;
			bufferHeight = ((screenHeight + tileHight - 1) / tileHight + 1)
					* tileHight;
			mapBuffer = Image.createImage(bufferWidth, bufferHeight);
			bufferG = mapBuffer.getGraphics();
		}
	}

	/**
	 * Clipping to the target rectangle and shifting the whole buffer by (x - clipX, y - clipY)
	 * copies just that piece; the clip is restored to the full screen afterwards.
	 */
	void drawBuffer(Graphics g, int clipX, int clipY, int clipW, int clipH,
			int x, int y) {
		if (mapBuffer != null) {
			g.setClip(x, y, clipW, clipH);
			g.drawImage(mapBuffer, x - clipX, y - clipY, Graphics.TOP
					| Graphics.LEFT);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else {
			g.setClip(0, 0, screenWidth, screenHeight);
		}
	}

	/**
	 * endX and endY are inclusive, so the visible range is as many tiles as the buffer holds and
	 * each buffer slot holds one visible column or row. After a full first fill, only newly
	 * exposed lines are drawn: scrolling right from columns 0..10 to 1..11 draws column 11,
	 * scrolling left back draws column 0. The column strip uses the new rows before the row update
	 * runs with the new columns.
	 */
	void drawMapBuffer(Graphics g, int setOffX, int setOffY) {

		int startX = setOffX / tileWidth;
		int endX = startX + (screenWidth + tileWidth - 1) / tileWidth;
		int startY = setOffY / tileHight;
		int endY = startY + (screenHeight + tileHight - 1) / tileHight;

		if (isBufferNull) {
			isBufferNull = false;
			updateBuffer(bufferG, startX, startY, endX, endY);
			lastStartX = startX;
			lastStartY = startY;
			lastEndX = endX;
			lastEndY = endY;
		}
		if (lastStartX != startX) {
			int fromCol, toCol;
			if (lastStartX < startX) {
				fromCol = lastEndX + 1;
				toCol = endX;
			} else {
				fromCol = startX;
				toCol = lastStartX - 1;
			}

			updateBuffer(bufferG, fromCol, startY, toCol, endY);

			lastStartX = startX;
			lastEndX = endX;
		}
		if (lastStartY != startY) {
			int fromRow, toRow;
			if (lastStartY < startY) {
				fromRow = lastEndY + 1;
				toRow = endY;
			} else {
				fromRow = startY;
				toRow = lastStartY - 1;
			}

			updateBuffer(bufferG, startX, fromRow, endX, toRow);

			lastStartY = startY;
			lastEndY = endY;
		}

		// the buffer wraps around, so the screen may span up to four pieces of it
		int bufLeft = setOffX % bufferWidth;
		int bufTop = setOffY % bufferHeight;
		int bufRight = (setOffX + screenWidth) % bufferWidth;
		int bufBottom = (setOffY + screenHeight) % bufferHeight;

		// With screenWidth 240 and bufferWidth 264, setOffX 0 gives bufLeft 0, bufRight 240, one piece;
		// setOffX 48 gives bufLeft 48, bufRight 24, so columns 48..263 go left and 0..23 go on the right.
		if (bufRight > bufLeft) {
			if (bufBottom > bufTop) { // 1
				drawBuffer(g, bufLeft, bufTop, screenWidth, screenHeight, 0, 0);
			} else { // 4
				drawBuffer(g, bufLeft, bufTop, screenWidth, screenHeight - bufBottom, 0, 0);
				drawBuffer(g, bufLeft, 0, screenWidth, bufBottom, 0, screenHeight - bufBottom);
			}
		} else {
			if (bufBottom > bufTop) { // 2
				drawBuffer(g, bufLeft, bufTop, screenWidth - bufRight, screenHeight, 0, 0);
				drawBuffer(g, 0, bufTop, bufRight, screenHeight, screenWidth - bufRight, 0);
			} else { // 3
				drawBuffer(g, bufLeft, bufTop, screenWidth - bufRight, screenHeight - bufBottom, 0, 0);
				drawBuffer(g, bufLeft, 0, screenWidth - bufRight, bufBottom, 0, screenHeight - bufBottom);

				drawBuffer(g, 0, bufTop, bufRight, screenHeight - bufBottom, screenWidth - bufRight, 0);
				drawBuffer(g, 0, 0, bufRight, bufBottom, screenWidth - bufRight, screenHeight - bufBottom);
			}
		}
	}

	/**
	 * Draws the inclusive tile range at positions wrapped into the buffer, each layer in order
	 * with image id (Tools.mapGroup + k) × 600 + tile, clipped to the cell. An empty layer-0 cell
	 * is filled black, while empty upper layers leave the lower ones visible.
	 */
	void updateBuffer(Graphics g, int startX, int startY, int endX, int endY) {
		int y = (startY * tileHight) % bufferHeight;
		for (int i = startY; i <= endY; i++) {
			int x = (startX * tileWidth) % bufferWidth;
			for (int j = startX; j <= endX; j++) {
				for (int k = 0; k < layer; k++) {

					int cell = inMapData(j * tileWidth, i * tileHight, k);
					int tileImg = getIndex(cell);
					int transData = getTrans(cell);

					// Out-of-range positions also give -1 here, so cells beyond the map edge come
					// out black.
					if ((byte) cell != -1) {
						g.setClip(x, y, tileWidth, tileHight);
						Tools.drawClipImage(g, (Tools.mapGroup + k) * 600
								+ tileImg, x, y, 0, 0,
								tileWidth, tileHight, (byte) 0,
								transData, 0);
						g.setClip(0, 0, bufferWidth, bufferHeight);
					} else {
						if (k == 0) {
							g.setClip(x, y, tileWidth, tileHight);
							g.setColor(0);
							g.fillRect(x, y, tileWidth, tileHight);
							g.setClip(0, 0, bufferWidth, bufferHeight);
						}
					}
				}
				// Wraps to the buffer's left edge, matching the modulo used for the starting x.
				x += tileWidth;
				if (x >= bufferWidth) {
					x -= bufferWidth;
				}
			}

			y += tileHight;
			if (y >= bufferHeight) {
				y -= bufferHeight;
			}
		}
	}

}
