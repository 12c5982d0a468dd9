/**
 * Loads rank settings from script values into static fields and drives map progress. Each run,
 * while the game is playing, executes the script and advances mapCurIndex by one unless
 * Event.waitTime is positive. Once it reaches the target set in init, finish tells the event
 * registered through sender to end its path, then drops the reference so it ends only once.
 */
public class Rank {
	static  byte rankID,imageID,weather;
	static int mapSize;
	static byte[] enemyTeam;
	static int mapAimIndex,mapCurIndex;
	public static void initRank(short[] dat)
	{
		rankID=(byte)(Variable.getInt(dat[0],Script.exp,Script.bInt));
		imageID=(byte)(Variable.getInt(dat[1],Script.exp,Script.bInt));
		weather=(byte)(Variable.getInt(dat[2],Script.exp,Script.bInt));
		mapSize=Variable.getInt(dat[3],Script.exp,Script.bInt);
	}
	public static void initEnemyTeam(short[][] dat)
	{
		int len=dat.length;
		enemyTeam=new byte[len];
		for(int i=0;i<len;i++)
		{
			enemyTeam[i]=(byte)(Variable.getInt(dat[i][0],Script.exp,Script.bInt));
		}
	}
	static byte scrollSpeed=5;
	static int waitIndex;
	Event event;
	short pathIndex;
	public void init()
	{
		initRes();
		mapAimIndex=1700;
		mapCurIndex=0;
		waitIndex=0;
	}
	private void initRes()
	{		
		
	}
	public void moveMap()
	{
		if(mapCurIndex>=mapAimIndex)
			finish();
		else
			if(Event.waitTime<=0)
				mapCurIndex++;
	}
	public void sender(Event event,short pathIndex)
	{		
		this.event=event;
		this.pathIndex=pathIndex;
	}
	public void finish()
	{
		if(event!=null)
		{		
			event.setEnd(pathIndex);	
			event=null;
		}
	}

	public void run()
	{
		if(GCanvas.gameStatus!=GCanvas.ST_PLAY) return;	
		Script.runScript();
		moveMap();
	}
	
	public void draw()
	{
	}
}
