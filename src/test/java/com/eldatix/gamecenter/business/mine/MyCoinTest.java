/*
 * Tests the coin page reached from the Me tab. The server's user starts with 110 coins and 20
 * seeded log entries. A sign-in through the daily sign page comes first, so the app learns the
 * server's total. The coin activity is then opened from the first Me row. The test checks the
 * total, the hidden expiry line, the first history page, one load-more page, and that the action
 * bar's right text opens the explanation page.
 */
package com.eldatix.gamecenter.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.main.view.MainActivityV2;
import com.eldatix.gamecenter.business.mine.coin.view.ExplainActivity;
import com.eldatix.gamecenter.business.mine.coin.view.MyCoinActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCoinTest {

    @Rule
    public final CoinScreens screens = new CoinScreens();

    /** The total from the user (no expiry), the history a page of 15 at a time, newest first; the explanation page. */
    @Test
    public void totalExpiryAndPagedHistory() {
        MainActivityV2 main = TestBackend.startToMain();
        // The log built below is added to this server-side user object, so the server serves these
        // 20 entries together with the sign-in's own entry.
        JsonObject user = CoinScreens.user(110);
        JsonArray log = new JsonArray();
        for (int i = 1; i <= 20; i++) {
            JsonObject entry = new JsonObject();
            // Entries are one minute apart, with entry 20 stamped now and entry 1 nineteen minutes
            // ago. Newest first, the order is therefore 20, 19 and so on down to 1.
            entry.addProperty("time", System.currentTimeMillis() - (20 - i) * 60_000L);
            // Every fourth entry (4, 8, 12, 16, 20) gets changeType 2 and changeItem 3, and all
            // others get 1 and 2. That is why entry 20 at index 1 has changeType 2.
            entry.addProperty("changeType", i % 4 == 0 ? 2 : 1);
            entry.addProperty("changeItem", i % 4 == 0 ? 3 : 2);
            entry.addProperty("coinCount", i);
            log.add(entry);
        }
        user.add("coinLog", log);
        // today's sign-in (10 coins) brings the app the server's total
        CoinScreens.signIn(main).finish();
        CoinScreens.meTab(main);
        CoinScreens.meRow(main, 0);
        MyCoinActivity coin = TestBackend.next(main, MyCoinActivity.class);

        // The 110 seeded coins plus the 10 from today's sign-in make 120.
        assertEquals("120", coin.mysign_tv.getText().toString());
        assertEquals(View.GONE, coin.mysign_tv2.getVisibility()); // no coins expire
        // There are 21 entries in all, the 20 seeded plus the sign-in, so the first page of 15
        // leaves 6 for the next page.
        TestBackend.runUntil(() -> coin.mAdapter.getData().size() == 15);
        assertEquals(10, coin.mAdapter.getData().get(0).getCoinCount());
        assertEquals(1, coin.mAdapter.getData().get(0).getChangeItem());
        assertEquals(20, coin.mAdapter.getData().get(1).getCoinCount());
        assertEquals(2, coin.mAdapter.getData().get(1).getChangeType());

        coin.onLoadMore(coin.mSmart_refresh); // pulled up at the end of the list
        // The second page brings the last 6 entries, making 21. Index 20 is entry 1, the oldest,
        // with coinCount 1.
        TestBackend.runUntil(() -> coin.mAdapter.getData().size() == 21);
        assertEquals(1, coin.mAdapter.getData().get(20).getCoinCount());
        assertEquals(2, coin.page);

        coin.getXhActionBar().findViewById(R.id.rightText).performClick();
        assertFalse(TestBackend.next(coin, ExplainActivity.class).isFinishing());
    }
}
