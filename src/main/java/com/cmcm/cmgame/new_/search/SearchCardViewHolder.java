/*
 * View holder for the search card: it shows the card's name in the search text view and opens
 * CmSearchActivity when the item is tapped. Taps go through SearchClickListener, which uses the
 * static launchSearch because openSearch is private to this class.
 */
package com.cmcm.cmgame.new_.search;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.holder.CubeViewHolder;
import com.cmcm.cmgame.search.CmSearchActivity;

public class SearchCardViewHolder extends CubeViewHolder<SearchCardPresenter>
        implements SearchCardView{

    public Context context;
    public TextView searchText;

    public static void launchSearch(SearchCardViewHolder owner) {
        owner.openSearch();
    }

    public SearchCardViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        itemView.setOnClickListener(new SearchClickListener(this));
        searchText = itemView.findViewById(R.id.search_layout);
    }

    /**
     * With a current game activity, search starts from it with the transition animation turned
     * off. Otherwise it starts from the item view's context, which needs FLAG_ACTIVITY_NEW_TASK
     * when that context is not an activity.
     */
    private void openSearch() {
        if (GameView.getActivity() != null){
            Intent intent = new Intent(GameView.getActivity(), CmSearchActivity.class);
            intent.putExtra("source", 1);
            GameView.getActivity().startActivity(intent);
            GameView.getActivity().overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(context, CmSearchActivity.class);
            intent.putExtra("source", 1);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void bind(SearchCardInfo item) {
        if (null != item){
            searchText.setText(item.getName());
        }
    }

    @Override
    public SearchCardPresenter createPresenter() {
        return new SearchCardPresenter(this);
    }

}
