/*
 * One Robolectric test opens the game zone and records each ad callback as "type:action:channel".
 * It lays out the zone until the flow-ad card is bound with an ad view and its callbacks have
 * arrived. It then clicks that ad and the interstitial that showed over the zone. Finally it waits
 * for the interstitial's show to reach the report server with the app's slot id. flowAd,
 * listInterstitial and flowAdCard are filters over the recorded actions and the adapter's items.
 */
package com.cmcm.cmgame.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameScreens;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.TestBackend;
import com.eldatix.gamecenter.business.gamecenter.BqActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game zone's ads through the Pangle stand-in: the flow-ad card's feed ad and the list's interstitial. */
@RunWith(RobolectricTestRunner.class)
public class GameZoneAdsTest {

    @Test
    public void zoneShowsFlowAdCardAndListInterstitialAndTheAppHearsThem() {
        Utils.init(RuntimeEnvironment.getApplication());
        // Storage permissions are granted before the zone opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BqActivity zone = GameScreens.openZone().get();
        List<String> actions = new ArrayList<>();
        // Set after the zone opens; earlier callbacks are not heard here.
        CmGameSdk.setGameAdCallback((id, type, action, channel) -> actions.add(type + ":" + action + ":" + channel));

        GameView cards = zone.findViewById(R.id.gameView);
        ViewGroup[] container = new ViewGroup[1];
        // Each poll measures and lays out the root at 1080 by 20000 pixels, so the RecyclerView
        // binds cards far down the list and the flow-ad card gets a view holder.
        TestBackend.runUntil(() -> {
            View root = cards.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 20000);
            RecyclerView.ViewHolder card = flowAdCard(cards);
            // Null while the card is not bound yet; the poll then tries again.
            container[0] = card == null ? null : card.itemView.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_ad_container);
            return container[0] != null && container[0].getChildCount() > 0 && !flowAd(actions).isEmpty();
        });
        // The container's parent must be visible, not only filled.
        assertEquals(View.VISIBLE, ((View) container[0].getParent()).getVisibility());
        container[0].getChildAt(0).performClick();
        // a show for each ad the card bound (each bind loads one), then the click
        List<String> flowAd = flowAd(actions);
        // The list starts with a show and ends with the single click, however many shows the binds
        // caused.
        assertEquals("3:1:穿山甲", flowAd.get(0));
        assertEquals("3:2:穿山甲", flowAd.get(flowAd.size() - 1));
        assertEquals(1, java.util.Collections.frequency(flowAd, "3:2:穿山甲"));
        // the list's interstitial showed over the zone on its own
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Only the click reaches this callback; the show was told to BqActivity's callback, as
        // noted above.
        assertEquals(Arrays.asList("10:2:穿山甲"), listInterstitial(actions));
        // its show (heard by BqActivity, which set its callback first) reached the report with the app's slot
        TestBackend.runUntil(() -> {
            // the server adds reports meanwhile: read by index, an iterator would fail on the change
            JsonArray rows = TestBackend.server().store().list("cmgameReports");
            // A row matches only with this ad scene, the app's configured interstitial slot id and
            // action 1.
            for (int i = 0; i < rows.size(); i++) {
                JsonElement row = rows.get(i);
                JsonObject data = row.getAsJsonObject().getAsJsonObject("data");
                if (data.has("ad_scene") && "游戏列表模板插屏".equals(data.get("ad_scene").getAsString())
                        && "YOUR_TT_EXPRESS_INTERACTION_AD_ID".equals(data.get("ad_id").getAsString())
                        && data.get("action").getAsInt() == 1) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The recorded entries of type 3, in order.
     */
    private static List<String> flowAd(List<String> actions) {
        List<String> found = new ArrayList<>();
        for (String action : actions) if (action.startsWith("3:")) found.add(action);
        return found;
    }

    /**
     * The recorded entries of type 10, in order.
     */
    private static List<String> listInterstitial(List<String> actions) {
        List<String> found = new ArrayList<>();
        for (String action : actions) if (action.startsWith("10:")) found.add(action);
        return found;
    }

    /**
     * Finds the adapter position of the item whose view is "flow_ad" and returns its view holder.
     * It returns null when there is no such item or the holder is not bound.
     */
    private static RecyclerView.ViewHolder flowAdCard(GameView cards) {
        List<?> items = ((MultiTypeAdapter<?>) cards.getAdapter()).items;
        for (int i = 0; items != null && i < items.size(); i++) {
            if ("flow_ad".equals(((CubeLayoutInfo) items.get(i)).getView())) {
                return cards.findViewHolderForAdapterPosition(i);
            }
        }
        return null;
    }
}
