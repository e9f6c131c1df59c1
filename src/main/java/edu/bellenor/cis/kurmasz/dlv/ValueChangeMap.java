package edu.bellenor.cis.kurmasz.dlv;

import java.util.TreeMap;

/**
 * A ValueChangeMap is a Map from the times at which a signal changed to the value
 * the signal took at that time.
 * <p/>
 * Keys are kept in time order, so a value holds from its key until the next key.
 * Every <tt>put</tt> is a change point, even when the value is null or equal to the
 * previous value.
 */
public class ValueChangeMap<K, V> extends TreeMap<K, V> {

    /**
     * The value in effect at time <tt>time</tt>.
     *
     * @param time The time of the value.
     * @return the value stored at the latest key at or before <tt>time</tt>, or null
     * if there is no such key.
     */
    public V getValue(K time) {
        // floorKey picks the greatest key not after time, so a time before the first key gives
        // null.
        K key = floorKey(time);
        // A key stored with a null value also returns null, so null alone does not show whether
        // any change came before.
        return key == null ? null : get(key);
    }

    /**
     * @return the value stored at the earliest key, or null if this map is empty.
     */
    public V getFirstValue() {
        // Null also comes back when the first key holds null.
        return isEmpty() ? null : get(firstKey());
    }

    /**
     * @return the value stored at the latest key, or null if this map is empty.
     */
    public V getLastValue() {
        return isEmpty() ? null : get(lastKey());
    }
}
