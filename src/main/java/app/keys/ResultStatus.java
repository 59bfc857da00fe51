/*
 * Carries the outcome of an operation: a status code, an optional PendingIntent that can resolve a
 * failure, an optional message and a version number. Code 0 means success, and SUCCESS is the
 * shared instance for it. A non-zero code with an intent is reported as resolvable. equals and
 * hashCode compare only the code, intent and message, leaving versionCode out, while toString
 * shows the code through statusCodeToString. writeToParcel stores the four fields under ids 1 to 4
 * with ParcelWriter.
 */
package app.keys;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import account.client.ObjectUtils;
import account.client.ObjectUtils.ToStringHelper;
import apkmanager.stringen.v1.StringTable;
import parcel.AbstractSafeParcelable;
import parcel.ParcelWriter;

public final class ResultStatus extends AbstractSafeParcelable {
    /**
     * Shared success instance with code 0, version 1 and no intent or message.
     */
    public static final ResultStatus SUCCESS = new ResultStatus(0);
    @NonNull
    public static final Parcelable.Creator<ResultStatus> CREATOR = new Callback();

    /**
     * Zero means success. Any other value, negative ones included, is a failure.
     */
    public final int statusCode;
    /**
     * Set to 1 by every constructor except the four-argument one, which takes it as given.
     */
    public final int versionCode;
    public final PendingIntent pendingIntent;
    public final String statusMessage;

    public ResultStatus(int i) {
        this(i, null, null);
    }

    public ResultStatus(int i, PendingIntent pendingIntent) {
        this(i, pendingIntent, null);
    }

    public ResultStatus(int i, PendingIntent pendingIntent, String str) {
        this(1, i, pendingIntent, str);
    }

    /**
     * The argument order is version first, then status code. Both are ints, so swapping them still
     * compiles and builds a status with the wrong code.
     */
    public ResultStatus(int i, int i2, PendingIntent pendingIntent, String str) {
        this.versionCode = i;
        this.statusCode = i2;
        this.pendingIntent = pendingIntent;
        this.statusMessage = str;
    }

    /**
     * Maps a status code to a fixed label. 99 and 1500 are tested before the switch. The switch
     * covers -1 through 24 except 12. Any other code, such as 12 or 42, falls to the default
     * branch, which builds a label around the number.
     */
    public static String statusCodeToString(int i) {
        if (i != 99) {
            if (i != 1500) {
                switch (i) {
                    case -1:
                        return StringTable._se_v1("").intern();
                    case 0:
                        return StringTable._se_v1("").intern();
                    case 1:
                        return StringTable._se_v1("").intern();
                    case 2:
                        return StringTable._se_v1("").intern();
                    case 3:
                        return StringTable._se_v1("").intern();
                    case 4:
                        return StringTable._se_v1("").intern();
                    case 5:
                        return StringTable._se_v1("").intern();
                    case 6:
                        return StringTable._se_v1("").intern();
                    case 7:
                        return StringTable._se_v1("").intern();
                    case 8:
                        return StringTable._se_v1("").intern();
                    case 14:
                        return StringTable._se_v1("").intern();
                    case 15:
                        return StringTable._se_v1("").intern();
                    case 16:
                        return StringTable._se_v1("").intern();
                    case 17:
                        return StringTable._se_v1("").intern();
                    case 13:
                        return StringTable._se_v1("").intern();
                    case 9:
                        return StringTable._se_v1("").intern();
                    case 10:
                        return StringTable._se_v1("").intern();
                    case 11:
                        return StringTable._se_v1("").intern();
                    case 18:
                        return StringTable._se_v1("").intern();
                    case 19:
                        return StringTable._se_v1("").intern();
                    case 20:
                        return StringTable._se_v1("").intern();
                    case 21:
                        return StringTable._se_v1("").intern();
                    case 22:
                        return StringTable._se_v1("").intern();
                    case 23:
                        return StringTable._se_v1("").intern();
                    case 24:
                        return StringTable._se_v1("").intern();
                    default:
                        // The code sits between a fixed prefix and suffix, so each unknown code
                        // still yields its own distinct label.
                        StringBuilder sb = new StringBuilder(StringTable._se_v1("").intern());
                        sb.append(i);
                        sb.append(StringTable._se_v1("").intern());
                        return sb.toString();
                }
            } else {
                return StringTable._se_v1("").intern();
            }
        } else {
            return StringTable._se_v1("").intern();
        }
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ResultStatus)) {
            return false;
        }
        ResultStatus resultStatus = (ResultStatus) obj;
        // versionCode is left out, so two statuses that differ only in version are equal. hashCode
        // uses the same three fields to stay consistent with this.
        return this.statusCode == resultStatus.statusCode && ObjectUtils.equal(this.pendingIntent, resultStatus.pendingIntent) && ObjectUtils.equal(this.statusMessage, resultStatus.statusMessage);
    }

    public boolean hasResolution() {
        // A failed status without an intent, or a success status that has one, reports no
        // resolution.
        return this.statusCode != 0 && this.pendingIntent != null;
    }

    public boolean isSuccess() {
        return this.statusCode == 0;
    }

    public int hashCode() {
        return ObjectUtils.hash(Integer.valueOf(this.statusCode), this.pendingIntent, this.statusMessage);
    }

    public String toString() {
        ToStringHelper helper = ObjectUtils.toStringHelper(this);
        helper.add(StringTable._se_v1("").intern(), statusCodeToString(this.statusCode));
        helper.add(StringTable._se_v1("").intern(), this.pendingIntent);
        helper.add(StringTable._se_v1("").intern(), this.statusMessage);
        return helper.toString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        ParcelWriter.writeInt(parcel, 2, getStatusCode());
        // The flags received by writeToParcel are passed on to the nested PendingIntent write.
        ParcelWriter.writeParcelable(parcel, 3, getPendingIntent(), i, false);
        ParcelWriter.writeString(parcel, 4, getStatusMessage(), false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
