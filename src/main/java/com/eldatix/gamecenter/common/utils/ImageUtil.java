/*
 * Static image helpers for picking and capturing photos, loading bitmaps at reduced size,
 * compressing and saving JPEGs, and turning downloaded images into Base64. Every method that
 * produces a file writes into the folder from getPicturePath, under a timestamped name from
 * getPictureFullName. takeBigPicture stores its output path in the request intent, and
 * retrievePath later reads it back from that same intent after the camera returns. lubanImage and
 * url2Base64 deliver their results through the two small listener interfaces instead of returning
 * them.
 */
package com.eldatix.gamecenter.common.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtil {

    public static final String TAG = "ImageUtil";

    public static boolean isDebug = true;

    public static void d(String info) {
        if (isDebug) {

        }
    }

    /**
     * Decodes the same bytes twice. The first pass only reads the dimensions, and the second
     * decodes pixels downsampled by a factor taken from the shorter side. Above 100 the factor is
     * min/100 truncated, so 450x300 gives 300/100.0 = 3. At 100 or below the factor is fixed at 2.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        final byte[] da = Base64.decode(base64Data, Base64.DEFAULT);

        final BitmapFactory.Options bfo_op = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating a bitmap.
        bfo_op.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(da, 0, da.length, bfo_op);
        int min = Math.min(bfo_op.outHeight, bfo_op.outWidth);
        int inSampleSize;
        if (min > 100) {
            inSampleSize = (int) (min / 100.0f);
        } else {
            inSampleSize = 2;
        }

        // Must be reset to false, or the second decode would again return no pixels.
        bfo_op.inJustDecodeBounds = false;
        bfo_op.inSampleSize = inSampleSize;

        return BitmapFactory.decodeByteArray(da, 0, da.length, bfo_op);
    }


    /**
     * 选择图片的 Intent
     */
    public static final Intent choosePicture() {
        // ACTION_GET_CONTENT filtered to image MIME types, wrapped in a chooser with no title so
        // the user picks the source app.
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return Intent.createChooser(intent, null);
    }

    /**
     * Chooses an inSampleSize so the decoded bitmap is about screen-sized, using the size from
     * getSize. The ratios are integer divisions: a 4000x3000 file on a 1080x1920 screen gives
     * 4000/1920 = 2 and 3000/1080 = 2, so the file loads at 2000x1500. A file that exceeds the
     * screen in neither dimension loads at full size.
     */
    public static Bitmap compressImage(String path, AppCompatActivity appCompatActivity) {
        d(String.format("compressImage=%s", path));
        int barH = appCompatActivity.getWindowManager().getDefaultDisplay().getHeight();
        int barW = appCompatActivity.getWindowManager().getDefaultDisplay().getWidth();
        Point outSize = new Point();
        appCompatActivity.getWindowManager().getDefaultDisplay().getSize(outSize);
        int screenW = outSize.x;
        int screenH = outSize.y;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path);
        BitmapFactory.decodeFile(path, options);
        int height = options.outHeight;
        int width = options.outWidth;
        if (height > screenH || width > screenW) {
            //计算实际的比例
            float scaleH = height / screenH;
            float scaleW = width / screenW;
            options.inSampleSize = (int) Math.max(scaleH, scaleW);
        } else {
            options.inSampleSize = 1;
        }
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);

    }
    
    

    /**
     * Relative folder appended to either external storage or the internal files dir by
     * getPicturePath.
     */
    public static final String CONST_PICTURES = "/duolaiyin/pictures";
    /**
     * The .tmp.jpg suffix marks camera captures, and the .save.jpg suffix marks compressed or
     * saved output.
     */
    public static final String CONST_PICTURE_EXT_TMP = ".tmp.jpg";
    public static final String CONST_PICTURE_EXT_SAVE = ".save.jpg";


    /**
     * Intent extra key holding the plain file path of a camera capture, read back by retrievePath.
     */
    public static final String EXTRA_TEMP_OUTPUT_FULLNA = "EXTRA_TEMP_OUTPUT_FULLNA";

    /**
     * 生成带时间戳的图片文件全路径
     */
    public static final String getPictureFullName(Context context, String ext) {
        // The name is the current epoch milliseconds plus ext, so two calls in the same
        // millisecond return the same path. Calling it also creates the folder through
        // getPicturePath.
        String fullName = getPicturePath(context) + "/" + System.currentTimeMillis() + ext;
        d(String.format("getPictureFullName=%s", fullName));
        return fullName;
    }

    /**
     * Receives the path of the compressed file from lubanImage.
     */
    public static interface fileexistsListener {
        public abstract void filename(String filename);
    }

    /**
     * Receives the Base64 text produced by url2Base64.
     */
    public static interface callback {
        public abstract void tobase64(String base64);
    }


    /**
     * 获得图片目录，不存在时创建
     */
    public static final String getPicturePath(Context context) {
        d(String.format("ExternalStorageState=%s", Environment.getExternalStorageState()));
        File dir;
        // Uses shared external storage when it is mounted, otherwise the app's internal files dir.
        // The result of mkdirs is ignored, so the path is returned whether or not creation
        // succeeded.
        if (Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED)) {
            dir = new File(Environment.getExternalStorageDirectory() + CONST_PICTURES);
        } else {
            dir = new File(context.getFilesDir().toString() + CONST_PICTURES);
        }
        d(String.format("getPicturePath=%s", dir.toString()));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.toString();
    }

    /**
     * 判断文件是否存在，文件名为空或文件不存在返回false
     */
    public static final boolean isFileExists(String fileFullName) {
        if (TextUtils.isEmpty(fileFullName)) {
            return false;
        }

        File file = new File(fileFullName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Hands one file to Luban, which writes the compressed copy into the pictures folder and
     * reports through the callbacks below.
     */
    public static void lubanImage(final Context context, String filenames, final fileexistsListener listener) {
        Luban.with(context)
                .load(filenames)                                   // 传人要压缩的图片
                .ignoreBy(100)                                  // 忽略不压缩图片的大小
                .setTargetDir(getPicturePath(context))                        // 设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Renames the compressed output to a new timestamped .save.jpg in the same
                        // directory. Scan broadcasts follow for both the new and the old path. The
                        // listener fires only if the renamed file exists, so when the rename fails
                        // it is not called at all.
                        File file1 = new File(file.getParent(), new File(getPictureFullName(context, CONST_PICTURE_EXT_SAVE)).getName());
                        file.renameTo(file1);

                        //通知相册更新
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file1)));
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        if (file1.exists())
                            listener.filename(file1.getPath());
                    }

                    // When compression fails the listener is called with null.
                    @Override
                    public void onError(Throwable e) {
                        listener.filename(null);
                    }
                }).launch();
    }

    /**
     * 从 activity 结果或请求中取得图片文件路径
     */
    public static final String retrievePath(Context context, Intent request, Intent result) {
        // Looks in two places in order. First it tries the result intent's data URI, accepted only
        // if it resolves to an existing file. Then it tries the request intent's EXTRA_OUTPUT.
        String path = null;
        try {
            if (result != null) {
                final Uri uri = result.getData();
                path = (uri == null ? null : ContentUtil.getPath(context, uri));
                if (isFileExists(path))
                    return path;

                d(String
                        .format("retrievePath failed from dataIntent:%s, extras:%s", result, result.getExtras()));
            }
            if (request != null) {

                // A non-file URI, such as a FileProvider content URI, gives no usable path, so the
                // raw path stored by takeBigPicture is used instead. If the URI is null, path
                // keeps the value resolved from the result.
                final Uri uri = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (uri != null) {
                    final String scheme = uri.getScheme();
                    if (scheme == null || !scheme.startsWith("file"))
                        path = request.getStringExtra(EXTRA_TEMP_OUTPUT_FULLNA);
                    else
                        path = uri.getPath();
                }
                if (!TextUtils.isEmpty(path)) {

                    final File file = new File(path);
                    // A missing or non-regular file is only logged, and the path is still
                    // returned.
                    if (!file.exists() || !file.isFile()) {

                        d(String.format("retrievePath file not found from sourceIntent path:%s", path));
                    }
                }
            }
        } finally {
            // The finally block runs on every exit, including the early return above.
            d("retrievePath(" + request + "," + result + ") ret: " + path);
        }
        return path;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to a new .save.jpg file. I/O errors are only
     * printed, and the path is still broadcast for scanning and returned.
     */
    public static String saveImage(Context context, Bitmap bmp) {
        File file = new File(getPictureFullName(context, CONST_PICTURE_EXT_SAVE));
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //通知相册更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getPath();
    }

    /**
     * 拍照的 Intent，输出文件路径同时放在 EXTRA_TEMP_OUTPUT_FULLNA 中
     */
    public static final Intent takeBigPicture(Context context) {
        // Camera capture intent that writes full-size output to a new .tmp.jpg in the pictures
        // folder.
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(getPictureFullName(context, CONST_PICTURE_EXT_TMP));
        intent.putExtra(EXTRA_TEMP_OUTPUT_FULLNA, file.toString());
        Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context,
                context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(new File(getPictureFullName(context, CONST_PICTURE_EXT_TMP)));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // These flags let the camera app read and write through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Downloads the whole resource into memory and passes its Base64 encoding to callback. The
     * network I/O blocks, so on Android this must run off the main thread. Any exception, such as
     * a malformed URL or an HTTP error status, is printed and the callback is skipped.
     */
    public static void url2Base64(String path, ImageUtil.callback callback) {
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            is = conn.getInputStream();
            bos = new ByteArrayOutputStream();
            int len = -1;
            byte[] buf = new byte[1024];
            while ((len = is.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            byte[] bytes = bos.toByteArray();
            // The DEFAULT flag inserts line breaks into the encoded text.
            String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
            callback.tobase64(encode);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed on its own, so a failed close does not skip the others.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
