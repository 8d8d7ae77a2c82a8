/*
 * Feeds a ranking card with its title and ordered game list. bindItem reads the card's description
 * for the host and layout id, sets the title, then resolves each game id from GameDataCache. If
 * every id resolves, the games go to the view at once. Otherwise only the missing ids are
 * requested remotely, and GamesLoadCallback posts the combined list back through mainHandler.
 */
package com.cmcm.cmgame.cubeview.rank;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cmcm.cmgame.cube2.CubeItemPresenter;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.gamedata.bean.RankCardDescInfo;
import com.cmcm.cmgame.gamedata.manager.GameDataManager;
import com.cmcm.cmgame.cube.CubeLayoutModel;
import com.cmcm.cmgame.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RankCardPresenter extends CubeItemPresenter<RankCardView> {

    /**
     * Bound to the main looper so that lists from remote callbacks reach the view on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public RankCardPresenter(RankCardView item) {
        super(item);
    }

    /**
     * Returns the ids with no matching loaded game, in their original order; a duplicated missing
     * id appears once per occurrence. Example: ids [a, b, c] with loaded games a and c gives [b].
     */
    private List<String> getMissingGameIds(List<String> originalIds, List<GameInfo> loadedGameInfos) {
        List<String> missingIds = new ArrayList<>();

        for (String id : originalIds) {
            boolean isExist = false;
            for (GameInfo loadedGameInfo : loadedGameInfos) {
                if (!TextUtils.equals(id, loadedGameInfo.getGameId())) {
                    continue;
                }

                isExist = true;
            }

            if (!isExist) {
                missingIds.add(id);
            }
        }
        return missingIds;
    }

    public static void postGames(RankCardPresenter presenter, List games) {
        presenter.postGameInfos(games);
    }

    private void postGameInfos(List<GameInfo> games) {
        mainHandler.post(new PostGamesTask(this, games));
    }

    private void loadGames(List<String> ids) {
        List<GameInfo> gameInfos = resolveGameInfos(ids);
        List<String> missingIds = getMissingGameIds(ids, gameInfos);
        // Every id was cached, so the view is updated directly on the calling thread.
        if (missingIds.size() == 0) {
            getItem().setGames(gameInfos);
        } else {
            fetchRemoteGames(gameInfos, missingIds);
        }
    }

    private List<GameInfo> resolveGameInfos(List<String> ids) {
        List<GameInfo> gameInfos = new ArrayList<>();
        for (String id : ids) {
            GameInfo gameInfo = GameDataCache.getGameInfo(id);
            if (gameInfo != null) {
                gameInfos.add(gameInfo);
            }
        }
        return gameInfos;
    }

    @Override
    public void bindItem(CubeLayoutInfo cubeLayoutInfo, int position) {
        RankCardDescInfo descInfo = (RankCardDescInfo) GameDataManager.getInstance().getRankCardDesc(getHostName(),
                cubeLayoutInfo.getId());
        // Without a description, or with an empty id list, the card is left as it was, title
        // included.
        if (descInfo == null || CollectionUtils.isEmpty(descInfo.getData())) {
            return;
        }

        getItem().setTitle(descInfo.getTitle());

        List<String> ids = descInfo.getData();
        if (CollectionUtils.isNotEmpty(ids)) {
            loadGames(ids);
        }
    }

    private void fetchRemoteGames(List<GameInfo> gameInfos, List<String> missingIds) {
        CubeLayoutModel.requestGameInfo(missingIds, new GamesLoadCallback(this, gameInfos));
    }
}
