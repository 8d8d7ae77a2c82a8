/*
 * Checks how card converters turn a scene's cards into grid positions. A 1+3 card places its games
 * three to a row, below and right of its start, and reports the last game's cell as its span.
 * CardLayoutHelper chains cards so each one starts where the previous one spans to, and it skips
 * cards it cannot read. A tabs card moves to the left edge and lays its tabs' cards out under the
 * scene. Parsed descriptions are kept in the GameDataManager singleton, keyed by scene and card
 * id.
 */
package com.cmcm.cmgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.TabStubDescInfo;
import com.cmcm.cmgame.gamedata.card.CardLayoutHelper;
import com.cmcm.cmgame.gamedata.card.GameCardLayoutConverter;
import com.cmcm.cmgame.gamedata.card.TabsCardConverter;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The card converters' layout of a scene's cards on the game grid. */
@RunWith(RobolectricTestRunner.class)
public class CardConverterTest {

    /**
     * The literals use unquoted keys and single quotes, which Gson's fromJson accepts because it
     * reads leniently.
     */
    private static List<CubeLayoutInfo> cards(String json) {
        return new Gson().fromJson(json, new TypeToken<List<CubeLayoutInfo>>() { }.getType());
    }

    private static CubeLayoutInfo card(String json) {
        return new Gson().fromJson(json, CubeLayoutInfo.class);
    }

    @Test
    public void oneThreeCardPlacesGamesThreeARowBelowItsStartAndSpansToTheLastGame() {
        GameCardLayoutConverter converter = new GameCardLayoutConverter();
        converter.setStartX(0);
        converter.setStartY(2);
        // From start (0, 2), games fill columns 1 to 3 of row 3, so the fourth game, d, wraps to
        // (1, 4). The span is then x 1, y 4: the cell of the last game.
        GameCardDescInfo desc = (GameCardDescInfo) converter.parseData("s",
                card("{id:'c', view:'card_three_one', desc:{data:['a','b','c','d']}}"));
        assertEquals(new Point(1, 3), desc.getGamePoint("a"));
        assertEquals(new Point(3, 3), desc.getGamePoint("c"));
        assertEquals(new Point(1, 4), desc.getGamePoint("d"));
        assertEquals(1, converter.getSpanX());
        assertEquals(4, converter.getSpanY());
        // a card with no games is no card
        assertNull(converter.parseData("s", card("{id:'e', view:'card_three_one', desc:{data:[]}}")));
    }

    @Test
    public void layoutStartsEachCardWhereThePreviousSpansAndSkipsCardsItCannotRead() {
        List<Point> spans = new ArrayList<>();
        // A one-element array lets the anonymous listener store the latest x; each y reported
        // afterwards is paired with it in spans.
        int[] x = new int[1];
        CardLayoutHelper.layout(0, 0, "scene_a", cards("["
                + "{id:'one', view:'card_three_one', desc:{data:['a','b']}},"
                + "{id:'empty', view:'card_three_one', desc:{data:[]}},"
                + "{id:'ad', view:'flow_ad', desc:{}},"
                + "{id:'banner', view:'banner', desc:{data:'not a list'}},"
                + "{id:'two', view:'card_three_one', desc:{data:['c']}}]"), new CardLayoutHelper.PositionListener() {
            @Override
            public void onXChanged(int newX) {
                x[0] = newX;
            }

            @Override
            public void onYChanged(int y) {
                spans.add(new Point(x[0], y));
            }
        });
        GameDataManager data = GameDataManager.getInstance();
        // the second game card starts from the point where the first ended: (2, 1), its game one row below
        assertEquals(new Point(3, 2), ((GameCardDescInfo) data.getCardDesc("scene_a", "two")).getGamePoint("c"));
        // Only the two readable game cards report a position. The first card's games sit at (1, 1)
        // and (2, 1), so it ends at (2, 1).
        assertEquals(2, spans.size());
        assertEquals(new Point(2, 1), spans.get(0));
        // The empty card, the flow_ad card and the banner whose data is a string rather than a
        // list all leave nothing stored.
        assertNull(data.getBean("scene_a", "empty"));
        assertNull(data.getBean("scene_a", "ad"));
        assertNull(data.getBean("scene_a", "banner"));
        // descs are kept per scene
        assertNull(data.getBean("scene_b", "one"));
    }

    @Test
    public void tabsStartAtTheLeftEdgeAndLayTheirTabsCardsOutUnderTheScene() {
        TabsCardConverter tabs = new TabsCardConverter();
        tabs.setStartX(3);
        tabs.setStartY(5);
        // Start x 3 is reset to 0 and y 5 is kept. The tab's list therefore puts its first game at
        // (1, 6) and its fourth at (1, 7), which becomes the tabs card's span.
        assertTrue(tabs.parseData("scene_t", card("{id:'tabs', view:'tabs', desc:{data:["
                + "{id:'t1', view:'sub_tab', desc:{title:'T1', data:[{id:'t1_list', view:'card_three_one', desc:{data:['a','b','c','d']}}]}}]}}")) != null);
        assertEquals(0, tabs.getStartX());
        TabStubDescInfo tab = (TabStubDescInfo) GameDataManager.getInstance().getBean("scene_t", "t1");
        // The sub_tab entry is stored as its own bean under the scene, carrying its title.
        assertEquals("T1", tab.getTitle());
        GameCardDescInfo list = (GameCardDescInfo) GameDataManager.getInstance().getBean("scene_t", "t1_list");
        assertEquals(new Point(1, 6), list.getGamePoint("a"));
        // the tabs card spans to where its last tab's cards end
        assertEquals(1, tabs.getSpanX());
        assertEquals(7, tabs.getSpanY());
    }
}
