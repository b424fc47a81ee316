/*
 * Runs printer.Printer with no arguments as its own JVM process on the test class path, so its
 * combined output and exit code can be checked.
 */
package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class PrinterUsageTest {

    @Test
    public void withoutArgumentsPrintsTheUsageAndExitsZero() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("surefire.test.class.path"), "printer.Printer")
                .redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        // The output is the assertion message, so a failure shows what the program printed.
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("Usage:\njava -jar printer.jar server_URL print_queue [DYMO_template]\n"));
    }
}
