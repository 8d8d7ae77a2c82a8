/*
 * Runs the game search screen. onCreate sets up the layout, hint, adapter and a text watcher, then
 * calls search with an empty keyword so the screen opens on recommendations. Each text change
 * trims the input and calls search. search stores the keyword on the adapter and then either
 * filters every cached game through matches or, for an empty keyword, asks for the recommended
 * games by id. The adapter's searchKeyword is shared state: the asynchronous recommendation result
 * is applied on the main thread only if the keyword is still empty, so a late answer cannot
 * replace typed results.
 */
package com.cmcm.cmgame.search;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ad.GameInfoCache;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.GameDataCache;
import com.cmcm.cmgame.gamedata.bean.CmRelatedGameBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.new_.cardlist.GameListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The SDK's search screen: with no keyword it shows the games recommended for the search page,
 * otherwise the SDK's games whose name or type tag holds the keyword; a tapped game starts.
 * Started with the extra "source" (where it was opened from).
 */
public class CmSearchActivity extends Activity {

    /**
     * This value is both the key for the recommended games in GameInfoCache and the page name
     * given to the adapter and CubeContext.
     */
    public static final String SCENE = "search_page";

    /**
     * The recommendation callback is posted through this handler, so it touches the adapter on the
     * main thread, where search also runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GameListAdapter adapter = new GameListAdapter();
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmgame_sdk_activity_search);
        titleView = findViewById(R.id.cmgame_sdk_search_title_tv);
        EditText editText = findViewById(R.id.cmgame_sdk_search_edit);
        String hotKey = SearchHistory2.getHotKey();
        // getHotKey defaults to "", and in that case the stock hint string is shown instead.
        editText.setHint(TextUtils.isEmpty(hotKey) ? getString(R.string.cmgame_sdk_search_hint) : hotKey);
        CubeContext context = new CubeContext(SCENE);
        // When the intent has no "source" extra, the source is recorded as "0".
        context.setSource(String.valueOf(getIntent().getIntExtra("source", 0)));
        adapter.setItemListener(context);
        adapter.setPageName(SCENE);
        RecyclerView resultView = findViewById(R.id.cmgame_sdk_search_result_view);
        resultView.setLayoutManager(new LinearLayoutManager(this));
        resultView.setAdapter(adapter);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input that is only whitespace counts as empty and brings
                // the recommendations back.
                search(s.toString().trim());
            }
        });
        // Sets searchKeyword to "" before any typing, so the first recommendation result passes
        // the empty-keyword check.
        search("");
    }

    private void search(String keyword) {
        // Set first, so that a recommendation callback still pending sees that a search has
        // started and drops its result.
        adapter.searchKeyword = keyword;
        if (keyword.isEmpty()) {
            showRecommended();
            return;
        }
        // Both sides are lowercased with Locale.ROOT, so the match ignores case whatever the
        // device locale; for example "run" matches a game named "Temple RUN".
        String key = keyword.toLowerCase(Locale.ROOT);
        List<GameInfo> found = new ArrayList<>();
        for (GameInfo game : GameDataCache.getAllGames()) {
            if (matches(game, key)) {
                found.add(game);
            }
        }
        // When nothing matches, the title shows the empty-result text, and setGames receives the
        // empty list, which clears the previous results.
        titleView.setText(found.isEmpty() ? R.string.cmgame_sdk_search_empty : R.string.cmgame_sdk_search_result);
        adapter.setGames(found);
    }

    /**
     * Checks the name first, then each type tag in order, and returns on the first substring hit.
     * A null name, null tag list or null tag is skipped.
     */
    static boolean matches(GameInfo game, String key) {
        if (game.getName() != null && game.getName().toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        if (game.getTypeTagList() != null) {
            for (String tag : game.getTypeTagList()) {
                if (tag != null && tag.toLowerCase(Locale.ROOT).contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The games the recommendation server gave for the search page (the search card asks for them). */
    private void showRecommended() {
        titleView.setText(R.string.cmgame_sdk_search_recommend);
        List<String> ids = new ArrayList<>();
        // With no related list, ids stays empty and queryGames is still called with it.
        List<CmRelatedGameBean> related = GameInfoCache.getRelatedGames(SCENE);
        if (related != null) {
            for (CmRelatedGameBean bean : related) {
                ids.add(bean.getGameId());
            }
        }
        GameDataCache.queryGames(ids, games -> handler.post(() -> {
            // Runs when the posted callback executes, so any typing done in the meantime wins.
            if (TextUtils.isEmpty(adapter.searchKeyword)) {
                adapter.setGames(games);
            }
        }));
    }
}
