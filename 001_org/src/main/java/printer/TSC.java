/*
 * Drives TSC label printers by sending text commands one line at a time through a TSCPipe, which
 * is either the native TSC library loaded through JNA or a raw USB pipe found with javax.usb. Both
 * device classes route jobs to printTSC, which parses a colon-separated job, builds the QR text
 * and name, and either expands a loaded template into commands or emits a built-in small or thick
 * layout; calibrateTSC sends a fixed media setup sequence. The library printer opens and closes
 * its port around every job, while the USB printer claims its interface once and releases it in
 * finalise.
 */
package printer;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.usb.UsbConst;
import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbEndpoint;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;
import javax.usb.UsbInterfacePolicy;
import javax.usb.UsbPipe;

import org.velbelor.template;

/**
 * TSC printers specifics
 */
public class TSC {

    public interface TSCPipe {

        public int sendcommand(String cmd);
    }

    /**
     * JNA maps these methods onto the functions of the same names in the native library named by
     * libName.
     */
    public interface TscLibDll extends TSCPipe, Library {

        public int about();

        public int openport(String portName);

        public int sendcommand(String cmd);

        public int closeport();
    }

    static class UsbCom implements TSCPipe {

        UsbPipe in, out;
        boolean debug = false;

        protected void log(String l) {
            if (!debug) {
                return;
            }
            System.out.println(l);
        }

        public UsbCom(UsbPipe in, UsbPipe out) {
            this.in = in;
            this.out = out;
        }

        /**
         * The out pipe is opened on demand and closed after every command, so each call is a
         * separate synchronous write of the command plus CRLF; it returns the byte count, or -1
         * after a USB error.
         */
        @Override
        public int sendcommand(String cmd) {
            try {

                if (!out.isOpen()) {
                    out.open();
                }
                log("Submiting: " + cmd);
                int rv = out.syncSubmit((cmd + "\r\n").getBytes());
                out.close();
                log("Sent: " + rv + " bytes");
                return rv;
            } catch (UsbException exc) {
                exc.printStackTrace(System.err);
                if (out.isOpen()) {
                    try {
                        out.close();
                    } catch (Exception e) {
                    }
                }
                return -1;
            }
        }
    }

    /**
     * Depth-first search: hubs are searched recursively and never matched themselves; the first
     * non-hub device whose vendor ID equals vendorId cast to a short is returned, otherwise null.
     */
    protected static UsbDevice find(UsbHub hub, int vendorId) {
        for (UsbDevice device : (List<UsbDevice>) hub.getAttachedUsbDevices()) {
            UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
            if (device.isUsbHub()) {
                UsbDevice found = find((UsbHub) device, vendorId);
                if (found != null) {
                    return found;
                }
                continue;
            }
            if (desc.idVendor() == (short) vendorId) {
                return device;
            }
        }
        return null;
    }

    protected static class TSCDLLPrinter implements PrinterBase.IPrinter {

        TscLibDll instance;
        String portName;
        String small_template, normal_template;

        TSCDLLPrinter(String portName) {
            // The library is loaded once per instance, using libName as set by TSC's static
            // initialiser.
            this.instance = Native.loadLibrary(libName, TscLibDll.class);
            this.portName = portName;
        }

        @Override
        public boolean print(String cmd) {
            // The port is opened and closed around each job, so finalise has nothing to release.
            instance.openport(portName);
            boolean res;
            // A job starting with small: uses the small template when one is loaded; every other
            // job uses the normal template, which may be null and then selects the built-in
            // layout.
            if ( cmd.startsWith("small:") && small_template != null ) {
                res = printTSC(instance, cmd, small_template);
            } else {
                res = printTSC(instance, cmd, normal_template);
            }
            instance.closeport();
            return res;
        }

        @Override
        public void calibrate() {
            instance.openport(portName);
            calibrateTSC(instance);
            instance.closeport();
        }

        @Override
        public void finalise() {
        }

        @Override
        public void setTemplates(String small_template, String normal_template) {
            this.small_template = small_template;
            this.normal_template = normal_template;
        }
    }

    protected static class TSCUSBPrinter implements PrinterBase.IPrinter {

        UsbCom instance;
        UsbInterface uI;
        UsbEndpoint epIn, epOut;
        String small_template, normal_template;

        TSCUSBPrinter() {
            try {
                UsbHub hub = UsbHostManager.getUsbServices().getRootUsbHub();
                int vendor_id = (0x1203 & 0x0000FFFF);
                UsbDevice tsc = find(hub, vendor_id);
                if (tsc == null) {
                    System.out.println("Failed to find a TSC device");
                    System.exit(1);
                }
                // Only the first interface of the active configuration is used, and it is claimed
                // with a forced takeover.
                uI = (UsbInterface) tsc.getActiveUsbConfiguration().getUsbInterfaces().get(0);
                uI.claim(new UsbInterfacePolicy() {
                    @Override
                    public boolean forceClaim(UsbInterface ui) {
                        return true;
                    }
                });
                // Each IN endpoint sets epIn and any other sets epOut, so the last endpoint of
                // each direction wins.
                for (int i = 0; i < uI.getUsbEndpoints().size(); i++) {
                    UsbEndpoint ep = (UsbEndpoint) uI.getUsbEndpoints().get(i);
                    if (ep.getDirection() == UsbConst.ENDPOINT_DIRECTION_IN) {
                        epIn = ep;
                    } else {
                        epOut = ep;
                    }
                }
                instance = new UsbCom(epIn.getUsbPipe(), epOut.getUsbPipe());

            } catch (Exception e) {
                e.printStackTrace(System.err);
                // Any USB failure during setup exits with status 2; a missing device has already
                // exited with status 1.
                System.exit(2);
            }
        }

        @Override
        public boolean print(String cmd) {
            if ( cmd.startsWith("small:") && small_template != null ) {
                return printTSC(instance, cmd, small_template);
            }
            return printTSC(instance, cmd, normal_template);
        }

        @Override
        public void calibrate() {
            calibrateTSC(instance);
        }

        @Override
        public void finalise() {
            if (uI != null && uI.isClaimed()) {
                try {
                    uI.release();
                } catch (Exception e1) {
                }
            }
        }

        @Override
        public void setTemplates(String small_template, String normal_template) {
            this.small_template = small_template;
            this.normal_template = normal_template;
        }
    }
    
    static String libName = "TSCLIB32"; 
    
    static {
        // The 64-bit library name is chosen only when the JVM reports a 64-bit data model; any
        // other or missing value keeps the 32-bit name.
        if ( System.getProperty("sun.arch.data.model", "").equals("64") ) {
            libName = "TSCLIB64";
        }
    }
    /**
     * Printer-specific calibration
     */
    private static void calibrateTSC(TSCPipe pipe) {

        // Call SIZE 1 to the printer
        pipe.sendcommand("SIZE 1");

        // Call SIZE 1,0.62 to the printer
        pipe.sendcommand("SIZE 1,0.62");

        // Call GAP 0.12 to the printer
        pipe.sendcommand("GAP 0.12");

        // Detect the media
        pipe.sendcommand("AUTODETECT");

        // Waits one second after AUTODETECT before the final three-byte command; an interrupt only
        // shortens the wait.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }

        // Send the ESC ! F sequence
        pipe.sendcommand(new String(new byte[]{0x1b, 0x21, 0x46}));

    }

    /**
     * A job is type:code:name with an optional fourth message field; jobs containing a newline,
     * with fewer than three fields, or whose type starts with asset return false without printing.
     * A colon inside the name splits it further.
     */
    private static boolean printTSC(TSCPipe pipe, String pj, String codeTemplate) {

        System.out.println(pj);

        if (pj.contains("\n")) {
            return false;
        }

        String[] toks = pj.split(":");
        // Trigger the printer and print barcodes
        if (toks.length < 3 || toks[0].startsWith("asset")) {
            return false;
        }

        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The message defaults to today's date as dd/MM/yyyy; fields after the fourth are ignored.
        String msg = toks.length > 3 ? toks[3] : date;

        int idx = -1;
        do {
            ++idx;
        } while (idx < toks[1].length() && toks[1].charAt(idx) == '0');
        // Leading zeros are stripped for the QR text only, e.g. small:000123:Sample gives
        // 123:Sample (10 characters), while %UPCA% and the UPC-A barcode keep 000123.
        String qr_msg = toks[1].substring(idx) + ":" + toks[2];
        int qr_ms_len = qr_msg.length();

        String name = toks[2];
        // Names over 25 characters are cut to their first 24 plus a tilde, 25 in all.
        if ( name.length() > 25 ) { name = name.substring(0, 24) + '~';}

        // level is used as the QR symbol's modules per side: 21 for up to 20 characters, 25 for up
        // to 38, 29 beyond.
        int level = 21;
        if (qr_ms_len > 20) {
            level = 25;
            if ( qr_ms_len > 38 ) {
                level = 29;
            }
        }

        if ( codeTemplate != null ) {
            HashMap<String, String> params = new HashMap<>();
            params.put("%QR_MSG%", qr_msg);
            params.put("%NAME%", name);
            params.put("%UPCA%", toks[1]);
            params.put("%MSG%", msg);
            // With a template, each line of the substituted text, split on LF or CRLF, is sent as
            // one command, and the result is true whatever the pipe returns.
            String[] lines = template.substitute(codeTemplate, params).split("\\r?\\n");
            for ( String line: lines ) {
                pipe.sendcommand(line);
            }
            return true;
        }


        pipe.sendcommand("DIRECTION 1,0");
        pipe.sendcommand("SIZE 1");
        pipe.sendcommand("CLS");

        if (toks[0].equals("small")) {
            // small label
            int placeholder_size = 80;
            // Integer division gives a module size of 3 for levels 21 and 25 and 2 for level 29.
            int module_size = placeholder_size / level;
            pipe.sendcommand("QRCODE 8,8,Q," + module_size + ",A,0,M2,\"" + qr_msg + "\"");
            // Printing the text
            pipe.sendcommand("TEXT 12,106,\"1\",0,1,1,\"" + name + "\"");
            pipe.sendcommand("BARCODE 48,120,\"UPCA\",30,1,0,2,2,\"" + toks[1] + "\"");
        } else {
            // thick label
            int placeholder_size = 120;
            int label_width = 304;
            // E.g. level 21 gives module 120/21 = 5, a symbol 105 wide and offset (304 - 105) / 2
            // = 99; level 25 gives module 4 and offset 102.
            int module_size = placeholder_size / level;
            // centre the QR code horizontally
            int offset = (label_width - module_size * level) / 2;
            pipe.sendcommand("QRCODE " + offset + ",8,Q," + module_size + ",A,0,M2,\"" + qr_msg + "\"");
            // Printing the text
            pipe.sendcommand("TEXT 12,144,\"1\",0,1,1,\"" + name + "\"");
        }
        // Remaining text
        pipe.sendcommand("TEXT 290,8,\"2\",90,1,1,\"" + msg + "\"");
        pipe.sendcommand("PRINT 1,1");

        // Any type other than small takes the thick layout, and true is returned without checking
        // what sendcommand returned.
        return true;
    }
}
