/*
 * Caches the mini-game list returned by CmGameSdk.getGameInfoList and hands out random entries
 * from it. One shared instance, created lazily through Holder and reached by get(), means every
 * caller reads the same list. obtainGames fills the list asynchronously. randomGameInfo returns
 * null until a non-empty result has arrived.
 */
package com.eldatix.gamecenter.common;

import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.callback.IGetGameListCallback;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Random;

public class LittleGameGenerator {


    public static class Holder {
        public static final LittleGameGenerator LITTLE_GAME_GENERATOR = new LittleGameGenerator();
    }

    public List<GameInfo> gameInfoList = new ArrayList<>();


    public static LittleGameGenerator get() {
        return LittleGameGenerator.Holder.LITTLE_GAME_GENERATOR;
    }


    private void generateLocalFile(List<GameInfo> gameInfos) {
        String json = GsonUtils.toJson(gameInfos);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "littleGame.json";
        FileIOUtils.writeFileFromString(path, json);
    }

    public void obtainGames() {
        CmGameSdk.getGameInfoList(new IGetGameListCallback() {
            @Override
            public void onSuccess(List<GameInfo> gameInfos, boolean isFromCache) {
                // A null or empty result keeps the previous list. Any non-empty result replaces
                // it, whether it came from the cache or not.
                if (gameInfos != null && gameInfos.size() != 0) {
                    gameInfoList.clear();
                    gameInfoList.addAll(gameInfos);
                }
            }


            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }


    /**
     * Makes as many independent random draws as the list has entries and returns the first
     * non-null entry not found in removedGameInfo. For example, with 3 games of which 2 are
     * excluded, each draw hits the free one with chance 1/3, and all three draws can miss, giving
     * null. removedGameInfo must be non-null once the list has entries.
     */
    public GameInfo randomGameInfo(Collection<GameInfo> removedGameInfo) {
        if (gameInfoList.size() == 0) {
            return null;
        }
        GameInfo gameInfo = null;
        Random random = new Random();
        for (GameInfo ignored : gameInfoList) {
            int gameIndex = random.nextInt(gameInfoList.size());
            GameInfo item = gameInfoList.get(gameIndex);
            if (item != null && !removedGameInfo.contains(item)) {
                gameInfo = item;
                break;
            }
        }
        return gameInfo;
    }

}
