/*
 * Stores the logged-in user's LoginBean in StoreImpl under USER_INFO_KEY and reads it back on
 * every query through one shared instance from get(). The instance keeps no fields of its own, so
 * a saveUserInfo call is seen by every later read.
 */
package com.eldatix.gamecenter.common;

import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.yblib.utils.store.StoreImpl;

/**
 * Description: userInfo manger
 */
public class UserInfoManger {

    public static final String TAG = "UserInfoManger";

    private UserInfoManger() {
    }

    public static final String USER_INFO_KEY = "USER_INFO_KEY";


    // Inner class singleton
    public static class Holder {
        /**
         * Built when Holder is first used, normally on the first get(), and JVM class
         * initialisation makes that happen only once across threads.
         */
        public static final UserInfoManger USER_INFO_MANGER = new UserInfoManger();
    }

    public static UserInfoManger get() {

        return Holder.USER_INFO_MANGER;

    }

    public String getPhone() {
        LoginBean userInfo = getUserInfo();
        if (userInfo == null) {
            return "";
        }
        return userInfo.getPhone();
    }

    public int getUserId() {

        LoginBean userInfo = getUserInfo();
        if (userInfo == null) {
            // -1 marks that no user is stored.
            return -1;
        }
        return userInfo.getId();

    }

    public LoginBean getUserInfo() {
        return StoreImpl.getInstance().getParcelable(USER_INFO_KEY, LoginBean.class, null);
    }

    public boolean isLogin() {
        LoginBean body = getUserInfo();
        if (body == null) {
            return false;
        }

        // A stored user with userType 1 counts as not logged in; any other type counts as logged
        // in.
        return body.getUserType() != 1;
    }

    public void saveUserInfo(LoginBean resultBean) {
        // A null bean is ignored, so this method cannot clear the stored user.
        if (resultBean == null) {
            return;
        }
        StoreImpl.getInstance().putParcelable(USER_INFO_KEY, resultBean);
    }


}
