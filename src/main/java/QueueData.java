/**
 * <p>Title: 飞机游戏</p>
 * <p>Description: 飞机队列的属性</p>
 */
public class QueueData {
	private short queueId;				//队列的ID
	/**
	 * All six arrays are read with the same index i, so their lengths must agree.
	 */
	private short[] queuePlaneId;		//队列中飞机
	private byte[] queuePlaneType;		//队列中的飞机种类(敌人，我方，怪物等)
	private short[] queueX;				//队列中飞机X坐标(参考值为地图坐标)
	private short[] queueY;				//队列中飞机Y坐标(参考值为地图坐标)
	private short[] queueWaitTime;		//飞机出现的时间
	private short[] queueDeadID;		//飞机死后触发的脚本ID
	/**
	 * 无参数构造方法1
	 * 初始化数组为空，数据为0
	 */
	public QueueData(){
		this.queueId = 0;
		// The arrays start as null, so PlaneQueue throws NullPointerException on a QueueData built
		// here unless the setters are called first.
		this.queuePlaneId = null;
		this.queuePlaneType = null;
		this.queueX = null;
		this.queueY = null;
		this.queueDeadID = null;
		this.queueWaitTime = null;
	}
	/**
	 * 有参数构造方法2
	 * @param queueId：队列的ID
	 * @param queuePlaneId：队列中飞机数组
	 * @param queuePlaneType：队列中的飞机种类数组(敌人，我方，怪物等)
	 * @param queueX：队列中飞机X坐标数组(参考值为地图坐标)
	 * @param queueY：队列中飞机Y坐标数组(参考值为地图坐标)
	 * @param queueDeadID：飞机死后触发的脚本ID数组
	 * @param queueWaitTime：飞机出现的时间数组
	 */
	public QueueData(int _queueId, short[] _queuePlaneId, byte[] _queuePlaneType, short[] _queueX, short[] _queueY, short[] _queueDeadID, short[] _queueWaitTime){
		// The arrays are stored by reference, so later changes to the caller's arrays show through
		// here.
		this.queueId = (short)_queueId;
		this.queuePlaneId = _queuePlaneId;
		this.queuePlaneType = _queuePlaneType;
		this.queueX = _queueX;
		this.queueY = _queueY;
		this.queueDeadID = _queueDeadID;
		this.queueWaitTime = _queueWaitTime;
	}
	/**
	 * 设置队列的ID
	 * @param queueId：队列的ID
	 */
	public void setQueueId(short _queueId){
		this.queueId = _queueId;
	}
	/**
	 * 获取队列的ID
	 * @return 返回队列的ID
	 */
	public short getQueueId(){
		return this.queueId;
	}
	/**
	 * 设置队列中飞机数组
	 * @param queuePlaneId：队列中飞机数组
	 */
	public void setQueuePlaneId(short[] _queuePlaneId){
		// The setters store references too; the getters hand out the same arrays for direct
		// change.
		this.queuePlaneId = _queuePlaneId;
	}
	/**
	 * 获取队列中飞机数组
	 * @return 返回队列中飞机数组
	 */
	public short[] getQueuePlaneId(){
		return this.queuePlaneId;
	}
	/**
	 * 设置队列中的飞机种类数组(敌人，我方，怪物等)
	 * @param queuePlaneType：队列中的飞机种类数组(敌人，我方，怪物等)
	 */
	public void setQueuePlaneType(byte[] _queuePlaneType){
		this.queuePlaneType = _queuePlaneType;
	}
	/**
	 * 获取队列中的飞机种类数组(敌人，我方，怪物等)
	 * @return 返回队列中的飞机种类数组(敌人，我方，怪物等)
	 */
	public byte[] getQueuePlaneType(){
		return this.queuePlaneType;
	}
	/**
	 * 设置队列中飞机X坐标数组(参考值为地图坐标)
	 * @param queueX：队列中飞机X坐标数组(参考值为地图坐标)
	 */
	public void setQueueX(short[] _queueX){
		this.queueX = _queueX;
	}
	/**
	 * 获取队列中飞机X坐标数组(参考值为地图坐标)
	 * @return 返回队列中飞机X坐标数组(参考值为地图坐标)
	 */
	public short[] getQueueX(){
		return this.queueX;
	}
	/**
	 * 设置队列中飞机Y坐标数组(参考值为地图坐标)
	 * @param queueY：队列中飞机Y坐标数组(参考值为地图坐标)
	 */
	public void setQueueY(short[] _queueY){
		this.queueY = _queueY;
	}
	/**
	 * 获取队列中飞机Y坐标数组(参考值为地图坐标)
	 * @return 返回队列中飞机Y坐标数组(参考值为地图坐标)
	 */
	public short[] getQueueY(){
		return this.queueY;
	}
	/**
	 * 设置队列中飞机死后触发的脚本ID数组
	 * @param queueDeadID：飞机死后触发的脚本ID数组
	 */
	public void setQueueDeadID(short[] _queueDeadID){
		this.queueDeadID = _queueDeadID;
	}
	/**
	 * 获取队列中飞机死后触发的脚本ID数组
	 * @return 返回队列中飞机死后触发的脚本ID数组
	 */
	public short[] getQueueDeadID(){
		return this.queueDeadID;
	}
	/**
	 * 设置队列中飞机出现的时间数组
	 * @param queueWaitTime：飞机出现的时间数组
	 */
	public void setQueueWaitTime(short[] _queueWaitTime){
		this.queueWaitTime = _queueWaitTime;
	}
	/**
	 * 获取队列中飞机出现的时间数组
	 * @return 返回队列中飞机出现的时间数组
	 */
	public short[] getQueueWaitTime(){
		return this.queueWaitTime;
	}

}
