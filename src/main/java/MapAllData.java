/**
 * Holds the settings of one map layer as a plain value object: its position, a clipping rectangle,
 * per-axis scroll speed, a move-direction code, an image index, the chapter number, and a current
 * and total index. The full constructor takes every value as an int and narrows it to the field's
 * short or byte type, while the no-argument one zeroes everything. After that each field is read
 * and written only through its own getter and setter, with no checks between fields.
 */
public class MapAllData {
	/**
	 * Direction codes 0 to 5 for the mapMoveType field; they are static but not final, so a write
	 * to one changes it for every user of the class.
	 */
	public static byte MAP_MOVEDOWN = 0;				//地图移动方式向下移动
	public static byte MAP_MOVEUP = 1;		//地图移动方式向上移动
	public static byte MAP_MOVELEFT = 2;		//地图移动方式向左移动
	public static byte MAP_MOVERIGHT = 3;	//地图移动方式向右移动
	public static byte MAP_MOVELEFTDOWN = 4;//地图移动方式向左下移动
	public static byte MAP_MOVERIGHTDOWN = 5;//地图移动方式向右下移动

	/**
	 * Layer kind codes; no field of this class stores a layer kind.
	 */
	public static byte MAP_MAINKIND_MAP = 0;	//层种类为图片形式背景
	public static byte MAP_MAINKIND_DECORATION = 1;	//层种类为帧动画形式背景
	private int mapX;			//地图中层的X坐标
	private int mapY;			//地图中层的Y坐标
	private short mapClipX;		//地图中层裁剪的X坐标
	private short mapClipY;		//地图中层裁剪的Y坐标
	private short mapClipW;		//地图中层裁剪的宽度
	private short mapClipH;		//地图中层裁剪的高度
	private byte mapSpeedX;		//地图中层的X坐标移动速度
	private byte mapSpeedY;		//地图中层的Y坐标移动速度
	private byte mapMoveType;	//地图中层的移动方式
	private byte mapImgIndex;	//地图中层使用的图片
	private byte gameRank;		//当前关卡第几章地图 
	private short mapCurIndex;	//地图当前索引
	private short mapTotalIndex;//地图总索引

	/**
	 * mapMoveType is not assigned here, so it keeps Java's default of 0, the same value as
	 * MAP_MOVEDOWN.
	 */
	public MapAllData(){
		this.mapX = 0;
		this.mapY = 0;
		this.mapClipX = 0;
		this.mapClipY = 0;
		this.mapClipW = 0;
		this.mapClipH = 0;
		this.mapSpeedX = 0;
		this.mapSpeedY = 0;
		this.mapImgIndex = 0;
		this.gameRank = 0;
		this.mapCurIndex = 0;
		this.mapTotalIndex = 0;
	}
	/**
	 * Narrowing casts keep only the low bits, so out-of-range input wraps silently: a clip width
	 * of 70000 becomes 4464 and a speed of 200 becomes -56.
	 */
	public MapAllData(int _mapX,int _mapY,int _mapClipX,int _mapClipY,int _mapClipW,int _mapClipH,int _mapSpeedX,int _mapSpeedY,int _mapMoveType,int _mapImgIndex,int _gameRank,int _mapCurIndex,int _mapTotalIndex){
		this.mapX = _mapX;
		this.mapY = _mapY;
		this.mapClipX = (short)_mapClipX;
		this.mapClipY = (short)_mapClipY;
		this.mapClipW = (short)_mapClipW;
		this.mapClipH = (short)_mapClipH;
		this.mapSpeedX = (byte)_mapSpeedX;
		this.mapSpeedY = (byte)_mapSpeedY;
		this.mapMoveType = (byte)_mapMoveType;
		this.mapImgIndex = (byte)_mapImgIndex;
		this.gameRank = (byte)_gameRank;
		this.mapCurIndex = (short)_mapCurIndex;
		this.mapTotalIndex = (short)_mapTotalIndex;
	}
	public void setMapX(int _mapX){
		this.mapX = _mapX;
	}
	public int getMapX(){
		return this.mapX;
	}
	public void setMapY(int _mapY){
		this.mapY = _mapY;
	}
	public int getMapY(){
		return this.mapY;
	}
	public void setMapClipX(short _mapClipX){
		this.mapClipX = _mapClipX;
	}
	public short getMapClipX(){
		return this.mapClipX;
	}
	public void setMapClipY(short _mapClipY){
		this.mapClipY = _mapClipY;
	}
	public short getMapClipY(){
		return this.mapClipY;
	}
	public void setMapClipW(short _mapClipW){
		this.mapClipW = _mapClipW;
	}
	public short getMapClipW(){
		return this.mapClipW;
	}
	public void setMapClipH(short _mapClipH){
		this.mapClipH = _mapClipH;
	}
	public short getMapClipH(){
		return this.mapClipH;
	}
	public void setMapSpeedX(byte _mapSpeedX){
		this.mapSpeedX = _mapSpeedX;
	}
	public byte getMapSpeedX(){
		return this.mapSpeedX;
	}
	public void setMapSpeedY(byte _mapSpeedY){
		this.mapSpeedY = _mapSpeedY;
	}
	public byte getMapSpeedY(){
		return this.mapSpeedY;
	}
	public void setMapMoveType(byte _mapMoveType){
		this.mapMoveType = _mapMoveType;
	}
	public byte getMapMoveType(){
		return this.mapMoveType;
	}
	public void setMapImgIndex(byte _mapImgIndex){
		this.mapImgIndex = _mapImgIndex;
	}
	public byte getMapImgIndex(){
		return this.mapImgIndex;
	}
	public void setMapGameRank(byte _gameRank){
		this.gameRank = _gameRank;
	}
	public byte getMapGameRank(){
		return this.gameRank;
	}
	public void setMapCurIndex(short _mapCurIndex){
		this.mapCurIndex = _mapCurIndex;
	}
	public short getMapCurIndex(){
		return this.mapCurIndex;
	}
	public void setMapTotalIndex(short _mapTotalIndex){
		this.mapTotalIndex = _mapTotalIndex;
	}
	public short getMapTotalIndex(){
		return this.mapTotalIndex;
	}

}
