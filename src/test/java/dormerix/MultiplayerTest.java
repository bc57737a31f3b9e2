/*
 * Drives team games through TestPhone key presses and frames, checking the setup screens, turn
 * order, the game's end and the garage's stat points. Each test starts from teams(), which resets
 * the phone and writes teamCount, teamPlayer and teamSize straight into GameController's static
 * fields.
 */
package dormerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameController;
import dormerix.screens.GarageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.MissionResultScreen;
import dormerix.screens.TeamScreen;
import dormerix.ui.Navigator;
import org.junit.Test;

public class MultiplayerTest {
    private static void teams(int count, int[] players) throws Exception {
        TestPhone.reset();
        GameController.teamCount = count;
        GameController.teamPlayer = players;
        // Three slots are set even for two teams.
        GameController.teamSize = new int[] {1, 1, 1};
    }

    @Test
    public void setupReachesTheGameWithTheChosenTeamsAndStats() throws Exception {
        teams(2, new int[] {1, 0, 0});
        TestPhone.press(-2);
        TestPhone.press('5');
        TestPhone.press(-2);
        TestPhone.press('5');
        // Two confirmed choices reach TeamScreen; the presses below then lead on to GarageScreen.
        assertTrue(Navigator.getCurrent() instanceof TeamScreen);
        TestPhone.press(-2);
        TestPhone.press(-2);
        TestPhone.press('5');
        TestPhone.press(-2);
        TestPhone.press('5');
        assertTrue(Navigator.getCurrent() instanceof GarageScreen);
        TestPhone.press(-4);
        TestPhone.press(-4);
        TestPhone.press(-6);
        TestPhone.press('5');
        TestPhone.press(-2);
        TestPhone.press('5');
        TestPhone.press(-1);
        TestPhone.press('5');
        TestPhone.press('5');
        TestPhone.press('5');
        TestPhone.frames(25);
        TestPhone.press('5');
        // The outcome is game mode 1 and three team slots. Team 0 has two active units, the second
        // with 140 health against the default 100. The teams' first units have aiLevel 1, 1 and 0.
        assertEquals(1, GameController.gameMode);
        assertEquals(3, GameController.teams.length);
        assertEquals(2, GameController.teams[0].countActive());
        assertEquals(1, GameController.teams[0].get(0).aiLevel);
        assertEquals(1, GameController.teams[1].get(0).aiLevel);
        assertEquals(0, GameController.teams[2].get(0).aiLevel);
        assertEquals(140f, GameController.teams[0].get(1).health, 0.01f);
        assertEquals(100f, GameController.teams[1].get(0).health, 0.01f);
    }

    @Test
    public void aTwoTeamGameEndsWithTheWinner() throws Exception {
        teams(2, new int[] {1, 1, 0});
        TestPhone.play(1, 1);
        TestPhone.frames(80);
        // Beats team 1's unit with a 1000 health loss and forces the countdown state. Within 100
        // frames the result screen shows team 0 as the strongest.
        GameController.teams[1].get(0).adjustHealth(-1000);
        GameController.setState(GameController.stateCountdown);
        TestPhone.frames(100);
        assertTrue(Navigator.getCurrent() instanceof MissionResultScreen);
        assertEquals(0, GameController.findStrongestTeam());
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof MainMenuScreen);
    }

    @Test
    public void turnsSkipBeatenTeamsAndEndWithoutPlayers() throws Exception {
        teams(3, new int[] {1, 1, 0});
        TestPhone.play(1, 2);
        TestPhone.frames(80);
        // With three teams, the turn goes from team 0 to team 2 once team 1 is beaten, and beating
        // team 0 as well ends the game.
        assertEquals(GameController.teams[0].get(0), GameController.getActiveUnit());
        GameController.teams[1].get(0).adjustHealth(-1000);
        GameController.setState(GameController.stateCountdown);
        TestPhone.frames(70);
        assertEquals(GameController.teams[2].get(0), GameController.getActiveUnit());
        GameController.teams[0].get(0).adjustHealth(-1000);
        GameController.setState(GameController.stateCountdown);
        TestPhone.frames(100);
        assertTrue(Navigator.getCurrent() instanceof MissionResultScreen);
    }

    @Test
    public void theGarageSharesTwelvePointsOverTheStats() throws Exception {
        teams(2, new int[] {1, 0, 0});
        Navigator.show(new GarageScreen(1));
        // Eight -4 presses on each of four rows, with -2 moving to the next row; then -3 and -6
        // leave the garage.
        for (int row = 0; row < 4; row++) {
            for (int i = 0; i < 8; i++) {
                TestPhone.press(-4);
            }
            TestPhone.press(-2);
        }
        TestPhone.press(-3);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof TeamScreen);
        // Only the first two stats end with points, 6 and 5, while the last two stay at 0.
        assertEquals(6, CareerData.records[1][0]);
        assertEquals(5, CareerData.records[1][1]);
        assertEquals(0, CareerData.records[1][2]);
        assertEquals(0, CareerData.records[1][3]);
    }
}
