/*
 * Turns a Retrofit reply to a log upload into one listener call. A missing body or a nonzero
 * server code goes to onError. A successful reply passes its level, batch size and interval to
 * onUploadConfig, and a transport failure goes to onError with code -1.
 */
package com.tencent.klevin.b.logupload;

import com.tencent.klevin.b.http.HttpCallback;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiResponse;

import retrofit2.Call;
import retrofit2.Response;

public final class UploadCallback implements HttpCallback<SDKReportLogCgiResponse> {

    /**
     * May be null; each call site checks it, so a null listener only drops the result.
     */
    public final LogUploader.UploadListener listener;

    public UploadCallback(LogUploader.UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<SDKReportLogCgiResponse> call,
                           Response<SDKReportLogCgiResponse> response) {
        String msg;
        try {
            SDKReportLogCgiResponse respBody = response.body();
            // Retrofit leaves body null for non-2xx replies, which are reported with code -2.
            if (respBody == null) {
                msg = "FullLinkLogUploader code: "
                        + response.code() + response.message();
                if (listener != null) {
                    listener.onError(-2, "response body is null");
                }
                return;
            }
            // A nonzero server code is passed to the listener as an error, so no settings change
            // but a flush of pending logs can still be requested.
            if (respBody.code != 0) {
                msg = "FullLinkLogUploader code: " + respBody.code;
                if (listener != null) {
                    listener.onError(respBody.code, msg);
                }
                return;
            }
            if (listener != null) {
                listener.onUploadConfig(respBody.log_level,respBody.upload_num, respBody.interval_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<SDKReportLogCgiResponse> call, Throwable e) {
        if (listener != null) {
            // toString gives the exception class name and its message.
            listener.onError(-1,e.toString());
        }
    }
}
