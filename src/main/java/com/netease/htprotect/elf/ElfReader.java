/*
 * Reads an ELF file through a positional file channel to list the shared libraries it declares as
 * needed. Fixed-width helpers read unsigned values at absolute offsets into a caller-supplied
 * buffer, whose byte order sets the endianness. getNeededLibraries checks the identification bytes
 * and builds a 32- or 64-bit header view that is given this reader. It then finds the dynamic
 * segment and collects the needed-library string offsets and the string table address. Finally it
 * maps that address to a file offset and reads each name. The channel stays open until close is
 * called.
 */
package com.netease.htprotect.elf;

import apkmanager.stringen.v1.H6997a9be;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ElfReader implements ElfFile, Closeable {
    private final FileChannel channel;
    /**
     * The ELF identification bytes 0x7F 'E' 'L' 'F' read as a little-endian int give 0x464C457F,
     * which is 1179403647.
     */
    private final int magic = 1179403647;

    /**
     * A null or missing file throws IllegalArgumentException, and no channel is opened in that
     * case.
     */
    public ElfReader(File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(H6997a9be._se_v1("").intern());
        }
        this.channel = new FileInputStream(file).getChannel();
    }

    /**
     * Masking with 255 makes bytes 0x80 to 0xFF come back as 128 to 255 instead of negative
     * values.
     */
    private short readUnsignedByte(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 1);
        return (short) (buffer.get() & 255);
    }

    /**
     * Byte order comes from the buffer, so on a little-endian buffer the bytes 34 12 read as
     * 0x1234.
     */
    public final int readUnsignedShort(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 2);
        return buffer.getShort() & 65535;
    }

    public final long readUnsignedInt(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 4);
        // The value is widened to long and masked, so 0xFFFFFFFF reads as 4294967295 rather than
        // -1.
        return buffer.getInt() & 4294967295L;
    }

    /**
     * This value stays signed, so 64-bit fields above Long.MAX_VALUE come back negative.
     */
    public final long readLong(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 8);
        return buffer.getLong();
    }

    /**
     * Reads exactly length bytes from an absolute offset without moving the channel position. It
     * loops because a positional read may return fewer bytes than asked. The buffer must hold at
     * least length bytes, and reaching end of file first throws EOFException.
     */
    private void readFully(ByteBuffer buffer, long offset, int length) throws IOException {
        buffer.position(0);
        buffer.limit(length);
        long done = 0;
        while (done < length) {
            int read = this.channel.read(buffer, offset + done);
            if (read == -1) {
                throw new EOFException();
            }
            done += read;
        }
        // The position is reset so the caller's following get starts at the first byte just read.
        buffer.position(0);
    }

    /**
     * Bytes 4 and 5 give the class (1 for 32-bit, 2 for 64-bit) and the data encoding. Any other
     * class throws IllegalStateException.
     */
    private ElfFile.ElfHeader parseHeader() throws IOException {
        this.channel.position(0L);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (readUnsignedInt(buffer, 0L) != 1179403647) {
            throw new IllegalArgumentException(H6997a9be._se_v1("").intern());
        }
        short elfClass = readUnsignedByte(buffer, 4L);
        // data encoding 2 means big-endian
        boolean bigEndian = readUnsignedByte(buffer, 5L) == 2;
        if (elfClass == 1) {
            return new ElfClass32(bigEndian, this);
        }
        if (elfClass == 2) {
            return new ElfClass64(bigEndian, this);
        }
        throw new IllegalStateException(H6997a9be._se_v1("").intern());
    }

    // Maps a virtual address to a file offset through the loadable segments.
    private static long virtualToFileOffset(ElfFile.ElfHeader header, long count, long address) throws IOException {
        // Only loadable segments (type 1) are searched, and the first match wins. For example,
        // address 0x2100 in a segment starting at 0x2000 with file offset 0x1000 maps to 0x1100.
        // The end bound is inclusive, and no match throws IllegalStateException.
        for (long index = 0; index < count; index++) {
            ElfFile.ElfSegment segment = header.getProgramHeader(index);
            if (segment.type == 1) {
                long start = segment.virtualAddress;
                if (start <= address && address <= start + segment.size) {
                    return (address - start) + segment.offset;
                }
            }
        }
        throw new IllegalStateException(H6997a9be._se_v1("").intern());
    }

    /**
     * Reads one byte at a time until a zero byte and maps each byte straight to a char. Names are
     * therefore taken as single-byte Latin-1 text. Without a terminator the loop ends only at
     * EOFException.
     */
    private String readCString(ByteBuffer buffer, long offset) throws IOException {
        StringBuilder sb = new StringBuilder();
        while (true) {
            long next = offset + 1;
            short value = readUnsignedByte(buffer, offset);
            if (value == 0) {
                return sb.toString();
            }
            sb.append((char) value);
            offset = next;
        }
    }

    // Reads the names of the libraries listed as needed in the dynamic section.
    public final List<String> getNeededLibraries() throws IOException {
        long dynamicOffset;
        FileChannel fileChannel = this.channel;
        ElfFile.ElfHeader header = null;
        fileChannel.position(0L);
        ArrayList names = new ArrayList();
        this.channel.position(0L);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (readUnsignedInt(buffer, 0L) != 1179403647) {
            throw new IllegalArgumentException(H6997a9be._se_v1("").intern());
        }
        short elfClass = readUnsignedByte(buffer, 4L);
        boolean bigEndian = readUnsignedByte(buffer, 5L) == 2;
        if (elfClass == 1) {
            header = new ElfClass32(bigEndian, this);
        } else if (elfClass == 2) {
            header = new ElfClass64(bigEndian, this);
        } else {
            throw new IllegalStateException(H6997a9be._se_v1("").intern());
        }
        // This buffer is used only for string bytes, separate from the little-endian buffer used
        // for identification.
        ByteBuffer stringBuffer = ByteBuffer.allocate(8);
        stringBuffer.order(header.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long programHeaderCount = header.programHeaderCount;
        // the real count is kept in the first section header when the field overflows
        if (programHeaderCount == 65535) {
            programHeaderCount = header.getFirstSectionHeader().info;
        }
        // Finds the first dynamic segment (type 2). If there is none, or its offset is 0, an empty
        // unmodifiable list is returned.
        long index = 0;
        while (true) {
            if (index >= programHeaderCount) {
                dynamicOffset = 0;
                break;
            }
            ElfFile.ElfSegment segment = header.getProgramHeader(index);
            if (segment.type == 2) {
                dynamicOffset = segment.offset;
                break;
            }
            index++;
        }
        if (dynamicOffset == 0) {
            return Collections.unmodifiableList(names);
        }
        ArrayList neededOffsets = new ArrayList();
        long stringTableAddress = 0;
        // tag 1 = needed library, tag 5 = string table, tag 0 = end of entries
        for (int i = 0; ; i++) {
            // Entries are read in order with no bound other than the tag 0 entry. The tag is
            // checked after recording, so the terminator is read but never stored. Needed entries
            // keep their order, and a later string-table tag overwrites an earlier one.
            ElfFile.ElfDynamicEntry entry = header.getDynamicEntry(dynamicOffset, i);
            long tag = entry.tag;
            if (tag == 1) {
                neededOffsets.add(Long.valueOf(entry.value));
            } else if (tag == 5) {
                stringTableAddress = entry.value;
            }
            if (entry.tag == 0) {
                break;
            }
        }
        // Needed entries hold offsets into the string table, so without its address no name can be
        // resolved.
        if (stringTableAddress == 0) {
            throw new IllegalStateException(H6997a9be._se_v1("").intern());
        }
        // The string-table tag holds a virtual address. For example, a mapped offset of 0x1100
        // plus a needed offset of 0x20 reads a name at 0x1120.
        long stringTableOffset = virtualToFileOffset(header, programHeaderCount, stringTableAddress);
        Iterator it = neededOffsets.iterator();
        while (it.hasNext()) {
            names.add(readCString(stringBuffer, ((Long) it.next()).longValue() + stringTableOffset));
        }
        // Unlike the empty early return, this list is mutable.
        return names;
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        this.channel.close();
    }
}
