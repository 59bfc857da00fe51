package video.transcode;

import app.main.StartTest.Answer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.core.content.FileProvider;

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
        start().onMethodCall(new MethodCall("", null), answer);
        assertEquals("error:INVALID_ARGUMENTS", answer.value);
    }

    @Test
    public void transcodeExportsTheFileAndReportsProgressThenCompletion() throws Exception {
        VideoTranscodePlugin plugin = start();
        Context context = plugin.context;
        Robolectric.setupContentProvider(FileProvider.class, context.getPackageName());
        File input = new File(context.getFilesDir(), "clip.mp4");
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(input.toPath(), bytes);
        List<Object> events = new ArrayList<>();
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
        Answer answer = new Answer();

        plugin.transcode(input.getPath(), null, answer);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(0.0, 1.0), events);
        assertArrayEquals(bytes, Files.readAllBytes(new File((String) answer.value).toPath()));
    }
}
