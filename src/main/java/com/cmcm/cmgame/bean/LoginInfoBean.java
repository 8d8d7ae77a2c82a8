/*
 * Gson binds the common head from resp_common and the user from user_info; check the head's ret
 * before reading the user.
 */
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the guest and auth login.
 */
public class LoginInfoBean {
    @SerializedName("resp_common")
    private CommonRes respCommon;
    @SerializedName("user_info")
    private UserInfoBean userInfo;

    public CommonRes getRespCommon() {
        return respCommon;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }
}
