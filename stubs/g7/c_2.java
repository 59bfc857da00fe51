// Stand-in for ZXing's RSS FinderPattern under its renamed calls: value, start/end and its two points.
package g7;

import r6.n_2;

public final class c_2 {
    public final int value;
    public final int[] startEnd;
    public final n_2[] resultPoints;

    public c_2(int value, int[] startEnd, int start, int end, int rowNumber) {
        this.value = value;
        this.startEnd = startEnd;
        this.resultPoints = new n_2[]{new n_2(start, rowNumber), new n_2(end, rowNumber)};
    }

    public n_2[] a() {
        return resultPoints;
    }

    public int[] b() {
        return startEnd;
    }

    public int c() {
        return value;
    }
}
