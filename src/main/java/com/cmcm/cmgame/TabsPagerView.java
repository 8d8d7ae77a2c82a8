/*
 * A vertical LinearLayout with a row of equal-width tab titles above a RecyclerView that shows one
 * page of cards at a time. setData rebuilds the titles and keeps the tab ids and pages lists.
 * selectTab builds a fresh adapter for the chosen page, with the card types GameView registers. It
 * gives that adapter a copy of the card's context carrying the tab's id. setCubeContext must be
 * called before any tab is selected, because selectTab reads from it.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs card: a strip of tab titles over the cards of the selected tab. Each tab's cards are
 * shown with the game list page's card types, under a context whose tab id is the tab's id.
 */
public class TabsPagerView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF8A00");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    public final LinearLayout tabStrip;
    public final RecyclerView pageView;
    public CubeContext cubeContext;
    public List<String> tabIds = new ArrayList<>();
    public List<List<CubeLayoutInfo>> pages = new ArrayList<>();
    /**
     * -1 means no tab is bound. setData resets it to -1 so the new data is always bound.
     */
    public int currentTab = -1;

    public TabsPagerView(Context context) {
        this(context, null);
    }

    public TabsPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageView = new RecyclerView(context);
        pageView.setLayoutManager(new LinearLayoutManager(context));
        // The page sits inside the outer card list, so it does not scroll by itself and its height
        // follows its content.
        pageView.setNestedScrollingEnabled(false);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    /**
     * One tab per title; the tab shown before stays selected when it is still there, else the
     * first.
     */
    public void setData(List<String> subTabs, List<String> titles, List<List<CubeLayoutInfo>> cubeLayoutInfoList) {
        // The lists are kept as passed. pages needs an entry for every title index, since
        // selectTab reads pages.get(index).
        tabIds = subTabs;
        pages = cubeLayoutInfoList;
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    getResources().getDisplayMetrics());
            tab.setPadding(0, padding, 0, padding);
            final int index = i;
            tab.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 shares the row equally, so three titles get a third each.
            tabStrip.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Keeps the old selection, then clears currentTab so selectTab does not return early and
        // binds the new page. With tab 2 selected, new data with 2 titles selects tab 0; with 5
        // titles it selects tab 2 again.
        int tab = currentTab;
        currentTab = -1;
        if (!titles.isEmpty()) {
            selectTab(tab >= 0 && tab < titles.size() ? tab : 0);
        }
    }

    public void selectTab(int index) {
        // Tapping the tab already shown rebuilds nothing.
        if (index == currentTab) {
            return;
        }
        currentTab = index;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // A new context on each selection copies the card's scene, page name, source, cube and
        // template ids. It differs only in tab id, and the card's own cubeContext is left
        // unchanged.
        CubeContext tabContext = new CubeContext(cubeContext.getScene());
        tabContext.setPageName(cubeContext.getPageName());
        tabContext.setSource(cubeContext.getSource());
        tabContext.setCubeId(cubeContext.getCubeId());
        tabContext.setTemplateId(cubeContext.getTemplateId());
        // Falls back to the card's own tab id when tabIds is shorter than the list of titles.
        tabContext.setTabId(index < tabIds.size() ? tabIds.get(index) : cubeContext.getTabId());
        // A fresh adapter each time, so switching tabs binds all of the page's cards again.
        MultiTypeAdapter<CubeLayoutInfo> adapter = new MultiTypeAdapter<>();
        GameView.registerCards(adapter, tabContext);
        adapter.setItems(pages.get(index));
        pageView.setAdapter(adapter);
    }
}
