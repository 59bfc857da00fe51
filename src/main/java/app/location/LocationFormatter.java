/*
 * Renders a Location as one line of text in a caller-supplied StringBuilder. Two shared
 * DecimalFormat instances are built once in the static block with Locale.ROOT symbols, so the
 * decimal separator does not change with the device locale. coordinateFormat handles latitude and
 * longitude, and accuracyFormat handles every other measurement. appendLocation writes the
 * provider, an optional mock marker and the coordinates. It then adds accuracy, altitude, speed
 * and bearing sections, each only when the fix reports that field, followed by two optional extras
 * strings and a wall-clock timestamp.
 */
package app.location;

import android.location.Location;
import android.os.BaseBundle;
import android.os.SystemClock;

import androidx.core.location.LocationCompat;

import apkmanager.stringen.v1.StringTable;

import app.collect.TimeFormatUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public abstract class LocationFormatter {
    public static final DecimalFormat coordinateFormat;
    /**
     * Formats horizontal accuracy, altitude, speed, bearing and their accuracy values.
     */
    public static final DecimalFormat accuracyFormat;
    public static final StringBuilder scratchBuilder;

    static {
        coordinateFormat = new DecimalFormat(StringTable._se_v1("")
                .intern(), DecimalFormatSymbols.getInstance(Locale.ROOT));
        accuracyFormat = new DecimalFormat(StringTable._se_v1("")
                .intern(), DecimalFormatSymbols.getInstance(Locale.ROOT));
        // Truncates toward zero instead of the default half-even rounding. For example, if the
        // pattern kept one fraction digit, 4.99 would print as 4.9 rather than 5.0.
        accuracyFormat.setRoundingMode(RoundingMode.DOWN);
        scratchBuilder = new StringBuilder();
    }

    /**
     * Appends to the caller's builder, leaving any existing content in front, and returns that
     * same builder so calls can be chained.
     */
    public static StringBuilder appendLocation(Location location, StringBuilder stringBuilder) {
        // Pre-sizes the buffer for a typical summary to limit regrowth; ensureCapacity never
        // shrinks a larger buffer.
        stringBuilder.ensureCapacity(100);
        if (location == null) {
            // The cast selects append(String), which writes the text null for a null argument;
            // this branch writes no timestamp and no closing brace.
            stringBuilder.append((String) null);
            return stringBuilder;
        } else {
            stringBuilder.append(StringTable._se_v1("")
                    .intern());
            stringBuilder.append(location.getProvider());
            stringBuilder.append(StringTable._se_v1("")
                    .intern());
            if (LocationCompat.isMock(location)) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
            }

            // Local alias for the coordinate formatter; later sections reassign it to
            // accuracyFormat before using it.
            NumberFormat format = coordinateFormat;
            stringBuilder.append(format.format(location.getLatitude()));
            stringBuilder.append(StringTable._se_v1("")
                    .intern());
            stringBuilder.append(format.format(location.getLongitude()));
            // Each optional section is written only when the matching has-method is true, so
            // absent fields leave no label in the output.
            if (location.hasAccuracy()) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                stringBuilder.append(accuracyFormat.format(location.getAccuracy()));
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
            }

            if (location.hasAltitude()) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                format = accuracyFormat;
                stringBuilder.append(format.format(location.getAltitude()));
                // Vertical accuracy is checked only inside the altitude section, so it never
                // appears without an altitude.
                if (LocationCompat.hasVerticalAccuracy(location)) {
                    stringBuilder.append(StringTable._se_v1("")
                            .intern());
                    stringBuilder.append(format.format(LocationCompat.getVerticalAccuracyMeters(location)));
                }

                stringBuilder.append(StringTable._se_v1("")
                        .intern());
            }

            if (location.hasSpeed()) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                format = accuracyFormat;
                stringBuilder.append(format.format(location.getSpeed()));
                if (LocationCompat.hasSpeedAccuracy(location)) {
                    stringBuilder.append(StringTable._se_v1("")
                            .intern());
                    stringBuilder.append(format.format(LocationCompat.getSpeedAccuracyMetersPerSecond(location)));
                }

                stringBuilder.append(StringTable._se_v1("")
                        .intern());
            }

            if (location.hasBearing()) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                format = accuracyFormat;
                stringBuilder.append(format.format(location.getBearing()));
                if (LocationCompat.hasBearingAccuracy(location)) {
                    stringBuilder.append(StringTable._se_v1("")
                            .intern());
                    stringBuilder.append(format.format(LocationCompat.getBearingAccuracyDegrees(location)));
                }

                stringBuilder.append(StringTable._se_v1("")
                        .intern());
            }

            // Either extras value is skipped when the Location has no extras bundle or the key
            // holds no string.
            BaseBundle extras = location.getExtras();
            String extraString = extras != null ? extras.getString(StringTable._se_v1("")
                    .intern()) : null;
            if (extraString != null) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                stringBuilder.append(extraString);
            }

            BaseBundle bundle = location.getExtras();
            String otherExtraString = null;
            if (bundle != null) {
                otherExtraString = bundle.getString(StringTable._se_v1("")
                        .intern());
            }

            if (otherExtraString != null) {
                stringBuilder.append(StringTable._se_v1("")
                        .intern());
                stringBuilder.append(otherExtraString);
            }

            // Convert the fix's elapsed-realtime stamp to wall-clock time
            long currentTime = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // Wall-clock time of boot. For example, currentTimeMillis 1,000,000 and
            // elapsedRealtime 400,000 give 600,000, so a fix stamped 350,000 ms after boot is
            // shown as 950,000.
            long bootTime = currentTime - elapsedRealtime;
            stringBuilder.append(StringTable._se_v1("")
                    .intern());
            stringBuilder.append(TimeFormatUtils.formatTimestamp(bootTime + LocationCompat.getElapsedRealtimeMillis(location)));
            // The closing brace is the last character written on the non-null path.
            stringBuilder.append('}');
            return stringBuilder;
        }
    }
}
