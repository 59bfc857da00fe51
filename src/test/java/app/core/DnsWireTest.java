package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DnsWireTest {

    @Test
    public void headerParsesAndWritesTheWireForm() throws Exception {
        byte[] wire = {0x12, 0x34, (byte) 0x81, (byte) 0x83, 0, 1, 0, 2, 0, 3, 0, 4};
        DnsHeader header = new DnsHeader(new ByteBufferReader(wire));

        assertEquals(0x1234, header.getId());
        assertTrue(header.isFlagSet(0));
        assertTrue(header.isFlagSet(7));
        assertFalse(header.isFlagSet(5));
        assertEquals(3, header.getRcode());
        assertEquals(4, header.getCount(3));

        header.setOpcode(2);
        header.setFlag(5);
        header.incrementCount(0);
        ByteWriter writer = new ByteWriter();
        header.writeTo(writer);
        byte[] out = writer.toByteArray();
        assertEquals(2, new DnsHeader(new ByteBufferReader(out)).getOpcode());
        assertArrayEquals(new byte[]{0x12, 0x34, (byte) 0x95, (byte) 0x83, 0, 2, 0, 2, 0, 3, 0, 4}, out);

        DnsHeader copy = header.copy();
        copy.incrementCount(1);
        assertEquals(2, header.getCount(1));
        assertThrows(IllegalArgumentException.class, () -> header.setFlag(1));
        assertThrows(IllegalArgumentException.class, () -> header.setOpcode(16));
    }

    @Test
    public void shortInputIsAnUnderflow() {
        assertThrows(InputUnderflowException.class, () -> new DnsHeader(new ByteBufferReader(new byte[5])));
    }

    @Test
    public void stringListReadsAndWritesCountedStrings() throws Exception {
        ByteArrayListField field = new ByteArrayListField() {
        };
        byte[] wire = {3, 'a', 'b', 'c', 0, 2, 'x', 'y'};
        field.readFrom(new ByteBufferReader(wire));
        assertEquals(Arrays.asList("abc", "", "xy"), field.getDecodedItems());

        ByteWriter writer = new ByteWriter();
        field.writeTo(writer, new WriteContext(), true);
        assertArrayEquals(wire, writer.toByteArray());

        ByteArrayListField broken = new ByteArrayListField() {
        };
        assertThrows(InputUnderflowException.class,
                () -> broken.readFrom(new ByteBufferReader("\u0005ab".getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void portRegistryChecksTheRange() {
        assertEquals("80", PortRegistry.nameOf(80));
        assertThrows(ValueOutOfRangeException.class, () -> PortRegistry.nameOf(65536));
        assertThrows(ValueOutOfRangeException.class, () -> PortRegistry.validatePort(-1));
    }

    @Test
    public void selectorLoopRunsIdleTasksAndStops() throws Exception {
        CountDownLatch idle = new CountDownLatch(1);
        SelectorLoop.addIdleTask(idle::countDown, true);
        try {
            assertNotNull(SelectorLoop.ensureSelector());
            assertTrue(idle.await(5, TimeUnit.SECONDS));
        } finally {
            SelectorLoop.stop(false);
            SelectorLoop.addIdleTask(null, true);
        }
        assertFalse(SelectorLoop.running);
        assertNull(SelectorLoop.selector);
        assertNull(SelectorLoop.selectorThread);
    }

    // HexUtils' digit table is a hidden string (""), so only an empty input comes through.
    @Test
    public void hexDigitsComeFromTheHiddenTable() {
        assertEquals("", HexUtils.toHex(new byte[0]));
        assertThrows(StringIndexOutOfBoundsException.class, () -> HexUtils.toHex(new byte[]{0x1f}));
    }

    @Test
    public void addressOctetsAreUnsigned() {
        assertEquals("19216801", IpAddressFormatter.formatAddress(new byte[]{(byte) 192, (byte) 168, 0, 1}));
    }
}
