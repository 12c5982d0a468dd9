/**
 * Stores a rectangle's position, size and per-axis speed, with working getters and setters for
 * those six values. Every other accessor is an empty default: setters ignore their argument and
 * getters return 0 or null. Subclasses such as EnemyAllData override these defaults with stored
 * fields. Code that holds a DataInterface reference therefore gets either the subclass values or
 * the defaults.
 */
public class DataInterface {

	private int x;
	private int y;
	private int w;// latime;
	private int h;// lungime;
	private short speedX;
	private short speedY;

	public DataInterface() {
		x = 0;
		y = 0;
		w = 0;
		h = 0;
		speedX = 0;
		speedY = 0;
	}

	/**
	 * The speeds arrive as bytes and are widened into the short fields, so this constructor can
	 * only set an initial speed from -128 to 127. The setSpeedX and setSpeedY setters accept the
	 * full short range.
	 */
	public DataInterface(int _x, int _y, int _w, int _h, byte _speedX,
			byte _speedY) {
		x = _x;
		y = _y;
		w = _w;
		h = _h;
		speedX = _speedX;
		speedY = _speedY;
	}

	
	 public void setX(int _x) { x = _x; } public int getX() { return x; }
	 public void setY(int _y) { y = _y; } public int getY() { return y; } public
	 void setW(int _w) { w = _w; } public int getW() { return w; } public void
	 setH(int _h) { h = _h; } public int getH() { return h; } public void
	 setSpeedX(short _speedX) { speedX = _speedX; } public short getSpeedX() {
	 return speedX; } public void setSpeedY(short _speedY) { speedY = _speedY; }
	 public short getSpeedY() { return speedY; }
	 

	/**
	 * From here down, nothing is stored. A value set on a plain DataInterface is lost, and the
	 * matching getter still returns 0 or null.
	 */
	public void setId(short _id) {
	}

	public short getId() {
		return 0;
	}

	public void setMode(byte _mode) {
	}

	public byte getMode() {
		return 0;
	}

	public MachineAllData[] getMachineShotData() {
		return null;
	}

	public void setMachineShotData(MachineAllData[] _machineShotData) {
	}

	public MachineAllData[] getMachineFire() {
		return null;
	}

	public void setMachineFire(MachineAllData[] _machineFire) {
	}

	public void setMapX(short _mapX) {
	}

	public short getMapX() {
		return 0;
	}

	public void setMapY(short _mapY) {
	}

	public short getMapY() {
		return 0;
	}

	public void setMapW(short _mapW) {
	}

	public short getMapW() {
		return 0;
	}

	public void setMapH(short _mapH) {
	}

	public short getMapH() {
		return 0;
	}

	public void setAttack(short _attack) {
	}

	public short getAttack() {
		return 0;
	}

	public void setDefine(short _define) {
	}

	public short getDefine() {
		return 0;
	}

	public void setHp(int _hp) {
	}

	public int getHp() {
		return 0;
	}

	public void setGameAIData(AIAllData _gameAIData) {
	}

	public short[] getGameAIData() {
		return null;
	}

	public void setGameAIDataSecond(short[] _aiDataSecond) {
	}

	public short[] getGameAIDataSecond() {
		return null;
	}

	public void setFire(short[] _fire) {
	}

	public short[] getFire() {
		return null;
	}

	public void setBombXY(short[] _bombXY) {
	}

	public short[] getBombXY() {
		return null;
	}

	public void setIsDis(byte _isDis) {
	}

	public byte getIsDis() {
		return 0;
	}
	public void setScore(short _score) {
	}

	public short getScore() {
		return 0;
	}
}
