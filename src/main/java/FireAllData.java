/**
 * Plain holder for one weapon's fire settings: id, firing mode, image state and bullet launch
 * point. It has a zeroing constructor and a constructor that takes int values.
 */
public class FireAllData {
	private byte fireId;// 武器编号
	private byte fireMode;//武器开火方式
	private short fireState;// 武器图片
	private short fireX;//子弹发射位置
	private short fireY;//子弹发射位置
	public FireAllData () {
		fireId=0;
		fireMode=0;
		fireState=0;
		fireX=0;
		fireY=0;
	}
	/**
	 * The int arguments are narrowed without checks: id and mode are cast to byte, the rest to
	 * short. Out-of-range values wrap; for example, an id of 200 is stored as -56.
	 */
	public FireAllData (int _fireId,int _fireMode,int _fireSatae,int _fireX,int _fireY) {
		fireId=(byte) _fireId;
		fireMode=(byte) _fireMode;
		fireState=(short) _fireSatae;
		fireX=(short) _fireX;
		fireY=(short) _fireY;
	}
	public void setFireId(byte _fireId) {
		fireId = _fireId;
	}
	
	public byte getFireId() {
		return fireId;
	}
	public void setFireMode(byte _fireMode) {
		fireMode = _fireMode;
	}
	public byte getFireMode() {
		return fireMode;
	}
	public void setFireState(short _fireState) {
		fireState = _fireState;
	}
	public short getFireState() {
		return fireState;
	}
	public void setFireX(short _fireX) {
		fireX = _fireX;
	}
	public short getFireX() {
		return fireX;
	}
	public void setFireY(short _fireY) {
		fireY = _fireY;
	}
	public short getFireY() {
		return fireY;
	}
}
