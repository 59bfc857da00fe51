/*
 * Holds a record body as a list of length-prefixed byte arrays. readFrom fills the list from a
 * reader, and writeTo emits each array with its length. describe and getDecodedItems turn the
 * arrays back into strings.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ByteArrayListField extends Record {

    public List items;

    @Override
    public void readFrom(ByteBufferReader reader) throws RecordReadException {
        // Replaces any earlier list, so a second read does not append; an empty reader leaves an
        // empty list.
        items = new ArrayList(2);
        // Each pass reads one size-prefixed item, so a body holding items of 3 and 5 bytes yields
        // a list of two arrays.
        while (reader.remaining() > 0) {
            byte[] item = reader.readSizedBytes();
            items.add(item);
        }
    }

    @Override
    public void writeTo(ByteWriter writer, WriteContext ctx, boolean lengthPrefix) {
        // Neither ctx nor lengthPrefix is consulted here; every item is written with its own
        // length.
        for (Iterator it = items.iterator(); it.hasNext();) {
            byte[] item = (byte[]) it.next();
            writer.writeBytesWithLength(item);
        }
    }

    @Override
    public String describe() {
        if (items.isEmpty()) {
            return StringTable._se_v1("").intern();
        }

        StringBuilder sb = new StringBuilder();
        String sep2 = StringTable._se_v1("").intern();

        Iterator it = items.iterator();
        while (it.hasNext()) {
            byte[] item = (byte[]) it.next();
            String decoded = Record.bytesToString(item, true);
            sb.append(decoded);

            // The separator goes only between items, so three items produce two separators.
            if (it.hasNext()) {
                sb.append(sep2);
            }
        }

        return sb.toString();
    }

    public List getDecodedItems() {
        List decoded = new ArrayList(items.size());
        Iterator it = items.iterator();
        while (it.hasNext()) {
            byte[] item = (byte[]) it.next();
            // Decodes with false, whereas describe passes true.
            String str = Record.bytesToString(item, false);
            decoded.add(str);
        }
        return decoded;
    }

}
