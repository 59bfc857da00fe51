/*
 * Pairs a string key with a number stored either as an int or as a long, and parcels both through
 * ParcelWriter under field ids 1 to 3. getValue merges the two stores. equals, hashCode, toString
 * and writeToParcel all read through it, so instances compare by key and merged value only.
 */
package app.keys;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import account.client.ObjectUtils;
import account.client.ObjectUtils.ToStringHelper;
import apkmanager.stringen.v1.StringTable;
import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

public class KeyedValue extends AbstractSafeParcelable {
	@NonNull
	public static final Parcelable.Creator<KeyedValue> CREATOR = new KeyedValueCreator();
	public final String key;
	public final int intValue;
	public final long longValue;

	public KeyedValue(String str, int i, long j) {
		this.key = str;
		this.intValue = i;
		this.longValue = j;
	}

	/**
	 * intValue is set to -1, so getValue returns the long as given, even when that long is itself
	 * -1.
	 */
	public KeyedValue(String str, long j) {
		this.key = str;
		this.longValue = j;
		this.intValue = -1;
	}

	public String getKey() {
		return this.key;
	}

	// A long value of -1 means unset; the int value is used instead.
	public long getValue() {
		long j = this.longValue;
		return j == -1 ? (long) this.intValue : j;
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof KeyedValue)) {
			return false;
		}
		KeyedValue keyedValue = (KeyedValue) obj;
		// Example: ("a", 5, -1L) and ("a", 5L) both give a value of 5, so they are equal even
		// though their fields differ.
		return ((getKey() != null && getKey().equals(keyedValue.getKey())) || (getKey() == null && keyedValue.getKey() == null)) && getValue() == keyedValue.getValue();
	}

	public final int hashCode() {
		return ObjectUtils.hash(getKey(), Long.valueOf(getValue()));
	}

	public final String toString() {
		ToStringHelper helper = ObjectUtils.toStringHelper(this);
		helper.add(StringTable._se_v1("").intern(), getKey());
		Long value = getValue();
		helper.add(StringTable._se_v1("").intern(), value);
		return helper.toString();
	}

	public final void writeToParcel(Parcel parcel, int i) {
		int header = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeString(parcel, 1, getKey(), false);
		ParcelWriter.writeInt(parcel, 2, this.intValue);
		// Field 3 receives the merged value, not longValue. So (key, 7, -1L) is written with 7 in
		// both field 2 and field 3.
		ParcelWriter.writeLong(parcel, 3, getValue());
		ParcelWriter.finishObjectHeader(parcel, header);
	}
}
