/**
 * Holds one role's id, mode, map rectangle, combat stats and two weapon slot lists, filled from
 * the static tables in Data. The full constructor and setPlaneData copy position, speed, attack,
 * define and hp from the Data.planeData entry whose id matches. The shot and fire id arrays become
 * MachineAllData references found by searching Data.machineAllData, with -1 marking an empty slot.
 * The short constructor skips every lookup, so setPlaneData, setPlaneMachine and
 * setPlaneMachineFire fill the same fields later. The Data tables must be loaded before any of
 * these run.
 */
public class RoleAllData extends DataInterface {
	private short id;
	
	private byte mode;
	
	// 音效坐标
	private short mapX;
	private short mapY;
	// 音效显示大小
	private short mapW;
	private short mapH;
	// 战机能力
	private short attack;
	private short define;
	private int hp;
	// 战机机枪
	private MachineAllData[] machineShotData;
	// 战机炸弹
	private MachineAllData[] machineFire;
	
	private short[] fire;

	public RoleAllData() {
		super();
		id = 0;
		mode = 0;
		mapX = 0;
		mapY = 0;
		mapW = 0;
		mapH = 0;
		attack = 0;
		define = 0;
		hp = 0;
		fire = null;
		machineShotData = null;
		machineFire = null;
	}
	
	public RoleAllData(int _id, int _mode, int _w, int _h, 
			int _mapX,int _mapY, int _mapW, int _mapH, int _planeId, 
			short[] _machineShotData,short[] _fire,short[] _machineFire) {
		// If no planeData entry matches _planeId, nothing below calls setX, setY, setSpeedX or
		// setSpeedY, and attack, define and hp keep their default zero.
		super(-99, -99, _w, _h, (byte) -99, (byte) -99);
		
		// The search has no break, so when several entries share _planeId the last one's values
		// are kept.
		for (int i = 0; i < Data.planeData.length; i++) {
			if (_planeId == Data.planeData[i].getPlaneDataId()) {
				setX(Data.planeData[i].getPlaneDataX());
				setY(Data.planeData[i].getPlaneDataY());
				setSpeedX(Data.planeData[i].getPlaneDataSpeedX());
				setSpeedY(Data.planeData[i].getPlaneDataSpeedY());
				attack = Data.planeData[i].getPlaneDataAttack();
				define = Data.planeData[i].getPlaneDataDefine();
				hp = Data.planeData[i].getPlaneDataHpMax();
			}
		}

		id = (short) _id;
		mode = (byte) _mode;
		mapX = (short) _mapX;
		mapY = (short) _mapY;
		mapW = (short) _mapW;
		mapH = (short) _mapH;
		
		// Each slot keeps its input position: -1 gives null, and an id absent from
		// Data.machineAllData also leaves null, so {3, -1} becomes {entry with id 3, null}. Slots
		// hold references to the shared table entries, so changes made through them reach
		// Data.machineAllData.
		machineShotData = new MachineAllData[_machineShotData.length];
		for (int i = 0; i < _machineShotData.length; i++) {
			if (_machineShotData[i] == -1) {
				machineShotData[i] = null;
			} else {
				// No break here either, so a duplicated machine id resolves to its last table
				// entry.
				for (int j = 0;j<Data.machineAllData.length;j++) {
					if (Data.machineAllData[j].getMachineID() == _machineShotData[i]) {
						machineShotData[i] = Data.machineAllData[j];
					}
				}
			}
		}
		machineFire = new MachineAllData[_machineFire.length];
		for (int i = 0;i<machineFire.length;i++) {
			if (_machineFire[i] == -1) {
				machineFire[i] = null;
			} else {
				for (int j = 0;j<Data.machineAllData.length;j++) {
					if (Data.machineAllData[j].getMachineID() == _machineFire[i]) {
						machineFire[i] = Data.machineAllData[j];
					}
				}
			}
		}

		// Stored by reference, so later writes to the caller's array show up here.
		fire = _fire;
	}
	
	/**
	 * Leaves both weapon arrays and fire null and the stats zero until the setPlane methods are
	 * called.
	 */
	public RoleAllData(int _id, int _mode, 
			int _w, int _h, int _mapX,int _mapY, int _mapW, int _mapH) {
		super(-99, -99, _w, _h, (byte) -99, (byte) -99);
		id = (short) _id;
		mode = (byte) _mode;
		mapX = (short) _mapX;
		mapY = (short) _mapY;
		mapW = (short) _mapW;
		mapH = (short) _mapH;
	}
	
	public void setFire(short[] _fire) {
		fire = _fire;
	}
	
	public short[] getFire() {
		return fire;
	}

	public void setId(short _id) {
		id = _id;
	}

	public short getId() {
		return id;
	}
	
	public void setMode(byte _mode) {
		mode = _mode;
	}
	
	public byte getMode() {
		return mode;
	}

	public MachineAllData[] getMachineShotData() {
		return machineShotData;
	}
	
	public void setMachineShotData(MachineAllData[] _machineShotData) {
		machineShotData = _machineShotData;
	}
	
	public MachineAllData[] getMachineFire() {
		return machineFire;
	}
	
	public void setMachineFire(MachineAllData[] _machineFire) {
		machineFire = _machineFire;
	}
	public void setMapX(short _mapX) {
		mapX = _mapX;
	}
	
	public short getMapX() {
		return mapX;
	}
	
	public void setMapY(short _mapY) {
		mapY = _mapY;
	}
	
	public short getMapY() {
		return mapY;
	}
	
	public void setMapW(short _mapW) {
		mapW = _mapW;
	}
	
	public short getMapW() {
		return mapW;
	}
	
	public void setMapH(short _mapH) {
		mapH = _mapH;
	}
	
	public short getMapH() {
		return mapH;
	}
	
	public void setAttack(short _attack) {
		attack = _attack;
	}
	
	public short getAttack() {
		return attack;
	}
	
	public void setDefine(short _define) {
		define = _define;
	}
	
	public short getDefine() {
		return define;
	}
	
	public void setHp(int _hp) {
		hp = _hp;
	}
	
	public int getHp() {
		return hp;
	}
	
	/**
	 * Same lookup as the full constructor; an id with no match leaves every value unchanged.
	 */
	public void setPlaneData(int _planeId) {
		for (int i = 0; i < Data.planeData.length; i++) {
			if (_planeId == Data.planeData[i].getPlaneDataId()) {
				setX(Data.planeData[i].getPlaneDataX());
				setY(Data.planeData[i].getPlaneDataY());
				setSpeedX(Data.planeData[i].getPlaneDataSpeedX());
				setSpeedY(Data.planeData[i].getPlaneDataSpeedY());
				attack = Data.planeData[i].getPlaneDataAttack();
				define = Data.planeData[i].getPlaneDataDefine();
				hp = Data.planeData[i].getPlaneDataHpMax();
			}
		}
	}
	
	/**
	 * Replaces the whole array, sized to the input, under the same -1 and missing-id rules as the
	 * constructor.
	 */
	public void setPlaneMachine(short[] _machineShotData) {
		machineShotData = new MachineAllData[_machineShotData.length];
		for (int i = 0; i < _machineShotData.length; i++) {
			if (_machineShotData[i] == -1) {
				machineShotData[i] = null;
			} else {
				for (int j = 0;j<Data.machineAllData.length;j++) {
					if (Data.machineAllData[j].getMachineID() == _machineShotData[i]) {
						machineShotData[i] = Data.machineAllData[j];
					}
				}
			}
		}
	}
	
	/**
	 * The loop bound is the new array's length, which equals the input's length.
	 */
	public void setPlaneMachineFire(short[] _machineFire) {
		machineFire = new MachineAllData[_machineFire.length];
		for (int i = 0;i<machineFire.length;i++) {
			if (_machineFire[i] == -1) {
				machineFire[i] = null;
			} else {
				for (int j = 0;j<Data.machineAllData.length;j++) {
					if (Data.machineAllData[j].getMachineID() == _machineFire[i]) {
						machineFire[i] = Data.machineAllData[j];
					}
				}
			}
		}
	}
}
