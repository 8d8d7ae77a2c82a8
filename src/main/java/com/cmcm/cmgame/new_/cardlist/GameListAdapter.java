/*
 * Backs the nested game list of a card: it holds a copy of the games and binds each row's icon,
 * name, joined tags and slogan. It also builds a PlayReport entry per row, whose keyword comes
 * from the nearest keyword entry at or before that row. Every bind reports a show, installs a
 * GameItemClickListener and registers the row's ItemVisibilityListener in ListenerRegistry;
 * onViewRecycled removes that listener again. itemListener and pageName must be set before rows
 * bind, because clicks and visibility reports read them.
 */
package com.cmcm.cmgame.new_.cardlist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.report.PlayReport;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {
    public String pageName;
    /**
     * Starts as an empty string, which still counts as present: while it is non-null, rows are
     * tagged search_page and clicks are reported before the game launches.
     */
    public String searchKeyword = "";
    public ArrayList<GameInfo> games = new ArrayList<>();
    public CubeContext itemListener;

    public void setItemListener(CubeContext itemListener) {
        this.itemListener = itemListener;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Copies the given list into the adapter's own list; a null argument keeps the current games
     * and sends no change notification.
     */
    public void setGames(List<GameInfo> games) {
        if (games == null) {
            return;
        }
        this.games.clear();
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(@NonNull GameViewHolder holder) {
        super.onViewRecycled(holder);
        // Drops the row's registry listener so that a recycled row stops reporting visibility for
        // its old game.
        holder.unbind();
    }

    @Override
    public void onBindViewHolder(@NonNull GameViewHolder holder, final int position) {
        GameInfo gameInfo = games.get(position);
        holder.itemListener = itemListener;
        holder.pageName = pageName;

        ImageLoader.loadImage(GameViewHolder.getIconView(holder).getContext(), gameInfo.getIconUrlSquare(),
                GameViewHolder.getIconView(holder));
        GameViewHolder.getTitleView(holder).setText(gameInfo.getName());
        // Only the last row hides its divider: with 5 games, position 4 is GONE and positions 0 to
        // 3 are VISIBLE.
        GameViewHolder.getDividerView(holder).setVisibility(position == games.size() - 1 ? View.GONE : View.VISIBLE);
        // Joins the tags with " | ": tags [Puzzle, Casual] give "Puzzle | Casual", and an empty
        // tag list gives an empty string.
        StringBuilder tag = new StringBuilder();
        for (int i = 0; i < gameInfo.getTypeTagList().size(); ++i) {
            tag.append(gameInfo.getTypeTagList().get(i));
            if (i < gameInfo.getTypeTagList().size() - 1) {
                tag.append(" | ");
            }
        }
        // The report position stays the adapter position when a keyword entry is found at or
        // before it, and drops by one otherwise: with no keyword entry above it, adapter position
        // 3 is reported as 2.
        int adapterPosition = holder.getAdapterPosition();
        String keyword = findKeywordBefore(adapterPosition);
        // 如果找到了关键词，则位置不需要减一
        int reportPosition = adapterPosition;
        if (TextUtils.isEmpty(keyword)) {
            reportPosition = adapterPosition - 1;
        }
        // The page is search_page whenever searchKeyword is non-null and favorite_page otherwise;
        // version v2 and source type 0 are fixed values.
        PlayReport.PlayReportEntry
                reportInfo = new PlayReport.PlayReportEntry(
                searchKeyword != null ? "search_page" : "favorite_page",
                keyword, "v2", 0, reportPosition);


        GameViewHolder.getTagView(holder).setText(tag);
        GameViewHolder.getDescView(holder).setText(gameInfo.getSlogan());

        GameViewHolder.getRootView(holder).setOnClickListener(new GameItemClickListener(this, gameInfo, reportInfo));
        // Fires on every bind, so a row that scrolls back into view and is rebound reports another
        // show.
        PlayReport.getInstance().reportShow(gameInfo.getGameId(), searchKeyword, gameInfo.getTypeTagList(), reportInfo.pageName,
                reportInfo.keyword, reportInfo.version, reportInfo.sourceType, reportInfo.position);

        // Runs last, so the visibility listener is registered only after gameInfo, itemListener
        // and pageName are in place.
        holder.bind(gameInfo);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the game's showType, but onCreateViewHolder inflates the same row
        // layout for every type.
        return games.get(position).getShowType();
    }

    // 向前查找最近的关键词条目（showType 为 100）的名称
    private String findKeywordBefore(int position) {
        // Scans from the given position down to 0, the position itself included. For example, show
        // types [100 named puzzle, game, game] at position 2 give puzzle. A position of -1 skips
        // the loop and returns an empty string.
        for (int i = position; i >= 0; --i) {
            if (games.get(i).getShowType() == 100) {
                return games.get(i).getName();
            }
        }
        return "";
    }


    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cmgame_sdk_search_item_layout, null);
        return new GameViewHolder(view);
    }


    /**
     * Row holder for one game; onBindViewHolder fills gameInfo, itemListener and pageName, and
     * ItemVisibilityListener reads them.
     */
    public static class GameViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView tagView;
        public TextView descView;
        public TextView playButton;
        public View rootView;
        public View dividerView;
        public GameInfo gameInfo;
        public CubeContext itemListener;
        public String pageName;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            iconView = itemView.findViewById(R.id.game_icon_img);
            titleView = itemView.findViewById(R.id.game_title_tv);
            tagView = itemView.findViewById(R.id.game_tag_tv);
            descView = itemView.findViewById(R.id.game_desc_tv);
            playButton = itemView.findViewById(R.id.play_btn);
            dividerView = itemView.findViewById(R.id.divider_view);
        }

        /**
         * One listener object per holder, so bind and unbind add and remove the same instance.
         */
        public ListenerRegistry.Listener reportCallback = new ItemVisibilityListener(this);

        public void unbind() {
            ListenerRegistry.getInstance().removeListener(reportCallback);
        }

        public void bind(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            ListenerRegistry.getInstance().addListener(reportCallback);
        }

        public static ImageView getIconView(GameViewHolder holder) {
            return holder.iconView;
        }

        public static TextView getTitleView(GameViewHolder holder) {
            return holder.titleView;
        }

        public static View getDividerView(GameViewHolder holder) {
            return holder.dividerView;
        }

        public static TextView getTagView(GameViewHolder holder) {
            return holder.tagView;
        }

        public static TextView getDescView(GameViewHolder holder) {
            return holder.descView;
        }

        public static View getRootView(GameViewHolder holder) {
            return holder.rootView;
        }

        public static GameInfo getGameInfo(GameViewHolder holder) {
            return holder.gameInfo;
        }
    }

    /**
     * Static accessors that let GameItemClickListener read the adapter's state.
     */
    public static String getSearchKeyword(GameListAdapter adapter) {
        return adapter.searchKeyword;
    }

    public static CubeContext getItemListener(GameListAdapter adapter) {
        return adapter.itemListener;
    }

    public static String getPageName(GameListAdapter adapter) {
        return adapter.pageName;
    }

}
