/*
 * Compares two ELF readers, one in the mobsec package and one in htprotect, which both list the
 * libraries a shared object needs. They are checked on the JVM's own libjava.so and on a
 * hand-built big-endian 32-bit file, and the mobsec reader is also given a plain text file that it
 * must refuse. Each reader is opened in try-with-resources, so it is closed once its list has been
 * read.
 */
package com.netease.mobsec.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeteaseElfReaderTest {

    /** The JVM's own libjava.so: a real shared object on any Linux machine, Arm or x86. */
    private static File sharedObject() {
        // Resolves against java.home of the running JVM; the path exists only where the JDK keeps
        // its shared libraries directly under lib.
        return new File(System.getProperty("java.home"), "lib/libjava.so");
    }

    @Test
    public void bothReadersListTheNeededLibrariesOfARealSharedObject() throws Exception {
        List<String> mobsec;
        try (ElfReader reader = new ElfReader(sharedObject())) {
            mobsec = reader.getSymbolNames();
        }
        List<String> htprotect;
        try (com.netease.htprotect.elf.ElfReader reader = new com.netease.htprotect.elf.ElfReader(sharedObject())) {
            htprotect = reader.getNeededLibraries();
        }
        // libjava.so links against libjvm.so, so that name must be listed, and both readers must
        // give the same names in the same order.
        assertTrue(mobsec.toString(), mobsec.contains("libjvm.so"));
        assertEquals(mobsec, htprotect);
    }

    /** A big-endian 32-bit shared object: header, PT_LOAD and PT_DYNAMIC, four dynamic entries, string table. */
    private static File bigEndianElf32() throws Exception {
        // 165 bytes in all: a 52-byte header, two 32-byte program headers at 52 and 84, four
        // 8-byte dynamic entries from 116 to 147, and a 17-byte string table at 148.
        ByteBuffer elf = ByteBuffer.allocate(165).order(ByteOrder.BIG_ENDIAN);
        // The identification bytes are the magic, class 1 for 32-bit, data 2 for big-endian and
        // version 1; the rest up to byte 16 stays zero.
        elf.put(new byte[]{0x7f, 'E', 'L', 'F', 1, 2, 1});
        elf.position(16);
        // Type 3 is a shared object, with version 1, entry 0, program headers at offset 52 and no
        // section headers.
        elf.putShort((short) 3).putShort((short) 0).putInt(1).putInt(0).putInt(52).putInt(0).putInt(0);
        elf.putShort((short) 52).putShort((short) 32).putShort((short) 2).putShort((short) 40).putShort((short) 0).putShort((short) 0);
        // PT_LOAD maps the whole file at address 0x1000, so a dynamic address minus 0x1000 is its
        // file offset.
        elf.putInt(1).putInt(0).putInt(0x1000).putInt(0x1000).putInt(165).putInt(165).putInt(5).putInt(0x1000);
        // PT_DYNAMIC covers the 32 bytes at offset 116, which hold the four entries written next.
        elf.putInt(2).putInt(116).putInt(0x1000 + 116).putInt(0x1000 + 116).putInt(32).putInt(32).putInt(6).putInt(4);
        // Two DT_NEEDED entries (tag 1) with string offsets 1 and 9, then DT_STRTAB (tag 5) at
        // 0x1000 + 148, then DT_NULL to end the list.
        elf.putInt(1).putInt(1).putInt(1).putInt(9).putInt(5).putInt(0x1000 + 148).putInt(0).putInt(0);
        // Offset 1 reads liba.so and offset 9 reads libb.so; the leading NUL keeps offset 0 an
        // empty name.
        elf.put("\0liba.so\0libb.so\0".getBytes());
        File file = File.createTempFile("elf32", ".so");
        file.deleteOnExit();
        Files.write(file.toPath(), elf.array());
        return file;
    }

    @Test
    public void bothReadersReadABigEndian32BitObject() throws Exception {
        File file = bigEndianElf32();
        try (ElfReader reader = new ElfReader(file);
             com.netease.htprotect.elf.ElfReader other = new com.netease.htprotect.elf.ElfReader(file)) {
            assertEquals(Arrays.asList("liba.so", "libb.so"), reader.getSymbolNames());
            assertEquals(Arrays.asList("liba.so", "libb.so"), other.getNeededLibraries());
        }
    }

    /**
     * A file whose first bytes are not the ELF magic must raise IllegalArgumentException, either
     * when the reader is built or when it is read.
     */
    @Test(expected = IllegalArgumentException.class)
    public void aFileWithoutTheElfMagicIsRefused() throws Exception {
        File text = File.createTempFile("not-elf", ".so");
        text.deleteOnExit();
        Files.write(text.toPath(), "plain text, not ELF".getBytes());
        try (ElfReader reader = new ElfReader(text)) {
            reader.getSymbolNames();
        }
    }
}
