/*
 * Tests two layers of the network code: how ResultCallback.onNext sorts a YBResult into onSuccess
 * or onFailed, and how EncryptInterceptor rewrites requests sent to the test backend. The callback
 * records each outcome as a string in outcome, so a whole sequence can be checked with one assert.
 * The encryption test puts a network interceptor after EncryptInterceptor to see the url actually
 * sent, and reads each reply through data(), which also checks the envelope's code.
 */
package com.eldatix.yblib.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldatix.gamecenter.TestBackend;
import com.eldatix.yblib.interceptor.EncryptInterceptor;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    private final List<String> outcome = new ArrayList<>();

    private final ResultCallback<String> callback = new ResultCallback<String>() {
        @Override
        public void onFailed(int code, String message) {
            outcome.add(code + " " + message);
        }

        @Override
        public void onSuccess(String result) {
            outcome.add("ok " + result);
        }
    };

    /**
     * Message "m" and data "d" are fixed, so a success reads "ok d" and a failure reads "<code>
     * m".
     */
    private static YBResult<String> result(String code, int status) {
        YBResult<String> result = new YBResult<>();
        result.setCode(code);
        result.setStatus(status);
        result.setMessage("m");
        result.setData("d");
        return result;
    }

    @Test
    public void successIsCode200Or0OrStatus200() {
        callback.onNext(result("200", 0));
        callback.onNext(result("0", 0));
        callback.onNext(result("7", 200));
        callback.onNext(result("1002", 1002));
        // The last result has neither code 200 or 0 nor status 200, so onFailed gets its code
        // parsed as 1002.
        assertEquals(List.of("ok d", "ok d", "ok d", "1002 m"), outcome);
    }

    @Test
    public void failureWithoutCodeStillReachesOnFailed() {
        // With a null code, onFailed gets -1 rather than the status 500, as the expected "-1 m"
        // shows.
        callback.onNext(result(null, 500));
        assertEquals(List.of("-1 m"), outcome);
    }

    @Test
    public void encryptedRequestsReachTheServerOnItsPort() throws Exception {
        HttpUrl server = HttpUrl.parse(TestBackend.server().url());
        List<HttpUrl> sent = new ArrayList<>();
        // OkHttp runs application interceptors before network interceptors, so sent records each
        // url after EncryptInterceptor has rewritten it.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new EncryptInterceptor())
                .addNetworkInterceptor(chain -> {
                    sent.add(chain.request().url());
                    return chain.proceed(chain.request());
                })
                .build();

        // GET: the query travels encrypted, the server reads packName from it
        String get = client.newCall(new Request.Builder()
                .url(server + "game/appUpgrade/getNewestApk?packName=com.eldatix.gamecenter").build())
                .execute().body().string();
        assertEquals("com.eldatix.gamecenter", data(get).get("packName").getAsString());
        // The plain parameter is missing from the url on the wire, yet the server still answered
        // packName above, so the query was encrypted and then decrypted by the server.
        assertFalse(sent.get(0).toString().contains("packName"));
        assertEquals(server.port(), sent.get(0).port());

        // POST JSON: the body travels encrypted, the server logs the device in by its id
        String post = client.newCall(new Request.Builder().url(server + "game/login/v2")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"androidid\":\"rules-device\"}")).build())
                .execute().body().string();
        // A positive id shows the server decrypted the JSON body and signed the device in.
        assertTrue(data(post).get("id").getAsInt() > 0);
        assertEquals(server.port(), sent.get(1).port());
    }

    private static JsonObject data(String envelope) {
        JsonObject json = JsonParser.parseString(envelope).getAsJsonObject();
        // getAsString also accepts a numeric 200, so the envelope's code may arrive as either a
        // string or a number.
        assertEquals("200", json.get("code").getAsString());
        return json.getAsJsonObject("data");
    }
}
