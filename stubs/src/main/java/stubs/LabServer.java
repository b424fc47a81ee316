package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

import javax.xml.ws.Endpoint;

/**
 * Stand-in for the lab server, which cannot be had here: its print-queue web service (PrinterWS)
 * at /oslims/PrinterWS and the printer registry (RegistryWS) at /PrinterRegistry/RegistryWS, on
 * this machine's loopback. A person queues a job with a POST of its text to /oslims/queue/ROOM
 * and drops the sessions logged in to a room with a POST to /oslims/drop/ROOM.
 *
 * java -jar stubs/target/stubs.jar [port [accounts.properties [registry.json]]]
 */
public class LabServer {

    final HttpServer server;
    final PrintQueue queue;
    final PrinterRegistry registry;

    public LabServer(int port, Path accounts, Path registryFile) throws IOException {
        Properties users = new Properties();
        try (Reader r = Files.newBufferedReader(accounts)) {
            users.load(r);
        }
        queue = new PrintQueue(users);
        registry = new PrinterRegistry(registryFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Endpoint.create(queue).publish(server.createContext("/oslims/PrinterWS"));
        Endpoint.create(registry).publish(server.createContext("/PrinterRegistry/RegistryWS"));
        server.createContext("/oslims/queue/", ex -> answer(ex, queue.add(room(ex), body(ex))));
        server.createContext("/oslims/drop/", ex -> answer(ex, queue.drop(room(ex))));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String room(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, String text) throws IOException {
        byte[] b = (text + "\n").getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 21753;
        Path accounts = Paths.get(args.length > 1 ? args[1] : "stubs/accounts.properties");
        Path registry = Paths.get(args.length > 2 ? args[2] : "stubs/registry.json");
        LabServer s = new LabServer(port, accounts, registry);
        System.out.println("Lab server stand-in on http://localhost:" + s.port() + "/oslims/ and http://localhost:"
                + s.port() + "/PrinterRegistry/RegistryWS");
    }
}
