import edu.bellenor.cis.kurmasz.dlv.DigitalLogicValues;
import edu.bellenor.cis.kurmasz.dlv.DigitalLogicValuesStringMap;

import java.io.PrintWriter;
import java.math.BigInteger;

/**
 * Records two signals of a small circuit, an 8-bit data bus and a clock, and reads them back.
 * Run after the build with: java -cp target/classes examples/SignalExample.java
 */
public class SignalExample {
    /**
     * Prints the bus and clock history, then samples both signals at four times between and on
     * their changes.
     */
    public static void main(String args[]) {
        DigitalLogicValuesStringMap signals = new DigitalLogicValuesStringMap();
        signals.addNewItem("bus", new DigitalLogicValues("bus", 8));
        // No width is given, so the clock's width is unlimited.
        signals.addNewItem("clock", new DigitalLogicValues("clock"));

        signals.setValueChange("bus", 5L, 0);
        signals.setValueChange("bus", "0x3F", 10);
        signals.setValueChange("bus", new BigInteger("200"), 20);
        // The bus holds 0xFF from 12 up to 15, then goes back to 0x3F.
        signals.setValueForRange("bus", "0xFF", 12, 15);
        // The clock toggles every 5 units: 0 at 0, 1 at 5, 0 at 10, 1 at 15, 0 at 20.
        for (long time = 0; time < 25; time += 5) {
            signals.setValueChange("clock", (time / 5) % 2, time);
        }

        signals.print(new PrintWriter(System.out, true), "  ");
        // At 12 the range gives 255 (0xFF); at 16 the restored 0x3F gives 63; at 22 the bus reads
        // 200 (0xC8).
        for (long time : new long[]{3, 12, 16, 22}) {
            System.out.printf("time %d: bus = %s (0x%s), clock = %d%n", time,
                    signals.getValueAsString("bus", time), signals.getValueAsHexString("bus", time),
                    signals.getValueAsLong("clock", time));
        }
    }
}
