// Stand-in for the formula cloud server, which can't be had here. It answers the app's
// /TeslaCloud/*.php requests from the tables in the .tsv files beside it (first line: the column
// names), and serves the files under images/<idApplication>/.
// Start it with: java stubs/cloud/cloudserver/CloudServer.java [port] [folder of the tables]
// and run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>.
package cloudserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudServer {
    // endpoint -> table
    static final Map<String, String> TABLES = Map.of(
            "languageGetbyISO.php", "language",
            "applicationGet.php", "application",
            "encabezadoGetbyId.php", "encabezado",
            "agrupadorGetbyIdApp.php", "agrupador",
            "formulaGetbyIdAppDos.php", "formula",
            "variableGetbyIdFormula.php", "variable",
            "constanteGetbyIdFormula.php", "constante");

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, folder));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/cloud"));
        System.out.println("Cloud stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    static void answer(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body;
        int status = 200;
        File image = new File(folder, path.substring(path.indexOf("/images/") + 1));
        if (path.contains("/images/") && image.isFile()) {
            body = Files.readAllBytes(image.toPath());
        } else if (TABLES.containsKey(name)) {
            body = rows(new File(folder, TABLES.get(name) + ".tsv"), query(exchange.getRequestURI().getRawQuery()))
                    .getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Map<String, String> query(String rawQuery) {
        Map<String, String> parameters = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                parameters.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    // The JSON array of the rows whose columns equal the parameters that name a column
    static String rows(File table, Map<String, String> parameters) throws IOException {
        List<String> lines = Files.readAllLines(table.toPath(), StandardCharsets.UTF_8);
        String[] columns = lines.get(0).split("\t");
        StringBuilder json = new StringBuilder("[");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            boolean match = !line.isEmpty();
            for (int c = 0; c < columns.length && match; c++) {
                String wanted = parameters.get(columns[c]);
                match = wanted == null || wanted.equals(values[c]);
            }
            if (match) {
                json.append(json.length() > 1 ? ",{" : "{");
                for (int c = 0; c < columns.length; c++) {
                    json.append(c > 0 ? "," : "").append(quote(columns[c])).append(':').append(quote(values[c]));
                }
                json.append('}');
            }
        }
        return json.append(']').toString();
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }
}
