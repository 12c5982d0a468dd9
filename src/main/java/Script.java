/*
 * Loads scene and global script data from binary resource files into static arrays and dispatches
 * the loaded scene events each frame. loadScript and loadGlobalScript both parse through
 * loadScriptDat, which leaves its results in the tmp fields plus rankInfo and enemyInfo. Each
 * caller then moves those into its own fields, hands rankInfo and enemyInfo on to Rank or Engine,
 * and calls freeTemp last, because freeTemp nulls the fields it has just read. runScript steps the
 * scene events through runRankScript, skipping a frame during three system events and while
 * Event.waitTime counts down.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class Script {
	static Event[] events;
	static Event[] gEvents;
	// 初始化脚本
	static int initEventIndex = -1;
	// 游戏脚本
	static byte[] eventIndex;
	// 游戏全局脚本
	static byte[] gEventIndex;
	// 字符串变量
	static String[] exp;
	static String[] gExp;
	// 数值变量
	static int[] bInt;
	static int[] gBInt;
	// 数组变量
	static short[][] array;
	static short[][] gArray;
	// 是否允许用户控制
	static boolean isUserCtrl = true;

	// 释放脚本所占内存。
	public static void free() {
		freeTemp();
		eventIndex = null;
		events = null;
	}

	public static void initScriptVar() {
		for (int i = 0; i < Variable.scriptVar.length; i++) {
			Variable.scriptVar[i] = 0;
		}
	}

	/*--------------脚本-------------*/
	static int curEvent = -1,// 当前执行的地图背景脚本
			curGEvent = -1;// 当前执行的全局脚本

	public static void runScript() {
		// 系统事件 1、2、7 期间不执行脚本
		if (GCanvas.systemEvent == GCanvas.SYS_TALK
				|| GCanvas.systemEvent == GCanvas.SYS_IMGIN
				|| GCanvas.systemEvent == GCanvas.SYS_INFO) {
			return;
		}
		// Each call uses up one unit of wait and runs nothing, so a waitTime of 3 skips the next
		// three calls.
		if (Event.waitTime > 0) {
			Event.waitTime--;
			return;
		}

		if (curGEvent == -1) {
			runRankScript();
		}
		// runRankScript has just set curEvent, so this branch is taken only when no scene event is
		// live.
		if (curEvent == -1) {
			runGlobalScript();
		}
	}

	/**
	 * The first live event in index order runs alone. When none is live, every indexed event gets
	 * one run so it can test its own start condition. A scene with none to run (or none loaded)
	 * runs nothing.
	 */
	private static void runRankScript() {
		// Reset first so an index left from the previous frame is never reused. curEvent is a
		// position in eventIndex, not an event number: with eventIndex {4, 7} and only events[7]
		// live, curEvent becomes 1 and events[7] runs.
		curEvent = -1;
		if (eventIndex == null) {
			return;
		}
		for (int i = 0; i < eventIndex.length; i++) {
			if (events[eventIndex[i]].eventIsAlive) {
				curEvent = i;
				break;
			}
		}

		if (curEvent == -1) {
			for (int i = 0; i < eventIndex.length; i++) {
				events[eventIndex[i]].run();
			}
			return;
		}
		events[eventIndex[curEvent]].run();
	}

	private static void runGlobalScript() {
	}

	public static boolean runInitEvent() {
		// No type 0 event was loaded, so initialisation counts as already finished.
		if (initEventIndex == -1) {
			return true;
		} else {
			return events[initEventIndex].runInitEvent();
		}
	}

	/*------------数据变量-------------*/

	static short[][] resData;
	static short[] rankInfo;
	static short[][] enemyInfo;
	static Event[] tmpEvent;
	static byte[] tmpIndex;
	static String[] tmpExp;
	static int[] tmpBInt;
	static short[][] tmpArray;
	
	/**
	 * Column 0 of each row is the record type and the rest become decimal strings, so a row {33,
	 * 5, 12} passes {"5", "12"} to Data.loadHeadData. Rows of any other type are ignored.
	 */
	public static void loadRes() {
		for (int i = 0; i < resData.length; i++) {
			int len = resData[i].length - 1;
			String[] temp = new String[len];
			for (int j = 0; j < len; j++) {
				temp[j] = resData[i][j + 1] + "";
			}
			switch (resData[i][0]) {
			case 33:{
				Data.loadHeadData(temp);
			} break;
			}
		}
	}

	/*---------------载入脚本----------------*/

	public static void loadScript(int id) throws Exception {
		// State is cleared before the lookup, so a scene id absent from the package returns with
		// eventIndex null, and runRankScript then runs nothing.
		isUserCtrl = true;

		eventIndex = null;
		initEventIndex = -1;

		DataInputStream dis = Tools.openFile("/scene/sPackage.dat");

		int fileLen = Data.searchFile(dis, id + "");
		if (fileLen == -1) {
			dis.close();
			return;
		}

		// 读入资源
		byte resLen = dis.readByte();
		resData = new short[resLen][];
		for (int i = 0; i < resLen; i++) {
			byte tmpLen = dis.readByte();
			resData[i] = new short[tmpLen];
			for (int j = 0; j < tmpLen; j++) {
				resData[i][j] = dis.readShort();
			}
		}

		// 读入脚本
		loadScriptDat(dis, true, true, true);
		eventIndex = tmpIndex;
		exp = tmpExp;
		bInt = tmpBInt;
		array = tmpArray;

		// These must be consumed before freeTemp at the end nulls rankInfo and enemyInfo.
		Rank.initRank(rankInfo);
		Rank.initEnemyTeam(enemyInfo);

		events = tmpEvent;
		for (int i = 0; i < events.length; i++) {
			events[i].dataType = Event.DT_LOCAL;
			events[i].endInit();
		}

		dis.close();
		freeTemp();
	}

	// 过滤重复字符串
	public static String[] filter(String[] str) {
		// Keeps first occurrences in their original order, compared with equals, so {"a", "b",
		// "a"} gives {"a", "b"}.
		Vector v = new Vector();

		for (int i = 0; i < str.length; i++) {
			if (!v.contains(str[i])) {
				v.addElement(str[i]);
			}
		}
		String[] temp = new String[v.size()];
		v.copyInto(temp);
		v = null;
		return temp;
	}

	// 载入全局脚本
	public static void loadGlobalScript() throws Exception {
		DataInputStream dis = Tools.openFile("/scene/global.dat");
		if (dis == null) {
			return;
		}

		// The header has three flag bytes; only the value 1 marks a section as present in the
		// stream.
		boolean hasProp = dis.readByte() == 1;
		boolean hasDat = dis.readByte() == 1;
		boolean hasEvent = dis.readByte() == 1;
		loadScriptDat(dis, hasProp, hasDat, hasEvent);
		gExp = tmpExp;
		gBInt = tmpBInt;
		gArray = tmpArray;

		if (hasProp) {
			// 载入用户属性
			Engine.initGame(rankInfo);
		}
		if (hasDat) {
			// 载入本地存储的游戏数据
			int len = enemyInfo.length;
			String[] names = new String[len];
			short[] levels = new short[len];
			for (int i = 0; i < len; i++) {
				names[i] = Variable.getString(enemyInfo[i][0], gExp);
				levels[i] = (short) Variable.getInt(enemyInfo[i][1], gExp, gBInt);
			}
		}
		if (hasEvent) {
			// 全局脚本
			gEvents = tmpEvent;
			for (int i = 0; i < gEvents.length; i++) {
				gEvents[i].dataType = Event.DT_GLOBAL;
				gEvents[i].endInit();
			}
			// Stays as loaded only when events are present; it is null if no event had type 1 or
			// 3.
			gEventIndex = tmpIndex;
		}
		dis.close();
		freeTemp();
	}

	private static void freeTemp() {
		rankInfo = null;
		enemyInfo = null;
		tmpEvent = null;

		tmpIndex = null;
		tmpExp = null;
		tmpBInt = null;
		tmpArray = null;
	}

	/** 读入二进制数据 */
	private static void loadScriptDat(DataInputStream dis, boolean hasProp,
			boolean hasDat, boolean hasEvent) throws Exception {
		int len = 0;
		if (hasProp) {
			// 读入脚本属性数据
			len = dis.readShort();
			rankInfo = new short[len];
			for (int i = 0; i < len; i++) {
				rankInfo[i] = dis.readShort();
			}
		}
		if (hasDat) {
			// 读入脚本数据
			len = dis.readShort();
			enemyInfo = new short[len][];
			for (int i = 0; i < enemyInfo.length; i++) {
				len = dis.readShort();
				enemyInfo[i] = new short[len];
				for (int j = 0; j < enemyInfo[i].length; j++) {
					enemyInfo[i][j] = dis.readShort();
				}
			}
		}

		if (hasEvent) {
			len = dis.readShort();
			Vector v = new Vector();
			tmpEvent = new Event[len];
			for (int i = 0; i < len; i++) {
				tmpEvent[i] = new Event();
				int tLen = dis.readShort();
				// Each event record is its property shorts followed by its order rows, each
				// prefixed by a short length.
				tmpEvent[i].prop = new short[tLen];
				for (int j = 0; j < tLen; j++) {
					tmpEvent[i].prop[j] = dis.readShort();
				}

				int orderLen = dis.readShort();
				short[][] orders = new short[orderLen][];
				for (int j = 0; j < orderLen; j++) {
					int pLen = dis.readShort();
					orders[j] = new short[pLen];
					for (int k = 0; k < pLen; k++) {
						orders[j][k] = dis.readShort();
					}
				}

				tmpEvent[i].init(orders);
				// 按事件类型分类：0 为初始化脚本，1、3 加入执行列表
				switch (tmpEvent[i].getInt(tmpEvent[i].prop[0])) {
				case 0:
					// If several events have type 0, the last one read is kept.
					initEventIndex = i;
					break;
				case 1:
				case 3:
					// Positions pass through strings into a byte array, so an event position above
					// 127 makes Byte.parseByte throw.
					v.addElement(i + "");
					break;
				}
			}
			// With no event of type 1 or 3, tmpIndex keeps the null that freeTemp left.
			if (!v.isEmpty()) {
				tmpIndex = new byte[v.size()];
				for (int i = 0; i < tmpIndex.length; i++) {
					tmpIndex[i] = Byte.parseByte(v.elementAt(i).toString());
				}
			}
		}

		// 读入变量数据
		len = dis.readShort();
		tmpExp = new String[len];
		for (int i = 0; i < len; i++) {
			int bLen = dis.readShort();
			byte buff[] = new byte[bLen];
			dis.readFully(buff);
			tmpExp[i] = new String(buff, "UTF-8");
		}

		len = dis.readShort();
		tmpBInt = new int[len];
		for (int i = 0; i < len; i++) {
			tmpBInt[i] = dis.readInt();
		}

		len = dis.readShort();
		tmpArray = new short[len][];
		for (int i = 0; i < len; i++) {
			int aLen = dis.readShort();
			tmpArray[i] = new short[aLen];
			for (int j = 0; j < aLen; j++) {
				tmpArray[i][j] = dis.readShort();
			}
		}
	}

	// 读入txt文件转成字符串
	static String loadTxt(String name) {
		// Reads the whole resource in chunks of up to 2048 bytes, then decodes it as UTF-8. Any
		// exception, including a missing resource, prints a trace and returns null.
		InputStream is = "".getClass().getResourceAsStream(name);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		int read;
		String strReturn = null;
		byte[] buffer = new byte[2048];
		try {
			while (((read = is.read(buffer)) > 0)) {
				dos.write(buffer, 0, read);
			}
			strReturn = new String(baos.toByteArray(), "UTF-8");
			dos.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}
		return strReturn;
	}
}
