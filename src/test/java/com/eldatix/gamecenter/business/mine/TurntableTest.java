/*
 * Tests the lucky-wheel page opened from the Me tab's third banner. openWheel waits until the
 * wheel is visible and holds one bitmap per prize. The free-draw test edits the server's prize
 * odds so that only the fourth prize can win. It then checks the wheel's resting angle, that the
 * reward dialog is rebuilt after recreation, and the coins credited. The paid-draw test leaves the
 * user short of coins and checks that the server refuses and nothing changes.
 */
package com.eldatix.gamecenter.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.turntable.view.TurntableLotteryActivity;
import com.eldatix.gamecenter.uicomponent.widget.LuckyRewardDialog;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TurntableTest {

    @Rule
    public final CoinScreens screens = new CoinScreens();

    private static TurntableLotteryActivity openWheel(MainActivityV2 main) {
        CoinScreens.meTab(main);
        CoinScreens.meBanner(main, 2);
        TurntableLotteryActivity wheel = TestBackend.next(main, TurntableLotteryActivity.class);
        // Until every prize's bitmap is loaded the wheel is not fully drawn, so a draw before this
        // point could not be checked.
        TestBackend.runUntil(() -> wheel.wheelSurfView.getVisibility() == View.VISIBLE && wheel.mListBitmap != null
                && wheel.mListBitmap.size() == wheel.turntableLotteryBean.getPrizeInfoList().size());
        return wheel;
    }

    /** The free draw: the wheel stops on the prize the server picked, whose coins the user gets; the shop row shows with its ad row. */
    @Test
    public void freeDrawStopsOnServersPrize() {
        MainActivityV2 main = TestBackend.startToMain();
        JsonObject user = CoinScreens.user(0);
        JsonObject config = TestBackend.server().store().object("turntable");
        // The deep copy keeps the original list intact while the loop below overwrites each
        // prize's odds in the store. The finally block puts it back.
        JsonElement saved = config.get("prizeInfoList").deepCopy();
        int i = 0;
        for (JsonElement prize : config.getAsJsonArray("prizeInfoList")) {
            // Because i++ compares before incrementing, only the fourth prize (index 3) gets odds
            // 1. Every other prize gets 0, so the server's pick is fixed.
            prize.getAsJsonObject().addProperty("odds", i++ == 3 ? 1 : 0);
        }
        try {
            TurntableLotteryActivity wheel = openWheel(main);
            // Five prize slices of 72 degrees each, which gives the 144-degree check below.
            assertEquals(5, wheel.des.length);
            assertEquals(10, wheel.availableNumber);
            TestBackend.runUntil(() -> wheel.mLuckyShopAdapter.getData().size() == 4);
            // The shop adapter's entry at position 1 carries id -1, the entry that is not a good.
            assertEquals(-1, wheel.mLuckyShopAdapter.getData().get(1).getId());

            wheel.freeRotate.performClick();
            TestBackend.runUntil(() -> wheel.lotteryBean != null);
            assertEquals(3, wheel.lotteryBean.getPrizeIndex());
            // Advances the main looper five simulated seconds so the spin animation ends and the
            // result dialog is posted.
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            // slice 3 of 5 under the pointer: the wheel turned to 360 - 3 * 72 degrees
            assertEquals(144f, wheel.wheelSurfView.getChildAt(0).getRotation() % 360f, 0.01f);
            assertNotNull(wheel.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof LuckyRewardDialog).findFirst().orElse(null));
            // turning the screen rebuilds the result dialog with the prize and its message
            String message = wheel.turntableLotteryBean.getPrizeInfoList().get(3).getPrizeMessage();
            // Recreates the activity as a configuration change would, dropping the first dialog's
            // views.
            wheel.recreate();
            ShadowLooper.idleMainLooper();
            // Of all dialogs ever shown that hold the message view, reduce keeps the last one: the
            // dialog rebuilt after recreation, not the one from before.
            Dialog reward = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.findViewById(R.id.tv_lucky_reward_message) != null).reduce((a, b) -> b).get();
            assertEquals(message, ((TextView) reward.findViewById(R.id.tv_lucky_reward_message)).getText().toString());
            assertEquals(CoinScreens.string(R.string.lucky_reward_title),
                    ((TextView) reward.findViewById(R.id.tv_lucky_reward_title)).getText().toString());
            // The user started at 0, so these 200 coins are the fourth prize's whole worth.
            assertEquals(200, CoinScreens.coins(user));
            // The free draw is used up, so the free button flag drops to 0.
            assertEquals(0, wheel.turntableLotteryBean.getFreeButton());
        } finally {
            config.add("prizeInfoList", saved);
        }
    }

    /** A paid draw with fewer coins than it costs: the server refuses, nothing is taken, the wheel stays. */
    @Test
    public void paidDrawRefusedWithoutEnoughCoins() {
        MainActivityV2 main = TestBackend.startToMain();
        JsonObject user = CoinScreens.user(40);
        CoinScreens.signIn(main).finish(); // the app learns the total: 50 with today's sign-in
        TurntableLotteryActivity wheel = openWheel(main);
        // The wheel view's second child starts the paid draw, which first asks for confirmation.
        wheel.wheelSurfView.getChildAt(1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal shows up as a Snackbar. Waiting for its text view ensures the server's
        // answer was handled before the checks.
        TestBackend.runUntil(() -> wheel.findViewById(com.google.android.material.R.id.snackbar_text) != null);

        // No draw result was stored, the 50 coins are untouched, the draw count stays at 10 and
        // the coin log holds only the sign-in.
        assertNull(wheel.lotteryBean);
        assertEquals(50, CoinScreens.coins(user));
        assertEquals(10, wheel.availableNumber);
        assertEquals(1, user.getAsJsonArray("coinLog").size()); // the sign-in alone
    }
}
