/*
 * Lists recently played games from two sources in one RecyclerView. loadGames first copies
 * CmGameSdk's last-played games, then Leto's recent apps, into GameItem rows whose last field
 * marks the source as "1" or "2". It hands the combined list to a GameAdapter. initViews must run
 * before loadGames, because loadGames sets the layout manager and adapter on the view that
 * initViews finds.
 */
package com.eldatix.gamecenter.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.ledong.lib.leto.Leto;
import com.pelnefen.game.base.bean.GameModel;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.GameAdapter;
import com.eldatix.gamecenter.bean.GameItem;

import java.util.ArrayList;
import java.util.List;

public class MyGameActivity extends AppCompatActivity{


    private RecyclerView recyclerView;
    /**
     * Filled once in onCreate; first-source entries always come before second-source ones, and a
     * game present in both lists appears twice.
     */
    private List<GameItem> gameList=new ArrayList<>();
    private GameAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygame);

        initViews();

        loadGames();
    }

    private void initViews()
    {
        recyclerView=findViewById(R.id.my_game_recyclerView);
    }

    private void loadGames()
    {
        List<GameInfo> lastPlayList = CmGameSdk.getLastPlayGameInfoList();
        // A null or empty list is skipped, so either source may add nothing; with both empty, the
        // adapter still gets an empty list.
        if (lastPlayList != null && lastPlayList.size() > 0) {//最近玩过的游戏
            for (int i = 0;i<lastPlayList.size();i++){
                GameInfo gameInfoBean = lastPlayList.get(i);
                // The final argument "1" tags rows from the SDK's play history; the second loop
                // uses "2" for Leto apps.
                GameItem gameItem=new GameItem(gameInfoBean.getName(),gameInfoBean.getIconUrl(),gameInfoBean.getGameId(),"1");
                gameList.add(gameItem);
            }
        }
        List<GameModel> recentApps = Leto.getInstance().getRecentApps(this);
        if (recentApps != null && recentApps.size() > 0) {//最近安装
            for (int i = 0; i < recentApps.size(); i++) {
                GameModel gameInfoBean = recentApps.get(i);
                GameItem gameItem=new GameItem(gameInfoBean.getName(),gameInfoBean.getIcon(),gameInfoBean.getAppId(),"2");
                gameList.add(gameItem);
                Log.e("GameInfo","梦工厂==="+gameInfoBean.getName()+"==="+gameInfoBean.getIcon()+"====="+gameInfoBean.getAppId());
            }
        }
        // The adapter is attached only after both loops finish, so it receives every row at once.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new GameAdapter();
        adapter.setData(gameList);
        recyclerView.setAdapter(adapter);
    }
}
