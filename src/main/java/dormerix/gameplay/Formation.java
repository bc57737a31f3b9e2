/*
 * Builds a group of Tank objects on board points and answers queries about them. init places tank
 * i at board point startIndex + 3i, so startIndex 2 with count 3 uses points 2, 5 and 8. It also
 * sets the cursor to -1 so the first advance lands on tank 0. advance steps the cursor round the
 * ring to the next alive tank, and the count and weight queries look only at alive tanks.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class Formation {
    private int startIndex;
    int aiLevel;
    Vector items;
    int count;
    boolean finished = false;
    int cursor = 0;

    public final void init(int startIndex, int count, int aiLevel) {
        this.startIndex = startIndex;
        this.aiLevel = aiLevel;
        this.count = count;
        this.items = new Vector();

        for(int i = 0; i < count; ++i) {
            Tank tank = new Tank();
            tank.init(this.startIndex, this.aiLevel);
            int pointIndex = startIndex + i * 3;
            tank.posX = Board.getPointX(pointIndex);
            tank.posY = Board.getPointY(pointIndex);
            tank.computeTrajectory();
            this.items.addElement(tank);
        }

        this.finished = false;
        this.cursor = -1;
    }

    public final int countActive() {
        if(this.finished) {
            return 0;
        } else {
            int active = 0;

            for(int i = 0; i < this.items.size(); ++i) {
                if(((Tank)this.items.elementAt(i)).alive) {
                    ++active;
                }
            }

            return active;
        }
    }

    public final Tank get(int index) {
        return index >= 0 && index < this.items.size()?(Tank)this.items.elementAt(index):null;
    }

    public final void advance() {
        // At least one tank must be alive or this loop never ends; count must match the vector
        // size.
        do {
            ++this.cursor;
            this.cursor %= this.count;
        } while(!((Tank)this.items.elementAt(this.cursor)).alive);

    }

    public final Tank findAt(float x, float y) {
        for(int i = 0; i < this.items.size(); ++i) {
            Tank tank = (Tank)this.items.elementAt(i);
            // This check uses lives rather than alive.
            if(tank.lives > 0 && tank.containsPoint(x, y)) {
                return tank;
            }
        }

        return null;
    }

    public final float totalWeight() {
        float total = 0.0F;

        for(int i = 0; i < this.items.size(); ++i) {
            Tank tank = (Tank)this.items.elementAt(i);
            if(tank.alive) {
                total += tank.health;
            }
        }

        return total;
    }
}
