/*
 * Spawns the planes of one formation read from a QueueData, placing each entry at the base point
 * plus its own offset. The first overload builds only enemy types 1 to 4, forces their wait time
 * to 0 and appends them to the Vector it is given. The second also builds the player's plane for
 * type 0, keeps each entry's wait time and appends to the shared Plane.vecPlane. initRank finds
 * the rank table rows for a rank and spawns each row's queue with the second overload.
 */
import java.util.Vector;

/**
 * 飞机的队列
 *
 */
public class PlaneQueue {

	/**
	 * 添加敌机（等待时间为0）
	 * @param x
	 * @param y
	 * @param queueData
	 * @param plane
	 */
	public static void addQueuePlane(int x,int y,QueueData queueData, Vector plane) {
		// The QueueData arrays are read in parallel by index, and the count comes from the plane
		// id array, so every other array must be at least as long.
		for(int i=0;i<queueData.getQueuePlaneId().length;i++)
		{
			switch(queueData.getQueuePlaneType()[i]){
				case 1:
				case 2:
				case 3:
				case 4:
					Fly fly=new EnemyPlane(queueData.getQueuePlaneType()[i]);
					fly.initPlane(Data.getEnemyAllData(queueData.getQueuePlaneId()[i]));
					fly.setX(x + queueData.getQueueX()[i]);
					fly.setY(y + queueData.getQueueY()[i]);
					fly.setAIDataWaitTime((short)0);
					fly.setAIDataMoveX((short)x);
					fly.setAIDataMoveY((short)y);
					fly.setDeadID(queueData.getQueueDeadID()[i]);
					plane.addElement(fly);
					break;
			}
		}
		
	}
	/**
	 * 添加飞机
	 * @param x
	 * @param y
	 * @param queueData
	 */
	public static void addQueuePlane(int x,int y,QueueData queueData) {
		for (int i = 0; i < queueData.getQueuePlaneId().length; i++) {
			switch (queueData.getQueuePlaneType()[i]) {
			case 0:
				Fly fly = new RolePlane(queueData.getQueuePlaneType()[i]);
				fly.initPlane(Data.getRoleAllData(queueData.getQueuePlaneId()[i],Engine.roleChooseId));
				fly.setX(x + queueData.getQueueX()[i]);
				fly.setY(y + queueData.getQueueY()[i]);
				fly.setAIDataWaitTime(queueData.getQueueWaitTime()[i]);
				fly.setAIDataMoveX((short) x);
				fly.setAIDataMoveY((short) y);
				fly.setDeadID(queueData.getQueueDeadID()[i]);
				Plane.vecPlane.addElement(fly);
				break;
			case 1:
			case 2:
			case 3:
			case 4:
				fly = new EnemyPlane(queueData.getQueuePlaneType()[i]);
				fly.initPlane(Data.getEnemyAllData(queueData.getQueuePlaneId()[i]));
				fly.setX(x + queueData.getQueueX()[i]);
				fly.setY(y + queueData.getQueueY()[i]);
				fly.setAIDataWaitTime(queueData.getQueueWaitTime()[i]);
				fly.setAIDataMoveX((short) x);
				fly.setAIDataMoveY((short) y);
				fly.setDeadID(queueData.getQueueDeadID()[i]);
				Plane.vecPlane.addElement(fly);
				break;
			}
		}

	}
	/**
	 * 初始化等级的飞机
	 * @param rank：游戏中的等级
	 */
	public static void initRank(int rank){
		for(int i=0;i<Data.rankAllData.length;i++){
			if(rank == Data.rankAllData[i].getRankId()){
				addQueuePlane(Data.rankAllData[i].getRankPlaneX(),Data.rankAllData[i].getRankPlaneY(),Data.getQueueData(Data.rankAllData[i].getRankPlaneQueue()));
			}
		}
	}

}
