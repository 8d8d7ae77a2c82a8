/*
 * Retrofit service that posts a log report request to the sdk_report_log path and returns a Call
 * for its response.
 */
package com.tencent.klevin.base.proxy;

import com.tencent.klevin.protocol.logreport.SDKReportLogCgiReq;
import com.tencent.klevin.protocol.logreport.SDKReportLogCgiResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 日志上报接口，请求与应答都是 protobuf
 */
public interface UploadLogInterface {

    @POST("sdk_report_log")
    Call<SDKReportLogCgiResponse> getCall(@Body SDKReportLogCgiReq req);
}
