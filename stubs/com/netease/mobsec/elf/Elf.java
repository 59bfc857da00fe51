/*
 * Stand-in for the ELF structure types of the SDK's library loader (ReLinker's model), written from ElfReader's calls:
 * the file header, program header, section header and dynamic entry that its needed-library lookup reads.
 */
package com.netease.mobsec.elf;

import java.io.IOException;

public interface Elf {

    abstract class ElfFileHeader {
        public boolean bigEndian;
        public long phoff;
        public long shoff;
        public int phentsize;
        public int programHeaderCount;
        public int shentsize;

        public abstract ProgramHeader getProgramHeader(long index) throws IOException;

        public abstract SectionHeader getSectionHeader(int index) throws IOException;

        public abstract DynamicEntry getDynamicEntry(long offset, int index) throws IOException;
    }

    class ProgramHeader {
        public long type;
        public long offset;
        public long vaddr;
        public long filesz;
    }

    class SectionHeader {
        public long info;
    }

    class DynamicEntry {
        public long tag;
        public long value;
    }
}
