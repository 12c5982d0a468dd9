/**
 * Drives the player's plane each frame. run moves it by status and direction, keeps it on screen,
 * re-anchors the beam weapons, and steps its machines, bomb and fire-level decay. paint draws the
 * plane, the wing machines, the three super-attack sequences, the HUD, the level-end rating panel
 * and the intro lift-off. Most gameplay state is static, so every RolePlane in Engine.gameRole
 * shares the bomb count, nuqiValue, super-attack phases, gift timer and rating counters. initPlane
 * must run before run or paint, because it builds the gameRoleMachineFire array they index with
 * macFireId; resetPlane restores per-level defaults, and ctrl and realse turn key events into
 * status, direction and machine changes.
 */
public class RolePlane extends Plane {
	/**
	 * One main-weapon machine per fire level, indexed by macFireId. It is built in initPlane from
	 * the plane's data, and entries whose data is null stay null.
	 */
	protected Machine[] gameRoleMachineFire;

	/**
	 * Hitbox inset read from the plane data. roleHit subtracts or adds these to the position so
	 * the visible body, not the origin, stays inside the screen.
	 */
	protected short mapX;
	protected short mapY;
	protected short mapW;
	protected short mapH;

	Bomb bomb;
	
	/**
	 * While a key is held, run raises these by 2 per frame up to getSpeedX()/getSpeedY(). realse
	 * puts both back to 2.
	 */
	protected short roleSpeedX;
	protected short roleSpeedY;
	protected boolean isKeyDown;

	/**
	 * Static and shared by all roles. It is false while the intro lift-off runs, and ctrl, realse
	 * and roleAddBullet refuse to act until paint sets it back to true at the end of the intro.
	 */
	static boolean isRoleStart;
	/**
	 * Cleared by paint once the rating panel is showing, which stops roleAddBullet and the beam
	 * weapons for the rest of the level.
	 */
	protected boolean isRoleFire;

	/**
	 * Marks the second half of the intro in paint, after the game has switched to ST_PLAY and the
	 * plane has been placed at the screen bottom.
	 */
	static boolean isBegin;
	
	/**
	 * Bomb stock shared by every role. The HUD draws it, and KEY_0 in ctrl spends one.
	 */
	public static short bombIndex;
	public static int hpIndex;

	/**
	 * Intro progress counter and its per-frame step. Each frame paint adds Map.mapSpeedY + taiYA
	 * to taiY.
	 */
	public static short taiY;
	public static short taiYA;

	/**
	 * Sets defaults, builds all beam and super-attack objects once, and seeds the shadow trail.
	 * macFireId here is replaced by initPlane, which also recomputes isRoleStart with a different
	 * status test.
	 */
	public RolePlane(int _type) {
		super(_type);
		this.bomb = new Bomb();

		macFireId = 5;

		roleSpeedX = 2;
		roleSpeedY = 2;
		isKeyDown = false;

		// In the constructor isRoleStart is false only when the game is already in ST_PLAY, so a
		// plane created mid-play starts with the intro.
		if (GCanvas.gameStatus == GCanvas.ST_PLAY) {
			isRoleStart = false;
		} else {
			isRoleStart = true;
		}

		taiY = 0;
		taiYA = 0;

		isRoleFire = true;

		// Ten beam objects, all following the plane. Slots 0 and 1 serve weapons with shotId -1.
		// Slots 2, 6, 7, 8 and 9 serve shotId -2. Slots 3, 4 and 5 are used only by the first and
		// third super attacks.
		sbg = new SuperBulletGuang[10];
		sbg[0] = new SuperBulletGuang(28, -15, -10, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 37);
		sbg[1] = new SuperBulletGuang(28, 15, -10, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 37);

		sbg[2] = new SuperBulletGuang(72, 0, -15, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 49);
		sbg[3] = new SuperBulletGuang(30, 0, 0, 86, 320, 112, 113, 2, 10, 10, 120, 10, 38, 39);
		sbg[4] = new SuperBulletGuang(71, -30, 0, 5, 320, 15, 30, 2, 10, 10, 0, 10, -1, -1);
		sbg[5] = new SuperBulletGuang(71, 30, 0, 5, 320, 15, 30, 2, 10, 10, 0, 10, -1, -1);

		sbg[6] = new SuperBulletGuang(72, -20, -10, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 49);
		sbg[7] = new SuperBulletGuang(72, 20, -10, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 49);

		sbg[8] = new SuperBulletGuang(28, -10, 0, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 37);
		sbg[9] = new SuperBulletGuang(28, 10, 0, 14, 320, 58, 99, 3, 10, 10, 20, 10, 36, 37);

		// Super-attack and effect sprites are static, so the last constructed plane's sprites are
		// the ones all roles draw. The drawBig methods re-anchor them to the plane every frame.
		bigS = new Sprite((short) 40);

		bigState = 0;
		bigStateSecond = 0;
		
		bigIndex = 0;
		
		bigS.x = getX();
		bigS.y = getY();
		bigS.nextStatus = 0;
		bigS.curStatus = 0;
		bigS.dir = 2;
		bigS.visible = true;

		
		bigSNuqi = new Sprite((short) 41);
		
		bigSNuqi.x = getX();
		bigSNuqi.y = getY();
		bigSNuqi.nextStatus = 0;
		bigSNuqi.curStatus = 0;
		bigSNuqi.dir = 2;
		bigSNuqi.visible = true;
		
		
		sonEffect = new Sprite((short) 52);
		sonEffect.x = getX();
		sonEffect.y = getY();
		sonEffect.nextStatus = 0;
		sonEffect.curStatus = 0;
		sonEffect.dir = 2;
		sonEffect.visible = true;
		
		
		bigSSecond = new Sprite((short) 59);
		bigSSecond.x = getX();
		bigSSecond.y = getY();
		bigSSecond.nextStatus = 0;
		bigSSecond.curStatus = 0;
		bigSSecond.dir = 2;
		bigSSecond.visible = true;
		
		
		bigSThird = new Sprite((short) 69);
		bigSThird.x = getX();
		bigSThird.y = getY();
		bigSThird.nextStatus = 0;
		bigSThird.curStatus = 0;
		bigSThird.dir = 2;
		bigSThird.visible = true;
		
		
		// 第二、三个大招共用的炮台
				bigSecondMachine = new Machine(Data.machineAllData[147].getMachineX(), Data.machineAllData[147].getMachineY(), Data.machineAllData[147].getMachineSpeedX(),
						Data.machineAllData[147].getMachineSpeedY(), Data.machineAllData[147].getMachineAngle(), Data.machineAllData[147].getMachineShotID(), Data.machineAllData[147].getMachineWaitTime(),
						Data.machineAllData[147].getMachineMode(), Data.machineAllData[147].getMachineModeLev(), Data.machineAllData[147].getAIData());
		
		// Five trail points, all starting at the current position, so the trail drawn by
		// showShadow begins collapsed onto the plane.
		shadowXY = new short[5][2];
		for (int i = 0; i < shadowXY.length; i++) {
			shadowXY[i][0] = (short) getX();
			shadowXY[i][1] = (short) getY();
		}
	}

	/**
	 * Copies the hitbox inset and fire setup from the data. It creates a new Machine for each
	 * non-null weapon-level entry, so every plane keeps its own firing timers. It then resets the
	 * level to 0 and the wing pair to slots 4 and 5.
	 */
	public void initPlane(DataInterface _gamePlaneData) {
		super.initPlane(_gamePlaneData);
		mapX = _gamePlaneData.getMapX();
		mapY = _gamePlaneData.getMapY();
		mapW = _gamePlaneData.getMapW();
		mapH = _gamePlaneData.getMapH();
		
		initFire(_gamePlaneData.getFire());

		// The array is exactly as long as the data's list. The last index is the maximum level
		// that addMacFire clamps to and that run decays from.
		gameRoleMachineFire = new Machine[_gamePlaneData.getMachineFire().length];

		for (int i = 0; i < gameRoleMachineFire.length; i++) {
			if (_gamePlaneData.getMachineFire()[i] == null) {
				gameRoleMachineFire[i] = null;
			} else {
				gameRoleMachineFire[i] = new Machine(_gamePlaneData.getMachineFire()[i].getMachineX(), _gamePlaneData.getMachineFire()[i].getMachineY(),
						_gamePlaneData.getMachineFire()[i].getMachineSpeedX(), _gamePlaneData.getMachineFire()[i].getMachineSpeedY(), _gamePlaneData.getMachineFire()[i].getMachineAngle(),
						_gamePlaneData.getMachineFire()[i].getMachineShotID(), _gamePlaneData.getMachineFire()[i].getMachineWaitTime(), _gamePlaneData.getMachineFire()[i].getMachineMode(), _gamePlaneData
								.getMachineFire()[i].getMachineModeLev(), _gamePlaneData.getMachineFire()[i].getAIData());
			}
		}
		
		macFireId = 0;
		macFireIdSon = 4;
		
		// Stores the maximum HP in the shared static hpIndex.
		hpIndex = getHpMax();
		
		roleSpeedX = 2;
		roleSpeedY = 2;
		isKeyDown = false;

		// Unlike the constructor, this disables control only in the menu, so a plane initialised
		// for play starts as already controllable.
		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			isRoleStart = false;
		} else {
			isRoleStart = true;
		}

		taiY = 0;
		taiYA = 0;

		isRoleFire = true;
	}

	/**
	 * Per-level reset. It returns to status 23, which paint's intro waits for before switching to
	 * 22, and restarts the map-name banner. It also sets the starting fire level, zeroes the score
	 * and nuqiValue, and fills HP to the current cell limit.
	 */
	public void resetPlane() {
		roleSpeedX = 2;
		roleSpeedY = 2;
		isKeyDown = false;

		isRoleStart = false;

		taiY = 0;
		taiYA = 0;

		isRoleFire = true;

		setStatus((byte) 0);
		initMapName();
		this.nextStatus = 23;
		this.curStatus = 23;

		// PPData[5] selects the fire-level floor. When it is nonzero the floor is 0; otherwise it
		// is 3. subMacFire and subMacFireMySelf clamp to the same floor.
		if(Message.PPData[5] != 0)
		{
			macFireId = 0;
		}else {
			macFireId = 3;
		}

		score = 0;
		initHp();
		
		// 每关初始状态为0
		nuqiValue = 0;
	}

	// 获取等级
	public int getMacFireId() {
		// Returns the level 1-based. The role switch in ctrl subtracts 1 before passing it to
		// setMacFireId, which takes the raw index.
		return macFireId + 1;
	}

	// 设置每关等级
	public void setMacFireId(int _macFireId) {
		macFireId = _macFireId;
	}

	/**
	 * Same 1-based convention as getMacFireId, for the first index of the wing-machine pair.
	 */
	public int getMacFireSonId() {
		return macFireIdSon + 1;
	}

	public void setMacFireSonId(int _macFireIdSon) {
		macFireIdSon = _macFireIdSon;
	}

	// 武器等级增加
	public void addMacFire() {
		// Raises the level by one and clamps at the last index. Reaching or already being at the
		// top plays effect 31; any other step plays effect 17. Example with 7 levels: from 5 it
		// becomes 6, which meets length-1, so effect 31 plays. No effect plays on the card-flip
		// screen.
		macFireId++;
		if (macFireId >= gameRoleMachineFire.length - 1) {
			macFireId = gameRoleMachineFire.length - 1;
			if (GCanvas.gameStatus != GCanvas.ST_FANPAI) {
				Effect.addEffect(getX(), getY(), 31, 0, 45);
			}
		} else {
			if (GCanvas.gameStatus != GCanvas.ST_FANPAI) {
				Effect.addEffect(getX(), getY(), 17, 0, 45);
			}
		}
	}

	// 收到爆炸为全满HP
	public void allHp() {
		// Sets HP to the full cell limit, (getHpMax()/UIMAX)*UIHPMAX. The second setHp overrides
		// the first. Example: getHpMax() 150 gives 10 per cell, and with UIHPMAX 6 the HP becomes
		// 60.
		setHp(getHp() + ((getHpMax() / UIMAX) * UIHPMAX / 4));
		setHp((getHpMax() / UIMAX) * UIHPMAX);

		hpIndex = getHpMax();
	}

	// 当前位置回血--爆炸
	public void allHp(int hp) {
		// Heals by hp, capped at the same cell limit. Example: with the limit 60, HP 55 healed by
		// 10 becomes 60.
		setHp(getHp() + hp);
		if (getHp() >= (getHpMax() / UIMAX) * UIHPMAX) {
			setHp((getHpMax() / UIMAX) * UIHPMAX);
		}
	}

	// 炸弹
	public void addBomb() {
		// The count has no upper bound here. getLiWu checks for 99 separately.
		bombIndex++;
	}

	/**
	 * Hit response. The tutorial rank 0 ignores hits. While injureTime is above 0 nothing happens.
	 * Otherwise the level drops by one to the floor set by PPData[5], then Plane's injure and
	 * isDead run.
	 */
	public void subMacFire() {
		if (Engine.gameRank == 0) {
			return;
		}

		if (injureTime <= 0) {
			if (macFireId > 0) {
				// The downgrade effect plays only if there was a level to lose. The floor clamp
				// below still applies afterwards.
				Effect.addEffect(getX(), getY(), 25, 0, 45);
			}

			macFireId--;

			if (Message.PPData[5] != 0) {
				if (macFireId <= 0) {
					macFireId = 0;
				}
			} else {
				if (macFireId <= 3) {
					macFireId = 3;
				}
			}

			injure(this);
			isDead(this);
		}
	}

	/**
	 * Same downgrade and floor as subMacFire, but with no damage, no death check and no rank-0
	 * exemption. run uses it for the timed decay from the top level.
	 */
	public void subMacFireMySelf() {
		if (injureTime <= 0) {
			if (macFireId > 0) {
				Effect.addEffect(getX(), getY(), 25, 0, 45);
			}
			macFireId--;
			if (Message.PPData[5] != 0) {
				if (macFireId <= 0) {
					macFireId = 0;
				}
			} else {
				if (macFireId <= 3) {
					macFireId = 3;
				}
			}
		}
	}

	/**
	 * Vertical offset added to every element of the rating panel.
	 */
	short pingjiaY = 0;

	/**
	 * Rating inputs. jipo is the total counted and jipoIndex the part achieved, giving the
	 * percentage shown. sunshang is added to the damage figure, itemNum to the item count, and
	 * score is the level score also drawn on the HUD.
	 */
	public static short jipo = 0;
	public static short jipoIndex = 0;
	public static short sunshang = 0;
	public static short itemNum = 0;
	public static int score = 0;

	/**
	 * Displayed copies that drawPingjia animates toward the values above. The panel advances only
	 * once they have caught up.
	 */
	public static short jipoShown = 0;
	public static short sunshangShown = 0;
	public static short itemNumShown = 0;
	public static int scoreShown = 0;

	/**
	 * Rating panel phase. 0 hides it. 1 counts up the figures. From 2 upward it is a frame counter
	 * for the star phase, which ends after it passes 70.
	 */
	public static byte pingJiaIndex = 0;
	static Event eventPingJia;
	static short pathIndexPingJia;

	/**
	 * Stores the event to end, and its path index, once the rating panel finishes.
	 */
	public static void sender(Event ePingJia, short pPingJia) {
		eventPingJia = ePingJia;
		pathIndexPingJia = pPingJia;
	}

	/**
	 * Ends the stored event once and clears it, so later calls do nothing until sender is called
	 * again.
	 */
	public static void finish() {
		if (eventPingJia != null) {
			eventPingJia.setEnd(pathIndexPingJia);
			eventPingJia = null;
		}
	}

	/**
	 * Per-star animation counters, and the number of stars currently revealed. The panel starts
	 * with one star and drawPingjia resets both when it finishes.
	 */
	byte[] pingJiaRemerber = { 0, 0, 0, 0, 0 };
	byte pingJiaTotol = 1;

	/**
	 * Called every frame from paint while pingJiaIndex is above 0. It draws the panel, steps each
	 * displayed figure toward its target, moves to the star phase when all figures have caught up,
	 * and after the star phase chooses between the card-flip screen and state 20.
	 */
	public void drawPingjia() {

		// 评价
		Tools.addImage(4, 17, Map.setOffX + 34, Map.setOffY + pingjiaY + 63, (byte) 0, (byte) 0, 100);
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, 0x77000000, 100);

		// Bars are 51 pixels at 100 percent. Example: jipoShown 60 draws 60*51/100 = 30 pixels.
		Tools.addImage(4, 18, Map.setOffX + 108, Map.setOffY + pingjiaY + 92 + 2, 0, 0, (jipoShown * 51)
				/ 100, 9, (byte) 0, (byte) 0, 100);
		Tools.addImage(4, 18, Map.setOffX + 108, Map.setOffY + pingjiaY + 115 + 2, 0, 0,
				(sunshangShown * 51) / 100, 9, (byte) 0, (byte) 0, 100);

		if (jipo == 0) {
			jipoShown = 0;
		} else {
			// jipoShown counts up by 2 per frame toward the kill percentage jipoIndex*100/jipo. When
			// jipo is 0 the division is skipped and the display stays at 0.
			if (jipoShown < ((jipoIndex * 100) / jipo)) {
				jipoShown += 2;
			}
		}
		addNumBai(jipoShown, 4, 27, Map.setOffX + 157 + 3, Map.setOffY + pingjiaY + 90 + 3, 9, 13,
				10, 1, (byte) 0, 100, 27, 90, 0, 9, 13);

		// The damage target is the percentage of HP lost, relative to UIHPMAX, plus sunshang.
		// Example: HP 3 with UIHPMAX 6 gives 100 - 50 = 50, plus sunshang. The count rises by 2 a
		// frame and never passes 100.
		if (sunshangShown < (100 - ((getHp() * 100) / UIHPMAX)) + sunshang) {
			sunshangShown += 2;
			if (sunshangShown >= 100) {
				sunshangShown = 100;
			}
		}
		addNumBai(sunshangShown, 4, 27, Map.setOffX + 157 + 3, Map.setOffY + pingjiaY + 113 + 3, 9, 13,
				10, 0, (byte) 0, 100, 27, 90, 0, 9, 13);

		// Rises by 2 per frame until it reaches or passes itemNum.
		if (itemNumShown < itemNum) {
			itemNumShown += 2;
		}
		Tools.addNum(itemNumShown, 4, 27, Map.setOffX + 157 + 3, Map.setOffY + pingjiaY + 135 + 3, 10,
				0, (byte) 3, 100);

		// Rises by 1000 per frame while below score. On the first frame it is not below, it snaps
		// to score.
		if (scoreShown < score) {
			scoreShown += 1000;
		} else {
			scoreShown = score;
		}

		Tools.addNum(scoreShown, 4, 27, Map.setOffX + 157 + 3, Map.setOffY + pingjiaY + 159 + 3, 10, 0,
				(byte) 3, 100);

		if (pingJiaIndex != 1) {

		} else {
			// Moves to the star phase only when every displayed figure has reached its target. The
			// damage target here is capped at 100, the same way sunshangShown is capped.
			if (jipo == 0 || jipoShown >= (jipoIndex * 100) / jipo) {
				if (sunshangShown >= ((100 - ((getHp() * 100) / UIHPMAX)) + sunshang >= 100 ? 100 : 100
						- ((getHp() * 100) / UIHPMAX) + sunshang)) {
					if (itemNumShown >= itemNum) {
						if (scoreShown >= score) {
							pingJiaIndex = 2;
						}
					}
				}
			}
		}

		if (pingJiaIndex < 2) {

		} else {
			// 星
			Tools.addImage(4, 16, Map.setOffX + 82 + 12, Map.setOffY + pingjiaY + 172 + 13,
					(byte) 0, (byte) 0, 100);

			// Draws the revealed stars, at most five, 30 pixels apart. Each counter climbs by one
			// per frame. When it reaches getPing() it is set to 3, which selects the second clip,
			// and it shakes the screen and reveals one more star, never more than getPing().
			// Example: a rating of 3 steps star 0 through 1, 2, 3, then reveals star 1.
			for (int i = 0; i < pingJiaTotol; i++) {
				if (i < 5) {
					int[][] starClips = { { 2, 2, 40, 39 }, { 55, 12, 22, 22 } };

					// pingJiaRemerber[i]/3 picks the frame: 0 to 2 use the first frame and 3 uses
					// the second, so a value above 5 would index past starClips.
					Tools.addImage(4, 14, Map.setOffX + 60 + (i * 30), Map.setOffY + pingjiaY + 232,
							starClips[pingJiaRemerber[i] / 3], (byte) 4, (byte) 0,
							100);

					if (pingJiaRemerber[i] < getPing()) {
						pingJiaRemerber[i]++;
						if (pingJiaRemerber[i] >= getPing()) {
							pingJiaRemerber[i] = 3;
							Engine.shakeTime = 2;

							pingJiaTotol++;
							if (pingJiaTotol > getPing()) {
								pingJiaTotol = (byte) getPing();
							}

						}
					}

				}
			}

			// Counts star-phase frames. After 70 it ends the event, clears the stars and leaves
			// the panel. Rank 0 also switches the wing machines off again.
			pingJiaIndex++;
			if (pingJiaIndex > 70) {
				finish();
				for (int i = 0; i < pingJiaRemerber.length; i++) {
					pingJiaRemerber[i] = 0;
				}
				if (Engine.gameRank == 0) {
					isSonOk = false;
				}

				for (int i = 0; i < pingJiaRemerber.length; i++) {
					pingJiaRemerber[i] = 0;
				}
				pingJiaTotol = 1;

				// 第9关以外按评价决定是否翻牌
				if (Engine.gameRank != 9) {
					if (Engine.gameRank == 0) {
						GCanvas.initFanPai(3);
					} else {
						if (getPing() == 4) {
							GCanvas.initFanPai(2);
						} else {
							if (getPing() == 5) {
								GCanvas.initFanPai(3);
							} else {
								setState(20);
								pingJiaIndex = 0;
							}
						}
					}
				} else {
					setState(20);
					pingJiaIndex = 0;
				}
			} else {
				// Keeps the plane in state 0 every frame while the stars play.
				setState(0);
			}
		}
	}

	/**
	 * 评价星级
	 */
	public static int getPing() {
		// Star rating from 1 to 5. The tutorial rank 0 always gives 5. Example: jipoShown=80 and
		// sunshang=2 give ((80+80)*100/180)/20 = 88/20 = 4 stars.
		return Engine.gameRank == 0 ? 5 : Math.min(Math
				.max(1, (((jipoShown + (100 - sunshang * 10)) * 100) / 180) / 20), 5);
	}

	/**
	 * Draws num, then a suffix image right after it. The suffix x is x + w*digits + space + 2.
	 * Example: num 85 with w 9 and space 1 puts the suffix at x + 21.
	 */
	public static void addNumBai(int num, int path, int imgIndex, int x, int y, int w, int h, int length,
			int space, byte anchor, int drawLevel, int img2, int x2, int y2, int w2, int h2) {
		Tools.addNum(num, path, imgIndex, x, y, length, space, anchor, drawLevel);
		int digits = 1;
		// This counts the decimal digits of num, at least 1, so the suffix image is placed just
		// after the number. Example: 345 gives digits=3.
		while (num / 10 != 0) {
			num /= 10;
			digits++;
		}
		Tools.addImage(4, img2, x + (w * digits) + space + 2, y, x2, y2, w2, h2, (byte) 0, (byte) 0, 100);
	}

	// 怒气槽剪影效果
	byte nuqiIndex = 0;
	/**
	 * Shared gauge from 0 to 15000. It is full at 15000, which KEY_STAR requires. drawUi shows the
	 * marker from 4000, and each super attack drains 150 per frame, so a full gauge fires for 100
	 * frames.
	 */
	public static short nuqiValue = 0;
	public static boolean isNuqiOk = false;

	/**
	 * Cumulative segment thresholds for drawNuqi. Segment i covers nuqiData[i-1] to nuqiData[i],
	 * and segment 0 starts at 0.
	 */
	short[] nuqiData = { 30, 60, 100, 150, 200 };

	/**
	 * Stacked five-segment gauge. Segments whose threshold nuqiValue has reached are drawn full
	 * with an animated overlay. The first unreached segment is cropped from the top by its missing
	 * share, and then the method returns, so segments above it are not drawn. Example: nuqiValue
	 * 45 in segment 1 (30 to 60) hides (60-45)*20/30 = 10 of its 20 rows.
	 */
	public void drawNuqi() {
		short[][] nuqiXY = { { 2, 94, 4, 20, 92 }, { 2, 71, 6, 20, 69 }, { 2, 48, 8, 20, 46 },
				{ 2, 25, 10, 20, 23 }, { 2, 2, 12, 20, 0 } };

		short[][] imgWH = { { 14, 12, 28, 4 }, { 15, 14, 28, 3 }, { 16, 16, 28, 2 },
				{ 17, 18, 28, 1 }, { 18, 20, 28, 1 } };

		Tools.addImage(4, 5, Map.setOffX + 4, Map.setOffY + 185, (byte) 0, (byte) 0, 100);
		Tools.addImage(4, 4, Map.setOffX + 2, Map.setOffY + 170, (byte) 0, (byte) 0, 100);

		// nuqiIndex steps down every third frame and wraps from 0 back to 4, so it cycles 4, 3, 2,
		// 1. It rotates which row's offset the overlay below borrows.
		if (GCanvas.gameTime % 3 == 0) {
			nuqiIndex--;
		}
		if (nuqiIndex <= 0) {
			nuqiIndex = 4;
		}

		for (int i = 0; i < nuqiXY.length; i++) {
			if (nuqiValue < nuqiData[i]) {
				Tools
						.addImage(
								4,
								6,
								Map.setOffX + 4 + nuqiXY[i][0],
								Map.setOffY + 185
										+ nuqiXY[i][1]
										+ ((nuqiData[i] - nuqiValue) * nuqiXY[i][3])
										/ ((i - 1) < 0 ? nuqiData[i]
												: (nuqiData[i] - nuqiData[i - 1])),
								0,
								nuqiXY[i][4]
										+ ((nuqiData[i] - nuqiValue) * nuqiXY[i][3])
										/ ((i - 1) < 0 ? nuqiData[i]
												: (nuqiData[i] - nuqiData[i - 1])),
								nuqiXY[i][2],
								(nuqiXY[i][3] - ((nuqiData[i] - nuqiValue) * nuqiXY[i][3])
										/ ((i - 1) < 0 ? nuqiData[i]
												: (nuqiData[i] - nuqiData[i - 1]))),
								(byte) 0, (byte) 0, 100);
				return;
			} else {
				Tools.addImage(4, imgWH[i][0], Map.setOffX + 2, Map.setOffY + 185 + nuqiXY[i][1]
						- 4, (GCanvas.gameTime / 8 % 2) * imgWH[i][1], 0,
						imgWH[i][1], imgWH[i][2], (byte) 0, (byte) 0, 100);
			}

			// i + nuqiIndex ranges from 1 to 8. Subtracting 4 above 3 keeps the row index within 0
			// to 4.
			Tools.addImage(4, 6, Map.setOffX + 4 + nuqiXY[i][0], Map.setOffY + 185 + nuqiXY[i][1],
					0, nuqiXY[i + nuqiIndex >= 4 ? i + nuqiIndex - 4 : i + nuqiIndex][4],
					nuqiXY[i][2], nuqiXY[i][3], (byte) 0, (byte) 0, 100);
		}
	}

	/**
	 * Positions and phase of the level-name banner. Phase 0 or 4 hides it, 1 slides it in, 2 holds
	 * it and 3 slides it out.
	 */
	static short mapNameX = -200;
	static short mapNameY = -200;
	static short mapNameState = 0;
	static short mapNameIndex = 0;

	/**
	 * Starts the slide-in from off screen. resetPlane calls this each level.
	 */
	public static void initMapName() {
		mapNameX = -200;
		mapNameY = -153;
		mapNameState = 1;
		mapNameIndex = 0;
	}

	/**
	 * Both banner parts slide 20 pixels per frame. From (-200, -153), on the 13th frame they clamp
	 * at (56, 103) and the banner holds. After 20 held frames the slide-out starts in the same
	 * call and ends at (250, 330). id picks the clip row for that level.
	 */
	public void drawMapName(int x, int y, int id) {
		if (mapNameState >= 4 || mapNameState <= 0) {
			return;
		}

		if (mapNameState == 1) {
			mapNameX += 20;
			mapNameY += 20;
			if (mapNameX >= 56) {
				mapNameX = 56;
			}
			if (mapNameY >= 103) {
				mapNameY = 103;
			}
			if (mapNameX == 56 && mapNameY == 103) {
				mapNameState = 2;
			}
		} else {
			if (mapNameState == 2) {
				mapNameIndex++;
				// The move to phase 3 is seen by the check just below, so the banner starts
				// leaving on this same frame.
				if (mapNameIndex >= 20) {
					mapNameState = 3;
				}
			}
		}

		if (mapNameState == 3) {
			mapNameX += 20;
			mapNameY += 20;
			if (mapNameX >= 250) {
				mapNameX = 250;
			}
			if (mapNameY >= 330) {
				mapNameY = 330;
			}

			if (mapNameX == 250 && mapNameY == 330) {
				mapNameState = 4;
			}

		}

		Tools.addImage(4, 41, x + mapNameX + 8, y + 225 + 9, 0, 14 * id, 90, 14, (byte) 0,
				(byte) 0, 100);
		Tools.addImage(4, 43, x + mapNameX, y + 230 + 17, (byte) 0, (byte) 0, 100);
		Tools.addImage(4, 39, x + mapNameX + 27 + 7, y + 230 + 20 + 9, 0, 14 * id, 106, 14,
				(byte) 0, (byte) 0, 100);

		Tools.addImage(4, 40, x + 170 + 8, y + mapNameY + 8, 16 * id, 0, 16, 52, (byte) 0,
				(byte) 0, 100);
		Tools.addImage(4, 44, x + 175 + 18, y + mapNameY, (byte) 0, (byte) 0, 100);
		Tools.addImage(4, 42, x + 175 + 22 + 7, y + 26 + mapNameY + 7, 17 * id, 0, 17, 90,
				(byte) 0, (byte) 0, 100);

	}

	// 大招
	static byte bigState;
	/**
	 * Frame counter shared by all three super attacks and checked by drawUi's gauge marker. Only
	 * one attack is expected to use it at a time.
	 */
	static short bigIndex;

	static Sprite bigS;

	/**
	 * Runs only while bigState is nonzero. Frames during an image pop-in are skipped, so the phase
	 * does not advance. In the menu the drawing is clipped to the preview box, and the full-screen
	 * clip is restored at the end.
	 */
	public void drawBig() {
		// bigState phases: 1 freezes the game and plays the charge-up for 34 frames, 2 fires while
		// draining rage 150 per frame, 3 plays the 9-frame outro and clears injureTime.
		if (bigState == 0) {
			return;
		}

		if (GCanvas.systemEvent == GCanvas.SYS_IMGIN) {
			return;
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX + 11, Map.setOffY + 37, 135, 145, 31);
		}

		if (bigState == 1) {
			// Freezes the rest of the game while the sprite winds up. Outside the menu a
			// full-screen rectangle is laid under it.
			Engine.isStopAll = true;

			if (GCanvas.gameStatus != GCanvas.ST_MENU) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0, 3);
			}
			bigS.x = getX();
			bigS.y = getY();
			bigS.run();
			bigS.paint(31);

			bigIndex++;
			if (bigIndex >= 34) {
				bigS.setStatus((byte) 1);
				bigState = 2;
				bigIndex = 0;
			}
		} else {

			if (bigState == 2) {
				Engine.isStopAll = false;
				bigS.x = getX();
				bigS.y = getY();
				bigS.run();
				bigS.paint(31);

				bigSNuqi.x = getX();
				bigSNuqi.y = getY();
				bigSNuqi.run();
				bigSNuqi.paint(25);

				// Beam 3 is re-anchored, drawn and hit-tested against enemies and bullets each
				// frame. Beams 4 and 5 are only drawn.
				sbg[3].setX((short) getX());
				sbg[3].setY((short) getY());
				sbg[3].run();
				sbg[3].paint();
				sbg[3].checkGuang(false);
				sbg[3].checkBulletBetweenGuang2();

				sbg[4].setX((short) getX());
				sbg[4].setY((short) getY());
				sbg[4].run();
				sbg[4].paint();

				sbg[5].setX((short) getX());
				sbg[5].setY((short) getY());
				sbg[5].run();
				sbg[5].paint();

				// The phase ends when the gauge is used up. Example: 15000 drained by 150 lasts
				// 100 frames.
				nuqiValue -= 150;
				if (nuqiValue <= 0) {
					nuqiValue = 0;
					bigS.setStatus((byte) 2);
					bigState = 3;
				}
			} else {
				if (bigState == 3) {
					bigS.x = getX();
					bigS.y = getY();
					bigS.run();
					bigS.paint(31);

					bigIndex++;
					if (bigIndex >= 9) {
						bigS.setStatus((byte) 0);
						bigState = 0;
						bigIndex = 0;

						// Clears the plane's invulnerability timer as the attack ends, so the next
						// hit counts at once.
						injureTime = 0;
					}
				}
			}
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 31);
		}
	}

	/**
	 * Gauge overlay sprite drawn under all three super attacks while they fire.
	 */
	static Sprite bigSNuqi;

	/**
	 * 第二个角色的大招
	 */
	static byte bigStateSecond;
	static Sprite bigSSecond;
	/**
	 * Beam objects created in the constructor. run, paint and checkRoleGuang index slots 0 to 9.
	 */
	Fly[] sbg;

	/**
	 * Static machine built from entry 147 of Data.machineAllData. It fires during the second and
	 * third super attacks and is shared by all roles.
	 */
	static Machine bigSecondMachine;

	/**
	 * Second role's super attack. It has the same three phases as drawBig, with a 21-frame
	 * wind-up, and fires the shared machine instead of beams while the gauge drains.
	 */
	public void drawBigSecond() {
		if (bigStateSecond == 0) {
			return;
		}

		if (GCanvas.systemEvent == GCanvas.SYS_IMGIN) {
			return;
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX + 11, Map.setOffY + 37, 135, 145, 31);
		}

		if (bigStateSecond == 1) {// 准备
			Engine.isStopAll = true;

			if (GCanvas.gameStatus != GCanvas.ST_MENU) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0, 3);
			}
			bigSSecond.x = getX();
			bigSSecond.y = getY();
			bigSSecond.run();
			bigSSecond.paint(31);

			bigIndex++;
			if (bigIndex >= 21) {
				bigSSecond.setStatus((byte) 1);
				bigStateSecond = 2;
				bigIndex = 0;
			}
		} else {

			if (bigStateSecond == 2) {// 发射
				Engine.isStopAll = false;
				bigSSecond.x = getX();
				bigSSecond.y = getY();
				bigSSecond.run();
				bigSSecond.paint(31);

				bigSNuqi.x = getX();
				bigSNuqi.y = getY();
				bigSNuqi.run();
				bigSNuqi.paint(25);

				// The machine is stepped before bullets are added, then painted at the plane, all
				// in one frame.
				bigSecondMachine.run();
				bigSecondMachine.AddBullet(getType(), getX(), getY());
				bigSecondMachine.alwayAddBullet(getType(), getX(), getY());
				bigSecondMachine.paint((byte) 0, getX(), getY());

				nuqiValue -= 150;
				if (nuqiValue <= 0) {
					nuqiValue = 0;
					bigSSecond.setStatus((byte) 2);
					bigStateSecond = 3;
				}
			} else {
				if (bigStateSecond == 3) {// 结束
					bigSSecond.x = getX();
					bigSSecond.y = getY();
					bigSSecond.run();
					bigSSecond.paint(31);

					bigIndex++;
					if (bigIndex >= 9) {
						bigSSecond.setStatus((byte) 0);
						bigStateSecond = 0;
						bigIndex = 0;

						injureTime = 0;
					}
				}
			}
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 31);
		}
	}

	/**
	 * 第三个角色的大招
	 */
	static byte bigStateThird;
	static Sprite bigSThird;

	/**
	 * Third role's super attack. It has a 33-frame wind-up and a 13-frame outro, and while firing
	 * it runs both the beams 3 to 5 and the shared machine.
	 */
	public void drawBigThird() {
		if (bigStateThird == 0) {
			return;
		}

		if (GCanvas.systemEvent == GCanvas.SYS_IMGIN) {
			return;
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX + 11, Map.setOffY + 37, 135, 145, 31);
		}

		if (bigStateThird == 1) {// 准备
			Engine.isStopAll = true;

			if (GCanvas.gameStatus != GCanvas.ST_MENU) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0, 3);
			}
			bigSThird.x = getX();
			bigSThird.y = getY();
			bigSThird.run();
			bigSThird.paint(31);

			bigIndex++;
			if (bigIndex >= 33) {
				bigSThird.setStatus((byte) 1);
				bigStateThird = 2;
				bigIndex = 0;
			}
		} else {

			if (bigStateThird == 2) {// 发射
				Engine.isStopAll = false;
				bigSThird.x = getX();
				bigSThird.y = getY();
				bigSThird.run();
				bigSThird.paint(31);

				bigSNuqi.x = getX();
				bigSNuqi.y = getY();
				bigSNuqi.run();
				bigSNuqi.paint(25);

				sbg[3].setX((short) getX());
				sbg[3].setY((short) getY());
				sbg[3].run();
				sbg[3].paint();
				sbg[3].checkGuang(false);
				sbg[3].checkBulletBetweenGuang2();

				sbg[4].setX((short) getX());
				sbg[4].setY((short) getY());
				sbg[4].run();
				sbg[4].paint();

				sbg[5].setX((short) getX());
				sbg[5].setY((short) getY());
				sbg[5].run();
				sbg[5].paint();

				bigSecondMachine.run();
				bigSecondMachine.AddBullet(getType(), getX(), getY());
				bigSecondMachine.alwayAddBullet(getType(), getX(), getY());
				bigSecondMachine.paint((byte) 0, getX(), getY());

				nuqiValue -= 150;
				if (nuqiValue <= 0) {
					nuqiValue = 0;
					bigSThird.setStatus((byte) 2);
					bigStateThird = 3;
				}
			} else {
				if (bigStateThird == 3) {// 结束
					bigSThird.x = getX();
					bigSThird.y = getY();
					bigSThird.run();
					bigSThird.paint(31);

					bigIndex++;
					if (bigIndex >= 13) {
						bigSThird.setStatus((byte) 0);
						bigStateThird = 0;
						bigIndex = 0;

						injureTime = 0;
					}
				}
			}
		}

		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			Tools.addClip(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 31);
		}
	}

	/**
	 * 僚机相关
	 */
	public static boolean isSonOk = false;
	/**
	 * Set elsewhere. KEY_STAR refuses super attacks with an info message while it is false.
	 */
	public static boolean isZeroOk = false;
	/**
	 * Cooldown after a bomb. ctrl sets 45 and run lowers it by one per frame, so bombs are at
	 * least 45 frames apart.
	 */
	public static short bombIndexReb = 0;

	static Sprite sonEffect;
	static byte isSonEffect;// 是否播放僚机移动效果
	/**
	 * Counts frames of the wing-machine intro in drawSonMove and is reset to 0 at its end.
	 */
	protected short sonIndex;// 播放帧数0--17

	/**
	 * Runs while isSonEffect is 1 and freezes the rest of the game. On the first frame two effects
	 * appear 25 pixels either side of the active role. Their variant depends on its x: below 80
	 * both use 0, from 80 to 159 the left uses 1 and the right uses 0, from 160 both use 1. After
	 * 17 frames the screen flashes, the game resumes and the wing pair is enabled.
	 */
	public void drawSonMove() {
		if (isSonEffect == 0) {
			return;
		}

		if (GCanvas.systemEvent == GCanvas.SYS_IMGIN) {
			return;
		}

		if (isSonEffect == 1) {
			Engine.isStopAll = true;

			if (GCanvas.gameStatus != GCanvas.ST_MENU) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0, 24);
			}

			if (sonIndex == 0) {
				if (Engine.gameRole[Engine.gameRoleIndex].getX() < 160 / 2) {
					Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() - 25,
							Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 0, 100);
					Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() + 25,
							Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 0, 100);
				} else {
					if (Engine.gameRole[Engine.gameRoleIndex].getX() >= 160 / 2
							&& Engine.gameRole[Engine.gameRoleIndex].getX() < 160) {
						Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() - 25,
								Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 1, 100);
						Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() + 25,
								Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 0, 100);
					} else {
						if (Engine.gameRole[Engine.gameRoleIndex].getX() >= 160) {
							Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() - 25,
									Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 1, 100);
							Effect.addEffect(Engine.gameRole[Engine.gameRoleIndex].getX() + 25,
									Engine.gameRole[Engine.gameRoleIndex].getY(), 32, 1, 100);
						}
					}
				}
			}

			sonIndex++;
			if (sonIndex >= 17) {
				Tools.addRect(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, true, (byte) 0, 0xFFFFFF, 120);

				Engine.isStopAll = false;

				isSonEffect = 0;
				sonIndex = 0;
				isSonOk = true;

				// Only the two machines starting at macFireIdSon are handed to wing control.
				for (int i = macFireIdSon; i < macFireIdSon + 2; i++) {
					if (gameRoleMachine[i] != null) {
						gameRoleMachine[i].isSonCtrl = true;
					}
				}
			}
		}
	}

	/**
	 * Warning flash. wornIndex rises every second frame and ends the flash at 24, so it lasts
	 * about 48 frames. The red mask is skipped on every fourth frame.
	 */
	public static boolean isWorn = false;
	public static short wornIndex = 0;

	/**
	 * Source clips as {x, y, width, height}. Row 1 is the gauge bar and row 3 is an empty HP cell.
	 */
	int[][] uiArray = { { 0, 0, 146, 29 }, { 0, 30, 77, 7 }, { 79, 29, 10, 8 }, { 89, 29, 10, 8 },
			{ 0, 38, 68, 23 }, { 69, 38, 68, 23 } };

	/**
	 * Position and direction of the marker that sweeps along the gauge bar.
	 */
	short uiNuqiIndex = 0;
	short uiNuqiState = 0;

	/**
	 * Total HP cells on the bar. Each cell is worth getHpMax()/UIMAX HP.
	 */
	public static final byte UIMAX = 15;
	public static final byte UIHPX = 33;
	public static final byte UIHPY = 23;
	public static final byte UIHPBETWEEN = 7;
	// 当前血槽格数上限
	public static byte UIHPMAX = UIMAX / 2 - 1;
	/**
	 * Per-role cell counts after which drawUi leaves a one-slot gap: 6, 8 or 10 for roles 0, 1 and
	 * 2.
	 */
	public static final byte UIHPMAX1 = 6;
	public static final byte UIHPMAX2 = 8;
	public static final byte UIHPMAX3 = 10;

	int[] injureColor = { 0xF60B16, 0xE20A14, 0xC90811, 0xAC060E, 0x93050C };
	byte injureCount = 0;

	/**
	 * uiState 0 moves uiMoveY toward 0, and 1 moves it toward 30, by 3 per frame.
	 */
	static byte uiState = 0;
	byte uiMoveY = 0;

	/**
	 * Sets HP to UIHPMAX full cells. Example: getHpMax() 150 with UIHPMAX 6 gives 60.
	 */
	public void initHp() {
		setHp((getHpMax() / UIMAX) * UIHPMAX);
	}

	// 血槽
	public void drawUi() {
		if (isRed) {
			injureCount++;
			Tools.addImage(4, 94, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 105);
			Tools.addImage(4, 94, Map.setOffX + 120, Map.setOffY, (byte) 0, (byte) 1,
					105);
			Tools.addImage(4, 94, Map.setOffX, Map.setOffY + 160, (byte) 0, (byte) 2,
					105);
			Tools.addImage(4, 94, Map.setOffX + 120, Map.setOffY + 160, (byte) 0, (byte) 3, 105);

			// The four corner images stay for four frames after a hit, then isRed is cleared.
			if (injureCount > 3) {
				injureCount = 0;
				isRed = false;
			}
		}

		// 头像部分
		Tools.addImage(4, 96, Map.setOffX, Map.setOffY, (byte) 0, (byte) 0, 100);
		Tools.addImage(4, 97, Map.setOffX, Map.setOffY + 12, 0, Engine.roleChooseId * 17, 152, 17,
				(byte) 0, (byte) 0, 100);

		Tools.addImage(4, 7, Map.setOffX + 148, Map.setOffY, (byte) 0, (byte) 0, 100);

		// 炸弹
		Tools.addImage(4, 2, Map.setOffX + 164, Map.setOffY + 27, 80, 0, 8, 7, (byte) 0,
				(byte) 0, 100);
		Tools.addNum(bombIndex, 4, 2, Map.setOffX + 164 + 8, Map.setOffY + 27, 12, 2,
				(byte) 0, 100);

		// 怒气槽
		// Endless energy (item 4), once bought, keeps the gauge full between super attacks.
		if (Message.PPData[4] == 0 && bigState == 0 && bigStateSecond == 0 && bigStateThird == 0) {
			nuqiValue = 15000;
		}
		// Caps the gauge and animates its full glow. The bar width below is 77*nuqiValue/15000.
		// Example: 7500 draws 38 pixels.
		if (nuqiValue >= 15000) {
			nuqiValue = 15000;
			Tools.addImage(4, 34, Map.setOffX + 37, Map.setOffY, 0, (GCanvas.gameTime / 2 % 8) * 12,
					103, 12, (byte) 0, (byte) 0, 102);
		}
		Tools.addImage(4, 3, Map.setOffX + 60, Map.setOffY + 3, uiArray[1][0], uiArray[1][1],
				(uiArray[1][2] * nuqiValue) / 15000, uiArray[1][3], (byte) 0, (byte) 0, 100);

		// The marker moves 4 pixels a frame and bounces between 0 and 12 pixels short of the
		// filled width.
		if (uiNuqiState == 0) {
			uiNuqiIndex += 4;
		} else {
			uiNuqiIndex -= 4;
		}

		if (uiNuqiIndex >= (uiArray[1][2] * nuqiValue) / 15000 - 12) {
			uiNuqiState = 1;
		}
		if (uiNuqiIndex <= 0) {
			uiNuqiState = 0;
		}

		// The marker shows only from 4000, and only while no super attack is counting frames.
		if (nuqiValue >= 4000 && bigIndex == 0) {
			Tools.addImage(4, 9, Map.setOffX + 60 + uiNuqiIndex - 6, Map.setOffY + 2, (byte) 0,
					(byte) 0, 100);
		}

		Tools.addImage(4, 10, Map.setOffX + 190, Map.setOffY + 2 - 4, (byte) 0, (byte) 0, 100);
		Tools.addNum(score, 4, 31, Map.setOffX + 212, Map.setOffY + 18 - 4, 10, -2,
				(byte) 3, 100);

		if (uiState == 0) {
			uiMoveY -= 3;
			if (uiMoveY <= 0) {
				uiMoveY = 0;
			}
		} else {
			if (uiState == 1) {
				uiMoveY += 3;
				if (uiMoveY >= 30) {
					uiMoveY = 30;
				}
			}
		}

		// HP is drawn in cells of getHpMax()/UIMAX each. If getHpMax() is below 15, hpPerCell is 0
		// and the division throws.
		int hpPerCell = getHpMax() / UIMAX;
		// Full cells are whole multiples of hpPerCell. Example: getHpMax() 150 and HP 45 give 4
		// cells.
		int len = getHp() / hpPerCell;
		// 血槽
		for (int i = 0; i < len; i++) {
			// Picks the role's cell image. Cells at or past the role's count from UIHPMAX1 to 3
			// are drawn one slot further right, leaving the gap.
			Tools.addImage(4, Engine.roleChooseId == 0 ? 98 : Engine.roleChooseId == 1 ? 99 : 121,
					Map.setOffX
							+ UIHPX
							+ (i >= (Engine.roleChooseId == 0 ? UIHPMAX1
									: Engine.roleChooseId == 1 ? UIHPMAX2 : UIHPMAX3) ? i + 1 : i)
							* UIHPBETWEEN, Map.setOffY + UIHPY, (byte) 2,
					(byte) 0, 102);
		}
		// Draws empty slots from the role's count up to cell 14, shifted past the gap.
		for (int i = (Engine.roleChooseId == 0 ? UIHPMAX1
				: Engine.roleChooseId == 1 ? UIHPMAX2 : UIHPMAX3); i < UIMAX; i++) {
			Tools.addImage(4, 3, Map.setOffX + UIHPX + (i + 1) * UIHPBETWEEN, Map.setOffY + UIHPY,
					uiArray[3], (byte) 2, (byte) 0, 102);
		}

		// Draws image 93 over extra cells only when the role's count is below UIHPMAX. With
		// UIHPMAX at its initial 6, no role count is lower.
		if ((Engine.roleChooseId == 0 ? UIHPMAX1
				: Engine.roleChooseId == 1 ? UIHPMAX2 : UIHPMAX3) < UIHPMAX) {
			for (int i = (Engine.roleChooseId == 0 ? UIHPMAX1
					: Engine.roleChooseId == 1 ? UIHPMAX2 : UIHPMAX3); i < len; i++) {
				Tools.addImage(4, 93, Map.setOffX + UIHPX + (i + 1) * UIHPBETWEEN, Map.setOffY
						+ UIHPY, (byte) 2, (byte) 0, 102);
			}
		}

		// At 2 HP or less, five nested one-pixel outlines are drawn, and their shared colour steps
		// through col every 2 frames.
		if (getHp() <= 2) {
			int[] col = { 0xF60B16, 0xE20A14, 0xC90811, 0xAC060E, 0x93050C };
			Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth - 1, Map.screenHeight - 1,
					false, (byte) 0, col[GCanvas.gameTime / 2 % col.length], 105);
			Tools.addRect(Map.setOffX + 1, Map.setOffY + 1, Map.screenWidth - 2,
					Map.screenHeight - 2, false, (byte) 0, col[GCanvas.gameTime / 2 % col.length],
					105);
			Tools.addRect(Map.setOffX + 2, Map.setOffY + 2, Map.screenWidth - 4,
					Map.screenHeight - 4, false, (byte) 0, col[GCanvas.gameTime / 2 % col.length],
					105);
			Tools.addRect(Map.setOffX + 3, Map.setOffY + 3, Map.screenWidth - 6,
					Map.screenHeight - 6, false, (byte) 0, col[GCanvas.gameTime / 2 % col.length],
					105);
			Tools.addRect(Map.setOffX + 4, Map.setOffY + 4, Map.screenWidth - 8,
					Map.screenHeight - 8, false, (byte) 0, col[GCanvas.gameTime / 2 % col.length],
					105);
		}

		if (isLiWuOk) {// 显示礼物
			if ((liWuMinute >= 0 && !isLiWu)) {
				// The gift timer counts down one "second" every 24 frames, and only while
				// systemEvent is 0.
				if (GCanvas.gameTime % 24 == 0) {
					if (GCanvas.systemEvent == GCanvas.SYS_NULL) {
						liWuSecond--;
					}
				}

				// A second counter at 0 becomes 60 and takes one minute. When the minute drops
				// below 0 the timer is pinned at 0:00 and the gift becomes claimable. Example:
				// initLiWu(2, 0) turns into 1 minute 60 seconds on the first pass.
				if (liWuSecond <= 0) {
					liWuSecond = 60;
					liWuMinute--;

					if (liWuMinute < 0) {
						liWuMinute = 0;
						liWuSecond = 0;

						isLiWu = true;
					}
				}

				// 礼物倒计时
				if (liWuMinute >= 0) {
					Tools.addNum(liWuMinute, 4, 2, Map.setOffX + 225 - 15 - 5, Map.setOffY + 235 + 17,
							12, 0, (byte) 0, 100);
					Tools.addImage(4, 2, Map.setOffX + 225 - 6 - 5, Map.setOffY + 235 + 17, 91, 0, 3, 7,
							(byte) 0, (byte) 0, 100);
					// Pads one-digit seconds with a leading 0 and moves the digit right.
					if (liWuSecond < 10) {
						Tools.addNum(0, 4, 2, Map.setOffX + 225 - 2 - 5, Map.setOffY + 235 + 17, 12, 0,
								(byte) 0, 100);
					}
					Tools.addNum(liWuSecond, 4, 2, Map.setOffX + 225 + (liWuSecond < 10 ? 6 : -2) - 5,
							Map.setOffY + 235 + 17, 12, 0, (byte) 0, 100);
				}
			}

			// The gift icon alternates frames once claimable and is static otherwise.
			if (isLiWu) {
				Tools.addImage(4, 32, Map.setOffX + 226, Map.setOffY + 252
						+ 22, (GCanvas.gameTime / 2 % 2) * 25, 0, 25, 26,
						(byte) 4, (byte) 0, 100);
			} else {
				Tools.addImage(4, 32, Map.setOffX + 226, Map.setOffY + 252
						+ 22, 0, 0, 25, 26, (byte) 4,
						(byte) 0, 100);
			}

			// After a claim, the banner for gift liWuNum shows for 30 frames. Then the sequence
			// moves to the next gift, up to 6.
			if (liWuBannerState == -1) {
				liWuBannerTime++;
				if (liWuBannerTime < 30) {
					// 礼物选择
					int[] tmpImg = { 116, 117, 118, 119, 117 };
					Tools.addImage(4, 45, Map.setOffX + 120, Map.setOffY + 160, (byte) 4, (byte) 0, 100);
					// The clip row is 168 + 24*(tmpImg[liWuNum]-116). Example: liWuNum 2 maps to
					// 118, giving row 216.
					Tools.addImage(4, 108, Map.setOffX + 120, Map.setOffY + 160, 0,
							168 + (24 * (tmpImg[liWuNum] - 116)), 212, 24, (byte) 4, (byte) 0, 100);
				} else {
					liWuBannerState = 0;
					liWuBannerTime = 0;

					liWuNum++;
					if (liWuNum >= 6) {
						liWuNum = 6;
					}
				}
			}
		}
	}

	/**
	 * Restarts the countdown and marks the gift unclaimed.
	 */
	public static void initLiWu(int minitue, int seconds) {
		isLiWu = false;
		liWuMinute = (short) minitue;
		liWuSecond = (short) seconds;
	}

	/**
	 * Gift sequence state. liWuNum is the next gift in order, and banner state -1 shows its
	 * banner.
	 */
	static short liWuSecond = 0;
	static short liWuNum = 0;
	static short liWuTime = 0;
	static short liWuBannerState = 0;
	static short liWuBannerTime = 0;

	static short liWuMinute = 0;

	/**
	 * isLiWuOk enables the gift feature; isLiWu means a gift is ready to claim.
	 */
	static boolean isLiWuOk = true;
	static boolean isLiWu = false;

	/**
	 * Gives the next gift in the fixed order liWuNum. 0 gives the active role fire index 5. 1 and
	 * 4 add a bomb. 2 enables wing machines and is replaced by 3 if they are already on. 3 fills
	 * the gauge. Any later value draws indices until one whose PPData entry is nonzero. All paths
	 * restart a two-minute timer.
	 */
	public void getLiWu() {
		// 随机一个数
		int tmpLiWuNum = Engine.result(6);
		short[] tmpImg = { 108, 109, 110, 111, 112, 113 };
		short[] tmpData = { -1, -1, -1, -1, -1, -1 };

		// 僚机已开启时跳过僚机礼物
		if (liWuNum == 2 && isSonOk) {
			liWuNum = 3;
		}

		switch (liWuNum) {
		case 0:
			Engine.gameRole[Engine.gameRoleIndex].setMacFireId(5);

			liWuBannerState = -1;
			liWuBannerTime = 0;
			GCanvas.isShopSecond_0 = true;
			break;
		case 1:
			Message.addBoom(1);
			// If the stock is already at 99 or more, no banner shows and the sequence moves
			// straight to the next gift.
			if (bombIndex >= 99) {
				liWuBannerState = 0;
				liWuBannerTime = 0;

				liWuNum++;
				if (liWuNum >= 6) {
					liWuNum = 6;
				}
			} else {
				liWuBannerState = -1;
				liWuBannerTime = 0;
			}
			break;
		case 2:
			isSonOk = true;

			liWuBannerState = -1;
			liWuBannerTime = 0;
			break;
		case 3:
			nuqiValue = 15000;

			liWuBannerState = -1;
			liWuBannerTime = 0;
			break;
		case 4:
			Message.addBoom(1);

			liWuBannerState = -1;
			liWuBannerTime = 0;
			break;
		default:
			// 随机到已拥有的道具为止
			while (true) {
				if (Message.PPData[tmpLiWuNum] != 0) {
					GCanvas.initImgIn(tmpImg[tmpLiWuNum], 10);
					initLiWu(2, 0);
					return;
				}
				tmpLiWuNum = Engine.result(6);
			}
		}

		// 礼物完了后重新初始化
		initLiWu(2, 0);
	}

	/**
	 * Spawns effect 20 over HP cell id and effect 21 at the portrait.
	 */
	public void uiEffect(int id) {
		Effect.addEffect(Map.setOffX + UIHPX + id * UIHPBETWEEN, Map.setOffY + UIHPY,
				20, 0, 103);
		Effect.addEffect(Map.setOffX + 7, Map.setOffY + 27, 21, 0, 101);
	}

	/**
	 * Per-frame draw. It calls the plane's own paint, then the wing machines, super attacks and
	 * wing intro, the weapon, the HUD and rating panel, the warning flash and intro, the beams,
	 * new bullets and the shadow. Bullet spawning also happens here, in roleAddBullet.
	 */
	public void paint() {
		super.paint();

		// Wing machines are hidden during any super attack and until wing machines are enabled.
		if (bigState == 0 && bigStateSecond == 0 && bigStateThird == 0 && isSonOk) {// 大招时，隐藏陪体
			drawMachine(drawLevel);
		}

		drawBig();
		drawBigSecond();
		drawBigThird();
		drawSonMove();

		// This reads gameRoleMachineFire[macFireId], so initPlane must already have built the
		// array.
		if (gameRoleMachineFire[macFireId] != null) {
			gameRoleMachineFire[macFireId].paint(getType(), getX(), getY());
		}

		if (GCanvas.gameStatus == GCanvas.ST_PLAY) {
			drawUi();

			// While the rating panel shows, firing is switched off and stays off until isRoleFire
			// is set again.
			if (pingJiaIndex > 0) {
				drawPingjia();
				if (isRoleFire) {
					isRoleFire = false;
				}
			}
		}

		// The warning flash runs on its own timer, independent of game status.
		if (isWorn) {
			if (GCanvas.gameTime % 2 == 0) {
				wornIndex++;
			}

			if (GCanvas.gameTime % 4 != 0) {
				Tools.addMask(Map.setOffX, Map.setOffY, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, 0x77ff0000, 3);
			}

			if (wornIndex >= 24) {
				isWorn = false;
				wornIndex = 0;
			}
		}

		// Intro lift-off before control is given. It draws the level banner and moves the plane
		// with the accelerating taiYA. The first half ends when taiY passes 500, the second when
		// it passes 440.
		if (!isRoleStart && GCanvas.gameStatus != GCanvas.ST_MENU) {
			// 地图名字接管人物控制
			drawMapName(Map.setOffX, Map.setOffY, Engine.gameRank);

			// First half: once taiY passes 80, the upward speed grows by 1 every second frame to
			// at most 25.
			if (!isBegin) {
				if (taiY > 80 && taiY < 640) {
					if (GCanvas.gameTime % 2 == 0) {
						taiYA++;
					}
					if (taiYA > 25) {
						taiYA = 25;
					}
					setY(getY() - taiYA);
				}
			}

			// Second half: from the bottom of the screen the plane rises while taiY is below 270,
			// with speed capped at 17.
			if (isBegin) {
				if (taiY > 80 && taiY < 270) {
					if (GCanvas.gameTime % 2 == 0) {
						taiYA++;
					}
					if (taiYA > 17) {
						taiYA = 17;
					}
					setY(getY() - taiYA);
				}
			}

			// When taiY reaches 130 the plane leaves its start status 23 for 22, which lets ctrl
			// respond only to KEY_0.
			if (taiY >= 80 + 50) {
				if (curStatus == 23) {
					setState(22);
				}
			}

			// Between 270 and 440 the speed falls by 2 every second frame to at least 2, and the
			// plane moves down by it.
			if (isBegin) {
				if (taiY > 269 && taiY < 440) {
					if (GCanvas.gameTime % 2 == 0) {
						taiYA -= 2;
					}
					if (taiYA < 2) {
						taiYA = 2;
					}
					setY(getY() + taiYA);
				}
			}

			// taiY advances by the map scroll plus the current speed, so all thresholds above are
			// reached faster as taiYA grows.
			taiY += Map.mapSpeedY + taiYA;

			if (GCanvas.gameStatus == GCanvas.ST_PLAY && !isBegin) {
				Tools.addImage(6, 26, Map.setOffX + 120
						- 105, taiY + 80, (byte) 0, (byte) 0, 4);
				Tools.addImage(6, 26, Map.setOffX + 120, taiY + 80, (byte) 0,
						(byte) 1, 4);
			}

			// Switches to ST_PLAY, restarts taiY just above 80 and drops the plane to the screen
			// bottom for the second half.
			if (!isBegin) {
				if (taiY > 500) {
					GCanvas.setST(GCanvas.ST_PLAY, 1);
					taiY = 81;
					taiYA = 0;

					setY(GCanvas.SCREEN_HEIGHT);
					setState(22);

					isBegin = true;
				}
			}

			// Control is handed over and the intro flags are cleared.
			if (isBegin) {
				if (taiY > 440) {
					isRoleStart = true;
					isBegin = false;
					System.out.println("wo gannnnnnnnnnnnnnnnnnnnn");
				}
			}
		}

		// 光柱武器
		if (!(gameRoleMachineFire[macFireId].shotId == -1
				|| (Engine.roleChooseId == 2 && macFireId > 3))) {

		} else {
			// The shotId -1 beams, or the third role's levels above 3, are painted only when no
			// super attack is running. During play they also wait for the intro to end.
			if (bigState == 0 && bigStateSecond == 0 && bigStateThird == 0) {
				if (isRoleFire) {
					if (isRoleStart && GCanvas.gameStatus == GCanvas.ST_PLAY
							|| GCanvas.gameStatus != GCanvas.ST_PLAY) {
						sbg[0].paint();
						sbg[1].paint();
					}
				}
			}
		}

		if (!(gameRoleMachineFire[macFireId].shotId == -2
				|| (Engine.roleChooseId == 2 && macFireId > 4))) {

		} else {
			// The same rules apply to the shotId -2 beam set, or the third role's levels above 4.
			if (bigState == 0 && bigStateSecond == 0 && bigStateThird == 0) {
				if (isRoleFire) {
					if (isRoleStart && GCanvas.gameStatus == GCanvas.ST_PLAY
							|| GCanvas.gameStatus != GCanvas.ST_PLAY) {
						sbg[8].paint();
						sbg[9].paint();
						
						sbg[2].paint();
						sbg[6].paint();
						sbg[7].paint();
					}
				}
			}
		}

		// Bullets are spawned during paint, after all drawing. showShadow then draws the trail or
		// the fire.
		roleAddBullet();

		showShadow();
	}

	/**
	 * Trail positions, newest at index 0. It is static, so roles share one trail.
	 */
	static short[][] shadowXY;

	/**
	 * Per-frame update. It runs the base logic, moves 8 pixels per frame in dir for statuses 4, 5
	 * and 21, clamps to the screen, re-anchors every beam, and steps machines, bomb, cooldown,
	 * fire decay and fire.
	 */
	public void run() {
		super.run();

		switch (curStatus) {
		case 4:
		case 5:
		case 21:
			switch (dir) {
			case 0:
				setY(getY() - 8);
				break;

			case 1:
				setX(getX() + 8);
				break;

			case 2:
				setY(getY() + 8);
				break;

			case 3:
				setX(getX() - 8);
				break;

			default:
				break;
			}

			// The speed ramp runs only in moving statuses and only while a key is held.
			if (isKeyDown) {
				roleSpeedX += 2;
				if (roleSpeedX >= getSpeedX()) {
					roleSpeedX = getSpeedX();
				}
				roleSpeedY += 2;
				if (roleSpeedY >= getSpeedY()) {
					roleSpeedY = getSpeedY();
				}
			}
			
			break;

		default:
			break;
		}

		// Clamping happens before the beams are re-anchored, so they follow the clamped position.
		roleHit();

		sbg[0].setX((short) getX());
		sbg[0].setY((short) getY());

		sbg[1].setX((short) getX());
		sbg[1].setY((short) getY());

		sbg[0].run();
		sbg[1].run();

		sbg[2].setX((short) getX());
		sbg[2].setY((short) getY());
		sbg[2].run();

		sbg[6].setX((short) getX());
		sbg[6].setY((short) getY());
		sbg[6].run();

		sbg[7].setX((short) getX());
		sbg[7].setY((short) getY());
		sbg[7].run();

		sbg[8].setX((short) getX());
		sbg[8].setY((short) getY());
		sbg[8].run();
		sbg[9].setX((short) getX());
		sbg[9].setY((short) getY());
		sbg[9].run();

		// Every wing machine is stepped here, not only the active pair.
		for (int i = 0; i < gameRoleMachine.length; i++) {
			if (gameRoleMachine[i] != null) {
				gameRoleMachine[i].run();
			}
		}

		// Only the machine for the current level runs.
		if (gameRoleMachineFire[macFireId] != null) {
			gameRoleMachineFire[macFireId].run();
		}

		bomb.runBomb(3);

		if (bombIndexReb > 0) {
			bombIndexReb--;
		}

		// 满级火力持续一段时间后降级
		if (macFireId == gameRoleMachineFire.length - 1 && GCanvas.gameStatus != GCanvas.ST_MENU) {
			Plane.macFireIdIndex++;
			if (Plane.macFireIdIndex >= 180) {
				this.subMacFireMySelf();
				Plane.macFireIdIndex = 0;
			}
		}

		planeDefine();

		runFire();
	}

	/**
	 * Rebuilds the trail collapsed at the current position, so no stale positions streak across
	 * the screen.
	 */
	public void resetShadow() {
		shadowXY = new short[5][2];
		for (int i = 0; i < shadowXY.length; i++) {
			shadowXY[i][0] = (short) getX();
			shadowXY[i][1] = (short) getY();
		}
	}

	/**
	 * For the third role, each frame shifts the five trail points back by one and stores the
	 * current position first. It then draws them oldest first, so the newest sits on top. Frame 0
	 * is used for the newest point, 1 for the next and 2 for the rest. Other roles draw their fire
	 * instead.
	 */
	public void showShadow() {
		if (GCanvas.gameStatus == GCanvas.ST_MENU) {
			return;
		}

		if (Engine.roleChooseId == 2) {
			shadowXY[4][0] = shadowXY[3][0];
			shadowXY[4][1] = shadowXY[3][1];
			shadowXY[3][0] = shadowXY[2][0];
			shadowXY[3][1] = shadowXY[2][1];
			shadowXY[2][0] = shadowXY[1][0];
			shadowXY[2][1] = shadowXY[1][1];
			shadowXY[1][0] = shadowXY[0][0];
			shadowXY[1][1] = shadowXY[0][1];
			shadowXY[0][0] = (short) getX();
			shadowXY[0][1] = (short) getY();

			byte[] tmpShadowId = { 0, 1, 2, 2, 2 };
			for (int i = shadowXY.length - 1; i >= 0; i--) {
				Tools.addImage(4, 122, shadowXY[i][0], shadowXY[i][1], 37*tmpShadowId[i], 0, 37, 34, (byte) 4,
						(byte) 0, 13);
			}
		} else {
			drawFire();
		}
	}

	// 检测主角光柱
	public void checkRoleGuang() {
		// Hit-tests the same beam sets paint draws, under the same rules. Here isRoleStart is
		// required whatever the game status, and checkGuang gets true, where the super attack
		// passes false.
		if (!(gameRoleMachineFire[macFireId].shotId == -1
				|| (Engine.roleChooseId == 2 && macFireId > 3))) {

		} else {
			if (bigState == 0 && bigStateSecond == 0 && bigStateThird == 0) {
				if (isRoleFire) {
					if (isRoleStart) {
						sbg[0].checkGuang(true);
						sbg[1].checkGuang(true);

						sbg[0].checkBulletBetweenGuang();
						sbg[1].checkBulletBetweenGuang();
					}
				}
			}
		}

		if (!(gameRoleMachineFire[macFireId].shotId == -2
				|| (Engine.roleChooseId == 2 && macFireId > 4))) {

		} else {
			if (bigState == 0 && bigStateSecond == 0 && bigStateThird == 0) {
				if (isRoleFire) {
					if (isRoleStart) {
						sbg[2].checkGuang(true);
						sbg[2].checkBulletBetweenGuang();

						sbg[6].checkGuang(true);
						sbg[6].checkBulletBetweenGuang();

						sbg[7].checkGuang(true);
						sbg[7].checkBulletBetweenGuang();

						sbg[8].checkGuang(true);
						sbg[8].checkBulletBetweenGuang();

						sbg[9].checkGuang(true);
						sbg[9].checkBulletBetweenGuang();
					}
				}
			}
		}
	}

	/**
	 * Returns the result of isDead only for targets still above 0 HP. A target already at 0 or
	 * below gives false.
	 */
	public boolean check(Fly fly1) {
		if (fly1.getHp() <= 0) {
			return false;
		} else {
			if (isDead(fly1)) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Spawns bullets after a series of guards: no dialog, pop-in or info; status PLAY, MENU or
	 * SHOW; firing on; intro over outside the menu; machines present; no super attack. Then the
	 * wing pair, then the level's weapon.
	 */
	public void roleAddBullet() {
		if (GCanvas.systemEvent == GCanvas.SYS_TALK
				|| GCanvas.systemEvent == GCanvas.SYS_IMGIN
				|| GCanvas.systemEvent == GCanvas.SYS_INFO) {
			return;
		}

		if (GCanvas.gameStatus != GCanvas.ST_PLAY
				&& GCanvas.gameStatus != GCanvas.ST_MENU
				&& GCanvas.gameStatus != GCanvas.ST_SHOW) {
			return;
		}

		if (!isRoleFire) {
			return;
		}

		if (!isRoleStart && GCanvas.gameStatus != GCanvas.ST_MENU) {
			return;
		}

		if (gameRoleMachine == null) {
			return;
		}

		// 大招时不发射普通子弹
		if (bigState != 0) {
			return;
		}

		if (bigStateSecond != 0) {
			return;
		}

		if (bigStateThird != 0) {
			return;
		}

		// Wing slots macFireIdSon and the next add bullets when the plane type is 0 or the machine
		// reports it is firing. The always-on shots need wing machines enabled.
		for (int i = macFireIdSon; i < macFireIdSon + 2; i++) {
			if (gameRoleMachine[i] != null
					&& (getType() == 0 || gameRoleMachine[i].getIsFire())) {
				gameRoleMachine[i].AddBullet(getType(), getX(), getY());
			}
		}

		for (int i = macFireIdSon; i < macFireIdSon + 2; i++) {
			if (gameRoleMachine[i] != null && isSonOk) {
				gameRoleMachine[i].alwayAddBullet(getType(), getX(), getY());
			}
		}

		if (gameRoleMachineFire == null) {
			return;
		}

		// 炮台
		if (macFireId == -1) {
			return;
		}

		if (gameRoleMachineFire[macFireId] == null) {
			return;
		}

		if (getType() == 0 || gameRoleMachineFire[macFireId].getIsFire()) {
			gameRoleMachineFire[macFireId].AddBullet(getType(), getX(), getY());
			gameRoleMachineFire[macFireId].alwayAddBullet(getType(), getX(), getY());

			// Beam weapons (shotId -1 and -2) get no muzzle effect. Others get one every fifth
			// frame, placed 10 pixels higher during play.
			if (gameRoleMachineFire[macFireId].shotId != -1 && gameRoleMachineFire[macFireId].shotId != -2) {// 主角子弹射击效果
				if (GCanvas.gameTime % 5 == 0) {
					if (GCanvas.gameStatus == GCanvas.ST_PLAY) {
						Effect.addEffect(getX(), getY() - 10, 5, 0, 25,
								1);
					} else {
						Effect.addEffect(getX(), getY(), 5, 0, 25);
					}

				}
			}
		}
	}

	// 限制主角在屏幕内
	public void roleHit() {

		if (GCanvas.gameStatus != GCanvas.ST_PLAY) {
			return;
		}

		if (curStatus == 6 || curStatus == 20) {
			return;
		}

		if (getX() - mapX <= Map.setOffX) {
			setX(Map.setOffX + mapX);
		}

		if (getX() + mapW - mapX >= Map.setOffX + GCanvas.SCREEN_WIDTH) {
			setX(Map.setOffX + GCanvas.SCREEN_WIDTH - mapW + mapX);
		}

		if (getY() - mapY <= Map.setOffY) {
			setY(Map.setOffY + mapY);
		}

		if (getY() + mapH - mapY >= Map.setOffY + GCanvas.SCREEN_HEIGHT) {
			setY(Map.setOffY + GCanvas.SCREEN_HEIGHT - mapH + mapY);
		}
	}

	/**
	 * Passes the direction to every non-null wing machine.
	 */
	public void setMachineDir(int dir) {
		if (gameRoleMachine == null) {
			return;
		}

		for (int i = 0; i < gameRoleMachine.length; i++) {
			if (gameRoleMachine[i] != null) {
				gameRoleMachine[i].setMachineDir(dir);
			}
		}
	}

	/**
	 * Passes the state to every non-null wing machine, as a byte.
	 */
	public void setMachineState(int state) {
		if (gameRoleMachine == null) {
			return;
		}

		for (int i = 0; i < gameRoleMachine.length; i++) {
			if (gameRoleMachine[i] != null) {
				gameRoleMachine[i].setMachineState((byte) state);
			}
		}
	}

	/**
	 * Key-press handler. In statuses 22 and 24 only KEY_0 is handled. Then input is ignored during
	 * the intro, the rating panel, non-play status, statuses 6 and 20, and while the game is
	 * frozen. isKeyDown is set at the end only for keys that did not return early.
	 */
	public void ctrl(int key) {
		if (curStatus == 22 || curStatus == 24) {
			if (GCanvas.KEY_0 != key) {
				return;
			}
		}

		if (!isRoleStart) {
			return;
		}

		if (pingJiaIndex != 0) {
			return;
		}

		if (GCanvas.gameStatus != GCanvas.ST_PLAY) {
			return;
		}

		if (curStatus == 6 || curStatus == 20) {
			return;
		}

		if (Engine.isStopAll) {
			return;
		}

		switch (key) {
		case GCanvas.KEY_RS:
			// 商城
			if (Engine.gameRank == 0) {
				// Rank 0 shows an info message instead of opening the shop.
				GCanvas.setInfo(new String[] { "\u5546\u57ce\u529f\u80fd\u672a\u5f00\u542f" });
				return;
			}

			GCanvas.setST(GCanvas.ST_MENUSHOP, 0);

			break;
		case GCanvas.KEY_LS:
			// 暂停
			GCanvas.setST(GCanvas.ST_MIDMENU, 0);

			break;
		case GCanvas.KEY_RIGHT:
		case GCanvas.KEY_6:
			if (bigState != 0 && bigStateSecond != 0 && bigStateThird != 0) {
				this.setStatus((byte) 21);
			} else {
				this.setStatus((byte) 4);
			}

			this.setDir(1);
			setMachineState(-2);
			setMachineDir(1);
			break;
		case GCanvas.KEY_LEFT:
		case GCanvas.KEY_4:
			if (bigState != 0 && bigStateSecond != 0 && bigStateThird != 0) {
				this.setStatus((byte) 21);
			} else {
				this.setStatus((byte) 4);
			}

			this.setDir(3);
			setMachineState(-2);
			setMachineDir(3);
			break;
		case GCanvas.KEY_DOWN:
		case GCanvas.KEY_8:
			this.setStatus((byte) 5);
			this.setDir(2);
			setMachineState(-2);
			setMachineDir(2);
			break;
		case GCanvas.KEY_UP:
		case GCanvas.KEY_2:
			this.setStatus((byte) 5);
			this.setDir(0);
			setMachineState(-2);
			setMachineDir(0);
			break;
		case GCanvas.KEY_POUND:
			// When PPData[1] is nonzero outside rank 0, a message request of type 1 is sent and
			// nothing switches. When it is 0, wing machines are enabled.
			if (Message.PPData[1] != 0 && Engine.gameRank != 0) {
				GCanvas.me.inMessageStatus = 1;
				GCanvas.me.msg.toSendState(1);
				return;
			}

			if (Message.PPData[1] == 0) {
				isSonOk = true;
			}

			if (!isSonOk) {
				GCanvas.setInfo(new String[] { "\u50da\u673a\u529f\u80fd\u5c1a\u672a\u5f00\u542f" });
				return;
			}

			// 切换僚机
			Engine.gameRole[Engine.gameRoleIndex].setState(0);
			Engine.gameRoleIndexBefore = Engine.gameRoleIndex;
			Engine.gameRoleIndex += 1;
			if (Engine.gameRoleIndex > 2) {
				Engine.gameRoleIndex = 0;
			}

			Engine.gameRole[Engine.gameRoleIndex]
					.setMacFireId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireId() - 1);
			Engine.gameRole[Engine.gameRoleIndex]
					.setMacFireSonId(Engine.gameRole[Engine.gameRoleIndexBefore].getMacFireSonId() - 1);
			Engine.gameRole[Engine.gameRoleIndex].setX(Engine.gameRole[Engine.gameRoleIndexBefore]
					.getX());
			Engine.gameRole[Engine.gameRoleIndex].setY(Engine.gameRole[Engine.gameRoleIndexBefore]
					.getY());
			Engine.gameRole[Engine.gameRoleIndex]
					.setHp(Engine.gameRole[Engine.gameRoleIndexBefore].getHp());
			Engine.gameRole[Engine.gameRoleIndex]
					.setState(Engine.gameRole[Engine.gameRoleIndexBefore].getState());
			Engine.gameRole[Engine.gameRoleIndex].setCtrlMachine(true);

			for (int i = macFireIdSon; i < macFireIdSon + 2; i++) {
				if (gameRoleMachine[i] != null && isSonOk) {
					gameRoleMachine[i].isSonCtrl = true;
				}
			}
			break;
		case GCanvas.KEY_STAR:
			// 大招
			if (!isZeroOk) {
				GCanvas.setInfo(new String[] { "\u8d85\u7ea7\u706b\u529b\u529f\u80fd\u672a\u5f00\u542f" });
				return;
			}

			// Each role's super attack cannot restart while its own phase is nonzero.
			if (Engine.roleChooseId == 0) {
				if (bigState != 0) {
					return;
				}
			} else {
				if (Engine.roleChooseId == 1) {
					if (bigStateSecond != 0) {
						return;
					}
				} else {
					if (Engine.roleChooseId == 2) {
						if (bigStateThird != 0) {
							return;
						}
					}
				}
			}

			if (nuqiValue >= 15000) {
				if (Engine.roleChooseId == 0) {
					if (bigState == 0) {
						bigState = 1;
					}
				} else {
					if (Engine.roleChooseId == 1) {
						if (bigStateSecond == 0) {
							bigStateSecond = 1;
						}
					} else {
						if (Engine.roleChooseId == 2) {
							if (bigStateThird == 0) {
								bigStateThird = 1;
							}
						}
					}
				}
			} else {
				// Without a full gauge, rank 0 shows a plane info screen. Elsewhere, a message
				// request of type 4 is sent only when PPData[4] is nonzero.
				if (Engine.gameRank == 0) {
					GCanvas.setPlaneInfor(1);
				} else {
					if (Message.PPData[4] != 0) {
						GCanvas.me.inMessageStatus = 1;
						GCanvas.me.msg.toSendState(4);
					}
				}
			}
			break;
		case GCanvas.KEY_0:
			// 炸弹
			if (bombIndex > 0) {
				if (bombIndexReb == 0) {
					bombIndex--;
					this.setStatus((byte) 2);
					this.setDir(4);
					bomb.setStartBomb();
					this.setPlaneDefine(4);
					bombIndexReb = 45;
				}
			} else {
				// With no bombs, rank 0 shows a plane info screen and other ranks send a message
				// request of type 3.
				if (Engine.gameRank == 0) {
					GCanvas.setPlaneInfor(0);
				} else {
					GCanvas.me.inMessageStatus = 1;
					GCanvas.me.msg.toSendState(3);
				}
			}
			break;
		// 领取礼物
		case GCanvas.KEY_1:
			// A gift is claimed only once it is ready. Claiming also clears Engine's prompt.
			if (isLiWuOk) {
				if (isLiWu) {
					
					getLiWu();
					
					isLiWu = false;
					
					Engine.isPrompt = false;
					Engine.promptIndex = 0;
				}
			}
			break;
		default:
			break;
		}

		isKeyDown = true;
	}

	/**
	 * Enables wing control on the active pair when wing machines are on. The argument is not read.
	 */
	public void setCtrlMachine(boolean isCtrl) {
		for (int i = macFireIdSon; i < macFireIdSon + 2; i++) {
			if (gameRoleMachine[i] != null && isSonOk) {
				gameRoleMachine[i].isSonCtrl = true;
			}
		}
	}

	/**
	 * Key-release handler with the same guards as ctrl. It stops the plane in status 0 with dir 4,
	 * sets the wing machines to state -1 and dir 4, and resets the speed ramp.
	 */
	public void realse(int key) {
		if (curStatus == 22 || curStatus == 24) {
			if (GCanvas.KEY_0 != key) {
				return;
			}
		}

		if (!isRoleStart) {
			return;
		}

		if (pingJiaIndex != 0) {
			return;
		}

		if (GCanvas.gameStatus != GCanvas.ST_PLAY) {
			return;
		}

		if (curStatus == 6 || curStatus == 20) {
			return;
		}

		if (Engine.isStopAll) {
			return;
		}

		setStatus((byte) 0);
		setDir(4);
		setMachineState(-1);
		setMachineDir(4);

		roleSpeedX = 2;
		roleSpeedY = 2;
		isKeyDown = false;
	}
}
