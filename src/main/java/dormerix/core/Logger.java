/*
 * Writes each message to standard output, prefixed with its level in brackets.
 */
package dormerix.core;

public final class Logger {
    public static void log(int level, String message) {
        System.out.println("[" + level + "] " + message);
    }
}
