package com.netease.mobsec.elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeteaseElfReaderTest {

    /** The JVM's own libjava.so: a real shared object on any Linux machine, Arm or x86. */
    private static File sharedObject() {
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
        assertTrue(mobsec.toString(), mobsec.contains("libjvm.so"));
        assertEquals(mobsec, htprotect);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aFileWithoutTheElfMagicIsRefused() throws Exception {
        File text = File.createTempFile("not-elf", ".so");
        text.deleteOnExit();
        java.nio.file.Files.write(text.toPath(), "plain text, not ELF".getBytes());
        try (ElfReader reader = new ElfReader(text)) {
            reader.getSymbolNames();
        }
    }
}
