/*
 * Stand-in: the SDK's 32-bit ELF header reader, written from ElfReader's calls. Offsets are those of the ELF32 format.
 */
package com.netease.htprotect.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class ElfClass32 extends ElfFile.ElfHeader {
    private final ElfReader reader;

    public ElfClass32(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = buffer();
        programHeaderOffset = reader.readUnsignedInt(buffer, 28);
        sectionHeaderOffset = reader.readUnsignedInt(buffer, 32);
        programHeaderSize = reader.readUnsignedShort(buffer, 42);
        programHeaderCount = reader.readUnsignedShort(buffer, 44);
    }

    private ByteBuffer buffer() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    @Override
    public ElfFile.ElfSegment getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = programHeaderOffset + index * programHeaderSize;
        ElfFile.ElfSegment segment = new ElfFile.ElfSegment();
        segment.type = reader.readUnsignedInt(buffer, base);
        segment.offset = reader.readUnsignedInt(buffer, base + 4);
        segment.virtualAddress = reader.readUnsignedInt(buffer, base + 8);
        segment.size = reader.readUnsignedInt(buffer, base + 16);
        return segment;
    }

    @Override
    public ElfFile.ElfSection getFirstSectionHeader() throws IOException {
        ElfFile.ElfSection section = new ElfFile.ElfSection();
        section.info = reader.readUnsignedInt(buffer(), sectionHeaderOffset + 28);
        return section;
    }

    @Override
    public ElfFile.ElfDynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = offset + index * 8L;
        ElfFile.ElfDynamicEntry entry = new ElfFile.ElfDynamicEntry();
        entry.tag = reader.readUnsignedInt(buffer, base);
        entry.value = reader.readUnsignedInt(buffer, base + 4);
        return entry;
    }
}
