/*
 * Runs the label printing service: main resolves the server URL, queue, account, printer and
 * templates either from the command line or from a registry lookup keyed on this machine's MAC
 * address, picks a print service and builds a PrinterBase.Printer. A Monitor then logs in to the
 * PrinterWS web service, through a login dialog or with given credentials, and polls the queue on
 * the calling thread, handing each job to the printer. The shutdown hook logs out on exit unless
 * needToLogout has been cleared, which happens when login fails or the server signals a
 * disconnect.
 */
package printer;

import com.google.gson.Gson;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JFrame;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.WebServiceRef;

import org.velbelor.SHA2;
import org.velbelor.printerregistry.ws.Registry;
import org.velbelor.printerregistry.ws.RegistryWS;
import org.velbelor.printerregistry.ws.ReturnMessage;
import org.velbelor.ws.PrinterWS;
import org.velbelor.ws.PrinterWS_Service;

public class Printer {

    /**
     * Registered in main only after a Monitor has logged in; any failure of the logout call during
     * shutdown is ignored.
     */
    static class ShutDownHook extends Thread {

        PrinterWS pws;

        public ShutDownHook(PrinterWS pws) {
            this.pws = pws;
        }

        @Override
        public void run() {
            System.out.println("Terminating the process...");
            try {
                if (needToLogout) {
                    System.out.println("Logging out...");
                    this.pws.logout();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Shared by the Monitor constructors, Monitor.run and ShutDownHook; cleared whenever a logout
     * would be pointless, so the hook skips it.
     */
    static boolean needToLogout = true;
    
    public static class Monitor implements Runnable {

        @WebServiceRef(wsdlLocation = "WEB-INF/wsdl/localhost_8080/oslims/PrinterWS.wsdl")
        PrinterWS pws;

        String room;
        int error_count = 0;
        PrinterBase.Printer printer;
        /**
         * Static, so it applies to every Monitor; when true the polling loop ends after its
         * current successful poll and the printer is finalised.
         */
        static boolean stop = false;

        public Monitor(URL wsURL, String room, PrinterBase.Printer printer) throws MalformedURLException {
            // Keeping the HTTP session lets the login survive across the later getList, clearList
            // and logout calls on the same port.
            pws = (new PrinterWS_Service(wsURL)).getPrinterWSPort();
            ((BindingProvider) pws).getRequestContext().put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
            final LoginDialog dialog = new LoginDialog(new JFrame(), pws, room);
            // Closing the login dialog window ends the whole process with status 0.
            dialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
            });
            dialog.setVisible(true);
            this.printer = printer;
            this.room = room;
            dialog.dispose();
         }
        /**
         * Logs in with the given credentials; any reply other than OK, or an exception, prints the
         * reason and exits with status 1.
         */
        public Monitor(URL wsURL, String room, PrinterBase.Printer printer, String u_name, String pwd) throws MalformedURLException {
            pws = (new PrinterWS_Service(wsURL)).getPrinterWSPort();
            ((BindingProvider) pws).getRequestContext().put(BindingProvider.SESSION_MAINTAIN_PROPERTY, true);
            try {
                String m = pws.login(room, u_name, pwd);
                if (!m.equals("OK")) {
                    System.err.println(m);
                    needToLogout = false;
                    System.exit(1);
                }
            } catch (Exception e) {
                e.printStackTrace(System.err);
                needToLogout = false;
                System.exit(1);
            }
            this.printer = printer;
            this.room = room;
        }

        //protected methods
        protected PrinterWS getService() {
            return this.pws;
        }

        /**
         * Polls every 5 seconds on the calling thread. After an exception it waits 30 seconds and
         * retries; a successful poll resets error_count, and because the check uses the value
         * before incrementing, the 12th consecutive failure (count 11) ends the loop.
         */
        @Override
        public void run() {
            List<String> pj;
            while (true) {
                try {
                    while (true) {
                        pj = pws.getList(room);
                        // A list whose first entry is an empty string is the server's disconnect
                        // signal: no logout is attempted, the printer is finalised and the process
                        // exits.
                        if (!pj.isEmpty()) {
                            if (pj.get(0).isEmpty()) {
                                needToLogout = false;
                                System.out.println("Remote host has got disconnected, exiting");
                                printer.finalise();
                                System.exit(0);
                                return;
                            }
                            // The queue is cleared before printing, so a job that fails to print
                            // is not fetched again.
                            pws.clearList(room);
                            for (String cmd : pj) {
                                printer.print(cmd);
                                Thread.sleep(500);
                            }
                        }
                        // Each poll that succeeds resets the error count, empty or not.
                        error_count = 0;
                        if (stop) {
                            break;
                        }
                        Thread.sleep(5000);
                    }
                } catch (Exception ex) {
                    try {
                        if (error_count++ <= 10) {
                            Thread.sleep(30000); // try in 30 seconds
                            continue;
                        }
                        System.out.println("To many connection errors, terminating...");
                    } catch (Exception e) {
                        printer.finalise();
                        throw new RuntimeException(e);
                    }
                }
                // Reached after stop is set or after too many errors; both paths fall through to
                // finalise below.
                break;
            }
            printer.finalise();
        }
    }

    public static void main(String[] args) {
        System.out.println("Labsafe barcode printer service v.2.0");
        System.out.println("(c) Example Ltd, 2015-2025");
        String url = null, dymo_label = null, q_name = null, u_name = null, u_pwd = null, p_name = null;
        String small_code = null, normal_code = null;
        boolean auto_configured = false;
        // Auto mode needs exactly one argument: auto uses the built-in registry address, while
        // auto=URL has '=' at index 4 and uses the text after it.
        if (args.length == 1 && args[0].startsWith("auto")) {
            String aurl = "https://registry.example/PrinterRegistry/RegistryWS";
            int ei = args[0].indexOf('=');
            if (ei == 4) {
                aurl = args[0].substring(5);
            }
            try {
                InetAddress iad = InetAddress.getLocalHost();
                NetworkInterface network = NetworkInterface.getByInetAddress(iad);
                byte[] mac = network.getHardwareAddress();
                Registry registry = new Registry(new URL(aurl + "?wsdl"));
                RegistryWS rws = registry.getRegistryWSPort();
                // The registry is queried with the Base64 text of SHA2.digest applied to the MAC
                // of the interface bound to the local host address.
                ReturnMessage rv = rws.call(Base64.getEncoder().encodeToString(SHA2.digest(mac)));
                // Registered means this machine was just added, and exits with status 0; OK with
                // printer info fills every setting from the registry; any other reply leaves
                // auto_configured false, so the single argument falls to the usage text below.
                if (rv.getResponse().equals("Registered")) {
                    System.err.println("The printer has been added to the registry");
                    System.exit(0);
                } else if (rv.getResponse().equals("OK") && rv.getPrinterInfo() != null) {
                    auto_configured = true;
                    url = rv.getPrinterInfo().getUrl();
                    u_name = rv.getPrinterInfo().getAccountName();
                    q_name = rv.getPrinterInfo().getQueueName();
                    p_name = rv.getPrinterInfo().getPrinterName();
                    u_pwd = rv.getPrinterInfo().getPassword();
                    // Extras is a JSON object; only its DYMO_template entry is used, as the label
                    // template.
                    HashMap<String, String> extras = (new Gson()).fromJson(rv.getPrinterInfo().getExtras(), HashMap.class);
                    if (extras != null) {
                        dymo_label = extras.get("DYMO_template");
                    }
                    System.out.println("Auto-configuring from: " + aurl);
                    System.out.println("URL: " + url);
                    System.out.println("Account: " + u_name);
                    System.out.println("Queue name: " + q_name);
                }
            } catch (Exception e) {
                System.err.println("Failed to auto-configure the printer: " + e.getMessage());
                System.exit(1);
            }
        }
        if (!auto_configured && args.length < 2) {
            System.out.println("Usage:");
            System.out.println("java -jar printer.jar server_URL print_queue [DYMO_template]");
            System.out.println("java -jar printer.jar server_URL print_queue [DYMO_template] user_name/email password printer");
            System.out.println("java -jar printer.jar auto");
            System.out.println("java -jar printer.jar auto=URL");
            System.exit(0);
        }
        try {
            if (!auto_configured) {
                // Positional forms: with 3 or 4 arguments args[2] is the DYMO template; with
                // exactly 5 they are URL, queue, user, password and printer; with 6 or more
                // args[2] is the template, the credentials shift one place to args[3..5], and
                // args[6] and args[7] name the small and normal TSC template files.
                if (args.length >= 5) {
                    int start = 0;
                    if (args.length > 5) {
                        start = 1;
                        dymo_label = args[2];
                        if ( args.length > 6 ) {
                            small_code = args [6];
                        }
                        if ( args.length > 7 ) {
                            normal_code = args [7];
                        }
                    }
                    u_name = args[start + 2];
                    u_pwd = args[start + 3];
                    p_name = args[start + 4];
                } else if (args.length > 2) {
                    dymo_label = args[2];
                }
                url = args[0];
                q_name = args[1];
            }
            // Template files are read here as whole strings in the platform charset; the normal
            // template is read only when a small one was given, and a missing file exits with
            // status 1.
            if ( small_code != null ) {
                File cf = new File ( small_code);
                if ( !cf.exists()) {
                    System.err.println("Cannot locate small barcode code template");
                    System.exit(1);
                }
                small_code = new String(Files.readAllBytes(Paths.get(small_code)));
                if ( normal_code != null ) {
                    cf = new File ( normal_code);
                    if ( !cf.exists()) {
                        System.err.println("Cannot locate normal barcode code template");
                        System.exit(1);
                    }
                    normal_code = new String(Files.readAllBytes(Paths.get(normal_code)));
                }
            }

            PrintService ps = null;
            
            // USB skips the print service lookup and leaves ps null; any other name takes the
            // first service whose name contains it. With no name, a print dialog picks the service
            // and its name, and cancelling leaves ps null.
            if (p_name != null) {
                if (!"USB".equals(p_name)) {
                    for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
                        if (s.getName().contains(p_name)) {
                            ps = s;
                            break;
                        }
                    }
                }
            } else {
                PrinterJob job = PrinterJob.getPrinterJob();
                if (job.printDialog()) {
                    ps = job.getPrintService();
                    p_name = ps.getName();
                }
            }
            //if the printer is a DYMO and a label template is not specified, exit
            if (ps != null && ps.getName().contains("DYMO") && (dymo_label == null || !(new File(dymo_label)).exists())) {
                System.err.println("Please provide the label template for the DYMO printer");
                System.exit(1);
            }
            // A printer is used only when a service was found or the name is USB; otherwise the
            // process reports it and exits with status 0.
            if (ps != null || "USB".equals(p_name)) {
                // A trailing slash is ensured before PrinterWS?wsdl is appended, so URLs given
                // with or without one give the same WSDL address.
                url = url.endsWith("/") ? url : url + '/';
                URL u = new URL(url + "PrinterWS?wsdl");
                System.out.println("Starting remote printing requests processing...");
                PrinterBase.Printer printer = PrinterBase.Printer.getInstance(p_name, dymo_label);
                if ( small_code != null ) {
                    // Templates go to the wrapped device directly; DYMOPrinter throws
                    // UnsupportedOperationException here, which the outer catch prints before
                    // exiting with status 0.
                    printer.printer.setTemplates(small_code, normal_code);
                }
                Monitor mn;
                // Without a user name the Monitor asks for credentials in a dialog.
                if (u_name == null) {
                    mn = new Monitor(u, q_name, printer);
                } else {
                    mn = new Monitor(u, q_name, printer, u_name, u_pwd);
                }
                // The hook is registered only after login succeeded, and run then blocks this
                // thread until polling ends.
                Runtime.getRuntime().addShutdownHook(new ShutDownHook(mn.getService()));
                mn.run();
            } else {
                System.err.println("Could not locate the printer");
                System.exit(0);
            }
        } catch (Exception pe) {
            pe.printStackTrace(System.err);
            System.exit(0);
        }
    }

}
