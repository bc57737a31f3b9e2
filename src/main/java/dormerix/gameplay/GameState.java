/*
 * Scene that runs a mission. load sets the mission up one step per call, enter installs the game
 * screen, tick advances game time and turns arrow keys into movement of the active unit, and
 * unload releases images and rewinds the load steps. GameController holds the shared mission state
 * that these methods read or drive.
 */
package dormerix.gameplay;

import dormerix.core.KeyEvent;
import dormerix.app.Game;
import dormerix.core.PointerEvent;
import dormerix.core.Logger;
import dormerix.core.RandomUtil;
import dormerix.graphics.ImageLoader;
import dormerix.scene.Scene;
import dormerix.screens.GameScreen;
import dormerix.ui.Navigator;
import java.io.DataInputStream;

public final class GameState extends Scene {
    private DataInputStream inputStream;
    private int loadStep; // Current loading step

    public GameState() {
        inputStream = null;
        loadStep = 0;
    }

    public final int update() {
        AchievementPopup.start();
        RandomUtil.init();
        // The cast binds before %, so only the low 32 bits of the clock are used and the seed can
        // fall anywhere from -999 to 999.
        RandomUtil.setSeed((int)System.currentTimeMillis() % 1000);
        return GameController.initViewportFlag();
    }

    public final int unload() {
        ImageLoader.releaseAll();
        GameRenderer.loadImages();
        inputStream = null;
        loadStep = 0;
        return 1;
    }

    public final int load(String name) {
        try {
            // Each call does one step and returns 1, so four calls take loadStep from 0 to 4;
            // later calls change nothing until unload sets it back to 0. Any exception is logged
            // and the call returns 0.
            if (this.loadStep == 0) {
                this.loadStep = 1;
            }
            else if (this.loadStep == 1) {
                this.loadStep = 2;
            }
            else if (this.loadStep == 2) {
                GameController.fitViewport();
                this.loadStep = 3;
            }
            else if (this.loadStep == 3) {
                GameController.startMission();
                this.loadStep = 4;
            }

            return 1;
        }
        catch (Exception e) {
            Logger.log(16, "Engine " + name + " loading error!!!");
            return 0;
        }

    }

    public final int enter() {
        // The new screen is stored in GameController.screenListener as well as being handed to
        // Navigator.
        Navigator.setScreen(GameController.screenListener = new GameScreen());
        Game.state = 4;
        Game.applyDisplayMode();
        return 1;
    }

    public final void tick(long elapsed) {
        // Time advances before any input check, so it still runs when the method returns early.
        GameController.advanceTime((int)elapsed);
        // Keys only steer an active unit whose aiLevel is above zero.
        if (GameController.getActiveUnit() != null && GameController.getActiveUnit().aiLevel <= 0) {
            return;
        }
        // Controls are remapped when the screen is taller than wide
        if (Game.screenWidth >= Game.screenHeight) {
            if (Game.isLeftPressed()) {
                if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                    GameController.getActiveUnit().moveMode = 0;
                    GameController.getActiveUnit().moveDirection = -1.0f;
                    return;
                }
            }
            else if (Game.isRightPressed()) {
                if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                    GameController.getActiveUnit().moveMode = 0;
                    GameController.getActiveUnit().moveDirection = 1.0f;
                    return;
                }
            }
            else if (Game.isUpPressed()) {
                if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                    GameController.getActiveUnit().moveMode = 1;
                    GameController.getActiveUnit().moveDirection = 1.0f;
                    return;
                }
            }
            else if (Game.isDownPressed()) {
                if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                    GameController.getActiveUnit().moveMode = 1;
                    GameController.getActiveUnit().moveDirection = -1.0f;
                    return;
                }
            }
            else if (GameController.getActiveUnit() != null) {
                GameController.getActiveUnit().moveDirection = 0.0f;
                return;
            }
        }
        else if (Game.isUpPressed()) {
            if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                GameController.getActiveUnit().moveMode = 0;
                GameController.getActiveUnit().moveDirection = -1.0f;
                return;
            }
        }
        else if (Game.isDownPressed()) {
            if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                GameController.getActiveUnit().moveMode = 0;
                GameController.getActiveUnit().moveDirection = 1.0f;
                return;
            }
        }
        else if (Game.isLeftPressed()){
            if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                GameController.getActiveUnit().moveMode = 1;
                GameController.getActiveUnit().moveDirection = -1.0f;
                return;
            }
        }
        else if (Game.isRightPressed()) {
            if (GameController.getActiveUnit() != null && GameController.isPlaying()) {
                GameController.getActiveUnit().moveMode = 1;
                GameController.getActiveUnit().moveDirection = 1.0f;
                return;
            }
        }
        else if (GameController.getActiveUnit() != null) {
            GameController.getActiveUnit().moveDirection = 0.0f;
        }
    }

    public final void exit() {
        GameController.render();
    }

    public final void onTouchEvent(PointerEvent event) {
        if (GameController.running) {
            if (GameController.roundOver) {
                return;
            }
            if (event.type != 1 && event.type != 3) {
                int type = event.type;
            }
        }
    }

    public final void onKeyEvent(KeyEvent event) {
        if (event.pressed) {
            if (Game.screenWidth >= Game.screenHeight) {
                if (event.code != 52 && event.code == 54) {
                    return;
                }
            }
            else if (event.code != 54 && event.code == 52) {
                return;
            }
        }
        else if (Game.screenWidth >= Game.screenHeight) {
            if (event.code != 52 && event.code == 54) {
                return;
            }
        }
        else {
            int code = event.code;
        }
    }
}
