package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/** Jobs printed through the printer's own classes on the TSCLIB, USB and DYMO stand-ins. */
public class DevicesTest {

    static final Path RECORD = Paths.get(System.getenv("PRINTER_STUB_OUT"));
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Before
    public void clearRecord() throws IOException {
        Files.deleteIfExists(RECORD);
    }

    static String record() throws IOException {
        return Files.exists(RECORD) ? Files.readString(RECORD) : "";
    }

    @Test
    public void tsclibPrintsTheBuiltInLayouts() throws IOException {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("TSC_TTP-245", null);
        assertTrue(p.print("thick:000456:Alice:hello"));
        assertTrue(p.print("small:0001:Bob"));
        assertEquals("openport TSC_TTP-245\nDIRECTION 1,0\nSIZE 1\nCLS\n"
                + "QRCODE 99,8,Q,5,A,0,M2,\"456:Alice\"\nTEXT 12,144,\"1\",0,1,1,\"Alice\"\n"
                + "TEXT 290,8,\"2\",90,1,1,\"hello\"\nPRINT 1,1\ncloseport\n"
                + "openport TSC_TTP-245\nDIRECTION 1,0\nSIZE 1\nCLS\n"
                + "QRCODE 8,8,Q,3,A,0,M2,\"1:Bob\"\nTEXT 12,106,\"1\",0,1,1,\"Bob\"\n"
                + "BARCODE 48,120,\"UPCA\",30,1,0,2,2,\"0001\"\n"
                + "TEXT 290,8,\"2\",90,1,1,\"" + TODAY + "\"\nPRINT 1,1\ncloseport\n", record());
    }

    /** The QR line of a thick label for a name of the given length, and the name line. */
    static List<String> thick(PrinterBase.Printer p, int nameLength) throws IOException {
        Files.deleteIfExists(RECORD);
        p.print("thick:1:" + "N".repeat(nameLength) + ":m");
        return Arrays.asList(record().split("\n")).subList(4, 6);
    }

    @Test
    public void qrVersionGrowsWithTheTextAndLongNamesAreCut() throws IOException {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("TSC", null);
        // The QR text is "1:" and the name: up to 20 characters version 1, up to 38 version 2.
        assertTrue(thick(p, 18).get(0).startsWith("QRCODE 99,8,Q,5,"));
        assertTrue(thick(p, 19).get(0).startsWith("QRCODE 102,8,Q,4,"));
        assertTrue(thick(p, 36).get(0).startsWith("QRCODE 102,8,Q,4,"));
        assertTrue(thick(p, 37).get(0).startsWith("QRCODE 94,8,Q,4,"));
        assertEquals("TEXT 12,144,\"1\",0,1,1,\"" + "N".repeat(25) + "\"", thick(p, 25).get(1));
        assertEquals("TEXT 12,144,\"1\",0,1,1,\"" + "N".repeat(24) + "~\"", thick(p, 26).get(1));
    }

    @Test
    public void tscRefusesMultiLineAssetAndShortJobs() throws IOException {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("TSC", null);
        assertFalse(p.print("small:1:Bob\nNAME:Bob"));
        assertFalse(p.print("asset:1:Bob"));
        assertFalse(p.print("small:1"));
        assertEquals("openport TSC\ncloseport\n".repeat(3), record());
    }

    @Test
    public void calibrationIsTheOnlyControlJob() throws IOException {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("TSC", null);
        assertTrue(p.print("control:calibrate"));
        assertFalse(p.print("control:reset"));
        assertEquals("openport TSC\nSIZE 1\nSIZE 1,0.62\nGAP 0.12\nAUTODETECT\n\u001b!F\ncloseport\n", record());
    }

    @Test
    public void usbEndsEachCommandWithCrlfAndReleasesTheInterface() throws IOException {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("USB", null);
        assertTrue(p.print("thick:1:Al:m"));
        p.finalise();
        assertEquals("claim\nDIRECTION 1,0\r\nSIZE 1\r\nCLS\r\nQRCODE 99,8,Q,5,A,0,M2,\"1:Al\"\r\n"
                + "TEXT 12,144,\"1\",0,1,1,\"Al\"\r\nTEXT 290,8,\"2\",90,1,1,\"m\"\r\nPRINT 1,1\r\nrelease\n", record());
    }

    @Test
    public void dymoRunsThePrintToolWithTheJobsFields() throws Exception {
        PrinterBase.Printer p = PrinterBase.Printer.getInstance("DYMO", "/labels/sample.label");
        assertTrue(p.print("label\nBARCODE:000123456789012\nNAME:Bob Smith\nno field"));
        for (int i = 0; i < 100 && !record().endsWith("\n\n"); i++) {
            Thread.sleep(100);
        }
        List<String> args = Arrays.asList(record().split("\n"));
        assertEquals(List.of("/printer", "DYMO", "/labels/sample.label"), args.subList(0, 3));
        assertEquals(Set.of("/objdata", "\"DATE=" + TODAY + "\"", "\"BARCODE=00012345678\"", "\"NAME=Bob%20Smith\""),
                Set.copyOf(args.subList(3, 9)));
        assertEquals(List.of("/objdata", "\"QRCODE=123456789012:%20Bob%20Smith\""), args.subList(9, args.size()));
    }
}
