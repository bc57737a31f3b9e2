/*
 * One shared Random for the game; init replaces it with a fresh one, and setSeed makes the
 * following nextInt draws repeatable.
 */
package dormerix.core;

import java.util.Random;

public final class RandomUtil {
    private static Random random = new Random();

    public static void init() {
        random = new Random();
    }

    public static void setSeed(int seed) {
        random.setSeed(seed);
    }

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
