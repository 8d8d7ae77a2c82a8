/*
 * Loads and refreshes a card's contents. bindItem looks up the card description for this host and
 * card id, binds the title and action, and builds the game list from cached game info. Ids missing
 * from the cache are requested through CubeLayoutModel, and the combined list is posted back to
 * the main thread. bindItem also registers a deep-link listener for refresh_card; a matching URI
 * requests a new layout part, whose first entry is then loaded again on the main thread.
 * layoutInfo and cardDesc hold the latest load, and both the refresh and the URI check reuse them.
 */
package com.cmcm.cmgame.new_.card;

import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.deeplink.UriListener;
import com.cmcm.cmgame.deeplink.UriListenerRegistry;
import com.cmcm.cmgame.deeplink.UriRouter;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameCardDescInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.gamedata.manager.GameLayoutStore;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents 3-in-1 cards.
 */
public class OneThreeCardPresenter extends CubeItemPresenter<OneThreeCardView> {

    /**
     * Set on every load, even when no description is found; CardUriHandler compares its id with
     * the URI's view_id.
     */
    public CubeLayoutInfo layoutInfo;
    // Card info used to load card contents
    public GameCardDescInfo cardDesc;
    // UI Handler
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This same instance is registered in bindItem and unregistered in onDetach.
     */
    public UriListener uriHandler = new CardUriHandler(this);

    public OneThreeCardPresenter(OneThreeCardView item) {
        super(item);
    }

    @Override
    public void bindItem(CubeLayoutInfo itemData, int position) {
        // Loading first means layoutInfo is set by the time the refresh listener is registered;
        // CardUriHandler reads it without a null check.
        loadCard(itemData);
        registerRefreshAction();
    }

    @Override
    public void onDetach() {
        unregisterUriHandler();
    }

    public static void runLoadCard(OneThreeCardPresenter presenter,
            CubeLayoutInfo info) {
        presenter.loadCard(info);
    }

    public static CubeLayoutInfo getLayoutInfo(
            OneThreeCardPresenter presenter) {
        return presenter.layoutInfo;
    }

    private void unregisterUriHandler() {
        UriListenerRegistry.unregisterListener(uriHandler);
    }

    private void loadCard(CubeLayoutInfo info) {
        this.layoutInfo = info;
        String viewId = info.getId();
        GameDataManager manager = GameDataManager.getInstance();
        // The description is looked up by host name and card id.
        GameCardDescInfo cardDesc = (GameCardDescInfo) manager.getCardDesc(getHostName(), viewId);
        this.cardDesc = cardDesc;
        // Without a description, the title row and grid keep the state the bind reset left them
        // in.
        if (cardDesc == null) {
            return;
        }
        bindCardInfo(cardDesc);
        // showGames is called only when the description lists game ids.
        if (CollectionUtils.isNotEmpty(cardDesc.getData())) {
            bindGames(cardDesc);
        }
    }

    private void bindGames(GameCardDescInfo cardDesc) {
        List<String> cardGameIds = cardDesc.getData();
        List<GameInfo> result = buildGames(cardDesc, cardGameIds);
        List<String> remainingIds = filterMissingIds(cardGameIds, result);
        // Example: ids [a, b, c] with a and c cached give result [a, c] and remaining [b]; b is
        // requested, and the callback appends it and posts [a, c, b]. Fetched games therefore come
        // after the cached ones.
        if (remainingIds.size() != 0) {
            // need to fetch more game info
            fetchMissingGames(result, remainingIds);
            return;
        }
        // When every id was found in the cache, the games are shown directly on the calling
        // thread.
        getItem().showGames(result);
    }

    private List<GameInfo> buildGames(GameCardDescInfo cardDesc,
            List<String> cardGameIds) {
        List<GameInfo> result = new ArrayList<>();
        for (String gameId : cardGameIds) {
            GameInfo gameInfo = GameDataCache.getGameInfo(gameId);
            Point point = cardDesc.getGamePoint(gameId);
            // Ids not in the cache are skipped here; filterMissingIds collects them afterwards.
            if (gameInfo != null) {
                gameInfo.setPoint(point);
                result.add(gameInfo);
            }
        }
        return result;
    }

    private List<String> filterMissingIds(List<String> cardGameIds,
            List<GameInfo> result) {
        List<String> leftoverGames = new ArrayList<>();
        // Each listed id is compared against every built game, so an id listed twice and missing
        // from the cache is added twice.
        for (String gameId : cardGameIds) {
            boolean found = false;
            for (GameInfo gameInfo : result) {
                if (TextUtils.equals(gameId, gameInfo.getGameId())) {
                    found = true;
                }
            }
            if (!found) {
                leftoverGames.add(gameId);
            }
        }
        return leftoverGames;
    }

    private void fetchMissingGames(List<GameInfo> result,
            List<String> remainingIds) {
        // result is the list the callback appends to and posts, so cached and fetched games are
        // shown together.
        CubeLayoutModel.requestGameInfo(remainingIds,
                new CardGameInfoCallback(this, result));
    }

    private void refreshCard() {
        // This is a no-op until loadCard has run, and for a card without a description.
        if (layoutInfo == null || cardDesc == null) {
            return;
        }
        String scene = getHostName();
        // Requests the layout part for this scene, view type and card id, passing the description;
        // CardListCallback handles the reply.
        CubeLayoutModel.requestLayoutPart(
                scene,
                layoutInfo.getView(),
                layoutInfo.getId(),
                cardDesc,
                new CardListCallback(this, scene));
    }

    public static void onUriMatched(OneThreeCardPresenter presenter) {
        presenter.refreshCard();
    }

    private void registerRefreshAction() {
        // Listens for cfaction URIs with refresh_card; CardUriHandler then filters them by scene,
        // view id and visibility.
        UriListenerRegistry.registerListener("cfaction", "refresh_card",
                uriHandler);
    }

    public static void runOnGamesFetched(
            OneThreeCardPresenter presenter, String scene, List cards) {
        presenter.handleCardList(scene, cards);
    }

    private void handleCardList(String scene, List<CubeLayoutInfo> cards) {
        // A null or empty reply changes nothing.
        if (CollectionUtils.isEmpty(cards)) {
            return;
        }
        int x = 0;
        int y = 0;
        // x and y come from the point of the first listed game. They stay 0 when there is no
        // description, no ids, or no point.
        List<String> data = cardDesc != null ? cardDesc.getData() : new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(data)) {
            String mainGame = data.get(0);
            Point mainPoint = this.cardDesc.getGamePoint(mainGame);
            if (mainPoint != null) {
                x = mainPoint.x;
                y = mainPoint.y;
            }
        }
        // The stored coordinates are one less than the point: a point of (2, 5) stores at (1, 4),
        // and no point stores at (-1, -1).
        GameLayoutStore.store(x - 1, y - 1, scene, cards, null);
        // The whole list was stored above, but only its first entry is loaded again.
        CubeLayoutInfo cardInfo = cards.get(0);
        // Posting to the main-looper Handler makes loadCard and its view calls run on that looper.
        this.handler.post(
                new CardInfoRunnable(this, cardInfo));
    }

    public static void runPostGames(
            OneThreeCardPresenter presenter, List games) {
        presenter.postGameList(games);
    }

    private void postGameList(List<GameInfo> games) {
        // Posted so that showGames runs on the main looper, whatever thread the game-info callback
        // arrives on.
        this.handler.post(
                new ShowGamesTask(this, games));
    }

    private void bindCardInfo(GameCardDescInfo cardDesc) {
        if (cardDesc == null) {
            getItem().hideActions();
            return;
        }
        // The action is checked only when there is no title. A card with neither a title nor a
        // usable action (type text with text, or type icon with an icon) hides its whole title
        // row. When there is a title, the row stays and each part is bound if present.
        if (TextUtils.isEmpty(cardDesc.getTitle())) {
            GameCardDescInfo.ActionInfo actionInfo = cardDesc.getAction();
            if (actionInfo == null) {
                getItem().hideActions();
                return;
            }
            String type = actionInfo.getType();
            if (!"text".equals(type) && !"icon".equals(type)) {
                getItem().hideActions();
                return;
            }
            if (TextUtils.equals(type, "text")
                    && TextUtils.isEmpty(actionInfo.getText())) {
                getItem().hideActions();
                return;
            }
            if (TextUtils.equals(type, "icon")
                    && TextUtils.isEmpty(actionInfo.getIcon())) {
                getItem().hideActions();
                return;
            }
        }
        // Each bind step skips the parts that are missing.
        bindTitle(cardDesc);
        bindAction(cardDesc);
    }

    private void bindTitle(GameCardDescInfo cardDesc) {
        String title = cardDesc.getTitle();
        if (!TextUtils.isEmpty(title)) {
            getItem().showTitle(title);
        }
    }

    private void bindAction(GameCardDescInfo cardDesc) {
        GameCardDescInfo.ActionInfo actionInfo = cardDesc.getAction();
        if (actionInfo == null) {
            return;
        }
        String target = actionInfo.getTarget();
        // When UriRouter rejects the target, no action is shown, and the action views stay hidden
        // from the bind reset.
        if (!UriRouter.canHandleString(target)) {
            return;
        }
        Uri uri = Uri.parse(target);
        // The action type selects which view shows the action; any other type shows nothing.
        if (TextUtils.equals(actionInfo.getType(), "text")) {
            String actionText = actionInfo.getText();
            if (!TextUtils.isEmpty(actionText)) {
                getItem().showActionText(actionText, uri);
            }
        } else if(TextUtils.equals(actionInfo.getType(), "icon")) {
            String icon = actionInfo.getIcon();
            if (!TextUtils.isEmpty(icon)) {
                getItem().showIcon(icon, uri);
            }
        }
    }
}
