/*
 * Adapter for the ranking rows after the top three. setGames copies the list and refreshes every
 * row. Each bind hands the row its game, position, tab and template ids and the item count. The
 * row then registers an IconLoadListener, so its icon is loaded by a later registry notification
 * rather than at bind time. Recycling unregisters the listener and resets the icon.
 */
package com.cmcm.cmgame.cubeview.rank.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.listener.ListenerRegistry;
import com.cmcm.cmgame.listener.ListenerRegistry.Listener;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankIconLoadTask> {

    public String templateId;

    public String tabId;

    /**
     * Owned copy of the rows; callers' lists are copied in, not kept.
     */
    public ArrayList<GameInfo> games = new ArrayList();

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setGames(List<GameInfo> games) {
        // A null list is ignored, but an empty one clears every row.
        if (games == null) {
            return;
        }
        this.games.clear();
        this.games.addAll(games);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    @NonNull
    @Override
    public RankIconLoadTask onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RankIconLoadTask(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_ranking_adapter_item, parent, false));
    }

    @Override
    public void onViewRecycled(@NonNull RankIconLoadTask holder) {
        // Unregistering on recycle keeps a detached row from receiving icon notifications.
        super.onViewRecycled(holder);
        holder.recycle();
    }

    @Override
    public void onBindViewHolder(@NonNull RankIconLoadTask holder, int position) {
        holder.bindItem(games.get(position), position, tabId, templateId, getItemCount());
    }

    /**
     * View holder for one ranking row; it also carries the icon-loading state that
     * IconLoadListener reads and writes through the static accessors below.
     */
    public static class RankIconLoadTask extends RecyclerView.ViewHolder {
        public RankCardReportLayout rootView;
        public TextView rankText;
        public TextView gameTitle;
        public ImageView gameIcon;
        public TextView gameTag;
        public TextView gameDesc;
        public final View divideLine;

        public GameInfo gameInfo;

        /**
         * True while the icon still needs loading; IconLoadListener clears it when it starts the
         * load, and bind and recycle set it back.
         */
        public boolean iconVisible = true;

        /**
         * One listener per holder, so add and remove in the registry always refer to the same
         * object.
         */
        public Listener iconListener = new IconLoadListener(this);

        public RankIconLoadTask(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root_view);
            rankText = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_ranking_num);
            gameIcon = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_icon_img);
            gameTitle = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_title_tv);
            gameTag = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_tag_tv);
            gameDesc = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_game_desc_tv);
            divideLine = itemView.findViewById(R.id.cmgame_sdk_rank_adapter_item_divide_line);
        }

        public static ImageView getGameIcon(RankIconLoadTask holder) {
            return holder.gameIcon;
        }

        public static boolean setIconVisible(RankIconLoadTask holder, boolean iconVisible) {
            holder.iconVisible = iconVisible;
            // Returns the value just stored.
            return iconVisible;
        }

        public static boolean isIconVisible(RankIconLoadTask holder) {
            return holder.iconVisible;
        }

        public static GameInfo getGameInfo(RankIconLoadTask holder) {
            return holder.gameInfo;
        }

        private void registerListener() {
            ListenerRegistry.getInstance().addListener(iconListener);
        }

        private void unregisterListener() {
            ListenerRegistry.getInstance().removeListener(iconListener);
        }

        public void recycle() {
            unregisterListener();
            gameIcon.setImageBitmap(null);
            // Resetting the flag lets the next bind load the icon again.
            iconVisible = true;
        }

        public void bindItem(GameInfo gameInfo, int position, String tabId, String templateId,
                             int itemCount) {
            this.gameInfo = gameInfo;
            this.iconVisible = true;
            rootView.setGameInfo(gameInfo);
            rootView.setTabId(tabId);
            rootView.setTemplateId(templateId);
            // The placeholder stays until a registry notification triggers the real icon load.
            gameIcon.setImageResource(R.drawable.cmgame_sdk_default_loading_game);
            gameTitle.setText(gameInfo.getName());
            StringBuilder tagStr = new StringBuilder();
            // Tags are joined with " | " and no trailing separator, e.g. [Puzzle, Casual] becomes
            // "Puzzle | Casual"; an empty list gives an empty tag line.
            for (int i = 0; i < gameInfo.getTypeTagList().size(); i++) {
                tagStr.append(gameInfo.getTypeTagList().get(i));
                if (i < gameInfo.getTypeTagList().size() - 1) {
                    tagStr.append(" | ");
                }
            }
            // the list starts after the top three games shown in the header
            rankText.setText(String.format(Locale.getDefault(), "%d", position + 4));
            gameTag.setText(tagStr);
            gameDesc.setText(gameInfo.getSlogan());
            itemView.setOnClickListener(new ItemClickListener(this, gameInfo, tabId, templateId));
            // Only the last row hides its divider; INVISIBLE keeps the divider's space, so the
            // last row's layout matches the others.
            divideLine.setVisibility(position == itemCount - 1 ? View.INVISIBLE : View.VISIBLE);
            // Registered last, after gameInfo and the flag are set, so a notification arriving
            // right away finds the row ready.
            registerListener();
        }
    }
}
