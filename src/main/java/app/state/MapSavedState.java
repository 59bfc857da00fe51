/*
 * Carries a map of string keys to Bundles through a Parcel as part of saved view state.
 * writeToParcel writes the superclass state, then the entry count, a string array of keys and a
 * typed array of Bundles, all in the map's index order. The Parcel constructor reads them back in
 * the same order and rebuilds the map. The ClassLoaderCreator lets a class loader reach the
 * superclass read.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import apkmanager.stringen.v1.H6997a9be;

public class MapSavedState extends AbsSavedState {
    public static final Parcelable.Creator<MapSavedState> CREATOR = new ClassLoaderCreator<MapSavedState>() {
        @Override
        public MapSavedState createFromParcel(Parcel in) {
            // Without a loader, null is passed on to the constructor that takes one.
            return new MapSavedState(in, (ClassLoader) null);
        }

        @Override
        public MapSavedState createFromParcel(Parcel in, ClassLoader loader) {
            return new MapSavedState(in, loader);
        }

        @Override
        public MapSavedState[] newArray(int size) {
            return new MapSavedState[size];
        }
    };
    public final SimpleArrayMap entries;

    public MapSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        // Both arrays are sized from the count first, because readStringArray and readTypedArray
        // fill arrays supplied by the caller, whose length must match what was written.
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] states = new Bundle[size];
        in.readTypedArray(states, Bundle.CREATOR);
        this.entries = new SimpleArrayMap(size);

        for (int i = 0; i < size; ++i) {
            // Keys and bundles pair up by position; a count of zero leaves the map empty.
            this.entries.put(keys[i], states[i]);
        }

    }

    public MapSavedState(Parcelable superState) {
        super(superState);
        this.entries = new SimpleArrayMap();
    }

    @Override
    public String toString() {
        return H6997a9be._se_v1("").intern() + Integer.toHexString(System.identityHashCode(this)) + H6997a9be._se_v1("").intern() + this.entries + H6997a9be._se_v1("").intern();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.entries.size();
        dest.writeInt(size);
        // Every key must be a String and every value a Bundle, or the casts below throw
        // ClassCastException while writing.
        String[] keys = new String[size];
        Bundle[] states = new Bundle[size];

        for (int i = 0; i < size; ++i) {
            keys[i] = (String) this.entries.keyAt(i);
            states[i] = (Bundle) this.entries.valueAt(i);
        }

        dest.writeStringArray(keys);
        // The bundles are written with flag 0, whatever flags were passed to this method.
        dest.writeTypedArray(states, 0);
    }
}
