/*
 * Static current and currentScreen are shared by the whole game; settings() returns the running
 * MIDlet.
 */
package dormerix.system;

import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

// The MIDlet: the running one, its canvas, and its attributes as settings.
public abstract class Application extends MIDlet {
    public static Application current;
    public static Displayable currentScreen;

    public static Application settings() {
        return current;
    }

    /**
     * Reads an application attribute as an int, trimming spaces around it first; an absent or
     * unparseable value, such as "abc", gives defaultValue.
     */
    public int getInt(String name, int defaultValue) {
        String value = getAppProperty(name);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
