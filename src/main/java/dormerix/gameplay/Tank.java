/*
 * Models one tank in an artillery game: its position on a grid of 112-by-56 cells, its health,
 * fuel, cannon angle and charged shot, and a computer opponent that plans and fires shots. update
 * is the per-frame driver. It advances falling, driving or cannon rotation, charge time and
 * terrain damage. For the active unit it also runs the automatic turn, which walks toward a
 * targetX found by findClearDistance or searches angles with findClearShot, testing each candidate
 * through canShotPossiblyHit and traceShot. Muzzle and scratch values pass through the shared
 * static vectors Vec2.ZERO, Vec2.UNIT, Vec2.TEMP and Vec2.AXIS_X, so each computeMuzzle or
 * hitsTank call overwrites what the previous call left there. init must run before update or any
 * shot, because it allocates the point arrays and fills stats; resetTurn clears the per-turn
 * state.
 */
package dormerix.gameplay;

import dormerix.core.RandomUtil;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;

public final class Tank
{
	/**
	 * World position of the tank's base; y grows downward, since the hit box in containsPoint
	 * spans upward from posY and falls add to it.
	 */
	float posX;
	float posY;
	/**
	 * Index into cannonImages, 0 to 18, one frame per 10 degrees of angle; set by update while the
	 * cannon is being turned.
	 */
	int cannonFrame;
	/**
	 * Cached power stat; it is overwritten with getShotPower() before every real or simulated
	 * shot, so the starting 10 only affects the preview drawn before the first shot.
	 */
	private int shotPower = 10;
	private float angle;
	/**
	 * Four stats: [0] raises max health, [1] drive speed, [2] shot power and [3] shot speed, as
	 * used by the getters and update.
	 */
	private int[] stats;
	/**
	 * An aiLevel of 0 runs the automatic turn in update; above 0, update only computes aim points.
	 */
	public int aiLevel = 1;
	/**
	 * Preview points along the aim line, filled by computeTrajectory; trajectoryCount says how
	 * many are valid.
	 */
	Vec2[] trajectory;
	int trajectoryCount;
	/**
	 * Milliseconds spent falling; 0 means the tank is standing, and any positive value makes
	 * update animate the fall.
	 */
	int fallTimer;
	private float fallStartY;
	private float fallTargetY;
	/**
	 * Charge clock in ms; -1 means not charging. update wraps it at 2000, and getChargeRatio turns
	 * it into a 0-to-1 power.
	 */
	int chargeTime = -1;
	public boolean shotInFlight;
	public float moveDirection;
	/**
	 * Mode 0 lets moveDirection drive the tank, mode 1 lets it turn the cannon.
	 */
	public int moveMode;
	public Sprite bodyImage;
	public Sprite[] cannonImages;
	public boolean alive = true;
	public float health = 100.0F;
	public int index;
	public int lives = 1;
	public int fuel = 10000;
	/**
	 * Set by a power-up; the next damage is absorbed in full and the shield is removed.
	 */
	boolean shielded;
	/**
	 * Set to 5 by a power-up; every shot multiplies its speed by this value, then sets it back to
	 * 1.
	 */
	float powerMultiplier = 1.0F;
	/**
	 * Points where the line to an off-view enemy crosses the view border, and the team index of
	 * each; filled by findAimTargets.
	 */
	Vec2[] aimPoints;
	int[] aimTargets;
	int aimPointCount;
	/**
	 * Set by any damage. While it is set, the automatic turn skips the cheap shot search and picks
	 * a new target instead.
	 */
	private boolean needsRetarget;
	private boolean resetFlag;
	/**
	 * Candidate cannon angles for findClearShot, in the order they are tried; they are filled by
	 * the instance initializer at the end of the class.
	 */
	private float[] defaultAngles;
	private float[] leftAngles;
	private float[] secondaryAngles;
	private float[] secondaryLeftAngles;
	/**
	 * Direction the automatic turn committed to: 0 undecided, -1 moving left, 1 moving right.
	 * resetTurn puts it back to 0.
	 */
	private float targetOffset;
	private float targetX;
	/**
	 * Planned angle and power for the automatic shot; -1 in both means no shot is planned.
	 */
	private float targetAngle;
	private float targetPower;
	/**
	 * Scale shared by all tanks for the sprite-sized offsets; at 0.2 the 556-by-384 body gives a
	 * 111.2-by-76.8 hit box.
	 */
	public static float scale = 0.2F;
	
	/**
	 * A positive amount heals, capped at getMaxHealth(); zero or a negative amount is damage.
	 * Damage always flags needsRetarget, and a shield swallows the whole hit. Example: at health
	 * 5, a damage of -10 gives -5, which is clamped to 0; the tank then spawns three explosions,
	 * becomes not alive and loses one life.
	 */
	public final void adjustHealth(float currDamage)
	{
		if (currDamage > 0.0F)
		{
			health += currDamage;
			if (health > getMaxHealth())
			{
				health = getMaxHealth();
				return;
			}
		}
		else
		{
			needsRetarget = true;
			if (shielded)
			{
				shielded = false;
				return;
			}
			// A tank already at 0 health takes no further damage, so it cannot lose a life twice.
			if (health > 0.0F)
			{
				health += currDamage;

			    if (health <= 0.0F)
			    {
			        health = 0.0F;
			        Explosion.spawn(0, posX + 5, posY - 5, 250);
			        Explosion.spawn(0, posX - 5, posY + 5, 500);
			        Explosion.spawn(0, posX - 8, posY + 2, 800);
			        alive = false;
			        lives--;
			    }
			}
		}
	}

	// Computes the muzzle position and direction for the current cannon angle.
	private void computeMuzzle(Vec2 muzzlePos,  Vec2 muzzleDir)
	{
		// Vec2.rotate leaves its result in AXIS_Y; the swapped components in TEMP form the barrel
		// direction.
		Vec2.rotate(angle, Vec2.AXIS_Y);
		Vec2.TEMP.x = Vec2.AXIS_Y.y;
		Vec2.TEMP.y = Vec2.AXIS_Y.x;

		// The cannon pivot sits 312*scale (62.4 at scale 0.2) above the base; the muzzle is
		// 240*scale (48) further along the barrel.
		float baseX = posX + -scale;
		float baseY = posY + -312.0F * scale;
		float muzzleX = baseX + (float)Vec2.TEMP.x * scale * 240.0F;
		float muzzleY = baseY + (float)Vec2.TEMP.y * scale * 240.0F;

		muzzlePos.x = muzzleX;
		muzzlePos.y = muzzleY;

		muzzleDir.x = Vec2.TEMP.x;
		muzzleDir.y = Vec2.TEMP.y;
	}

	/**
	 * Fills trajectory with aim-line points starting at the muzzle, spaced more than 30 units
	 * apart and without gravity. With shotPower 20, each 5 ms step moves 20*55*0.005 = 5.5 units,
	 * so a point is stored every 6 steps (33 units). The loop ends at step 199, after maxTime =
	 * shotPower*0.2 seconds, or once six points are stored.
	 */
	public final void computeTrajectory()
	{
		computeMuzzle(Vec2.ZERO, Vec2.UNIT);
		float maxTime = shotPower * 200 / 1000.0F;
		trajectory[0].x = Vec2.ZERO.x;
		trajectory[0].y = Vec2.ZERO.y;
		trajectoryCount = 1;
		float distX = 0.0F;
		float distY = 0.0F;
		int nCurrMS = 0;

	   	do
	   	{
      		nCurrMS++;
      		if (nCurrMS >= 200)
      			break;
	   		float fltT = nCurrMS * 5 / 1000.0F;
	   		if (fltT > maxTime)
	   			break;

	   		float fOffsetX = shotPower * 55.0F * (float)Vec2.UNIT.x * fltT;
	   		float fOffsetY = shotPower * 55.0F * (float)Vec2.UNIT.y * fltT;
	    	// continue in a do-while jumps to the while test, so steps too close to the last
	    	// stored point are skipped without ending the loop.
	    	if (Math.sqrt((fOffsetX - distX) * (fOffsetX - distX) + (fOffsetY - distY) * (fOffsetY - distY)) <= 30.0F)
	    		continue;
	    	trajectory[trajectoryCount].x = fOffsetX + Vec2.ZERO.x;
	    	trajectory[trajectoryCount].y = fOffsetY + Vec2.ZERO.y;
	    	trajectoryCount++;
	    	distX = fOffsetX;
	    	distY = fOffsetY;
	    	if (trajectoryCount <= 5)
	    		continue;
	    	break;
	   	}
	   	while (trajectoryCount < 9);
	}

	/**
	 * Type 0 refuels, 1 restores full health, 2 boosts the next shot's speed fivefold and 3 grants
	 * a shield; any other type is ignored.
	 */
	public final void applyPowerUp(int powerupType)
	{
		if (powerupType == 0)
		{
			fuel = 10000;
		}
		else if (powerupType == 1)
		{
			health = getMaxHealth();
		}
		else if (powerupType == 2)
		{
			powerMultiplier = 5.0F;
		}
		else if (powerupType == 3)
		{
			shielded = true;
		}
	}

	/**
	 * Begins charging only when no shot is in the air and no charge is running; update then
	 * advances chargeTime from 1.
	 */
	public final void startFire()
	{
		if (shotInFlight)
			return;

		if (chargeTime > 0)
			return;

		System.out.println("StartFire...");
		chargeTime = 1;
	}

	/**
	 * The ratio rises from 0 to 1 over the first second of charge, then falls back to 0 over the
	 * next. Example: chargeTime 1500 gives 1 - 500/1000 = 0.5; chargeTime 400 gives 0.4.
	 */
	public final float getChargeRatio()
	{
		float fltT;

		if (chargeTime > 1000)
		{
			fltT = 1.0F - (chargeTime - 1000) / 1000.0F;
			if (fltT < 0.0F)
			{
				fltT = 0.0F;
			}
			else if (fltT > 1.0F)
			{
				fltT = 1.0F;
			}
		}
		else
		{
			fltT = chargeTime / 1000.0F;
		}

		return fltT;
	}

	/**
	 * Fires the charged shot. Its speed is the charge ratio times shotPower*55 along the barrel
	 * direction, sent from the muzzle point left in Vec2.ZERO.
	 */
	public final void stopFire()
	{
		if (chargeTime < 0)
			return;

		if (shotInFlight)
		{
			return;
		}
		else
		{
    		System.out.println("StopFire...");
    		// computeMuzzle must run first, because the spawn reads the muzzle position and
    		// direction from Vec2.ZERO and Vec2.UNIT.
    		computeMuzzle(Vec2.ZERO, Vec2.UNIT);
    		shotPower = (int)getShotPower();
    		float fltT = getChargeRatio();
    		float fSpdX = fltT * shotPower * 55.0F * (float)Vec2.UNIT.x;
    		float fSpdY = fltT * shotPower * 55.0F * (float)Vec2.UNIT.y;
			Shot shot = Shot.spawn(0, (float)Vec2.ZERO.x, (float)Vec2.ZERO.y, fSpdX, fSpdY, powerMultiplier * getShotSpeed());
			GameController.camera.addShot(shot);
			// The boost lasts one shot. shotInFlight blocks moving, aiming and a new charge until
			// resetTurn clears it.
			powerMultiplier = 1.0F;
			chargeTime = -1;
			shotInFlight = true;
		}
	}

	/**
	 * Fires the automatic shot at a given angle and power fraction. In gameMode 0, 70% of shots
	 * get a random speed factor whose spread grows with power. Example: in the strongest band, r =
	 * 0 gives 0 - 0.15 + 1 = 0.85, and r = 150 gives exactly 1.0.
	 */
	private void fireAt(float fltAngle, float fltPower)
	{
		angle = fltAngle;
		computeMuzzle(Vec2.ZERO, Vec2.UNIT);
		shotPower = (int)getShotPower();
		float trajectoryVariance = 1.0F;
		if (GameController.gameMode == 0)
		{
			int r = RandomUtil.nextInt(100);
			if (r < 70)
			{
				if (fltPower < 0.3F)
				{
					r = RandomUtil.nextInt(100);
					float fltVar = r / 1000.0F;
					trajectoryVariance = fltVar - 0.05F + 1.0F;
				}
				else if (fltPower < 0.6F)
				{
					r = RandomUtil.nextInt(200);
					float fltVar = r / 1000.0F;
					trajectoryVariance = fltVar - 0.1F + 1.0F;
				}
				else
				{
					r = RandomUtil.nextInt(300);
					float fltVar = r / 1000.0F;
					trajectoryVariance = fltVar - 0.15F + 1.0F;
				}
			}
		}
		float fSpdX = trajectoryVariance * fltPower * shotPower * 55.0F * (float)Vec2.UNIT.x;
		float fSpdY = trajectoryVariance * fltPower * shotPower * 55.0F * (float)Vec2.UNIT.y;
    	Shot shot = Shot.spawn(0, (float)Vec2.ZERO.x, (float)Vec2.ZERO.y, fSpdX, fSpdY, powerMultiplier * getShotSpeed());
    	GameController.camera.addShot(shot);
		powerMultiplier = 1.0F;
		chargeTime = -1;
		shotInFlight = true;
	}

	/**
	 * Order matters here: stats must be filled before getMaxHealth() sets health, and the
	 * trajectory array must exist before computeTrajectory().
	 */
	public final void init(int t, int levelAI)
	{
		index = t;
		aiLevel = levelAI;
		bodyImage = ImageLoader.load("/gameplay/tank_body_0.png");
		cannonImages = new Sprite[19];

		for (int i = 0; i < 19; i++)
		{
			// Cannon frames are loaded for 0, 10, ..., 180 degrees, matching the cannonFrame range
			// 0 to 18.
			cannonImages[i] = ImageLoader.load("/gameplay/tank_cannon_" + i * 10 + ".png");
		}

		trajectory = new Vec2[10];

		for (int j = 0; j < 10; j++)
		{
			trajectory[j] = new Vec2();
		}

		trajectoryCount = 0;
		aimPoints = new Vec2[10];

		for (int k = 0; k < 10; k++)
		{
			aimPoints[k] = new Vec2();
		}

		aimTargets = new int[10];
		aimPointCount = 0;
		moveDirection = 0.0F;
		alive = true;
		shielded = false;
		powerMultiplier = 1.0F;
		fallTimer = 0;
		fallStartY = 0.0F;
		fallTargetY = 0.0F;
		stats = new int[4];

		// In gameMode 0, tank 0 takes its stats from CareerData.stats and the others from
		// CareerData.records[index]; in every other mode all tanks use records.
		if (GameController.gameMode == 0)
		{
		    if (index == 0)
		    {
		    	for (int l = 0; l < 4; l++)
		    	{
		    		stats[l] = CareerData.stats[l];
		    	}
		    }
		    else
		    {
		    	for (int i = 0; i < 4; i++)
		    	{
		    		stats[i] = CareerData.records[index][i];
		    	}
		    }
		}
		else
		{
			for (int i = 0; i < 4; i++)
			{
				stats[i] = CareerData.records[index][i];
			}
		}

		fuel = 10000;
		health = getMaxHealth();
		lives = 1;
		chargeTime = -1;
		computeTrajectory();
		System.out.println("CGPlayer.Init OK!!!");
	}

	/**
	 * Example: stats[0] = 3 gives 100 + 60 = 160.
	 */
	public final float getMaxHealth()
	{
		return 100.0F + stats[0] * 20;
	}

	/**
	 * Example: stats[3] = 2 gives 55; stopFire and fireAt multiply this by powerMultiplier.
	 */
	private float getShotSpeed()
	{
	    return 35.0F + stats[3] * 10;
	}

	private float getShotPower()
	{
	    return 20.0F + stats[2];
	}

	/**
	 * Per-frame step; timeSpan is in milliseconds. When rotateTeams is set, only tank 0 is
	 * updated.
	 */
	public final void update(int timeSpan)
	{
		if (index > 0 && GameController.rotateTeams)
			return;

		if (fallTimer > 0)
		{
			// A fall uses the same 400 units/s² term as traceShot: after 500 ms the tank has
			// dropped 400*0.25 = 100 units.
			fallTimer += timeSpan;
			float fltT = fallTimer / 1000.0F;
			posY = fallStartY + 400.0F * fltT * fltT;
			if (posY >= fallTargetY)
			{
				fallTimer = 0;
				posY = fallTargetY;
				// Landing moves the muzzle, so the aim preview is rebuilt.
				computeTrajectory();
			}
			return;
		}

		if (GameController.isPlaying() && moveMode == 0 && fuel > 0 && !shotInFlight)
		{
			if (moveDirection != 0.0F)
			{
			    if (GameController.barrelObjective)
			    {
			        // With barrelObjective set, fuel drains at 1/8 of the normal rate: a 50 ms
			        // frame costs 6 fuel instead of 50.
			        fuel -= timeSpan / 8;
			    }
			    else
			    {
			        fuel -= timeSpan;
			    }

			    if (fuel < 0)
			    {
			        fuel = 0;
			    }
			}

			// Speed is 100 + 10*stats[1] units per second; at stats[1] = 2 and a 50 ms frame this
			// is 6 units per frame before clampMovement.
			float fDist = moveDirection * (100.0F + stats[1] * 10) * timeSpan / 1000.0F;
			fDist = clampMovement(fDist);
			posX += fDist;

			int currGridX = (int)(posX / 112.0F);
			int currGridY = (int)((posY - 1.0F) / 56.0F);
			int currGridYPlus = (int)((posY + 1.0F) / 56.0F);
			int nCurrCell = Board.getCell(currGridX, currGridY);
			// If the cells just above and just below the base are both empty, a fall starts toward
			// findLandingY; otherwise the tank is snapped onto the ground surface.
			if (nCurrCell == 0 && Board.getCell(currGridX, currGridYPlus) <= 0)
			{
			    if (fallTimer <= 0)
			    {
			        fallTimer = 1;
			        fallStartY = posY;
			        fallTargetY = Board.findLandingY(posX, posY + 1.0F);
			    }
			}
			else
			{
			    posY = Board.findLandingY(posX, posY - 1.0F);
			}
		}
		else if (GameController.isPlaying() && moveMode == 1 && !shotInFlight)
		{
			// The cannon turns at 90 degrees per second and is clamped to 0-180. The +4 rounds to
			// the nearest frame: an angle of 86 gives frame 9, and 176 gives 18.
			float fltT = moveDirection * 90.0F * timeSpan / 1000.0F;
			angle += fltT;
			if (angle > 180.0F)
			{
				angle = 180.0F;
			}
			else if (angle < 0.0F)
			{
				angle = 0.0F;
			}
			cannonFrame = (int)((angle + 4.0F) / 10.0F);
			if (cannonFrame > 18)
			{
				cannonFrame = 18;
			}
		}

		Pickup.checkTankPickup(this);

		if (chargeTime >= 0)
		{
			chargeTime += timeSpan;
			// The modulo makes a held charge cycle through rise and fall every 2 seconds.
			chargeTime = chargeTime % 2000;
		}

		if (moveDirection != 0.0F || chargeTime > 0)
		{
			computeTrajectory();
		}

		if (GameController.isPlaying() && GameController.getActiveUnit() == this)
		{
    		if (aiLevel > 0 && !GameController.rotateTeams)
    		{
    			findAimTargets();
    		}

    		// Row just below the base; a cell value of 9 there drains 10 health per second, so a
    		// 50 ms frame costs 0.5.
    		int row = (int)((posY - 1.0F) / 56.0F) + 1;
    		int col = (int)(posX / 112.0F);
    		int cellRow = Board.getCell(col, row);
    		if (cellRow == 9)
    		{
                float damage = -10.0F * timeSpan / 1000.0F;
                adjustHealth(damage);
                // Death on this terrain ends the round in gameMode 0 when tank 0 dies and team 0
                // has no active unit left; every other death here goes to the countdown state.
                if (health <= 0.0F)
                {
                    if (GameController.gameMode == 0)
                    {
                        if (index == 0)
                        {
                            if (GameController.teams[0].countActive() == 0)
                            {
                                GameController.setState(GameController.stateResult);
                            }
                            else
                            {
                                GameController.setState(GameController.stateCountdown);
                            }
                        }
                        else
                        {
                        	GameController.setState(GameController.stateCountdown);
                        }
                    }
                    else
                    {
                    	GameController.setState(GameController.stateCountdown);
                    }
                }
    		}

    		// Computer-controlled turn: turn the cannon to a planned shot, walk to a target position or plan a new shot.
    		if (aiLevel == 0 && GameController.stateTimer > 2000 && !shotInFlight)
    		{
    			final Tank player = this;

    			// A planned shot exists: turn toward targetAngle at 90 degrees per second, and
    			// fire as soon as the angle reaches or passes it.
    			if (player.targetAngle >= 0.0F && player.targetPower >= 0.0F)
    			{
    				player.computeTrajectory();
    				player.moveDirection = 0.0F;
    				if (player.angle < player.targetAngle)
    				{
    					player.angle += 90.0F * timeSpan / 1000.0F;
    					if (player.angle >= player.targetAngle)
    					{
    						player.angle = player.targetAngle;
    						player.fireAt(player.targetAngle, player.targetPower);
    						player.targetAngle = -1.0F;
    						player.targetPower = -1.0F;
    						return;
    					}
    				}
    				else
    				{
    					player.angle -= 90.0F * timeSpan / 1000.0F;
    					if (player.angle <= player.targetAngle)
    					{
    						player.angle = player.targetAngle;
    						player.fireAt(player.targetAngle, player.targetPower);
    						player.targetAngle = -1.0F;
    						player.targetPower = -1.0F;
    						return;
    					}
    				}
    			}
    			else
    			{
    				// Arrived at targetX or out of fuel: first try a cheap shot search to the
    				// right, unless recent damage asks for a new target.
    				if (Math.abs(player.targetX - player.posX) < 1.0F || player.fuel <= 0)
    				{
    					int nEnemyTeam = 0;
    					player.moveDirection = 0.0F;
    					if (!player.needsRetarget)
    					{
    						System.out.println("CheckBestShot 1 (false)");
    						player.findClearShot(1, false);
    					}
    					if (!(player.targetAngle < 0.0F && player.targetPower < 0.0F))
    					{
    						System.out.println("New angle and power...");
    						player.moveDirection = 0.0F;
    					}
    					else if (GameController.stateTimer <= GameController.timeLimit - 3000)
    					{
    						Tank oClosestEnemy = null;
    						float fClosestDist = 1000000.0F;

    						// Only team 0 is searched for the nearest live enemy by horizontal
    						// distance.
    						for (int idx = 0; idx < GameController.teams[nEnemyTeam].items.size(); idx++)
    						{
    						    Tank oEnemy = GameController.teams[nEnemyTeam].get(idx);
    						    if (!oEnemy.alive)
    						    			continue;

    						    float fDist = Math.abs(oEnemy.posX - player.posX);
    						    if (fDist >= fClosestDist)
    						    			continue;

    						    fClosestDist = fDist;
    						    oClosestEnemy = oEnemy;
    						}

    						Tank oTarget = oClosestEnemy;
    						player.needsRetarget = false;
    						if (oTarget == null)
    						{
    							return;
    						}

    						// Goes left when fuel remains and either the enemy is to the left with
    						// no committed direction, or left is already committed.
    						if (player.fuel > 0 && (oTarget.posX < player.posX && player.targetOffset == 0.0F || player.targetOffset < 0.0F))
    						{
    							float fFreeDist = player.findClearDistance(-112.0F);
    							// The first clause makes this condition true exactly when
    							// fFreeDist is non-zero, since every later clause needs a
    							// magnitude of at least 224.
    							if (fFreeDist != 0.0F || Math.abs(fFreeDist) >= 224.0F && Math.abs(fFreeDist) <= 336.0F && player.health > 40.0F && player.fuel > 3333 || Math.abs(fFreeDist) >= 448.0F && Math.abs(fFreeDist) <= 560.0F && player.health > 60.0F && player.fuel > 5000 || Math.abs(fFreeDist) >= 672.0F && player.health > 95.0F && player.fuel >= 10000)
    							{
    								// If the walk can be made, targetX is set and the next frames
    								// walk there; otherwise the tank tries an aggressive shot
    								// search in that direction, and planShotAt is the fallback.
    								if (player.isPathClear(fFreeDist))
    								{
    									player.targetX = player.posX + fFreeDist;
    									player.moveMode = 0;
    									player.targetOffset = -1.0F;
    									System.out.println("New target X <0 ... " + fFreeDist);
    								}
    								else
    								{
    									System.out.println("CheckBestShot 2 (true)");
    									player.findClearShot(-1, true);
    									player.moveMode = 0;
    									if (player.targetAngle < 0.0F && player.targetPower < 0.0F)
    									{
    										System.out.println("Default Shot 1...");
    										player.planShotAt(oTarget);
    									}
    								}
    							}
    							else
    							{
    								System.out.println("CheckBestShot 3 (true)");
    								player.findClearShot(-1, true);
    								player.moveMode = 0;
    								if (player.targetAngle < 0.0F && player.targetPower < 0.0F)
    								{
    									System.out.println("Default Shot 2...");
    									player.planShotAt(oTarget);
    								}
    							}
    						}
    						else if (player.targetOffset >= 0.0F && player.fuel > 0)
    						{
    							float fFreeDist = player.findClearDistance(112.0F);
    							if (fFreeDist != 0.0F || Math.abs(fFreeDist) >= 224.0F && Math.abs(fFreeDist) <= 336.0F && player.health > 40.0F && player.fuel > 3333 || Math.abs(fFreeDist) >= 448.0F && Math.abs(fFreeDist) <= 560.0F && player.health > 60.0F && player.fuel > 5000 || Math.abs(fFreeDist) >= 672.0F && player.health > 95.0F && player.fuel >= 10000)
    							{
    								if (player.isPathClear(fFreeDist))
    								{
    									player.targetX = player.posX + fFreeDist;
    									player.moveMode = 0;
    									player.targetOffset = 1.0F;
    									System.out.println("New target X >0 ...");
    								}
    								else
    								{
    									System.out.println("CheckBestShot 4 (true)");
    									player.findClearShot(1, true);
    									player.moveMode = 0;
    									if (player.targetAngle < 0.0F && player.targetPower < 0.0F)
    									{
    										System.out.println("Default Shot 3...");
    										player.planShotAt(oTarget);
    									}
    								}
    							}
    							else
    							{
    								System.out.println("CheckBestShot 5 (true)");
    								player.findClearShot(1, true);
    								player.moveMode = 0;
    								if (player.targetAngle < 0.0F && player.targetPower < 0.0F)
    								{
    									System.out.println("Default Shot 4...");
    									player.planShotAt(oTarget);
    								}
    							}
    						}
    						else
    						{
    							System.out.println("CheckBestShot 6 (true)");
    							if (oTarget.posX < player.posX)
    							{
    								player.findClearShot(-1, true);
    							}
    							else
    							{
    								player.findClearShot(1, true);
    							}
    							if (player.targetAngle < 0.0F && player.targetPower < 0.0F)
    							{
    								System.out.println("Default Shot 5...");
    								player.planShotAt(oTarget);
    							}
    							player.moveMode = 0;
    						}
    					}
    				}
    				else
    				{
    					// Not yet at targetX: keep driving toward it; the arrival test above
    					// allows 1 unit of slack.
    					if (player.targetX > player.posX)
    					{
    						player.moveMode = 0;
    						player.moveDirection = 1.0F;
    						return;
    					}

    					if (player.targetX < player.posX)
    					{
    						player.moveMode = 0;
    						player.moveDirection = -1.0F;
    					}
    				}
    			}
    		}
		}
	}

	/**
	 * Default shot: power is the distance in cells divided by 10, clamped to 0.3-1. Example: 560
	 * units is 5 cells, which gives 0.5. The angle is 45 when the target lies to the right and 135
	 * when it lies to the left.
	 */
	private void planShotAt(Tank oTarget)
	{
		targetPower = 1.0F;
		float fTargetDist = Math.abs(oTarget.posX - posX);
		float fFloors = fTargetDist / 112.0F;
		float fFloorFactor = fFloors / 10.0F;
		if (fFloorFactor > 1.0F)
		{
			fFloorFactor = 1.0F;
		}
		else if (fFloorFactor < 0.3F)
		{
			fFloorFactor = 0.3F;
		}
		targetPower = targetPower * fFloorFactor;
		if (oTarget.posX < posX)
		{
		 	targetAngle = 135.0F;
		}
		else
		{
		 	targetAngle = 45.0F;
		}
		moveMode = 0;
	}

	/**
	 * targetX = posX makes the automatic turn treat the tank as already arrived, so its first
	 * decision is a shot search.
	 */
	public final void resetTurn()
	{
		fuel = 10000;
		chargeTime = -1;
		shotInFlight = false;
		powerMultiplier = 1.0F;
		moveMode = 0;
		moveDirection = 0.0F;
		targetAngle = -1.0F;
		targetPower = -1.0F;
		targetX = posX;
		targetOffset = 0.0F;
		resetFlag = false;
		aimPointCount = 0;
	}

	public final boolean isShotInFlight()
	{
		return shotInFlight;
	}

	/**
	 * Tanks other than 0 are hidden while rotateTeams is set, matching update and containsPoint.
	 */
	public final void draw()
	{
		if (index > 0 && GameController.rotateTeams)
			return;

		if (alive)
		{
			GameRenderer.drawTank(this);
		}
	}

	public final void drawMirrored()
	{
		if (index > 0 && GameController.rotateTeams)
			return;

		if (alive)
		{
			GameRenderer.drawTankMirrored(this);
		}
	}

	/**
	 * The hit box is 556*scale wide, centred on posX, and spans 384*scale upward from the base;
	 * both y bounds are exclusive.
	 */
	public final boolean containsPoint(float px, float py)
	{
		if (index > 0 && GameController.rotateTeams)
			return false;

		float dx = px - posX;
		if ((Math.abs(dx) < scale * 556.0F / 2.0F) &&
			py > this.posY - scale * 384.0F &&
			py < this.posY)
		{
			return true;
		}

		return false;
	}

	// Limits a horizontal move so the tank does not run into a solid cell.
	private float clampMovement(float fDX)
	{
		int nCurrGridX = (int)(posX / 112.0F);
		int nCurrGridY = (int)((posY - 1.0F) / 56.0F);
		// Cell types 2 and 3 under the tank cut every move to 80%, with no blocking check.
		if (Board.getCellType(nCurrGridX, nCurrGridY) == 2 || Board.getCellType(nCurrGridX, nCurrGridY) == 3)
		{
			fDX = fDX * 0.8F;
			return fDX;
		}
		else
		{
			if (fDX > 0.0F)
			{
				// Moving right, the front edge is posX + 278*scale (55.6 at scale 0.2), tested in
				// the row just above the base.
				nCurrGridX = (int)((posX + scale * 556.0F / 2.0F) / 112.0F);
				nCurrGridY = (int)((posY - 2.0F) / 56.0F);
				if (Board.getCell(nCurrGridX, nCurrGridY) == 0)
				{
					nCurrGridX = (int)((posX + scale * 556.0F / 2.0F + fDX) / 112.0F);
					if (Board.getCell(nCurrGridX, nCurrGridY) == 0)
					{
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 1)
					{
						// A type 1 cell stops the tank 1 unit short of the cell's left edge.
						// Example: front edge 215.6 with fDX 10 reaches cell 2, so the result is
						// 224 - 1 - 215.6 = 7.4.
						fDX = nCurrGridX * 112.0F - 1.0F - (posX + scale * 556.0F / 2.0F);
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 2)
					{
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 3)
					{
						return fDX;
					}
				}
				else if (Board.getCellType(nCurrGridX, nCurrGridY) == 2)
				{
					return fDX;
				}
				else if (Board.getCellType(nCurrGridX, nCurrGridY) == 3)
				{
					return fDX;
				}
			}
			else if (fDX < 0.0F)
			{
				nCurrGridX = (int)((posX - scale * 556.0F / 2.0F) / 112.0F);
				nCurrGridY = (int)((posY - 2.0F) / 56.0F);
				if (Board.getCell(nCurrGridX, nCurrGridY) == 0)
				{
					nCurrGridX = (int)((posX - scale * 556.0F / 2.0F + fDX) / 112.0F);
					if (Board.getCellType(nCurrGridX, nCurrGridY) == 0)
					{
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 1)
					{
						// Mirror case: the back edge stops 1 unit right of the blocking cell's
						// right edge, (nCurrGridX + 1) * 112.
						fDX = -(posX - scale * 556.0F / 2.0F - ((nCurrGridX + 1) * 112.0F + 1.0F));
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 2)
					{
						return fDX;
					}
					else if (Board.getCellType(nCurrGridX, nCurrGridY) == 3)
					{
						return fDX;
					}
				}
				else if (Board.getCellType(nCurrGridX, nCurrGridY) == 2)
				{
					return fDX;
				}
				else if (Board.getCellType(nCurrGridX, nCurrGridY) == 3)
				{
					return fDX;
				}
			}
			if (fDX != 0.0F)
			{
				System.out.println("I can't move...");
			}
			// Every case not matched above blocks the move completely.
			return 0.0F;
		}
	}

	/**
	 * Collects border points for enemies outside the view, inset 14 units, on the next team. With
	 * three or more teams it also checks the team after that with a 22-unit inset. aimPointCount
	 * restarts at 0 on each call.
	 */
	public final void findAimTargets()
	{
		float fltLeft = GameController.cameraX + GameController.minX + 14.0F;
		float fltTop = GameController.cameraY + GameController.minY + 14.0F;
		float fltRight = GameController.cameraX + GameController.maxX - 14.0F;
		float fltBottom = GameController.cameraY + GameController.maxY - 14.0F;
		int nEnemyTeamIndex = (index + 1) % GameController.teamCount;
		aimPointCount = 0;

		for (int i = 0; i < GameController.teams[nEnemyTeamIndex].items.size(); i++)
		{
			Tank oEnemy = GameController.teams[nEnemyTeamIndex].get(i);
			if (oEnemy.alive)
			{
				boolean bHitsEnemy = hitsTank(oEnemy, fltLeft, fltTop, fltRight, fltBottom);
				if (bHitsEnemy)
				{
					aimPoints[aimPointCount].x = Vec2.AXIS_X.x;
					aimPoints[aimPointCount].y = Vec2.AXIS_X.y;
			        aimTargets[aimPointCount] = nEnemyTeamIndex;
			        aimPointCount++;
				}
			}
		}

		if (GameController.teamCount >= 3)
		{
		    nEnemyTeamIndex = (index + 2) % GameController.teamCount;
		    fltLeft = GameController.cameraX + GameController.minX + 22;
		    fltTop = GameController.cameraY + GameController.minY + 22;
		    fltRight = GameController.cameraX + GameController.maxX - 22;
		    fltBottom = GameController.cameraY + GameController.maxY - 22;

		    for (int j = 0; j < GameController.teams[nEnemyTeamIndex].items.size(); j++)
		    {
		    	Tank oEnemy = GameController.teams[nEnemyTeamIndex].get(j);

		        if (oEnemy.alive)
		        {
		        	boolean bHitsEnemy = hitsTank(oEnemy, fltLeft, fltTop, fltRight, fltBottom);

	                if (bHitsEnemy)
	                {
	                    aimPoints[aimPointCount].x = Vec2.AXIS_X.x;
	                    aimPoints[aimPointCount].y = Vec2.AXIS_X.y;
	                    aimTargets[aimPointCount] = nEnemyTeamIndex;
	                    aimPointCount++;
	                }
		        }
		    }
		}
	}

	// Clips the line towards the target at the given bounds; the clip point is left in Vec2.AXIS_X.
	private boolean hitsTank(Tank oTarget, float fltLeft, float fltTop, float fltRight, float fltBottom)
	{
		// The line runs from this tank's centre (posY - 192*scale) toward the target's centre. t
		// is where it meets the view border on each axis, and an axis the line does not move along
		// gets 2, so it never wins.
		float fltX = 0.0F;
		float fltY = 0.0F;
		float fltT = 10000.0F;
		Vec2.ZERO.x = oTarget.posX - posX;
		Vec2.ZERO.y = (oTarget.posY - scale * 384.0F / 2.0F) - (posY - scale * 384.0F / 2.0F);
		if (Vec2.ZERO.x > 0.0D)
		{
			fltX = (fltRight - posX) / (float)Vec2.ZERO.x;
		}
		else if (Vec2.ZERO.x < 0.0D)
		{
			fltX = (fltLeft - posX) / (float)Vec2.ZERO.x;
		}
		else
		{
		 	fltX = 2.0F;
		}
		if (Vec2.ZERO.y > 0.0D)
		{
			fltY = (fltBottom - (posY - scale * 384.0F / 2.0F)) / (float)Vec2.ZERO.y;
		}
		else if (Vec2.ZERO.y < 0.0D)
		{
			fltY = (fltTop - (posY - scale * 384.0F / 2.0F)) / (float)Vec2.ZERO.y;
		}
		else
		{
		 	fltY = 2.0F;
		}

		if (fltX < fltY)
		{
			fltT = fltX;
		}
		else
		{
			fltT = fltY;
		}

		// t of 1 or more means the target is reached before the border, so it is inside the view
		// and no point is made. Example: a target 1000 units right with the right border 500 units
		// away gives t = 0.5 and a point halfway.
		if (fltT >= 1.0F)
			return false;

		Vec2.AXIS_X.x = posX + fltT * Vec2.ZERO.x;
		Vec2.AXIS_X.y = (posY - scale * 384.0F / 2.0F) + fltT * Vec2.ZERO.y;

		return true;
	}

	// Tries angle and power combinations until a simulated shot would hit; the result goes to targetAngle and targetPower.
	private void findClearShot(int nDirection, boolean bAggressive)
	{
		targetAngle = -1.0F;
		targetPower = -1.0F;

		// Aggressive searches skip the flattest angles (0-10 and 170-180). Because the first hit
		// wins, each list's order sets which angles are preferred.
		float[] fAngles = defaultAngles;
		if (bAggressive)
		{
			fAngles = secondaryAngles;

			if (nDirection < 0)
			{
				fAngles = secondaryLeftAngles;
			}
		}
		else if (nDirection < 0)
		{
			fAngles = leftAngles;
		}

        for (int i = 0; i < fAngles.length; i++)
        {
            // For each angle, powers are tried from 0.3 upward in 0.1 steps while the sum stays at
            // or below 1.0.
            for (float power = 0.3F; power <= 1.0F; power += 0.1F)
            {
            	boolean canHit = canShotPossiblyHit(fAngles[i], power, bAggressive);
            	if (canHit)
            	{
            		targetAngle = fAngles[i];
            		targetPower = power;
            		return;
            	}
            }
        }
	}

	/**
	 * Simulates a shot at a test angle and power, sampling every 60 ms (90 ms for aggressive shots
	 * above 0.7 power) for up to 5 seconds. The first sample that meets anything decides the
	 * result. angle is put back on every return; shotPower and the Vec2 scratch values stay
	 * changed.
	 */
	private boolean canShotPossiblyHit(float fTestAngle, float fTestPower, boolean bAggressive)
	{
		float fSavedAngle = angle;
		angle = fTestAngle;
		computeMuzzle(Vec2.ZERO, Vec2.UNIT);
		shotPower = (int)getShotPower();
		float fSpeedX = fTestPower * shotPower * 55.0F * (float)Vec2.UNIT.x;
		float fSpeedY = fTestPower * shotPower * 55.0F * (float)Vec2.UNIT.y;
		int nTimeMS = 0;
		boolean bHitNonPlayerTank = false;

		if (bAggressive)
		{
    		nTimeMS = 0;
    		int nTimeStep = 60;

    		if (fTestPower > 0.7F)
    		{
    			nTimeStep = 90;
    		}

            do
            {
            	if (nTimeMS > 5000)
            		break;

            	int nHit = traceShot(nTimeMS, (float)Vec2.ZERO.x, (float)Vec2.ZERO.y, fSpeedX, fSpeedY);
            	if (nHit >= 0)
            	{
            		// A hit counts when the result is above 2, or when the team at that index has
            		// aiLevel above 0; terrain (10) never counts, but the cell-type-5 code 9 does
            		// in this aggressive branch.
            		if ((nHit > 2 || GameController.teams[nHit].aiLevel > 0) && nHit != 10)
            		{
            			bHitNonPlayerTank = true;
            			break;
            		}
            		else
            		{
            			angle = fSavedAngle;
            			return false;
            		}
            	}

            	nTimeMS += nTimeStep;
            }
            while (true);

            if (bHitNonPlayerTank)
            {
                angle = fSavedAngle;
                return true;
            }
            else
            {
            	angle = fSavedAngle;
            	return false;
            }
		}
		else
		{
			nTimeMS = 0;
			int nHit = 100000;

			do
			{
				if (nTimeMS > 5000)
					break;

				int nTimeStep = 60;
				nHit = traceShot(nTimeMS, (float)Vec2.ZERO.x, (float)Vec2.ZERO.y, fSpeedX, fSpeedY);

				if (nHit >= 0)
				{
					if ((nHit > 2 || GameController.teams[nHit].aiLevel > 0) && nHit != 10)
					{
						bHitNonPlayerTank = true;
						break;
					}
					else
					{
						angle = fSavedAngle;
						return false;
					}
				}
				else
				{
					nTimeMS += nTimeStep;
				}
			}
			while (true);

			if (bHitNonPlayerTank)
			{
				// The careful branch also rejects code 9, so only tank hits pass.
				if (nHit == 10 || nHit == 9)
				{
					angle = fSavedAngle;
					return false;
				}
				else
				{
					angle = fSavedAngle;
					return true;
				}
			}
			else
			{
				angle = fSavedAngle;
				return false;
			}
		}
	}

	// Returns the index of a live tank at the shot position, 9 for cell type 5, 10 for other terrain, -1 if nothing is there.
	private int traceShot(int nTimeMS, float fXOffset, float fYOffset, float fSpeedX, float fSpeedY)
	{
		Tank oTargetTank = null;
		float fltT = nTimeMS / 1000.0F;
		float fltX = fXOffset + fSpeedX * fltT;
		// Same motion as the live shot, with gravity of 400 units/s². Example: at t = 0.5 with
		// speedY -500, y changes by -250 + 100 = -150.
		float fltY = fYOffset + fSpeedY * fltT + 400.0F * fltT * fltT;
		int nGridX = (int)(fltX / 112.0F);
		int nGridY = (int)(fltY / 56.0F);
		int nCellType = Board.getCellSafe(nGridX, nGridY);
		if (nCellType <= 0)
		{
			// Negative cell values count as terrain only from grid row 0 down; above the top row
			// the shot keeps flying.
			if (nCellType < 0 && nGridY >= 0)
			{
				return 10;
			}
			fltT = fltY;
			float fTestX = fltX;
			for (int idx = 0; idx < GameController.teams.length; idx++)
			{
				Tank oTank = GameController.teams[idx].findAt(fTestX, fltT);
				if (oTank != null)
				{
					if (!oTank.alive)
						continue;

					oTargetTank = oTank;
					break;
				}
			}

			if (oTargetTank != null)
			{
				return oTargetTank.index;
			}
			else
			{
				return -1;
			}
		}
		else if (nCellType == 5)
		{
			return 9;
		}
		else
		{
			 return 10;
		}
	}

	private boolean isPathClear(float fDistance)
	{
		// Each probe is measured from the current position, not added up, and a negative distance
		// skips the loop. Example: 56 probes 10, 20, 30, 40 and 50, then 56 itself.
		for (float i = 10.0F; i <= fDistance; i += 10.0F)
		{
			if (clampMovement(i) == 0.0F)
			{
				return false;
			}
		}

		if (clampMovement(fDistance) != 0.0F)
		{
			return true;
		}

		return false;
	}

	// Walks cell by cell in the given direction and returns the offset to the first cell the tank can stand in, or 0.
	private float findClearDistance(float fDistance)
	{
		int nCurrGridX = (int)(posX / 112.0F);
		int nCurrGridY = (int)((posY - 2.0F) / 56.0F);
		System.out.println("Start: CurrGridX = " + nCurrGridX + "  nCurrGridY = " + nCurrGridY);
		int nCurrCell = Board.getCellSafe(nCurrGridX, nCurrGridY);
		if (fDistance < 0.0F)
		{
			// Checks at most 19 cells. Leaving a cell of type 3 or 7 moves the search one row up,
			// to follow the rise.
			int nFloor = 1;
			do
			{
				if (nFloor >= 20)
					break;

				nCurrGridX--;
				// The returned offset aims at the centre of the found cell. Example: posX 300
				// (cell 2) moving left reaches cell 1, with centre 168, and returns -132.
				float fTargetPosX = nCurrGridX * 112.0F + 56.0F;
				if (nCurrCell != 0)
				{
					if (nCurrCell == 3 || nCurrCell == 7)
					{
					   	nCurrGridY--;
					}
				}
				System.out.println("New CurrGridX = " + nCurrGridX + "  nCurrGridY = " + nCurrGridY);
				nCurrCell = Board.getCellSafe(nCurrGridX, nCurrGridY);
				// An empty cell is accepted unless the cell below it is 9; in that case the search
				// goes on to the next cell.
				if (nCurrCell == 0)
				{
					int nBelow = Board.getCellSafe(nCurrGridX, nCurrGridY + 1);
					if (nBelow != 9)
					{
						return fTargetPosX - posX;
					}
				}
				else if (nCurrCell != 1 && nCurrCell != 5 && nCurrCell != 9)
				{
					 return fTargetPosX - posX;
				}
				else
				{
					return 0.0F;
				}
				nFloor++;
			}
			while (true);
		}
		else
		{
			int nFloor = 1;
			do
			{
				if (nFloor >= 20)
					break;

				nCurrGridX++;
				float fTargetPosX = nCurrGridX * 112.0F + 56.0F;
				if (nCurrCell != 0)
				{
					// Moving right, cells of type 2 or 6 move the search one row up.
					if (nCurrCell == 2 || nCurrCell == 6)
					{
						nCurrGridY--;
					}
				}
				nCurrCell = Board.getCellSafe(nCurrGridX, nCurrGridY);
				if (nCurrCell == 0)
				{
					int nBelow = Board.getCellSafe(nCurrGridX, nCurrGridY + 1);
					if (nBelow != 9)
					{
						 return fTargetPosX - posX;
					}
				}
				else
				{
					if (nCurrCell == 1 || nCurrCell == 5 || nCurrCell == 9)
					{
						return 0.0F;
					}
					 return fTargetPosX - posX;
				}

				nFloor++;
			}
			while (true);
		}

		// Reached after 19 cells with no result; 0 means no walk is possible.
		return 0.0F;
	}

    {
        // defaultAngles tries shallow angles up to 55 first, then from 180 downward to 95, with
        // the steep 60-85 range last; leftAngles mirrors this order from the other side.
        defaultAngles = (new float[] {
            0.0F, 5F, 10F, 15F, 20F, 25F, 30F, 35F, 40F, 45F, 
            50F, 55F, 180F, 175F, 170F, 165F, 160F, 155F, 150F, 145F, 
            140F, 135F, 130F, 125F, 120F, 115F, 110F, 105F, 100F, 95F, 
            60F, 65F, 70F, 75F, 80F, 85F
        });
        leftAngles = (new float[] {
            180F, 175F, 170F, 165F, 160F, 155F, 150F, 145F, 140F, 135F, 
            130F, 125F, 0.0F, 5F, 10F, 15F, 20F, 25F, 30F, 35F, 
            40F, 45F, 50F, 55F, 60F, 65F, 70F, 75F, 80F, 85F, 
            120F, 115F, 110F, 105F, 100F, 95F
        });
        // The aggressive lists leave out 0-10 and 170-180, and put the near-vertical angles last
        // as well.
        secondaryAngles = (new float[] {
            15F, 20F, 25F, 30F, 35F, 40F, 45F, 50F, 55F, 165F, 
            160F, 155F, 150F, 145F, 140F, 135F, 130F, 125F, 120F, 115F, 
            110F, 105F, 100F, 95F, 60F, 65F, 70F, 75F, 80F, 85F
        });
        secondaryLeftAngles = (new float[] {
            165F, 160F, 155F, 150F, 145F, 140F, 135F, 130F, 125F, 15F, 
            20F, 25F, 30F, 35F, 40F, 45F, 50F, 55F, 60F, 65F, 
            70F, 75F, 80F, 85F, 120F, 115F, 110F, 105F, 100F, 95F
        });
    }
}
