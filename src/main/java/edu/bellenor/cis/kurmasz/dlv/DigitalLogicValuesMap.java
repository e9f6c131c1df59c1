package edu.bellenor.cis.kurmasz.dlv;

import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.BitSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

/**
 * A DigitalLogicValuesMap is essentially a Map from names to DigitalLogicValues,
 * but with additional key-name-based convenience methods.
 * <p/>
 * DigitalLogicValuesMap do not accept null DigitalLogicValues as values.
 */
public class DigitalLogicValuesMap<T>
        extends TreeMap<T, DigitalLogicValues>
        implements Cloneable {

    /**
     * Keys use TreeMap's natural ordering, so T must be Comparable; a key that is not throws
     * ClassCastException on insertion.
     */
    public DigitalLogicValuesMap() {
    }

    /**
     * The copy shares the DigitalLogicValues instances of old, so value changes made through
     * either map show in both.
     */
    public DigitalLogicValuesMap(DigitalLogicValuesMap<T> old) {
        this();
        for (Map.Entry<T, DigitalLogicValues> entry : old.entrySet()) {
            // Entries go through the overridden put, so the null check applies to them as well.
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * @see TreeMap#clone
     */
    @Override
    public Object clone() {
        // TreeMap.clone is shallow and keeps the runtime class, so a subclass's clone is still
        // that subclass and shares every DigitalLogicValues.
        return super.clone();
    }

    /**
     * Adds a new item with name <tt>name</tt> to the map.
     * If there was a previous item with this name, then an exception
     * is thrown.  To change the value of a pre-existing item in this
     * map, use <tt>put(name, dlv)</tt>.
     *
     * @param name The fully qualified name of the signal
     * @param dlv  The DigitalLogicValues object
     * @throws IllegalArgumentException if the map already contains a key of name <tt>name</tt>
     *                                  or if <tt>dlv</tt> is null.
     */
    public void addNewItem(T name, DigitalLogicValues dlv) {
        // Duplicates are checked before null, so a duplicate name with a null dlv reports the
        // duplicate. A null name throws NullPointerException under natural ordering.
        if (containsKey(name))
            throw new IllegalArgumentException("Item " + name + " already present");
        if (dlv == null)
            throw new IllegalArgumentException("dlv may not be null");
        // This goes through the overridden put, which checks for null again.
        put(name, dlv);
    }

    /**
     * Replaces the DigitalLogicValues associated with previously mapped <tt>key</tt>
     * with the new DigitalLogicValues <tt>dlv</tt>.
     *
     * @param key The key whose current value is to be replaced.
     * @param dlv the new DigitalLogicValues associated with <tt>key</tt>.
     * @return the previous value associated with <tt>key</tt>.
     */
    @Override
    public DigitalLogicValues put(T key, DigitalLogicValues dlv) {
        // Rejecting null keeps the rule that a null from get means the key is absent, which
        // getOrThrow relies on.
        if (dlv == null) throw new IllegalArgumentException("Inserting null as a value " +
                " is not allowed");
        return super.put(key, dlv);
    }

    /**
     * Puts all the key/DigitalLogicValues pairs from <tt>map</tt> into this map,
     * overwriting any pre-existing values that may be set for specific keys.
     *
     * @param map The values to add to this map.
     * @throws IllegalArgumentException if <tt>map</tt> contains null values.
     */
    @Override
    public void putAll(Map<? extends T, ? extends DigitalLogicValues> map) {
        // The check runs up front because TreeMap.putAll may bulk-load a sorted map without
        // calling put, which would skip the null check. If any value is null, nothing is added.
        if (map.containsValue(null)) throw new IllegalArgumentException("Inserting null as a value " +
                " is not allowed");
        super.putAll(map);
    }

    protected DigitalLogicValues getOrThrow(T item) {
        // Null values are never stored, so a null result means the key is missing.
        DigitalLogicValues dlv = get(item);
        if (dlv == null) throw new NoSuchElementException(item.toString());
        return dlv;
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> at time <tt>time</tt>.
     * If <tt>item</tt> has a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time when this value applies
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueChange(T item, BitSet value, long time) {

        // After the key lookup, exceptions from DigitalLogicValues, such as width errors, pass
        // through unchanged.
        getOrThrow(item).setValueChange(value, time);
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> at time <tt>time</tt>.
     * If <tt>item</tt> has a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time when this value applies
     * @param width The number of bits the caller uses to represent value
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueChange(T item, BitSet value, long time, int width) {
        // A negative width throws IllegalArgumentException; any other width has no effect.
        getOrThrow(item).setValueChange(value, time, width);
    }

    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> at time <tt>time</tt>.
     * If <tt>item</tt> has a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time when this value applies
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueChange(T item, long value, long time) {
        // How value is encoded depends on whether the stored signal is signed; unsigned signals
        // reject negatives.
        getOrThrow(item).setValueChange(value, time);
    }

    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> at time <tt>time</tt>.
     * If <tt>item</tt> has a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time when this value applies
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueChange(T item, String value, long time) {
        // Accepts decimal text or hex with a "0x"/"0X" prefix.
        getOrThrow(item).setValueChange(value, time);
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> at time <tt>time</tt>.
     * If <tt>item</tt> has a value prior to <tt>time</tt>, then that value
     * will extend from its previous set value until <tt>time</tt>.
     * The value at <tt>time</tt> persists until a future time, at
     * which one of the setValue methods is used again.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time when this value applies
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueChange(T item, BigInteger value, long time) {
        getOrThrow(item).setValueChange(value, time);
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> beginning at time <tt>start</tt>
     * and finishing at time <tt>end</tt>.
     * If <tt>item</tt> had a value prior to <tt>start</tt>, then that value will extend from its
     * previous set value until <tt>start</tt>.  Similarly, the value at time <tt>end</tt>,
     * persists until the first value change after <tt>end</tt>.  If there are additional
     * value changes already signaled in the map between <tt>start</tt> and <tt>end</tt>, these
     * are <i>not</i> affected; the only changes permanently added to <tt>item</tt>'s signal
     * are that that <tt>value</tt> is the value at <tt>start</tt> and the value
     * at <tt>end</tt> is not changed.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param start the time when this change takes place.
     * @param end   the time when this value ends.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueForRange(T item, BitSet value, long start, long end) {
        // The value in effect at end before the call is restored at end. Changes already recorded
        // between start and end remain.
        getOrThrow(item).setValueForRange(value, start, end);
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> beginning at time <tt>start</tt>
     * and finishing at time <tt>end</tt>.
     * If <tt>item</tt> had a value prior to <tt>start</tt>, then that value will extend from its
     * previous set value until <tt>start</tt>.  Similarly, the value at time <tt>end</tt>,
     * persists until the first value change after <tt>end</tt>.  If there are additional
     * value changes already signaled in the map between <tt>start</tt> and <tt>end</tt>, these
     * are <i>not</i> affected; the only changes permanently added to <tt>item</tt>'s signal
     * are that that <tt>value</tt> is the value at <tt>start</tt> and the value
     * at <tt>end</tt> is not changed.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param start the time when this change takes place.
     * @param end   the time when this value ends.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueForRange(T item, long value, long start, long end) {
        getOrThrow(item).setValueForRange(value, start, end);
    }


    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> beginning at time <tt>start</tt>
     * and finishing at time <tt>end</tt>.
     * If <tt>item</tt> had a value prior to <tt>start</tt>, then that value will extend from its
     * previous set value until <tt>start</tt>.  Similarly, the value at time <tt>end</tt>,
     * persists until the first value change after <tt>end</tt>.  If there are additional
     * value changes already signaled in the map between <tt>start</tt> and <tt>end</tt>, these
     * are <i>not</i> affected; the only changes permanently added to <tt>item</tt>'s signal
     * are that that <tt>value</tt> is the value at <tt>start</tt> and the value
     * at <tt>end</tt> is not changed.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param start the time when this change takes place.
     * @param end   the time when this value ends.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueForRange(T item, BigInteger value, long start, long end) {
        getOrThrow(item).setValueForRange(value, start, end);
    }

    /**
     * Signals that <tt>item</tt> changes to <tt>value</tt> beginning at time <tt>start</tt>
     * and finishing at time <tt>end</tt>.
     * If <tt>item</tt> had a value prior to <tt>start</tt>, then that value will extend from its
     * previous set value until <tt>start</tt>.  Similarly, the value at time <tt>end</tt>,
     * persists until the first value change after <tt>end</tt>.  If there are additional
     * value changes already signaled in the map between <tt>start</tt> and <tt>end</tt>, these
     * are <i>not</i> affected; the only changes permanently added to <tt>item</tt>'s signal
     * are that that <tt>value</tt> is the value at <tt>start</tt> and the value
     * at <tt>end</tt> is not changed.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param start the time when this change takes place.
     * @param end   the time when this value ends.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueForRange(T item, String value, long start, long end) {
        getOrThrow(item).setValueForRange(value, start, end);
    }


    /**
     * Signals that <tt>item</tt> has the value <tt>value</tt> precisely at
     * time <tt>time</tt> inside <tt>item</tt>'s signal; any previous value that might have
     * been present in <tt>item</tt>'s signal just before time <tt>time</tt> persists
     * until immediately before <tt>time</tt>and any previous value that may have
     * been present in <tt>item</tt>'s signal just after <tt>time</tt> persists
     * after <tt>time+1</tt>.
     * <p/>
     * This method is a convenience for <tt>setValueForRange(item, value, time, time+1)</tt>.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time at which <tt>item</tt> has the value <tt>value</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueAtTime(T item, long value, long time) {
        // time + 1 wraps to Long.MIN_VALUE when time is Long.MAX_VALUE.
        setValueForRange(item, value, time, time + 1);
    }


    /**
     * Signals that <tt>item</tt> has the value <tt>value</tt> precisely at
     * time <tt>time</tt> inside <tt>item</tt>'s signal; any previous value that might have
     * been present in <tt>item</tt>'s signal just before time <tt>time</tt> persists
     * until immediately before <tt>time</tt>and any previous value that may have
     * been present in <tt>item</tt>'s signal just after <tt>time</tt> persists
     * after <tt>time+1</tt>.
     * <p/>
     * This method is a convenience for <tt>setValueForRange(item, value, time, time+1)</tt>.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time at which <tt>item</tt> has the value <tt>value</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueAtTime(T item, BigInteger value, long time) {
        setValueForRange(item, value, time, time + 1);
    }

    /**
     * Signals that <tt>item</tt> has the value <tt>value</tt> precisely at
     * time <tt>time</tt> inside <tt>item</tt>'s signal; any previous value that might have
     * been present in <tt>item</tt>'s signal just before time <tt>time</tt> persists
     * until immediately before <tt>time</tt>and any previous value that may have
     * been present in <tt>item</tt>'s signal just after <tt>time</tt> persists
     * after <tt>time+1</tt>.
     * <p/>
     * This method is a convenience for <tt>setValueForRange(item, value, time, time+1)</tt>.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time at which <tt>item</tt> has the value <tt>value</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueAtTime(T item, BitSet value, long time) {
        setValueForRange(item, value, time, time + 1);
    }


    /**
     * Signals that <tt>item</tt> has the value <tt>value</tt> precisely at
     * time <tt>time</tt> inside <tt>item</tt>'s signal; any previous value that might have
     * been present in <tt>item</tt>'s signal just before time <tt>time</tt> persists
     * until immediately before <tt>time</tt>and any previous value that may have
     * been present in <tt>item</tt>'s signal just after <tt>time</tt> persists
     * after <tt>time+1</tt>.
     * <p/>
     * This method is a convenience for <tt>setValueForRange(item, value, time, time+1)</tt>.
     *
     * @param item  The item whose value is changing
     * @param value The item's new value
     * @param time  The time at which <tt>item</tt> has the value <tt>value</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public void setValueAtTime(T item, String value, long time) {
        setValueForRange(item, value, time, time + 1);
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @param item The item whose value is being interrogated.
     * @param time The time of the value.
     * @return the number of bits needed to represent the value of this
     * item at time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getMinimumAllowableWidth(T item, long time) {
        // Returns 0 when the value at time is null or zero.
        return getOrThrow(item).getMinimumAllowableWidth(time);
    }


    /**
     * Knowing the maximum capacity of a DigitalLogicValues containing
     * a value is helpful in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the number of bits needed to represent the first value
     * stored in this signal.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getFirstValueMinimumAllowableWidth(T item) {
        return getOrThrow(item).getFirstValueMinimumAllowableWidth();
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the number of bits needed to represent the last value
     * stored in this signal.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getLastValueMinimumAllowableWidth(T item) {
        return getOrThrow(item).getLastValueMinimumAllowableWidth();
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the minimum number of bits needed to represent any
     * value currently stored in this signal.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getMinimumAllowableWidth(T item) {
        // This is a high-water mark over every value ever stored for item.
        return getOrThrow(item).getMinimumAllowableWidth();
    }

    /**
     * Knowing the maximum capacity of a DigitalLogicValues is helpful
     * in computing values using a fixed number of bits.
     * If the caller chooses to use a number of bits
     * smaller than this limit, overflow or wraparound may occur.
     *
     * @return the maximum number of bits allowed for any value in this signal
     * (even if there is no value in this signal at this time).
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getMaximumAllowableWidth(T item) {
        return getOrThrow(item).getMaximumAllowableWidth();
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
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public int getMaximumAllowableWidth(T item, long time) {
        // Same result as getMaximumAllowableWidth(item), since the time is ignored.
        return getOrThrow(item).getMaximumAllowableWidth(time);
    }

    /**
     * Returns the last value represented in this signal.
     *
     * @param width The maximum width of the value.
     * @param item  The item whose value is being interrogated.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BitSet getLastValue(T item, int width) {
        // A width above the item's maximum throws WidthTooLargeException. For a nonzero value, a
        // width below the value's width throws WidthTooSmallException.
        return getOrThrow(item).getLastValue(width);
    }


    /**
     * Returns the last value represented in this signal.
     *
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BitSet getLastValue(T item) {
        return getOrThrow(item).getLastValue();
    }

    /**
     * Returns the earliest value represented in this signal, as a bitset of length <tt>width</tt>.
     *
     * @param item  The item whose value is being interrogated.
     * @param width The maximum width of the value.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BitSet getFirstValue(T item, int width) {
        return getOrThrow(item).getFirstValue(width);
    }

    /**
     * Returns the earliest value represented in this signal.
     *
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */

    public BitSet getFirstValue(T item) {
        return getOrThrow(item).getFirstValue();
    }


    /**
     * The value of this item at simulation time <tt>time</tt> as a BitSet.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the BitSet value of the item at simulation time <tt>time</tt>,
     * exactly a <tt>width</tt> bits long (the internal length
     * of the value will remain unchanged.)
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BitSet getValue(T item, long time, int width) {
        // The same width rules as getLastValue(item, width) apply.
        return getOrThrow(item).getValue(time, width);
    }

    /**
     * The value of this item at simulation time <tt>time</tt> as a BitSet.
     *
     * @param item The item whose value is being interrogated.
     * @param time The simulation time.
     * @return the BitSet value of the item at simulation time <tt>time</tt>,
     * exactly the maximum number of bits required to represent this object
     * ever length (the internal length
     * of the value will remain unchanged.)
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BitSet getValue(T item, long time) {
        return getOrThrow(item).getValue(time);
    }

    /**
     * The value of this item at simulation time <tt>time</tt> as a long.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the long value of this signal at simulation time <tt>time</tt>,
     * interpreted using <tt>width</tt> bits.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public long getValueAsLong(T item, long time, int width) {
        // Widths above 64 for signed items, or above 63 for unsigned ones, throw
        // WidthTooLargeException before the value is read.
        return getOrThrow(item).getValueAsLong(time, width);
    }

    /*
     * The value of this item at simulation time <tt>time</tt> as a long.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @return the long value of this signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public long getValueAsLong(T item, long time) {
        // A null value throws NumberFormatException.
        return getOrThrow(item).getValueAsLong(time);
    }

    /**
     * The value of this item at simulation time <tt>time</tt> as a BigInteger.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the BigInteger value of this item at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BigInteger getValueAsBigInteger(T item, long time, int width) {
        return getOrThrow(item).getValueAsBigInteger(time, width);
    }

    /*
     * The value of this item at simulation time <tt>time</tt> as a BigInteger.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @return the BigInteger value of this signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public BigInteger getValueAsBigInteger(T item, long time) {
        // Returns null for a null value instead of throwing.
        return getOrThrow(item).getValueAsBigInteger(time);
    }

    /**
     * The value of the specified item at simulation time <tt>time</tt> as a decimal string.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return the String containing the decimal representation of the value of the signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public String getValueAsString(T item, long time, int width) {
        return getOrThrow(item).getValueAsString(time, width);
    }

    /*
     * The value of the specified item at simulation time <tt>time</tt> as a decimal string.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @return the String containing the decimal representation of the value of the signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public String getValueAsString(T item, long time) {
        // A null value comes back as NULL_STRING.
        return getOrThrow(item).getValueAsString(time);
    }

    /**
     * The value of this item at simulation time <tt>time</tt> as a string containing the hex representation of the value.
     *
     * @param item  The item whose value is being interrogated.
     * @param time  The simulation time.
     * @param width The maximum number of bits to use in the returned value.
     * @return a string contain the hex value of this signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public String getValueAsHexString(T item, long time, int width) {
        // The result is always unsigned hex, even for signed items.
        return getOrThrow(item).getValueAsHexString(time, width);
    }

    /**
     * The value of this item at simulation time <tt>time</tt> as a string containing the hex representation of the value.
     *
     * @param item The item whose value is being interrogated.
     * @param time The simulation time.
     * @return a string contain the hex value of this signal at simulation time <tt>time</tt>.
     * @throws NoSuchElementException if <tt>item</tt> is not a key in this map.
     */
    public String getValueAsHexString(T item, long time) {
        return getOrThrow(item).getValueAsHexString(time);
    }


    /**
     * A convenience method to throw an assertion error if this
     * DigitalLogicValue is not unsigned.
     *
     * @param item The item whose value is being interrogated.
     * @throws RuntimeException if <tt>isSigned() == true</tt>.
     */
    public void assertUnsigned(T item) {
        // Throws RuntimeException for a signed item whether or not -ea is set.
        getOrThrow(item).assertUnsigned();
    }


    /**
     * prefix becomes part of the format string, so a '%' in it is read as a format specifier. Each
     * line shows the value's toString and ends with "\n" rather than the platform separator.
     */
    public void print(PrintWriter out, String prefix) {
        for (Map.Entry<T, DigitalLogicValues> me : entrySet()) {
            out.printf(prefix + "%s: %s\n", me.getKey(), me.getValue());
        }
    }

    /**
     * A small demo that reads, as hex at time 0, one Integer-keyed signal with no recorded
     * changes.
     */
    public static void main(String args[]) {
        DigitalLogicValuesMap<Integer> bob = new DigitalLogicValuesMap<Integer>();
        bob.addNewItem(19, new DigitalLogicValues());
        System.out.println("Value is " + bob.getValueAsHexString(19, 0L));
    }
}
