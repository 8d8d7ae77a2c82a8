/*
 * Base for the more-games list fragments. It builds a vertical RecyclerView and creates a
 * presenter with this fragment as its view. It routes decoration, click and load-more callbacks to
 * overridable hooks whose defaults do nothing. Subclasses supply the adapter through
 * generateAdapter and fill in the hooks they need.
 */
package com.eldatix.gamecenter.business.home.view.more;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.business.home.presenter.MoreGamePresenter;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;

public abstract class MoreGameFragment<T extends BaseQuickAdapter> extends BaseFragment<IMoreGameView, MoreGamePresenter> implements IMoreGameView {

    /**
     * Null until initView runs, then holds the adapter from generateAdapter.
     */
    public T adapter;

    /**
     * Page number of the latest request, shared by subclasses between requests and result
     * handling.
     */
    public int currentPage;

    public final static int PER_PAGE_LIMIT_COUNT = 10;

    @Override
    public MoreGamePresenter createPresenter() {
        return new MoreGamePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_more_list;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View contentView) {

        RecyclerView recyclerView = contentView.findViewById(R.id.more_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        // The decoration forwards to getItemOffsets and addItemDecoration, so subclasses can add
        // spacing or drawing without writing their own ItemDecoration.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                MoreGameFragment.this.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                MoreGameFragment.this.addItemDecoration(c, parent, state);
            }
        });

        recyclerView.setAdapter(adapter = generateAdapter());

        // With no item animator, row updates such as download status changes are applied without
        // animation.
        recyclerView.setItemAnimator(null);

        adapter.setOnItemClickListener(this::onAdapterItemClick);

        adapter.setOnItemChildClickListener(this::onAdapterItemChildClick);

        // Scrolling to the end calls onLoadMore. Subclasses then answer with loadMoreComplete,
        // loadMoreEnd or loadMoreFail.
        adapter.getLoadMoreModule().setEnableLoadMore(true);

        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
    }

    public abstract T generateAdapter();

    public void addItemDecoration(Canvas c, RecyclerView parent, RecyclerView.State state) {
    }

    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }

    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onAdapterItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onLoadMore() {
    }

    /**
     * Final, so every hook sees the same adapter; returns null before initView.
     */
    public final T getAdapter() {
        return adapter;
    }
}
