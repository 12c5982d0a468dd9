/*
 * Keeps one shared, static list of running visual effects, where each entry is an int array read
 * through the EFT_ slot constants. The addEffect overloads and addEffectNum append entries.
 * drawEffect is meant to be called once per frame: it counts down delays, draws the current frame,
 * advances the animation and removes entries that have finished. findEff, setEffXY and removeEff
 * look up, move or delete entries by type or by delete flag. Score-number entries use type -99 and
 * a shorter array of only seven slots, so every code path that handles them reads slots below 7.
 */
import java.util.Vector;

public final class Effect {

	/**
	 * These are slot indexes into each effect array. In a -99 score entry, slots 4, 5 and 6
	 * instead hold the number and its two image values, in the order addEffectNum writes them.
	 */
	public static final byte EFT_X = 0;
	public static final byte EFT_Y = 1;
	public static final byte EFT_INDEX = 2;
	public static final byte EFT_TYPE = 3;
	public static final byte EFT_TRANS = 4;
	public static final byte EFT_LEVEL = 5;
	public static final byte EFT_FRAME = 6;	
	public static final byte EFT_COUNT = 7;
	public static final byte EFT_DELFLAG = 8;

	public static final byte EFT_DELAY = 9;

	public static final byte EFT_TIME = 10;
	public static final byte EFT_ISROLE = 11;
	
	/**
	 * A count of -1 restarts the animation forever. Otherwise each finished pass decrements the
	 * count, and the entry is removed when the count reaches 0. Example: the default count of 1
	 * plays the animation once, and a count of 3 plays it three times. After a removal, the
	 * returned index is one lower so that the caller's i++ lands on the entry that moved into this
	 * slot.
	 */
	private static int endCycle(int temp[], int i) {	
		if (temp[Effect.EFT_COUNT] == -1) {
			temp[Effect.EFT_INDEX] = 0;
		} else if (--temp[Effect.EFT_COUNT] == 0) {
			Effect.EffectV.removeElementAt(i);
			i--;
		} else {
			temp[Effect.EFT_INDEX] = 0;
		}
		return i;
	}
		
	public static Vector EffectV = new Vector();
	
	public static Vector EffectGroupV = new Vector();
	
	static short imgID=0;
	public static void drawEffect() {
		for (int i = 0; i < Effect.EffectV.size(); i++) {
			int temp[] = (int[]) Effect.EffectV.elementAt(i);
			if (temp[Effect.EFT_TYPE] == -99)
			{ // -99表示是加减分
				// For the first two ticks (index 0 and 1), the number is drawn with the third
				// image value unless that value is -1. After that it uses the second image value
				// and rises 2 pixels each tick.
				if (temp[Effect.EFT_INDEX] <= 1 && temp[Effect.EFT_FRAME] != -1)
				{					
					Tools.addNum(temp[Effect.EFT_TRANS], 4, 
							temp[Effect.EFT_FRAME], temp[Effect.EFT_X],
							temp[Effect.EFT_Y], 10, 1, (byte) 4,
							100); // 画加分
				} else {				
					Tools.addNum(temp[Effect.EFT_TRANS], 4, 
							temp[Effect.EFT_LEVEL], temp[Effect.EFT_X],
							temp[Effect.EFT_Y], 10, 1, (byte) 4,
							100); // 画加分
					temp[Effect.EFT_Y] -= 2;
				}
				// Removed after about 11 ticks; i steps back so the entry that follows is not
				// skipped.
				if (temp[Effect.EFT_INDEX]++ > 9) {
					Effect.EffectV.removeElementAt(i--);
				}
			} else if (temp[Effect.EFT_DELAY] > 0){
				temp[Effect.EFT_DELAY]--;
			} else {
				
				
				short id=(short) temp[Effect.EFT_TYPE];
				byte effectMotionData[][]=null;
				
					// Each row of this table is one animation frame. Column 0 gives the clip
					// index, column 1 the transform, column 2 the duration in ticks, and columns 3
					// to 5 the x offset, the mirrored x offset and the y offset, which are negated
					// before use.
					effectMotionData = Data.effectMotionData[id][0];
					
				
				// With time greater than the frame count, the effect stays invisible after its
				// last frame until the index reaches time. Example: 5 frames and time 8 give three
				// blank ticks (index 5, 6 and 7) before endCycle runs.
				if(temp[Effect.EFT_INDEX] >= effectMotionData.length)
				{
					if(++temp[Effect.EFT_INDEX] >= temp[Effect.EFT_TIME])
						i=endCycle(temp,i);
				}
				else {	
				imgID = id;

				
				
				// If the image is missing for any type except 16, the entry is dropped and i steps
				// back. Type 16 is always drawn from image set 5, picture 80.
				if(id!=16&&Tools.getImage(1, imgID)==null)Effect.EffectV.removeElementAt(i--);
				else {
								
				int drawLevel=temp[Effect.EFT_LEVEL];
				
				int curIndex = Tools
						.getMotionValue(
								effectMotionData[temp[Effect.EFT_INDEX]],
								0);
				int tmpTrans = Tools
						.getMotionValue(
								effectMotionData[temp[Effect.EFT_INDEX]],
								1);
			
				// When the entry is mirrored (slot value 1), bit 0 of the frame's own transform is
				// flipped.
				byte trans = (byte) ((temp[Effect.EFT_TRANS] == 1) ? (tmpTrans^1)
						: tmpTrans);
				
				int adx = Tools
				.getMotionValue(
						effectMotionData[temp[Effect.EFT_INDEX]],
						3)*-1;
				int adxDGX = Tools
				.getMotionValue(
						effectMotionData[temp[Effect.EFT_INDEX]],
						4)*-1;
				int ady = Tools
				.getMotionValue(
						effectMotionData[temp[Effect.EFT_INDEX]],
						5)*-1;


				
				// Type 32 ignores the motion offsets and instead takes columns 3 to 5 of the table
				// row for the current frame index.
				if(temp[Effect.EFT_TYPE]==32)
				{
					short  type32Offsets[][]={
							{0,0,1,-235,-235+483,-335+645,-335},					
							{0,0,1,-207,-207+427,-328+631,-328},		
							{0,0,1,-165,-165+343,-312+599,-312},
							{0,0,1,-118,-118+249,-284+543,-284},					
							{0,0,1,-71,-71+155,-241+457,-241},		
							{0,0,1,-32,-32+77,-186+347,-186},
							{0,0,1,-7,-7+27,-121+217,-121},
							{0,0,2,6,6+1,-17+9,-17},	//7			  
					};
					
			    	adx = type32Offsets[temp[Effect.EFT_INDEX]][3]*-1;
			    	adxDGX = type32Offsets[temp[Effect.EFT_INDEX]][4]*-1;
			    	ady = type32Offsets[temp[Effect.EFT_INDEX]][5]*-1;
				}
				// Three drawing paths are possible. With no clip data, the whole image is drawn.
				// With clip data but no frame data, the clip for curIndex is drawn. With both,
				// addFrame is used. When the role flag is nonzero, the effect follows the current
				// role's position instead of its stored x and y.
				if(Data.effectClipData[id]==null)
				{					
					Tools.addImage(1, imgID, (temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_X]:Engine.gameRole[Engine.gameRoleIndex].getX())
							+ ((temp[Effect.EFT_TRANS] == 0) ? (adx)
							: (adxDGX)),
							(temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_Y]:Engine.gameRole[Engine.gameRoleIndex].getY()) + ady, (byte) 2, trans, drawLevel);
				}
				else {
				
				if(Data.effectFrameData[id]==null){
				Tools.addImage(id==16?5:1, id==16?80:imgID, 
						(temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_X]:Engine.gameRole[Engine.gameRoleIndex].getX())
						+ ((temp[Effect.EFT_TRANS] == 0) ? (adx)
						: (adxDGX)),
						(temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_Y]:Engine.gameRole[Engine.gameRoleIndex].getY()) + ady,Data.effectClipData[id][curIndex], (byte) 2, trans, drawLevel);}
				else {
                    Tools.addFrame(id==16?5:1, id==16?80:imgID, Data.effectFrameData[id], 
                    		Data.effectClipData[id],
                    		(temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_X]:Engine.gameRole[Engine.gameRoleIndex].getX())
    						+ ((temp[Effect.EFT_TRANS] == 0) ? (adx)
    						: (adxDGX)),
    				(temp[Effect.EFT_ISROLE]==0?temp[Effect.EFT_Y]:Engine.gameRole[Engine.gameRoleIndex].getY()) + ady,  
                         curIndex, trans != 0, (byte) 2, drawLevel);
				}
				}
				// The frame slot is a countdown. It is reloaded from column 2 when it is 0 or less
				// (it starts at 0), and the index moves on when the countdown reaches 0. Example:
				// a column 2 value of 3 shows that frame for three ticks. When time is 0 (the
				// default), the effect ends right after its last frame.
				if (temp[Effect.EFT_FRAME] <= 0)
					temp[Effect.EFT_FRAME] = Tools
							.getMotionValue(
									effectMotionData[temp[Effect.EFT_INDEX]],
									2);
				if (--temp[Effect.EFT_FRAME] <= 0) {
					if (++temp[Effect.EFT_INDEX] >= Math.max(temp[Effect.EFT_TIME],effectMotionData.length))
							i=endCycle(temp, i);
				}
			}
			}
		}
	}
	}

	/**
	 * Defaults: the effect plays once, has delete flag -1, no delay, time 0, and stays at a fixed
	 * position.
	 */
	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel) {
		addEffect(x, y, type, isMirror, drawLevel, 1, -1, 0,0,0);
	}

	public static void addEffectNum(int x, int y, int num, int numImg,
			int numImg2) {
		Effect.EffectV.addElement(new int[] { x, y, 0, -99, num, numImg,
				numImg2 });
	}

	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel,int isRole) {
		addEffect(x, y, type, isMirror, drawLevel, 1, -1, 0,0,isRole);
	}
	
	public static void addEffect(int x, int y, int type, int isMirror,
			int drawLevel, int count, int delFlag, int delay,int time,int isRole) {
		Effect.EffectV.addElement(new int[] { x, y, 0, type, isMirror,
				drawLevel, 0, count, delFlag, delay, time,isRole });
	}

	/**
	 * Searches from the end, so it returns the index of the most recently added effect of this
	 * type, or -1 if there is none.
	 */
	public static int findEff(int type) {
		for (int i = Effect.EffectV.size() - 1; i >= 0; i--) {
			int temp[] = (int[]) EffectV.elementAt(i);
			if (temp[Effect.EFT_TYPE] == type) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves every effect of this type. Passing -1 leaves that coordinate unchanged, so -1 itself
	 * can never be set as a position.
	 */
	public static void setEffXY(int type, int x, int y) {
		for (int i = Effect.EffectV.size() - 1; i >= 0; i--) {
			int temp[] = (int[]) EffectV.elementAt(i);
			if (temp[Effect.EFT_TYPE] == type) {
				if (x != -1) {
					temp[Effect.EFT_X] = x;
				}
				if (y != -1) {
					temp[Effect.EFT_Y] = y;
				}
			}
		}
	}

	/**
	 * Iterates backwards so removing an entry does not shift entries not yet checked. Default
	 * effects carry flag -1 and are all cleared by removeEff(-1). Score numbers carry no flag and
	 * are left to end by themselves.
	 */
	public static void removeEff(int flag) {
		for (int i = Effect.EffectV.size() - 1; i >= 0; i--) {
			int temp[] = (int[]) EffectV.elementAt(i);
			// The type test comes first so that the && stops before reading slot 8, which a
			// seven-slot score entry does not have.
			if (temp[Effect.EFT_TYPE] != -99 && temp[Effect.EFT_DELFLAG] == flag) {
				Effect.EffectV.removeElementAt(i);
			}
		}
	}
}
