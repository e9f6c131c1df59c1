package edu.bellenor.cis.kurmasz.dlv;

import java.math.BigInteger;
import java.util.BitSet;
import java.util.Map;
import java.util.Set;

/**
 * This class represents digital logic values over time for a given signal.
 * <p/>
 * This class is an abstraction that is built on top of simple BitSets.
 */
public class DigitalLogicValues {
    /**
     * The underlying data.  Each key represents a point in time when the value of this signal
     * changed.
     */
    protected ValueChangeMap<Long, BitSet> vcm = new ValueChangeMap<Long, BitSet>();

    protected static final String DEFAULT_NAME = "";

    /**
     * Thrown when a width exceeds either the signal's limit or what a long can hold.
     */
    public static class WidthTooLargeException
            extends BitSetUtilities.InvalidWidthException {
        public WidthTooLargeException(int requestedWidth, int maximum) {
            super(String.format("Requested width (%d) is larger than " +
                    "maximum width (%d)", requestedWidth, maximum));
        }

        /**
         * Used by getValueAsLong when the requested width cannot fit in a long.
         */
        public WidthTooLargeException(int requestedWidth) {
            super(String.format("Cannot form a long from a BitSet " +
                            "that  is %d bits wide",
                    requestedWidth));
        }

    }

    /**
     * The name of this signal (e.g., clock, input1, etc).
     */
    protected String name = DEFAULT_NAME;

    /**
     * The default maximum width.  By default, the value of this signal can
     * be represented by any bitset without regard to the number of bits.
     */
    protected static int DEFAULT_MAXIMUM_WIDTH = Integer.MAX_VALUE;

    /**
     * The maximum allowable width for this signal.
     * The signal can be represented by an BitSet containing  this many bits at
     * the most.
     */
    protected int maximumWidth = DEFAULT_MAXIMUM_WIDTH;

    /**
     * The minimum allowable width for this signal.
     * The signal can be represented by an BitSet containing at least
     * this many bits.
     * Defaults to zero, which for all practical purposes, means "unspecified".
     */

    protected int minimumWidth = 0;

    /**
     * The maximum length of BitSet used to represent this signal
     *
     */
    protected int currentMaximum = 0;

    /**
     * Construct an empty signal with default value and maximum widths.
     */
    public DigitalLogicValues() {
    }

    /**
     * Construct an empty signal with the specified a maximum width.
     *
     * @param mw The maximum width for this signal
     */
    public DigitalLogicValues(int mw) {
        // mw is not checked. With 0, only zero or null values pass assertMaximumWidth; with a
        // negative width, no value does.
        maximumWidth = mw;
    }

    /**
     * Construct an empty signal with the specified name.
     *
     * @param nm The name of the signal.
     */
    public DigitalLogicValues(String nm) {
        name = nm;
    }


    /**
     * Construct an empty signal with the specified name and a maximum width.
     *
     * @param nm The name of this signal
     * @param mw The maximum width for this signal
     */
    public DigitalLogicValues(String nm, int mw) {
        name = nm;
        maximumWidth = mw;
    }

    /**
     * Set the name of this signal.
     *
     * @param newName The name of this signal.
     */
    public void setName(String newName) {
        name = newName;
    }

    /**
     * @return the name of this signal.
     */
    public String getName() {
        return name;
    }

    /**
     * @return the number of times this signal changed states.
     */
    public int numChanges() {
        // Counts every change point stored in vcm, including the restore points that
        // setValueForRange writes at end.
        return vcm.size();
    }

    /**
     * Set of the time points of state changes.
     */
    public Set<Long> getChangePoints() {
        return vcm.keySet();
    }

    /**
     * Derived classes  implement this method by interpreting the boolean return
     * value to mean the following:
     * <p/>
     * <tt>true</tt>:  This data is signed
     * <tt>false</tt>: This data is unsigned
     * <p/>
     * The purpose of this method is to allow the rest of this class to behave differently
     * depending on whether the underlying data is signed or unsigned.
     *
     * @return true if this data is signed and false otherwise.
     */
    public boolean isSigned() {
        // The base class is unsigned and subclasses override this. The result decides how long,
        // BigInteger and String inputs are encoded and how stored values are read back as numbers.
        return false;
    }

    /**
     * @return the number of (non-signed) bits required to represent <tt>bs</tt>.
     */
    protected int getWidth(BitSet bs) {
        // A null value has width 0, the same as zero.
        if (bs == null) return 0;
        // length() is the index of the highest set bit plus one, so leading zeros never count;
        // 0101 has width 3. A negative value built by create keeps its sign bit as the top set
        // bit.
        return bs.length();
    }

    /**
     * The maximum bit length of the BitSets represented by this signal....the bit-length of the longest
     * BitSet that has ever been stored in this signal...
     */
    protected void updateCurrentMaximum(BitSet bitSet) {
        // currentMaximum only grows; overwriting or replacing a wide value never shrinks it.
        if (getWidth(bitSet) > currentMaximum) currentMaximum = getWidth(bitSet);
    }

    /**
     * A convenience method to throw an assertion error if this
     * DigitalLogicValue is not unsigned.
     *
     * @throws RuntimeException if <tt>isSigned() == true</tt>.
     */
    public void assertUnsigned() {
        // This throws a plain RuntimeException rather than using assert, so it fires whether or
        // not -ea is set.
        if (isSigned()) throw new RuntimeException("Supposed to be unsigned!");
    }

    /**
     * Construct a new, empty instance of <tt>DigitalLogicValues</tt> that is
     * similar to this signal.  Specifically, the type of the new instance
     * will be same as the type of this instance.
     * Also the name and maximum allowed width of the
     * new signal will be initialized on the new instance.
     *
     * @return A new DigitalLogicValues instance similar to this instance.
     */
    public DigitalLogicValues makeAnotherLikeThis() {
        // The check runs only with assertions enabled and matches on the class name, so every
        // subclass has to override this method.
        assert (this.getClass().toString().
                endsWith("dlv.DigitalLogicValues")) :
                "Forgot to override DigitalLogicValues." +
                        "makeAnotherLikeThis " + getClass().toString();
        // Only name and maximumWidth carry over; minimumWidth and recorded values do not.
        DigitalLogicValues new_dlv = new DigitalLogicValues(getName(), maximumWidth);
        return new_dlv;
    }

    /**
     * A convenience method that throws an assertion error if this DigitalLogicValue
     * can only be represented in MORE than <tt>maximumWidth</tt> bits.
     * <p/>
     * This assertion only applies to the bits actually used to represent the data
     * (so trailing zeros are ignored).
     */
    protected void assertMaximumWidth(BitSet bitSet) {
        // The raw length is compared, so a positive signed value is checked without its leading 0
        // sign bit.
        if (getWidth(bitSet) > maximumWidth) {
            throw new WidthTooLargeException(getWidth(bitSet), maximumWidth);
        }
    }

    /**
     * A convenience method that throws an assertion error if a non-null value
     * is represented in FEWER than <tt>minimumWidth</tt> bits.
     * <p/>
     * This assertion only applies to the bits actually used to represent the data
     * (so leading zeros are ignored).
     */
    protected void assertMinimumWidth(BitSet bitSet) {
        // Null is exempt, and with the default minimumWidth of 0 this never throws.
        if ((bitSet != null) && (getWidth(bitSet) < minimumWidth)) {
            throw new BitSetUtilities.WidthTooSmallException(getWidth(bitSet),
                    minimumWidth, bitSet);
        }
    }

    /**
     * A convenience method that throws an assertion error if this DigitalLogicValue
     * can only be represented in MORE than <tt>maximumWidth</tt> bits or
     * in FEWER than <tt>minimumWidth</tt> bits.
     * <p/>
     * This assertion applies to the bits actually used to represent the data (so
     * leading zeros are ignored).
     */
    protected void assertWidth(BitSet value) {
        // Both checks run before anything is stored, so a rejected value leaves the signal
        // unchanged.
        assertMaximumWidth(value);
        assertMinimumWidth(value);
    }

    /**
     * The value of this signal at simulation time <tt>time</tt>.
     * <p/>
     * The returned value will be inside a BitSet that is "exactly"
     * <tt>width</tt> bits long.
     *
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the BitSet value of this signal at simulation time <tt>time</tt>,
     *         exactly a <tt>width</tt> bits long (the internal length
     *         of the value will remain unchanged.)
     */
    public BitSet getValue(long time, int width) {
        // Every non-null result is a new BitSet from fitWidth_helper, so callers may modify it
        // without altering the stored history.
        return fitWidth(vcm.getValue(time), width);
    }

    /**
     * The value of this signal at simulation time <tt>time</tt>.
     * <p/>
     * The returned value will be inside a BitSet that is "exactly"
     * the length of the maximum length ever required to represent this signal.
     *
     * @param time  The simulation time.
     * @return the BitSet value of this signal at simulation time <tt>time</tt>.
     */
    public BitSet getValue(long time) {
        // assertWidth runs before updateCurrentMaximum on every store, so currentMaximum never
        // exceeds maximumWidth and this read passes fitWidth's limit.
        return getValue(time, currentMaximum);
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a long.
     *
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the long value of this signal at simulation time <tt>time</tt>,
     *         interpreted using <tt>width</tt> bits.
     */
    public long getValueAsLong(long time, int width) {
        // Unsigned values reserve one bit so the result fits a positive long; 64 unsigned bits
        // could reach 2^64 - 1, which Long.parseLong cannot hold.
        int maxWidth = 64;
        if (!isSigned()) maxWidth--;

        if (width > maxWidth) throw new WidthTooLargeException(width);

        // The value goes through decimal text; a null value arrives as NULL_STRING and parsing
        // throws NumberFormatException.
        return Long.parseLong(getValueAsString(time, width));
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a long.
     *
     * @param time The simulation time.
     * @return the long value of this signal at simulation time <tt>time</tt>.
     * @throws NumberFormatException if the value is undefined.
     */
    public long getValueAsLong(long time) {
        BitSet value = getValue(time);
        // Checking here gives a clear message instead of letting NULL_STRING reach Long.parseLong.
        if (value == null) throw new NumberFormatException("Value at time " + time + " is null.");
        return getValueAsLong(time, getWidth(value));
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a BigInteger.
     *
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the BigInteger value of this signal at simulation time <tt>time</tt>.
     */
    public BigInteger getValueAsBigInteger(long time, int width) {
        String value = getValueAsString(time, width);
        if (value != null) {
            return new BigInteger(value);
        }
        return null;
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a BigInteger.
     *
     * @param time The simulation time.
     * @return the BigInteger value of this signal at simulation time <tt>time</tt>.
     */
    public BigInteger getValueAsBigInteger(long time) {
        BitSet value = getValue(time);
        // The null check must come first, since an undefined value would otherwise reach
        // BigInteger parsing as NULL_STRING.
        if (value == null) return null;
        return getValueAsBigInteger(time, getWidth(value));
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a decimal string.
     *
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the String containing the decimal representation of the value of this signal at simulation time <tt>time</tt>.
     */
    public String getValueAsString(long time, int width) {
        // The value is read at currentMaximum width, or at width if it is signed and width is wider,
        // so a negative value is sign-extended up to its sign, bit width - 1. The width argument
        // only affects the signed reading.
        BitSet value = isSigned() ? getValue(time, Math.max(width, currentMaximum)) : getValue(time);
        return BitSetUtilities.BitSetToString(value, 10, isSigned(), width);
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a decimal string.
     *
     * @param time The simulation time.
     * @return the String containing the decimal representation of the value of this signal at simulation time <tt>time</tt>.
     */
    public String getValueAsString(long time) {
        BitSet value = getValue(time);
        // For a null value the width is 0, but the conversion returns NULL_STRING before the width
        // is used.
        return getValueAsString(time, getWidth(value));
    }


    /**
     * The value of this signal at simulation time <tt>time</tt> as a string containing the hex representation of the value.
     *
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return a string contain the hex value of this signal at simulation time <tt>time</tt>.
     */
    public String getValueAsHexString(long time, int width) {
        BitSet value = getValue(time);
        // Hex output is always unsigned, so a signed value shows its raw bit pattern: 1101 reads
        // "D", not "-3".
        return BitSetUtilities.BitSetToString(value, 16, false, width);
    }

    /**
     * The value of this signal at simulation time <tt>time</tt> as a string containing the hex representation of the value.
     *
     * @param time The simulation time.
     * @return a string contain the hex value of this signal at simulation time <tt>time</tt>.
     */
    public String getValueAsHexString(long time) {
        BitSet value = getValue(time);
        return getValueAsHexString(time, getWidth(value));
    }


    /**
     * Returns the earliest value represented in this signal, as a bitset of length <tt>width</tt>.
     *
     * @param width The maximum width of the value.
     * @return the first value for this object, or null if it has no value.
     */
    public BitSet getFirstValue(int width) {
        return fitWidth(vcm.getFirstValue(), width);
    }


    /**
     * Returns the earliest value represented in this signal.
     *
     * @return the first value for this object, or null if it has no value.
     */
    public BitSet getFirstValue() {
        return getFirstValue(currentMaximum);
    }


    /**
     * Returns the last value represented in this signal.
     *
     * @return the last value for this signal.
     */
    public BitSet getLastValue() {
        return getLastValue(currentMaximum);
    }

    /**
     * Returns the last value represented in this signal.
     *
     * @param width The maximum width of the value.
     */
    public BitSet getLastValue(int width) {
        return fitWidth(vcm.getLastValue(), width);
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the minimum number of bits needed to represent any
     * value currently stored in this signal.
     */
    public int getMinimumAllowableWidth() {
        // This is a high-water mark over every value ever stored, not just those still present.
        return currentMaximum;
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @param time The time of the value.
     * @return the number of bits needed to represent the value of this signal
     * at time <tt>time</tt> .
     */
    public int getMinimumAllowableWidth(long time) {
        BitSet v = getValue(time);
        return getWidth(v);
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues containing
     * a value is helpful in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the number of bits needed to represent the first value
     * stored in this signal.
     */
    public int getFirstValueMinimumAllowableWidth() {
        BitSet v = getFirstValue();
        return getWidth(v);
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the number of bits needed to represent the last value
     * stored in this signal.
     */
    public int getLastValueMinimumAllowableWidth() {
        BitSet v = getLastValue();
        return getWidth(v);
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the maximum number of bits allowed for any value in this signal
     * (even if there is no value in this signal at this time).
     */
    public int getMaximumAllowableWidth() {
        return maximumWidth;
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @param time The time whose value contains the maximum number
     *             of bits.
     * @return the maximum number of bits allowed to be used in a value
     * during a particular point in time in this signal.
     */
    public int getMaximumAllowableWidth(long time) {
        // The time is ignored, so the limit is the same at every time.
        return maximumWidth;
    }

    /**
     * Set the value for this signal at a particular time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     * <p/>
     * <p/>***  Note: WORK IN PROGRESS
     * The <tt>inputWidth</tt> argument lets a call site express how many bits the user
     * expects the input value to consume.  However, at this time, apart from rejecting a
     * negative width, the method behaves like its two-argument counterpart.
     * <p/>
     * ***
     *
     * @param value      The value to save.  The value is interpreted based on the type
     *                   of this DigitalLogicValues and <tt>inputWidth</tt>.
     * @param time       The time at which the value changes.
     * @param inputWidth The number of bits the caller uses to represent input value .
     */
    public void setValueChange(BitSet value, long time, int inputWidth) {
        // Only the sign of inputWidth is checked. 0 is accepted, and any non-negative width
        // behaves like the two-argument form.
        if (inputWidth < 0)
            throw new IllegalArgumentException("InputWidth must be >= 0");
        setValueChange_impl(value, time);
    }


    /**
     * Set the value for this signal at a particular time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueChange(BitSet value, long time) {
        setValueChange_impl(value, time);
    }


    /**
     * A centralized implementation of "setValueChange" that should do
     * any work common to various public setValueChange variants.
     */
    protected void setValueChange_impl(BitSet value, long time) {
        // Validation comes first so a rejected value changes neither currentMaximum nor vcm. The
        // high-water mark is updated next, then the value is stored.
        assertWidth(value);
        updateCurrentMaximum(value);
        // The clone keeps later changes to the caller's BitSet out of the stored history; null is
        // kept as null.
        vcm.put(time, value == null ? null :
                (BitSet) value.clone());
    }


    /**
     * Set the value for this signal at a particular time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueChange(long value, long time) {
        // Unsigned signals reject negative longs with IllegalArgumentException, and zero becomes
        // an empty BitSet.
        setValueChange_impl(BitSetUtilities.create(value, isSigned()), time);
    }


    /**
     * Set the value for this signal at a particular time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueChange(BigInteger value, long time) {
        // A null BigInteger becomes a null stored value.
        setValueChange_impl(BitSetUtilities.create(value, isSigned()), time);
    }

    /**
     * Set the value for this signal at a particular time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueChange(String value, long time) {
        // Accepts decimal text or hex with a "0x"/"0X" prefix; text that cannot be parsed throws
        // NumberFormatException.
        setValueChange_impl(BitSetUtilities.create(value, isSigned()), time);
    }

    /**
     * Set the value for this signal for a range of time.
     * If the signal had a value prior to <tt>start</tt>, then that value
     * will extend from its previous set value until <tt>start</tt>.
     * The value at the time after <tt>end</tt> persists until a later
     * time, at which one of the setValue methods is used again.
     * <p/>
     * <i>Important note:</i> The value <tt>value</tt> will NOT extend until <tt>end</tt>
     * unless it was originally set with a different value. For example, if time 1 is set
     * to 1, and <tt>setValue(4, 3, 5)</tt> is called, then time 5 will not be 4 unless
     * time 5 was explicitly set before <tt>setValue(4, 3, 5)</tt> was called.
     *
     * @param value The value to save.
     * @param start The time at which the value changes.
     * @param end   The time at which the previous value resumes.
     */
    public void setValueForRange(BitSet value, long start, long end) {
        // The value at end is captured before start is written, because once start is written it
        // may be the value in effect at end. If start equals end, the restore write replaces the
        // new value and only currentMaximum changes.
        BitSet currentValue = vcm.getValue(end);
        setValueChange_impl(value, start);
        // This write skips assertWidth, updateCurrentMaximum and the clone. The value stored is
        // whatever vcm returned for end, null included.
        vcm.put(end, currentValue);
    }

    /**
     * Set the value for this signal for a range of time.
     * If the signal had a value prior to <tt>start</tt>, then that value
     * will extend from its previous set value until <tt>start</tt>.
     * The value at the time after <tt>end</tt> persists until a later
     * time, at which one of the setValue methods is used again.
     * <p/>
     * <i>Important note:</i> The value <tt>value</tt> will NOT extend until <tt>end</tt>
     * unless it was originally set with a different value. For example, if time 1 is set
     * to 1, and <tt>setValue(4, 3, 5)</tt> is called, then time 5 will not be 4 unless
     * time 5 was explicitly set before <tt>setValue(4, 3, 5)</tt> was called.
     * <p/>
     * *** Note: WORK IN PROGRESS
     * The <tt>inputWidth</tt> argument lets a call site express how many bits the user
     * expects the input value to consume.  However, at this time, the method
     * unconditionally falls back on calling its three-argument counterpart.
     * <p/>
     * ***
     *
     * @param value The value to save.
     * @param start The time at which the value changes.
     * @param end   The time at which the previous value resumes.
     */
    public void setValueForRange(BitSet value, long start, long end, int inputWidth) {
        // inputWidth is not used, and a negative inputWidth is not rejected here.
        setValueForRange(value, start, end);
    }

    /**
     * Set the value for this signal for a range of time.
     * If the signal had a value prior to <tt>start</tt>, then that value
     * will extend from its previous set value until <tt>start</tt>.
     * The value at the time after <tt>end</tt> persists until a later
     * time, at which one of the setValue methods is used again.
     * <p/>
     * <i>Important note:</i> The value <tt>value</tt> will NOT extend until <tt>end</tt>
     * unless it was originally set with a different value. For example, if time 1 is set
     * to 1, and <tt>setValue(4, 3, 5)</tt> is called, then time 5 will not be 4 unless
     * time 5 was explicitly set before <tt>setValue(4, 3, 5)</tt> was called.
     *
     * @param value The value to save.
     * @param start The time at which the value changes.
     * @param end   The time at which the previous value resumes.
     */
    public void setValueForRange(long value, long start, long end) {
        // The conversion happens before the range is touched, so a bad value throws before
        // anything is read or written.
        setValueForRange(BitSetUtilities.create(value, isSigned()), start, end);
    }

    /**
     * Set the value for this signal for a range of time.
     * If the signal had a value prior to <tt>start</tt>, then that value
     * will extend from its previous set value until <tt>start</tt>.
     * The value at the time after <tt>end</tt> persists until a later
     * time, at which one of the setValue methods is used again.
     * <p/>
     * <i>Important note:</i> The value <tt>value</tt> will NOT extend until <tt>end</tt>
     * unless it was originally set with a different value. For example, if time 1 is set
     * to 1, and <tt>setValue(4, 3, 5)</tt> is called, then time 5 will not be 4 unless
     * time 5 was explicitly set before <tt>setValue(4, 3, 5)</tt> was called.
     *
     * @param value The value to save.
     * @param start The time at which the value changes.
     * @param end   The time at which the previous value resumes.
     */
    public void setValueForRange(BigInteger value, long start, long end) {
        setValueForRange(BitSetUtilities.create(value, isSigned()), start, end);
    }

    /**
     * Set the value for this signal for a range of time.
     * If the signal had a value prior to <tt>start</tt>, then that value
     * will extend from its previous set value until <tt>start</tt>.
     * The value at the time after <tt>end</tt> persists until a later
     * time, at which one of the setValue methods is used again.
     * <p/>
     * <i>Important note:</i> The value <tt>value</tt> will NOT extend until <tt>end</tt>
     * unless it was originally set with a different value. For example, if time 1 is set
     * to 1, and <tt>setValue(4, 3, 5)</tt> is called, then time 5 will not be 4 unless
     * time 5 was explicitly set before <tt>setValue(4, 3, 5)</tt> was called.
     *
     * @param value The value to save.
     * @param start The time at which the value changes.
     * @param end   The time at which the previous value resumes.
     */
    public void setValueForRange(String value, long start, long end) {
        setValueForRange(BitSetUtilities.create(value, isSigned()), start, end);
    }


    /**
     * Set the value for this signal at an exact time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * <i>Important note:</i> The time immediately after <tt>time</tt> reverts to
     * whatever it was before <tt>time</tt> unless it has been explicitly set.  In
     * fact, the method is a convenience for calling
     * <p/>
     * <tt>setValueForRange(value, time, time+1)</tt>
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueAtTime(BitSet value, long time) {
        // time + 1 wraps to Long.MIN_VALUE when time is Long.MAX_VALUE.
        setValueForRange(value, time, time + 1);
    }

    /**
     * Set the value for this signal at an exact time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * <i>Important note:</i> The time immediately after <tt>time</tt> reverts to
     * whatever it was before <tt>time</tt> unless it has been explicitly set.  In
     * fact, the method is a convenience for calling
     * <p/>
     * <tt>setValueForRange(value, time, time+1, inputWidth)</tt>
     * <p/>
     * *** Note: WORK IN PROGRESS.
     * The <tt>inputWidth</tt> argument lets a call site express how many bits the user
     * expects the input value to consume.  However, at this time, it has no effect.
     * <p/>
     * ***
     *
     * @param value      The value to save.
     * @param time       The time at which the value changes.
     * @param inputWidth The maximum number of bits that the user expects to consume
     *                   in representing this value.  Zero means the user does not know.
     */
    public void setValueAtTime(BitSet value, long time, int inputWidth) {
        setValueForRange(value, time, time + 1, inputWidth);
    }


    /**
     * Set the value for this signal at an exact time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * <i>Important note:</i> The time immediately after <tt>time</tt> reverts to
     * whatever it was before <tt>time</tt> unless it has been explicitly set.  In
     * fact, the method is a convenience for calling
     * <p/>
     * <tt>setValueForRange(value, time, time+1)</tt>
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueAtTime(long value, long time) {
        setValueForRange(value, time, time + 1);
    }

    /**
     * Set the value for this signal at an exact time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * <i>Important note:</i> The time immediately after <tt>time</tt> reverts to
     * whatever it was before <tt>time</tt> unless it has been explicitly set.  In
     * fact, the method is a convenience for calling
     * <p/>
     * <tt>setValueForRange(value, time, time+1)</tt>
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueAtTime(BigInteger value, long time) {
        setValueForRange(value, time, time + 1);
    }

    /**
     * Set the value for this signal at an exact time.
     * If the signal had a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * <i>Important note:</i> The time immediately after <tt>time</tt> reverts to
     * whatever it was before <tt>time</tt> unless it has been explicitly set.  In
     * fact, the method is a convenience for calling
     * <p/>
     * <tt>setValueForRange(value, time, time+1)</tt>
     *
     * @param value The value to save.
     * @param time  The time at which the value changes.
     */
    public void setValueAtTime(String value, long time) {
        setValueForRange(value, time, time + 1);
    }


    /**
     * Constructs a BitSet that represents the same value as <tt>bitSet</tt>
     * but has <i>exactly</i> <tt>desired_width</tt> bits.  If <tt>desired_width</tt>
     * is smaller that getWidth(bitSet)
     * then the BitSet can't be represented in fewer bits; thus, an
     * IllegalArgumentException is thrown.
     * <p/>
     * If <tt>bitSet</tt> is null, the the return value is null.
     *
     * @param bitSet        The bitset to copy and altar.
     * @param desired_width The desired width of the resulting BitSet
     * @return A BitSet that represents the same value as <tt>bitSet</tt> but
     * has <i>exactly</i> <tt>desired_width</tt> bits.
     * @throws IllegalArgumentException If getWidth(bitSet) is greater
     *                                  than <tt>desired_width</tt>, or if
     *                                  <tt>desired_width</tt> exceeds the maximum width.
     */
    protected BitSet fitWidth(BitSet bitSet, int desired_width) {
        // Only the upper bound is checked here; a width smaller than the value is rejected in
        // fitWidth_helper.
        if (desired_width > maximumWidth)
            throw new WidthTooLargeException(desired_width, maximumWidth);
        return fitWidth_helper(bitSet, desired_width, getWidth(bitSet), isSigned());
    }

    /**
     * A helper method for fitWidth
     */
    protected static BitSet fitWidth_helper(BitSet bitSet, int desired_width,
                                            int input_width, boolean signed) {
        // The order matters: null first, then an all-zero value, then an exact match, then the
        // too-small check. A zero value therefore returns an empty set for any desired_width, even
        // 0 or negative.
        if (bitSet == null) return null;
        if (input_width == 0) return new BitSet();
        // A copy is returned rather than the stored object, so the result cannot alter history.
        if (input_width == desired_width) return (BitSet) bitSet.clone();
        // The exception reports bitSet.length(), which equals input_width when called from
        // fitWidth.
        if (desired_width < input_width) throw new BitSetUtilities.WidthTooSmallException(desired_width,
                bitSet.length(), bitSet);

        // The constructor argument is only an initial capacity; a BitSet has no fixed width of its
        // own.
        BitSet newBitSet = new BitSet(desired_width);
        boolean pad = false;
        if (signed) {
            if (bitSet.get(input_width - 1)) pad = true;
        }

        if (!pad) {
            // Unsigned values keep their bits as they are, and the extra high bits read as 0.
            newBitSet.or(bitSet);
        } else {
            // A negative value is sign-extended: bits input_width..desired_width-1 are set to 1.
            newBitSet.flip(input_width, desired_width);
            newBitSet.or(bitSet);
        }
        return newBitSet;
    }


    /**
     * @return a string representation of this DigitalLogicValues suitable
     * for debugging.
     */
    @Override
    public String toString() {
        StringBuffer answer = new StringBuffer();
        String width_str = "maximum";
        // Only a limit other than the default is printed as a number; the default prints
        // "maximum".
        if (getMaximumAllowableWidth() != DEFAULT_MAXIMUM_WIDTH)
            width_str = getMaximumAllowableWidth() + "";

        answer.append("(" + (isSigned() ? "" : "un") + "signed, width = " + width_str + ")");
        String comma = "";
        for (Map.Entry<Long, BitSet> me : vcm.entrySet()) {
            // Signed entries are read with the signal's maximum width, so bit maximumWidth - 1 is
            // taken as the sign.
            int width = getMaximumAllowableWidth();
            String decimal = BitSetUtilities.BitSetToString(me.getValue(), 10, isSigned(), width);
            String hex = BitSetUtilities.BitSetToString(me.getValue(), 16, isSigned(), width);
            answer.append(String.format(comma + " time %s: [%s, 0x%s]", me.getKey(), decimal, hex));
            // The separator is added in front of every entry from the second on.
            comma = ", ";
        }
        return answer.toString();
    }

}
