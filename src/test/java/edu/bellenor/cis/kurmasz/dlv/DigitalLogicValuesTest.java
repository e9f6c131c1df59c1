/*
 * Tests DigitalLogicValues, the change history of one signal over time. They cover changes given
 * as long, string, BigInteger and BitSet, single-time values and ranges that put back the value
 * they replaced, width limits on writing and reading, signed reads at a wider width, and the text
 * form and makeAnotherLikeThis.
 */
package edu.bellenor.cis.kurmasz.dlv;

import org.junit.Test;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import static edu.bellenor.cis.kurmasz.dlv.BitSetUtilitiesTest.bits;
import static org.junit.Assert.*;

public class DigitalLogicValuesTest {

    @Test
    public void recordsValueChangesAndReadsThemBack() {
        DigitalLogicValues dlv = new DigitalLogicValues("data");
        BitSet six = bits(1, 2);
        dlv.setValueChange(5L, 10);
        dlv.setValueChange("0x1F", 20);
        dlv.setValueChange(new BigInteger("300"), 30);
        dlv.setValueChange(six, 40);
        // The signal must keep its own copy: setting bit 0 of six after storing it does not change
        // the value later read as 6.
        six.set(0);

        // Nothing is recorded before time 10, so the value is null and prints as HiZ.
        assertNull(dlv.getValue(9));
        assertEquals("HiZ", dlv.getValueAsString(9));
        assertEquals(5L, dlv.getValueAsLong(10));
        assertEquals(5L, dlv.getValueAsLong(19));
        assertEquals("1F", dlv.getValueAsHexString(29));
        assertEquals(new BigInteger("300"), dlv.getValueAsBigInteger(30));
        assertEquals("6", dlv.getValueAsString(1000));
        assertEquals(bits(0, 2), dlv.getFirstValue());
        assertEquals(bits(1, 2), dlv.getLastValue());
        // 300 lies between 256 and 511, so it needs 9 bits, the most of any stored value.
        assertEquals(9, dlv.getMinimumAllowableWidth());
    }

    @Test
    public void rangesRestoreTheValueThatWasInEffectAtTheirEnd() {
        DigitalLogicValues dlv = new DigitalLogicValues();
        dlv.setValueChange(5L, 10);
        dlv.setValueChange(300L, 30);
        // The range writes 7 at 20 and, at 35, puts back the value in effect there before the
        // call, 300.
        dlv.setValueForRange(7L, 20, 35);
        assertEquals(7L, dlv.getValueAsLong(29));
        // The change at 30 stays inside the range, and 300 is put back at 35.
        assertEquals(300L, dlv.getValueAsLong(34));
        assertEquals(300L, dlv.getValueAsLong(35));

        // A single-time value adds two change points, 1 at 50 and the restored 300 at 51.
        dlv.setValueAtTime("1", 50);
        assertEquals(1L, dlv.getValueAsLong(50));
        assertEquals(300L, dlv.getValueAsLong(51));

        // Before the first change there is no value, and the restore point keeps it so.
        dlv.setValueAtTime(BigInteger.ONE, 0);
        assertEquals(1L, dlv.getValueAsLong(0));
        assertNull(dlv.getValue(1));

        // The eight points come from 0 and 1, the changes at 10 and 30, the range bounds 20 and
        // 35, and 50 and 51; the first value is the 1 at time 0 and the last the 300 at 51.
        assertEquals(8, dlv.numChanges());
        assertEquals(Arrays.asList(0L, 1L, 10L, 20L, 30L, 35L, 50L, 51L),
                new ArrayList<Long>(dlv.getChangePoints()));
        assertEquals(bits(0), dlv.getFirstValue());
        assertEquals(new BigInteger("300"), BitSetUtilities.UnsignedBitSetToBigInteger(dlv.getLastValue()));
    }

    @Test
    public void widthLimitsAreEnforced() {
        DigitalLogicValues bus = new DigitalLogicValues("bus", 8);
        bus.setValueChange(0xFFL, 0);
        // 0x100 is 256, 9 bits, so it is refused and the history keeps its single change of 255.
        assertThrows(DigitalLogicValues.WidthTooLargeException.class, () -> bus.setValueChange(0x100L, 5));
        assertEquals(1, bus.numChanges());
        assertEquals(255L, bus.getValueAsLong(5));
        assertEquals(8, bus.getMinimumAllowableWidth());

        // Reading at 9 bits exceeds the 8-bit limit, and 7 bits cannot hold 255, so each read
        // fails with a different exception.
        assertThrows(DigitalLogicValues.WidthTooLargeException.class, () -> bus.getValue(0, 9));
        assertThrows(BitSetUtilities.WidthTooSmallException.class, () -> bus.getValue(0, 7));
        assertThrows(DigitalLogicValues.WidthTooLargeException.class,
                () -> new DigitalLogicValues().getValueAsLong(0, 64));
        // With no value at time -1, the long reader throws while the BigInteger reader returns
        // null.
        assertThrows(NumberFormatException.class, () -> bus.getValueAsLong(-1));
        assertNull(bus.getValueAsBigInteger(-1));
    }

    @Test
    public void signedValuesKeepTheirSignWhenReadWider() {
        // Signedness comes from isSigned, so an anonymous subclass overriding it gives a signed
        // signal.
        DigitalLogicValues signed = new DigitalLogicValues("signed") {
            @Override
            public boolean isSigned() {
                return true;
            }
        };
        signed.setValueChange(-3L, 0);
        signed.setValueChange(0L, 10);
        // -3 is stored as 101 and reads as 11111101 at 8 bits.
        assertEquals(bits(0, 2, 3, 4, 5, 6, 7), signed.getValue(0, 8));
        assertEquals(-3L, signed.getValueAsLong(0, 8));
        assertEquals(0L, signed.getValueAsLong(10));
    }

    @Test
    public void describesASignal() {
        DigitalLogicValues bus = new DigitalLogicValues("bus", 8);
        bus.setValueChange(10L, 0);
        bus.setValueChange(255L, 5);
        // Each change prints as its time, decimal value and hex value, with a comma and two spaces
        // between changes.
        assertEquals("(unsigned, width = 8) time 0: [10, 0xA],  time 5: [255, 0xFF]", bus.toString());
        assertEquals("(unsigned, width = maximum)", new DigitalLogicValues().toString());

        // The new signal takes the name and width limit but none of the recorded changes.
        DigitalLogicValues another = bus.makeAnotherLikeThis();
        assertEquals("bus", another.getName());
        assertEquals(8, another.getMaximumAllowableWidth());
        assertEquals(0, another.numChanges());
    }
}
