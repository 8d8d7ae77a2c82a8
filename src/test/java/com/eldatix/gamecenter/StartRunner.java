package com.eldatix.gamecenter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.welcome.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The program's start under Robolectric (README: {@code mvn -B test -Dtest=StartRunner}): launches the
 * launcher activity from the manifest, follows each screen it opens, saves a PNG of every screen under
 * target/screens/ and prints which screen it reached. On a first launch it agrees to the privacy dialog
 * and skips the guide, as a person would. The app talks to the replacement server (stubs/backend),
 * which {@link Launcher} starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void run() throws IOException {
        dir.mkdirs();
        Activity screen = Launcher.launch();
        for (int step = 0; screen != null && step < 8; step++) {
            if (screen instanceof MainActivityV2) {
                // let the main screen's requests to the replacement server land first
                long until = System.currentTimeMillis() + 2000;
                TestBackend.runUntil(() -> System.currentTimeMillis() > until);
            }
            save(screen);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                save(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "_dialog");
                View agree = dialog.findViewById(R.id.privacy_agree);
                if (agree != null) agree.performClick();
            }
            View skip = screen.findViewById(R.id.guide_skip);
            if (skip != null && skip.getVisibility() == View.VISIBLE) skip.performClick();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            if (screen instanceof SplashActivity && !screen.isFinishing()) {
                // the splash moves on once its requests to the replacement server are answered
                screen = TestBackend.next(screen, MainActivityV2.class);
                continue;
            }
            Activity next = Launcher.next(screen);
            if (next == null) break;
            screen = next;
        }
        System.out.println("Reached screen: " + (screen == null ? "none" : screen.getClass().getName()));
    }

    private void save(Activity activity) throws IOException {
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void save(View view, String name) throws IOException {
        int width = view.getWidth() > 0 ? view.getWidth() : 1080;
        int height = view.getHeight() > 0 ? view.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d_%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + shot + ": " + name + " -> " + file);
    }
}
