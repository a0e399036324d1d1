// Stand-in for the game's room lookup service: a loopback HTTP server that answers
// GET /<appId>f<roomId> with the JSON url of that room (and ec_mode when given).
package roomlookup;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLookupServer {
    private final Integer ecMode;
    private int busyAnswers;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** ecMode null: no ec_mode field; the first busyAnswers requests get 503. */
    public RoomLookupServer(Integer ecMode, int busyAnswers) {
        this.ecMode = ecMode;
        this.busyAnswers = busyAnswers;
    }

    /** Returns the url prefix "http://127.0.0.1:port". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<String> requests() {
        return List.copyOf(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        requests.add(path);
        String room = path.substring(1);
        int code = busyAnswers > 0 && busyAnswers-- > 0 ? 503 : room.indexOf('f', 1) > 0 ? 200 : 404;
        byte[] body = new byte[0];
        if (code == 200) {
            try {
                JSONObject json = new JSONObject().put("url", "ws://127.0.0.1:"
                        + server.getAddress().getPort() + "/?roomId=" + room);
                if (ecMode != null) {
                    json.put("ec_mode", ecMode.intValue());
                }
                body = json.toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
