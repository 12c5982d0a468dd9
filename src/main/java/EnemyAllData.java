/**
 * Holds one enemy's setup: id, mode, attack, defence, hp, AI movement arrays, mounted weapons,
 * fire and explosion parameters, and score. It overrides DataInterface's empty accessors so that
 * code reading through a DataInterface, such as EnemyPlane.initPlane, receives real values.
 * Position, speed and stats are copied from the Data.planeData entry whose id matches. Each weapon
 * id is resolved to an entry of Data.machineAllData. Array arguments are stored as given, not
 * copied.
 */
public class EnemyAllData extends DataInterface {

	private short id;// 角色编号
	private byte mode; // 角色扥方向
	
	// 第三阶段 属性数据
	private short attack;// 攻击力;
	private short define;// 防御力

	private int hp;// Health;

	// AI数据

	private short[] aiData; // AI移动数组
	private short[] aiDataSecond;
	
	
	private MachineAllData[] machineShotData;// 挂载的武器数据
	
	private short[] fire;// 发射子弹参数
	private short[] bombXY;// 死后自身爆炸

	
	/**
	 * No constructor sets this field, so it stays 0 until setScore is called.
	 */
	private short score;
	public EnemyAllData(){
		
		
		
		id=0;
		mode=0;
		// 第三阶段 属性数据
		attack=0;
		define=0;
		hp=0;

		 aiData=null;
		 aiDataSecond=null;

		machineShotData=null;
		fire=null;// 发射子弹参数
		bombXY=null;// 死后自身爆炸

	}
	
	/**
	 * Position, speed and stats are copied from the plane template whose id matches planeDataId. If
	 * no template matches, x, y and speed stay at the -99 passed to super and the stats stay 0. If
	 * several match, the last one wins.
	 */
	public EnemyAllData(int _roleId,int _roleMode,int _cW,int _cH,	int planeDataId, short[] machineId, short[] _aiData, short[] _aiDataSecond,
			 short[] _fire, short[] _bombXY) {
		super(-99, -99, _cW, _cH, (byte) -99,(byte) -99);
		// 第三阶段 属性数据
		
		for(int i=0;i<Data.planeData.length;i++)
		{
			if(planeDataId==Data.planeData[i].getPlaneDataId())
			{
				setX( Data.planeData[i].getPlaneDataX());
				setY( Data.planeData[i].getPlaneDataY());
				setSpeedX(Data.planeData[i].getPlaneDataSpeedX());
				setSpeedY(Data.planeData[i].getPlaneDataSpeedY());
				attack = Data.planeData[i].getPlaneDataAttack();
				define = Data.planeData[i].getPlaneDataDefine();
				hp = Data.planeData[i].getPlaneDataHpMax();
				
			}
		}
		id=(short) _roleId;
		mode=(byte) _roleMode;
		// The weapon array always has the same length as machineId. An id of -1 leaves its slot
		// null, and so does an id found nowhere in Data.machineAllData. If an id matches several
		// entries, the last one wins. The slots hold references to the shared Data.machineAllData
		// objects, so those objects are shared by every enemy that uses the same weapon.
		machineShotData = new MachineAllData[machineId.length];
		for(int i=0;i<machineId.length;i++)
		{
			if(machineId[i]!=-1)
			{
				for(int j=0;j<Data.machineAllData.length;j++)
				{
					if((Data.machineAllData[j]).getMachineID()==machineId[i])
						machineShotData[i]=Data.machineAllData[j];
						
				}
			}
			else
				machineShotData[i]=null;
		}
		fire = _fire;
		aiData = _aiData;
		aiDataSecond = _aiDataSecond;
		bombXY = _bombXY;
	}
	/**
	 * This constructor sets only id and mode. Position and speed stay at -99, the stats stay 0,
	 * and the AI, weapon and fire arrays stay null until their setters are called.
	 */
	public EnemyAllData(int _roleId,int _roleMode,int _cW,int _cH) {
		super(-99, -99, _cW, _cH, (byte) -99,(byte) -99);
		id=(byte) _roleId;
		mode=(byte) _roleMode;
		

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

	public void setGameAIData(short[] _aiData) {
		aiData = _aiData;
	}

	public short[] getGameAIData() {
		return aiData;
	}

	public void setGameAIDataSecond(short[] _aiDataSecond) {
		aiDataSecond = _aiDataSecond;
	}

	public short[] getGameAIDataSecond() {
		return aiDataSecond;
	}

	public void setFire(short[] _fire) {
		fire = _fire;
	}

	public short[] getFire() {
		return fire;
	}

	public void setBombXY(short[] _bombXY) {
		bombXY = _bombXY;
	}

	public short[] getBombXY() {
		return bombXY;
	}
	/**
	 * Repeats the constructor's template lookup on an existing enemy. If no id matches, nothing
	 * changes; if several match, the last one wins.
	 */
	public void setPlaneData(int planeDataId)
	{
		for(int i=0;i<Data.planeData.length;i++)
		{
			if(planeDataId==Data.planeData[i].getPlaneDataId())
			{
				setX( Data.planeData[i].getPlaneDataX());
				setY( Data.planeData[i].getPlaneDataY());
				setSpeedX(Data.planeData[i].getPlaneDataSpeedX());
				setSpeedY(Data.planeData[i].getPlaneDataSpeedY());
				attack = Data.planeData[i].getPlaneDataAttack();
				define = Data.planeData[i].getPlaneDataDefine();
				hp = Data.planeData[i].getPlaneDataHpMax();
			}
		}
	}
	/**
	 * Replaces the whole weapon array, using the same rules as the constructor: -1 or an unknown
	 * id gives a null slot.
	 */
	public void setPlaneMachine(short[]machineId)
	{
		machineShotData = new MachineAllData[machineId.length];
		for(int i=0;i<machineId.length;i++)
		{
			if(machineId[i]!=-1)
			{
			for(int j=0;j<Data.machineAllData.length;j++)
			{
				
				if((Data.machineAllData[j]).getMachineID()==machineId[i])
					machineShotData[i]=Data.machineAllData[j];
			}
			}
			else
				machineShotData[i]=null;
		}
	}
	public void setScore(short _score) {
		score = _score;
	}

	public short getScore() {
		return score;
	}
}
