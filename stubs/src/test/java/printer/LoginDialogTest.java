package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.net.URI;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.SwingUtilities;

import org.junit.Test;

import stubs.LabServer;

/** The interactive login of Printer.Monitor, on a display (Xvfb in CI), against the lab stand-in. */
public class LoginDialogTest {

    static LoginDialog shownDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof LoginDialog && w.isShowing()) {
                    return (LoginDialog) w;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no login dialog shown");
    }

    static void logIn(LoginDialog d, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            d.userName.setText("someone");
            d.password.setText(password);
            d.login.doClick();
        });
    }

    @Test(timeout = 120000)
    public void refusedLoginKeepsTheDialogAndTheRightOneOpensASession() throws Exception {
        // The stand-in's own accounts; the registry file is not written, as no registry call is made.
        LabServer lab = new LabServer(0, Paths.get("accounts.properties"), Paths.get("registry.json"));
        String url = "http://localhost:" + lab.port() + "/oslims/";
        try {
            HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "queue/lab1"))
                    .POST(HttpRequest.BodyPublishers.ofString("small:1:Bob")).build(), HttpResponse.BodyHandlers.ofString());
            CompletableFuture<Void> user = CompletableFuture.runAsync(() -> {
                LoginDialog d = null;
                try {
                    d = shownDialog();
                    logIn(d, "wrong");
                    assertEquals("Wrong user name or password", d.message.getText());
                    assertTrue(d.isShowing());
                    logIn(d, "secret");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    if (d != null && d.isShowing()) {
                        d.setVisible(false);
                    }
                }
            });
            Printer.Monitor mn = new Printer.Monitor(new URL(url + "PrinterWS?wsdl"), "lab1", null);
            user.join();
            assertEquals(List.of("small:1:Bob"), mn.getService().getList("lab1"));
        } finally {
            lab.stop();
        }
    }
}
