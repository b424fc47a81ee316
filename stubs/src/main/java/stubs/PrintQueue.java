package stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;
import javax.xml.ws.handler.MessageContext;

import org.velbelor.ws.PrinterWS;

/**
 * The lab server's print-queue service, standing in for the real one: accounts from a properties
 * file, sessions kept in a cookie, and a queue of jobs for each room.
 */
@WebService(endpointInterface = "org.velbelor.ws.PrinterWS", serviceName = "PrinterWS",
        portName = "PrinterWSPort", targetNamespace = "http://ws.velbelor.org/")
public class PrintQueue implements PrinterWS {

    static final String COOKIE = "LABSESSION";

    @Resource
    WebServiceContext context;

    final Properties accounts;
    /** Session id to the queue it logged in to. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    final Map<String, List<String>> rooms = new ConcurrentHashMap<>();

    PrintQueue(Properties accounts) {
        this.accounts = accounts;
    }

    @Override
    public String login(String queue, String userName, String password) {
        if (password == null || !password.equals(accounts.getProperty(String.valueOf(userName)))) {
            System.out.println("login refused: " + userName + " to " + queue);
            return "Wrong user name or password";
        }
        String id = UUID.randomUUID().toString();
        sessions.put(id, queue);
        context.getMessageContext().put(MessageContext.HTTP_RESPONSE_HEADERS,
                Map.of("Set-Cookie", List.of(COOKIE + "=" + id + "; Path=/")));
        System.out.println("login: " + userName + " to " + queue);
        return "OK";
    }

    @Override
    public void logout() {
        String id = session();
        if (id != null) {
            System.out.println("logout from " + sessions.remove(id));
        }
    }

    @Override
    public void clearList(String room) {
        if (session() != null) {
            queue(room).clear();
        }
    }

    @Override
    public List<String> getList(String location) {
        if (session() == null) {
            // One empty entry tells the printer that the server has dropped its session.
            return List.of("");
        }
        List<String> q = queue(location);
        synchronized (q) {
            return new ArrayList<>(q);
        }
    }

    String add(String room, String job) {
        queue(room).add(job);
        return "queued for " + room;
    }

    String drop(String room) {
        sessions.values().removeIf(room::equals);
        return "sessions of " + room + " dropped";
    }

    private List<String> queue(String room) {
        return rooms.computeIfAbsent(room, r -> Collections.synchronizedList(new ArrayList<>()));
    }

    /** The id of the caller's session when it is still open, else null. */
    @SuppressWarnings("unchecked")
    private String session() {
        Map<String, List<String>> headers = (Map<String, List<String>>) context.getMessageContext()
                .get(MessageContext.HTTP_REQUEST_HEADERS);
        for (Map.Entry<String, List<String>> h : headers.entrySet()) {
            if ("Cookie".equalsIgnoreCase(h.getKey())) {
                for (String cookies : h.getValue()) {
                    for (String c : cookies.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && kv[0].equals(COOKIE) && sessions.containsKey(kv[1])) {
                            return kv[1];
                        }
                    }
                }
            }
        }
        return null;
    }
}
