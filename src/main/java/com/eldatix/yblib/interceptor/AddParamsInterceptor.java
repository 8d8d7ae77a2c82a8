/*
 * Adds a fixed set of common fields to each outgoing request, except three endpoints, before
 * passing it down the OkHttp chain. A form POST is rebuilt with the fields appended to its body.
 * Every other request, JSON POSTs and GETs alike, gets them as URL query parameters. Each request
 * draws a fresh tid from EncodeUtils and a sign derived from it, so the two always travel
 * together.
 */
package com.eldatix.yblib.interceptor;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.eldatix.yblib.utils.ConfigUtils;
import com.eldatix.yblib.utils.EncodeUtils;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();
        String path = oldRequest.url().encodedPath();
        // these endpoints are sent without the common parameters
        if (path.contains("/game/user/uploadAvatar")
            || path.contains("/device/uid") || path.contains("/device/system")) {
            // EncryptInterceptor skips only the avatar upload, so the two device endpoints are
            // still encrypted, just without these fields.
            return chain.proceed(oldRequest);
        }

        // forms, GETs and JSON bodies all send the default channel when the package has none
        String packageChannel = ConfigUtils.getPackagePlatformChannelId(Utils.getApp());
        // The packaged channel wins unless it is empty or the literal "-1". installChannel below
        // reports the default id either way.
        String channel = (TextUtils.isEmpty(packageChannel)||"-1".equals(packageChannel))? ConfigUtils.getDefaultChannelId(Utils.getApp()):packageChannel;
        Request newRequest;
        // Only a POST whose body is a FormBody takes this branch. A POST with a JSON or other body
        // goes to the else branch, keeps its body, and gets the fields in the query string.
        if (oldRequest.method().equals("POST") && oldRequest.body() instanceof FormBody) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody body = (FormBody) oldRequest.body();
            // Existing pairs are copied first in their encoded form, so the new fields follow them
            // and a repeated name is kept twice, not replaced.
            for (int i = 0; i < body.size(); i++) {
                //元数据
                formBuilder.addEncoded(body.encodedName(i),body.encodedValue(i));
            }

            String tid = EncodeUtils.getTid();
            String signCode = EncodeUtils.getSign(tid);
            String unionId = ConfigUtils.getUnionId();

            // addEncoded writes names and values as given, without escaping. A null unionId is
            // sent as an empty value.
            formBuilder
                .addEncoded("coid","15")
                .addEncoded("ncoid","1")
                .addEncoded("channel",channel)
                .addEncoded("installChannel",ConfigUtils.getDefaultChannelId(Utils.getApp()))
                .addEncoded("FirstLinkTime",ConfigUtils.getFirstLinkTime())
                .addEncoded("verCode",AppUtils.getAppVersionCode()+"")
                .addEncoded("verName", AppUtils.getAppVersionName())
                .addEncoded("union_id", TextUtils.isEmpty(unionId)?"":unionId)
                .addEncoded("_tid",tid)
                .addEncoded("_sign",signCode);
            FormBody newFormBody = formBuilder.build();
            newRequest = oldRequest.newBuilder().post(newFormBody).build();

        } else {
            String tid = EncodeUtils.getTid();
            String signCode = EncodeUtils.getSign(tid);
            String getUnionId = ConfigUtils.getUnionId();
            Request.Builder requestBuilder = oldRequest.newBuilder();
            HttpUrl.Builder httpUrlBuilder = oldRequest.url().newBuilder();
            // addQueryParameter escapes each value, unlike addEncoded in the form branch. It
            // appends rather than replaces any same-named parameter already on the URL.
            httpUrlBuilder.addQueryParameter("coid","15");
            httpUrlBuilder.addQueryParameter("ncoid","1");
            httpUrlBuilder.addQueryParameter("channel",channel);
            httpUrlBuilder.addQueryParameter("union_id",TextUtils.isEmpty(getUnionId)?"":getUnionId);
            httpUrlBuilder.addQueryParameter("verName",AppUtils.getAppVersionName());
            httpUrlBuilder.addQueryParameter("verCode",AppUtils.getAppVersionCode()+"");
            httpUrlBuilder.addQueryParameter("installChannel",ConfigUtils.getDefaultChannelId(Utils.getApp()));
            httpUrlBuilder.addQueryParameter("FirstLinkTime",ConfigUtils.getFirstLinkTime());
            httpUrlBuilder.addQueryParameter("_tid",tid);
            httpUrlBuilder.addQueryParameter("_sign",signCode);

            newRequest = requestBuilder
                    .url(httpUrlBuilder.build())
                    .build();
        }

        return chain.proceed(newRequest);
    }


}
