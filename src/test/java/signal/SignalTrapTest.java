/*
 * Captures System.out while SignalTrap handles an INT signal, then checks the one printed line
 * names that signal.
 */
package signal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import sun.misc.Signal;

public class SignalTrapTest {

    @Test
    public void handlePrintsTheSignalName() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            SignalTrap.INSTANCE.handle(new Signal("INT"));
        } finally {
            // Restored in finally so a failing handle does not leave output redirected.
            System.setOut(out);
        }
        assertEquals("Signal : INT", printed.toString().trim());
    }
}
