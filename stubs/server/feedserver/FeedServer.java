// Stand-in for the publisher's feed servers (feeds, pictures, article pages on port 80 and the
// picture-list JSON service json1.jsp on port 8080). JDK only; a test source, never shipped.
// Run: java stubs/server/feedserver/FeedServer.java <content folder>
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class FeedServer {
    public static final int FILE_PORT = 80;
    public static final int JSON_PORT = 8080;
    public static final String PICTURE_BASE = "http://art.portal.example/iphone/";

    private static FeedServer running;
    private volatile File folder;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "feedserver");
        t.setDaemon(true);
        return t;
    });

    private FeedServer(File folder) throws IOException {
        this.folder = folder;
        HttpServer files = HttpServer.create(new InetSocketAddress(FILE_PORT), 0);
        HttpServer json = HttpServer.create(new InetSocketAddress(JSON_PORT), 0);
        files.createContext("/", ex -> serveFile(ex));
        json.createContext("/", ex -> servePictureList(ex));
        files.setExecutor(pool);
        json.setExecutor(pool);
        files.start();
        json.start();
    }

    /** Starts the server on the folder, or points the one already running in this JVM at it. */
    public static synchronized FeedServer start(File folder) throws IOException {
        if (running == null) {
            running = new FeedServer(folder);
        } else {
            running.folder = folder;
        }
        return running;
    }


    private void serveFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        File root = folder.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.getPath().startsWith(root.getPath() + File.separator) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            return;
        }
        send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json") || n.endsWith(".jsp")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        // Pictures too: URL.getContent() would turn image/* into an AWT image source.
        return "application/octet-stream";
    }

    /** /iphone/json1.jsp?url=http://.../iphone/a1.html&tag=... lists the pictures in iphone/a1/. */
    private void servePictureList(HttpExchange ex) throws IOException {
        String url = "";
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("url=")) {
                url = URLDecoder.decode(pair.substring(4), "UTF-8");
            }
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        if (name.indexOf('.') >= 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        File dir = new File(folder, "iphone/" + name);
        File[] pics = name.isEmpty() ? null : dir.listFiles(f -> f.getName().toLowerCase().matches(".*\\.(png|jpe?g|gif)"));
        StringBuilder sb = new StringBuilder("{\"items\":[");
        if (pics != null) {
            Arrays.sort(pics);
            int n = 0;
            for (File p : pics) {
                BufferedImage img = ImageIO.read(p);
                if (img == null) continue;
                String base = p.getName().substring(0, p.getName().lastIndexOf('.'));
                String link = PICTURE_BASE + name + "/" + p.getName();
                sb.append(n++ > 0 ? "," : "").append('{')
                  .append(field("id", base)).append(',')
                  .append(field("width", String.valueOf(img.getWidth()))).append(',')
                  .append(field("height", String.valueOf(img.getHeight()))).append(',')
                  .append(field("desc", base)).append(',')
                  .append(field("url", link)).append(',')
                  .append(field("lurl", link)).append('}');
            }
        }
        sb.append("]}");
        send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes("UTF-8"));
    }

    private static String field(String key, String value) {
        return "\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/content");
        start(folder);
        System.out.println("FeedServer serving " + folder.getAbsolutePath() + " on ports 80 and 8080");
        Thread.currentThread().join();
    }
}
