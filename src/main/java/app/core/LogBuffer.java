/*
 * Buffers encoded entries in two files in the app files directory: addEntry appends to the primary
 * file, and rebalance moves whole records from the front of primary into the secondary file.
 * Records are counted by occurrences of a marker string. The in-memory count is seeded from both
 * files in the constructor, so it stays accurate only while the files change through this class.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogBuffer {
    public final File primaryFile;
    public final File secondaryFile;
    /**
     * Adjusted by addEntry, dropSecondary and clear; rebalance only moves records between files,
     * so it leaves this total unchanged.
     */
    public int count;

    public LogBuffer(Context ctx, String key) {
        primaryFile   = new File(ctx.getFilesDir(), key);
        secondaryFile = new File(ctx.getFilesDir(), key + apkmanager.stringen.v1.StringTable._se_v1("").intern());
        count = countRecords(primaryFile) + countRecords(secondaryFile);
    }

    public final int countRecords(File file) {
        String text = FileIo.readText(file);
        int n = 0, idx = 0;
        // The search restarts one char past each match, so overlapping occurrences of the marker
        // are also counted.
        while ((idx = text.indexOf(apkmanager.stringen.v1.StringTable._se_v1("").intern(), idx)) != -1) {
            n++;
            idx++;
        }
        return n;
    }

    // Returns the char index just past the n-th record separator, or past the last one found if there are fewer.
    public final int offsetAfterRecords(String text, int n) {
        int idx = 0, found = 0;
        // With n of one or less the do-while still consumes one marker, so the first record is
        // returned whenever one exists.
        do {
            int next = text.indexOf(apkmanager.stringen.v1.StringTable._se_v1("").intern(), idx);
            if (next == -1) return idx;
            found++;
            idx = next + 1;
        } while (found < n);
        return idx;
    }

    public final void appendToPrimary(String data) {
        FileIo.writeText(primaryFile, data, true);
        primaryFile.length();
    }

    public void addEntry(CachedValue entry) {
        appendToPrimary(encodeEntry(entry));
        count++;
    }

    public boolean isEmpty() { return count <= 0; }

    // Joins the entry's fields with the separator; extras are added as encoded JSON.
    public final String encodeEntry(CachedValue entry) {
        StringBuilder sb = new StringBuilder();
        String sep = apkmanager.stringen.v1.StringTable._se_v1("").intern();
        if (!TextUtils.isEmpty(entry.getValue())) sb.append(entry.getValue()).append(sep);
        if (entry.getTimestamp() != null)         sb.append(entry.getTimestamp()).append(sep);
        if (entry.getTtl() != null)               sb.append(entry.getTtl()).append(sep);
        if (entry.getExtras() != null && entry.getExtras().size() > 0) {
            JSONObject obj = new JSONObject();
            try {
                for (Map.Entry e : (Set<Map.Entry>) entry.getExtras().entrySet()) {
                    obj.put((String) e.getKey(), e.getValue());
                }
                sb.append(PathParser.encode(obj.toString())).append(sep);
            } catch (JSONException ignore) { }
        }
        // Removes the last character of the trailing separator and appends the record end string;
        // an entry with no fields yields an empty string.
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
            sb.append(apkmanager.stringen.v1.StringTable._se_v1("").intern());
        }
        String encoded = sb.toString();
        int len = encoded.getBytes(Charsets.tertiaryCharset).length;
        return encoded;
    }

    public boolean isFull() { return count >= 100; }

    public void dropSecondary() {
        int s = countRecords(secondaryFile);
        // Empties the secondary file rather than deleting it, then subtracts its former record
        // count from the total.
        FileIo.writeText(secondaryFile, "", false);
        count -= s;
    }

    public void clear() {
        primaryFile.delete();
        secondaryFile.delete();
        count = 0;
    }

    // Unless secondary already holds more than 50 records, moves whole records from primary
    // into it until it holds up to 100. Returns the resulting secondary content string.
    public String rebalance() {
        int sCount = countRecords(secondaryFile);
        String secContent = FileIo.readText(secondaryFile);
        // Example: with 30 records in secondary, up to 70 are moved from primary; with 60, nothing
        // moves and the current content is returned.
        if (sCount > 50) {
            return secContent;
        }
        String pLog = FileIo.readText(primaryFile);
        // If primary holds fewer records, pos stops after the last marker found, so an
        // unterminated tail stays in primary.
        int pos = offsetAfterRecords(pLog, 100 - sCount);
        String patch = pLog.substring(0, pos);
        secContent += patch;

        // Secondary is written before primary is truncated, so a failure between the two writes
        // leaves records duplicated rather than lost.
        FileIo.writeText(secondaryFile, secContent, false);
        FileIo.writeText(primaryFile, pLog.substring(pos), false);

        return secContent;
    }
}
