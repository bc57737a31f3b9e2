/*
 * Runs a turn-based tank match through shared static state. startMission configures teams,
 * objectives and the board from gameMode and levelIndex, builds the Formations, places the camera
 * and enters the intro state, so it must run before advanceTime or render, which read teams and
 * camera. advanceTime feeds elapsed time to tickState in slices of at most 30 ms; tickState
 * advances the state timers, updates the active unit and the world systems, eases the camera and
 * finally opens the result screen. setState handles each state change, deciding wins and losses
 * and choosing the next team, while render draws the world and a per-state banner, rotated when
 * the screen is taller than wide.
 */
package dormerix.gameplay;

import dormerix.screens.MissionResultScreen;
import dormerix.screens.RotatedMissionResultScreen;

/**
 * Every member is static, so one match exists at a time and the other classes read and write these
 * fields directly.
 */
public final class GameController {

	// state constants
	public static int stateIntro = 0;
	public static int modeMultiplayer = 1;
	private static int idleState = 0;
	/**
	 * State ids held in currentState; tickState moves intro to playing, playing to countdown,
	 * countdown to round end and round end back to playing, and setState can jump from playing to
	 * result.
	 */
	public static int stateCountdown = 1;
	private static int stateRoundEnd = 2;
	private static int statePlaying = 3;
	public static int stateResult = 4;

	// timing
	private static int introDuration = 3000;
	/**
	 * Milliseconds between entering the result state and opening the result screen; setState
	 * copies it into resultTimer.
	 */
	private static int resultDelay = 1000;
	/**
	 * Turn length in milliseconds; a turn ends once stateTimer reaches it and the active unit has
	 * no shot in flight.
	 */
	public static int timeLimit = 20000;

	// teams
	public static int teamCount = 2;
	/**
	 * Per-team value passed to Formation.init; a value of 0 or less makes hasComputerTeam return
	 * true. The arrays have three slots, so teamCount can be at most 3.
	 */
	public static int[] teamPlayer = { 1, 0, 0 };
	/**
	 * Units per team, passed to Formation.init when startMission builds the teams.
	 */
	public static int[] teamSize = { 1, 1, 1 };

	// state tracking
	private static int currentState = -1;
	/**
	 * Milliseconds spent in the current state; setState zeroes it on each change, and render shows
	 * the team banner while it is below 2000.
	 */
	public static int stateTimer = 0;
	/**
	 * Counts ticks that were not paused; startMission zeroes it.
	 */
	private static int frameCount = 0;

	// game mode
	public static int gameMode = 0;
	public static int levelIndex = 0;
	/**
	 * Set by setState when it enters the result state; render picks the completed or failed text
	 * from it.
	 */
	public static boolean missionComplete = false;

	/**
	 * Gate for advanceTime and render; startMission sets it.
	 */
	public static boolean running = false;

	// camera
	public static float cameraX = 0f;
	public static float cameraY = 0f;
	/**
	 * Visible world bounds in 800x480 design units, including any letterbox margin; computed by
	 * fitViewport.
	 */
	public static float minX = 0f;
	public static float maxX = 800f;
	public static float minY = 0f;
	public static float maxY = 480f;

	public static Formation[] teams;
	/**
	 * Index of the team whose turn it is; -1 before the first turn so setState's increment lands
	 * on team 0.
	 */
	private static int activeTeam;
	/**
	 * Spot the camera eases toward; setState points it at the active tank and clears its shot.
	 */
	public static Spot camera;

	/**
	 * Objective flags set per level by startMission and read by setState's win checks.
	 */
	public static boolean specialRules = false;
	private static boolean captureObjective = false;
	public static boolean destroyEnemies = false;
	public static boolean rotateTeams = false;
	public static boolean barrelObjective = false;
	/**
	 * Receives handleEvent(123) on each state change; render draws only while it is the current
	 * Navigator screen.
	 */
	public static dormerix.ui.Navigator screenListener;
	/**
	 * Created only in gameMode 0; the panel is drawn in landscape, the overlay in portrait.
	 */
	private static dormerix.ui.BriefingPanel briefingPanel;
	private static dormerix.ui.BriefingOverlay briefingOverlay;

	/**
	 * Scale from the 800x480 design area to the screen, set by fitViewport.
	 */
	public static float zoom = 1f;
	/**
	 * While true tickState returns early, but advanceTime still adds to totalFrameDelta.
	 */
	public static boolean paused = false;
	/**
	 * Once true, tickState counts resultTimer down and then opens the result screen.
	 */
	public static boolean roundOver = false;
	private static int resultTimer = 0;
	private static int resultOutcome = 0;

	/**
	 * Last elapsed value given to advanceTime; totalFrameDelta sums them since startMission.
	 */
	private static int frameDelta = 0;
	private static int totalFrameDelta = 0;

	/**
	 * Returns the unit at the active team's cursor, or null when activeTeam is negative or the
	 * cursor is outside 0..count-1. setState and tickState call methods on the result directly, so
	 * a valid cursor is needed while playing.
	 */
	public static Tank getActiveUnit() {
		if (activeTeam >= 0) {
			Formation team = teams[activeTeam];
			if (team.cursor >= 0 && team.cursor < team.count) {
				return team.get(team.cursor);
			}
		}

		return null;
	}

	/**
	 * Fits the 800x480 design area by the smaller scale factor and centres it. For 1280x720,
	 * scaleX is 1.6 and scaleY 1.5, so zoom is 1.5, offsetX is (1280-1200)/2 = 40, offsetY 0, minX
	 * about -26.7 and maxX about 826.7.
	 */
	public static void fitViewport() {
		float scaleX = (float) dormerix.app.Game.screenWidth / 800f;
		float scaleY = (float) dormerix.app.Game.screenHeight / 480f;
		if (scaleX < scaleY)
			zoom = scaleX;
		else
			zoom = scaleY;


		if (dormerix.app.Game.screenWidth >= dormerix.app.Game.screenHeight) {
			GameRenderer.offsetX = ((float) dormerix.app.Game.screenWidth - zoom * 800f)
					/ 2f;
			GameRenderer.offsetY = ((float) dormerix.app.Game.screenHeight - zoom * 480f)
					/ 2f;
			minX = (0f - GameRenderer.offsetX) / zoom;
			maxX = ((float) dormerix.app.Game.screenWidth - GameRenderer.offsetX)
					/ zoom;
			minY = (0f - GameRenderer.offsetY) / zoom;
			maxY = ((float) dormerix.app.Game.screenHeight - GameRenderer.offsetY)
					/ zoom;
		} else {
			// In portrait, width and height swap roles in the offsets and bounds, so the design
			// area is laid along the long side to match the rotated drawing in render.
			GameRenderer.offsetX = ((float) dormerix.app.Game.screenHeight - zoom * 800f)
					/ 2f;
			GameRenderer.offsetY = ((float) dormerix.app.Game.screenWidth - zoom * 480f)
					/ 2f;
			minX = (0f - GameRenderer.offsetX) / zoom;
			maxX = ((float) dormerix.app.Game.screenHeight - GameRenderer.offsetX)
					/ zoom;
			minY = (0f - GameRenderer.offsetY) / zoom;
			maxY = ((float) dormerix.app.Game.screenWidth - GameRenderer.offsetY)
					/ zoom;
		}

	}

	/**
	 * Resets the per-match counters, applies the level setup, loads images, board, teams, shots
	 * and explosions, places the camera on team 0's first unit and enters the intro state.
	 */
	public static void startMission() {
		paused = false;
		totalFrameDelta = 0;
		roundOver = false;
		resultTimer = 0;
		resultOutcome = 0;
		frameDelta = 0;
		running = true;
		frameCount = 0;
		missionComplete = false;
		String levelFile = "";
		briefingPanel = null;
		briefingOverlay = null;
		if (gameMode == 0) {
			// Centres a box 0.8 times the window image's size. For an 800 wide screen and a 500
			// wide image, panelX is 400 - 8*250/10 = 200, giving a width of 800 - 400 = 400.
			int panelX = dormerix.app.Game.screenWidth / 2 - 8
					* (GameRenderer.windowImage.getWidth() / 2) / 10;
			int panelY = dormerix.app.Game.screenHeight / 2 - 8
					* (GameRenderer.windowImage.getHeight() / 2) / 10;
			briefingPanel = new dormerix.ui.BriefingPanel(true, panelX, panelY,
					dormerix.app.Game.screenWidth - 2 * panelX, dormerix.app.Game.screenHeight
							- 2 * panelY);
			briefingOverlay = new dormerix.ui.BriefingOverlay(true, panelX,
					panelY, dormerix.app.Game.screenWidth - 2 * panelX,
					dormerix.app.Game.screenHeight - 2 * panelY);
			String briefingText = "";
			// Team 0 gets 1 and the others 0, which hasComputerTeam counts as computer teams.
			teamPlayer[0] = 1;
			teamPlayer[1] = 0;
			teamPlayer[2] = 0;
			if (levelIndex == 0) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 1;
				// Row 1 of CareerData.records is set per level before the teams are built; level 9
				// also sets row 2 for its third team.
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				specialRules = false;
				captureObjective = true;
				destroyEnemies = true;
				rotateTeams = true;
				barrelObjective = true;
				levelFile = "/1.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_CAPTURE_THE_FLAG");
			} else if (levelIndex == 1) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 1;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				specialRules = true;
				captureObjective = true;
				destroyEnemies = true;
				rotateTeams = true;
				barrelObjective = false;
				levelFile = "/2.txt";
				String objectives = dormerix.app.Game.texts
						.get(dormerix.system.Language.current,
								"TID_CAPTURE_THE_FLAG");
				objectives = objectives + '\u00ff';
				objectives = objectives + '\u00ff';
				objectives = objectives
						+ dormerix.app.Game.texts.get(
								dormerix.system.Language.current,
								"TID_DESTROY_ALL_BARRELS");
				briefingText = objectives;
			} else if (levelIndex == 2) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 1;
				specialRules = false;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/3.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_ENEMIES");
			} else if (levelIndex == 3) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 1;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				specialRules = true;
				captureObjective = false;
				destroyEnemies = false;
				rotateTeams = true;
				barrelObjective = false;
				levelFile = "/4.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_BARRELS");
			} else if (levelIndex == 4) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 1;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				specialRules = true;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/5.txt";
				String objectives = dormerix.app.Game.texts
						.get(dormerix.system.Language.current,
								"TID_DESTROY_ALL_ENEMIES");
				objectives = objectives + '\u00ff';
				objectives = objectives + '\u00ff';
				objectives = objectives
						+ dormerix.app.Game.texts.get(
								dormerix.system.Language.current,
								"TID_DESTROY_ALL_BARRELS");
				briefingText = objectives;
			} else if (levelIndex == 5) {
				teamCount = 2;
				teamSize[0] = 1;
				// From here the enemy team has more units than the player's, 3 in levels 5 and 6.
				teamSize[1] = 3;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 5;
				specialRules = false;
				captureObjective = true;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/6.txt";
				String objectives = dormerix.app.Game.texts
						.get(dormerix.system.Language.current,
								"TID_CAPTURE_THE_FLAG");
				objectives = objectives + '\u00ff';
				objectives = objectives + '\u00ff';
				objectives = objectives
						+ dormerix.app.Game.texts.get(
								dormerix.system.Language.current,
								"TID_DESTROY_ALL_ENEMIES");
				briefingText = objectives;
			} else if (levelIndex == 6) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 3;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 0;
				CareerData.records[1][3] = 0;
				specialRules = false;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/7.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_ENEMIES");
			} else if (levelIndex == 7) {
				teamCount = 2;
				teamSize[0] = 1;
				teamSize[1] = 2;
				specialRules = false;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/8.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_ENEMIES");
			} else if (levelIndex == 8) {
				// Three teams, so teamSize[2] and teamPlayer[2] are used and the turn order
				// rotates over three.
				teamCount = 3;
				teamSize[0] = 2;
				teamSize[1] = 3;
				teamSize[2] = 2;
				specialRules = false;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/9.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_ENEMIES");
			} else if (levelIndex == 9) {
				teamCount = 3;
				teamSize[0] = 3;
				teamSize[1] = 3;
				teamSize[2] = 3;
				CareerData.records[1][0] = 0;
				CareerData.records[1][1] = 0;
				CareerData.records[1][2] = 7;
				CareerData.records[1][3] = 0;
				CareerData.records[2][0] = 0;
				CareerData.records[2][1] = 0;
				CareerData.records[2][2] = 7;
				CareerData.records[2][3] = 0;
				specialRules = false;
				captureObjective = false;
				destroyEnemies = true;
				rotateTeams = false;
				barrelObjective = false;
				levelFile = "/10.txt";
				briefingText = dormerix.app.Game.texts.get(dormerix.system.Language.current,
						"TID_DESTROY_ALL_ENEMIES");
			}

			// Both briefings get the same text so either orientation can show it.
			briefingPanel.setText(briefingText);
			briefingOverlay.setText(briefingText);
		} else if (levelIndex == 0) {
			specialRules = false;
			captureObjective = false;
			destroyEnemies = true;
			rotateTeams = false;
			barrelObjective = false;
			levelFile = "/c0.txt";
		} else if (levelIndex == 1) {
			specialRules = false;
			captureObjective = false;
			destroyEnemies = true;
			rotateTeams = false;
			barrelObjective = false;
			levelFile = "/c1.txt";
		} else if (levelIndex == 2) {
			specialRules = false;
			captureObjective = false;
			destroyEnemies = true;
			rotateTeams = false;
			barrelObjective = false;
			levelFile = "/c2.txt";
		}
		Pickup.loadImages();
		Board.load(levelFile);
		// The array length comes from teamCount as set above, so it must be final before this
		// line.
		teams = new Formation[teamCount];
		for (int i = 0; i < teamCount; i++) {
			teams[i] = new Formation();
			teams[i].init(i, teamSize[i], teamPlayer[i]);
		}

		Shot.init();
		Explosion.loadFrames();

		// currentState is set to -1 so the next setState(stateIntro) sees a change and runs the
		// intro branch even if the last match stopped in the intro.
		activeTeam = 0;
		currentState = -1;

		camera = new Spot();
		// Start the camera on team 0's first unit, with the same 400 offset tickState uses.
		camera.posX = teams[0].get(0).posX;
		camera.posY = teams[0].get(0).posY;
		cameraX = camera.posX - 400f;
		cameraY = camera.posY - 400f;

		setState(stateIntro);
	}

	/**
	 * True when any of the first teamCount teams has a player value of 0 or less.
	 */
	public static boolean hasComputerTeam() {
		for (int i = 0; i < teamCount; i++)
			if (teamPlayer[i] <= 0)
				return true;

		return false;
	}

	/**
	 * Runs fitViewport and returns the constant 1.
	 */
	public static int initViewportFlag() {
		fitViewport();
		return 1;
	}

	/**
	 * Damages every unit within 336 units of the point, falling off linearly: at distance 0 the
	 * change is -10, at 168 it is -10*(1-0.5) = -5, at 336 or more none. Units with no health left
	 * are included. The force argument is not read.
	 */
	public static void damageNearbyUnits(float x, float y, float force) {
		for (int index = 0; index < teamCount; index++) {
			Formation formation = teams[index];
			for (int j = 0; j < formation.items.size(); j++) {
				Tank element = (Tank) formation.items.elementAt(j);
				float dx = element.posX - x;
				float dy = element.posY - y;
				float dist;
				if ((dist = (float) Math.sqrt(dx * dx + dy * dy)) < 336f)
					element.adjustHealth(-10f * (1f - dist / 336f));
			}
		}

	}

	/**
	 * Returns the index of the team with active units and the highest totalWeight; ties keep the
	 * lower index, and 0 is returned when no team beats a weight of 0.
	 */
	public static int findStrongestTeam() {
		int best = 0;
		float bestWeight = 0f;

		for (int i = 0; i < teamCount; i++) {
			if (teams[i].countActive() > 0
					&& teams[i].totalWeight() > bestWeight) {
				bestWeight = teams[i].totalWeight();
				best = i;
			}
		}

		return best;
	}

	/**
	 * Loops until currentState equals the requested state; a branch that rewrites state and
	 * continues makes a second pass, so one call can go from playing straight to result. Each pass
	 * zeroes stateTimer and notifies screenListener.
	 */
	public static void setState(int state) {
		while (currentState != state) {
			currentState = state;
			stateTimer = 0;
			if (currentState == stateIntro) {
				if (screenListener != null)
					screenListener.handleEvent(123);
			} else if (currentState == stateCountdown)
				screenListener.handleEvent(123);
			else if (currentState == stateRoundEnd)
				screenListener.handleEvent(123);
			else if (currentState == statePlaying) {
				if (gameMode == 0) {
					// The player's team 0 has no active units, so the mission fails.
					if (levelIndex >= 0 && teams[0].countActive() <= 0) {
						missionComplete = false;
						state = stateResult;
						continue;
					}

					int aliveCount = countAliveTeams();

					// Barrel-only levels succeed as soon as no barrels remain.
					if (specialRules && Pickup.countBarrels() == 0
							&& !destroyEnemies && !captureObjective) {
						missionComplete = true;
						state = stateResult;
						continue;
					}

					// Team 0 was just found alive, so at most one team alive means only team 0 is
					// left. Without special rules that wins; with them the barrels must also be
					// gone.
					if (aliveCount <= 1 && teamCount > 1 && !captureObjective) {
						if (!specialRules) {
							missionComplete = true;
							state = stateResult;
							continue;
						}

						if (Pickup.countBarrels() == 0) {
							missionComplete = true;
							state = stateResult;
							continue;
						}
					}

					// Steps to the next team with active units, wrapping round: with 3 teams and
					// activeTeam 2 it tries 0, then 1 if team 0 is empty. Team 0 is alive here, so
					// the loop ends.
					if (!rotateTeams) {
						do
							activeTeam = ++activeTeam % teamCount;
						while (teams[activeTeam].countActive() <= 0);
	
						teams[activeTeam].advance();

					} else {
						// Team 0 takes every turn.
						activeTeam = 0;
						teams[activeTeam].advance();
					}
				} else {
					// Ends the match when at most one team has active units, or when no alive team
					// has an aiLevel above 0.
					int aliveCount;
					if ((aliveCount = countAliveTeams()) <= 1) {
						state = stateResult;
						continue;
					}

					int activeCount = 0;
					for (int i = 0; i < teams.length; i++) {
						if (teams[i].countActive() > 0
								&& teams[i].aiLevel > 0)
							++activeCount;
					}

					if (activeCount <= 0) {
						state = stateResult;
						continue;
					}

					// At least two teams are alive here, so this search ends.
					do
						activeTeam = ++activeTeam % teamCount;
					while (teams[activeTeam].countActive() <= 0);

					teams[activeTeam].advance();
				}

				// Start the new turn for the chosen unit and point the camera at it.
				getActiveUnit().resetTurn();
				getActiveUnit().findAimTargets();

				camera.tank = getActiveUnit();
				camera.shot = null;
				screenListener.handleEvent(123);
			} else if (currentState == stateResult) {
				screenListener.handleEvent(123);

				// Only the first entry arms the timer; later entries leave resultTimer running.
				if (!roundOver) {
					roundOver = true;
					resultTimer = resultDelay;
					resultOutcome = 1;
				}
			}
		}
	}

	/**
	 * True only during a turn.
	 */
	public static boolean isPlaying() {
		if (currentState == statePlaying)
			return true;

		return false;
	}

	/**
	 * Splits elapsed time into 30 ms ticks plus a remainder. For 75 ms the loop runs for i = 30
	 * and 60, giving two ticks of 30, then 75 % 30 = 15 gives a third tick of 15. For 60 ms the
	 * remainder is 0, so only the two 30 ms ticks run.
	 */
	public static void advanceTime(int elapsed) {
		if (!running)
			return;

		frameDelta = elapsed;

		totalFrameDelta += frameDelta;

		// simulate in steps of at most 30 ms
		if (frameDelta <= 30) {
			tickState(frameDelta);
		} else {
			for (int i = 30; i <= frameDelta; i += 30) {
				tickState(30);
			}

			int timeDelta;
			if ((timeDelta = frameDelta % 30) > 0)
				tickState(timeDelta);
		}
	}

	/**
	 * Advances one slice: the state timers first, which may call setState, then the active unit,
	 * board, pickups, shots and explosions, then the camera and the result timer.
	 */
	private static void tickState(int elapsed) {
		if (paused)
			return;

		frameCount++;

		if (currentState == stateIntro) {
			if ((stateTimer += elapsed) >= introDuration) {
				// -1 makes setState's increment pick team 0 for the first turn.
				activeTeam = -1;

				setState(statePlaying);
			}
		} else if (currentState == stateCountdown) {
			if ((stateTimer += elapsed) >= 1000) {
				setState(stateRoundEnd);
			}
		} else if (currentState == stateRoundEnd) {
			if ((stateTimer += elapsed) >= 1500) {
				setState(statePlaying);
			}
		} else if (currentState == statePlaying) {
			// The turn waits for any shot in flight to land before the countdown starts.
			if ((stateTimer += elapsed) >= timeLimit
					&& !getActiveUnit().isShotInFlight()) {
				getActiveUnit().resetTurn();
				setState(stateCountdown);
			}
		} else if (currentState == stateResult) {

		}

		if (getActiveUnit() != null) {
			getActiveUnit().update(elapsed);
		}
		Board.tick(elapsed);
		Pickup.update(elapsed);
		Shot.update(elapsed);
		Explosion.update(elapsed);

		float targetX;
		float targetY;
		// Eases a fraction of the remaining distance each tick: 8% toward a tank and 50% toward a
		// shot. A tank 100 units away leaves 92 after one tick. The step is per tick, not per
		// millisecond.
		if (camera.tank != null) {
			targetX = camera.tank.posX;
			targetY = camera.tank.posY;
			camera.posX += 0.08f * (targetX - camera.posX);
			camera.posY += 0.08f * (targetY - camera.posY);
		} else if (camera.shot != null) {
			targetX = camera.shot.posX;
			targetY = camera.shot.posY;
			camera.posX += 0.5f * (targetX - camera.posX);
			camera.posY += 0.5f * (targetY - camera.posY);
		}

		// With a tank, cameraY is fixed at 400 above it. With a shot it only moves to keep the
		// shot between 50 and 400 units below the top edge.
		cameraX = camera.posX - 400f;
		if (camera.tank != null) {
			cameraY = camera.posY - 400f;
		} else if (camera.shot != null) {
			if (cameraY > camera.posY - 50f) {
				cameraY = camera.posY - 50f;
			} else if (cameraY < camera.posY - 400f) {
				cameraY = camera.posY - 400f;
			}
		}

		if (running) {
			if (roundOver) {
				// After resultDelay ms the result screen opens, MissionResultScreen in landscape
				// and RotatedMissionResultScreen in portrait.
				if (resultTimer > 0 && (resultTimer -= elapsed) <= 0) {
					resultTimer = 0;
					if (resultOutcome < 0) {
						if (dormerix.app.Game.screenWidth > dormerix.app.Game.screenHeight)
							dormerix.ui.Navigator
									.setScreen(new MissionResultScreen());
						else
							dormerix.ui.Navigator
									.setScreen(new RotatedMissionResultScreen());
					} else {
						if (dormerix.app.Game.screenWidth > dormerix.app.Game.screenHeight)
							dormerix.ui.Navigator
									.setScreen(new MissionResultScreen());
						else
							dormerix.ui.Navigator
									.setScreen(new RotatedMissionResultScreen());
					}
				}
			}
		}

	}

	/**
	 * Counts teams whose countActive is above 0.
	 */
	public static int countAliveTeams() {
		int count = 0;

		for (int i = 0; i < teams.length; i++) {
			if (teams[i].countActive() > 0) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Draws the world and then a state banner. Portrait uses the mirrored draw calls and rotated
	 * text placed at two thirds of the width; landscape uses the normal calls with banners a third
	 * of the way down.
	 */
	public static void render() {
		if (!running)
			return;

		if (dormerix.ui.Navigator.getCurrent() != screenListener)
			return;

		GameRenderer.drawBackground();

		if (dormerix.app.Game.screenWidth < dormerix.app.Game.screenHeight) {
			Board.drawMirrored();
			Pickup.drawAllMirrored();
			for (int t = 0; t < teamCount; t++) {
				Formation f = teams[t];
				
				// Units are drawn from the last index down, skipping those with no health and no
				// lives left.
				for (int unitId = f.items.size() - 1; unitId >= 0; unitId--) {
					Tank unit = (Tank) f.items.elementAt(unitId);
					if (!(unit.health <= 0f) || unit.lives > 0) {
						unit.drawMirrored();
					}
				}
			}

			// Render projectiles on top of tank graphics
			Shot.renderMirrored();
			Explosion.drawAllMirrored();
			Placeholder.reset();
		} else {
			Board.draw();
			Pickup.drawAll();
			for (int t = 0; t < teamCount; t++) {
				Formation f = teams[t];

				for (int unitId = f.items.size() - 1; unitId >= 0; unitId--) {
					Tank unit = (Tank) f.items.elementAt(unitId);
					if (!(unit.health <= 0f) || unit.lives > 0) {
						unit.draw();
					}
				}
			}

			// Render projectiles on top of tank graphics
			Shot.render();
			Explosion.drawAll();
			Placeholder.reset();
		}

		// Portrait banners, using the overlay briefing and rotated text.
		if (dormerix.app.Game.screenWidth < dormerix.app.Game.screenHeight) {
			if (currentState == stateIntro) {
				if (briefingOverlay != null) {
					dormerix.graphics.Painter.drawCentered(GameRenderer.windowImage,
							dormerix.app.Game.screenWidth / 2,
							dormerix.app.Game.screenHeight / 2);
					briefingOverlay.draw();
				}
			} else if (currentState == stateRoundEnd) {
				dormerix.graphics.Painter.drawCentered(GameRenderer.titleImage,
						2 * dormerix.app.Game.screenWidth / 3,
						dormerix.app.Game.screenHeight / 2);
				dormerix.app.Game.font
						.drawStringRotated(dormerix.app.Game.texts.get(
								dormerix.system.Language.current,
								"TID_END_OF_THE_ROUND"),
								2 * dormerix.app.Game.screenWidth / 3,
								dormerix.app.Game.screenHeight / 2, 3);
			} else if (currentState == statePlaying) {
				// The team number is shown 1-based for the first 2000 ms of each turn.
				if (stateTimer < 2000) {
					dormerix.graphics.Painter.drawCentered(GameRenderer.titleImage,
							2 * dormerix.app.Game.screenWidth / 3,
							dormerix.app.Game.screenHeight / 2);
					dormerix.app.Game.font.drawStringRotated(
							dormerix.app.Game.texts.get(
									dormerix.system.Language.current, "TID_TEAM")
									+ dormerix.app.Game.font.convert(" "
											+ (activeTeam + 1)), 2
									* dormerix.app.Game.screenWidth / 3,
							dormerix.app.Game.screenHeight / 2, 3);
				}
			} else if (currentState == stateResult) {
				dormerix.graphics.Painter.drawCentered(GameRenderer.windowImage,
						dormerix.app.Game.screenWidth / 2,
						dormerix.app.Game.screenHeight / 2);
				// Campaign matches show completed or failed; other modes show game over.
				if (gameMode == 0) {
					if (missionComplete) {
						dormerix.app.Game.font
								.drawStringRotated(dormerix.app.Game.texts
										.get(dormerix.system.Language.current,
												"TID_MISSION_COMPLETED"),
										dormerix.app.Game.screenWidth / 2,
										dormerix.app.Game.screenHeight / 2, 3);
					} else {
						dormerix.app.Game.font
								.drawStringRotated(dormerix.app.Game.texts
										.get(dormerix.system.Language.current,
												"TID_MISSION_FAILED"),
										dormerix.app.Game.screenWidth / 2,
										dormerix.app.Game.screenHeight / 2, 3);
					}
				} else {
					dormerix.app.Game.font.drawStringRotated(
							dormerix.app.Game.texts.get(
									dormerix.system.Language.current,
									"TID_GAME_OVER"), dormerix.app.Game.screenWidth / 2,
							dormerix.app.Game.screenHeight / 2, 3);
				}
			}
		} else if (currentState == stateIntro) {
			if (briefingPanel != null) {
				dormerix.graphics.Painter.drawCentered(GameRenderer.windowImage,
						dormerix.app.Game.screenWidth / 2,
						dormerix.app.Game.screenHeight / 2);
				briefingPanel.draw();
			}
		} else if (currentState == stateRoundEnd) {
			dormerix.graphics.Painter.drawCentered(GameRenderer.titleImage,
					dormerix.app.Game.screenWidth / 2, dormerix.app.Game.screenHeight / 3);
			dormerix.app.Game.font.drawString(dormerix.app.Game.texts.get(
					dormerix.system.Language.current, "TID_END_OF_THE_ROUND"),
					dormerix.app.Game.screenWidth / 2, dormerix.app.Game.screenHeight / 3, 3);
		} else if (currentState == statePlaying) {
			// Same 2000 ms team banner as in portrait, drawn a third of the way down the screen.
			if (stateTimer < 2000) {
				dormerix.graphics.Painter.drawCentered(GameRenderer.titleImage,
						dormerix.app.Game.screenWidth / 2,
						dormerix.app.Game.screenHeight / 3);
				dormerix.app.Game.font.drawString(
						dormerix.app.Game.texts.get(
								dormerix.system.Language.current, "TID_TEAM")
								+ dormerix.app.Game.font.convert(" "
										+ (activeTeam + 1)),
						dormerix.app.Game.screenWidth / 2, dormerix.app.Game.screenHeight / 3,
						3);
			}
		} else if (currentState == stateResult) {
			dormerix.graphics.Painter.drawCentered(GameRenderer.windowImage,
					dormerix.app.Game.screenWidth / 2, dormerix.app.Game.screenHeight / 2);
			if (gameMode == 0) {
				if (missionComplete) {
					dormerix.app.Game.font.drawString(
							dormerix.app.Game.texts.get(
									dormerix.system.Language.current,
									"TID_MISSION_COMPLETED"),
							dormerix.app.Game.screenWidth / 2,
							dormerix.app.Game.screenHeight / 2, 3);
				} else {
					dormerix.app.Game.font.drawString(
							dormerix.app.Game.texts.get(
									dormerix.system.Language.current,
									"TID_MISSION_FAILED"),
							dormerix.app.Game.screenWidth / 2,
							dormerix.app.Game.screenHeight / 2, 3);
				}
			} else {
				dormerix.app.Game.font.drawString(
						dormerix.app.Game.texts.get(
								dormerix.system.Language.current, "TID_GAME_OVER"),
						dormerix.app.Game.screenWidth / 2, dormerix.app.Game.screenHeight / 2,
						3);
			}
		}

	}

}
