// Stand-in for the two servers that the code talks to, which can't be had here: the ad parameters
// and switch server (WelretiaHttp) and the analytics server (TuttiHttpSender). A single-file program
// that uses only the JDK, listening on 127.0.0.1:
//
//     java stubs/server/WelretiaServer.java [port] [data file]
//
// Its data is read from the properties file beside it, stubs/server/WelretiaServer.properties
// (relative to the folder it is started from): parameters.<package>, switch.<package>.<channel>
// and secret.<appId>. Every request, its body and the reply are printed.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelretiaServer {
    private static final Properties data = new Properties();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/server/WelretiaServer.properties");
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WelretiaServer::handle);
        server.start();
        System.out.println("WelretiaServer on http://127.0.0.1:" + port + "/api/ with " + file);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String reply;
        if (path.endsWith("/parameters")) {
            reply = data.getProperty("parameters." + field(body, "packageName"), "package no exits");
        } else if (path.endsWith("/switch")) {
            reply = data.getProperty("switch." + field(body, "packageName") + "." + field(body, "channel"), "package no exits");
        } else if (path.contains("/sdk/v1/match/")) {
            reply = checkSignature(path, body, "appId=%s&channelId=%s&postTime=%s&appSecret=%s", body);
        } else if (path.contains("/sdk/v1/datalog/") || path.contains("/sdk/v1/session/")) {
            // the signed fields are read from relevantInfo, the payload's last member
            String relevant = body.substring(Math.max(0, body.lastIndexOf("\"relevantInfo\"")));
            reply = checkSignature(path, body,
                    "appId=%s&channelId=%s&userId=" + field(relevant, "userId") + "&accountType="
                            + field(relevant, "accountType") + "&postTime=%s&appSecret=%s", relevant);
        } else {
            reply = null;
        }
        System.out.println("POST " + path + "\n  " + body + "\n  -> " + (reply == null ? "404" : reply));
        byte[] bytes = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The signature is worked out again from the body with the app's secret, as the SDK signs it. */
    private static String checkSignature(String path, String body, String template, String appPart) {
        String appId = field(appPart, "appId");
        String secret = data.getProperty("secret." + appId);
        if (secret == null) {
            return "{\"code\":1,\"message\":\"unknown appId " + appId + "\"}";
        }
        String plain = String.format(template, appId, field(appPart, "channelId"), field(body, "postTime"), secret);
        String sign = md5(plain);
        sign = sign.substring(0, 4) + sign.substring(sign.length() - 4);
        if (!path.endsWith("/" + sign)) {
            return "{\"code\":1,\"message\":\"bad signature\"}";
        }
        return "{\"code\":0,\"message\":\"success\"}";
    }

    /** The first string value of the field in the JSON text, or "" when it has none. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\":\"([^\"]*)\"").matcher(json);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
