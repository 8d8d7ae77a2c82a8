/*
 * Offers two cards, each opening a different SDK game entry through SdkGameHelper. During setup it
 * also logs recent play data from two game SDKs: the first last-played game from CmGameSdk and
 * every recent app from Leto.
 */
package com.eldatix.gamecenter.view.fragment;

import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.ledong.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.presenter.SdkGameHelper;

import java.util.List;

public class SDKGameFragment extends BaseFragment implements View.OnClickListener {
    private SdkGameHelper helper;

    @Override
    public int getlayout() {
        return R.layout.sdkgame_fragment;
    }

    @Override
    public void initialize() {
        CardView nine_card = (CardView) mView.findViewById(R.id.ninegame);
        CardView bq_card = (CardView) mView.findViewById(R.id.bqgame);
        nine_card.setOnClickListener(this);
        bq_card.setOnClickListener(this);
        helper = new SdkGameHelper();
        List<GameInfo> lastPlayGameInfoList = CmGameSdk.getLastPlayGameInfoList();
        // Logs only the first entry, and only when the list is non-null and non-empty.
        if (lastPlayGameInfoList != null && lastPlayGameInfoList.size()>0){
            Log.e("GameInfo","豹趣==="+lastPlayGameInfoList.get(0).getGameId()
            +"==="+lastPlayGameInfoList.get(0).getIconUrl());
        }
        List<GameModel> recentApps =  null;
        // The Leto instance and its recent list are each checked for null before use; each recent
        // app is logged with its name, icon and id.
        if (Leto.getInstance()!=null){
             recentApps = Leto.getInstance().getRecentApps(getContext());
            if (recentApps!=null && recentApps.size()>0){
                for(GameModel recentApp :recentApps){
                    Log.e("GameInfo","梦工厂==="+recentApp.getName()
                             +"==="+recentApp.getIcon() +"====="+recentApp.getAppId());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Each card id calls its own helper method; any other id does nothing.
        switch (view.getId()){
            case R.id.ninegame:
                helper.openNineGame();
                break;
            case R.id.bqgame:
                helper.openBqGame();
                break;
            default:
                break;
        }
    }

}
