// Stand-in for Kotlin's IntRange under its renamed type; the range itself is kotlin-stdlib's.
package ranges;

import kotlin.ranges.IntRange;

public final class IntegerRange {
    public final IntRange range;

    public IntegerRange(int start, int endInclusive) {
        this.range = new IntRange(start, endInclusive);
    }

    @Override
    public String toString() {
        return range.toString();
    }
}
