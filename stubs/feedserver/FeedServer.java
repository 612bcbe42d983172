// Stand-in for the feeds' server, which can't be had here: it serves the clips found in a folder.
// GET /english.json and /hindi.json answer a JSON array of {"Title", "Image", "Video"} built from
// FOLDER/english/ and FOLDER/hindi/ at that moment; any other path answers the file under FOLDER.
// Run: java stubs/feedserver/FeedServer.java FOLDER PORT
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

public class FeedServer {

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Feed server on port " + args[1] + " serving " + args[0]);
    }

    public static HttpServer start(final File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                byte[] body;
                String type;
                if (path.equals("/english.json") || path.equals("/hindi.json")) {
                    String feed = path.substring(1, path.length() - ".json".length());
                    body = feed(new File(folder, feed), base + "/" + feed + "/").getBytes("UTF-8");
                    type = "application/json";
                } else {
                    File file = new File(folder, path);
                    if (!file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    body = Files.readAllBytes(file.toPath());
                    type = URLConnection.guessContentTypeFromName(file.getName());
                }
                if (type != null) {
                    exchange.getResponseHeaders().set("Content-Type", type);
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    /** Each .mp4 is a clip with its same-named .jpg; a picture with no same-named .mp4 is an item of its own. */
    static String feed(File dir, String url) throws IOException {
        String[] names = dir.list();
        if (names == null) {
            names = new String[0];
        }
        Arrays.sort(names);
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                continue;
            }
            String title = name.substring(0, dot);
            String ext = name.substring(dot + 1).toLowerCase();
            String link = url + encode(name);
            String image;
            if (ext.equals("mp4")) {
                image = url + encode(title + ".jpg");
            } else if (ext.matches("jpg|jpeg|png") && !new File(dir, title + ".mp4").exists()) {
                image = link;
            } else {
                continue;
            }
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"Title\":").append(quote(title))
                    .append(",\"Image\":").append(quote(image))
                    .append(",\"Video\":").append(quote(link)).append('}');
        }
        return json.append(']').toString();
    }

    static String encode(String name) throws IOException {
        return URLEncoder.encode(name, "UTF-8").replace("+", "%20");
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
