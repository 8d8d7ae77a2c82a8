/*
 * Uploads a user avatar: the file is read whole and Base64-encoded, wrapped as a JPEG data URI,
 * and sent under the imgStr key. On success the returned string is saved as the avatar URL in the
 * stored user info; on failure a short toast appears. The request is bound to the given
 * LifecycleOwner through autoDispose, so it is disposed with that owner's lifecycle.
 */
package com.eldatix.gamecenter.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.yblib.network.ResultCallback;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.network.rx.RxDispatcherTools;

import game.api.GameApiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class UploadAvatar {

    public static void Avatar(File file, LifecycleOwner lifecycleOwner) {
        HashMap<String, String> params = new HashMap<>();
        String base64 = encodeBase64File(file);
        if (base64 == null) {
            return;
        }

        // The prefix always says jpg, whatever the file's actual format.
        String prefix = "data:image/jpg;base64,";

        String dataUri = prefix + base64;

        dataUri.replace("\r\n", "");

        params.put("imgStr", dataUri);


        YBClient.getInstance().create(GameApiService.class).uploadAvatar(params)
                .compose(RxDispatcherTools.ioMain()).as(RxDispatcherTools.autoDispose(lifecycleOwner)).
                subscribe(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // An empty response leaves the stored user info unchanged.
                        if (!TextUtils.isEmpty(s)) {
                            LoginBean userInfo = UserInfoManger.get().getUserInfo();
                            userInfo.setAvatarUrl(s);
                            UserInfoManger.get().saveUserInfo(userInfo);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        ToastUtils.showShort(R.string.login_failed);
                    }
                });

    }


    public static String encodeBase64File(File path) {
        try {
            FileInputStream stream = new FileInputStream(path);
            // The buffer holds the whole file, sized from its length in bytes: a 2048-byte file
            // gives a 2048-byte array.
            byte[] bytes = new byte[(int) path.length()];
            stream.read(bytes);
            stream.close();
            // NO_WRAP emits no line breaks, so the encoded text carries no embedded newlines.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null if the file is missing or unreadable. Avatar then skips the upload.
        return null;
    }


}
