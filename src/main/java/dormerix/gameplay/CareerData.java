/*
 * Keeps one player's career progress in static fields and stores it as the storage record
 * "UserCareer". load must run before save writes anything: load resets everything to defaults and
 * then overwrites the fields from storage, and save writes the same fields back in the same order.
 * Each unlock entry goes from 0 to 1 through markUnlocked and to 2 through markCompleted.
 */
package dormerix.gameplay;

import dormerix.system.StorageRecord;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class CareerData {
    /**
     * One status per slot, 10 slots; reset starts slot 0 at 1 and the rest at 0.
     */
    private static int[] unlocks;
    private static int bonus;
    public static int level;
    public static int[] stats;
    /**
     * Indexed [k][j] with k in 0..2 and j in 0..3; each column j is stored right after stats[j].
     */
    public static int[][] records;
    private static boolean loaded = false;

    static {
        loaded = false;
    }

    public static void reset() {
        CareerData.unlocks = new int[10];
        CareerData.unlocks[0] = 1;
        CareerData.level = 0;
        CareerData.stats = new int[4];
        CareerData.records = new int[3][4];
        CareerData.bonus = 0;
    }

    public static void load() {
        // Resetting first means a missing record, an empty stream or a failed read all end with
        // default values.
        CareerData.reset();
        CareerData.loaded = true;
        StorageRecord bankData;
        if ((bankData = StorageRecord.openForRead("UserCareer")) == null) {
            return;
        }
        try {
            DataInputStream inStream;
            if ((inStream = bankData.getInputStream()) != null && inStream.available() > 0) {
                // Record layout: 10 unlock ints, then for each j a stats int followed by
                // records[0..2][j], then bonus and level, 28 ints in all; save writes the same
                // order.
                for (int i = 0; i < 10; ++i) {
                    CareerData.unlocks[i] = inStream.readInt();
                }
                for (int j = 0; j < 4; ++j) {
                    CareerData.stats[j] = inStream.readInt();
                    for (int k = 0; k < 3; ++k) {
                        CareerData.records[k][j] = inStream.readInt();
                    }
                }
                CareerData.bonus = inStream.readInt();
                CareerData.level = inStream.readInt();
            }
            bankData.close();
        }
        catch (Exception ex) {
            // Reset again so a read that fails partway leaves no half-loaded values.
            CareerData.reset();
            try {
                bankData.close();
            }
            catch (Exception e) {
            }
            return;
        }
        System.out.println("CGUSerCareer Load OK!!!!!");
    }

    public static void save() {
        // Nothing is written until load has run, so the arrays exist and storage is replaced only
        // after it was read.
        if (!CareerData.loaded) {
            return;
        }
        StorageRecord bankData;
        if ((bankData = StorageRecord.openForWrite("UserCareer")) == null) {
            return;
        }
        try {
            DataOutputStream outStream = bankData.getOutputStream();
            for (int i = 0; i < 10; ++i) {
                outStream.writeInt(CareerData.unlocks[i]);
            }
            for (int j = 0; j < 4; ++j) {
                outStream.writeInt(CareerData.stats[j]);
                for (int k = 0; k < 3; ++k) {
                    outStream.writeInt(CareerData.records[k][j]);
                }
            }
            outStream.writeInt(CareerData.bonus);
            outStream.writeInt(CareerData.level);
            bankData.close();
        }
        catch (Exception ex) {
            return;
        }
        System.out.println("CGUSerCareer Save OK!!!!!");
    }

    public static void markUnlocked(final int n) {
        // Only raises 0 to 1, so a completed entry stays at 2; indexes outside 0..9 are ignored.
        if (n >= 0 && n < 10 && CareerData.unlocks[n] == 0) {
            CareerData.unlocks[n] = 1;
        }
    }

    public static void markCompleted(final int n) {
        if (n >= 0 && n < 10) {
            CareerData.unlocks[n] = 2;
        }
    }

    public static int getStatus(final int n) {
        // n must be in 0..9, and reset or load must have run first, or the array access throws.
        return CareerData.unlocks[n];
    }
}
