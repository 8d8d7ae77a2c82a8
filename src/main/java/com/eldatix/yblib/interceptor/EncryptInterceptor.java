/*
 * Replaces request bodies and queries with the output of Love.e under a per-process key. When the
 * server flags a response, its body is passed through Love.d2 with the same key. The key is
 * created once by initAesKey and held in Holder.mAesKey; each request also carries it, wrapped by
 * RSAEncrypt, in the x-r-a header beside the fixed x-c-i and x-n-i headers. Form POSTs, other
 * POSTs and GETs each take their own branch, and any other method is sent unchanged, though its
 * response may still be decoded.
 */
package com.eldatix.yblib.interceptor;

import android.text.TextUtils;

import com.agg.common.love.Love;
import com.agg.common.utils.RSAEncrypt;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.utils.LoveUtil;

import okio.Buffer;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EncryptInterceptor implements Interceptor {
    public static final String TAG = "EncryptInterceptor";


    @Override
    public Response intercept(Chain chain) throws IOException { //链式结构
        Request request;
        HttpUrl httpUrl;
        Response response;
        String method;
        try {
            request = chain.request(); //得到original request；
            httpUrl = request.url();

            // the avatar upload request is passed through unencrypted
            String path = httpUrl.encodedPath();
            if (path.contains("/game/user/uploadAvatar")) {
                return chain.proceed(request);
            }
            //接口参数加密
            LoveUtil.initSo();
            // Runs on every request but creates the key only the first time, after
            // LoveUtil.initSo. From then on, all requests and getAesKey share Holder.mAesKey.
            initAesKey();

            method = request.method();
            if(method.equals("POST")){
                RequestBody requestBody = request.body();

                Buffer buffer = new Buffer();

                if (requestBody != null) {
                    requestBody.writeTo(buffer);
                }

                // The body is serialized to a string first, and a POST with no body yields an
                // empty string. For a FormBody this is the encoded form, with names and values
                // joined by = and &.
                String postResult = buffer.readUtf8();

                buffer.close();

                if(request.body() instanceof FormBody){
                    //取aesKey_string
                    String aesKey = Holder.mAesKey;
                    //用publicKey将aesKey_string做一次加密
                    String rsaKeyEncry = RSAEncrypt.encryptByPublicKey(aesKey, Love.gr(Utils.getApp() , Integer.parseInt("15"),Integer.parseInt("1")));
                    //请求参数加密
                    String encryResult = Love.e(Utils.getApp(), postResult, aesKey);
                    // The result replaces the form as a plain-text body. header() overrides
                    // earlier values, so Content-Type and Content-Length describe the new body
                    // rather than the form.
                    RequestBody newBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"),encryResult);
                    //加密之后重新组装request,直接addheader
                    request = request.newBuilder().header("Content-Type", Objects.requireNonNull(newBody.contentType()).toString()).header("Content-Length", String.valueOf(newBody.contentLength())).method(request.method(), newBody)
                        .header("x-r-a", rsaKeyEncry)
                        .header("x-c-i","15")
                        .header("x-n-i","1").build();
                }
                else{
                    httpUrl = request.url();
                    String scheme = httpUrl.scheme();
                    String host = httpUrl.host();
                    String encodedPath = httpUrl.encodedPath();
                    String encodedQuery = httpUrl.encodedQuery();
                    //取aesKey_string
                    String aesKey = Holder.mAesKey;
                    //用publicKey将aesKey_string做一次加密
                    String rsaKeyEncry = RSAEncrypt.encryptByPublicKey(aesKey, Love.gr(Utils.getApp() , Integer.parseInt("15"),Integer.parseInt("1")));
                    //请求参数加密
                    String encryResult = null;
                    RequestBody newBody = null;
                    // An empty body is left alone, so newBody stays null and the original body is
                    // kept below.
                    if (!TextUtils.isEmpty(postResult)) {
                        encryResult = Love.e(Utils.getApp(), postResult, aesKey);
                        newBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),encryResult);
                    }

                    if (!TextUtils.isEmpty(encodedQuery)) {
                        encodedQuery = Love.e(Utils.getApp() ,encodedQuery,aesKey);
                        // The whole query becomes one token. URL-encoding the Love.e output keeps
                        // any &, = or other reserved character in it from splitting it into
                        // parameters.
                        encodedQuery = URLEncoder.encode(encodedQuery, "utf-8");
                    }
                    String decryQuery = TextUtils.isEmpty(encodedQuery) ? "" : ("?" + encodedQuery);
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    Request.Builder requestBuilder = request.newBuilder().header("x-r-a", rsaKeyEncry)
                        .header("x-c-i","15")
                        .header("x-n-i","1")
                        .header("Content-Type", mediaType.toString())
                        .url(scheme + "://" + host + ":" + httpUrl.port() + encodedPath + decryQuery);
                    if (newBody != null) {
                        request = requestBuilder.method(request.method(),newBody).build();
                    }
                    else {
                        request = requestBuilder.build();
                    }
                }
            }
            else if(method.equals("GET")) {
                httpUrl = request.url();
                String scheme = httpUrl.scheme();
                String host = httpUrl.host();
                String encodedPath = httpUrl.encodedPath();
                String encodedQuery = httpUrl.encodedQuery();
                //取aesKey_string
                String aesKey = Holder.mAesKey;
                //用publicKey将aesKey_string做一次加密
                String rsaKeyEncry = RSAEncrypt.encryptByPublicKey(aesKey, Love.gr(Utils.getApp() , Integer.parseInt("15"),Integer.parseInt("1")));
                LogUtils.i(TAG,"the key encrypt by rsa is " + rsaKeyEncry);
                if (!TextUtils.isEmpty(encodedQuery)) {
                    encodedQuery = Love.e(Utils.getApp() ,encodedQuery,aesKey);
                    encodedQuery = URLEncoder.encode(encodedQuery, "utf-8");
                    // A GET with a query gets the same one-token treatment as above. Without a
                    // query, the URL is rebuilt with no ? at all, and the key headers are sent
                    // either way.
                    request = request.newBuilder().header("x-r-a", rsaKeyEncry)
                        .header("x-c-i","15")
                        .header("x-n-i","1").url(scheme + "://" + host + ":" + httpUrl.port() + encodedPath +"?" + encodedQuery)
                        .build();
                }
                else {
                    request = request.newBuilder().header("x-r-a", rsaKeyEncry)
                        .header("x-c-i","15")
                        .header("x-n-i","1").url(scheme + "://" + host + ":" + httpUrl.port() + encodedPath)
                        .build();
                }
            }
            response = chain.proceed(request);
            String xra = response.header("x-r-a");

            // Only a 200 response whose x-r-a header equals "1" is decoded. Anything else, error
            // codes included, is returned as the server sent it.
            if(response.code()==200){
                if ("1".equals(xra)) {
                    // string() reads the whole body into memory and closes it, so it cannot be
                    // read again and must be replaced by the decoded body, typed text/plain, while
                    // the response headers stay as received.
                    String body = response.body().string();
                    String decodeBody = Love.d2(Utils.getApp(), body, Holder.mAesKey);
                    MediaType mediaType = MediaType.parse("text/plain; charset=utf-8");
                    ResponseBody newResponseBody = ResponseBody.create(mediaType, decodeBody);
                    //创建新的response
                    Response resultResponse = response.newBuilder().body(newResponseBody).build();
                    return resultResponse;
                }
            }
            return response;

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            e.printStackTrace();
            // Anything that is not an IOException is wrapped in one, so the failure reaches OkHttp
            // callers through the usual IOException path instead of escaping as an unchecked
            // error.
            throw new IOException(e);
        }

    }

    public static class Holder {
        public static String mAesKey;
    }

    /**
     * Gives other code the same key the requests use, creating it first if no request has done so
     * yet.
     */
    public static String getAesKey() {
        if (TextUtils.isEmpty(Holder.mAesKey)) {
            LoveUtil.initSo();
            initAesKey();
        }
        return Holder.mAesKey;
    }

    /**
     * Double-checked: the unlocked test skips the lock once the key exists, and the second test
     * inside the lock keeps two racing threads from both creating it.
     */
    public static void initAesKey() {
        if (TextUtils.isEmpty(Holder.mAesKey)) {
            synchronized (Holder.class){
                if (TextUtils.isEmpty(Holder.mAesKey)) {
                    Holder.mAesKey = Love.g(Utils.getApp() , "11");
                }
            }
        }
    }

}
