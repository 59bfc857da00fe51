/*
 * Stand-in for the SDK's ELF structure types, written from ElfReader's calls: the file header, loadable segment,
 * first section header and dynamic entry that its needed-library lookup reads.
 */
package com.netease.htprotect.elf;

import java.io.IOException;

public interface ElfFile {

    abstract class ElfHeader {
        public boolean bigEndian;
        public long programHeaderOffset;
        public long sectionHeaderOffset;
        public int programHeaderSize;
        public int programHeaderCount;

        public abstract ElfSegment getProgramHeader(long index) throws IOException;

        public abstract ElfSection getFirstSectionHeader() throws IOException;

        public abstract ElfDynamicEntry getDynamicEntry(long offset, int index) throws IOException;
    }

    class ElfSegment {
        public long type;
        public long offset;
        public long virtualAddress;
        public long size;
    }

    class ElfSection {
        public long info;
    }

    class ElfDynamicEntry {
        public long tag;
        public long value;
    }
}
