/*
 * Registers webp in Robolectric's shadow MimeTypeMap and checks that MimeTypes.getMimeType
 * resolves it through the system map, while an unregistered extension gives null.
 */
package app.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.MimeTypeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeTypesTest {

    @Test
    public void extensionsResolveThroughTheSystemMap() {
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("webp", "image/webp");
        assertEquals("image/webp", MimeTypes.getMimeType("webp"));
        assertNull(MimeTypes.getMimeType("unknownext"));
    }
}
