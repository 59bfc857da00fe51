/*
 * Tests parcelable value classes by writing each to a Parcel and reading it back, checks the code
 * validators that throw IllegalArgumentException on unknown codes, and checks the text
 * LocationFormatter writes for a Location.
 */
package app.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.location.Location;
import android.os.Parcel;

import app.keys.KeyedValue;
import app.keys.ResultStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationHelpersTest {

    /**
     * Writes the value, rewinds to 0 because writing leaves the position at the end, reads it back
     * through the creator, and recycles the parcel in finally.
     */
    private static <T> T roundTrip(android.os.Parcelable value, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void safeParcelledValuesComeBackEqual() {
        TimeWindow window = new TimeWindow(3, 1, 1000L, 5000L);
        TimeWindow back = roundTrip(window, TimeWindow.CREATOR);
        assertEquals(window, back);
        assertEquals(window.hashCode(), back.hashCode());
        // Changing only the last long by one makes the objects unequal, so equality covers that
        // field.
        assertNotEquals(window, new TimeWindow(3, 1, 1000L, 5001L));

        KeyedValue feature = new KeyedValue("feature", 4L);
        KeyedValue featureBack = roundTrip(feature, KeyedValue.CREATOR);
        assertEquals(feature, featureBack);
        assertEquals(4L, featureBack.getValue());

        ResultStatus status = new ResultStatus(7, null, "message");
        ResultStatus statusBack = roundTrip(status, ResultStatus.CREATOR);
        assertEquals(status, statusBack);
        assertEquals(7, statusBack.getStatusCode());
    }

    @Test
    public void codeValidatorsAcceptOnlyKnownCodes() {
        assertEquals(2, ModeCodes.validateMode(2));
        assertEquals(105, PriorityCodes.validatePriority(105));
        assertEquals(1, StatusCodes.validateStatus(1));
        // fail() throws AssertionError, which the catch does not take, so a validator that accepts
        // a bad code fails the test.
        for (Runnable bad : new Runnable[] {
                () -> ModeCodes.validateMode(3),
                () -> PriorityCodes.validatePriority(101),
                () -> StatusCodes.validateStatus(-1),
                () -> PriorityCodes.priorityName(103)}) {
            try {
                bad.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void formatterWritesTheFixNumbers() {
        Location location = new Location("gps");
        location.setLatitude(48.25);
        location.setLongitude(-3.5);
        location.setAccuracy(12.75f);
        // A fixed elapsed time keeps the formatted text stable between runs.
        location.setElapsedRealtimeNanos(0);
        String text = LocationFormatter.appendLocation(location, new StringBuilder()).toString();
        // Fields are appended back to back: "gps", 48.25, -3.5 and 12.75 run together as
        // gps48.25-3.512.75.
        assertTrue(text, text.startsWith("gps48.25-3.512.75"));
        assertTrue(text.endsWith("}"));
        // A null location appends the text null.
        assertEquals("null", LocationFormatter.appendLocation(null, new StringBuilder()).toString());
    }
}
