package edu.bellenor.cis.kurmasz.dlv;

/**
 * Have a separate class for String maps to make programmers life easier.
 * <p/>
 * Ideally, we wouldn't need to do this.  The "put" signatures in DigitalLogicValuesMap
 * would be:
 * <p/>
 * public void put(T key, DigitalLogicValues value)
 * public void put(T key, T value)
 * <p/>
 * then, inside a DigitalLogicValuesStringMap, the actual signatures would be:
 * <p/>
 * public void put(String key, DigitalLogicValues value)
 * public void put(String key, String value)
 * <p/>
 * then the following older would put a String at key "asdfasdf"
 * map.put("asdfasdf", "foobar");
 * <p/>
 * ...and the following order code would work and put a copy of value dlv entry
 * map.put("bar", dlv);
 * <p/>
 * However, the Java compiler shreds it as follows:
 * public void put(String key, Object value)
 */

public class DigitalLogicValuesStringMap
        extends DigitalLogicValuesMap<String>
        implements Cloneable {

    public DigitalLogicValuesStringMap() {
    }

    /**
     * Shares the DigitalLogicValues instances of old, just as the parent copy constructor does.
     */
    public DigitalLogicValuesStringMap(DigitalLogicValuesStringMap old) {
        super(old);
    }

    @Override
    public Object clone() {
        // The result is a shallow copy whose runtime class is still DigitalLogicValuesStringMap.
        return super.clone();
    }
}
