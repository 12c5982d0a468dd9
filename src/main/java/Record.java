/*
 * Keeps the game's saves in one RMS record store: records 1 and 2 are the two save slots, and
 * record 3 holds the payment data with a flag. Each operation opens the store, does its work and
 * closes it again, catching exceptions so callers see at most a false result. writeDB and readDB
 * serialise a fixed sequence of static game fields in the same order; writeArray and readArray
 * form a separate length-prefixed format for ragged short arrays.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * <p>Description: 游戏存储类</p>
 */
public final class Record {
	static String rmsName = "SG_FEIJI";//RMS文件的名称
	static byte RECORDMAX = 2;		   //记录游戏存档的个数
	static byte[][] saveTime = new byte[RECORDMAX][4];	//存档的时间
	static String[] saveMapName = new String[RECORDMAX];    //自定义的关卡名称

	static RecordStore db;

	static void setRecordInfo(int recordId) {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to store January as 1.
		saveTime[recordId][0] = (byte) (cal.get(Calendar.MONTH) + 1);
		saveTime[recordId][1] = (byte) cal.get(Calendar.DATE);
		saveTime[recordId][2] = (byte) cal.get(Calendar.HOUR_OF_DAY);
		saveTime[recordId][3] = (byte) cal.get(Calendar.MINUTE);
	}
	/**
	 * 打开RMS数据
	 */
	private static void openDB() {
		try {
			// The true flag creates the store if absent; on failure db keeps its previous value.
			db = RecordStore.openRecordStore(rmsName, true);
		} catch (Exception ex) {
		}
	}
	/**
	 * 关闭RMS
	 */
	private static void closeDB() {
		try {
			db.closeRecordStore();
		} catch (Exception ex) {
		}
	}
	/**
	 * 初始化RMS中记录
	 */
	public static void initDB() {
		openDB();
		try {
			// Only an empty store is seeded, and RMS ids start at 1, so the three adds become
			// records 1, 2 and 3 in that order.
			if (db.getNumRecords() < 1) {
				byte[] data = {
							  0, 0, 0, 0
				};

				db.addRecord(data, 0, data.length);
				db.addRecord(data, 0, data.length);
				db.addRecord(Message.PPData, 0, Message.PPData.length);

			}
		} catch (Exception ex) {
		}
		closeDB();
	}
	/**
	 * 读取存储到RMS中的数据，并经这些数据赋值给变量
	 */
	static void readSmsDB() {
		openDB();
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(db.
					getRecord(3)));
			dis.read(Message.PPData);
			// When GCanvas.isFirst is true the flag is not read and isSecondFailStart keeps its
			// current value.
			if(!GCanvas.isFirst)
			GCanvas.isSecondFailStart = dis.readBoolean();
			dis.close();
		} catch (Exception ex1) {
		}
		closeDB();
	}
	/**
	 * 通过ByteArrayOutputStream来储存数据
	 */
	public static void writeSmsDB() {
		openDB();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.write(Message.PPData);
			dos.writeBoolean(GCanvas.isSecondFailStart);
			byte[] data = baos.toByteArray();
			db.setRecord(3, data, 0, data.length);
			baos.close();
			dos.close();
		} catch (Exception e) {
		}
		closeDB();
	}
	/**
	 * 写入游戏数据到RMS中
	 * @param recordId：存档的编号
	 * @return false
	 */
	static boolean writeDB(int recordId) {
		openDB();
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			setRecordInfo(recordId);
			// Record layout: four time bytes, rank, bomb count, four flags, a short, the two byte
			// arrays and an int; readDB reads exactly this order.
			for (int i = 0; i < saveTime[recordId].length; i++) {
				dos.writeByte(saveTime[recordId][i]);
			}
			dos.writeByte(Engine.gameRank);
			dos.writeByte(RolePlane.bombIndex);
			System.out.println("write:"+RolePlane.bombIndex);
			dos.writeBoolean(GCanvas.isFirst);
			dos.writeBoolean(RolePlane.isSonOk);
			dos.writeBoolean(RolePlane.isZeroOk);
			dos.writeBoolean(GCanvas.isPassAll);
			dos.writeShort(RolePlane.liWuNum);
			dos.write(GCanvas.isChoose);
			dos.write(GCanvas.isSuper);
			dos.writeInt(Message.ppPrice);
			byte[] data = baos.toByteArray();
			baos.close();
			dos.close();
			try{
			// setRecord throws when the record id does not exist yet, so the fallback adds the
			// data as a new record instead.
			db.setRecord(recordId + 1, data, 0, data.length);
			}catch(Exception ex){
				db.addRecord(data, 0, data.length);}
			db.closeRecordStore();
		} catch (Exception ex1) {
			ex1.printStackTrace();
			closeDB();
			return false;
		}
		return false;
	}
	/**
	 * DataOutputStream来储存数据
	 * @param dos
	 * @param array
	 */
	static void writeArray(DataOutputStream dos, short array[][]) throws
			IOException {
		if (array != null) {
			// writeByte keeps only the low 8 bits and readArray reads a signed byte, so lengths
			// must stay at or below 127 to round-trip; 200 would come back as -56.
			dos.writeByte(array.length);
			for (int i = 0; i < array.length; i++) {
				if (array[i] != null) {
					dos.writeByte(array[i].length);
					for (int j = 0; j < array[i].length; j++) {
						dos.writeShort(array[i][j]);
					}
				} else {
					dos.writeByte(0);
				}
			}
		} else {
			dos.writeByte(0);
		}
	}
	/**
	 * DataInputStream来读取数据
	 * @param dis
	 * @return
	 */
	static short[][] readArray(DataInputStream dis) throws IOException {
		short[][] array = null;
		int len = dis.readByte();
		if (len != 0) {
			array = new short[len][];
			for (int i = 0; i < array.length; i++) {
				int rowLen = dis.readByte();
				// A length of 0 leaves the row null, so an empty row written by writeArray comes
				// back as null rather than an empty array.
				if (rowLen != 0) {
					array[i] = new short[rowLen];
					for (int j = 0; j < array[i].length; j++) {
						array[i][j] = dis.readShort();
					}
				}
			}
		}
		return array;
	}
	/**
	 * 将向量中的数据转为二维数组，向量为空时返回null
	 * @param v
	 * @return
	 */
	public static short[][] getVector(Vector v) {
		int len = v.size();
		// An empty Vector yields null; otherwise every element must be a short[] or copyInto
		// throws ArrayStoreException.
		if (len == 0) {
			return null;
		}
		short temp[][] = new short[len][];
		v.copyInto(temp);

		return temp;
	}
	/**
	 * 读取RMS数据
	 * @param recordId
	 * @return 读取是否成功
	 */
	static boolean readDB(int recordId) {
		openDB();
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(db.getRecord(
					recordId + 1));
			DataInputStream dis = new DataInputStream(bais);
			for (int i = 0; i < saveTime[recordId].length; i++) {
				saveTime[recordId][i] = dis.readByte();
			}
			Engine.gameRank = dis.readByte();    //关卡
			RolePlane.bombIndex = dis.readByte();	 //炸弹数量
			System.out.println("read:"+RolePlane.bombIndex);
			GCanvas.isFirst = dis.readBoolean(); //是否为第一次游戏
			RolePlane.isSonOk = dis.readBoolean();
			RolePlane.isZeroOk = dis.readBoolean();
			GCanvas.isPassAll = dis.readBoolean();
			RolePlane.liWuNum = dis.readShort();
			// These reads fill the existing arrays, so their lengths must match the ones in use
			// when the save was written.
			dis.read(GCanvas.isChoose);
			for(int i=0;i<GCanvas.isChoose.length;i++)
				System.out.println("GCanvas.isChoose[i=="+i+"]=="+GCanvas.isChoose[i]);
			dis.read(GCanvas.isSuper);
			Message.ppPrice = dis.readInt();
			bais.close();
			dis.close();
			db.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			closeDB();
			return false;
		}
		return true;
	}
}
