/*
 * A RecyclerView that shows the "main" scene's cards once inflate is called. Each card view gets a
 * numbered delegate, the layout is loaded, and on success the cards are stored and bound. After
 * that, visibility listeners and the host's list-ready callback are told. The hosting activity is
 * kept in a static weak reference, so registerCards and other code can reach it without keeping it
 * alive. Scroll stops and visibility changes go to ListenerRegistry and CubeViewManager.
 */
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.ad.callback.GameListInterstitialAd;
import com.cmcm.cmgame.adapter.MultiTypeAdapter;
import com.cmcm.cmgame.common.log.Logger2;
import com.cmcm.cmgame.common.view.cubeview.CubeViewManager;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.cube.card.VideoGroupPresenter;
import com.cmcm.cmgame.cube.tabs.TabsPresenter;
import com.cmcm.cmgame.cube.video.VideoCardDelegate;
import com.cmcm.cmgame.cubeview.rank.RankCardFactory;
import com.cmcm.cmgame.gamedata.GameConfig;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.manager.GameLayoutStore;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.new_.banner.BannerCardItemFactory;
import com.cmcm.cmgame.new_.card.OneThreeCardFactory;
import com.cmcm.cmgame.new_.cardlist.GameListFactory;
import com.cmcm.cmgame.new_.flowad.FlowAdFactory;
import com.cmcm.cmgame.new_.recentplay.RecentPlayItemFactory;
import com.cmcm.cmgame.new_.reward.RewardCardItemFactory;
import com.cmcm.cmgame.new_.search.SearchCardItemFactory;
import com.cmcm.cmgame.utils.AdHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The SDK's game list page: the cards of the "main" scene's layout (CubeLayoutModel), each shown
 * by the card delegate of its view; the cards' descs are laid out into GameDataManager first.
 */
public class GameView extends RecyclerView {
    static final String SCENE = "main";

    /**
     * Weak, so a destroyed activity can be collected. getActivity returns null then, and also
     * before the first inflate.
     */
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    /**
     * One context for the whole page, shared by every card delegate.
     */
    private final CubeContext cubeContext = new CubeContext(SCENE);
    private final MultiTypeAdapter<CubeLayoutInfo> cardAdapter = new MultiTypeAdapter<>();

    public GameView(@NonNull Context context) {
        super(context);
    }

    public GameView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The activity the page was last inflated in, or null once it is gone.
     */
    public static Activity getActivity() {
        return sActivity.get();
    }

    /**
     * Sets the card list up in the activity and loads the scene's layout into it.
     */
    public void inflate(Activity activity) {
        // Must be set before registerCards, because FlowAdFactory's AdHelper is built from
        // getActivity().
        sActivity = new WeakReference<>(activity);
        setLayoutManager(new LinearLayoutManager(activity));
        registerCards(cardAdapter, cubeContext);
        // the game list's interstitial shows itself once it has loaded
        new GameListInterstitialAd(activity).loadAd(GameConfig.getGameListInteractionId());
        // The adapter stays empty until the layout load reaches showCards.
        setAdapter(cardAdapter);
        // cards that report their own showing (visibility listeners) look again after a scroll
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    ListenerRegistry.getInstance().notifyListeners();
                }
            }
        });
        // Only success changes the list. On failure the error is logged and the page stays empty.
        CubeLayoutModel.loadLayout(SCENE, new CubeLayoutModel.LayoutCallback() {
            @Override
            public void onSuccess(List<CubeLayoutInfo> layoutInfoList, boolean isDefaultData) {
                showCards(layoutInfoList);
            }

            @Override
            public void onFailed(Throwable e) {
                Logger2.e("gamesdk_GameView", "layout of " + SCENE, e);
            }
        });
    }

    /**
     * Registers a delegate for each card view the SDK shows, all on the given page context.
     */
    public static void registerCards(MultiTypeAdapter<CubeLayoutInfo> adapter, CubeContext context) {
        // View types are numbered from 1 in the order of registration, so OneThreeCardFactory is 1
        // and RewardCardItemFactory is 11. Inserting or moving a line changes the number of every
        // type after it.
        int viewType = 1;
        adapter.registerDelegate(viewType++, new OneThreeCardFactory(context));
        adapter.registerDelegate(viewType++, new GameListFactory(context));
        adapter.registerDelegate(viewType++, new RankCardFactory(context));
        adapter.registerDelegate(viewType++, new SearchCardItemFactory(context));
        // Uses the activity of the last inflate. TabsPagerView also calls registerCards, so tab
        // pages get an AdHelper built on that same activity, or on null if none is alive.
        adapter.registerDelegate(viewType++, new FlowAdFactory(context, new AdHelper(getActivity())));
        adapter.registerDelegate(viewType++, new VideoCardDelegate(context));
        adapter.registerDelegate(viewType++, new VideoGroupPresenter(context));
        adapter.registerDelegate(viewType++, new BannerCardItemFactory(context));
        adapter.registerDelegate(viewType++, new TabsPresenter(context));
        adapter.registerDelegate(viewType++, new RecentPlayItemFactory(context));
        adapter.registerDelegate(viewType++, new RewardCardItemFactory(context));
    }

    private void showCards(List<CubeLayoutInfo> cards) {
        // Stores the scene's cards before the adapter binds them.
        GameLayoutStore.store(0, 0, SCENE, cards, null);
        cardAdapter.setItems(cards);
        // Posted rather than called directly, so the listeners run later on the UI thread, after
        // setItems has returned.
        post(() -> ListenerRegistry.getInstance().notifyListeners());
        // The host's list-ready callback fires here as well, on top of CmGameSdk's own layout
        // loads.
        CmGameSdk.notifyListReady();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Passes the new visibility on to CubeViewManager. Android calls this when this view or
        // any of its ancestors changes visibility.
        CubeViewManager.getInstance().notifyVisibilityChanged(visibility);
    }
}
