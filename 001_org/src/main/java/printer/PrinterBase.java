/*
 * Defines the device interface and a Printer wrapper that intercepts control commands and builds
 * the device implementation from a printer name.
 */
package printer;

/**
 * Abstract printer interface
 */
public class PrinterBase {

    public interface IPrinter {

        public boolean print(String cmd);

        public void calibrate();

        public void finalise();

        public void setTemplates(String small_template, String normal_template);

    }

    public static class Printer {

        IPrinter printer;

        private Printer(IPrinter printer) {
            this.printer = printer;
        }

        public boolean print(String cmd) {
            // control:calibrate runs calibration and reports success; any other control: command
            // returns false without reaching the device.
            if (cmd.startsWith("control:")) {
                if (cmd.substring(8).equals("calibrate")) {
                    printer.calibrate();
                    return true;
                }
                return false;
            }
            return printer.print(cmd);
        }

        public void finalise() {
            printer.finalise();
        }

        /**
         * Names are matched ignoring case and only in full: DYMO and USB choose their devices, and
         * any other name, such as a print service name, becomes the TSC library port name.
         */
        static Printer getInstance(String name, String template) {
            if ("DYMO".equalsIgnoreCase(name)) {
                return new Printer(new DYMO.DYMOPrinter(template, name));
            } else if ("USB".equalsIgnoreCase(name)) {
                return new Printer(new TSC.TSCUSBPrinter());
            } else {
                return new Printer(new TSC.TSCDLLPrinter(name));
            }
        }
    }
}
