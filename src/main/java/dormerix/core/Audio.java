/*
 * Holds at most one looping MIDI player for the game music. setEnabled records the choice and then
 * starts or stops the player. startMusic does nothing while the music is disabled or already
 * playing. If creating or starting the player fails, it releases the partial player and logs the
 * error, so play goes on silently.
 */
package dormerix.core;

import dormerix.system.Resources;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// The music, switched on and off in the options. Without a sound device the game plays on silently.
public final class Audio {
    private Player player;
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            startMusic();
        } else {
            stopMusic();
        }
    }

    public void startMusic() {
        if (!enabled || player != null) {
            return;
        }
        try {
            player = Manager.createPlayer(Resources.open("/music.mid"), "audio/midi");
            // A loop count of -1 repeats the music without end.
            player.setLoopCount(-1);
            player.start();
        } catch (Throwable e) {
            stopMusic();
            Logger.log(8, "No music: " + e);
        }
    }

    public void stopMusic() {
        if (player != null) {
            try {
                player.close();
            } catch (Throwable e) {
                Logger.log(8, "Music close: " + e);
            }
            player = null;
        }
    }
}
