/*
 * Stand-in for the app-listings server that ServerUrls.SettingUrl names (not part of the app; run it
 * with the machine's Java):
 *     java stubs/server/ListingServer.java <port> <data file>
 * It listens on 127.0.0.1:<port> and answers, reading the data file on every request:
 *   GET .../getData.php?amid=N  JSON: AppDataSuccess "1" when any app row has AMID > N, else "0";
 *                               AppMaster: those rows, ascending AMID; TodayTrandingSuccess "1" when
 *                               the trending list is not empty, else "0"; TodayTrandingMaster: all its rows.
 *   GET /files/<name>           the PNG <name> from the data file's folder. IconPath and FullScreenPath
 *                               of the data file name such files; the reply sends them as full URLs.
 * Data file (listings.txt beside this file): one row a line, fields split by '|', '#' starts a comment:
 *   app|AMID|DAID|PackageName|AppName|IconPath|FullScreenPath|Category|Status
 *   trending|TTID|AMID
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListingServer {
    static final String[] APP_FIELDS = {"AMID", "DAID", "PackageName", "AppName", "IconPath", "FullScreenPath", "Category", "Status"};
    static final String[] TRENDING_FIELDS = {"TTID", "AMID"};

    public static void main(String[] args) throws Exception {
        // Made absolute so getParentFile is not null when a bare file name is given.
        final File data = new File(args[1]).getAbsoluteFile();
        // Binds to loopback only; a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                    String path = exchange.getRequestURI().getPath();
                    // Only the last path segment is used, so /files/a/b.png serves b.png from the
                    // data file's folder.
                    File file = new File(data.getParentFile(), path.substring(path.lastIndexOf('/') + 1));
                    // Any prefix matches, so /x/getData.php is answered too.
                    if (path.endsWith("/getData.php")) {
                        // Icon URLs reuse the Host header, so they point back at the address the
                        // client used.
                        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
                        send(exchange, 200, "application/json", listings(data, amid(exchange.getRequestURI().getQuery()), files).getBytes(StandardCharsets.UTF_8));
                    } else if (path.startsWith("/files/") && path.endsWith(".png") && file.isFile()) {
                        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                    } else {
                        send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        server.start();
        System.out.println("Listing server: http://127.0.0.1:" + args[0] + "/getData.php? serving " + data);
    }

    /**
     * With no query or no amid pair this gives 0, so every app row is sent; the first amid pair
     * wins.
     */
    static int amid(String query) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith("amid=")) {
                return Integer.parseInt(pair.substring(5));
            }
        }
        return 0;
    }

    /**
     * The reply for amid=N: the app rows after N in ascending AMID and the whole trending list.
     */
    static String listings(File data, int amid, String files) throws Exception {
        List<String[]> apps = new ArrayList<>();
        List<String[]> trending = new ArrayList<>();
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            // The -1 limit keeps trailing empty fields, so a row with an empty Status still has
            // all nine columns.
            String[] row = line.trim().split("\\|", -1);
            // Blank and '#' lines match neither tag and are dropped; trending rows ignore amid.
            if (row[0].equals("app") && Integer.parseInt(row[1]) > amid) {
                // Columns 5 and 6 are IconPath and FullScreenPath; an empty one stays empty rather
                // than becoming a bare folder URL.
                for (int i = 5; i <= 6; i++) {
                    row[i] = row[i].isEmpty() ? "" : files + row[i];
                }
                apps.add(row);
            } else if (row[0].equals("trending")) {
                trending.add(row);
            }
        }
        // Compared as numbers, so AMID 10 comes after 9.
        Collections.sort(apps, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Integer.compare(Integer.parseInt(a[1]), Integer.parseInt(b[1]));
            }
        });
        return "{\"AppDataSuccess\":\"" + (apps.isEmpty() ? "0" : "1") + "\",\"AppMaster\":" + array(apps, APP_FIELDS)
                + ",\"TodayTrandingSuccess\":\"" + (trending.isEmpty() ? "0" : "1") + "\",\"TodayTrandingMaster\":" + array(trending, TRENDING_FIELDS) + "}";
    }

    static String array(List<String[]> rows, String[] fields) {
        StringBuilder json = new StringBuilder("[");
        for (String[] row : rows) {
            // More than the opening bracket means an object is already written and needs a comma.
            json.append(json.length() > 1 ? ",{" : "{");
            for (int i = 0; i < fields.length; i++) {
                // Backslashes first; escaping quotes first would double the backslashes just
                // added. Field i is column i+1, past the tag.
                String value = row[i + 1].replace("\\", "\\\\").replace("\"", "\\\"");
                json.append(i > 0 ? "," : "").append('"').append(fields[i]).append("\":\"").append(value).append('"');
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
