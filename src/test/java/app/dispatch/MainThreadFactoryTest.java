package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadFactoryTest {

    @Test
    public void theRegisteredFactoryGivesCoroutinesTheMainLooper() {
        MainCoroutineDispatcher main = Dispatchers.getMain();
        assertTrue(main instanceof HandlerDispatcher);

        List<String> ran = new ArrayList<>();
        main.dispatch(EmptyCoroutineContext.INSTANCE, () -> ran.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other"));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("main"), ran);

        assertTrue(main.isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
        assertFalse(main.getImmediate().isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
    }
}
