/*
 * Turns one print command into a launch of the external DYMO-PrintLabel.exe program, passing the
 * printer name, the label template and one object value per field. DYMOPrinter.print parses the
 * command lines into a field map, adds the date and a QR text built from BARCODE and NAME,
 * percent-encodes the values and starts the process without waiting for it; calibrate and finalise
 * do nothing.
 */
package printer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DYMO label printer specifics
 */
public class DYMO {

    public static class DYMOPrinter implements PrinterBase.IPrinter {

        String labelTemplate, printerName;

        public DYMOPrinter(String labelTemplate, String printerName) {
            this.labelTemplate = labelTemplate;
            this.printerName = printerName;

        }

        /**
         * Percent-encodes only double quote, single quote and space, so each value stays one
         * quoted argument; e.g. O'Neil Lab becomes O%27Neil%20Lab.
         */
        private String encodeDYMO(String x) {
            return x.replaceAll("\"", "%22").replaceAll("'", "%27").replaceAll(" ", "%20");
        }

        @Override
        public boolean print(String cmd) {
            String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
            HashMap<String, String> vals = new HashMap<>();
            String[] toks = cmd.split("\n");
            // The first line of cmd is skipped; each later line splits at its first colon into key
            // and value, so NAME:a:b gives the value a:b, and lines without a colon are dropped.
            for (int j = 1; j < toks.length; j++) {
                int idx = toks[j].indexOf(":");
                if (idx != -1) {
                    vals.put(toks[j].substring(0, idx), toks[j].substring(idx + 1, toks[j].length()));
                }
            }
            // DATE is written after parsing, so it replaces any DATE line in the command.
            vals.put("DATE", date);
            String qr_msg = vals.getOrDefault("BARCODE", "");
            if (!qr_msg.isEmpty()) {
                // The BARCODE value passed to the label is cut to 11 characters, while qr_msg
                // keeps the full value.
                if (qr_msg.length() > 11) {
                    vals.put("BARCODE", qr_msg.substring(0, 11));
                }
                // Strips leading zeros, e.g. BARCODE 000123 with NAME Box gives the QR text 123:
                // Box; an all-zero code leaves an empty string before the name is added.
                int idx = -1;
                do {
                    ++idx;
                } while (idx < qr_msg.length() && qr_msg.charAt(idx) == '0');
                qr_msg = qr_msg.substring(idx);
                String name = vals.get("NAME");
                if (name != null && !name.isEmpty()) {
                    qr_msg += ": " + name;
                }
            }

            List<String> params = new ArrayList<>();
            params.add("DYMO-PrintLabel.exe");
            params.add("/printer");
            params.add(encodeDYMO(this.printerName));
            params.add(encodeDYMO(this.labelTemplate));
            for (Map.Entry<String, String> e : vals.entrySet()) {
                params.add("/objdata");
                params.add("\"" + e.getKey() + "=" + encodeDYMO(e.getValue()) + "\"");
            }
            params.add("/objdata");
            params.add("\"QRCODE=" + encodeDYMO(qr_msg) + "\"");

            ProcessBuilder pb = new ProcessBuilder(params);
            try {
                System.out.println("Running: " + pb.command());
                // start returns once the process is launched and its result is not checked, so
                // true means launched, not printed.
                pb.start();
            } catch (Exception e) {
                System.err.print("Failed to launch the label printing process");
                return false;
            }
            return true;
        }

        @Override
        public void calibrate() {
        }

        @Override
        public void finalise() {
        }

        @Override
        public void setTemplates(String small_template, String normal_template) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
