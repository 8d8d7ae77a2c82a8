/*
 * Exercises the profile screen of a logged-in returning user against the test server's store.
 * openProfile gives the device's server user a phone number, starts the app, and opens
 * PersonalActivity from the Me header. It keeps that server user in a field, so each test can
 * assert what was saved on the server as well as what the app shows. The tests cover saving edited
 * fields, replacing the avatar with a camera photo that goes through the crop screen, and logging
 * out.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * This is set by openProfile and read by the assertions, so it holds the server-side copy of
     * the account being edited.
     */
    private JsonObject user;

    /** A returning user whose device account has a phone: the app starts logged in; the Me header opens the profile. */
    private PersonalActivity openProfile() {
        Store store = TestBackend.server().store();
        user = store.user(store.signInDevice(Collections.singletonList("a:" + TestBackend.androidId())));
        // For example, id 42 gives "139" + 10000042 = "13910000042", so each user gets its own
        // eleven-digit number.
        store.signInPhone("139" + (10000000 + user.get("id").getAsInt()), user);
        MainActivityV2 main = TestBackend.startToMain();
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        // The profile screen is only reached this way for a logged-in user, so this check fails
        // early if the phone sign-in did not take.
        assertTrue(UserInfoManger.get().isLogin());
        me.mUsername.performClick();
        return TestBackend.next(main, PersonalActivity.class);
    }

    @Test
    public void profileIsSaved() {
        PersonalActivity personal = openProfile();
        personal.name.setText("新名字");
        personal.sex.performClick();
        // The woman option is expected to save as sex 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_woman).performClick();
        personal.birthday.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at zero, so (1995, 4, 6) is 6 May and is expected back as
        // "1995-05-06".
        picker.getDatePicker().updateDate(1995, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the date callback write the birthday field before the save is clicked.
        ShadowLooper.idleMainLooper();
        personal.introduction.setText("爱玩游戏");
        personal.getXhActionBar().rightText.performClick();

        TestBackend.runUntil(personal::isFinishing);
        assertEquals("新名字", user.get("nickname").getAsString());
        assertEquals(2, user.get("sex").getAsInt());
        assertEquals("1995-05-06", user.get("birthday").getAsString());
        assertEquals("爱玩游戏", user.get("introduction").getAsString());
        assertEquals("新名字", UserInfoManger.get().getUserInfo().getNickname());
    }

    @Test
    public void cameraPhotoIsCroppedAndUploaded() throws Exception {
        PersonalActivity personal = openProfile();
        // With these permissions already granted, the click goes straight on to the camera intent
        // and no permission request is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        personal.personal_iv.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_photograph).performClick();

        // the camera writes its photo where the app asked, through the FileProvider
        Intent capture = shadowOf(personal).getNextStartedActivityForResult().intent;
        assertEquals("content", personal.imageUri.getScheme());
        // The final check expects the served avatar to be 30 px high, which is this bitmap's
        // height.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(new File(personal.getExternalCacheDir(), "output_image.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null because the photo is read from the file the app chose, not from
        // the result.
        shadowOf(personal).receiveResult(capture, Activity.RESULT_OK, null);

        Intent cropRequest = shadowOf(personal).getNextStartedActivityForResult().intent;
        // The crop request is launched for real and its result code and intent are passed back, so
        // the app gets what UCrop actually produced.
        UCropActivity crop = (UCropActivity) Launcher.start(cropRequest);
        TestBackend.runUntil(crop::isFinishing);
        shadowOf(personal).receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The server stores avatarUrl once the upload arrives, and only after that does the app's
        // cached user info pick up the same URL.
        TestBackend.runUntil(() -> user.has("avatarUrl"));
        String url = user.get("avatarUrl").getAsString();
        TestBackend.runUntil(() -> url.equals(UserInfoManger.get().getUserInfo().getAvatarUrl()));
        try (InputStream in = new URL(url).openStream()) {
            byte[] served = in.readAllBytes();
            assertEquals(30, android.graphics.BitmapFactory.decodeByteArray(served, 0, served.length).getHeight());
        }
    }

    @Test
    public void logOutLeavesAGuest() {
        PersonalActivity personal = openProfile();
        assertEquals(View.VISIBLE, personal.mTv_login_out.getVisibility());
        personal.mTv_login_out.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_login_out).performClick();

        TestBackend.runUntil(personal::isFinishing);
        // After logout the app holds a user of type 1, a guest, whose id differs from the account
        // that logged out.
        assertEquals(1, UserInfoManger.get().getUserInfo().getUserType());
        assertNotEquals(user.get("id").getAsInt(), UserInfoManger.get().getUserId());
    }
}
