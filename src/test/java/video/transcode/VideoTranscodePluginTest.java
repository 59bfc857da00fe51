/*
 * Tests VideoTranscodePlugin as it is registered in MainActivity's Flutter engine. start() builds
 * that activity under Robolectric and pulls the plugin from the engine's registry. listen()
 * subscribes a sink that records progress values, and errors as "error:" plus the code. Each test
 * calls the plugin with an Answer that captures its reply, drains the main looper, then checks the
 * recorded events and the reply.
 */
package video.transcode;

import app.main.StartTest.Answer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoTranscodePluginTest {


    static VideoTranscodePlugin start() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        return (VideoTranscodePlugin) engine.getPlugins().get(VideoTranscodePlugin.class);
    }

    @Test
    public void firstBranchWithoutAPathAnswersInvalidArguments() {
        Answer answer = new Answer();
        // An empty method name with null arguments must be answered with the INVALID_ARGUMENTS
        // error code.
        start().onMethodCall(new MethodCall("", null), answer);
        assertEquals("error:INVALID_ARGUMENTS", answer.value);
    }

    static List<Object> listen(VideoTranscodePlugin plugin) {
        List<Object> events = new ArrayList<>();
        // The arguments are null, and events keeps each success value and each error in arrival
        // order.
        plugin.onListen(null, new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add("error:" + errorCode);
            }

            @Override
            public void endOfStream() {
            }
        });
        return events;
    }

    @Test
    public void transcodeExportsEachFileThroughTheManifestsProviderAndReportsProgressThenCompletion() throws Exception {
        VideoTranscodePlugin plugin = start();
        List<Object> events = listen(plugin);
        for (String name : new String[] {"clip.mp4", "take.mov"}) {
            File input = new File(plugin.context.getFilesDir(), name);
            // Nine bytes whose last byte is the file name's first character, so the two inputs
            // differ.
            byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', (byte) name.charAt(0)};
            Files.write(input.toPath(), bytes);
            Answer answer = new Answer();
            // Clearing on each pass keeps the second file's progress apart from the first's.
            events.clear();

            plugin.transcode(input.getPath(), null, answer);
            shadowOf(Looper.getMainLooper()).idle();

            // Progress arrives as the doubles 0.0 and then 1.0, with nothing in between.
            assertEquals(List.of(0.0, 1.0), events);
            assertTrue(((String) answer.value).endsWith(name));
            // The answered path must hold exactly the input's bytes, so the export copies the file
            // unchanged.
            assertArrayEquals(bytes, Files.readAllBytes(new File((String) answer.value).toPath()));
        }
    }

    @Test
    public void aMissingInputIsAnsweredWithNullAfterTheFirstProgressOnly() {
        VideoTranscodePlugin plugin = start();
        List<Object> events = listen(plugin);
        Answer answer = new Answer();
        // A non-null start value lets assertNull prove the plugin answered null, rather than never
        // answering.
        answer.value = "unanswered";

        plugin.transcode(new File(plugin.context.getFilesDir(), "none.mp4").getPath(), null, answer);
        shadowOf(Looper.getMainLooper()).idle();

        // A missing input gets the 0.0 progress but never 1.0.
        assertEquals(List.of(0.0), events);
        assertNull(answer.value);
    }
}
