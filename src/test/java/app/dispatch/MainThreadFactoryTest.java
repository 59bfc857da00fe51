/*
 * Builds the main coroutine dispatcher from MainThreadFactory and checks that it posts blocks to
 * the Android main looper rather than running them inline, and that only its immediate form skips
 * dispatch.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainThreadFactoryTest {

    @Test
    public void theDispatcherRunsBlocksOnTheMainLooper() {
        MainCoroutineDispatcher main = new MainThreadFactory().createDispatcher(Collections.emptyList());

        List<Boolean> ran = new ArrayList<>();
        main.dispatch(EmptyCoroutineContext.INSTANCE, () -> ran.add(Looper.myLooper() == Looper.getMainLooper()));
        // dispatch only queues the block; nothing runs until the paused main looper is idled.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        // The block ran exactly once, and on the main looper.
        assertEquals(List.of(true), ran);

        // The test itself runs on the main looper, so the plain dispatcher still asks to dispatch
        // while the immediate one does not.
        assertTrue(main.isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
        assertFalse(main.getImmediate().isDispatchNeeded(EmptyCoroutineContext.INSTANCE));
    }
}
