package com.cmcm.cmgame;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.Launcher;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.business.welcome.view.GuideActivity;
import com.eldatix.gamecenter.business.welcome.view.SplashActivity;
import com.eldatix.gamecenter.bean.AppInfo;
import com.eldatix.gamecenter.business.home.view.homeV3.ImmediatelyHomeFragment;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Reaches a game screen as a person does: the app's start, the home feed's first little game, a tap. */
public final class GameScreens {

    private GameScreens() {
    }

    /** A first start: the privacy dialog agreed (the SDK starts), the guide skipped, the splash again, then the main screen. */
    public static MainActivityV2 firstStartToMain() {
        TestBackend.androidId();
        Activity splash = Launcher.launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        GuideActivity guide = TestBackend.next(splash, GuideActivity.class);
        guide.findViewById(R.id.guide_skip).performClick();
        MainActivityV2 main = TestBackend.next(TestBackend.next(guide, SplashActivity.class), MainActivityV2.class);
        TestBackend.runUntil(() -> UserInfoManger.get().getUserId() > 0);
        return main;
    }

    /** The game zone page (BqActivity) after a first start, built and resumed. */
    public static ActivityController<BqActivity> openZone() {
        MainActivityV2 main = firstStartToMain();
        return Robolectric.buildActivity(BqActivity.class, new Intent(main, BqActivity.class)).setup();
    }

    /** The game screen of the home feed's first little-game tile, built and resumed. */
    public static ActivityController<H5GameActivity> openFromHome() {
        Utils.init(RuntimeEnvironment.getApplication());
        clickLittleGameTile(homeOf(firstStartToMain()));
        return nextGame();
    }

    /** The main screen's home feed, once its view is made. */
    public static ImmediatelyHomeFragment homeOf(MainActivityV2 main) {
        ImmediatelyHomeFragment[] found = new ImmediatelyHomeFragment[1];
        TestBackend.runUntil(() -> (found[0] = find(main.getSupportFragmentManager())) != null && found[0].getView() != null);
        return found[0];
    }

    /** Waits for the feed's first little-game tile, and taps it (file permission granted, as a person would). */
    public static AppInfo clickLittleGameTile(ImmediatelyHomeFragment home) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView feed = home.requireView().findViewById(R.id.rv_adapter);
        int[] position = {-1};
        AppInfo[] tile = new AppInfo[1];
        TestBackend.runUntil(() -> {
            layout(feed, 4000);
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) feed.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getData().size(); i++) {
                AppInfo info = (AppInfo) adapter.getData().get(i);
                if (info.getGameType() == 2 && info.getSmallGameId() != null) {
                    position[0] = i + adapter.getHeaderLayoutCount();
                    tile[0] = info;
                    return feed.findViewHolderForAdapterPosition(position[0]) != null;
                }
            }
            return false;
        });
        feed.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        return tile[0];
    }

    /** The next game screen the SDK starts, built and resumed as the system does. */
    public static ActivityController<H5GameActivity> nextGame() {
        Intent[] found = new Intent[1];
        TestBackend.runUntil(() -> {
            for (Intent intent; found[0] == null && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent() != null && H5GameActivity.class.isAssignableFrom(classOf(intent))) found[0] = intent;
            }
            return found[0] != null;
        });
        @SuppressWarnings("unchecked")
        Class<H5GameActivity> type = (Class<H5GameActivity>) classOf(found[0]);
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Measures and lays out a list as a phone screen would, so its rows are bound. */
    public static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
    }

    /** The first view of a type in a view's tree (depth first), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page a game screen's web view loaded last. */
    public static String loadedUrl(Activity game) {
        return shadowOf(find(game.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The SDK server's game of an id (the seed's cmgame games). */
    public static JsonObject game(String id) {
        for (JsonElement game : TestBackend.server().store().object("cmgame").getAsJsonArray("games")) {
            if (game.getAsJsonObject().get("game_id").getAsString().equals(id)) return game.getAsJsonObject();
        }
        throw new AssertionError("no game " + id);
    }

    /** The H5 page the SDK server gives a game. */
    public static String pageOf(String id) {
        return game(id).getAsJsonObject("h5_game").get("h5_game_url").getAsString();
    }

    private static ImmediatelyHomeFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ImmediatelyHomeFragment) return (ImmediatelyHomeFragment) fragment;
            ImmediatelyHomeFragment inner = find(fragment.getChildFragmentManager());
            if (inner != null) return inner;
        }
        return null;
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return Object.class;
        }
    }
}
