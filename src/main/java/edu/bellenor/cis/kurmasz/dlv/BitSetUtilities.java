package edu.bellenor.cis.kurmasz.dlv;

import java.math.BigInteger;
import java.util.BitSet;

/**
 * A collection of utility methods for BitSet.
 * This class serves as a substitution for the deficiencies in the Java BitSet class.
 *
 */
public class BitSetUtilities {

    /**
     * Empty private constructor.  This class cannot be instantiated.
     */
    private BitSetUtilities() {
    }

    // Convenience shortcut for signaling BitSet created with a width limit is too small.
    // Uses a simple message all the time...the costs should be minimal and only
    // happen when an exception is thrown anyway.

    /**
     * Thrown when
     * a) A requested fixed width is not positive, or
     * b) A BitSet cannot be represented using a the desired number of bits.
     */
    public static class InvalidWidthException extends IllegalArgumentException {
        /**
         * Base type for every width failure; because it extends IllegalArgumentException, callers
         * catching that type also catch these.
         */
        public InvalidWidthException(String msg) {
            super(msg);
        }
    }

    /**
     * Thrown when a value cannot be represented using a desired number of bits.
     */
    public static class WidthTooSmallException extends InvalidWidthException {
        /**
         * The message lists actual_width first and desired_width second, matching the order of the
         * %d placeholders.
         */
        public WidthTooSmallException(int desired_width, int actual_width, String value) {
            super(String.format("This BitSet requires at least %d bits, which " +
                    "is more than the %d limit requested. [%s]", actual_width, desired_width, value));
        }

        /**
         * The BitSet, BigInteger and long overloads differ only in how the offending value is
         * rendered inside brackets.
         */
        public WidthTooSmallException(int desired_width, int actual_width, BitSet bs) {
            this(desired_width, actual_width, "[" + bs.toString() + "]");
        }

        public WidthTooSmallException(int desired_width, int actual_width, BigInteger bi) {
            this(desired_width, actual_width, "[" + bi.toString() + "]");
        }

        public WidthTooSmallException(int desired_width, int actual_width, long l) {
            this(desired_width, actual_width, "[" + l + "]");
        }

    }

    /**
     * String to display when converting a null BitSet to a Strings.
     */
    protected static String NULL_STRING = "HiZ";


    /**
     * Compares two BitSets for equality in the first <tt>width</tt> bits.  This method is helpful
     * since some methods assume that BitSet is infinitely wide but others (such as <tt>length</tt>)
     * do not compute leading, unset bits.
     *
     * @param a     The first BitSet
     * @param b     The second BitSet
     * @param width The number of bits to compare
     * @return true if <tt>a</tt> and <tt>b</tt> are (somehow) equal, false otherwise
     * @throws IllegalArgumentException If <tt>width</tt> is less than zero.
     */
    public static boolean equals(BitSet a, BitSet b, int width) {
        // The null checks run before the width check, so two nulls compare equal and one null
        // compares unequal even for a negative width. A width of 0 returns true for any two
        // non-null sets.
        if ((a == null) && (b == null)) return true;
        if ((a == null) || (b == null)) return false;
        if (width < 0) throw new IllegalArgumentException("Width must be positive");
        for (int x = 0; x < width; x++) {
            // BitSet.get returns false past the last set bit, so sets of different internal length
            // still compare correctly over bits 0..width-1.
            if (a.get(x) != b.get(x)) return false;
        }
        return true;
    }

    /**
     * A symbolic constant indicating that a BitSet should be allowed to take on the smallest number of
     * bits.
     */
    public static final int SMALL_AS_POSSIBLE = -1;

    /**
     * Create a BitSet that represents the BigInteger <tt>b</tt> in <i>exactly</i> <tt>desired_width</tt> bits.
     * If <tt>b</tt> is small than desired_width, the constructed BitSet is padded on the left so that it has
     * the correct length.
     * If <tt>b</tt> is larger than <tt>desiredWidth</tt.> Then the method throws an IllegalArgumentException.
     * Callers can provide a special value as arguments to turn on special or safety features.  The valid
     * values are enumerated in this class.
     *
     * @param b             The BigInteger to translate into a BitSet.
     * @param signed        True to treat the BigInteger as signed and false to treat it as unsigned.
     * @param desired_width The number of bits to use in the returned BitSet.
     * @return a BitSet that exactly represents <tt>b</tt>.
     * @throws IllegalArgumentException if <tt>b</tt> cannot be represented in <tt>desiredWidth</tt> bits or
     *                                  if <tt>signed</tt> is false and <tt>b</tt> is negative .
     */
    public static BitSet create(BigInteger b, boolean signed, int desired_width) {
        // A null value passes through as null; the string conversions render such a value as
        // NULL_STRING.
        if (b == null) return null;
        // Zero returns an empty BitSet before any width check, so it is accepted for every
        // desired_width, including 0, and is never padded.
        if (b.equals(BigInteger.ZERO)) return new BitSet();
        // The sign check runs before the width is resolved, so a negative unsigned value fails
        // with IllegalArgumentException rather than a width error.
        if ((b.compareTo(BigInteger.ZERO) < 0) && (!signed))
            throw new IllegalArgumentException("value must be greater than zero (" + b + ")");
        // bitLength leaves out the sign bit, so a signed value needs one more bit. For example, 5
        // has bitLength 3 and becomes 4 bits, 0101. -3 has bitLength 2 and becomes 3 bits, 101.
        int length = b.bitLength();
        if (signed) length++;

        // SMALL_AS_POSSIBLE resolves to exactly the needed length, so the check below cannot fail
        // for it.
        if (desired_width == SMALL_AS_POSSIBLE) desired_width = length;

        // Any other desired_width below the needed length throws, including 0 and negatives other
        // than -1.
        if (length > desired_width) throw new WidthTooSmallException(desired_width, length, b);

        BitSet bs = new BitSet(length);
        // testBit on a negative BigInteger reads its two's-complement form, so the top bit copied
        // is the sign bit. For a positive signed value that top bit is 0 and is not stored, so
        // BitSet.length() is one less than length. The following loop fills bits
        // length..desired_width-1 with ones for negatives (-3 at width 6 is 111101) and leaves
        // them 0 otherwise.
        for (int x = 0; x < length; x++) {
            bs.set(x, b.testBit(x));
        }
        // Set any "extra" bits
        for (int x = length; x < desired_width; x++)
            bs.set(x, b.compareTo(BigInteger.ZERO) < 0);

        return bs;
    }

    /**
     * @see BitSetUtilities#create(BigInteger,boolean,int)
     */
    public static BitSet create(BigInteger b, boolean signed) {
        return create(b, signed, SMALL_AS_POSSIBLE);
    }

    /**
     * @see BitSetUtilities#create(BigInteger,boolean,int)
     */
    public static BitSet createUnsigned(BigInteger b) {
        // This check repeats the one in create. Unlike create, a null b throws
        // NullPointerException here instead of returning null.
        if (b.compareTo(BigInteger.ZERO) < 0)
            throw new IllegalArgumentException("value must be greater than zero (" + b + ")");
        return create(b, false);
    }

    /**
     * @see BitSetUtilities#create(BigInteger,boolean,int)
     */
    public static BitSet createSigned(BigInteger b, int desired_width) {
        return create(b, true, desired_width);
    }

    /**
     * @see BitSetUtilities#create(BigInteger,boolean,int)
     */
    public static BitSet createSigned(BigInteger b) {
        return createSigned(b, SMALL_AS_POSSIBLE);
    }

    /**
     * Create a BitSet that represents the long <tt>l</tt> in <i>exactly</i> <tt>desired_width</tt> bits.
     * If <tt>l</tt> is small than desired_width, the constructed BitSet is padded on the left so that it has
     * the correct length.
     * If <tt>l</tt> is larger than <tt>desiredWidth</tt.> Then the method throws an IllegalArgumentException.
     * Callers can provide a special value as arguments to turn on special or safety features.  The valid
     * values are enumerated in this class.
     *
     * @param l             The long to translate into a BitSet.
     * @param signed        True to treat the long as signed and false to treat it as unsigned.
     * @param desired_width The number of bits to use in the returned BitSet.
     * @return a BitSet that exactly represents <tt>l</tt>.
     * @throws IllegalArgumentException if <tt>l</tt> cannot be represented in <tt>desiredWidth</tt> bits or
     *                                  if <tt>signed</tt> is false and <tt>l</tt> is negative .
     */
    public static BitSet create(long l, boolean signed, int desired_width) {
        // Going through decimal text gives the exact BigInteger for every long, Long.MIN_VALUE
        // included.
        return create(new BigInteger(l + ""), signed, desired_width);
    }

    /**
     * @see BitSetUtilities#create(long,boolean,int)
     */
    public static BitSet create(long l, boolean signed) {
        return create(l, signed, SMALL_AS_POSSIBLE);
    }

    /**
     * @see BitSetUtilities#create(long,boolean,int)
     */
    public static BitSet createUnsigned(long l) {
        // Negative longs are rejected before any conversion.
        if (l < 0)
            throw new IllegalArgumentException("value must be greater than zero (" + l + ")");
        return createUnsigned(new BigInteger(l + ""));
    }

    /**
     * @see BitSetUtilities#create(long,boolean,int)
     */
    public static BitSet createSigned(long l, int desired_width) {
        return createSigned(new BigInteger(l + ""), desired_width);
    }

    /**
     * @see BitSetUtilities#create(long,boolean,int)
     */
    public static BitSet createSigned(long l) {
        return createSigned(l, SMALL_AS_POSSIBLE);
    }

    /**
     * Create a BitSet that represents the string <tt>s</tt> in <i>exactly</i> <tt>desired_width</tt> bits.
     * If <tt>s</tt> is small than desired_width, the constructed BitSet is padded on the left so that it has
     * the correct length.
     * If <tt>s is larger than <tt>desiredWidth</tt.> Then the method throws an IllegalArgumentException.
     * Callers can provide a special value as arguments to turn on special or safety features.  The valid
     * values are enumerated in this class.
     * <p/>
     * Strings with the prefix "0x" are treated as hex strings and must contain only valid hex digits
     * (0-9, A-F or a-f).
     *
     * @param s             The string to translate into a BitSet.
     * @param signed        True to treat the value as signed and false to treat it as unsigned.
     * @param desired_width The number of bits to use in the returned BitSet.
     * @return a BitSet that exactly represents <tt>s</tt>.
     * @throws IllegalArgumentException if <tt>s</tt> cannot be represented in <tt>desiredWidth</tt> bits or
     *                                  if <tt>signed</tt> is false and <tt>s</tt> is negative .
     */
    public static BitSet create(String s, boolean signed, int desired_width) {
        // Only a leading "0x" or "0X" selects hex, so a sign must follow the prefix, as in
        // "0x-1F". "-0x1F" goes to the decimal parser and throws NumberFormatException. A null s
        // throws NullPointerException.
        if (s.startsWith("0x") || s.startsWith("0X")) {
            // The text after the prefix must be nonempty hex digits; "0x" alone throws
            // NumberFormatException.
            return create(new BigInteger(s.substring(2), 16), signed, desired_width);
        } else {
            return create(new BigInteger(s, 10), signed, desired_width);
        }
    }

    /**
     * @see BitSetUtilities#create(String,boolean,int)
     */
    public static BitSet create(String s, boolean signed) {
        return create(s, signed, SMALL_AS_POSSIBLE);
    }

    /**
     * @see BitSetUtilities#create(String,boolean,int)
     */
    public static BitSet createUnsigned(String s) {
        return create(s, false);
    }

    /**
     * @see BitSetUtilities#create(String,boolean,int)
     */
    public static BitSet createSigned(String s, int desired_width) {
        return create(s, true, desired_width);
    }

    /**
     * @see BitSetUtilities#create(String,boolean,int)
     */
    public static BitSet createSigned(String s) {
        return createSigned(s, SMALL_AS_POSSIBLE);
    }


    /**
     * Returns a string representation of the BitSet interpreted as an unsigned integer in base <tt>radix</tt>.
     * <p/>
     * If the radix is less than <code>Character.MIN_RADIX</code>
     * or greater than <code>Character.MAX_RADIX</code>, then the radix
     * <code>10</code> is used.
     *
     * @param bs    An unsigned value to convert to a string.
     * @param radix the radix to use in the string representation.
     * @return a string representation of the argument in the specified radix.
     */
    public static String UnsignedBitSetToString(BitSet bs, int radix) {
        // A null set renders as NULL_STRING rather than a number, so any caller that parses this
        // output must handle null first.
        if (bs == null) return NULL_STRING;

        BigInteger bi = BigInteger.ZERO;
        // Only set bits are visited, so an empty BitSet yields "0" and the cost grows with the
        // number of set bits rather than with size().
        int index = bs.nextSetBit(0);
        while (index >= 0) {
            bi = bi.setBit(index);
            index = bs.nextSetBit(index + 1);
        }
        // Uppercasing only changes digit letters, giving hex such as "FF". BigInteger.toString
        // itself falls back to radix 10 when radix is out of range.
        return bi.toString(radix).toUpperCase();


    }

    /**
     * Returns a string representation of the BitSet interpreted as an signed integer in base <tt>radix</tt>.
     * <p/>
     * If the radix is less than <code>Character.MIN_RADIX</code>
     * or greater than <code>Character.MAX_RADIX</code>, then the radix
     * <code>10</code> is used.
     *
     * @param bs    An signed value to convert to a string.
     * @param radix the radix to use in the string representation.
     * @param bits  the number of bits in the value, the highest of which is the sign bit.
     * @return a string representation of the argument in the specified radix.
     */
    public static String SignedBitSetToString(BitSet bs, int radix, int bits) {
        // Bit bits - 1 is the sign bit. With 0 bits only the empty set (zero) can be read; for any
        // other set, bs.get(bits - 1) throws IndexOutOfBoundsException.
        if (bs == null) return NULL_STRING;
        // Every bit at or above position bits must repeat the sign bit.
        if (bs.length() > bits) {
            for (int current = bs.length() - 1; current >= bits; current--) {
                if (bs.get(current) != bs.get(bits - 1)) {
                    throw new WidthTooSmallException(bits, bs.length(), bs);
                }
            }
        }
        // With the sign bit clear, the value is the unsigned reading of all set bits.
        if (bits == 0 || bs.get(bits - 1) == false) {
            return UnsignedBitSetToString(bs, radix);
        } else {
            // A copy is negated so the caller's set stays unchanged.
            BitSet temp = (BitSet) bs.clone();
            // complement the number
            temp.flip(0, bits);
            // Bits at and above position bits are cleared so nothing outside the width leaks into
            // the magnitude.
            temp.set(bits, bs.size(), false);
            // add 1
            boolean carry = true;
            // The carry ripples only through the width. With bits 4, 1101 inverts to 0010 and
            // adding 1 gives 0011, so the result is "-3". 1000 inverts to 0111 and adding 1 gives
            // 1000, so the result is "-8".
            for (int x = 0; x < bits; x++) {
                boolean currentBit = temp.get(x);
                temp.set(x, currentBit ^ carry);
                carry = currentBit & carry;
            }
            return "-" + UnsignedBitSetToString(temp, radix);
        }
    }


    /**
     * Returns a string representation of a BitSet as an signed or unsigned integer in base <tt>radix</tt>.
     * Calls <tt>SignedBitSetToString</tt> or <tt>UnsignedBitSetToString</tt> based on the
     * value of the third argument.
     * <p/>
     * If the radix is less than <code>Character.MIN_RADIX</code>
     * or greater than <code>Character.MAX_RADIX</code>, then the radix
     * <code>10</code> is used.
     *
     * @param bs    A value to convert to a string.
     * @param radix the radix to use in the string representation.
     * @return a string representation of the argument in the specified radix.
     * @see BitSetUtilities#SignedBitSetToString
     * @see BitSetUtilities#UnsignedBitSetToString
     */
    public static String BitSetToString(BitSet bs, int radix, boolean signed, int width) {
        // On the unsigned path, width is ignored.
        if (signed) {
            return SignedBitSetToString(bs, radix, width);
        } else {
            return UnsignedBitSetToString(bs, radix);
        }
    }

    // TODO: Add support for specifying radix

    /**
     * Converts a BitSet into a BigInteger.
     *
     * @param bs     The BitSet to convert.
     * @param signed true if the BitSet represents a signed value or false if it represents an unsigned value.
     * @param width  The number of bits to use in a signed value (if this number is less
     *               than the number of bits in the BitSet an exception is thrown if any removed bit
     *               differs from the sign bit, at position <tt>width - 1</tt>.)
     * @return a BigInteger that represents bs.
     * @throws IllegalArgumentException If <tt>bs</tt> cannot be represented in <tt>width</tt> bits.
     */
    public static BigInteger BitSetToBigInteger(BitSet bs, boolean signed, int width) {
        // The value goes through decimal text. A null bs becomes NULL_STRING, which BigInteger
        // rejects with NumberFormatException.
        return new BigInteger(BitSetToString(bs, 10, signed, width));
    }

    // TODO: Add support for specifying radix.
    public static BigInteger SignedBitSetToBigInteger(BitSet bs, int width) {
        return new BigInteger(SignedBitSetToString(bs, 10, width));
    }

    public static BigInteger UnsignedBitSetToBigInteger(BitSet bs) {
        return new BigInteger(UnsignedBitSetToString(bs, 10));
    }

    public static long BitSetToLong(BitSet bs, boolean signed, int width) {
        // longValue keeps only the low 64 bits, so a wider value wraps silently instead of
        // throwing.
        return BitSetToBigInteger(bs, signed, width).longValue();
    }

    public static long SignedBitSetToLong(BitSet bs, int width) {
        return SignedBitSetToBigInteger(bs, width).longValue();
    }

    /**
     * Wider values are cut to their low 64 bits in the same way as in BitSetToLong.
     */
    public static long UnsignedBitSetToLong(BitSet bs) {
        return UnsignedBitSetToBigInteger(bs).longValue();
    }


}
