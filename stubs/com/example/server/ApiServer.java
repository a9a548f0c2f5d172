// Stand-in for the app's server: answers the Base64 JSON requests that JsonUtils.getJSONString
// posts, by method_name, from stubs/data.json. Tests and AppRun run it in-process.
package com.example.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Base64;

public class ApiServer {

    /**
     * Starts the server on a free port of this machine and returns the URL to set as
     * Constant.API_URL.
     */
    public static String start() throws IOException {
        final JsonObject data = JsonParser.parseReader(new FileReader("stubs/data.json")).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseString(new String(
                        Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes()), "UTF-8")).getAsJsonObject();
                String method = request.get("method_name").getAsString();
                JsonArray items = new JsonArray();
                if (method.equals("get_app_details")) {
                    items.add(data.get("app"));
                }
                for (JsonElement video : data.getAsJsonArray("videos")) {
                    if (method.equals("get_latest_video")
                            || (method.equals("get_single_video") && video.getAsJsonObject().get("id").equals(request.get("video_id")))) {
                        items.add(video);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.add("MY_TUBE_APP", items);
                byte[] body = answer.toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/api.php";
    }
}
