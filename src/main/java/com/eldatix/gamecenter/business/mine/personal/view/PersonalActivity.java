/*
 * Lets the signed-in user view and edit their nickname, sex, birthday and introduction, change
 * their avatar, and log out. initData fills the views from the cached user, and onClick routes
 * taps to dialogs, the date picker or the avatar flow. The avatar flow runs through a permission
 * check, then the camera or the gallery, then a square crop, and finally a preview and upload.
 * Saving and logout go through the presenter, which reports back through updatePersonalSuccess or
 * logoutSuccess. Both callbacks refresh the cached user, post UpdateUserInfoEvent and close the
 * screen.
 */
package com.eldatix.gamecenter.business.mine.personal.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.bean.LoginBean;
import com.eldatix.gamecenter.business.mine.personal.presenter.PersonalPresenter;
import com.eldatix.gamecenter.common.GlideApp;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.event.UpdateUserInfoEvent;
import com.eldatix.gamecenter.common.utils.SensorsUtils;
import com.eldatix.gamecenter.common.utils.UploadAvatar;
import com.eldatix.gamecenter.uicomponent.base.BaseActivity;
import com.eldatix.gamecenter.uicomponent.widget.CameraDialog;
import com.eldatix.gamecenter.uicomponent.widget.FilterEmojiEditText;
import com.eldatix.gamecenter.uicomponent.widget.SexDialog;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.umeng.analytics.MobclickAgent;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PersonalActivity extends BaseActivity<IPersonalView, PersonalPresenter> implements IPersonalView, View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult; onActivityResult matches the camera and
     * gallery ones to pick the next step.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQUEST_CROP = 102;
    public TextView sex, birthday_tv;
    public LinearLayout birthday;
    public ImageView personal_iv;
    /**
     * user_issex holds the code "1" or "2" and Sex holds the matching label. Both are set in
     * initData and again when the sex dialog returns a choice.
     */
    public String user_issex, Sex;
    public FilterEmojiEditText name;
    public TextView mTv_login_out;
    public FilterEmojiEditText introduction;
    /**
     * Set by camera() before the capture intent starts and read again when the camera result
     * arrives, so it must still hold that URI between the two calls.
     */
    public Uri imageUri;
    public File mTmpFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    public PersonalPresenter createPresenter() {
        return new PersonalPresenter(this);
    }

    @Override
    public void initView() {
        // The listener added under id 2 closes the screen, and the one under id 22 on the
        // right-hand text calls submit.
        getXhActionBar().setStyle(22).setLeftIcon(R.mipmap.back).addClickListener(2, v -> {
            finish();
        }).setCenterText(getString(R.string.edit_info)).setCenterTextColor(Color.BLACK).setRightText(R.string.preservation).addClickListener(22, v -> {
            submit();
        }).refreshBackgroundColor(Color.WHITE).build();
        birthday = (LinearLayout) findViewById(R.id.birthday);
        personal_iv = (ImageView) findViewById(R.id.personal_iv);
        name = findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        mTv_login_out = (TextView) findViewById(R.id.tv_login_out);
        birthday_tv = (TextView) findViewById(R.id.birthday_tv);
        introduction = (FilterEmojiEditText) findViewById(R.id.introduction);
        // Caps the nickname at 10 characters; the filter cuts off anything longer as it is typed
        // or pasted.
        name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        birthday.setOnClickListener(this);
        personal_iv.setOnClickListener(this);
        sex.setOnClickListener(this);
        mTv_login_out.setOnClickListener(this);
        // Both text cursors stay hidden until their field is tapped. onClick shows the cursor for
        // the tapped field and hides both when another control opens a dialog.
        name.setCursorVisible(false);
        introduction.setCursorVisible(false);
        name.setOnClickListener(this);
        introduction.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // With no cached user nothing is filled in, and the views keep their layout defaults.
        LoginBean loginBean = UserInfoManger.get().getUserInfo();
        if (loginBean != null) {
            int type = loginBean.getUserType();

            // The logout entry is shown only for user type 2 and hidden for every other type.
            if (type == 2) {
                mTv_login_out.setVisibility(View.VISIBLE);
            } else {
                mTv_login_out.setVisibility(View.GONE);
            }

            name.setText(loginBean.getNickname());
            // Only sex value 1 maps to "1" and the male label; any other value, including 0, falls
            // through to "2" and the female label.
            if (loginBean.getSex() == 1) {
                user_issex = "1";
                Sex = getString(R.string.man);
                sex.setText(getString(R.string.man));

            } else {
                user_issex = "2";
                Sex = getString(R.string.woman);
                sex.setText(getString(R.string.woman));
            }
            birthday_tv.setText(loginBean.getBirthday());
            introduction.setText(loginBean.getIntroduction());
            String url = loginBean.getAvatarUrl();
            // When the stored URL ends with this fixed file name, the local default drawable is
            // set directly and nothing is loaded. A null or empty URL goes to Glide instead, where
            // fallback shows the same drawable.
            if (!TextUtils.isEmpty(url) && url.endsWith("2020082345a27ebd4d07b45c389624853d6e8220e.png")) {
                personal_iv.setImageResource(R.drawable.icon_avater);
            } else {
                GlideApp.with(this)
                        .load(loginBean.getAvatarUrl())
                        .placeholder(R.drawable.icon_avater)
                        .error(R.drawable.icon_avater)
                        .fallback(R.drawable.icon_avater)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(10))))
                        .into(personal_iv);
            }
        }

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_iv:
                name.setCursorVisible(false);
                introduction.setCursorVisible(false);
                // The dialog has two callbacks: pai leads to the camera path and tu to the gallery
                // path. Each one checks permissions before any activity starts.
                CameraDialog dialog = new CameraDialog(this, new CameraDialog.DtatListener() {
                    @Override
                    public void pai() {
                        checkCarmerPermission();
                    }

                    @Override
                    public void tu() {
                        checkSDCardPermission();
                    }
                });
                dialog.show();
                // Every dialog open is reported to both analytics trackers under the same event
                // name.
                MobclickAgent.onEvent(this, "user_camera_show");
                SensorsUtils.track("user_camera_show");
                break;
            case R.id.birthday:
                MobclickAgent.onEvent(this, "user_birthday_show");
                SensorsUtils.track("user_birthday_show");
                name.setCursorVisible(false);
                introduction.setCursorVisible(false);
                initTimePicker();
                break;
            case R.id.sex:
                name.setCursorVisible(false);
                introduction.setCursorVisible(false);
                // The chosen code and label replace the current ones, and the label is shown at
                // once; nothing is sent until submit.
                SexDialog sexDialog = new SexDialog(this, new SexDialog.DtatListener() {
                    @Override
                    public void data(String sexName, String sexCode) {
                        user_issex = sexCode;
                        Sex = sexName;
                        sex.setText(sexName);
                    }
                });
                sexDialog.show();
                MobclickAgent.onEvent(this, "user_sex_show");
                SensorsUtils.track("user_sex_show");
                break;
            case R.id.tv_login_out:

                showLogoutDialog();

                break;
            case R.id.name:

                name.setCursorVisible(true);

                break;
            case R.id.introduction:
                introduction.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a confirm sheet pinned to the bottom of the screen. Confirm dismisses it and asks the
     * presenter to log out, and the outcome returns through logoutSuccess.
     */
    private void showLogoutDialog() {
        final Dialog tipDialog = new Dialog(this, R.style.bottom_dialog);
        View view = View.inflate(this, R.layout.dialog_quding_quxiao, null);
        TextView tv_determine = view.findViewById(R.id.tv_login_out);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_determine.setOnClickListener(v -> {
            tipDialog.dismiss();
            getPresenter().logout();
        });
        tv_cancel.setOnClickListener(view1 -> tipDialog.dismiss());
        tipDialog.setContentView(view);

        Window dialogWindow = tipDialog.getWindow();
        // If the dialog has no window, the method returns before show(), so the sheet never
        // appears.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (lp != null) {
            // The sheet spans the full screen width and is only as tall as its content.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
        }
        dialogWindow.setAttributes(lp);
        tipDialog.show();
    }

    private void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Accepts any image type; the picked item's URI comes back through data.getData() in
        // onActivityResult.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void camera() {
        // Uses one fixed file in the external cache, deleted and recreated on each capture so an
        // old photo is not reused. An IOException is only printed, and the capture still starts.
        File f = new File(getExternalCacheDir(), "output_image.jpg");
        try {
            if (f.exists()) {
                f.delete();
            }
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(PersonalActivity.this, "com.eldatix.gamecenter.fileprovider", f);
        } else {
            imageUri = Uri.fromFile(f);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动系统相机拍照
        // With EXTRA_OUTPUT the camera writes the photo to imageUri, and the returned intent may
        // carry no data. That is why the camera result is read from the stored field.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens the camera only when CAMERA and READ_EXTERNAL_STORAGE are both already granted.
     * Otherwise it asks for three permissions under code 20 and continues in
     * onRequestPermissionsResult.
     */
    private void checkCarmerPermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int hasWriteSDCardPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteSDCardPermission == PackageManager.PERMISSION_GRANTED) {
            camera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    20);
        }
    }

    /**
     * Opens the gallery only when both storage permissions are granted; otherwise it asks for them
     * under code 30.
     */
    private void checkSDCardPermission() {
        int hasWriteContactsPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasWriteSDCardPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWriteContactsPermission == PackageManager.PERMISSION_GRANTED
                && hasWriteSDCardPermission == PackageManager.PERMISSION_GRANTED) {
            gallery();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    30);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Three routes lead here: a camera capture or a gallery pick each goes on to startCrop,
        // and the crop result goes on to preview and upload.
        switch (requestCode) {
            case REQUEST_CAMERA: //拍照完成回调
                // A cancelled capture stops here without cropping, and the empty cache file is
                // left in place.
                if (resultCode != RESULT_OK) {
                    return;
                }
                startCrop(imageUri);
                break;

            case REQUEST_GALLERY: //访问相册完成回调

                if (resultCode == RESULT_OK) {
                    if (data != null)
                        startCrop(data.getData());
                }
                break;
            // The crop screen launched by uCrop.start in startCrop reports back under this code.
            case 69: //剪切完成回调
                if (resultCode == RESULT_OK) {


                    if (data != null) {
                        final Uri resultUri = UCrop.getOutput(data);
                        String imageUrl = resultUri + "";
                        // Shows the cropped image with 10dp rounded corners right away, before the
                        // upload has run.
                        RequestBuilder requestBuilder = (RequestBuilder) com.bumptech.glide.Glide.with(PersonalActivity.this)
                                .load(resultUri)
                                .placeholder(R.drawable.icon_avater)
                                .fallback(R.drawable.icon_avater)
                                .error(R.drawable.icon_avater)
                                .transform(new RoundedCorners(SizeUtils.dp2px(10)));
                        requestBuilder.into(personal_iv);
                        File file;
                        // If parsing or File construction throws, the error is only printed and no
                        // upload happens, though the preview is already showing.
                        try {
                            file = new File(new URI(resultUri.toString()));

                            uploadFile(file);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
                break;
        }


    }

    /**
     * Each crop writes to a new file in the external cache named after the current time in
     * milliseconds, so repeated crops never overwrite one another. The 1:1 ratio forces a square
     * avatar.
     */
    private void startCrop(Uri uri) {
        UCrop.Options options = new UCrop.Options();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg")));
        uCrop.withAspectRatio(1.0f, 1.0f);
        options.setAllowedGestures(3, 0, 3);
        options.setToolbarTitle(getString(R.string.crop_result));
        options.setCropGridStrokeWidth(2);
        options.setCropFrameStrokeWidth(10);
        // Users can zoom the image to at most three times its base scale while cropping.
        options.setMaxScaleMultiplier(3);
        options.setHideBottomControls(true);
        options.setShowCropGrid(true);
        options.setCircleDimmedLayer(false);
        options.setShowCropFrame(false);
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setCropGridColor(Color.parseColor("#ffffff"));
        options.setCropFrameColor(Color.parseColor("#ffffff"));

        uCrop.withOptions(options);
        uCrop.start(this);
    }


    /**
     * Hands the cropped file to UploadAvatar.Avatar, together with this activity.
     */
    private void uploadFile(File file) {
        UploadAvatar.Avatar(file, PersonalActivity.this);
    }

    private void initTimePicker() {
        // The picker starts on today and allows dates from 1 January 1900 up to today's year,
        // month and day, so future birthdays cannot be picked.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH));
        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The chosen date is only shown in the text view; it reaches the server when
                // submit reads it back.
                birthday_tv.setText(getTimes(date));
            }
        });
        // Only the year, month and day wheels are shown; the three time wheels are turned off.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setLabel("", "", "", "", "", "");
        pvTime.isCenterLabel(true);
        pvTime.setDividerColor(Color.DKGRAY);
        pvTime.setContentTextSize(21);
        pvTime.setDate(selectedDate);
        pvTime.setRangDate(startDate, endDate);
        pvTime.setDecorView(null);

        pvTime.setCancelColor(Color.parseColor("#999999"));
        pvTime.setSubmitColor(Color.parseColor("#50A0FF"));
        pvTime.setTitleBgColor(Color.parseColor("#EEEEEE"));

        pvTime.build().show();

    }

    private String getTimes(Date date) {
        // A new formatter is built on each call. For example, 5 March 1999 becomes "1999-03-05",
        // the same form submit later sends.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


        return format.format(date);
    }

    public void submit() {
        // Each field is read from its view and trimmed. Sex is sent as the label shown on screen,
        // such as the text set by initData or the sex dialog.
        String strName = name.getText().toString().trim();

        String strSex = sex.getText().toString().trim();

        String strBirthday = birthday_tv.getText().toString().trim();

        String strIntroduction = introduction.getText().toString().trim();
        MobclickAgent.onEvent(this, "user_preservation_click");
        SensorsUtils.track("user_preservation_click");

        getPresenter().updatePersonal(strName, strSex, strBirthday, strIntroduction);
    }

    @Override
    public void updatePersonalSuccess(LoginBean loginBean) {
        // A null bean leaves the cache unchanged, but the toast, the event and finish still
        // happen.
        if (loginBean != null) {
            UserInfoManger.get().saveUserInfo(loginBean);
        }
        ToastUtils.showShort(getString(R.string.modify_success));
        // Posts on the default EventBus so screens subscribed to UpdateUserInfoEvent can reload
        // the user data after this screen closes.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoEvent());
        finish();
    }

    @Override
    public void loadError(int code, String msg) {
        // Every error code and message gives the same short toast; code and msg are not used.
        ToastUtils.showShort(R.string.login_fail);
    }

    @Override
    public void logoutSuccess(LoginBean bean) {
        // Only a non-null result clears the stored unionId and openId and replaces the cached
        // user.
        if (bean != null) {
            StoreImpl.getInstance().putString("user_unionId", "");
            StoreImpl.getInstance().putString("user_openId", "");
            UserInfoManger.get().saveUserInfo(bean);
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateUserInfoEvent());
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 20:
                // Only grantResults[0] is checked; it is CAMERA, the first entry in the code-20
                // request. A denial does nothing, and the user has to tap again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera();
                }
                break;
            case 30:
                // Needs at least two results, with both storage permissions from the code-30
                // request granted, before the gallery opens.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    gallery();
                }
                break;

        }
        // The superclass is called after the local handling, for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
