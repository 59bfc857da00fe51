/*
 * Stand-in: the 32-bit ELF header reader of the SDK's library loader, written from ElfReader's calls.
 * Field offsets are those of the ELF32 format.
 */
package com.netease.mobsec.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads only the ELF32 fields ElfReader uses, while ReLinker's Elf32Header also reads e_type,
 * e_shnum and e_shstrndx.
 */
public class TinySuiteHeader extends Elf.ElfFileHeader {
    private final ElfReader reader;

    public TinySuiteHeader(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = buffer();
        phoff = reader.readUnsignedInt(buffer, 28);
        shoff = reader.readUnsignedInt(buffer, 32);
        phentsize = reader.readUnsignedShort(buffer, 42);
        programHeaderCount = reader.readUnsignedShort(buffer, 44);
        shentsize = reader.readUnsignedShort(buffer, 46);
    }

    private ByteBuffer buffer() {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = phoff + index * phentsize;
        Elf.ProgramHeader header = new Elf.ProgramHeader();
        header.type = reader.readUnsignedInt(buffer, base);
        header.offset = reader.readUnsignedInt(buffer, base + 4);
        header.vaddr = reader.readUnsignedInt(buffer, base + 8);
        // Reads p_filesz at offset 16, where ReLinker's Program32Header reads p_memsz at offset
        // 20.
        header.filesz = reader.readUnsignedInt(buffer, base + 16);
        return header;
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        Elf.SectionHeader header = new Elf.SectionHeader();
        header.info = reader.readUnsignedInt(buffer(), shoff + (long) index * shentsize + 28);
        return header;
    }

    @Override
    public Elf.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = offset + index * 8L;
        Elf.DynamicEntry entry = new Elf.DynamicEntry();
        entry.tag = reader.readUnsignedInt(buffer, base);
        entry.value = reader.readUnsignedInt(buffer, base + 4);
        return entry;
    }
}
