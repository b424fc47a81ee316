package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The printer program in a child JVM, started as its users start it, against the stand-ins. */
public class PrinterProgramTest {

    LabServer lab;
    Path dir, record, output;
    String url;
    final List<Process> started = new ArrayList<>();

    @Before
    public void startLabServer() throws IOException {
        dir = Files.createTempDirectory("printer");
        record = dir.resolve("record");
        output = dir.resolve("output");
        Files.writeString(dir.resolve("accounts"), "someone=secret\n");
        Files.writeString(dir.resolve("registry.json"), "{}");
        lab = new LabServer(0, dir.resolve("accounts"), dir.resolve("registry.json"));
        url = "http://localhost:" + lab.port() + "/oslims/";
    }

    @After
    public void stopLabServer() {
        started.forEach(Process::destroyForcibly);
        lab.stop();
    }

    Process printer(String... args) throws IOException {
        String java = System.getProperty("java.home") + "/bin/java";
        String cp = "target/classes" + File.pathSeparator + "../001_org/target/printer.jar";
        List<String> cmd = new ArrayList<>(List.of(java, "-Djna.library.path=" + new File("target").getAbsolutePath()));
        if (Files.exists(dir.resolve("hosts"))) {
            cmd.add("-Djdk.net.hosts.file=" + dir.resolve("hosts"));
        }
        Collections.addAll(cmd, "-cp", cp, "printer.Printer");
        Collections.addAll(cmd, args);
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(output.toFile());
        pb.environment().put("PRINTER_STUB_OUT", record.toString());
        Process p = pb.start();
        started.add(p);
        return p;
    }

    int exitOf(Process p) throws Exception {
        assertTrue("the printer did not end", p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue();
    }

    static String read(Path p) {
        try {
            return Files.exists(p) ? Files.readString(p) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    void post(String path, String body) throws Exception {
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + path))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    int count(String text, String part) {
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void refusedLoginPrintsTheReplyAndExitsOne() throws Exception {
        assertEquals(1, exitOf(printer(url, "lab1", "someone", "wrong", "USB")));
        assertTrue(read(output).contains("Wrong user name or password"));
        assertTrue(lab.queue.sessions.isEmpty());
    }

    @Test
    public void monitoringPrintsEachJobOnceAndEndsWhenTheSessionIsDropped() throws Exception {
        post("queue/lab1", "small:000123:Bob");
        Process p = printer(url, "lab1", "someone", "secret", "USB");
        await(() -> count(read(record), "PRINT 1,1") == 1);
        post("queue/lab1", "thick:42:Alice:hello");
        await(() -> count(read(record), "PRINT 1,1") == 2);
        Thread.sleep(6000); // one more poll: nothing is printed twice
        post("drop/lab1", "");
        assertEquals(0, exitOf(p));
        String rec = read(record);
        assertEquals(rec, 2, count(rec, "PRINT 1,1"));
        assertTrue(rec, rec.contains("\"123:Bob\"") && rec.contains("\"42:Alice\"") && rec.endsWith("release\n"));
        assertTrue(lab.queue.rooms.get("lab1").isEmpty());
        assertTrue(read(output).contains("Remote host has got disconnected, exiting"));
    }

    @Test
    public void terminationLogsOut() throws Exception {
        Process p = printer(url, "lab1", "someone", "secret", "USB");
        await(() -> !lab.queue.sessions.isEmpty());
        Thread.sleep(1000);
        p.destroy();
        exitOf(p);
        await(() -> lab.queue.sessions.isEmpty());
        assertTrue(read(output).contains("Logging out..."));
    }

    @Test
    public void autoConfigurationRegistersThenConfiguresAndMonitors() throws Exception {
        // The MAC address is that of the interface bound to the host name, so map it to a LAN address.
        InetAddress lan = null;
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                if (!a.isLoopbackAddress() && a.getAddress().length == 4 && ni.getHardwareAddress() != null) {
                    lan = a;
                }
            }
        }
        assumeTrue("no network interface with a MAC address", lan != null);
        Files.writeString(dir.resolve("hosts"), lan.getHostAddress() + " " + InetAddress.getLocalHost().getHostName()
                + "\n127.0.0.1 localhost\n");
        String registry = "auto=http://localhost:" + lab.port() + "/PrinterRegistry/RegistryWS";

        assertEquals(0, exitOf(printer(registry)));
        assertTrue(read(output).contains("The printer has been added to the registry"));
        String json = read(dir.resolve("registry.json"));
        Files.writeString(dir.resolve("registry.json"), json.replace("null", "{\"url\": \"" + url
                + "\", \"accountName\": \"someone\", \"queueName\": \"lab2\", \"password\": \"secret\", \"printerName\": \"USB\"}"));

        post("queue/lab2", "small:7:Zed");
        Process p = printer(registry);
        await(() -> read(record).contains("\"7:Zed\""));
        assertEquals("lab2", lab.queue.sessions.values().iterator().next());
        p.destroy();
        exitOf(p);
    }

    @Test
    public void dymoPrinterWithoutATemplateIsRefused() throws Exception {
        assertEquals(1, exitOf(printer(url, "lab1", "someone", "secret", "DYMO")));
        assertTrue(read(output), read(output).contains("Please provide the label template for the DYMO printer"));
    }

    @Test
    public void tscPrinterPrintsWithTheCodeTemplates() throws Exception {
        Files.writeString(dir.resolve("small"), "QRCODE %QR_MSG%\nTEXT %NAME%\n");
        Files.writeString(dir.resolve("normal"), "BARCODE %UPCA%\r\nTEXT %MSG%\n");
        post("queue/lab1", "small:007:Bob");
        post("queue/lab1", "thick:008:Al:msg");
        Process p = printer(url, "lab1", "-", "someone", "secret", "TSC", dir.resolve("small").toString(),
                dir.resolve("normal").toString());
        await(() -> count(read(record), "closeport") == 2);
        post("drop/lab1", "");
        assertEquals(0, exitOf(p));
        assertEquals("openport TSC\nQRCODE 7:Bob\nTEXT Bob\ncloseport\nopenport TSC\nBARCODE 008\nTEXT msg\ncloseport\n",
                read(record));
    }
}
