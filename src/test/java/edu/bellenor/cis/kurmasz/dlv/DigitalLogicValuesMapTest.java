/*
 * Tests DigitalLogicValuesStringMap, which holds named DigitalLogicValues and forwards calls made
 * with a name to that signal. The tests check value conversions through a name, the refusal of
 * duplicate names, null signals and unknown names, that copies and clones hold the same signal
 * objects, the printed layout, and what DigitalLogicValuesMap.main writes to standard output.
 */
package edu.bellenor.cis.kurmasz.dlv;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import static org.junit.Assert.*;

public class DigitalLogicValuesMapTest {

    @Test
    public void setsAndReadsSignalsByName() {
        DigitalLogicValuesStringMap map = new DigitalLogicValuesStringMap();
        map.addNewItem("bus", new DigitalLogicValues("bus", 8));
        map.setValueChange("bus", "0x12", 3);
        // setValueAtTime holds 4 only at time 5, so by time 6 the earlier 0x12 is back and reads
        // as hex 12, while time 4 reads as decimal 18.
        map.setValueAtTime("bus", 4L, 5);
        assertEquals("18", map.getValueAsString("bus", 4));
        assertEquals(4L, map.getValueAsLong("bus", 5));
        assertEquals("12", map.getValueAsHexString("bus", 6));
        // 256 needs 9 bits, one more than the 8 allowed for this bus.
        assertThrows(DigitalLogicValues.WidthTooLargeException.class,
                () -> map.setValueChange("bus", 256L, 7));
    }

    @Test
    public void rejectsDuplicatesNullsAndUnknownNames() {
        DigitalLogicValuesStringMap map = new DigitalLogicValuesStringMap();
        map.addNewItem("a", new DigitalLogicValues());
        assertThrows(IllegalArgumentException.class, () -> map.addNewItem("a", new DigitalLogicValues()));
        assertThrows(IllegalArgumentException.class, () -> map.addNewItem("b", null));
        assertThrows(IllegalArgumentException.class, () -> map.put("b", null));
        Map<String, DigitalLogicValues> more = new TreeMap<String, DigitalLogicValues>();
        more.put("c", new DigitalLogicValues());
        more.put("d", null);
        // putAll throws on the null under "d".
        assertThrows(IllegalArgumentException.class, () -> map.putAll(more));
        // The failed putAll left no trace: "c" was not added even though it sorts before "d".
        assertEquals(Collections.singleton("a"), map.keySet());
        // An unknown name throws rather than returning null.
        assertThrows(NoSuchElementException.class, () -> map.getValue("z", 0));
    }

    @Test
    public void copiesShareTheirSignals() {
        DigitalLogicValuesStringMap map = new DigitalLogicValuesStringMap();
        map.addNewItem("a", new DigitalLogicValues());
        DigitalLogicValuesStringMap copy = new DigitalLogicValuesStringMap(map);
        Object clone = map.clone();
        assertTrue(clone instanceof DigitalLogicValuesStringMap);

        // Neither the copy constructor nor clone copies the signals, so a change made through the
        // copy is seen through the original and the clone.
        copy.setValueChange("a", 3L, 0);
        assertEquals(3L, map.getValueAsLong("a", 0));
        assertEquals(3L, ((DigitalLogicValuesStringMap) clone).getValueAsLong("a", 0));
    }

    @Test
    public void printsOneLinePerSignal() {
        DigitalLogicValuesStringMap map = new DigitalLogicValuesStringMap();
        map.addNewItem("b", new DigitalLogicValues());
        map.addNewItem("a", new DigitalLogicValues());
        map.setValueChange("a", 3L, 0);
        StringWriter out = new StringWriter();
        // Signals print in name order whatever order they were added in, each line starting with
        // the prefix; an unlimited width prints as maximum, and a signal with no changes prints
        // nothing after its description.
        map.print(new PrintWriter(out, true), "> ");
        assertEquals("> a: (unsigned, width = maximum) time 0: [3, 0x3]\n"
                + "> b: (unsigned, width = maximum)\n", out.toString());
    }

    @Test
    public void demoPrintsHiZ() {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Output is captured by swapping System.out, and the finally block puts it back so a
        // failing main cannot leave later tests writing into the buffer.
        System.setOut(new PrintStream(buffer, true));
        try {
            DigitalLogicValuesMap.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        assertEquals("Value is HiZ", buffer.toString().trim());
    }
}
