package com.eldatix.gamecenter.business.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.ad.AdHost;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.common.LibraryManager;
import com.eldatix.yblib.network.YBClient;
import com.eldatix.yblib.utils.store.StoreImpl;
import com.eldatix.gamecenter.business.mine.sign.view.DailySignActivity;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;



/**
 * The coin screens' way in: this device's user on the server (made before the app logs it in),
 * the Me tab's rows and banner; the reward videos' ad codes are the server's (Pangle placeholders).
 */
public final class CoinScreens extends ExternalResource {

    /**
     * The server's user that the app logged in as (call after the start), its coin state cleared
     * (a device may log in as a user of an earlier test of the JVM) and its coins set.
     */
    static JsonObject user(int coins) {
        JsonObject user = TestBackend.server().store().user(StoreImpl.getInstance().getString(YBClient.X_GAME_TOKEN, ""));
        for (String key : new String[]{"lastSign", "signStreak", "signCoin", "signDays", "doubled", "coinLog", "taskStates", "draws"}) {
            user.remove(key);
        }
        user.addProperty("coinTotal", coins);
        return user;
    }

    /** Opens the sign-in page from the Home tab and waits for its calendar (the page saves the server's total in the app). */
    public static DailySignActivity signIn(MainActivityV2 main) {
        main.tabLayout.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btn_sign).performClick();
        DailySignActivity sign = TestBackend.next(main, DailySignActivity.class);
        TestBackend.runUntil(() -> ((RecyclerView) sign.findViewById(R.id.daily_qian_recy)).getAdapter() != null);
        return sign;
    }

    static MainActivityV2 meTab(MainActivityV2 main) {
        main.tabLayout.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps row of the Me tab's menu. */
    static void meRow(MainActivityV2 main, int row) {
        RecyclerView rows = main.findViewById(R.id.me_recyclerview);
        TestBackend.runUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** Taps slide of the Me tab's banner (0 task centre, 2 lucky wheel). */
    static void meBanner(MainActivityV2 main, int slide) {
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        banner.setCurrentItem(slide + 1, false);
        ShadowLooper.idleMainLooper();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(slide + 1).itemView.performClick();
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Waits for the reward video (the placeholder's screen), plays it to its end and closes it. */
    static void watchVideo() {
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AdHost.showsAd(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        Dialog video = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        video.dismiss();
        ShadowLooper.idleMainLooper();
    }

    static int coins(JsonObject user) {
        return user.get("coinTotal").getAsInt();
    }

    @Override
    protected void before() {
        TestBackend.server();
        // a returning user's app starts the SDKs (ads, games) in App.onCreate; here privacy is agreed after it
        LibraryManager.initLib(RuntimeEnvironment.getApplication());
    }
}
