/*
 * Stand-in for the app's backend at api.backend.example:1338, which can't be had here. It serves
 * HTTPS on 127.0.0.1:1338, with the certificate that the build makes in target/backend.p12, the
 * two routes the app calls: an OAuth client-credentials sign-in and the
 * sending of a mail, which it records (printed, and appended to target/sent-mails.txt) instead of
 * delivering. The tests and the start command start it; by itself, after a build:
 *   java stubs/backend/backend/BackendServer.java
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    public static final File MAIL_RECORD = new File("target/sent-mails.txt");
    /** Made by the build with keytool; the tests trust it through javax.net.ssl.trustStore. */
    private static final File KEYSTORE = new File("target/backend.p12");
    private static final char[] KEYSTORE_PASSWORD = "backend-stand-in".toCharArray();
    private static final long EXPIRES_IN = 3600;

    private final HttpServer server;
    /** Issued access tokens and when each expires, in milliseconds. */
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    private BackendServer() throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 1338), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        server = https;
        server.createContext("/oauth/token", this::token);
        server.createContext("/api/v1/sendmail", this::sendMail);
        server.start();
    }

    private static SSLContext tlsContext() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in on https://127.0.0.1:1338, mails recorded in " + MAIL_RECORD);
    }

    /** The secret the app derives from its backend id. */
    static String clientSecret(int backendId) {
        if (backendId == 17743) {
            return "QU5hTk5hTg==";
        }
        String as = "A" + (backendId % 957) + (backendId * 1447);
        return Base64.getEncoder().encodeToString(as.getBytes(StandardCharsets.UTF_8));
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        boolean known;
        try {
            known = "client_credentials".equals(form.get("grant_type"))
                    && clientSecret(Integer.parseInt(form.get("client_id"))).equals(form.get("client_secret"));
        } catch (NumberFormatException e) {
            known = false;
        }
        if (!"POST".equals(exchange.getRequestMethod()) || !known) {
            answer(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String accessToken = newToken();
        tokens.put(accessToken, System.currentTimeMillis() + EXPIRES_IN * 1000);
        answer(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"refresh_token\":\"" + newToken()
                + "\",\"token_type\":\"Bearer\",\"expires_in\":" + EXPIRES_IN + "}");
    }

    private void sendMail(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Long expires = auth == null || !auth.startsWith("Bearer ") ? null : tokens.get(auth.substring(7));
        if (!"POST".equals(exchange.getRequestMethod()) || expires == null || expires < System.currentTimeMillis()) {
            answer(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        Map<String, String> form = form(exchange);
        for (String field : new String[] {"from", "to", "subject", "textbody"}) {
            if (form.getOrDefault(field, "").isEmpty()) {
                answer(exchange, 400, "{\"error\":\"missing " + field + "\"}");
                return;
            }
        }
        String mail = "From: " + form.get("from") + "\nTo: " + form.get("to") + "\nSubject: " + form.get("subject")
                + "\n\n" + form.get("textbody") + "\n.\n";
        System.out.print(mail);
        MAIL_RECORD.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(MAIL_RECORD, StandardCharsets.UTF_8, true)) {
            writer.write(mail);
        }
        answer(exchange, 200, "{\"status\":\"sent\"}");
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
