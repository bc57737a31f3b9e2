package dormerix.gameplay;

import java.util.Vector;

public final class Placeholder {

    static {
        new Vector();
    }

    public static void reset() {

    }
}
