/*
 * Holds a single index that starts at -1; only package code can construct it.
 */
package dormerix.gameplay;

public class TargetSlot {

    public int index = -1;

    TargetSlot() {}
}
