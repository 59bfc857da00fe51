/*
 * Bridges a Flutter method channel to the Android clipboard. onAttachedToEngine registers the
 * channel and records the application context, which every clipboard call later relies on, so it
 * must run first. onMethodCall dispatches on the method name to a version query, a write or a
 * read. Strings are stored as raw URIs, byte arrays are first written to a timestamped file under
 * external storage and stored as that file's URI, and other objects as plain text; reads return
 * the first item's URI path or an intent's byte array.
 */
package app.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Android plugin for Flutter to read and write from the clipboard.
 *
 * Byte arrays are saved to a file on external storage first and copied
 * to the clipboard as a URI.
 */
public class ClipboardPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;
    public Context context;                                // application context of the app
    public String logTag = StringTable._se_v1("").intern();     // for debugging
    public String packageName = "";              // name of the android package

    // save the bytes to a file and return its path, or null when they cannot be saved
    public final String saveToFile(byte[] bytes) {

        // The current time in milliseconds makes each saved file name distinct across calls.
        String fileName = StringTable._se_v1("").intern()
                + System.currentTimeMillis() + StringTable._se_v1("").intern();
        String base = Environment.getExternalStorageDirectory().getPath()
                + StringTable._se_v1("").intern();
        File baseDir = new File(base);
        // Returns null without writing when the directory cannot be created.
        if (!baseDir.exists()) {
            if (!ensureDirectory(baseDir)) {
                return null;
            }
        }
        try {
            // An existing file of the same name is overwritten; any failure while creating or
            // writing is logged and yields null.
            File file = new File(base, fileName);
            if (!file.exists())
                file.createNewFile();
            FileOutputStream os = new FileOutputStream(file);
            os.write(bytes);
            os.flush();
            os.close();
            // The returned path joins the base, a separator string and the file name, and is later
            // parsed as a URI by writeClipboard.
            return base + StringTable._se_v1("").intern() + fileName;
        } catch (Exception x) {
            Log.e(logTag, StringTable._se_v1("").intern() + x.getMessage());
        }
        return null;
    }

    // create the directory together with any missing parent directories
    public final Boolean ensureDirectory(File dir) {
        // A null directory counts as success.
        if (dir == null)
            return true;
        if (dir.exists())
            return true;
        File parent = dir.getParentFile();
        // Missing parents are created first, then this directory is retried, e.g. for /a/b/c with
        // only /a present, b is made, then the second call makes c.
        if (parent != null && !parent.exists()) {
            if (!ensureDirectory(parent))
                return false;
            if (!ensureDirectory(dir))
                return false;
        } else {
            // A failed mkdirs still counts as success if the directory exists afterwards.
            if (!dir.mkdirs() && !dir.exists()) {
                Log.e(logTag, StringTable._se_v1("").intern() + dir);
                return false;
            }
        }
        return true;
    }

    // read a URI path or a byte array from the clipboard
    public Object readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringTable._se_v1("").intern());
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData != null) {
            // Only the first clip item is read; a URI takes precedence over an intent.
            ClipData.Item item = clipData.getItemAt(0);
            Uri uri = item.getUri();
            if (uri != null) {
                String path = uri.getPath();
                return path;
            }
            Intent intent = item.getIntent();
            if (intent != null) {
                // Returns null if the intent has no byte array under that key.
                byte[] bytes = intent.getByteArrayExtra(StringTable._se_v1("").intern());
                return bytes;
            }
        }
        return null;
    }

    // copy Object to clipboard; false when bytes could not be saved to a file
    public boolean writeClipboard(Object o) {
        // A null value leaves the clipboard unchanged and still reports success.
        if (o == null) return true;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(StringTable._se_v1("").intern());
        String label = StringTable._se_v1("").intern();
        ClipData clip;
        if (o instanceof String) {
            clip = ClipData.newRawUri(label, Uri.parse(o.toString()));
        } else if (o instanceof byte[]) {
            // Fails the write, with no clipboard change, when the bytes cannot be saved.
            String path = saveToFile((byte[]) o);
            if (path == null) return false;
            clip = ClipData.newRawUri(label, Uri.parse(path));
        } else {
            // Any other type is copied as its toString text.
            clip = ClipData.newPlainText(label, o.toString());
        }
        if (clip != null) {
            clipboard.setPrimaryClip(clip);
        }
        return true;
    }

    @Override public void onAttachedToEngine(FlutterPluginBinding binding) {
        // Clipboard calls after this use the application context captured below; calling them
        // earlier fails on a null context.
        this.channel = new MethodChannel(binding.getBinaryMessenger(), StringTable._se_v1("").intern());

        channel.setMethodCallHandler(this);
        context=binding.getApplicationContext();
        packageName=context.getPackageName();
    }

    @Override public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Only unhooks the handler; context and channel remain set.
        channel.setMethodCallHandler(null);
    }

    // [io.flutter.plugin.common.MethodChannel.MethodCallHandler] method implementation
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result){
        if (call.method.equals(StringTable._se_v1("").intern())) {
            // Replies with a fixed prefix followed by the device's Android release version.
            result.success(StringTable._se_v1("").intern() + Build.VERSION.RELEASE);
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            Log.d(logTag,StringTable._se_v1("").intern() + call.arguments);
            // Replies true or false from writeClipboard; the arguments are logged first.
            result.success(writeClipboard(call.arguments));
        } else if (call.method.equals(StringTable._se_v1("").intern())) {
            Object o=readClipboard();
            result.success(o);
        } else {
            // Any unrecognised method name is reported back as not implemented.
            result.notImplemented();
        }
    }
}
