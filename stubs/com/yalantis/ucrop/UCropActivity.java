// Stand-in for uCrop (not served by Maven Central): crops the centre of the image to the aspect ratio, without a crop screen, and returns the output uri.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new Thread(() -> {
            Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            try {
                crop(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI), output,
                        intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f),
                        intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f));
                runOnUiThread(() -> {
                    // uCrop's own result also carries the crop's aspect ratio, size and offsets as
                    // extras, but this stub returns only the output uri.
                    setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    setResult(UCrop.RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
                    finish();
                });
            }
        }, "ucrop").start();
    }

    private void crop(Uri input, Uri output, float ratioX, float ratioY) throws Exception {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        // uCrop works out its decode size limit from the device, but this stub uses a fixed 2048
        // pixels: for example, a 5000-pixel side is sampled at 2, then 4, and decodes at 1250.
        while (Math.max(bounds.outWidth, bounds.outHeight) / decode.inSampleSize > MAX_SIDE) {
            decode.inSampleSize *= 2;
        }
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in, null, decode);
        }
        if (source == null) {
            throw new IllegalArgumentException("Cannot decode " + input);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                width = Math.round(height * ratioX / ratioY);
            } else {
                height = Math.round(width * ratioY / ratioX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
