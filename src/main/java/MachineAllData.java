/**
 * Stores one machine definition: position offset, speed, angle, shot id, wait time, sprite mode,
 * draw layer and AI data. These match the parameters of Machine's full constructor, and each field
 * has a plain getter and setter. Values are narrowed to the field types when the object is
 * constructed.
 */
public class MachineAllData {
	private short machineID;
	private short machineX;
	private short machineY;
	private byte machineSpeedX;
	private byte machineSpeedY;
	private short machineAngle;
	private short machineShotID;
	private byte machineWaitTime;
	private byte machineMode;
	private byte machineModeLev;
	private short[] aiData;

	/**
	 * Every number starts at zero, and aiData stays null until setAIData is called.
	 */
	public MachineAllData(){
		machineID = 0;
		machineX = 0;
		machineY = 0;
		machineSpeedX = 0;
		machineSpeedY = 0;
		machineAngle = 0;
		machineShotID = 0;
		machineWaitTime = 0;
		machineMode = 0;
		machineModeLev = 0;
		aiData = null;
	}

	/**
	 * Each int is cast to its field's type: speeds, wait time, mode and layer wrap outside -128 to
	 * 127 (200 becomes -56), and the rest wrap outside the short range.
	 */
	public MachineAllData(int _machineID, int _machineX, int _machineY, int _machineSpeedX, int _machineSpeedY, int _machineAngle, int _machineShotID, int _machineWaitTime, int _machineMode, int _machineModeLev, short[] _aiData){
		machineID = (short)_machineID;
		machineX = (short)_machineX;
		machineY = (short)_machineY;
		machineSpeedX = (byte)_machineSpeedX;
		machineSpeedY = (byte)_machineSpeedY;
		machineAngle = (short)_machineAngle;
		machineShotID = (short)_machineShotID;
		machineWaitTime = (byte)_machineWaitTime;
		machineMode = (byte)_machineMode;
		machineModeLev = (byte)_machineModeLev;
		// The array is stored by reference, so later changes to it show through getAIData.
		aiData = _aiData;
	}

	public void setMachineID(short _machineID){
		machineID = _machineID;
	}

	public short getMachineID(){
		return machineID;
	}

	public void setMachineX(short _machineX){
		machineX = _machineX;
	}

	public short getMachineX(){
		return machineX;
	}

	public void setMachineY(short _machineY){
		machineY = _machineY;
	}

	public short getMachineY(){
		return machineY;
	}

	public void setMachineSpeedX(byte _machineSpeedX){
		machineSpeedX = _machineSpeedX;
	}

	public byte getMachineSpeedX(){
		return machineSpeedX;
	}

	public void setMachineSpeedY(byte _machineSpeedY){
		machineSpeedY = _machineSpeedY;
	}

	public byte getMachineSpeedY(){
		return machineSpeedY;
	}

	public void setMachineAngle(short _machineAngle){
		machineAngle = _machineAngle;
	}

	public short getMachineAngle(){
		return machineAngle;
	}

	public void setMachineShotID(short _machineShotID){
		machineShotID = _machineShotID;
	}

	public short getMachineShotID(){
		return machineShotID;
	}

	/**
	 * Wait time is a byte here, while Machine keeps its delay as a short.
	 */
	public void setMachineWaitTime(byte _machineWaitTime){
		machineWaitTime = _machineWaitTime;
	}

	public byte getMachineWaitTime(){
		return machineWaitTime;
	}

	public void setMachineMode(byte _machineMode){
		machineMode = _machineMode;
	}

	public byte getMachineMode(){
		return machineMode;
	}

	public void setMachineModeLev(byte _machineModeLev){
		machineModeLev = _machineModeLev;
	}

	public byte getMachineModeLev(){
		return machineModeLev;
	}

	/**
	 * Stores the given array itself; null is accepted.
	 */
	public void setAIData(short[] _aiData){
		aiData = _aiData;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public short[] getAIData(){
		return aiData;
	}
}
