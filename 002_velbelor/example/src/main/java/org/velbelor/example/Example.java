/*
 * Runs once from main. It prints a Base32 round trip and the MD5 and SHA-256 digests of TEXT, then
 * signs TEXT with the RSA key and checks the signature against both TEXT and an altered copy. It
 * then starts Jetty on loopback, sends two GETs to the greeting servlet with one cookie-keeping
 * client, and stops the server. The servlet binds each request with ServletRequestContext so
 * BeanLocator finds the session outside JSF. The context listener hands the ServletContext to
 * template before any request is served.
 */
package org.velbelor.example;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.velbelor.Base32;
import org.velbelor.KeyUtil;
import org.velbelor.MD5;
import org.velbelor.SHA2;
import org.velbelor.jsf.BeanLocator;
import org.velbelor.jsf.ServletRequestContext;
import org.velbelor.template;

/**
 * Uses each part of the library on its arguments: Base32, MD5, SHA-256, RSA tokens, and, in a
 * Jetty servlet container, a session bean and an HTML template of the web app.
 *
 * java -jar example.jar TEXT EMAIL PRIVATE_KEY.der [WEBAPP_DIR]
 */
public class Example {

    /** A session bean: counts the visits of one session. */
    public static class Visits {
        /**
         * A new bean starts at zero, so the first visit of a session shows 1.
         */
        int count;
    }

    public static class GreetingServlet extends HttpServlet {
        @Override
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            // Binds this request so BeanLocator, without a FacesContext, can reach its session;
            // the finally releases it, after which BeanLocator no longer sees a request, as
            // BeanLocatorTest shows.
            ServletRequestContext ctx = ServletRequestContext.newInstance(req);
            try {
                // With true, the session and the bean are created when missing; later requests of
                // the same session get the same Visits object back.
                Visits visits = BeanLocator.get_bean("visits", Visits.class, true);
                HashMap<String, String> map = new HashMap<>();
                // A request without name puts null, which template replaces with an empty string,
                // as TemplateTest shows.
                map.put("%NAME%", req.getParameter("name"));
                // Pre-increment stores and shows the new count: 1 on a session's first request, 2
                // on its second.
                map.put("%VISITS%", String.valueOf(++visits.count));
                resp.setContentType("text/html;charset=UTF-8");
                // greeting.html is read from the folder that getRealPath("/templates") gave
                // template when the context started.
                resp.getWriter().write(template.getTemplate("greeting.html", map));
            } finally {
                ctx.release();
            }
        }
    }

    public static void main(String[] args) throws Exception {
        // Fewer than three arguments prints the usage and exits with status 1.
        if (args.length < 3) {
            System.out.println("java -jar example.jar TEXT EMAIL PRIVATE_KEY.der [WEBAPP_DIR]");
            System.exit(1);
        }
        String text = args[0];
        String b32 = Base32.encode(text.getBytes(StandardCharsets.UTF_8));
        System.out.println("Base32: " + b32 + " -> " + new String(Base32.decode(b32), StandardCharsets.UTF_8));
        // getEmailDigest chains three MD5s: of the first third, of that digest plus the last
        // third, then of that plus the whole text, as DigestTest traces for "abcdefghi".
        System.out.println("MD5: " + MD5.digest(text) + ", e-mail digest: " + MD5.getEmailDigest(args[1]));
        System.out.println("SHA-256: " + SHA2.asHexString(text));

        RSAPrivateCrtKey pk = KeyUtil.getPrivateKey(new File(args[2]));
        // getPrivateKey gives null for a file that holds no key, as KeyUtilTest shows, so that
        // case ends here.
        if (pk == null) {
            System.out.println("Not a PKCS#8 DER RSA private key: " + args[2]);
            System.exit(1);
        }
        RSAPublicKey puk = KeyUtil.getPublicKey(pk);
        String signature = KeyUtil.signToken(text, pk);
        System.out.println("Token signature: " + signature);
        // The altered token, TEXT plus "!", shows that the same signature fails once the text
        // changes.
        System.out.println("Valid: " + KeyUtil.validateTokenSignature(text, signature, puk)
                + ", tampered token valid: " + KeyUtil.validateTokenSignature(text + "!", signature, puk));

        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        // No port is set, so the connector binds a free port chosen by the system, and the URL
        // below reads it back.
        connector.setHost("127.0.0.1");
        server.addConnector(connector);
        // SESSIONS installs the session handler that the greeting servlet's bean lookup needs.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        // The optional fourth argument overrides the web-app folder; the default is relative to
        // the working directory.
        context.setResourceBase(args.length > 3 ? args[3] : "002_velbelor/example/webapp");
        // contextInitialized runs while the context starts, so template has its folder before the
        // first request.
        context.addEventListener(new ServletContextListener() {
            @Override
            public void contextInitialized(ServletContextEvent e) {
                template.onContextCreated(e.getServletContext());
            }

            @Override
            public void contextDestroyed(ServletContextEvent e) {
            }
        });
        context.addServlet(new ServletHolder(new GreetingServlet()), "/greeting");
        server.setHandler(context);
        // getLocalPort gives the bound port only once start has opened the connector.
        server.start();
        try {
            // The CookieManager keeps the session cookie, so the second GET joins the same session
            // and shows 2 visits.
            HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
            // TEXT is URL-encoded because it goes into the query string.
            URI uri = URI.create("http://127.0.0.1:" + connector.getLocalPort() + "/greeting?name="
                    + URLEncoder.encode(text, StandardCharsets.UTF_8));
            for (int i = 0; i < 2; i++) {
                System.out.println("GET " + uri + ": " + client.send(HttpRequest.newBuilder(uri).build(),
                        HttpResponse.BodyHandlers.ofString()).body().trim());
            }
        } finally {
            // Stopping in finally ends the server even when a request throws.
            server.stop();
        }
    }
}
