/*
 * Tests the Play services availability check, its error texts and its error dialog. The check
 * reads an int from the app's manifest meta-data through MetaDataLoader, which caches it in static
 * fields. setUp and setManifestVersion clear that cache so each check sees the package info the
 * test just changed. A missing value and a wrong value each throw, and the right value moves on to
 * the installed-package check. Texts are compared with resource strings, and the dialog test
 * clicks the positive button to check that the resolution starts with the caller's request code.
 */
package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import account.client.GoogleErrorMessages;
import account.client.MetaDataLoader;

import com.google.android.gms.common.GooglePlayServicesIncorrectManifestValueException;
import com.google.android.gms.common.GooglePlayServicesMissingManifestValueException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesAvailabilityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static cache outlives a single test, so it is reset before each one.
        MetaDataLoader.initialized = false;
        MetaDataLoader.metaDataInt = 0;
    }

    private void setManifestVersion(int version) {
        Bundle metaData = new Bundle();
        // The meta-data key is a hidden string, which the stand-in hands back as "".
        metaData.putInt("", version);
        MetaDataLoader.initialized = false;
        // Writes the meta-data straight into the package info that the package manager returns for
        // this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void availabilityChecksTheManifestValueThenTheInstalledPackages() {
        PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
        try {
            // With no meta-data at all, the check throws the missing-value exception.
            availability.getServicesAvailability(app);
            fail();
        } catch (GooglePlayServicesMissingManifestValueException expected) {
        }

        setManifestVersion(1234);
        try {
            availability.getServicesAvailability(app);
            fail();
        } catch (GooglePlayServicesIncorrectManifestValueException e) {
            // The exception carries the version it actually read from the manifest.
            assertEquals(1234, e.actualVersion);
        }

        setManifestVersion(PlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION);
        // Neither the store nor the services package is installed: the services are reported invalid.
        int code = availability.getServicesAvailability(app);
        // 9 is the code asserted for this state; isKnownErrorCode accepts it and rejects 4.
        assertEquals(9, code);
        assertTrue(availability.isKnownErrorCode(code));
        assertFalse(availability.isKnownErrorCode(4));
    }

    @Test
    public void errorTextsComeFromTheResources() {
        // Each expected text is formatted with the same app name that the message builder uses.
        String name = GoogleErrorMessages.getAppName(app);
        assertEquals(app.getString(com.google.android.gms.base.R.string.common_google_play_services_install_text, name),
                GoogleErrorMessages.getErrorMessage(app, 1));
        assertEquals(app.getString(com.google.android.gms.base.R.string.common_google_play_services_enable_text, name),
                GoogleErrorMessages.getErrorMessage(app, 3));
        assertEquals(app.getString(com.google.android.gms.common.R.string.common_google_play_services_unknown_issue, name),
                GoogleErrorMessages.getErrorMessage(app, 8));
        // Code 2 gets a literal label, while code 7 falls back to the platform's OK string.
        assertEquals("Update", GoogleErrorMessages.getErrorButtonText(app, 2));
        assertEquals(app.getString(android.R.string.ok), GoogleErrorMessages.getErrorButtonText(app, 7));
        assertEquals("Install the services app", GoogleErrorMessages.getNotificationTitle(app, 1));
        // Code 18 has no notification title and gives null.
        assertEquals(null, GoogleErrorMessages.getNotificationTitle(app, 18));
    }

    @Test
    public void errorDialogShowsAndItsButtonStartsTheResolutionForTheGivenRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayServicesAvailability availability = PlayServicesAvailability.getInstance();
        final boolean[] cancelled = {false};
        // Returns true once a dialog is shown; the cancel listener is passed but never fired here.
        assertTrue(availability.showErrorDialogIfAvailable(activity, 3, 42, d -> cancelled[0] = true));
        // Idling lets the fragment transaction commit so that the dialog is actually showing.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The dialog is hosted in a single ErrorDialogFragment on the activity's framework
        // fragment manager.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertTrue(activity.getFragmentManager().getFragments().get(0) instanceof ErrorDialogFragment);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts an activity for result, using the request code 42 passed in.
        assertEquals(42, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Code 0 shows no dialog, returns false and accepts a null listener.
        assertFalse(availability.showErrorDialogIfAvailable(activity, 0, 42, null));
    }
}
