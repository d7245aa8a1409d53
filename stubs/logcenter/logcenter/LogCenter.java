// Stand-in for the log center, a server that can't be had here: a small working replacement on
// this machine that keeps, per device id, the batches of logs it receives at
// /logCenter/rest/addlog.do and answers each from what it holds.
package logcenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogCenter {
    private final Map<String, List<JsonObject>> batches = new HashMap<>();
    private final HttpServer server;

    public LogCenter(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/logCenter/rest/addlog.do", this::addLog);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The batches kept for a device (did, isfirst, device fields, logs of {index, msg}), in the order they came. */
    public synchronized List<JsonObject> received(String did) {
        return new ArrayList<>(batches.getOrDefault(did, List.of()));
    }

    private void addLog(HttpExchange exchange) throws IOException {
        JsonObject batch = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                StandardCharsets.UTF_8)).getAsJsonObject();
        byte[] answer = answer(batch).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JsonObject answer(JsonObject batch) {
        String did = batch.get("did").getAsString();
        JsonObject answer = new JsonObject();
        // A device that says it has sent before, but of which nothing is held, must start again.
        if ("0".equals(batch.get("isfirst").getAsString()) && !batches.containsKey(did)) {
            answer.addProperty("code", -2);
            return answer;
        }
        batches.computeIfAbsent(did, d -> new ArrayList<>()).add(batch);
        int currentIndex = 0;
        for (JsonElement log : batch.getAsJsonArray("logs")) {
            currentIndex = Math.max(currentIndex, log.getAsJsonObject().get("index").getAsInt());
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentindex", currentIndex);
        JsonArray results = new JsonArray();
        results.add(result);
        answer.addProperty("code", 0);
        answer.add("results", results);
        return answer;
    }
}
