package com.netease.mobsec.elf;

import apkmanager.stringen.v1.StringTable;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads basic information about an ELF file including the libraries it needs.
 */
public class ElfReader implements Closeable, Elf {

    // "\x7FELF" read as a little-endian int
    private final int ELF_MAGIC = 0x464C457F;

    private final FileChannel channel;

    /**
     * Creates a reader for the given ELF file.
     */
    public ElfReader(File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        FileInputStream stream = new FileInputStream(file);
        channel = stream.getChannel();
    }

    /**
     * Reads the header of the ELF file.
     *
     * @return the file header.
     */
    public ElfFileHeader readHeader() throws IOException {
        channel.position(0);
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (readUnsignedInt(buffer, 0) != ELF_MAGIC) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        short elfClass = readUnsignedByte(buffer, 4);
        boolean bigEndian = readUnsignedByte(buffer, 5) == 2;
        if (elfClass == 1) {
            return new TinySuiteHeader(bigEndian, this);
        }
        if (elfClass != 2) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        return new TwoSuiteHeader(bigEndian, this);
    }

    private long vaddrToOffset(ElfFileHeader header, long programHeaderCount, long vaddr) throws IOException {
        for (long index = 0; index < programHeaderCount; ++index) {
            ProgramHeader programHeader = header.getProgramHeader(index);
            // 1 = PT_LOAD
            if (programHeader.type == 1L && programHeader.vaddr <= vaddr && vaddr <= programHeader.vaddr + programHeader.filesz) {
                return vaddr - programHeader.vaddr + programHeader.offset;
            }
        }

        throw new IllegalStateException(StringTable._se_v1("").intern());
    }

    /**
     * Finds out the list of names of libraries needed by the ELF file.
     * @return the list of names.
     */
    public List<String> getSymbolNames() throws IOException {
        channel.position(0);
        List<String> result = new ArrayList<>();
        ElfFileHeader elfFileHeader = readHeader();
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(elfFileHeader.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        long programHeaderCount = elfFileHeader.programHeaderCount;
        if (programHeaderCount == 0xFFFF) {
            // PN_XNUM: the real count is kept in the first section header
            programHeaderCount = elfFileHeader.getSectionHeader(0).info;
        }
        long dynamicOffset = 0;
        for (long index = 0; index < programHeaderCount; ++index) {
            ProgramHeader programHeader = elfFileHeader.getProgramHeader(index);
            // 2 = PT_DYNAMIC
            if (programHeader.type == 2L) {
                dynamicOffset = programHeader.offset;
                break;
            }
        }

        if (dynamicOffset == 0) {
            return Collections.unmodifiableList(result);
        }
        List<Long> needs = new ArrayList<>();
        long strTab = 0;
        int counter = 0;
        DynamicEntry entry = null;
        do {
            entry = elfFileHeader.getDynamicEntry(dynamicOffset, counter);
            ++counter;
            // 1 = DT_NEEDED, 5 = DT_STRTAB
            if (entry.tag == 1L) {
                needs.add(entry.value);
            } else if (entry.tag == 5L) {
                strTab = entry.value;
            }
            // 0 = DT_NULL ends the dynamic section
        } while (entry.tag != 0L);

        if (strTab == 0) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }

        long strTabOffset = vaddrToOffset(elfFileHeader, programHeaderCount, strTab);
        for (Long name : needs) {
            result.add(readCString(buffer, strTabOffset + name));
        }
        return result;
    }

    /**
     * Reads a long value from a given offset using the buffer.
     */
    public long readLong(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 8);
        return buffer.getLong();
    }

    public void close() throws IOException {
        channel.close();
    }

    /**
     * Reads a C String starts from the given offset using the buffer.
     */
    public String readCString(ByteBuffer buffer, long offset) throws IOException {
        StringBuilder builder = new StringBuilder();
        while (true) {
            long c = readUnsignedByte(buffer, offset++);
            if (c == 0) break;
            builder.append((char)c);
        }
        return builder.toString();
    }

    /**
     * Reads an unsigned int from the given offset using the buffer.
     */
    public long readUnsignedInt(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 4);
        return (long)buffer.getInt() & 0xFFFFFFFFL;
    }

    public short readUnsignedByte(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 1);
        int byteRead = buffer.get() & 0xFF;
        return (short)byteRead;
    }

    /**
     * Reads a few bytes from the offset by using the buffer.
     */
    public void readFully(ByteBuffer buffer, long offset, int size) throws IOException {
        ((Buffer) buffer).position(0);
        ((Buffer) buffer).limit(size);
        int readBytes = 0;
        while (readBytes < buffer.limit()) {
            int readCount = channel.read(buffer, offset + readBytes);
            if (readCount == -1) {
                throw new EOFException();
            }
            readBytes += readCount;
        }
        ((Buffer) buffer).position(0);
    }

    /**
     * Reads a short value from the offset.
     * @param buffer buffer
     * @param offset offset
     * @return value
     * @throws IOException when failed to read
     */
    public int readUnsignedShort(ByteBuffer buffer, long offset) throws IOException {
        readFully(buffer, offset, 2);
        return (int)buffer.getShort() & 0xFFFF;
    }

}
