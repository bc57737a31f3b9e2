/*
 * Draws the play field by turning world coordinates into screen pixels: the background, terrain
 * tiles, tanks with their bars and markers, explosions, shots and pickups. Every world-space draw
 * uses the same mapping, screen = offset + (world − camera) × GameController.zoom, so offsetX and
 * offsetY shift the whole scene after zooming. loadImages must run before any draw method, since
 * every sprite field starts null. Each draw method has a mirrored twin with the same geometry that
 * only swaps the Painter call for drawCenteredMirrored or fillRectFromRight.
 */
package dormerix.gameplay;

import dormerix.app.Game;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Painter;
import dormerix.graphics.Sprite;

public final class GameRenderer {

    /**
     * Screen-pixel shift added after zoom, so changing it moves everything without changing the
     * scale.
     */
    public static float offsetX = 0.0f;
    public static float offsetY = 0.0f;

    private static Sprite backgroundImage = null;
    /**
     * Only indices 1, 2, 3, 5, 6, 7 and 9 are loaded, and drawTerrain indexes this array directly
     * with the board cell value.
     */
    private static Sprite[] terrainTiles = null;
    private static Sprite[] trackTiles = null;
    /**
     * Indexed by each entry of Tank.aimTargets, so those values must be 0 to 2.
     */
    private static Sprite[] markerTiles = null;

    public static Sprite windowImage = null;
    public static Sprite titleImage = null;

    private static Sprite shieldImage;
    private static Sprite damageImage;

    // Frame colour behind the health bar, indexed by tank index
    private static int[] healthColors = {0xA2E8, 0xF00000, 0xF9F200};

    // Loads all renderer images
    public static void loadImages() {
        backgroundImage = ImageLoader.loadImage("/gameplay/bg1.png");

        terrainTiles = new Sprite[10];
        terrainTiles[1] = ImageLoader.loadImage("/gameplay/terrain_0_2.png");
        terrainTiles[2] = ImageLoader.loadImage("/gameplay/terrain_30_2.png");
        terrainTiles[3] = ImageLoader.loadImage("/gameplay/terrain_m30_2.png");
        terrainTiles[5] = ImageLoader.loadImage("/gameplay/terrain_0_3.png");
        terrainTiles[6] = ImageLoader.loadImage("/gameplay/terrain_30_3.png");
        terrainTiles[7] = ImageLoader.loadImage("/gameplay/terrain_m30_3.png");
        terrainTiles[9] = ImageLoader.loadImage("/gameplay/terrain_0_4.png");

        windowImage = ImageLoader.loadImage("/window.png");
        titleImage = ImageLoader.loadImage("/title_bcg.png");
        shieldImage = ImageLoader.loadImage("/gameplay/p_shield.png");
        damageImage = ImageLoader.loadImage("/gameplay/p_damage.png");

        trackTiles = new Sprite[3];
        trackTiles[0] = ImageLoader.loadImage("/gameplay/track_1.png");
        trackTiles[1] = ImageLoader.loadImage("/gameplay/track_2.png");
        trackTiles[2] = ImageLoader.loadImage("/gameplay/track_3.png");

        markerTiles = new Sprite[3];
        markerTiles[0] = ImageLoader.loadImage("/gameplay/enemy_marker_1.png");
        markerTiles[1] = ImageLoader.loadImage("/gameplay/enemy_marker_2.png");
        markerTiles[2] = ImageLoader.loadImage("/gameplay/enemy_marker_3.png");
    }

    /**
     * Centred on the screen midpoint with no camera or zoom, so the background does not scroll.
     */
    public static void drawBackground() {
        Painter.drawCentered(backgroundImage,
                Game.screenWidth / 2, Game.screenHeight / 2);
    }

    /**
     * Draws one tank in layers, each later call painting over the earlier ones: the cannon, then
     * the body over it, then the trajectory dots, health bar, charge bar, damage and shield
     * overlays, and finally the aim markers. posY is the tank's base: the body is centred
     * Tank.scale × 384 / 2 above it, and the bars sit higher still.
     */
    public static void drawTank(Tank tank) {
        float gameZoom = GameController.zoom;
        float cannonPosX = tank.posX + -Tank.scale;
        float cannonPosY = tank.posY + Tank.scale * (-384.0f + 72.0f);
        // Frames from 19 on reuse frame 18, so cannonImages needs at least 19 entries.
        int animFrame = (tank.cannonFrame < 19) ? tank.cannonFrame
                : 18;
        Painter.drawCentered(tank.cannonImages[animFrame],
                (int) (offsetX + (cannonPosX - GameController.cameraX)
                        * gameZoom),
                (int) (offsetY + (cannonPosY - GameController.cameraY)
                        * gameZoom));


        Painter.drawCentered(tank.bodyImage,
                (int) (offsetX + (tank.posX - GameController.cameraX)
                        * gameZoom),
                (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                        * gameZoom));

        // The predicted path is shown only for the unit whose turn it is, and only while fallTimer
        // is not positive. The dots cycle through the three track sprites, so point i uses
        // trackTiles[i % 3].
        if (GameController.getActiveUnit() == tank && tank.fallTimer <= 0) {
            for (int i = 0; i < tank.trajectoryCount; i++) {
                Painter.drawCentered(trackTiles[i % 3],
                        (int) (offsetX + (tank.trajectory[i].x
                                - GameController.cameraX)
                                * gameZoom),
                        (int) (offsetY + (tank.trajectory[i].y
                                - GameController.cameraY)
                                * gameZoom));
            }
        }



        // The bar is Tank.scale × 556 wide and centred on posX, its height is one tenth of its
        // width, and its top is Tank.scale × 384 × 1.4 above the base.
        float barX = tank.posX - GameController.cameraX - Tank.scale * 556.0f / 2.0f;
        float barY = tank.posY - GameController.cameraY - Tank.scale * 384.0f * 1.4f;
        float barWidth = Tank.scale * 556.0f;
        float barHeight = 0.1f * barWidth;
        // pad is already in screen pixels because it includes the zoom, so it is added outside the
        // zoomed terms below. Example with Tank.scale 0.25 and zoom 1: barWidth 139, barHeight
        // 13.9 and pad 4.17, so the frame is (int) 147.34 = 147 by (int) 50.04 = 50 pixels.
        float pad = 0.3f * barHeight * gameZoom;
        // The coloured frame starts two bar heights above the bar and is three bar heights tall,
        // so its lower third sits behind the bar. healthColors has three entries, so tank.index
        // must be 0 to 2.
        Painter.fillColorRect(healthColors[tank.index],
                (int) (offsetX + barX * gameZoom - pad),
                (int) (offsetY + (barY - barHeight * 2.0f) * gameZoom - pad),
                (int) (barWidth * gameZoom + 2.0f * pad),
                (int) (3.0f * barHeight * gameZoom + 2.0f * pad));
        Painter.fillColorRect(0x000000,
                (int) (offsetX + barX * gameZoom),
                (int) (offsetY + barY * gameZoom),
                (int) (barWidth * gameZoom),
                (int) (barHeight * gameZoom));
        // The green width is the full width scaled by health / getMaxHealth(); zero health gives a
        // zero-width fill, so only the black track shows.
        Painter.fillColorRect(0x00ff00,
                (int) (offsetX + barX * gameZoom),
                (int) (offsetY + barY * gameZoom),
                (int) (barWidth * (tank.health / tank.getMaxHealth())
                        * gameZoom),
                (int) (barHeight * gameZoom));

        // Shown only for the active unit while chargeTime is not negative. Its top is Tank.scale ×
        // 768 above the base, so its bottom edge, at 712.4 × Tank.scale, stays above the health
        // frame. That frame's top is at 648.8 × Tank.scale (537.6 for the bar plus two bar heights
        // of 55.6), plus padding.
        if (GameController.getActiveUnit() == tank && tank.chargeTime >= 0) {
            float chargeBarX = tank.posX - GameController.cameraX
                    - Tank.scale * 556.0f / 2.0f;
            float chargeBarY = tank.posY - GameController.cameraY
                    - Tank.scale * 384.0f * 2.0f;
            float chargeBarWidth = Tank.scale * 556.0f;
            float chargeBarHeight = 0.1f * chargeBarWidth;
            Painter.fillColorRect(0x000000,
                    (int) (offsetX + chargeBarX * gameZoom),
                    (int) (offsetY + chargeBarY * gameZoom),
                    (int) (chargeBarWidth * gameZoom),
                    (int) (chargeBarHeight * gameZoom));
            // The fill width follows getChargeRatio(), scaled the same way as the health fill.
            Painter.fillColorRect(0x00ff00,
                    (int) (offsetX + chargeBarX * gameZoom),
                    (int) (offsetY + chargeBarY * gameZoom),
                    (int) (chargeBarWidth * tank.getChargeRatio()
                            * gameZoom),
                    (int) (chargeBarHeight * gameZoom));
        }


        // Both overlays are centred on the body and drawn after it, so they appear on top of it.
        if (tank.powerMultiplier > 1.0f) {
            Painter.drawCentered(damageImage,
                    (int) (offsetX + (tank.posX - GameController.cameraX)
                            * gameZoom),
                    (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                            * gameZoom));
        }

        if (tank.shielded) {
            Painter.drawCentered(shieldImage,
                    (int) (offsetX + (tank.posX - GameController.cameraX)
                            * gameZoom),
                    (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                            * gameZoom));
        }

        // AI targeting markers appear only on the active unit's turn, only when aiLevel is
        // positive and team rotation is off, with one marker for each of the first aimPointCount
        // entries.
        if (GameController.getActiveUnit() == tank && tank.aiLevel > 0
                && !GameController.rotateTeams) {
            for (int i = 0; i < tank.aimPointCount; i++) {
                float markerX = (float) tank.aimPoints[i].x - GameController.cameraX;
                float markerY = (float) tank.aimPoints[i].y - GameController.cameraY;
                Painter.drawCentered(markerTiles[tank.aimTargets[i]],
                        (int) (offsetX + markerX * gameZoom),
                        (int) (offsetY + markerY * gameZoom));
            }
        }
    }

    /**
     * Uses the same layout, conditions and numbers as drawTank; only the Painter calls differ, so
     * a change to one method needs the same change in the other.
     */
    public static void drawTankMirrored(Tank tank) {
        float gameZoom = GameController.zoom;
        float cannonPosX = tank.posX + -Tank.scale;
        float cannonPosY = tank.posY + Tank.scale * (-384.0f + 72.0f);
        int animFrame = (tank.cannonFrame < 19) ? tank.cannonFrame
                : 18;
        Painter.drawCenteredMirrored(tank.cannonImages[animFrame],
                (int) (offsetX + (cannonPosX - GameController.cameraX)
                        * gameZoom),
                (int) (offsetY + (cannonPosY - GameController.cameraY)
                        * gameZoom));


        Painter.drawCenteredMirrored(tank.bodyImage,
                (int) (offsetX + (tank.posX - GameController.cameraX)
                        * gameZoom),
                (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                        * gameZoom));

        if (GameController.getActiveUnit() == tank && tank.fallTimer <= 0) {
            for (int i = 0; i < tank.trajectoryCount; i++) {
                Painter.drawCenteredMirrored(trackTiles[i % 3],
                        (int) (offsetX + (tank.trajectory[i].x
                                - GameController.cameraX)
                                * gameZoom),
                        (int) (offsetY + (tank.trajectory[i].y
                                - GameController.cameraY)
                                * gameZoom));
            }
        }

        float barX = tank.posX - GameController.cameraX - Tank.scale * 556.0f / 2.0f;
        float barY = tank.posY - GameController.cameraY - Tank.scale * 384.0f * 1.4f;
        float barWidth = Tank.scale * 556.0f;
        float barHeight = 0.1f * barWidth;
        float pad = 0.3f * barHeight * gameZoom;
        Painter.fillRectFromRight(healthColors[tank.index],
                (int) (offsetX + barX * gameZoom - pad),
                (int) (offsetY + (barY - barHeight * 2.0f) * gameZoom - pad),
                (int) (barWidth * gameZoom + 2.0f * pad),
                (int) (3.0f * barHeight * gameZoom + 2.0f * pad));
        Painter.fillRectFromRight(0x000000,
                (int) (offsetX + barX * gameZoom),
                (int) (offsetY + barY * gameZoom),
                (int) (barWidth * gameZoom),
                (int) (barHeight * gameZoom));
        Painter.fillRectFromRight(0x00ff00,
                (int) (offsetX + barX * gameZoom),
                (int) (offsetY + barY * gameZoom),
                (int) (barWidth * (tank.health / tank.getMaxHealth())
                        * gameZoom),
                (int) (barHeight * gameZoom));


        if (GameController.getActiveUnit() == tank && tank.chargeTime >= 0) {
            float chargeBarX = tank.posX - GameController.cameraX
                    - Tank.scale * 556.0f / 2.0f;
            float chargeBarY = tank.posY - GameController.cameraY
                    - Tank.scale * 384.0f * 2.0f;
            float chargeBarWidth = Tank.scale * 556.0f;
            float chargeBarHeight = 0.1f * chargeBarWidth;
            Painter.fillRectFromRight(0x000000,
                    (int) (offsetX + chargeBarX * gameZoom),
                    (int) (offsetY + chargeBarY * gameZoom),
                    (int) (chargeBarWidth * gameZoom),
                    (int) (chargeBarHeight * gameZoom));
            Painter.fillRectFromRight(0x00ff00,
                    (int) (offsetX + chargeBarX * gameZoom),
                    (int) (offsetY + chargeBarY * gameZoom),
                    (int) (chargeBarWidth * tank.getChargeRatio()
                            * gameZoom),
                    (int) (chargeBarHeight * gameZoom));
        }

        if (tank.powerMultiplier > 1.0f) {
            Painter.drawCenteredMirrored(damageImage,
                    (int) (offsetX + (tank.posX - GameController.cameraX)
                            * gameZoom),
                    (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                            * gameZoom));
        }

        if (tank.shielded) {
            Painter.drawCenteredMirrored(shieldImage,
                    (int) (offsetX + (tank.posX - GameController.cameraX)
                            * gameZoom),
                    (int) (offsetY + (tank.posY - GameController.cameraY - Tank.scale * 384.0f / 2.0f)
                            * gameZoom));
        }

        if (GameController.getActiveUnit() == tank && tank.aiLevel > 0
                && !GameController.rotateTeams) {
            for (int i = 0; i < tank.aimPointCount; i++) {
                float markerX = (float) tank.aimPoints[i].x - GameController.cameraX;
                float markerY = (float) tank.aimPoints[i].y - GameController.cameraY;
                Painter.drawCenteredMirrored(markerTiles[tank.aimTargets[i]],
                        (int) (offsetX + markerX * gameZoom),
                        (int) (offsetY + markerY * gameZoom));
            }
        }
    }

    /**
     * Looks up the sprite by the row and frame that Explosion.update set, and a null slot draws
     * nothing. The explosion point becomes the sprite centre.
     */
    public static void drawExplosion(Explosion explosion) {
        Sprite frameImage = Explosion.frames[explosion.row][explosion.frame];
        if (frameImage == null) {
            return;
        }
        float relativeX = explosion.posX - GameController.cameraX;
        float relativeY = explosion.posY - GameController.cameraY;
        Painter.drawCentered(frameImage,
                (int) (offsetX + relativeX * GameController.zoom),
                (int) (offsetY + relativeY * GameController.zoom));
    }

    /**
     * Mirrored counterpart of drawExplosion, with identical positioning.
     */
    public static void drawExplosionMirrored(Explosion explosion) {
        Sprite frameImage = Explosion.frames[explosion.row][explosion.frame];
        if (frameImage == null) {
            return;
        }
        float relativeX = explosion.posX - GameController.cameraX;
        float relativeY = explosion.posY - GameController.cameraY;
        Painter.drawCenteredMirrored(frameImage,
                (int) (offsetX + relativeX * GameController.zoom),
                (int) (offsetY + relativeY * GameController.zoom));
    }

    /**
     * The shot position is the sprite centre, with no vertical lift.
     */
    public static void drawProjectile(Shot shot) {
        Painter.drawCentered(shot.image,
                (int) (offsetX + (shot.posX - GameController.cameraX)
                        * GameController.zoom),
                (int) (offsetY + (shot.posY - GameController.cameraY)
                        * GameController.zoom));
    }

    public static void drawProjectileMirrored(Shot shot) {
        Painter.drawCenteredMirrored(shot.image,
                (int) (offsetX + (shot.posX - GameController.cameraX)
                        * GameController.zoom),
                (int) (offsetY + (shot.posY - GameController.cameraY)
                        * GameController.zoom));
    }

    /**
     * posY is the pickup's base, so the sprite is lifted by half its height before zooming. This
     * matches Pickup.checkHit, whose box spans posY − height to posY.
     */
    public static void drawPickup(Pickup pickup) {
        Painter.drawCentered(pickup.image,
                (int) (offsetX + (pickup.posX - GameController.cameraX)
                        * GameController.zoom),
                (int) (offsetY + (pickup.posY - GameController.cameraY - pickup.height / 2.0f)
                        * GameController.zoom));
    }

    public static void drawPickupMirrored(Pickup pickup) {
        Painter.drawCenteredMirrored(pickup.image,
                (int) (offsetX + (pickup.posX - GameController.cameraX)
                        * GameController.zoom),
                (int) (offsetY + (pickup.posY - GameController.cameraY - pickup.height / 2.0f)
                        * GameController.zoom));
    }

    /**
     * Tiles are 112 by 56 world units; cell (col, row) starts at col × 112, row × 56, and its
     * centre is what gets passed to drawCentered.
     */
    public static void drawTerrain() {
        int tileW = 112;
        int tileH = 56;
        float tileScale = 1.0f;
        float tileZoom = tileScale * GameController.zoom;

        // Only tiles in a window around the camera are drawn
        int startCol = (int) (GameController.cameraX / tileW) - 30 / 3;
        // The window starts 10 cells (30 / 3) before the camera's cell and spans 31 cells, clipped
        // to the board. Example: cameraX 2240 gives camera column 20, so columns 10 to 40, or 10
        // to 34 on a 35-column board; at cameraX 0 it runs from 0 to 30.
        if (startCol < 0) startCol = 0;
        int endCol = startCol + 30;
        if (endCol >= Board.columns) endCol = Board.columns - 1;

        // Rows follow the same rule with the 56-unit tile height: cameraY 1120 gives row 20, so
        // rows 10 to 40 before clipping.
        int startRow = (int) (GameController.cameraY / tileH) - 30 / 3;
        if (startRow < 0) startRow = 0;
        int endRow = startRow + 30;
        if (endRow >= Board.rows) endRow = Board.rows - 1;

        for (int col = startCol; col <= endCol; col++) {
            for (int row = startRow; row <= endRow; row++) {
                int cellValue = Board.getCell(col, row);
                // Cell value 0 is empty and skipped; any positive value is used directly as the
                // terrainTiles index.
                if (cellValue > 0) {
                    float tileX = col * tileW - GameController.cameraX;
                    float tileY = row * tileH - GameController.cameraY;
                    Painter.drawCentered(terrainTiles[cellValue],
                            (int) (offsetX + (tileX + tileW / 2.0f) * tileZoom),
                            (int) (offsetY + (tileY + tileH / 2.0f) * tileZoom));
                }
            }
        }
    }

    /**
     * Mirrored twin of drawTerrain, with the same window and tile geometry.
     */
    public static void drawTerrainMirrored() {
        int tileW = 112;
        int tileH = 56;
        float tileScale = 1.0f;
        float tileZoom = tileScale * GameController.zoom;

        // Only tiles in a window around the camera are drawn
        int startCol = (int) (GameController.cameraX / tileW) - 30 / 3;
        if (startCol < 0) startCol = 0;
        int endCol = startCol + 30;
        if (endCol >= Board.columns) endCol = Board.columns - 1;

        int startRow = (int) (GameController.cameraY / tileH) - 30 / 3;
        if (startRow < 0) startRow = 0;
        int endRow = startRow + 30;
        if (endRow >= Board.rows) endRow = Board.rows - 1;

        for (int col = startCol; col <= endCol; col++) {
            for (int row = startRow; row <= endRow; row++) {
                int cellValue = Board.getCell(col, row);
                if (cellValue > 0) {
                    float tileX = col * tileW - GameController.cameraX;
                    float tileY = row * tileH - GameController.cameraY;
                    Painter.drawCenteredMirrored(terrainTiles[cellValue],
                            (int) (offsetX + (tileX + tileW / 2.0f) * tileZoom),
                            (int) (offsetY + (tileY + tileH / 2.0f) * tileZoom));
                }
            }
        }
    }
}
