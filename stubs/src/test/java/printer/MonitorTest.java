package printer;

import static org.junit.Assert.assertEquals;

import java.net.URL;
import java.nio.file.Paths;

import org.junit.Test;

import stubs.LabServer;

/** Printer.Monitor's polling loop, in-process against the lab stand-in. */
public class MonitorTest {

    @Test
    public void anEmptyPollEndsARunOfConnectionErrors() throws Exception {
        LabServer lab = new LabServer(0, Paths.get("accounts.properties"), Paths.get("registry.json"));
        try {
            Printer.Monitor mn = new Printer.Monitor(new URL("http://localhost:" + lab.port() + "/oslims/PrinterWS?wsdl"),
                    "lab1", PrinterBase.Printer.getInstance("TSC_TTP-245", null), "someone", "secret");
            mn.error_count = 11; // eleven connection errors so far, the last retry allowed
            Printer.Monitor.stop = true; // one poll, then the loop ends
            mn.run();
            assertEquals(0, mn.error_count);
        } finally {
            Printer.Monitor.stop = false;
            lab.stop();
        }
    }
}
