/*
 * Tests GalleryPlugin's file-writing channel and GalleryHandler's copy methods. The first test
 * attaches the plugin to a fresh engine and feeds the channel's message handler an argument list
 * directly. The other two call the handler and check that the thrown ChannelError's details name
 * the underlying Java exception.
 */
package app.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.cache.host.ChannelError;
import app.main.MainActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryPluginTest {

    /**
     * Encodes a blank RGB image of the given size with ImageIO, giving real PNG bytes that a
     * decoder accepts.
     */
    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void fileCacheChannelSavesTheBytesAndAnswers() throws Exception {
        // On the started program later plugins take the name "": an engine of its own holds the plugin's channels.
        // All seven host channels are named "": the last one set up, writeFile, holds the name
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        engine.getPlugins().add(new GalleryPlugin());
        // Attaching to the activity after add runs the plugin's activity-aware setup as well.
        engine.getPlugins().attachToActivity(activity);
        // The cast assumes a BasicMessageChannel handler is registered under that name; the
        // arguments are bytes, name, extension, title and directory, in that order.
        BasicMessageChannel.MessageHandler<Object> handler =
                (BasicMessageChannel.MessageHandler<Object>) engine.getDartExecutor().getMessageHandler("");
        File directory = new File(engine.getApplicationContext().getFilesDir(), "saved");
        byte[] bytes = {1, 2, 3};
        Object[] reply = new Object[1];

        handler.onMessage(Arrays.asList(bytes, "picture", "png", "title", directory.getPath()), r -> reply[0] = r);

        // A list holding a single null is the success reply for a call with no result.
        assertEquals(Collections.singletonList(null), reply[0]);
        // The file name joins name and extension with no separator: "picture" and "png" give
        // picturepng inside the given directory.
        assertArrayEquals(bytes, Files.readAllBytes(new File(directory, "picturepng").toPath()));
    }

    @Test
    public void imageCopyDecodesThenFailsToWriteToTheHiddenFileName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GalleryHandler handler = new GalleryHandler(context);
        byte[] png = png(7, 5);
        // Any Throwable is caught and then cast, so an exception of another type fails the test
        // with a ClassCastException.
        ChannelError error = (ChannelError) assertThrows(Throwable.class, () -> handler.writeBytes(png));
        // Decoded; then File(cacheDir, "") is the cache directory itself
        assertTrue(String.valueOf(error.getDetails()), String.valueOf(error.getDetails()).contains("FileNotFoundException"));
    }

    @Test
    public void htmlCopyReportsTheMissingClipboardService() {
        GalleryHandler handler = new GalleryHandler(RuntimeEnvironment.getApplication());
        ChannelError error = (ChannelError) assertThrows(Throwable.class, () -> handler.removeEntry("<b>x</b>"));
        // getSystemService("") is null, so there is no ClipboardManager to copy to
        assertTrue(String.valueOf(error.getDetails()), String.valueOf(error.getDetails()).contains("NullPointerException"));
    }
}
