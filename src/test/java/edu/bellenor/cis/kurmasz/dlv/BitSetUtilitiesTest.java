/*
 * Unit tests for how BitSetUtilities turns longs, BigIntegers and numeric strings into BitSets and
 * back, signed and unsigned, and how a width limits each conversion. Expected sets are built with
 * the bits helper and compared with BitSet.equals, so the size of a BitSet never matters, only
 * which bits are set. Tests run in groups: creation, rejected widths and signs, reading back as
 * text, BigInteger or long, sign checks above the width, and equality within a width.
 */
package edu.bellenor.cis.kurmasz.dlv;

import org.junit.Test;

import java.math.BigInteger;
import java.util.BitSet;

import static org.junit.Assert.*;

public class BitSetUtilitiesTest {

    /**
     * @return a BitSet with exactly the bits <tt>indexes</tt> set.
     */
    static BitSet bits(int... indexes) {
        BitSet bs = new BitSet();
        // Repeated indexes are harmless, and no indexes give an empty BitSet, the form expected
        // for zero.
        for (int index : indexes) bs.set(index);
        return bs;
    }

    @Test
    public void createsBitSetsFromNumbersAndText() {
        // 5 is binary 101, so bits 0 and 2; the long, BigInteger and decimal-string forms must all
        // give that same set.
        assertEquals(bits(0, 2), BitSetUtilities.create(5L, false));
        assertEquals(bits(0, 2), BitSetUtilities.create(new BigInteger("5"), false));
        assertEquals(bits(0, 2), BitSetUtilities.create("5", false));
        // 0xbF is 191, binary 10111111, so bit 6 is the only clear bit below 8, and mixed-case hex
        // digits are accepted.
        assertEquals(bits(0, 1, 2, 3, 4, 5, 7), BitSetUtilities.create("0xbF", false));
        assertEquals(new BitSet(), BitSetUtilities.create(0L, false, 0));
        // A positive signed value does not store its 0 sign bit; a negative one keeps its 1.
        assertEquals(bits(0, 2), BitSetUtilities.createSigned(5L));
        assertEquals(bits(0, 2), BitSetUtilities.createSigned(-3L));
        // With width 6, -3 is 111101, so the sign is extended through bit 5 instead of stopping at
        // the three-bit form 101.
        assertEquals(bits(0, 2, 3, 4, 5), BitSetUtilities.createSigned(-3L, 6));
        // A width on an unsigned value is only a limit; it adds no set bits.
        assertEquals(bits(0, 2), BitSetUtilities.create(5L, false, 8));
    }

    @Test
    public void createRejectsTooNarrowWidthsAndNegativeUnsignedValues() {
        // 16 is 10000, five bits, so a 4-bit limit fails, and the message must name both the
        // needed and the allowed width.
        BitSetUtilities.WidthTooSmallException e = assertThrows(
                BitSetUtilities.WidthTooSmallException.class,
                () -> BitSetUtilities.create(16L, false, 4));
        assertTrue(e instanceof IllegalArgumentException);
        assertTrue(e.getMessage(), e.getMessage().contains("at least 5 bits"));
        assertTrue(e.getMessage(), e.getMessage().contains("the 4 limit"));
        // -5 needs 4 signed bits, 1011.
        assertThrows(BitSetUtilities.WidthTooSmallException.class,
                () -> BitSetUtilities.createSigned("-5", 3));
        // Unsigned creation refuses negative numbers, whichever entry point or number type is
        // used.
        assertThrows(IllegalArgumentException.class, () -> BitSetUtilities.create(-1L, false));
        assertThrows(IllegalArgumentException.class, () -> BitSetUtilities.createUnsigned(-1L));
        assertThrows(IllegalArgumentException.class,
                () -> BitSetUtilities.createUnsigned(new BigInteger("-1")));
    }

    @Test
    public void readsBitSetsAsNumbersAndText() {
        BitSet bf = bits(0, 1, 2, 3, 4, 5, 7);
        assertEquals("191", BitSetUtilities.UnsignedBitSetToString(bf, 10));
        assertEquals("BF", BitSetUtilities.BitSetToString(bf, 16, false, 8));
        // 1101 read as 4-bit two's complement is -3, 1000 is -8, the most negative 4-bit value,
        // and 0101 stays 5.
        assertEquals("-3", BitSetUtilities.SignedBitSetToString(bits(0, 2, 3), 10, 4));
        assertEquals("-8", BitSetUtilities.SignedBitSetToString(bits(3), 10, 4));
        assertEquals("5", BitSetUtilities.SignedBitSetToString(bits(0, 2), 10, 4));
        // Sign extension above the width is ignored: 111101 read in 4 bits is still -3.
        assertEquals("-3", BitSetUtilities.SignedBitSetToString(bits(0, 2, 3, 4, 5), 10, 4));
        assertEquals(new BigInteger("-3"), BitSetUtilities.BitSetToBigInteger(bits(0, 2, 3), true, 4));
        // The same 1101 read unsigned, with no width, is 13.
        assertEquals(new BigInteger("13"), BitSetUtilities.UnsignedBitSetToBigInteger(bits(0, 2, 3)));
        assertEquals(-3L, BitSetUtilities.BitSetToLong(bits(0, 2, 3), true, 4));
        assertEquals(13L, BitSetUtilities.BitSetToLong(bits(0, 2, 3), false, 4));
        // A null BitSet stands for no value and prints as HiZ whatever the radix or signedness.
        assertEquals("HiZ", BitSetUtilities.BitSetToString(null, 10, true, 4));
        assertEquals("HiZ", BitSetUtilities.BitSetToString(null, 16, false, 4));
    }

    @Test
    public void signedReadingRejectsBitsThatDifferAboveTheWidth() {
        // Bit 5 is set while sign bit 3 is clear, so the bits above the width disagree with the
        // sign and the read fails.
        assertThrows(BitSetUtilities.WidthTooSmallException.class,
                () -> BitSetUtilities.SignedBitSetToString(bits(0, 5), 10, 4));
        // Bits at and above the width are checked against the sign bit, width - 1.
        assertThrows(BitSetUtilities.WidthTooSmallException.class,
                () -> BitSetUtilities.SignedBitSetToString(bits(2), 10, 2));
        // Bits 4 through 7 are set but sign bit 3 is clear, so this is not a sign extension of
        // 0101 and is rejected.
        assertThrows(BitSetUtilities.WidthTooSmallException.class,
                () -> BitSetUtilities.SignedBitSetToString(bits(0, 2, 4, 5, 6, 7), 10, 4));
        // Unlike the string readers, the BigInteger reader has no HiZ form for null and throws
        // instead.
        assertThrows(NumberFormatException.class,
                () -> BitSetUtilities.BitSetToBigInteger(null, false, 4));
    }

    @Test
    public void equalsComparesOnlyTheGivenWidth() {
        // Bit 5 lies past width 4 and is ignored, while bit 2 lies inside it, so only the first
        // pair counts as equal.
        assertTrue(BitSetUtilities.equals(bits(0, 5), bits(0), 4));
        assertFalse(BitSetUtilities.equals(bits(0, 2), bits(0), 4));
        // Two nulls are equal, a null and a set are not, and a negative width is refused.
        assertTrue(BitSetUtilities.equals(null, null, 4));
        assertFalse(BitSetUtilities.equals(null, bits(0), 4));
        assertThrows(IllegalArgumentException.class,
                () -> BitSetUtilities.equals(bits(0), bits(0), -1));
    }
}
