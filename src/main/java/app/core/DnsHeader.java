package app.core;

import java.security.SecureRandom;
import java.util.Random;

public class DnsHeader implements Cloneable {
  public static final Random random = new SecureRandom();
  public int id, flags;
  public int[] counts;

  public DnsHeader() { this(random.nextInt(65535)); }

  public DnsHeader(int id) {
    if (id < 0 || id > 65535) throw new IllegalArgumentException(apkmanager.stringen.v1.StringTable._se_v1("").intern() + id + apkmanager.stringen.v1.StringTable._se_v1("").intern());
    this.id = id;
    this.flags = 0;
    counts = new int[4];
  }

  /** Parses the DNS header from the wire. */
  public DnsHeader(ByteBufferReader buf) throws WireReadException {
    this(buf.readUnsignedShort());

    flags = buf.readUnsignedShort();
    for (int i = 0; i < counts.length; i++)
      counts[i] = buf.readUnsignedShort();
  }

  /** Returns the message ID field of this {@code DnsHeader}. */
  public int getId() { return id; }

  /** Returns the bitfield opcode of this {@code DnsHeader}. */
  public int getOpcode() { return (flags >> 11) & 0xF; }

  /** Returns the bitfield rcode of this {@code DnsHeader}. */
  public int getRcode() { return flags & 0xF; }

  /** Returns the bitfield flags of this {@code DnsHeader}. */
  public int getFlags() { return flags; }

  /** Returns count of given section. */
  public int getCount(int section) { return counts[section]; }

  /** Sets the flag with the given bit index in this {@code DnsHeader}. */
  public void setFlag(int bitIndex) { checkBitIndex(bitIndex); flags = withFlag(flags, bitIndex, true); }

  /** Returns {@code true} if the bit with the given index is set. */
  public boolean isFlagSet(int bitIndex) {
    checkBitIndex(bitIndex);
    int mask = 1 << (15 - bitIndex);

    return (flags & mask) != 0;
  }

  /** Sets the opcode of this {@code DnsHeader}. */
  public void setOpcode(int opcode)
  {
    if (opcode < 0 || opcode > 15)
      throw new IllegalArgumentException(apkmanager.stringen.v1.StringTable._se_v1("").intern() + opcode + apkmanager.stringen.v1.StringTable._se_v1("").intern());

    flags =  (opcode << 11) | (flags & 0x87FF);
  }

  /** Increments the current count of this section. */
  public void incrementCount(int section) {
    if(counts[section] == 65535) throw new IllegalStateException(apkmanager.stringen.v1.StringTable._se_v1("").intern());
    counts[section]++;
  }

  /** Writes the wire representation of this {@code DnsHeader} to the
   * provided writer. */
  public void writeTo(ByteWriter writer) {
    writer.writeShort(getId());
    writer.writeShort(flags);
    for (int aCount : counts) writer.writeShort(aCount);
  }

  /** Returns whether the given index in the range 0..15 denotes a valid flag bit. */
  public static boolean isValidBitIndex(int bitIndex) {
    if (bitIndex < 0 || bitIndex > 15) return false;
    return DnsNameTable.isValidCode(bitIndex);
  }

  public static void checkBitIndex(int bitIndex) {
    if (!isValidBitIndex(bitIndex)) throw new IllegalArgumentException(apkmanager.stringen.v1.StringTable._se_v1("").intern() + bitIndex);
  }

  /** Returns a copy of the bitfield passed in with the bit at {@code bitIndex}
   * set to {@code value}. */
  public static int withFlag(int flags, int bitIndex, boolean value) {
    int bitPosition = 15 - bitIndex;
    int mask        = 1 << bitPosition;
    checkBitIndex(bitIndex);
    if (value) {
      return flags | mask;  // Bitwise OR sets the bit at the index position
    } else {
      return flags & ~mask; // AND with an inverted mask clears it
    }
  }

  /** Returns a copy of this {@code DnsHeader}. */
  public Object clone() throws CloneNotSupportedException { return copy(); }

  /** Returns a copy of this {@code DnsHeader}. */
  public DnsHeader copy() throws CloneNotSupportedException
  {
    DnsHeader b = (DnsHeader)super.clone();

    b.id     = id;
    b.flags  = flags;
    b.counts = new int[b.counts.length];
    System.arraycopy(counts, 0, b.counts, 0, counts.length);
    return b;
  }

  /** Appends names of all flags set to the StringBuilder provided. */
  public final void appendFlags(StringBuilder sb)
  {
    for (int k = 0; k < 16; k++) {
      if (isValidBitIndex(k) && isFlagSet(k)) {
        sb.append(DnsNameTable.nameOf(k))
                .append(apkmanager.stringen.v1.StringTable._se_v1("").intern());
      }
    }
  }

  /** Returns a {@code String} representation of this {@code DnsHeader}. */
  public String describe(int rcode)
  {
                 StringBuilder sb  = new StringBuilder();

    sb.append(apkmanager.stringen.v1.StringTable._se_v1("").intern()).append(apkmanager.stringen.v1.StringTable._se_v1("").intern()).append(ConfigDefaults.lookupName(getOpcode()))
            .append(apkmanager.stringen.v1.StringTable._se_v1("").intern());

    sb.append(RcodeNames.nameOf(rcode))
            .append(apkmanager.stringen.v1.StringTable._se_v1("").intern()).append(getId()).append(apkmanager.stringen.v1.StringTable._se_v1("").intern()).append(apkmanager.stringen.v1.StringTable._se_v1("").intern());

    appendFlags(sb);
    sb.append(apkmanager.stringen.v1.StringTable._se_v1("").intern());

    for (int k = 0; k < 4; k++)
      sb.append(SectionNames.nameOf(k))
              .append(apkmanager.stringen.v1.StringTable._se_v1("").intern()).append(getCount(k))
              .append(apkmanager.stringen.v1.StringTable._se_v1("").intern());

    return sb.toString();
  }

  public String toString() { return this.describe(getRcode()); }
}
