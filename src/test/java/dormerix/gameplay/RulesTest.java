/*
 * Checks the game rules on real level files: how Board reads a level and finds the ground, and how
 * shots, blasts and healing change health and cells. It also checks when the flag wins, how the
 * turn passes and the mission ends, and that the computer fires in its turn. Each test starts from
 * TestPhone.reset, and a test that plays runs 80 frames after entering the level before it acts.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dormerix.TestPhone;
import dormerix.screens.MissionResultScreen;
import dormerix.ui.Navigator;
import org.junit.Test;

public class RulesTest {
    @Test
    public void boardReadsTheLevelAndFindsTheGround() throws Exception {
        TestPhone.reset();
        // A missing file gives false. /3.txt gives 32 columns by 12 rows, with cells 112 wide and
        // 56 tall.
        assertFalse(Board.load("/missing.txt"));
        assertTrue(Board.load("/3.txt"));
        assertEquals(32, Board.columns);
        assertEquals(12, Board.rows);
        // Point 0 sits in the middle of column 3 at x 392, and one unit above row 8 at y 447. Cell
        // (3, 7) is empty, so landing from there stops at 448, the top of row 8.
        assertEquals(3 * 112 + 56, Board.getPointX(0), 0.01f);
        assertEquals(8 * 56 - 1, Board.getPointY(0), 0.01f);
        assertEquals(0, Board.getCell(3, 7));
        assertEquals(8 * 56, Board.findLandingY(Board.getPointX(0), Board.getPointY(0)), 0.01f);
        // a slope rising to the right: a quarter into the cell the ground is three quarters down
        assertEquals(2, Board.getCell(9, 6));
        // For x = 9*112+28, the landing y is 6*56+42 = 378, which is 42 of the cell's 56 units
        // down.
        assertEquals(6 * 56 + 42, Board.findLandingY(9 * 112 + 28, 6 * 56), 0.01f);
        // Outside the board, getCellSafe gives -1 instead of a cell value.
        assertEquals(-1, Board.getCellSafe(-1, 0));
    }

    @Test
    public void shotsHitTanksBreakGroundAndBlastsHurtByDistance() throws Exception {
        TestPhone.reset();
        CareerData.stats[0] = 1;
        TestPhone.play(0, 2);
        TestPhone.frames(80);
        Tank enemy = GameController.teams[1].get(0);
        float full = enemy.health;
        // A 30-damage shot spawned 20 units above the enemy, then updated with 100, takes exactly
        // 30 off its health.
        Shot.spawn(0, enemy.posX, enemy.posY - 20, 0, 0, 30);
        Shot.update(100);
        assertEquals(full - 30, enemy.health, 0.01f);
        // A blast 168 units away takes 5 more, and one 400 away takes nothing.
        GameController.damageNearbyUnits(enemy.posX + 168, enemy.posY, 0);
        assertEquals(full - 35, enemy.health, 0.01f);
        GameController.damageNearbyUnits(enemy.posX + 400, enemy.posY, 0);
        assertEquals(full - 35, enemy.health, 0.01f);
        assertEquals(5, Board.getCell(11, 5));
        // A shot at the middle of cell (11, 5), at x 1288 and y 308, turns the cell from 5 to 0.
        Shot.spawn(0, 11 * 112 + 56, 5 * 56 + 28, 0, 0, 30);
        Shot.update(10);
        assertEquals(0, Board.getCell(11, 5));
        // with armour the tank's maximum is 120: healing stops there, not at 100
        Tank player = GameController.teams[0].get(0);
        // From 120, -15 gives 105 and +5 gives 110.
        player.adjustHealth(-15);
        player.adjustHealth(5);
        assertEquals(110, player.health, 0.01f);
    }

    @Test
    public void barrelsBlowUpAndTheFlagWinsOnlyWhenTheyAreGone() throws Exception {
        TestPhone.reset();
        TestPhone.play(0, 1);
        TestPhone.frames(80);
        assertEquals(3, Pickup.countBarrels());
        Tank player = GameController.teams[0].get(0);
        // The player is placed on top of row 8 in column 16, where the pickup is refused while any
        // barrel remains.
        player.posX = 16 * 112 + 56;
        player.posY = 8 * 56 - 1;
        assertFalse(Pickup.checkTankPickup(player));
        int[][] barrels = {{7, 7}, {10, 6}, {12, 6}};
        for (int i = 0; i < barrels.length; i++) {
            // Each shot is placed in the middle column of a barrel's cell, 30 units down.
            Shot shot = Shot.spawn(0, barrels[i][0] * 112 + 56, barrels[i][1] * 56 + 30, 0, 0, 30);
            assertTrue(Pickup.checkHit(shot));
        }
        // One frame after the hits the barrels are gone and the same pickup wins the mission.
        // Thirty frames later the result screen shows.
        TestPhone.frames(1);
        assertEquals(0, Pickup.countBarrels());
        assertTrue(Pickup.checkTankPickup(player));
        assertTrue(GameController.missionComplete);
        TestPhone.frames(30);
        assertTrue(Navigator.getCurrent() instanceof MissionResultScreen);
    }

    @Test
    public void theTurnPassesAndTheMissionEndsWhenTheEnemiesAreGone() throws Exception {
        TestPhone.reset();
        TestPhone.play(0, 2);
        TestPhone.frames(80);
        Tank player = GameController.teams[0].get(0);
        Tank enemy = GameController.teams[1].get(0);
        assertEquals(player, GameController.getActiveUnit());
        // 20000/40 + 100 = 600 frames (24 s of game time), and by then the turn has passed to the
        // enemy.
        TestPhone.frames(20000 / 40 + 100);
        assertEquals(enemy, GameController.getActiveUnit());
        // Taking 1000 health and forcing the countdown state lets the mission end within 100
        // frames.
        enemy.adjustHealth(-1000);
        GameController.setState(GameController.stateCountdown);
        TestPhone.frames(100);
        assertTrue(GameController.missionComplete);
        assertTrue(Navigator.getCurrent() instanceof MissionResultScreen);
    }

    @Test
    public void theComputerAimsAndFiresInItsTurn() throws Exception {
        TestPhone.reset();
        TestPhone.play(0, 2);
        TestPhone.frames(80);
        // Forcing the countdown hands the turn to the computer within 70 frames. The loop then
        // waits up to 500 frames (20 s) for its shot.
        GameController.setState(GameController.stateCountdown);
        TestPhone.frames(70);
        Tank computer = GameController.teams[1].get(0);
        assertEquals(computer, GameController.getActiveUnit());
        for (int i = 0; i < 500 && !computer.shotInFlight; i++) {
            TestPhone.frames(1);
        }
        assertTrue(computer.shotInFlight);
    }
}
