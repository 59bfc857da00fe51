// Stand-in for ZXing's NotFoundException under its renamed type: no barcode found in the row.
package r6;

public final class h_2 extends Exception {
    public static final h_2 INSTANCE = new h_2();

    private h_2() {
        super(null, null, false, false);
    }

    public static h_2 a() {
        return INSTANCE;
    }
}
