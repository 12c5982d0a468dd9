/**
 * Turns shot patterns from Data.shotAllData into bullets. The instance addShot steps one pattern
 * per call for a machine: shotIndex holds one counter per slot, a slot fires on the call when its
 * counter equals its delay, and once every counter has passed its delay the counters are dropped
 * and the machine's isAlwayFire is cleared. The static addShot fires every slot of a pattern at
 * once. Each slot's bullet record picks addSmBullet or another spawner, and angle values above 360
 * swap the table angle for one from Tools.tan.
 */
public class Shot {
	// 射出点坐标X
	private int shortX;
	// 射出点坐标Y
	private int machineY;
	// 射出角度
	private short machineAngle;

	private byte shotId;
	
	/**
	 * Null between patterns and sized on first use, so one Shot instance can step only one pattern
	 * at a time.
	 */
	short[] shotIndex = null;

	/**
	 * Delegates the whole test to Bullet.checkBullet.
	 */
	public boolean checkShot(Fly attacker,Fly target, int kind, int x, int y, int w, int h) {
		return Bullet.checkBullet(attacker, target, kind, x, y, w, h);
	}

	public void drawShot(byte kind) {

	}

	/**
	 * Call once per tick. With delays {0, 2}, the first call fires slot 0 and counters become {1,
	 * 1}; the second fires nothing; the third fires slot 1, counters become {3, 3}, and the
	 * pattern ends.
	 */
	public void addShot(Machine _machine,int _kind,int _x,int _y, int _px, int _py, int _aqngle,int _shotId) {
		for (int i = 0 ;i<Data.shotAllData.length;i++) {
			if (_shotId == Data.shotAllData[i].getShotId()) {
				if (shotIndex == null) {
					shotIndex = new short[Data.shotAllData[i].getShotAngle().length];
				}
				for (int j = 0; j < Data.shotAllData[i].getShotAngle().length; j++) {
					// The bullet record is indexed directly by bulletId[j], not searched by id.
					// Any shotEndId other than -1 and 99 routes to addSmBullet.
					if (Data.bulletAllData[Data.shotAllData[i].getBulletId()[j]].getShotEndId() != -1
							&& Data.bulletAllData[Data.shotAllData[i].getBulletId()[j]].getShotEndId() != 99) {
						if (shotIndex[j] == Data.shotAllData[i].getShotDelayTime()[j]) {
							// Angles from 361 to 400 ignore both the table angle and _aqngle and
							// use Tools.tan of the current game role position and the shot origin.
							if (Data.shotAllData[i].getShotAngle()[j] > 360
									&& Data.shotAllData[i].getShotAngle()[j] <= 400) {
								Bullet.addSmBullet(_kind, Data.shotAllData[i].getBulletX()[j] + _x, 
										Data.shotAllData[i].getBulletY()[j] + _y, 
										Tools.tan(Engine.gameRole[Engine.gameRoleIndex].getX(),Engine.gameRole[Engine.gameRoleIndex].getY(), 
												_x, _y),
										Data.shotAllData[i].getShotSpeed()[j],Data.shotAllData[i].getBulletId()[j], 
										Data.shotAllData[i].getShotMaxTime()[j], 
										Data.shotAllData[i].getShotAddSpeed()[j], 
										Data.shotAllData[i].getShotAddSpeedMax()[j],
										Data.shotAllData[i].getShotIsRoleX()[j]);
							} else  {
								Bullet.addSmBullet(_kind, Data.shotAllData[i].getBulletX()[j] + _x, 
										Data.shotAllData[i].getBulletY()[j] + _y, 
										Data.shotAllData[i].getShotAngle()[j] + _aqngle,
										Data.shotAllData[i].getShotSpeed()[j],Data.shotAllData[i].getBulletId()[j], 
										Data.shotAllData[i].getShotMaxTime()[j], 
										Data.shotAllData[i].getShotAddSpeed()[j], 
										Data.shotAllData[i].getShotAddSpeedMax()[j],
										Data.shotAllData[i].getShotIsRoleX()[j]);
							}
						}
					} else {
						if (shotIndex[j] == Data.shotAllData[i].getShotDelayTime()[j]) {
							// The value 500 hands the slot to SuperBullet, which also receives _px
							// and _py.
							if (Data.shotAllData[i].getShotAngle()[j] == 500) {
								SuperBullet.addSuperBullet(_kind, Data.shotAllData[i].getBulletX()[j] + _x, 
										Data.shotAllData[i].getBulletY()[j] + _y, _px,_py, Data.shotAllData[i].getShotSpeed()[j],
										0,Data.shotAllData[i].getBulletId()[j], 
										Data.shotAllData[i].getShotMaxTime()[j], 
										Data.shotAllData[i].getShotAddSpeed()[j], 
										Data.shotAllData[i].getShotAddSpeedMax()[j],
										Data.shotAllData[i].getShotIsRoleX()[j]);
							}else if (Data.shotAllData[i].getShotAngle()[j] > 360
									&& Data.shotAllData[i].getShotAngle()[j] <= 400) {
								// In ST_SHOW status the angle comes from menuShow[0][0] instead of
								// the game role.
								Bullet.addBullet(_kind, Data.shotAllData[i]
											.getBulletX()[j]
											+ _x,
											Data.shotAllData[i].getBulletY()[j]
											+ _y,
									GCanvas.gameStatus == GCanvas.ST_SHOW ? 
											Tools
											.tan(
													GCanvas.menuShow[0][0]
															.getX(),
													GCanvas.menuShow[0][0]
															.getY(),
													_x, _y)
											:
											Tools
											.tan(
													Engine.gameRole[Engine.gameRoleIndex]
															.getX(),
													Engine.gameRole[Engine.gameRoleIndex]
															.getY(),
													_x, _y),
									Data.shotAllData[i].getShotSpeed()[j],
									Data.shotAllData[i].getBulletId()[j],
											Data.shotAllData[i]
											.getShotMaxTime()[j],
									Data.shotAllData[i].getShotAddSpeed()[j],
									Data.shotAllData[i]
											.getShotAddSpeedMax()[j],
									Data.shotAllData[i]
											.getShotIsRoleX()[j]);
							} else {
								Bullet.addBullet(_kind, Data.shotAllData[i]
										.getBulletX()[j]
										+ _x,
										Data.shotAllData[i].getBulletY()[j]
										+ _y,
										Data.shotAllData[i].getShotAngle()[j]
										+ _aqngle,
										Data.shotAllData[i].getShotSpeed()[j],
										Data.shotAllData[i].getBulletId()[j],
										Data.shotAllData[i].getShotMaxTime()[j],
										Data.shotAllData[i].getShotAddSpeed()[j],
										Data.shotAllData[i].getShotAddSpeedMax()[j],
										Data.shotAllData[i].getShotIsRoleX()[j]);
							}
						}
					}
					// Every counter moves on each call, and equality with the delay happens only
					// once, so each slot fires once per pattern.
					shotIndex[j]++;
				}
				// 仍有子弹未到发射时间则继续等待
				for (int j =0;j<Data.shotAllData[i].getShotAngle().length;j++) {
					if (shotIndex[j] <= Data.shotAllData[i].getShotDelayTime()[j]) {
						return;
					}	
				}
				shotIndex = null;
				_machine.isAlwayFire = false;
			}
		}
	}
	
	/**
	 * Fires every slot at once with no delay counters. Any angle above 360 uses Tools.tan, with no
	 * 400 cap and no 500 case. setIndexEnd is called on the shared shot record before each slot.
	 */
	public static void addShot(int _kind,int _x, int _y, int _aqngle,int _shotId) {
		for (int i = 0 ;i<Data.shotAllData.length;i++) {
			if (_shotId == Data.shotAllData[i].getShotId()) {
				for (int j = 0; j < Data.shotAllData[i].getShotAngle().length; j++) {
					Data.shotAllData[i].setIndexEnd(j);
					if (Data.bulletAllData[Data.shotAllData[i].getBulletId()[j]].getShotEndId() != -1
							&& Data.bulletAllData[Data.shotAllData[i].getBulletId()[j]].getShotEndId() != 99) {
						if (Data.shotAllData[i].getShotAngle()[j] > 360) {
							Bullet.addSmBullet(_kind, Data.shotAllData[i]
									.getBulletX()[j]
									+ _x,
									Data.shotAllData[i].getBulletY()[j]
									+ _y, Tools.tan(
											Engine.gameRole[Engine.gameRoleIndex]
											.getX(),
											Engine.gameRole[Engine.gameRoleIndex]
											.getY(), _x, _y),
											Data.shotAllData[i].getShotSpeed()[j],
											Data.shotAllData[i].getBulletId()[j],
											Data.shotAllData[i].getShotMaxTime()[j],
											Data.shotAllData[i].getShotAddSpeed()[j],
											Data.shotAllData[i].getShotAddSpeedMax()[j],
											Data.shotAllData[i].getShotIsRoleX()[j]);
						} else {
							Bullet.addSmBullet(_kind, Data.shotAllData[i].getBulletX()[j]
		        					+ _x,
		        					Data.shotAllData[i].getBulletY()[j]
		        					+ _y,
		        					Data.shotAllData[i].getShotAngle()[j]
		        					+ _aqngle,
		        					Data.shotAllData[i].getShotSpeed()[j],
		        					Data.shotAllData[i].getBulletId()[j],
		        							Data.shotAllData[i].getShotMaxTime()[j],
		        							Data.shotAllData[i].getShotAddSpeed()[j],
		        							Data.shotAllData[i].getShotAddSpeedMax()[j],
		        							Data.shotAllData[i].getShotIsRoleX()[j]);
						}
					} else {
						if (Data.shotAllData[i].getShotAngle()[j] > 360) {
							Bullet.addBullet(_kind, Data.shotAllData[i]
		        					.getBulletX()[j]
		        					+ _x,
		        					Data.shotAllData[i].getBulletY()[j]
		        					+ _y,
		        					Tools
		        					.tan(
		        							Engine.gameRole[Engine.gameRoleIndex]
		        							.getX(),
		        							Engine.gameRole[Engine.gameRoleIndex]
		        							.getY(),
		        							_x, _y),
		        							Data.shotAllData[i].getShotSpeed()[j],
		        							Data.shotAllData[i].getBulletId()[j],
		        									Data.shotAllData[i]
		        									.getShotMaxTime()[j],
		        									Data.shotAllData[i].getShotAddSpeed()[j],
		        									Data.shotAllData[i]
		        											.getShotAddSpeedMax()[j],
		        											Data.shotAllData[i]
		        													.getShotIsRoleX()[j]);
						} else {
							Bullet.addBullet(_kind, Data.shotAllData[i]
									.getBulletX()[j]
											+ _x,
											Data.shotAllData[i].getBulletY()[j]
													+ _y,
													Data.shotAllData[i].getShotAngle()[j]
															+ _aqngle,
															Data.shotAllData[i].getShotSpeed()[j],
															Data.shotAllData[i].getBulletId()[j],
															Data.shotAllData[i]
																	.getShotMaxTime()[j],
																	Data.shotAllData[i].getShotAddSpeed()[j],
																	Data.shotAllData[i]
																			.getShotAddSpeedMax()[j],
																			Data.shotAllData[i]
																					.getShotIsRoleX()[j]);
						}
					}
				}
			}
		}
	}
}
