/*
 * Parses a level text file into a grid of integer cell codes, then turns marker cells into spawn
 * points, pickups and crate drop points and clears them to empty. Each cell is 112 world units
 * wide and 56 tall, and clearNear and findLandingY map world coordinates back to cells with those
 * sizes. After load, tick counts down a timer and repeatedly drops a crate pickup at a random drop
 * point whose landing spot holds no box. code % 4 gives the terrain shape used for landing.
 */
package dormerix.gameplay;

import dormerix.core.RandomUtil;
import dormerix.system.Resources;

import java.io.InputStream;

public final class Board {
    /**
     * Countdown to the next crate drop; at or below 0 tick stays idle, and load arms it only when
     * drop points exist.
     */
    private static int timer = -1;
    /**
     * Slots 0 to 8 come from markers 'A' to 'I'; load sets no others.
     */
    private static Vec2[] spawnPoints;
    private static Vec2[] dropPoints;
    private static int dropPointCount = 0;
    /**
     * Scratch list of candidate drop-point indices for tick, filled up to dropPointCount.
     */
    private static int[] indices = new int[20];
    /**
     * Indexed [column][row], that is grid[x][y].
     */
    private static int[][] grid;
    public static int rows = 20;
    public static int columns = 20;

    public static float getPointX(int index) {
        return (float) spawnPoints[index].x;
    }

    public static float getPointY(int index) {
        return (float) spawnPoints[index].y;
    }

    /**
     * Each byte becomes one char with no charset decoding; stops at '\n' or end of stream and
     * drops '\r', so CRLF files also work. A read error is logged and the partial line returned.
     */
    private static String readLine(InputStream input) {
        String result = "";
        while (true) {
            try {
                int read = input.read();
                if (read == -1) {
                    return result;
                }
                char chr = (char) read;
                if (chr == '\n') {
                    return result;
                }
                if (chr != '\r') {
                    result = new StringBuffer().append(result).append(chr).toString();
                }
            } catch (Exception e) {
                System.out.println("ERROR: COULD NOT READ LINE FROM FILE...");
                return result;
            }
        }
    }

    /**
     * Format: a line with the column count, a line with the row count, then one line per row of
     * exactly that many characters. Returns false if the resource is missing or a row has the
     * wrong length, by which time columns, rows and grid already hold the new sizes. A non-numeric
     * size line makes Integer.parseInt throw NumberFormatException.
     */
    public static boolean load(String level) {
        InputStream input = Resources.open(level);
        if (input == null) {
            return false;
        }
        columns = Integer.parseInt(readLine(input));
        rows = Integer.parseInt(readLine(input));
        grid = new int[columns][rows];
        int y = 0;
        while (y < rows) {
            String line = readLine(input);
            if (line.length() != columns) {
                try {
                    input.close();
                } catch (Exception e) {
                }
                return false;
            }
            int x = 0;
            while (x < columns) {
                char num = line.charAt(x);
                // Characters not listed here, such as '4' or '8', leave the cell at the array
                // default of 0.
                if (num == ' ') {
                    grid[x][y] = 0;
                } else if (num == '1') {
                    grid[x][y] = 1;
                } else if (num == '2') {
                    grid[x][y] = 2;
                } else if (num == '3') {
                    grid[x][y] = 3;
                } else if (num == '5') {
                    grid[x][y] = 5;
                } else if (num == '6') {
                    grid[x][y] = 6;
                } else if (num == '7') {
                    grid[x][y] = 7;
                } else if (num == '9') {
                    // Code 9 becomes plain code 1 in multiplayer games that include a computer
                    // team.
                    if (GameController.gameMode != GameController.modeMultiplayer || !GameController.hasComputerTeam()) {
                        grid[x][y] = 9;
                    } else {
                        grid[x][y] = 1;
                    }
                } else if (num == 'Z') {
                    grid[x][y] = 32;
                } else if (num == 'X') {
                    grid[x][y] = 34;
                } else if (num == 'Y') {
                    grid[x][y] = 33;
                } else if (num == 'W') {
                    grid[x][y] = 30;
                } else if (num == 'U') {
                    grid[x][y] = 31;
                } else if (num == 'A') {
                    grid[x][y] = 10;
                } else if (num == 'B') {
                    grid[x][y] = 11;
                } else if (num == 'C') {
                    grid[x][y] = 12;
                } else if (num == 'D') {
                    grid[x][y] = 13;
                } else if (num == 'E') {
                    grid[x][y] = 14;
                } else if (num == 'F') {
                    grid[x][y] = 15;
                } else if (num == 'G') {
                    grid[x][y] = 16;
                } else if (num == 'H') {
                    grid[x][y] = 17;
                } else if (num == 'I') {
                    grid[x][y] = 18;
                }
                x++;
            }
            y++;
        }
        try {
            input.close();
        } catch (Exception e) {
            System.out.println("ERROR: COULD NOT CLOSE FILE...");
        }
        timer = -1;
        spawnPoints = new Vec2[12];
        dropPoints = new Vec2[12];
        int x2 = 0;
        while (x2 < 12) {
            spawnPoints[x2] = new Vec2();
            dropPoints[x2] = new Vec2();
            x2++;
        }
        dropPointCount = 0;
        // Existing pickups are recycled before this level's pickups are spawned.
        Pickup.recycleAll();
        int x3 = 0;
        while (x3 < columns) {
            int y2 = 0;
            while (y2 < rows) {
                int i = grid[x3][y2];
                // Markers sit at the cell's horizontal center, one unit above its bottom edge:
                // cell (2, 3) gives px 280 and py 223.
                float px = ((float) (x3 * 112)) + 56.0f;
                float py = ((float) ((y2 + 1) * 56)) - 1.0f;
                if (i == 32) {
                    Pickup.spawn(0, px, py);
                    clearCell(x3, y2, 0);
                } else if (i == 33) {
                    // A level may contain at most 12 'Y' markers, the size of dropPoints.
                    dropPoints[dropPointCount].x = px;
                    dropPoints[dropPointCount].y = py;
                    dropPointCount++;
                    clearCell(x3, y2, 0);
                } else if (i == 34) {
                    Pickup.spawn(2, px, py);
                    clearCell(x3, y2, 0);
                } else if (i == 31) {
                    Pickup.spawn(4, px, py);
                    clearCell(x3, y2, 0);
                } else if (i == 30) {
                    Pickup.spawn(3, px, py);
                    clearCell(x3, y2, 0);
                } else if (i == 10) {
                    // If a spawn letter appears twice, the later cell in scan order wins; the scan
                    // runs each column top to bottom, left to right.
                    spawnPoints[0].x = px;
                    spawnPoints[0].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 11) {
                    spawnPoints[1].x = px;
                    spawnPoints[1].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 12) {
                    spawnPoints[2].x = px;
                    spawnPoints[2].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 13) {
                    spawnPoints[3].x = px;
                    spawnPoints[3].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 14) {
                    spawnPoints[4].x = px;
                    spawnPoints[4].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 15) {
                    spawnPoints[5].x = px;
                    spawnPoints[5].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 16) {
                    spawnPoints[6].x = px;
                    spawnPoints[6].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 17) {
                    spawnPoints[7].x = px;
                    spawnPoints[7].y = py;
                    clearCell(x3, y2, 0);
                } else if (i == 18) {
                    spawnPoints[8].x = px;
                    spawnPoints[8].y = py;
                    clearCell(x3, y2, 0);
                }
                y2++;
            }
            x3++;
        }
        if (dropPointCount > 0) {
            // First crate comes 2500 dt units after load; tick then repeats every 25000.
            timer = 2500;
        }
        return true;
    }

    /**
     * Clears cells with codes 5 to 7 in a window three columns wide and five rows tall around the
     * point, skipping cells off the board. Example: (300, 130) maps to cell (2, 2) and checks
     * columns 1 to 3, rows 0 to 4.
     */
    public static void clearNear(float px, float py) {
        int x = (int) (px / 112.0f);
        int y = (int) (py / 56.0f);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                if (x + dx >= 0 && x + dx < columns && y + dy >= 0 && y + dy < rows && grid[x + dx][y + dy] >= 5 && grid[x + dx][y + dy] <= 7) {
                    grid[x + dx][y + dy] = 0;
                }
            }
        }
    }

    /**
     * Once the timer reaches or passes zero, candidates are drop points whose landing height,
     * searched from one unit below the point, has no box; one is chosen at random, and the timer
     * restarts at 25000 even if none qualified.
     */
    public static void tick(int dt) {
        if (timer > 0) {
            timer -= dt;
            if (timer <= 0) {
                if (dropPointCount > 0) {
                    int n = 0;
                    for (int i = 0; i < dropPointCount; i++) {
                        float ly = findLandingY((float) dropPoints[i].x, ((float) dropPoints[i].y) + 1.0f);
                        if (!Pickup.hasBoxAt((float) dropPoints[i].x, ly)) {
                            indices[n] = i;
                            n++;
                        }
                    }
                    if (n > 0) {
                        int pi = indices[RandomUtil.nextInt(n)];
                        // The crate spawns at the drop point itself, not at the landing height
                        // checked above.
                        Pickup.spawn(1, (float) dropPoints[pi].x, (float) dropPoints[pi].y);
                    }
                }
                timer = 25000;
            }
        }
    }

    public static void draw() {
        GameRenderer.drawTerrain();
    }

    public static void drawMirrored() {
        GameRenderer.drawTerrainMirrored();
    }

    /**
     * No bounds check; getCellSafe returns -1 for coordinates off the board.
     */
    public static int getCell(int x, int y) {
        return grid[x][y];
    }

    /**
     * The by argument is ignored.
     */
    public static void clearCell(int x, int y, int by) {
        grid[x][y] = 0;
    }

    public static int getCellSafe(int x, int y) {
        if (x < 0 || x >= columns || y < 0 || y >= rows) {
            return -1;
        }
        return grid[x][y];
    }

    /**
     * Codes 1, 5 and 9 give 1 (flat), 2 and 6 give 2, 3 and 7 give 3, and 0 gives 0.
     */
    public static int getCellType(int x, int y) {
        return grid[x][y] % 4;
    }

    /**
     * Walks down the column under px from row py / 56 and returns the surface height in the first
     * solid cell, or 0 if none. Type 1 gives the cell top; type 2 runs from the cell bottom at the
     * left edge to its top at the right, type 3 the reverse. Example: px 168 is halfway across
     * column 1, so a type-2 cell in row 4 gives 224 + 28 = 252. px must map to a valid column;
     * only a negative start row is clamped.
     */
    public static float findLandingY(float px, float py) {
        int x = (int) (px / 112.0f);
        int starty = (int) (py / 56.0f);
        if (starty < 0) {
            starty = 0;
        }
        for (int y = starty; y < rows; y++) {
            if (getCellType(x, y) == 1) {
                return (float) (y * 56);
            }
            if (getCellType(x, y) == 2) {
                return ((float) (y * 56)) + (56.0f * (1.0f - ((px - ((float) (x * 112))) / 112.0f)));
            }
            if (getCellType(x, y) == 3) {
                return ((float) (y * 56)) + (56.0f * ((px - ((float) (x * 112))) / 112.0f));
            }
        }
        return 0.0f;
    }
}
