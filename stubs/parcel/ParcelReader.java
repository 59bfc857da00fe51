/*
 * Stand-in for the Play-services-style client's SafeParcel reader (not served): reads what ParcelWriter wrote.
 * A creator calls readObjectHeader, then for each field readFieldId and the typed read (or skip), then ensureAtEnd.
 */
package parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelReader {
    private ParcelReader() {
    }

    /** Checks the object marker and returns the position where the object ends. */
    public static int readObjectHeader(Parcel parcel) {
        int marker = parcel.readInt();
        int size = parcel.readInt();
        if (marker != ParcelWriter.OBJECT_MARKER) {
            throw new IllegalArgumentException("Not a safe-parcelled object: " + Integer.toHexString(marker));
        }
        return parcel.dataPosition() + size;
    }

    /** Reads a field's id and leaves the field's length for the typed read. */
    public static int readFieldId(Parcel parcel) {
        return parcel.readInt();
    }

    private static int fieldEnd(Parcel parcel) {
        int size = parcel.readInt();
        return parcel.dataPosition() + size;
    }

    public static void skip(Parcel parcel) {
        parcel.setDataPosition(fieldEnd(parcel));
    }

    public static int readInt(Parcel parcel) {
        fieldEnd(parcel);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel) {
        fieldEnd(parcel);
        return parcel.readLong();
    }

    public static boolean readBoolean(Parcel parcel) {
        return readInt(parcel) != 0;
    }

    public static String readString(Parcel parcel) {
        fieldEnd(parcel);
        return parcel.readString();
    }

    public static IBinder readIBinder(Parcel parcel) {
        fieldEnd(parcel);
        return parcel.readStrongBinder();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T readParcelable(Parcel parcel, ClassLoader loader) {
        fieldEnd(parcel);
        return (T) parcel.readParcelable(loader);
    }

    public static Parcelable[] readParcelableArray(Parcel parcel, ClassLoader loader) {
        fieldEnd(parcel);
        return parcel.readParcelableArray(loader);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalArgumentException("Overread allowed size end=" + end);
        }
    }
}
