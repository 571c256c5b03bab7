// Stand-in for the app's web service at http://stickers.example/webservice/, which can't be had here:
// answers static.php?page_id=N with page N of stubs/webservice/pages.properties, or status "failed".
package webservice;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.json.JSONObject;

public class StaticServer {
    
    public static void start(int port) throws IOException {
        Properties pages = new Properties();
        try (Reader reader = new FileReader("stubs/webservice/pages.properties", StandardCharsets.UTF_8)) {
            pages.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/webservice/static.php", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String page_id = query == null ? "" : query.replaceAll("(^|.*&)page_id=([^&]*).*", "$2");
            String title = pages.getProperty(page_id + ".title");
            String page = title == null ? "{\"status\":\"failed\"}" : "{\"status\":\"success\",\"title\":" + JSONObject.quote(title)
                    + ",\"content\":" + JSONObject.quote(pages.getProperty(page_id + ".content")) + "}";
            byte[] body = ("{\"result\":[" + page + "]}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
