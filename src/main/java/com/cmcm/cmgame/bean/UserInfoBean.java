/*
 * The user of a login answer, bound by Gson from token, uid, restore_payload and mobile; the
 * mobile part holds only a masked number.
 */
package com.cmcm.cmgame.bean;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean {
    @SerializedName("token")
    private String token = "";
    @SerializedName("uid")
    private long uid;
    @SerializedName("restore_payload")
    private String restorePayLoad;
    @SerializedName("mobile")
    private Mobile mobile;

    public String getToken() {
        // A JSON null or setToken(null) leaves token null despite its empty default; the getter
        // then returns an empty string.
        return token != null ? token : "";
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getRestorePayLoad() {
        return restorePayLoad;
    }

    public void setRestorePayLoad(String restorePayLoad) {
        this.restorePayLoad = restorePayLoad;
    }

    public Mobile getMobile() {
        // Null when the answer has no mobile object.
        return mobile;
    }

    public static class Mobile {
        @SerializedName("masked_mobile")
        private String maskedMobile;

        public String getMaskedMobile() {
            return maskedMobile;
        }
    }
}
