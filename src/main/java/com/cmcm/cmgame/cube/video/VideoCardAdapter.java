/*
 * Feeds a list of video items into a RecyclerView of cards. Each card shows a title, subtitle and
 * icon, plus an InlineVideoPlayer placed in a ratio-sized container. setGroup and setTemplateId
 * must be called before binding, because each bind reads the group's tab id and the template id
 * for the player and the click listener. updateRatio sets the container aspect ratio, and setItems
 * replaces the list and refreshes all rows.
 */
package com.cmcm.cmgame.cube.video;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.common.view.RatioFrameLayout;
import com.cmcm.cmgame.ui.image.ImageLoader;
import com.cmcm.cmgame.cube.CubeContext;

import java.util.ArrayList;
import java.util.List;

public class VideoCardAdapter extends RecyclerView.Adapter<VideoCardAdapter.VideoViewHolder> {
    public ArrayList<VideoCardData.VideoItem> items = new ArrayList<>();
    /**
     * Width divided by height. The value 0 means no ratio is known, and the containers then keep
     * their layout default.
     */
    public float ratio = 0f;
    public CubeContext group;
    public String templateId;

    public static String getTemplateId(VideoCardAdapter adapter) {
        return adapter.templateId;
    }

    public static CubeContext getGroup(VideoCardAdapter adapter) {
        return adapter.group;
    }

    // Returns the part after the first '=' (the whole string if there is none).
    private String extractValue(String s) {
        if (s == null) return "";
        int i = s.indexOf('=');
        // For "id=42", indexOf gives 2, so the result is "42". Without '=', indexOf gives -1 and
        // substring(0) returns the whole string.
        return s.substring(i + 1, s.length());
    }

    public void updateRatio(int w, int h) {
        // A zero height is ignored, which keeps the previous ratio. For example, 16 and 9 give
        // about 1.78.
        if (h != 0) {
            ratio = w * 1.0f / h;
        }
    }


    public void setGroup(CubeContext group) {
        this.group = group;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setItems(List<VideoCardData.VideoItem> items) {
        // A null list leaves the current items shown. Any other list is copied into the adapter's
        // own list.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (ratio != 0f) {
            holder.setRatio(ratio);
        }
        VideoCardData.VideoItem videoItem = items.get(position);
        holder.titleView.setText(videoItem.getTitle());
        holder.subtitleView.setText(videoItem.getDescription());
        ImageLoader.load(context, videoItem.getIconUrl(), holder.iconView);
        // Each bind builds a new player and hands it the holder's container through setRootView.
        InlineVideoPlayer player = new InlineVideoPlayer(context);
        // The game id is the part of the item's target after the first '='.
        String gameId = extractValue(videoItem.getTarget());
        player.setGameId(gameId);
        player.setTabId(group.getTabId());
        player.setTemplateId(this.templateId);
        player.setRootView(holder.playerContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            player.setPreviewImage(context.getDrawable(R.drawable.cmgame_sdk_bg_rectangle_gray));
        }

        // Playback starts only when the item has a video URL. Otherwise the player keeps the gray
        // preview image on Lollipop and newer.
        if (!TextUtils.isEmpty(videoItem.getVideoUrl())) {
            player.setVideoUrl(videoItem.getVideoUrl());
            player.start();
        }

        holder.itemView.setOnClickListener(new VideoItemClickListener(this, videoItem, gameId));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cmgame_sdk_item_video,
                parent, false);
        return new VideoViewHolder(v);
    }


    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public RatioFrameLayout playerContainer;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.video_player_container);
            titleView = itemView.findViewById(R.id.title_tv);
            subtitleView = itemView.findViewById(R.id.subtitle_tv);
            iconView = itemView.findViewById(R.id.icon_img);
            // On Lollipop and newer, each card is clipped to the outline from
            // VideoCardOutlineProvider, built with the card radius dimension.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int radius = (int) itemView.getContext().getResources().getDimension(R.dimen.cmgame_sdk_video_card_radius);
                itemView.setOutlineProvider(new VideoCardOutlineProvider(this, radius));
                itemView.setClipToOutline(true);
            }
        }

        public void setRatio(float ratio) {
            playerContainer.setRatio(ratio);
        }

    }
}
