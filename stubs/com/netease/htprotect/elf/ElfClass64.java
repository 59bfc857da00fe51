/*
 * Stand-in: the SDK's 64-bit ELF header reader, written from ElfReader's calls. Offsets are those of the ELF64 format.
 */
package com.netease.htprotect.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ElfClass64 extends ElfFile.ElfHeader {
    private final ElfReader reader;

    public ElfClass64(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = buffer();
        programHeaderOffset = reader.readLong(buffer, 32);
        sectionHeaderOffset = reader.readLong(buffer, 40);
        programHeaderSize = reader.readUnsignedShort(buffer, 54);
        programHeaderCount = reader.readUnsignedShort(buffer, 56);
    }

    private ByteBuffer buffer() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    @Override
    public ElfFile.ElfSegment getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = programHeaderOffset + index * programHeaderSize;
        ElfFile.ElfSegment segment = new ElfFile.ElfSegment();
        segment.type = reader.readUnsignedInt(buffer, base);
        segment.offset = reader.readLong(buffer, base + 8);
        segment.virtualAddress = reader.readLong(buffer, base + 16);
        segment.size = reader.readLong(buffer, base + 32);
        return segment;
    }

    @Override
    public ElfFile.ElfSection getFirstSectionHeader() throws IOException {
        ElfFile.ElfSection section = new ElfFile.ElfSection();
        section.info = reader.readUnsignedInt(buffer(), sectionHeaderOffset + 44);
        return section;
    }

    @Override
    public ElfFile.ElfDynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = offset + index * 16L;
        ElfFile.ElfDynamicEntry entry = new ElfFile.ElfDynamicEntry();
        entry.tag = reader.readLong(buffer, base);
        entry.value = reader.readLong(buffer, base + 8);
        return entry;
    }
}
