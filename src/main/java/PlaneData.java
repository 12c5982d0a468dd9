/**
 * <p>Title: 飞机游戏</p>
 * <p>Description: 飞机的属性</p>
 */
public class PlaneData {
	private byte dataId;		//添加飞机的条件(类型，即哪种敌人)
	private short dataX;		//添加飞机的X坐标
	private short dataY;		//添加飞机的Y坐标
	private int dataHpMax;		//飞机的总血量
	private short dataAttack;	//飞机的攻击力
	private short dataDefine;	//飞机的防御力
	private byte dataSpeedX;	//飞机X坐标上的移动速度
	private byte dataSpeedY;	//飞机Y坐标上的移动速度

	/**
	 * 无参数构造方法1
	 * 初始化数据为0
	 */
	public PlaneData(){
		this.dataId = 0;
		this.dataX = 0;
		this.dataY = 0;
		this.dataHpMax = 0;
		this.dataAttack = 0;
		this.dataDefine = 0;
		this.dataSpeedX = 0;
		this.dataSpeedY = 0;
	}
	/**
	 * 有参数构造方法2
	 * @param dataId：添加飞机的条件(类型，即哪种敌人)
	 * @param dataX：添加飞机的X坐标
	 * @param dataY：添加飞机的Y坐标
	 * @param dataHpMax：飞机的总血量
	 * @param dataAttack：飞机的攻击力
	 * @param dataDefine：飞机的防御力
	 * @param dataSpeedX：飞机X坐标上的移动速度
	 * @param dataSpeedY：飞机Y坐标上的移动速度
	 */
	public PlaneData(int _dataId, int _dataX, int _dataY, int _dataHpMax, int _dataAttack, int _dataDefine, int _dataSpeedX, int _dataSpeedY){
		// The arguments are narrowed to byte and short, so values outside those ranges wrap.
		this.dataId = (byte)_dataId;
		this.dataX = (short)_dataX;
		this.dataY = (short)_dataY;
		this.dataHpMax = _dataHpMax;
		this.dataAttack = (short)_dataAttack;
		this.dataDefine = (short)_dataDefine;
		// Speeds are bytes, from -128 to 127 per step; 130 is stored as -126.
		this.dataSpeedX = (byte)_dataSpeedX;
		this.dataSpeedY = (byte)_dataSpeedY;
	}
	/**
	 * 设置飞机数据的Id
	 * @param dataId：添加飞机的条件(类型，即哪种敌人)
	 */
	public void setPlaneDataId(byte _dataId){
		this.dataId = _dataId;
	}
	/**
	 * 获取飞机数据的Id
	 * @return 返回飞机数据的Id
	 */
	public byte getPlaneDataId(){
		return this.dataId;
	}
	/**
	 * 设置飞机数据的X坐标
	 * @param dataX：添加飞机的X坐标
	 */
	public void setPlaneDataX(short _dataX){
		this.dataX = _dataX;
	}
	/**
	 * 获取飞机数据的X坐标
	 * @return 返回飞机数据的X坐标
	 */
	public short getPlaneDataX(){
		return this.dataX;
	}
	/**
	 * 设置飞机数据的Y坐标
	 * @param dataY：添加飞机的Y坐标
	 */
	public void setPlaneDataY(short _dataY){
		this.dataY = _dataY;
	}
	/**
	 * 获取飞机数据的Y坐标
	 * @return 返回飞机数据的Y坐标
	 */
	public short getPlaneDataY(){
		return this.dataY;
	}
	/**
	 * 设置飞机数据的总血量
	 * @param dataHpMax：飞机的总血量
	 */
	public void setPlaneDataHpMax(int _dataHpMax){
		this.dataHpMax = _dataHpMax;
	}
	/**
	 * 获取飞机数据的总血量
	 * @return 返回飞机数据的总血量
	 */
	public int getPlaneDataHpMax(){
		return this.dataHpMax;
	}
	/**
	 * 设置飞机数据的攻击力
	 * @param dataAttack：飞机的攻击力
	 */
	public void setPlaneDataAttack(short _dataAttack){
		this.dataAttack = _dataAttack;
	}
	/**
	 * 获取飞机数据的攻击力
	 * @return 返回飞机数据的攻击力
	 */
	public short getPlaneDataAttack(){
		return this.dataAttack;
	}
	/**
	 * 设置飞机数据的防御力
	 * @param dataDefine：飞机的防御力
	 */
	public void setPlaneDataDefine(short _dataDefine){
		this.dataDefine = _dataDefine;
	}
	/**
	 * 获取飞机数据的防御力
	 * @return 返回飞机数据的防御力
	 */
	public short getPlaneDataDefine(){
		return this.dataDefine;
	}
	/**
	 * 设置飞机数据的X坐标移动速度
	 * @param dataSpeedX：飞机X坐标上的移动速度
	 */
	public void setPlaneDataSpeedX(byte _dataSpeedX){
		this.dataSpeedX = _dataSpeedX;
	}
	/**
	 * 获取飞机数据的X坐标移动速度
	 * @return 返回飞机数据的X坐标移动速度
	 */
	public byte getPlaneDataSpeedX(){
		return this.dataSpeedX;
	}
	/**
	 * 设置飞机数据Y坐标移动速度
	 * @param dataSpeedY：飞机Y坐标上的移动速度
	 */
	public void setPlaneDataSpeedY(byte _dataSpeedY){
		this.dataSpeedY = _dataSpeedY;
	}
	/**
	 * 获取飞机数据的Y坐标移动速度
	 * @return 返回飞机数据的Y坐标移动速度
	 */
	public byte getPlaneDataSpeedY(){
		return this.dataSpeedY;
	}

}
