/*
 * Sends one log-report request through a service built from RetrofitHolder.retrofit, which must be
 * set before any upload. UploadCallback receives the asynchronous result and reports it to the
 * given listener.
 */
package com.tencent.klevin.b.logupload;

import com.tencent.klevin.b.http.RetrofitHolder;
import com.tencent.klevin.base.proxy.UploadLogInterface;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiResponse;

import retrofit2.Call;

public class LogUploader {
    public static void upload(SDKReportLogCgiReq cgiReq ,UploadListener listener) {
        UploadLogInterface iface
                = RetrofitHolder.retrofit.create(UploadLogInterface.class);
        Call<SDKReportLogCgiResponse> call = iface.getCall(cgiReq);

        // When getCall gives null, no request is made and the listener is never called.
        if (call == null) {
            return;
        }

        call.enqueue(new UploadCallback(listener));
    }

    /**
     * onError receives -2 for a missing body, -1 for a transport failure, or else the server's
     * nonzero code.
     */
    public interface UploadListener {
        void onUploadConfig(int logLevel ,int uploadNum,int intervalTime);
        void onError(int code, String msg);
    }
}
