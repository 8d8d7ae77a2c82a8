/*
 * Receives results that the WeChat SDK delivers to this activity and turns a successful
 * authorization into a broadcast inside the app. initData creates the API object and hands it the
 * launching intent. onNewIntent does the same for later intents and then closes the activity. The
 * SDK then calls onReq or onResp. onResp pulls out the authorization code only on success,
 * broadcasts it limited to this app's package, and finishes the activity whatever the result.
 */
package com.eldatix.gamecenter.wxapi;

import android.content.Intent;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.base.mvp.AbstractPresenter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Created in initData and used again by onNewIntent, so initData must have run before any new
     * intent arrives.
     */
    public IWXAPI wxApi;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public AbstractPresenter createPresenter() {
        return super.createPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wx_entry;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent returning the newest one rather than the
        // launching intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denied, cancelled and any other error codes send nothing; they only reach finish below.
        switch (baseResp.errCode){
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes that every OK response arriving here is an authorization
                // response.
                String code = ((SendAuth.Resp) baseResp).code;
                //微信登录成功回调到这里,然后把code广播出去
                Intent req = new Intent("com.eldatix.gamecenter.WECHAT_BROADCAST");
                // Limiting the broadcast to this package keeps the code from reaching receivers in
                // other apps.
                req.setPackage(getPackageName());
                req.putExtra("code",code);
                sendBroadcast(req);
                break;
        }
        finish();
    }
}
