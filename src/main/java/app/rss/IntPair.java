/*
 * Immutable pair of ints with value equality. Rss14Reader uses it to return a decoded character
 * value in x and that character's checksum portion in y.
 */
package app.rss;

import apkmanager.stringen.v1.H6997a9be;

public class IntPair {

    public final int xCoord;
    public final int yCoord;

    public IntPair(int x, int y) {
        this.xCoord = x;
        this.yCoord = y;
    }

    public final int getY() {
        return yCoord;
    }

    public final int getX() {
        return xCoord;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IntPair)) {
            return false;
        } else {
            IntPair that = (IntPair) o;
            return this.xCoord == that.xCoord && this.yCoord == that.yCoord;
        }
    }

    @Override
    public final int hashCode() {
        // XOR of both parts: (3, 5) gives 6, and a swapped pair such as (5, 3) gets the same hash
        // while staying unequal.
        return xCoord ^ yCoord;
    }

    @Override
    public final String toString() {
        return xCoord + H6997a9be._se_v1("").intern() + yCoord + ')';
    }
}
