/**
 * Stores one rank table row: a rank id, a base X and Y, and the id of the plane queue to spawn
 * there, each reached by its own getter and setter.
 */
public class RankAllData {
	private byte rankId;		//地图编号
	private short rankPlaneX;	//地图坐标X
	private short rankPlaneY;	//地图坐标Y
	private short rankPlaneQueue;	//当前地图的敌机队列

	public RankAllData(){
		this.rankId = 0;
		this.rankPlaneX = 0;
		this.rankPlaneY = 0;
		this.rankPlaneQueue = 0;
	}
	/**
	 * The int arguments are narrowed, so a rank id above 127 wraps, for example 130 becomes -126.
	 */
	public RankAllData(int _rankId,int _rankPlaneX,int _rankPlaneY,int _rankPlaneQueue){
		this.rankId = (byte)_rankId;
		this.rankPlaneX = (short)_rankPlaneX;
		this.rankPlaneY = (short)_rankPlaneY;
		this.rankPlaneQueue = (short)_rankPlaneQueue;
	}
	public void setRankId(byte _rankId){
		this.rankId = _rankId;
	}
	public byte getRankId(){
		return this.rankId;
	}
	public void setRankPlaneX(short _rankPlaneX){
		this.rankPlaneX = _rankPlaneX;
	}
	public short getRankPlaneX(){
		return this.rankPlaneX;
	}
	public void setRankPlaneY(short _rankPlaneY){
		this.rankPlaneY = _rankPlaneY;
	}
	public short getRankPlaneY(){
		return this.rankPlaneY;
	}
	public void setRankPlaneQueue(short _rankPlaneQueue){
		this.rankPlaneQueue = _rankPlaneQueue;
	}
	public short getRankPlaneQueue(){
		return this.rankPlaneQueue;
	}

}
