/*
 * Checks the career across a played mission and the garage. A won first mission changes
 * CareerData.level and the mission statuses, and both survive a reset followed by a load from the
 * record store. The garage keeps purchases closed with -6 and drops those closed with -7.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.TestPhone;
import dormerix.screens.ChallengeScreen;
import dormerix.screens.GarageScreen2;
import dormerix.screens.MissionResultScreen;
import dormerix.ui.Navigator;
import org.junit.Test;

public class CareerTest {
    @Test
    public void wonMissionPaysAndOpensTheNext() throws Exception {
        TestPhone.reset();
        TestPhone.play(0, 0);
        // Holds -4 in bursts of 25 frames, up to 60 times (60 s of game time), until the mission
        // result screen appears.
        for (int i = 0; i < 60 && !(Navigator.getCurrent() instanceof MissionResultScreen); i++) {
            TestPhone.hold(-4, 25);
        }
        assertTrue(Navigator.getCurrent() instanceof MissionResultScreen);
        assertTrue(GameController.missionComplete);
        assertEquals(200, CareerData.level);
        assertEquals(2, CareerData.getStatus(0));
        assertEquals(1, CareerData.getStatus(1));
        assertEquals(0, CareerData.getStatus(2));
        TestPhone.press(-7);
        assertTrue(Navigator.getCurrent() instanceof ChallengeScreen);
        // Clearing memory and loading again shows that level and statuses were written to the
        // record store.
        CareerData.reset();
        CareerData.load();
        assertEquals(200, CareerData.level);
        assertEquals(1, CareerData.getStatus(1));
    }

    @Test
    public void garageBuysOnlyWhatTheCashPaysAndOkKeepsIt() throws Exception {
        TestPhone.reset();
        // Starting from 1200, the key presses below leave 100, so 1100 is spent, giving two steps
        // in stats[0] and none in stats[1].
        CareerData.level = 1200;
        Navigator.show(new GarageScreen2());
        TestPhone.press(-4);
        TestPhone.press(-4);
        TestPhone.press(-4);
        TestPhone.press(-2);
        TestPhone.press(-4);
        TestPhone.press(-6);
        assertTrue(Navigator.getCurrent() instanceof ChallengeScreen);
        assertEquals(100, CareerData.level);
        assertEquals(2, CareerData.stats[0]);
        assertEquals(0, CareerData.stats[1]);
        // In a second visit, a change closed with -7 is not kept, so level and stats[1] stay as
        // they were.
        Navigator.show(new GarageScreen2());
        TestPhone.press(-2);
        TestPhone.press(-4);
        TestPhone.press(-7);
        assertEquals(100, CareerData.level);
        assertEquals(0, CareerData.stats[1]);
        // With stats[0] at 2, the player's tank starts level 2 with 140 health.
        TestPhone.play(0, 2);
        Tank player = GameController.teams[0].get(0);
        assertEquals(140f, player.health, 0.01f);
    }
}
