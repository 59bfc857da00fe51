package account.client;

import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.RemoteCreator;

@RunWith(RobolectricTestRunner.class)
public class ViewProviderTest {

    @Test
    public void remoteViewWithoutTheServicesPackageFailsWithServiceException() {
        // The services package name is a hidden string (""): there is no remote code to make the View.
        try {
            ViewProvider.createView(RuntimeEnvironment.getApplication(), 1, 2);
            fail();
        } catch (RemoteCreator.ServiceException expected) {
        }
    }
}
