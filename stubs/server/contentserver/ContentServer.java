/*
 * Stand-in for the app's content server, which can't be had here. It serves the files of a data
 * folder over HTTP on 127.0.0.1, at the port and path of scriptCurlData.EXPERT + apphashkey:
 * a file as it is, a folder as the listing {"ResultData":{"name":[its entries, sorted]}}, and
 * 404 for anything else.
 */
package contentserver;

import com.jalmevex.newvideostatus2019.Library.scriptCurlData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentServer implements HttpHandler {
    private final File root;
    private final String prefix;

    private ContentServer(File root, String prefix) {
        this.root = root;
        this.prefix = prefix;
    }

    /**
     * Starts serving root; stop the returned server when done.
     */
    public static HttpServer start(File root) throws IOException {
        URI base = URI.create(scriptCurlData.EXPERT + scriptCurlData.apphashkey);
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), new ContentServer(root, base.getPath()));
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring(prefix.length()));
        byte[] body;
        int status = 200;
        if (file.isDirectory()) {
            String[] names = file.list();
            Arrays.sort(names);
            try {
                JSONObject resultData = new JSONObject().put("name", new JSONArray(Arrays.asList(names)));
                body = new JSONObject().put("ResultData", resultData).toString().getBytes("UTF-8");
            } catch (JSONException e) {
                throw new IOException(e);
            }
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            status = 404;
            body = "Not found".getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : "stubs/content");
        start(root);
        System.out.println("Serving " + root + " at " + scriptCurlData.EXPERT + scriptCurlData.apphashkey);
    }
}
