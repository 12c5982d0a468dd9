/*
 * Interprets an event script: init turns flat command lines into a tree of block Vectors, and each
 * run call checks the start condition, then executes the tree through runOrder and parseOrder.
 * Each stored line carries its state and an index into path, whose string names the route from the
 * root. That index lets setEnd end a line and advance the blocks holding it from anywhere. Most
 * commands end at once, while some hand their path index to a sender and stay in progress until it
 * is ended later; the static blood and move tests, polled after each run, end their waiting lines
 * through finishHp and finish. Call init and endInit before run.
 */
import java.util.Vector;

public class Event {
	
	final static byte up = 0;
	final static byte right = 1;
	final static byte down = 2;
	final static byte left = 3;
	final static byte add = 9;
	final static byte reduce = 10;
	
	/**
	 * Structure markers: parseOrderGroup pairs IF/ENDIF, LOOP/ENDLOOP, LEFT/RIGHT and SYNC/ENDSYNC
	 * into nested blocks, while ELSE stays a plain line inside an IF block that runOrder jumps
	 * over.
	 */
	final static short L_IF = 0xff;
	final static short L_ENDIF = 0xfe;
	final static short L_LOOP = 0xfd;
	final static short L_ENDLOOP = 0xfc;
	final static short L_LEFT = 0xfb;
	final static short L_RIGHT = 0xfa;
	final static short L_SYNC = 0xf9;
	final static short L_ENDSYNC = 0xf8;
	final static short L_ELSE = 0xf7;		
	
	/**
	 * Command codes compared against order[2] in parseOrder; a code with no case there, such as
	 * e_mask, e_weather, e_setBGM or s_over, still has its line ended at once with no other
	 * effect.
	 */
	final static short e_camera = 1;
	final static short e_addEff = 2;
	final static short e_removeEff = 3;
	final static short e_addSEff = 4;
	final static short e_showLayer = 5;
	final static short e_mask = 6;
	final static short e_flash = 7;
	final static short e_shake = 8;
	final static short e_weather = 9;
	final static short e_setBGM = 10;
	
	final static short s_complete = 0x20;
	final static short s_text = 0x21;
	final static short s_ctrl = 0x22;
	final static short s_set = 0x23;
	final static short s_wait = 0x24;
	final static short s_choose = 0x25;
	final static short s_over = 0x26;
	final static short s_random = 0x27;
	final static short s_aside = 0x28;
	final static short s_payPoint = 0x29;
	final static short s_reset = 0x2A;
	final static short s_textArea = 0x2B;
	final static short s_info = 0x2C;
	
	final static short f_initTeam = 0x30;
	final static short f_mapIndex = 0x31;
	final static short f_setRole = 0x32;	
	final static short f_setWorn = 0x33;
	final static short f_setRank = 0x34;
	final static short f_setMapSpeed = 0x35;
	final static short f_bossDead = 0x36;
	final static short f_setPingjia = 0x37;
	final static short f_isPlane = 0x38;
	final static short f_isStop = 0x39;
	
	final static short f_imgIn = 0x40;
	final static short f_isStart = 0x41;
	final static short f_startLiWu = 0x42;
	final static short f_startSon = 0x43;
	final static short f_keyShap = 0x44;
	final static short f_changeMusic = 0x45;
	final static short f_getFireLev = 0x46;
	final static short f_setTimeP = 0x47;
	final static short f_setVecWH = 0x48;
	final static short f_setVecMove = 0x49;
	
	final static short f_setVecState = 0x50;
	final static short f_testBlood = 0x51;
	final static short f_setBlood = 0x52;
	byte dataType;			//数据类型：0 为本地变量
	final static byte DT_LOCAL = 0;
	final static byte DT_GLOBAL = 1;
	
	/**
	 * Line states, kept in order[0] of each line and, as a decimal string, in element 1 of each
	 * block Vector.
	 */
	final static byte ORDER_READY = 0;
	final static byte ORDER_GO = 1;
	final static byte ORDER_END = 2;
	
	/**
	 * Returns the code unchanged, so the parser and runner compare it directly with the L_ and
	 * command constants.
	 */
	int getOrder(short order) {
		return order;
	}
	
	/**
	 * Keeps only the low 8 bits; for example 0x1234 gives 0x34, which is 52.
	 */
	int getOrderLen(short order) {
		return (order & 255);
	}
 
	/**
	 * Picks Script's local or global table by dataType; any other dataType yields null, which is
	 * then passed on to Variable.
	 */
	String[] getExp() {
		switch(dataType) {
		case DT_LOCAL:	return Script.exp;
		case DT_GLOBAL:	return Script.gExp;
		default:	return null;
		}
	}
	
	int[] getBInt() {
		switch(dataType) {
		case DT_LOCAL:	return Script.bInt;
		case DT_GLOBAL:	return Script.gBInt;
		default:	return null;
		}
	}
	
	short[][] getArray() {
		switch(dataType) {
		case DT_LOCAL:	return Script.array;
		case DT_GLOBAL:	return Script.gArray;
		default:	return null;
		}
	}

	/**
	 * These getters resolve an argument word through Variable against the storage that dataType
	 * selects; parseOrder reads every argument this way, never as the raw short.
	 */
	int getInt(short param) {
		return Variable.getInt(param, getExp(), getBInt());
	}
	boolean getBool(short param) {
		return Variable.getBool(param, getExp());
	}
	String getString(short param) {
		return Variable.getString(param, getExp());
	}
	short[] getArray(short param) {
		return Variable.getArray(param, getArray());
	}
	
	/** 路径 */
	Vector path = new Vector();
	/** 同步 */
	final static int BLOCK_SYNC = 0;
	/** 分块 */
	final static int BLOCK_STEP = 1;
	/** 事件Vector */
	private Vector vRoot = new Vector();
	/** 事件类型名 */
	public String typeName;
	
	/**
	 * Index into Variable.scriptVar that holds this event's completion result; a negative value
	 * means no slot, so run never skips the event for a result and always resets it after it
	 * finishes.
	 */
	public int sVar;			//script用
	/**
	 * Set by s_wait and shared by every Event; it is not read in this class.
	 */
	static int waitTime;
	/**
	 * Raw property words read by endInit at indices 1 to 3; they must be assigned before endInit,
	 * which then drops them.
	 */
	short[] prop;
	
	
	
	/**
	 * Builds the block tree from the script lines as one BLOCK_STEP root, then replaces the shared
	 * static blood arrays and move fields with their idle -1 values, which affects every event,
	 * not only this one.
	 */
	public void init(short[][] contents) {
		vRoot = parseOrderGroup(contents, 0, contents.length, "", BLOCK_STEP);
		
		isTestHp = false;
		testHpPlaneId = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		testHpMin = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		testHpState = new int[] { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
		testMoveFlag = -1;
		testMoveTicks = -1;
		testMoveDx = -1;
		testMoveDy = -1;
	}
	/**
	 * Reads the result slot index, the start condition text and isKeyAlive from prop[1], prop[2]
	 * and prop[3], then releases prop.
	 */
	public void endInit() {
		sVar = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);
		
		prop = null;
	}
	/** event运行逻辑 */
	boolean isOver = false;
	public final static int OCCUR_ERROR = -1;
	public final static int OCCUR_EXPRESSION = 0;
	private int occurType;
	private String expression;
	
	

	/**
	 * True from the call where the start condition holds until the root ends or s_complete runs;
	 * while it is true the condition is not checked again.
	 */
	boolean eventIsAlive;
	
	
	public void run() {
		// A nonzero completion result keeps this event stopped until s_reset clears its slot.
		if(sVar >= 0 && Variable.scriptVar[sVar] != 0) return;
		
		if(!eventIsAlive) {
			checkEventCondition();
		}
		if(eventIsAlive) {
			runOrder(vRoot);
			// Element 1 of the root holds its state; isOver lets s_complete stop the event even
			// with lines left.
			if(isOver || Variable.getIntValue((String)vRoot.elementAt(1)) == ORDER_END) {
				// The tree is reset only when no nonzero result was recorded, so an event that
				// completed with a result stays in its ended state.
				if(sVar < 0 || Variable.scriptVar[sVar] == 0)
					initVector(vRoot);
				eventIsAlive = false;
				isOver = false;
			}
		}
		
		// The shared tests are polled on every call, whether or not this event is alive.
		testBlood();
		testMove();
	}

	/**
	 * Drops everything up to the first space, then splits the rest on commas: for "when
	 * expression,X" the type is "expression" and the expression is X. Text without a space is used
	 * whole, since indexOf returns -1. Any other type sets OCCUR_ERROR, which checkEventCondition
	 * ignores, so run never starts the event.
	 */
	private void setCondition(String conditionText) {
		String condition = conditionText.substring(conditionText.indexOf(' ') + 1, 
				conditionText.length());
		String[] param = Variable.splitString(condition, ",");
		String type = param[0];
		if(type.equals("expression")) {
			occurType = OCCUR_EXPRESSION;
			expression = param[1];
		}
		else {
			occurType = OCCUR_ERROR;
		}
	}
		
	/** 可否发生 */
	boolean inEventArea = true;
	/** 可否终止 */
	public boolean isKeyAlive;

	/**
	 * Their values 3 to 11 match where parseOrder reads arguments, after the state, path index and
	 * command words.
	 */
	final static short p_0 = 3;		
	final static short p_1 = 4;			
	final static short p_2 = 5;			
	final static short p_3 = 6;			
	final static short p_4 = 7;		
	final static short p_5 = 8;		  
	final static short p_6 = 9;		
	final static short p_7 = 10;	  
	final static short p_8 = 11;		
	
	/**
	 * Only OCCUR_EXPRESSION can make the event alive; the expression is evaluated again on each
	 * call until it holds.
	 */
	private void checkEventCondition() {
		switch(occurType) {
		case OCCUR_EXPRESSION:
			if(Variable.conditionIsTrue(expression)) {
				eventIsAlive = true;
			}
			break;
		}
	}
	/** 生成路径号 */
	short setPath(String orderPath) {
		// Returns the new entry's index, which addElement stores in order[1] so setEnd can later
		// find the line from the root; equal strings are kept as separate entries.
		path.addElement(orderPath);
		return (short)(path.size() - 1);
	}
	/** 添加指令 */
	private void addElement(Vector v, short state, String path, short[] values) {
		// For a source line {c, a, b} the stored array is {state, pathIndex, c, a, b}, so the
		// command sits at [2] and the first argument at [3].
		short[] temp = new short[values.length + 2];
		temp[0] = state;
		temp[1] = setPath(path);
		System.arraycopy(values, 0, temp, 2, values.length);
		v.addElement(temp);
	}
	/** 
	 * 格式化指令
	 * @param orders 指令内容
	 * @param parentName 上一级块的名字
	 * @param type 块的类型
	 * */
	private Vector parseOrderGroup(short[][] orders, int start, int end, 
			String parentName, int type) {
		// Each block holds its type, state and current line as strings at 0 to 2 and its children
		// from index 3. count starts at 3 and rises once per child, so each path number equals the
		// child's index: an IF block at root index 5 is named "|5", its reentered IF line "|5|3"
		// and its first body line "|5|4". For a nested block the opening line orders[start-1]
		// becomes child 3 and the range ends just after the closer, so that marker is the last
		// child.
		int count = 3;
		Vector v = new Vector();
		//0 类型
		v.addElement("" + type);
		//1 状态 0 就绪 1 执行 2 终止
		v.addElement("0");
		//2 当前行
		v.addElement("3");
		
		//重入
		if(start > 0) addElement(v, ORDER_READY, parentName + "|" + (count++), orders[start - 1]);
		
		/** 处理指令类容 */
		for(int i = start;i < end;i++) {
			
			String name = parentName + "|" + (count++);
			int command = getOrder(orders[i][0]);
			int endIndex;
			
			switch(command) {
			case L_IF:
				// The nested range runs from the line after the opener through the matching
				// closer, and i jumps to the closer so those lines are not parsed again at this
				// level.
				endIndex = getEndIndex(orders, i, L_IF, L_ENDIF);
				v.addElement(parseOrderGroup(orders, i + 1, 
						endIndex + 1, name, BLOCK_STEP));
				i = endIndex;
				break;
			case L_LOOP:
				endIndex = getEndIndex(orders, i, L_LOOP, L_ENDLOOP);
				v.addElement(parseOrderGroup(orders, i + 1, 
						endIndex + 1, name, BLOCK_STEP));
				i = endIndex;
				break;
			case L_LEFT:	//左括号
				endIndex = getEndIndex(orders, i, L_LEFT, L_RIGHT);
				v.addElement(parseOrderGroup(orders, i + 1, 
						endIndex + 1, name, BLOCK_STEP));
				i = endIndex;
				break;
			case L_SYNC:
				// SYNC blocks get BLOCK_SYNC, so runOrder drives all their body children on each
				// call instead of one at a time.
				endIndex = getEndIndex(orders, i, L_SYNC, L_ENDSYNC);
				v.addElement(parseOrderGroup(orders, i + 1, 
						endIndex + 1, name, BLOCK_SYNC));
				i = endIndex;
				break;
			default://普通 OP 都生成--------------
				// Every other line, ELSE and unmatched closers included, becomes a plain child.
				addElement(v, ORDER_READY, name, orders[i]);
				break;
			}
		}
		
		
		return v;
	}

	
	
	/**
	 * Looks only at this block's direct children, so an ELSE inside a nested block is never found
	 * here; the first match wins.
	 */
	private int getElseIndex(Vector v) {
		for(int i = 3;i < v.size();i++) {
			Object obj = v.elementAt(i);
			if(!(obj instanceof Vector)) {
				short[] order = (short[])obj;
				int command = getCommand(order);
				if(command == L_ELSE) {
					return i;
				}
			}
		}
		return -1;
	}
	/** 获得终点 */
	private int getEndIndex(short[][] orders, int cLine, short begin, short end) {
		// The opening line itself raises level to 1, so an end marker is matched only after the
		// nested pairs of the same kind have closed. If there is no match, the result is the
		// opening line itself, and the parser then builds an empty range and goes on after it.
		int level = 0;	//层数
		for(int i = cLine;i < orders.length;i++) {
			int command = getOrder(orders[i][0]);
			if(command == begin) level++;
			else if(command == end) {
				if(--level == 0) {
					return i;
				}
			}
		}
		return cLine;
	}
	/** 查找并设置子块和自已的状态都为终止,设置当前行 */ 
	public void setEnd(int pathIndex) {
		// Walks from vRoot along the named path, ending the target line and advancing or ending
		// each block on the way.
		String orderPath = (String)path.elementAt(pathIndex);
		//先按path取得OP
		getOrderEnd(vRoot, orderPath);
	}
	/** 交错递归 */
	private short getOrderEnd(Vector vector, String orderPath) {
		//空块立即终止
		int len = vector.size();
		if(len <= 0) return Event.ORDER_END;
		//切割下一层
		int end = orderPath.indexOf('|', 1);
		// For "|5|4" end is 2, giving curLine 5 here and passing "|4" down; in the last segment
		// there is no further '|', so the segment runs to the end of the string.
		if(end == -1) end = orderPath.length();
		//初始化当前行
		int type = Variable.getIntValue((String)vector.elementAt(0));
		int curLine = Variable.getIntValue(orderPath.substring(1, end));
		
		Object obj;
		switch(type) {
		case BLOCK_STEP:
			obj = vector.elementAt(curLine);
			if(obj instanceof Vector) {
				Vector subBlock = (Vector)obj;
				String subName = orderPath.substring(end, orderPath.length());
				short state = getOrderEnd(subBlock, subName);
				//判断子块状态如果未为终止则 返回
				if(state == Event.ORDER_END) {
					
					// The current line moves one past the finished child; if that child is the
					// last element this block ends too, and returning END makes the parent advance
					// in turn.
					String sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					
					if(curLine == vector.size() - 1) {
						vector.setElementAt("" + Event.ORDER_END, 1);
						return Event.ORDER_END;
					}
					return Event.ORDER_READY;
					
				}
				return Event.ORDER_READY;
			}
			else {
				// A plain line is marked ended and the block moves to its next line, which
				// runOrder runs on a later call.
				String sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
				vector.setElementAt(sCurLine, 2);
				short[] order = (short[])vector.elementAt(curLine);
				order[0] = Event.ORDER_END;
			}
			
			if(curLine == vector.size() - 1) {	//跳出终止
				vector.setElementAt("" + Event.ORDER_END, 1);
				return Event.ORDER_END;
			}			
			return Event.ORDER_READY;
		case BLOCK_SYNC:
			short result = Event.ORDER_END;
			// Children 4 to size-2 form the parallel body; index 3 holds the SYNC line and the
			// last index the ENDSYNC line, and both are skipped. The block ends only when every
			// body child has ended.
			for(int i = 4;i < vector.size() - 1;i++) {
				obj = vector.elementAt(i);
				if(obj instanceof Vector) {
					Vector subBlock = (Vector)obj;
					// Only the child on the path is ended or descended into; the others are just
					// read.
					if(i == curLine) {
						String subName = orderPath.substring(end, orderPath.length());
						int state = getOrderEnd(subBlock, subName);
						//子集如果有未终止则等待并返回
						if(state != Event.ORDER_END) result = Event.ORDER_READY;
					}
					else {
						int state = Variable.getIntValue((String)subBlock.elementAt(1));
						if(state != Event.ORDER_END) result = Event.ORDER_READY;
					}
				}
				else {
					short[] order = (short[])obj;
					if(i == curLine) order[0] = Event.ORDER_END;
					if(order[0] != Event.ORDER_END) result = Event.ORDER_READY;
				}
			}
			vector.setElementAt("" + result, 1);
			return result;
			default: 
		}
			
		return Event.ORDER_END;
	}
	
	/** 只能运行１级,管理子级运行*/
	private void runOrder(Vector vector) {
		// Empty or ended blocks are skipped, so a finished block does nothing until initVector
		// resets it.
		if(vector.size() <= 0) return;
		if(Variable.getIntValue((String)vector.elementAt(1)) == Event.ORDER_END) return;
		
		Object obj;
		int type = Variable.getIntValue((String)vector.elementAt(0));
		
		switch(type) {
		case BLOCK_SYNC:
			String sCurLine;
			
			// Every body line goes to parseOrder on each call; lines not in ORDER_READY return at
			// once, so each runs once and waiting lines do not hold back the others.
			for(int i = 4;i < vector.size() - 1;i++) {
				obj = vector.elementAt(i);
				if(obj instanceof Vector) {
					runOrder((Vector)obj);
				}
				else{
					parseOrder((short[])obj);
				}
			}
			break;
		case BLOCK_STEP:
			
			// A STEP block runs only the child at its current line; the line moves on when setEnd
			// ends that child, either right after parseOrder or later through a sender.
			int curLine = Variable.getIntValue((String)vector.elementAt(2));
			
			obj = vector.elementAt(curLine);
			if(obj instanceof Vector) {
				runOrder((Vector)obj);
			}
			else {
				short[] order = (short[])obj;
				
				int command  = getCommand(order);
				boolean isTrue;
				
				switch(command) {
				// Closing bracket: ending it through its path ends this block, since it is the
				// last child.
				case Event.L_RIGHT:
					sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					setEnd(order[1]);
					break;
				case L_LOOP:
					isTrue = getBool(order[3]);
					if(isTrue) {
						initVector(vector);
						curLine++;
						vector.setElementAt("" + curLine, 2);
						runOrder(vector);
					}
					else {
						curLine = vector.size() - 1;
						vector.setElementAt("" + curLine, 2);
						obj = vector.elementAt(curLine);
						
						setEnd(((short[])obj)[1]);
					
					}
					break;
				case L_ENDLOOP:
					curLine = 3;
					vector.setElementAt("" + curLine, 2);
					runOrder(vector);
					break;
				case L_LEFT:
					// The opening bracket at child 3 only steps to the body and runs it in the
					// same call.
					sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				case L_SYNC:
					sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					runOrder(vector);
					break;
				case L_ENDSYNC:
					sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					setEnd(((short[])obj)[1]);//先设置自身终止
					break;
				case L_IF:
					isTrue = getBool(order[3]);
					sCurLine = "";
					if(isTrue) {//如果为真 +1
						curLine++;
					}
					else {//不为真为
						int elseIndex = getElseIndex(vector);
						if(elseIndex == -1) {//没有ELSE 找终点
							
							curLine = vector.size() - 1;
							sCurLine = "" + curLine;
							vector.setElementAt(sCurLine, 2);
							
							obj = vector.elementAt(curLine);
							
							setEnd(((short[])obj)[1]);
							
							return;
						}
						else {//找到ELSE 转后
							curLine = elseIndex + 1;
						}
					}
					vector.setElementAt("" + curLine, 2);
					runOrder(vector);
					break;
				case L_ELSE:
					// Reaching ELSE means the true branch has finished, so the block skips to
					// ENDIF and ends.
					curLine = vector.size() - 1;
					vector.setElementAt("" + curLine, 2);
					obj = vector.elementAt(curLine);
					setEnd(((short[])obj)[1]);
					
					break;
				case L_ENDIF:
					sCurLine = "" + (Variable.getIntValue((String)vector.elementAt(2)) + 1);
					vector.setElementAt(sCurLine, 2);
					setEnd(((short[])obj)[1]);
					break;
				default:
					parseOrder((short[])obj);
					break;
				}
			}
			break;
		}
	}


	/** 初始化所有状态 */
	private void initVector(Vector v) {
		// Sets each block's state to ORDER_READY and its current line to 3, recursively, and every
		// line's state to ORDER_READY; types and path indices stay, so paths used by setEnd remain
		// valid.
		for(int i = 0; i < v.size();i++) {
			Object obj = v.elementAt(i);
			switch(i) {
			case 0://类型
				break;
			case 1://状态
				v.setElementAt("" + Event.ORDER_READY, 1);
				break;
			case 2://当前行
				v.setElementAt("3", 2);
				break;
			default:
				if(obj instanceof Vector) {
					initVector((Vector)obj);
				}
				else {
					short[] order = (short[])obj;
					order[0] = Event.ORDER_READY;
				}
				break;
			}
		}
	}
	
	/**
	 * Ticks already applied by testMove; it goes back to 0 only when a move finishes.
	 */
	static short vecMoveIndex = 0;
	/** 解释一条指令 */
	private void parseOrder(short[] order) {
		// Only a ready line runs; marking it ORDER_GO first means a line left waiting by an early
		// return is not run again on later calls.
		if(order[0] != Event.ORDER_READY) return;
		
		order[0] = Event.ORDER_GO;
		
		int command  = getCommand(order);
		switch(command) {
		case Event.e_camera: {//镜头移动
			short[] dest = getArray(order[3]);
			// Returns before setEnd, leaving the line in ORDER_GO with its path index handed to
			// Engine.map, so the block waits here until that path is ended elsewhere.
			Map.isMoveScreen = true;
			Engine.map.sender(this, order[1]);
			return;
		}
		case Event.e_addEff: {//播放动画	
			int id = getInt(order[3]);
			int x = getInt(order[4]);
			int y = getInt(order[5]);
			
			int isMirror = getInt(order[6]) == 0 ? 0 : 1;
			
			int actID = getInt(order[7]);
			
			int hitDelay = getInt(order[8]);
			
			int layer = getInt(order[9]);
			int eID= getInt(order[10]);
			
			// Layer 0 gives 1000+y, 1 gives 6000, 2 gives 0, any other keeps y+1016; for y = 200,
			// layer 0 gives 1200 and layer 3 gives 1216.
			int depth = y + 1000 + 16;
			
			switch(layer) {
			case 0: depth = 1000 + y; break;
			case 1: depth = 6000; break;
			case 2: depth = 0;break;
			}
			Effect.addEffect(x, y, id, isMirror, depth, actID, eID, 0, 
					hitDelay, 0);
			break;
		}
		case Event.e_removeEff: {//删除动画
			int eID = getInt(order[3]);
			Effect.removeEff(eID);		
			break;
		}
		case Event.e_addSEff: {//添加静画 
			//语法糖 = EVENT.ADD_EFF
			int id = getInt(order[3]);
			
			// order[4] is not read; arguments continue at order[5], and unlike e_addEff, layer 0
			// keeps the default y+1016.
			int x = getInt(order[5]);
			int y = getInt(order[6]);
			
			int isMirror = getInt(order[7]) == 0 ? 0 : 1;
			
			int actID = getInt(order[8]);
			
			int hitDelay = getInt(order[9]);
			
			int layer = getInt(order[10]);
			int eID= getInt(order[11]);
			
			int depth = y + 1000 + 16;
			switch(layer) {
			case 1: depth = 6000; break;
			case 2: depth = 0;break;
			}
			
			Effect.addEffect(x, y, id, isMirror, depth, actID, eID, 0, 
					hitDelay, 0);
			break;
		}
		case Event.e_showLayer:	//显示分层
			short[] array = getArray(order[3]);
			
			// All layers are cleared first, then each listed value that is a valid layer index
			// turns its layer on; for {0, 2} and four layers the result is on, off, on, off. A
			// null array leaves every layer off.
			for(int i = 0; i < Engine.layer.length;i++) Engine.layer[i] = false;
			
			if(array != null) {
				for(int i = 0;i < array.length;i++) {
					for(int j = 0;j < Engine.layer.length;j++) {
						if(array[i] == j) {
							Engine.layer[j] = true;
							break;
						}
					}
				}
			}
			break;
		case Event.s_ctrl:
			Script.isUserCtrl = getBool(order[3]);
			break;
			case Event.e_flash: {
				
				int time = getInt(order[3]);
				int colorIndex = getInt(order[4]);
				Engine.setScreenFlash(time, colorIndex);
				
				break;
			}
		case Event.e_shake:
			Engine.shakeTime = getInt(order[3]);
			break;
		case Event.s_aside: {
			String[] info = Variable.splitString(getString(order[3]), "/");
			GCanvas.setInfo(info);
			break;
		}
		case Event.s_text: {
			int iconID = getInt(order[3]);
			int derection = getInt(order[4]);
			// Icon 0 forces direction 1.
			if(iconID == 0) derection = 1;
			int faceID = getInt(order[5]);
			String heroName = getString(order[6]);
			String contents = getString(order[7]);
			
			GCanvas.initTalk((byte)iconID,(byte)derection,faceID,heroName,contents);
			
			break;
		}	
			
		case Event.s_complete:
			int result = getInt(order[3]);
			
			// The result is cast to byte; a nonzero value makes run skip this event on later calls
			// until s_reset, and isOver ends the current pass.
			if(sVar >= 0) Variable.scriptVar[sVar] = (byte)result; 
			
			isOver = true;
			break;
			
		case Event.s_choose: {
			boolean canUseRS = getBool(order[3]);
			String title = getString(order[4]);
			String[] contents = Variable.splitString(getString(order[5]), ",");
			
			GCanvas.initChoose(title, contents,canUseRS);
			break;
		}
		case Event.s_wait: 
			waitTime = getInt(order[3]);
				break;
		case Event.s_set: {
			//id
			String id = getString(order[3]);
			//data
			String data = getString(order[4]);
			
			Variable.set(id, data);
			break;
		}
		case Event.s_reset: {//重置	
			int eID = getInt(order[3]);
			// Clears the result slot of the event at Script.gEvents[eID] and resets its tree; its
			// eventIsAlive is left as it is.
			if(Script.gEvents[eID].sVar >= 0) Variable.scriptVar[Script.gEvents[eID].sVar] = 0;
			Script.gEvents[eID].initVector(Script.gEvents[eID].vRoot);	
			break;
		}
		case Event.s_random: {
			// The value is stored as a decimal string under the variable named by the first
			// argument.
			int value = Tools.nextInt
					(getInt(order[4]), getInt(order[5]));
			Variable.set(getString(order[3]), value + "");
			break;
		}
		case Event.s_textArea: {
			String info = getString(order[3]);
			int time = getInt(order[4]);
			break;
		}	
		case Event.s_info: {
			String text = getString(order[3]);
				GCanvas.setInfo(GCanvas.changeString(text, 8));
			break;
		}	
		case Event.s_payPoint: {
			int puzzleID = getInt(order[3]);
			// Sends only when Message.canSendAgian allows it for this id; the line ends either
			// way.
			if (Message.canSendAgian(puzzleID)) {
				GCanvas.me.msg.toSendState(puzzleID);
			}
			break;
		}
		case Event.f_keyShap: {
			// Switches to the role given by the argument, wrapping values above 2 to 0, then
			// copies the previous role's getMacFireId() minus one, getMacFireSonId() minus one,
			// position, HP and state onto it.
			Engine.gameRoleIndexBefore = Engine.gameRoleIndex;
			Engine.gameRoleIndex = (byte)getInt(order[3]);
			
			if(Engine.gameRoleIndex > 2)	Engine.gameRoleIndex = 0; 
			
			Engine.gameRole[Engine.gameRoleIndex].setMacFireId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireId()-1);  //刷新后的武器等级
			Engine.gameRole[Engine.gameRoleIndex].setMacFireSonId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireSonId()-1); //修改前的子弹等级
			Engine.gameRole[Engine.gameRoleIndex].setX(Engine.gameRole[Engine.gameRoleIndexBefore].getX());  //刷新后zx前面一个坐标
			Engine.gameRole[Engine.gameRoleIndex].setY(Engine.gameRole[Engine.gameRoleIndexBefore].getY());  //刷新后在前面一个的y坐标
			Engine.gameRole[Engine.gameRoleIndex].setHp(Engine.gameRole[Engine.gameRoleIndexBefore].getHp()); //所有的人血都保持不变
			Engine.gameRole[Engine.gameRoleIndex].setState(Engine.gameRole[Engine.gameRoleIndexBefore].getState());

			break;
		}
		case Event.f_startSon: {
				Engine.toPrompt(0);
			break;
		}
		case Event.f_setVecState: {
			((Plane)Plane.vecPlane.elementAt(getInt(order[3]))).setState(getInt(order[4]));
			break;
		}
		case Event.f_setVecWH: {				//带碰撞的
			((Plane)Plane.vecPlane.elementAt(getInt(order[3]))).setW(getInt(order[4]));
			((Plane)Plane.vecPlane.elementAt(getInt(order[3]))).setH(getInt(order[5]));
			
			// A width of 0 also turns AI movement off; any other width turns it on.
			if(getInt(order[4])==0){
				((Plane)Plane.vecPlane.elementAt(getInt(order[3]))).setIsAiMove(false);
			}else{
				((Plane)Plane.vecPlane.elementAt(getInt(order[3]))).setIsAiMove(true);
			}
			break;
		}
		
		case Event.f_setVecMove: {			//坐标移动
			// Stores a shared move that testMove applies to every plane and puts this line in the
			// single sender slot; a second move begun before the first finishes overwrites both.
			testMoveFlag = getInt(order[3]);
			testMoveTicks = getInt(order[4]);
			testMoveDx = getInt(order[5]);
			testMoveDy = getInt(order[6]);
			sender(this, order[1]);
			// This returns without setEnd; testMove calls finish() after testMoveTicks ticks, and
			// that ends this step.
			return;	
		}
		
		
		case Event.f_imgIn: {					//刷新才能显示
			// Image 3 also raises bombIndex from 0 to 1.
			if(getInt(order[3]) == 3 && RolePlane.bombIndex == 0) RolePlane.bombIndex++;
			
			GCanvas.initImgIn(getInt(order[3]), getInt(order[4]));
			break;
		}
		
		case Event.f_testBlood: {
			int pID = getInt(order[3]);
			int bloodMin = getInt(order[4]);
			int state = getInt(order[5]);
			int id = getInt(order[6]);
			//设置飞飞机血量属性
			testHpPlaneId[id] = pID;
			testHpMin[id] = bloodMin;
			testHpState[id] = state;
			if (!isTestHp) {
				isTestHp = true;
			}
			Event.senderHp(this, order[1], id);
			return;
		}
		
		case Event.f_setBlood: {
			int pID = getInt(order[3]);			
			((Plane)Plane.vecPlane.elementAt(pID)).setHp(getInt(order[4]));	
			((Plane)Plane.vecPlane.elementAt(pID)).isDead(((Plane)Plane.vecPlane.elementAt(pID)));//判断死了木有
			break;
		}		
		
		case Event.f_mapIndex: {              //地图索引号
			int mapIndex = getInt(order[3]);
			Rank.mapAimIndex = mapIndex;
			Engine.rank.sender(this, order[1]);
			return;
		}
		
		case Event.f_setRole: {					//设置角色位置
			int rx = getInt(order[3]);
			int ry = getInt(order[4]);

			Engine.gameRole[Engine.gameRoleIndex].setX(rx);
			Engine.gameRole[Engine.gameRoleIndex].setY(ry);
//			用来判断是否有卡牌等级类型 来决定是否产生卡牌奖励
			GCanvas.getFanPai(GCanvas.fanpaiType, true);
			GCanvas.fanpaiType = -1;	
			
			if(Engine.roleChooseId == 0){		//根据选择人物 设置最初的血
				RolePlane.UIHPMAX = RolePlane.UIHPMAX1;
				// HP becomes (hpMax / UIMAX) * UIHPMAXn with the integer division done first; for
				// hpMax 105 and UIMAX 10 that is 10 per unit, dropping the remainder.
				Engine.gameRole[Engine.gameRoleIndex].setHp((Engine.gameRole[Engine.gameRoleIndex].getHpMax()/RolePlane.UIMAX)*RolePlane.UIHPMAX1);
			}else if(Engine.roleChooseId == 1){
				RolePlane.UIHPMAX = RolePlane.UIHPMAX2;
				Engine.gameRole[Engine.gameRoleIndex].setHp((Engine.gameRole[Engine.gameRoleIndex].getHpMax()/RolePlane.UIMAX)*RolePlane.UIHPMAX2);
			}else if(Engine.roleChooseId == 2){
				RolePlane.UIHPMAX = RolePlane.UIHPMAX3;
				Engine.gameRole[Engine.gameRoleIndex].setHp((Engine.gameRole[Engine.gameRoleIndex].getHpMax()/RolePlane.UIMAX)*RolePlane.UIHPMAX3);
			}
			
			// When PPData[2] is 0 this overrides the choice above with full HP and UIMAX.
			if(GCanvas.me.msg.PPData[2] == 0){
				RolePlane.UIHPMAX = RolePlane.UIMAX;
				Engine.gameRole[Engine.gameRoleIndex].setHp(Engine.gameRole[Engine.gameRoleIndex].getHpMax());
			}
			
			break;
		}
		
		case Event.f_setWorn: {
			RolePlane.isWorn = true;
			Effect.addEffect(Map.setOffX+GCanvas.SCREEN_WIDTH/2, Map.setOffY+GCanvas.SCREEN_HEIGHT/4,
					33, 0, 100);	
			break;
		}
		case Event.f_setRank: {
			Engine.nextRankId = getInt(order[3]);
			GCanvas.me.engine.sourceManager((byte)12, GCanvas.ST_PLAY); 
			break;
		}
		
		case Event.f_setMapSpeed: {
			int addX = getInt(order[3]);
			int addY = getInt(order[4]);
			Map.mapAddSpeedX = (short)addX;
			Map.mapAddSpeedY = (short)addY;
			break;
		}
		
		
		case Event.f_bossDead: 

			// This and f_setPingjia and f_isPlane hand the path index to another class's sender
			// and return, so the line stays in progress until that path is ended elsewhere.
			Plane.sender(this, order[1]);
		return;
		
		case Event.f_setPingjia: 
			Item.vecItem = new Vector();
			RolePlane.pingJiaIndex = 1;
			RolePlane.sender(this, order[1]);
			Engine.gameRole[Engine.gameRoleIndex].setState(0);  //处理完毕后人物要显示出来
			Engine.isPrompt = false;
		return;
		
		case Event.f_isPlane: 
			Plane.sender(this, order[1]);
		return;
		
		case Event.f_isStop: 
			Engine.isStopAllScript = true;
			break;
		case Event.f_isStart: 
			Engine.isStopAllScript = false;
			break;
		
		case Event.f_initTeam:{		//初始化我的战队
			int teamPID = getInt(order[3]);
			short[] ss = getArray(order[4]);
			// The array argument must hold at least two entries, passed as the first two arguments
			// of addQueuePlane.
			PlaneQueue.addQueuePlane(ss[0], ss[1], Data.getQueueData(teamPID));
			break;
		}
		case Event.f_changeMusic: {
				int musicId = getInt(order[3]);
				Sound.playmusic(musicId, -1);
			break;
		}
		case Event.f_getFireLev: {   //返回当前选择的那个人的火力
			Variable.temp = Engine.gameRole[Engine.gameRoleIndex].getMacFireId();
			break;
		}
		case Event.f_setTimeP: {
			EnemyPlane.timeP = (short)getInt(order[3]);
			break;
		}
			
			
		
		}
		
		//设置自身终止
		setEnd(order[1]);
	}

	/**
	 * Static and polled from every event's run. For each used slot, once the plane's getIsBlood is
	 * false and its HP is at or below the threshold, HP is clamped to the threshold, the plane
	 * takes the stored state with size 0 and no AI movement, a bomb effect plays at its position,
	 * and finishHp ends the waiting line.
	 */
	public static void testBlood() {
		if (!isTestHp) {
			return;
		}
		for (int i = 0; i < testHpPlaneId.length; i++) {
			if(testHpPlaneId[i]==-1) continue;
			if (!((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
					.getIsBlood()
					&& ((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
							.getHp() <= testHpMin[i]) {
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
						.setHp(testHpMin[i]);
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i])).setInjureTime(10);
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
						.setState(testHpState[i]);
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
				.setW(0);
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
				.setH(0);
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
				.setIsAiMove(false);
				
				((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
						.bombEffect(
								((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
										.getX(),
								((Plane) Plane.vecPlane.elementAt(testHpPlaneId[i]))
										.getY());
				// Clearing the slot before finishHp stops it from firing again on later calls.
				testHpPlaneId[i] = -1;
				testHpMin[i] = -1;
				testHpState[i] = -1;
				finishHp(i);
			}
		}

	}

	/**
	 * Static; each call while active counts one tick, and the call after the last tick clears the
	 * move and lets finish end the line that started it. With testMoveTicks 0 the first call
	 * finishes at once.
	 */
	public static void testMove() {
		if (testMoveFlag == -1) {
			return;
		}
		
		// Every plane moves by (testMoveDx, testMoveDy) each tick for testMoveTicks ticks. For
		// example, 10 ticks of (0, 2) move them 20 pixels down.
		if (vecMoveIndex < testMoveTicks) {
			for (int i = 0; i < Plane.vecPlane.size(); i++) {
				((Plane)Plane.vecPlane.elementAt(i)).setX((((Plane)Plane.vecPlane.elementAt(i)).getX())+testMoveDx);
				((Plane)Plane.vecPlane.elementAt(i)).setY((((Plane)Plane.vecPlane.elementAt(i)).getY())+testMoveDy);
			}
			vecMoveIndex++;
			return;
		}
		

		testMoveFlag = -1;
		testMoveTicks = -1;
		testMoveDx = -1;
		testMoveDy = -1;
		vecMoveIndex = 0;
		finish();
	}
	
	/**
	 * Shared by all events; set by f_testBlood and cleared by finishHp.
	 */
	static boolean isTestHp = false;  //默认是false的  如果触碰就为true过 当调用testBlood的时候 为true才执行
	static int[] testHpPlaneId = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] testHpMin = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int[] testHpState = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	
	/**
	 * -1 means no move in progress; any other value makes testMove run.
	 */
	static int testMoveFlag = -1;
	static int testMoveTicks = -1;
	static int testMoveDx = -1;
	static int testMoveDy = -1;

	
	/**
	 * One shared slot for a line waiting on an asynchronous action; finish ends it and then clears
	 * the event reference, so a second finish does nothing.
	 */
	static Event event77;
	static short pathIndex77;
	/** 设置运行消息(主要用于异步事件) */
	public static void sender(Event event, short pathIndex) {
		event77 = event;
		pathIndex77 = pathIndex;
	}
	/** 发送运行结束消息 */
	public static void finish() {
		if (event77 != null) {
			event77.setEnd(pathIndex77);
			event77 = null;
		}
	}
	
	/**
	 * Blood-test waiters indexed by the same id as the testHp arrays.
	 */
	static Event[] event88 = new Event[10];
	/**
	 * -99 marks a free slot. A pending test holds its step's path index here, and its event in
	 * event88.
	 */
	static short[] pathIndex88 = { -99, -99, -99, -99, -99, -99, -99, -99, -99,
			-99 };
	/** 设置运行消息(主要用于异步事件) */
	public static void senderHp(Event event, short pathIndex, int id) {
		// id must be 0 to 9; any waiter already in that slot is replaced.
		event88[id] = event;
		pathIndex88[id] = pathIndex;
	}
	/** 发送运行结束消息 */
	public static void finishHp(int id) {
		// A slot with no event is ignored, and isTestHp is then left unchanged.
		if (event88[id] != null) {
			event88[id].setEnd(pathIndex88[id]);
			event88[id] = null;
			pathIndex88[id] = -99;
			// isTestHp is cleared only after every blood test slot has been finished.
			for (int i = 0; i < pathIndex88.length; i++) {
				if (pathIndex88[i] != -99) {
					return;
				}
			}
			isTestHp = false;  
		}
	}
	
	/** 获得命令号 */
	private int getCommand(short[] script) {
		// The command sits at [2] because addElement puts state and path index first.
		return getOrder(script[2]);
	}
	/**执行初始化事件*/
	public boolean runInitEvent() {
		// Runs the tree once without checking the start condition; it returns true once the root
		// reaches ORDER_END, and since nothing resets the tree, later calls do nothing but return
		// true.
		runOrder(vRoot);
		if(Variable.getIntValue((String)vRoot.elementAt(1)) == Event.ORDER_END)
			return true;
		return false;
	}
}
