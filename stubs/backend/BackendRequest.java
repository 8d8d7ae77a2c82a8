// Stand-in for the backend's request handling: one request to the replacement server, decrypted the way EncryptInterceptor encrypts it.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Path, parameters (query and form, after decryption), JSON body and token of one request. A
 * request with an x-r-a header carries its AES key RSA-wrapped there; its query string, or its
 * body, is AES ciphertext (Base64 of IV and data, as com.agg.common.love.Love.e writes it).
 */
public final class BackendRequest {

    /** Private half of the key pair whose public half com.agg.common.love.Love hands out. */
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAOkbLpEV7dRpNDkH6SlN2a9pUQ+X+ZpSRs7lQd6MUxfd/fGCiM8mYuS+vwTXyTfzzVD3/RIy1zCG/8EcMIFhXjaX3scrN0LHsRkFZnwDYjT0JmTBNz7hbK+wPkEd/vw4WFegRx4ze/T8h95huwQi4DI9uvVViC2/+2pRh3rMtntTAgMBAAECgYBQAvt941gKA75gIP4AJm+kzPJ89r4/ISSa2Yg9ek7/Lzx+DD8nU1a4i1yHrgWsRevgce6Us4y3ZG8e+q0Pi7tJPC5pUj8HBYsuOVINopaXMxv8FQ6xWlmTr6I/8P3LQtuDZFq81via0TKsp+tq3v6PU9hpH7qZ/DHozrPrbHUyQQJBAPT4ih2vh00hnat1N5/HgZGxIDIW5LEa6xyOwOxT6l1XsBsvb4G7Wy6WbnvfW+HENCa8t/tQd3WEErt8cQ5l9eECQQDzmeTHmwqq9WgRQNa4nNTM8/CYPpudF9pj+uOEwkV1L34tPxcW1qtsZZvjK+QKsfhN05BY701sddnt3jiRr2+zAkApLjLBpMVA8Rq5PP45zOb6H+WCphiRsS2+4jyKPd0TDe+b0lCTZXSBk2ZFSpn+jOYbcPQYukEqryYbAGNdAUThAkBZp3ID5JPwh5FdiDd+innnVIBgB+rNzlGaKmRCIB3gGzKdBHNC/I7qvhq5aRXsucNhIVQm5yvflyA142t+csrxAkEAnBEGFEsS1gH77aaDGBX+4bkOviJ+JajghiqdSG4aRTi08AQz448p9hl8mi5jAetZAQbWzWcHNKv02gEt6r/6TA==";

    private final HttpExchange exchange;
    private final Store store;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private JsonObject json = new JsonObject();
    private String token;

    BackendRequest(HttpExchange exchange, Store store) throws Exception {
        this.exchange = exchange;
        this.store = store;
        String rawPath = exchange.getRequestURI().getRawPath();
        path = rawPath.replaceAll("^/+", "");
        String key = aesKey(exchange.getRequestHeaders().getFirst("x-r-a"));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null && !query.isEmpty()) {
            parse(key == null ? query : decrypt(URLDecoder.decode(query, "UTF-8"), key));
        }
        String body = read(exchange.getRequestBody());
        if (!body.isEmpty()) {
            String text = key == null ? body : decrypt(body, key);
            if (text.trim().startsWith("{")) {
                json = JsonParser.parseString(text).getAsJsonObject();
            } else {
                parse(text);
            }
        }
        String sent = exchange.getRequestHeaders().getFirst("X-game-Token");
        token = store.user(sent) != null ? sent : null;
    }

    /** Path without its leading slash, e.g. "game/login/v2". */
    public String path() {
        return path;
    }

    /** A query or form parameter, or a field of the JSON body; null when absent. */
    public String param(String name) {
        String value = params.get(name);
        if (value == null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement element = json.get(name);
            value = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        return value;
    }

    /** A parameter as an int, or the fallback when absent or not a number. */
    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public JsonObject json() {
        return json;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public Store store() {
        return store;
    }

    /** The token of the signed-in user, or null. */
    public String token() {
        return token;
    }

    /** The signed-in user; the route fails with 401 when there is none. */
    public JsonObject user() {
        JsonObject user = store.user(token);
        if (user == null) {
            throw new BackendServer.Failure(401, "not logged in");
        }
        return user;
    }

    /** Signs a user in: the reply carries its token in X-game-Token. */
    public void signIn(String userToken) {
        token = userToken;
    }

    private void parse(String form) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String aesKey(String wrapped) throws Exception {
        if (wrapped == null || wrapped.isEmpty()) {
            return null;
        }
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.getDecoder().decode(wrapped)), StandardCharsets.UTF_8);
    }

    static String decrypt(String text, String key) throws Exception {
        byte[] in = Base64.getDecoder().decode(text.trim());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
