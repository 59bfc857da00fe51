/*
 * Stand-in: the 64-bit ELF header reader of the SDK's library loader, written from ElfReader's calls.
 * Field offsets are those of the ELF64 format.
 */
package com.netease.mobsec.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads only the ELF64 fields ElfReader uses, while ReLinker's Elf64Header also reads e_type,
 * e_shnum and e_shstrndx.
 */
public class TwoSuiteHeader extends Elf.ElfFileHeader {
    private final ElfReader reader;

    public TwoSuiteHeader(boolean bigEndian, ElfReader reader) throws IOException {
        this.bigEndian = bigEndian;
        this.reader = reader;
        ByteBuffer buffer = buffer();
        phoff = reader.readLong(buffer, 32);
        shoff = reader.readLong(buffer, 40);
        phentsize = reader.readUnsignedShort(buffer, 54);
        programHeaderCount = reader.readUnsignedShort(buffer, 56);
        shentsize = reader.readUnsignedShort(buffer, 58);
    }

    private ByteBuffer buffer() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        return buffer;
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = phoff + index * phentsize;
        Elf.ProgramHeader header = new Elf.ProgramHeader();
        header.type = reader.readUnsignedInt(buffer, base);
        header.offset = reader.readLong(buffer, base + 8);
        header.vaddr = reader.readLong(buffer, base + 16);
        // Reads p_filesz at offset 32, where ReLinker's Program64Header reads p_memsz at offset
        // 40.
        header.filesz = reader.readLong(buffer, base + 32);
        return header;
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int index) throws IOException {
        Elf.SectionHeader header = new Elf.SectionHeader();
        header.info = reader.readUnsignedInt(buffer(), shoff + (long) index * shentsize + 44);
        return header;
    }

    @Override
    public Elf.DynamicEntry getDynamicEntry(long offset, int index) throws IOException {
        ByteBuffer buffer = buffer();
        long base = offset + index * 16L;
        Elf.DynamicEntry entry = new Elf.DynamicEntry();
        entry.tag = reader.readLong(buffer, base);
        entry.value = reader.readLong(buffer, base + 8);
        return entry;
    }
}
