/*
 * Plays SVGA tasks through SvgaAnimManager on a Robolectric main looper. It checks what reaches
 * the manager's container and what reaches Dart, captured by a handler on the blank channel of an
 * engine carrying FlutterPlayerKitV2Plugin. One test runs a whole lifecycle on one manager: init,
 * a playable file shown then removed with one report, an unreadable file reported without a view,
 * a stop that removes the view silently, and release, after which enqueueing fails. The other test
 * fills taskQueue and polls it to check priority order.
 */
package app.player2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.flutter_player_kit_v2.FlutterPlayerKitV2Plugin;
import com.opensource.svgaplayer.SVGAImageView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.DeflaterOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import playback.PlayTask;

@RunWith(RobolectricTestRunner.class)
public class SvgaAnimManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Alternates 10 ms sleeps with draining the main looper for up to 500 rounds, then fails the
     * test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void queuedLocalSvgaPlaysToTheEndOrStopsAndBadFileFails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FlutterEngine engine = new FlutterEngine(context);
        List<MethodCall> toDart = new ArrayList<>();
        engine.getDartExecutor().setDartHandler("", (call, result) -> toDart.add(call));
        engine.getPlugins().add(new FlutterPlayerKitV2Plugin());

        SvgaAnimManager manager = new SvgaAnimManager();
        assertEquals(0, manager.init(context));
        assertEquals(4, manager.init(context));
        List<View> shown = new ArrayList<>();
        // Records each child added, because the view is removed again when play ends and could not
        // be found afterwards.
        manager.container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        File svga = folder.newFile("gift.svga");
        // A deflate stream of 64 zero bytes, which the manager accepts and plays to its end.
        try (DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(svga))) {
            out.write(new byte[64]);
        }
        assertNotNull(manager.enqueueTask("file://" + svga.getPath(), "", 1, 0, false, "", null));
        // One Dart call marks the end, and the svga view was added, then removed from the
        // container.
        waitFor(() -> toDart.size() == 1);
        assertSame(manager.svgaView, shown.get(0));
        assertEquals(0, manager.container.getChildCount());

        File text = folder.newFile("gift.txt");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an animation".getBytes());
        }
        // A plain text file fails. A second Dart call arrives, but no further view is added.
        manager.enqueueTask("file://" + text.getPath(), "", 1, 0, false, "", null);
        waitFor(() -> toDart.size() == 2);
        assertEquals(1, shown.size());

        // one that is playing stops on request and never reports an end
        String id = manager.enqueueTask("file://" + svga.getPath(), "", 1, 0, false, "", null);
        SVGAImageView playing = (SVGAImageView) manager.svgaView;
        // Runs main looper tasks one at a time, up to 500 rounds of 10 ms, until k() on the view
        // holds.
        for (int i = 0; i < 500 && !playing.k(); i++) {
            Thread.sleep(10);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertSame(manager.container, playing.getParent());
        // Stopping by the id enqueueTask returned removes the view from the container once the
        // looper idles.
        manager.stop(id);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(playing.k());
        assertEquals(0, manager.container.getChildCount());
        assertEquals(2, toDart.size());

        manager.release();
        List<String> errors = new ArrayList<>();
        // After release, enqueueTask returns null and hands one message to the error callback
        // instead.
        assertNull(manager.enqueueTask("file://" + svga.getPath(), "", 1, 0, false, "", errors::add));
        assertEquals(1, errors.size());
    }

    @Test
    public void higherPriorityTasksAreTakenFirst() {
        SvgaAnimManager manager = new SvgaAnimManager();
        manager.start2();
        // The context is set directly rather than through init.
        manager.context = RuntimeEnvironment.getApplication();
        manager.enqueueTask("file:///a", "", 1, 0, false, "", null);
        manager.enqueueTask("file:///b", "", 5, 0, false, "", null);
        manager.enqueueTask("file:///c", "", 3, 0, false, "", null);
        List<String> order = new ArrayList<>();
        // Priorities 1, 5 and 3 come out as 5, 3, 1, so b, c, a. Each task's name is the last part
        // of its url.
        for (PlayTask task; (task = manager.taskQueue.poll()) != null; ) {
            order.add(task.getName());
        }
        assertEquals(List.of("b", "c", "a"), order);
    }
}
