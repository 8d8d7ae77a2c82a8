package com.eldatix.gamecenter.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.adapter.DailyAdapter;
import com.eldatix.gamecenter.bean.SingRiliBean;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.commodity.view.CommodityExchangeActivity;
import com.eldatix.gamecenter.business.mine.sign.view.DailySignActivity;
import com.eldatix.gamecenter.business.mine.sign.view.SignRuleActivity;
import com.eldatix.gamecenter.business.mine.task.view.TaskCenterActivity;
import com.eldatix.gamecenter.common.UserInfoManger;
import com.eldatix.gamecenter.common.download.db.AppDataBaseManager;
import com.eldatix.gamecenter.common.utils.DateUtil;
import com.eldatix.gamecenter.common.utils.shareUtils;
import com.google.gson.Gson;
import com.eldatix.gamecenter.uicomponent.widget.SignRiliDialog;
import com.eldatix.gamecenter.uicomponent.widget.SingSuccessDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DailySignTest {

    @Rule
    public final CoinScreens screens = new CoinScreens();

    /** Yesterday's streak of two goes on: today is the third day, whose 30 coins the server credits. */
    @Test
    public void openingSignsInAndShowsStreakAndCalendar() {
        MainActivityV2 main = TestBackend.startToMain();
        JsonObject user = CoinScreens.user(5);
        user.addProperty("signStreak", 2);
        user.addProperty("lastSign", LocalDate.now().minusDays(1).toString());
        user.add("signDays", new JsonArray());
        DailySignActivity sign = CoinScreens.signIn(main);

        assertEquals(35, CoinScreens.coins(user));
        assertEquals("35", ((TextView) sign.findViewById(R.id.daily_money)).getText().toString());
        DailyAdapter week = (DailyAdapter) ((RecyclerView) sign.findViewById(R.id.daily_qian_recy)).getAdapter();
        assertEquals(7, week.getData().size());
        for (int i = 0; i < 7; i++) {
            SingRiliBean.CoinBean day = week.getData().get(i);
            assertEquals("day " + i, i < 3, day.isSing());
        }
        assertEquals(CoinScreens.string(R.string.sign), week.getData().get(2).getDay());
        assertEquals(CoinScreens.string(R.string.daily_sign_contract, 4), week.getData().get(3).getDay());
        // the success dialog: today's 30, tomorrow's 40; the stored user now holds today's state
        TestBackend.runUntil(() -> ShadowDialog.getLatestDialog() instanceof SingSuccessDialog);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_success_coin)).getText().toString().contains("30"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_sign_success_tomorrow)).getText().toString().contains("40"));
        assertEquals(1, UserInfoManger.get().getUserInfo().getTodaySign());
        assertEquals(3, UserInfoManger.get().getUserInfo().getContinueDays());

        // the month calendar marks today, and a refresh (retry after an error) builds it once again, not twice
        sign.findViewById(R.id.dailyk_sing_rili).performClick();
        GridView month = ShadowDialog.getLatestDialog().findViewById(R.id.gv_sign_rili);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignRiliDialog);
        int cells = DateUtil.getFirstDayOfMonth() - 1 + DateUtil.getCurrentMonthLastDay();
        assertEquals(cells, month.getAdapter().getCount());
        // today's cell shows the signed badge; taken up again for another day, it shows that day plainly
        int today = DateUtil.getFirstDayOfMonth() - 2 + Integer.parseInt(DateUtil.getCurrentDay());
        View cell = month.getAdapter().getView(today, null, month);
        assertTrue(drawsCircle(cell));
        assertFalse(drawsCircle(month.getAdapter().getView(today == cells - 1 ? today - 1 : today + 1, cell, month)));
        TestBackend.server().failNext("game/sign/coinDoubled", 500, "busy");
        sign.findViewById(R.id.tv_turntableLottery).performClick();
        CoinScreens.watchVideo();
        TestBackend.runUntil(() -> sign.findViewById(R.id.error_btn_retry).isShown());
        sign.findViewById(R.id.error_btn_retry).performClick();
        TestBackend.runUntil(() -> sign.findViewById(R.id.daily_money).isShown());
        assertEquals(cells, sign.days.size());
        assertEquals(35, CoinScreens.coins(user));
    }

    /** A refresh of the page lists the goods once again, not twice. */
    private static boolean drawsCircle(View cell) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        cell.findViewById(R.id.sign_day_tv).draw(canvas);
        return shadowOf(canvas).hasDrawnCircle();
    }

    @Test
    public void refreshListsTheGoodsOnce() {
        MainActivityV2 main = TestBackend.startToMain();
        CoinScreens.user(0);
        DailySignActivity sign = CoinScreens.signIn(main);
        TestBackend.runUntil(() -> sign.universalAdapter != null);
        Object goodsShown = sign.universalAdapter;
        sign.refreshData();
        TestBackend.runUntil(() -> sign.universalAdapter != goodsShown);
        assertEquals(TestBackend.server().store().list("goods").size(), sign.universalAdapter.getData().size());
    }

    /** After a reward video today's coins come once more; a second time only says so. */
    @Test
    public void videoDoublesTodaysCoinsOnce() {
        MainActivityV2 main = TestBackend.startToMain();
        JsonObject user = CoinScreens.user(0);
        DailySignActivity sign = CoinScreens.signIn(main);
        assertEquals(10, CoinScreens.coins(user));

        sign.findViewById(R.id.tv_turntableLottery).performClick();
        CoinScreens.watchVideo();
        TestBackend.runUntil(() -> sign.isWatchVideo == 1);
        assertEquals(20, CoinScreens.coins(user));
        assertEquals("20", ((TextView) sign.findViewById(R.id.daily_money)).getText().toString());

        // back on the page later: the server says the video is watched, and no second doubling is asked
        sign.finish();
        DailySignActivity again = CoinScreens.signIn(main);
        TestBackend.runUntil(() -> again.isWatchVideo == 1);
        again.findViewById(R.id.tv_turntableLottery).performClick();
        assertEquals(CoinScreens.string(R.string.share_finish_check_next), CoinScreens.toast());
        assertEquals(20, CoinScreens.coins(user));
    }

    /**
     * The game SDK refuses a launch within a second of the last one, on SystemClock, which starts
     * again with each test of the JVM: the last launch is forgotten around this test's.
     */
    private static void launchGuard() {
        try {
            java.lang.reflect.Field last = com.cmcm.cmgame.utils.GameLauncher.class.getDeclaredField("lastLaunchAt");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The games row hands a game to the SDK; a good opens its exchange page, or the task centre when it is out of reach. */
    @Test
    public void gameAndGoodsRows() {
        MainActivityV2 main = TestBackend.startToMain();
        CoinScreens.user(0);
        DailySignActivity sign = CoinScreens.signIn(main);
        TestBackend.runUntil(() -> sign.dailyGameAdapter != null && sign.universalAdapter != null);
        assertEquals(View.VISIBLE, sign.findViewById(R.id.layout_goodList).getVisibility());
        assertEquals(TestBackend.server().store().list("goods").size(), sign.universalAdapter.getData().size());

        RecyclerView games = sign.findViewById(R.id.daily_gema_recy);
        TestBackend.runUntil(() -> games.findViewHolderForAdapterPosition(0) != null);
        launchGuard();
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        // the tile's game is recorded as played and handed to the game SDK (its launch: CmGameSdkTest)
        String gameId = sign.dailyGameAdapter.getData().get(0).getGameId();
        TestBackend.runUntil(() -> AppDataBaseManager.getInstance().queryAllLittleGames().stream()
                .anyMatch(record -> gameId.equals(record.getSmallGameId())));
        launchGuard();

        RecyclerView goods = sign.findViewById(R.id.lv_goodList);
        TestBackend.runUntil(() -> goods.findViewHolderForAdapterPosition(0) != null);
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent exchange = shadowOf(sign).getNextStartedActivity();
        assertEquals(CommodityExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        assertEquals(sign.goodsList.get(0), exchange.getSerializableExtra("goodsListBean"));
        // 10 coins reach no good: its exchange button leads to the tasks
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_exchange).performClick();
        assertEquals(TaskCenterActivity.class.getName(), shadowOf(sign).getNextStartedActivity().getComponent().getClassName());

        sign.getXhActionBar().findViewById(R.id.rightText).performClick();
        SignRuleActivity rules = TestBackend.next(sign, SignRuleActivity.class);
        assertFalse(rules.isFinishing());

        // leaving the page keeps the home feed's play-time callback: a game's time still counts
        org.robolectric.Robolectric.buildActivity(DailySignActivity.class).setup().destroy();
        long before = shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0);
        CmGameSdk.onGameExit(new Gson().fromJson("{\"game_id\":\"default_2048\",\"name\":\"2048\"}", GameInfo.class), 30);
        assertEquals(before + 30_000, shareUtils.getLongDataOnDay(shareUtils.TASK_DAY_ONLINE_GAME_TIME_TOTAL, 0));
    }
}
