// Stand-in: the sticker store's group-list server and the file host (both unreachable), served from a local folder.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves the files under a folder over HTTP on 127.0.0.1, plus two computed answers:
 * <ul>
 * <li>any path ending in {@code getGroupStickers}: the sticker group list JSON, one group per
 * folder {@code materials/<name>/} (sorted by name) holding {@code data.zip} (entries
 * {@code 1.data .. N.data}), {@code icon.png} and {@code banner.png}; {@code data_size} is the
 * zip's length and {@code data_number} its count of {@code .data} entries;</li>
 * <li>{@code materials/<name>/thumbs/<i>.png}: entry {@code <i>.data} of that group's zip.</li>
 * </ul>
 * URLs in the list point back at the host the client asked. Start:
 * {@code java stubs/localserver/OnlineServer.java [folder] [port]} (default
 * {@code stubs/localserver/www}, 8765); the system property {@code online.server} (e.g.
 * {@code http://127.0.0.1:8765/}) points the app at it instead of the hosts the code names.
 */
public class OnlineServer implements HttpHandler {
    private final File root;
    private final HttpServer server;

    public OnlineServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        OnlineServer server = new OnlineServer(new File(args.length > 0 ? args[0] : "stubs/localserver/www"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8765);
        System.out.println("serving " + server.root + " at " + server.getUrl());
    }

    /** The base URL, e.g. http://127.0.0.1:8765/ */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Clients join base URLs and paths with a double slash; "//x" would parse as a host.
        String path = URI.create(exchange.getRequestURI().toString().replaceFirst("^/+", "/")).getPath()
                .replaceAll("/+", "/").replaceFirst("^/", "");
        byte[] body = null;
        String type = "application/octet-stream";
        try {
            if (path.endsWith("getGroupStickers")) {
                body = groupList("http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes("UTF-8");
                type = "application/json; charset=utf-8";
            } else if (path.matches("materials/[^/]+/thumbs/\\d+\\.png")) {
                String[] parts = path.split("/");
                body = zipEntry(new File(root, "materials/" + parts[1] + "/data.zip"), parts[3].replace(".png", ".data"));
                type = "image/png";
            } else {
                File file = new File(root, path).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
                    body = read(new FileInputStream(file));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        exchange.getRequestBody().close();
        System.out.println(exchange.getRequestMethod() + " /" + path + " " + (body == null ? 404 : 200));
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : body.length);
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        }
        exchange.close();
    }

    private String groupList(String base) throws IOException {
        File[] groups = new File(root, "materials").listFiles(File::isDirectory);
        if (groups == null) {
            groups = new File[0];
        }
        Arrays.sort(groups);
        StringBuilder conf = new StringBuilder();
        for (int i = 0; i < groups.length; i++) {
            File zip = new File(groups[i], "data.zip");
            if (!zip.isFile()) {
                continue;
            }
            String name = groups[i].getName();
            String url = base + "materials/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20") + "/";
            conf.append(conf.length() == 0 ? "" : ",")
                    .append("{\"material\":{\"name\":").append(quote(name))
                    .append(",\"image\":").append(quote(url + "icon.png"))
                    .append(",\"data_size\":").append(zip.length())
                    .append(",\"data_zip\":").append(quote(url + "data.zip"))
                    .append(",\"icon\":").append(quote(url + "icon.png"))
                    .append(",\"banner\":").append(quote(url + "banner.png"))
                    .append(",\"thumbs\":").append(quote(url + "thumbs/"))
                    .append(",\"data_number\":").append(countStickers(zip))
                    .append("},\"is_h_banner\":\"0\",\"sort_num\":\"").append(i + 1)
                    .append("\",\"is_h_cell\":\"1\"}");
        }
        return "{\"data\":[{\"conf\":[" + conf + "]}]}";
    }

    private static int countStickers(File zip) throws IOException {
        int count = 0;
        ZipFile zipFile = new ZipFile(zip);
        try {
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                if (entries.nextElement().getName().matches("\\d+\\.data")) {
                    count++;
                }
            }
        } finally {
            zipFile.close();
        }
        return count;
    }

    private static byte[] zipEntry(File zip, String name) throws IOException {
        ZipFile zipFile = new ZipFile(zip);
        try {
            ZipEntry entry = zipFile.getEntry(name);
            return entry == null ? null : read(zipFile.getInputStream(entry));
        } finally {
            zipFile.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
