/*
 * Base for a home-page section block. It inflates a titled layout with a RecyclerView and a "more"
 * control, and another adapter takes that layout as a header view. Subclasses supply the layout
 * manager, adapter, item spacing, drawing and click handling through overridable hooks. The
 * constructor registers the holder as a lifecycle observer, looks up its views and then calls
 * setupRecyclerView, which calls generateLayoutManager and attachAdapter. Those hooks therefore
 * run before the subclass constructor body, so they must not rely on subclass fields set there. On
 * destroy the holder unregisters itself and drops its context and root view.
 */
package com.eldatix.gamecenter.business.home.view.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.eldatix.gamecenter.R;

import java.util.List;

/**
 * T is the item type. A is the adapter type returned by attachAdapter, kept typed in adapter so
 * subclasses get it back from getAdapter without a cast.
 */
public abstract class GameHeaderHolder<T, A extends BaseQuickAdapter<T, BaseViewHolder>>
        implements DefaultLifecycleObserver {
    public Context mContext;
    public View childView;
    public TextView mTitleText;
    public LinearLayout header_right_more_layout;
    public LinearLayout headerBottomMoreLayout;
    public TextView moreGameText;
    public ImageView moreGameIcon;
    public RecyclerView contentRecyclerView;
    public A adapter;
    public OnItemClickListener onItemClickListener;
    public OnCheckFilePermissionListener onCheckFilePermissionListener;
    public String columnName;
    public int columnId;

    /**
     * showMoreIcon picks which "more" control the block uses: true uses the top-right layout,
     * false uses the bottom layout.
     */
    public GameHeaderHolder(@NonNull LifecycleOwner lifecycleOwner, Context context, boolean showMoreIcon) {
        // Registered first so that onDestroy, and through it release, runs when the owner is
        // destroyed.
        lifecycleOwner.getLifecycle().addObserver(this);
        this.mContext = context;
        childView = View.inflate(context, R.layout.item_header, null);
        mTitleText = childView.findViewById(R.id.header_title_text);
        header_right_more_layout = childView.findViewById(R.id.header_right_more_layout);
        contentRecyclerView = childView.findViewById(R.id.recycler_view);
        moreGameText = childView.findViewById(R.id.header_load_more_text);
        headerBottomMoreLayout = childView.findViewById(R.id.header_bottom_more_layout);
        moreGameIcon = childView.findViewById(R.id.header_bottom_more_icon);
        contentRecyclerView.setNestedScrollingEnabled(false);
        // With no item animator, updates such as a subclass's notifyItemChanged redraw the row in
        // place without a change animation.
        contentRecyclerView.setItemAnimator(null);
        // isCanScroll is a virtual call made from inside the constructor, so an override must
        // return a value that needs no subclass state, as a constant does.
        if (!isCanScroll()) {
            contentRecyclerView.setNestedScrollingEnabled(false);
            contentRecyclerView.setHasFixedSize(false);
            contentRecyclerView.setFocusable(false);
        }

        // Exactly one of the two "more" controls is shown and gets the click listener; both lead
        // to loadMoreGame.
        header_right_more_layout.setVisibility(showMoreIcon ? View.VISIBLE : View.GONE);
        headerBottomMoreLayout.setVisibility(showMoreIcon ? View.GONE : View.VISIBLE);
        (showMoreIcon ? header_right_more_layout : headerBottomMoreLayout)
                .setOnClickListener(view -> loadMoreGame());

        // Must run last, because it uses contentRecyclerView, which is looked up above.
        setupRecyclerView();
    }

    public void setTitleText(String title) {
        // The name is stored even when the title view is missing, because getColumnName also
        // supplies it to the "more" screen.
        this.columnName = title;
        if (mTitleText != null) {
            mTitleText.setText(this.columnName);
        }
    }

    /**
     * Toggles the bottom control on its own, regardless of the showMoreIcon choice. Showing it on
     * a block built with showMoreIcon true displays a control that has no click listener.
     */
    public void setMoreGameTextVisible(boolean visible) {
        if (headerBottomMoreLayout != null) {
            headerBottomMoreLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }


    public int getColumnId() {
        return columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    /**
     * Assumes moreGameIcon was found whenever moreGameText was, since only the text view is
     * null-checked.
     */
    public void refreshMoreGameText(String text, @DrawableRes int resId) {
        if (moreGameText != null) {
            moreGameText.setText(text);
            moreGameIcon.setImageResource(resId);
        }
    }

    private void setupRecyclerView() {
        contentRecyclerView.setLayoutManager(generateLayoutManager());
        // The decoration only forwards to onItemOffsets and drawItemDecoration, so subclasses set
        // spacing and drawing by overriding those hooks instead of adding their own decoration.
        contentRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The base getItemOffsets zeroes outRect, so the hook always starts from offsets
                // of 0. For example, a hook that adds 10dp to the top gives exactly 10dp.
                onItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.onDraw(c, parent, state);
                drawItemDecoration(c, parent, state);
            }
        });
        // The adapter is assigned here, inside the base constructor. Subclass constructor bodies
        // can therefore already use getAdapter, as HorizontalGameHeader does.
        adapter = attachAdapter();
        contentRecyclerView.setAdapter(adapter);
        // Both listeners are bound to the overridable methods below, so subclasses handle clicks
        // by overriding instead of registering listeners.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * Lets several blocks share one view pool so their item views can be reused across blocks.
     */
    public void setContentRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        if (contentRecyclerView != null) {
            contentRecyclerView.setRecycledViewPool(pool);
        }
    }

    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    /**
     * Read only once, inside the constructor; changing the result later has no effect.
     */
    public boolean isCanScroll() {
        return true;
    }

    /**
     * 加载更多的游戏
     */
    public void loadMoreGame() {

    }

    /**
     * @return RecyclerView.LayoutManager
     * 生成布局管理器
     */
    public abstract RecyclerView.LayoutManager generateLayoutManager();

    /**
     * @return BaseQuickAdapter 适配器
     * 创建并且管理Adapter
     */
    public abstract A attachAdapter();


    /**
     * Starts from zeroed offsets; any values set here become the item's spacing.
     */
    public void onItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

    }

    public void drawItemDecoration(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }

    /**
     * Appends to the current items, while setData replaces them; both do nothing if no adapter
     * exists.
     */
    public void addData(@Nullable List<T> newData) {
        if (adapter != null)
            adapter.addData(newData);
    }

    public void setData(@Nullable List<T> newData) {
        if (adapter != null)
            adapter.setNewInstance(newData);
    }

    /**
     * @param position HeaderView在RecyclerView中所占的位置
     * @param adapter  BaseQuickAdapter
     */
    public final void addHeaderToAdapter(int position, BaseQuickAdapter adapter) {
        // Must be called before release, which sets childView to null.
        adapter.setHeaderView(childView, position);
    }

    public final A getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getClickListener() {
        return onItemClickListener;
    }

    public void setOnCheckFilePermissionListener(OnCheckFilePermissionListener onCheckFilePermissionListener) {
        this.onCheckFilePermissionListener = onCheckFilePermissionListener;
    }

    public OnCheckFilePermissionListener getPermissionListener() {
        return onCheckFilePermissionListener;
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Only the context, root view and the inner list's child views are cleared; the adapter,
        // its data and the listeners stay referenced.
        mContext = null;
        childView = null;
        if (contentRecyclerView != null) {
            contentRecyclerView.removeAllViews();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Unregisters before releasing, so the owner's lifecycle no longer holds a reference to
        // this holder.
        owner.getLifecycle().removeObserver(this);
        release();
    }

    public interface OnItemClickListener {
        /**
         * Takes no arguments; subclasses call it before opening any other screen, so the receiver
         * learns only that some navigation is about to happen.
         */
        void onItemClick();
    }

    public interface OnCheckFilePermissionListener {
        /**
         * Subclasses treat a missing listener the same as a false result.
         */
        boolean isGranted();
    }

    public void setRightMoreIcon(boolean isVisible) {
        if (header_right_more_layout != null) {
            // Changes visibility only; the click listener set in the constructor is not added or
            // removed.
            header_right_more_layout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
