/*
 * Builds the home screen from a rotating image banner, a vertical list of ordered columns and a
 * horizontal card list of hot games. initialize looks up the views, creates the presenter with
 * this fragment as its callback and prepares both adapters. The presenter later passes all data to
 * showHomeData, which fills the banner and both lists. One second after setup, a task registers a
 * scroll listener that paints a blurred crop of the banner into the background image;
 * onDestroyView removes both. Taps open search or a game detail screen, or pass a game type on to
 * a static listener.
 */
package com.eldatix.gamecenter.view.fragment;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blur.util.BlurUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.App;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.adapter.CardAdapter;
import com.eldatix.gamecenter.adapter.OrderColumnAdapter;
import com.eldatix.gamecenter.presenter.HomePresenter;
import com.eldatix.gamecenter.presenter.HomeView;
import com.eldatix.gamecenter.network.request.AppContent;
import com.eldatix.gamecenter.network.request.HomeBean;
import com.eldatix.gamecenter.utils.GlideImageLoader;
import com.eldatix.gamecenter.utils.LogUtil;
import com.eldatix.gamecenter.utils.shareUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, HomeView.HomeCallback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Static, so every instance shares one listener and it outlives the fragment. onClick calls it
     * directly, so it has to be set before either game-type row is tapped.
     */
    private static GameTypeListener gameTypeListener;
    private HomePresenter presenter;
    private RecyclerView recyclerView;
    private RecyclerView cardRecyclerView;
    private Banner banner;
    private OrderColumnAdapter orderAdapter;
    private CardAdapter cardAdapter;
    private ArrayList<String> bannerUrls;
    /**
     * Holds the same list the card adapter shows, so a card position is also an index into it.
     * showHomeData replaces it with the presenter's hot list.
     */
    private List<AppContent> contents = new ArrayList<>();
    private ImageView bannerBg;
    private LinearLayout sdkGameRoot;
    private LinearLayout webGameRoot;
    private ImageView userIcon;
    /**
     * Kept as a field so that onDestroyView can cancel the delayed registration using the same
     * instance.
     */
    private final Runnable registerTask = () -> registerScrollListener();
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
    /**
     * Runs on every scroll change in the banner's view tree. It renders the banner into its
     * drawing cache and crops from the background view's position plus 30 pixels on each axis to
     * the cache's far edge. It then blurs the crop with radius 40 and scales it to the
     * background's measured size. Example: a 1080x600 cache with the background at (0,0) gives a
     * 1050x570 crop that starts at (30,30).
     */
    ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            banner.setDrawingCacheEnabled(true);

            banner.buildDrawingCache();
            Bitmap bitmap2 = banner.getDrawingCache();
            // the cache is null while the banner has no drawable size
            if (bitmap2 == null) {
                return;
            }
            int offX = (int) bannerBg.getX()+30;
            int offY = (int) bannerBg.getY()+30;
            int width = bitmap2.getWidth() - offX;
            int height = bitmap2.getHeight() - offY;
            Bitmap bitmap = Bitmap.createBitmap(bitmap2, offX, offY, width, height);
            if (bitmap2 != null) {
                Bitmap map = BlurUtil.blur(bitmap, 40);
                Bitmap bitmap1 = Bitmap.createScaledBitmap(map, bannerBg.getMeasuredWidth(), bannerBg.getMeasuredHeight(), true);
                bannerBg.setImageBitmap(bitmap1);
            }
            bitmap.recycle();
            banner.setDrawingCacheEnabled(false);
        }

    };

    public static void setGameTypeListener(GameTypeListener gameTypeListener) {
        HomeFragment.gameTypeListener = gameTypeListener;
    }

    @Override
    public int getlayout() {
        return R.layout.home_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initialize() {
        initPermission(permissions);
        presenter = new HomePresenter(this);
        sdkGameRoot = mView.findViewById(R.id.sdk_game_root);
        sdkGameRoot.setOnClickListener(this);
        webGameRoot = mView.findViewById(R.id.web_game_root);
        webGameRoot.setOnClickListener(this);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        FrameLayout searFaLayout = (FrameLayout) mView.findViewById(R.id.search);
        banner = (Banner) mView.findViewById(R.id.banner);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new OrderColumnAdapter(this);
        bannerBg = (ImageView) mView.findViewById(R.id.banner_bg);
        userIcon = (ImageView) mView.findViewById(R.id.home_user_icon);

        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(getContext()).load(getResources().getDrawable((R.drawable.app_logo))).apply(requestOptions).into(userIcon);
        initBanner();
        // The blur listener is registered only after a one-second delay. If the view is destroyed
        // first, onDestroyView removes the pending runnable.
        mhandler.postDelayed(registerTask, 1000);
        searFaLayout.setOnClickListener((view) -> openSearch(view));
        initCardList();
        // Adds bottom spacing only under the item at adapter position 1, the second row of the
        // column list; every other row gets zero offsets.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) == 1) {
                    outRect.bottom = getResources().getDimensionPixelOffset(R.dimen.y45);
                }
            }
        });

    }

    private void registerScrollListener() {
        banner.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    private void openSearch(View view) {
        SearchFragment searchFragment = SearchFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        searchFragment.setArguments(bundle);
        replaceFragment(searchFragment);
    }

    /**
     * Sets up the horizontal card list. Its adapter is attached only in showHomeData, after data
     * exists. A card tap opens the detail screen for that position, and a type tap goes to the
     * column adapter class.
     */
    public void initCardList() {
        cardRecyclerView = (RecyclerView) mView.findViewById(R.id.card_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardAdapter = new CardAdapter(cardRecyclerView);
        cardAdapter.setOnItemClickListener((position) -> openGameDetail(position));
        cardAdapter.setOnTypeClickListener((type) -> dispatchGameType(type));
    }

    private void openGameDetail(int position) {
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        // The position comes from the card adapter, whose data is this same contents list, so the
        // index picks the tapped game's id.
        bundle.putInt("gameid", contents.get(position).getId());
        gameDetailFragment.setArguments(bundle);
        replaceFragment(gameDetailFragment);
    }

    private void dispatchGameType(String type) {
        // Goes through a static method on the column adapter class, not through the orderAdapter
        // instance.
        OrderColumnAdapter.selectGameType(type);
    }

    public void initBanner() {
        //    设置banner样式
        banner.c(1);
        //设置图片加载器
        banner.a(new GlideImageLoader());
        //设置是否自动轮播
        banner.a(true);
        //设置轮播时间
        banner.a(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.b(6);
    }

    @Override
    public void onDestroyView() {
        // Removes both the pending registration and the listener so that neither reaches the
        // banner after its view is gone.
        mhandler.removeCallbacks(registerTask);
        banner.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public void showHomeData(List<AppContent> banners, List<AppContent> hotContents, List<HomeBean.OrderColumnsBean> orderColumns, List<HomeBean.LittleCenterBean> netWorkList, HomeBean.OnlineCenterBean hotList) {
        // Collects the URLs in the same order as banners, so the position passed to the click
        // handler indexes the matching entry in banners.
        bannerUrls = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            String bannerUrl = banners.get(i).getBannerUrl();
            bannerUrls.add(bannerUrl);
        }
        banner.a(bannerUrls);

        banner.a((position) -> openBannerDetail(banners, position));

        //banner设置方法全部调用完毕时最后调用
        banner.a();

        // Header rows are inserted into the presenter's own list before the adapter receives it.
        // Both adapters are attached only here, after their data is set.
        List<HomeBean.OrderColumnsBean> orderColumns1 = fillOrderColumns(orderColumns);
        orderAdapter.setData(orderColumns1);
        recyclerView.setAdapter(orderAdapter);

        this.contents = hotContents;
        cardAdapter.setData(contents);
        cardRecyclerView.setAdapter(cardAdapter);
    }

    private void openBannerDetail(List banners, int position) {
        Log.e("banner", position + "");
        GameDetailFragment gameDetailFragment = GameDetailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", ((AppContent) banners.get(position)).getId());
        gameDetailFragment.setArguments(bundle);
        replaceFragment(gameDetailFragment);
    }

    /**
     * Inserts a TEXT header row before each run of items that share a column name, and changes and
     * returns the same list. The loop re-reads size, so after an insert the next index is the
     * original item, whose name now matches and is skipped. Example: A, A, B becomes header A, A,
     * A, header B, B. A name that comes back after a different name gets a second header.
     */
    private List<HomeBean.OrderColumnsBean> fillOrderColumns(List<HomeBean.OrderColumnsBean> beanList) {
        long startTime = System.currentTimeMillis();
        String type = "";
        for (int i = 0; i < beanList.size(); i++) {
            HomeBean.OrderColumnsBean beanItem = beanList.get(i);
            String columnName = beanItem.getColumnName();
            if (!type.equals(columnName)) {
                type = columnName;
                HomeBean.OrderColumnsBean orderColumnsBean = new HomeBean.OrderColumnsBean();
                orderColumnsBean.setColumnName(type);
                orderColumnsBean.setColumnTypeName("TEXT");
                beanList.add(i, orderColumnsBean);
            }
        }
        LogUtil.e("耗时1", "" + (System.currentTimeMillis() - startTime));
        return beanList;
    }

    @Override
    public void onClick(View v) {
        // Each root view sends its own game-type string to the shared static listener; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.sdk_game_root:
                gameTypeListener.onGameTypeSelected("sdk");
                break;

            case R.id.web_game_root:
                gameTypeListener.onGameTypeSelected("web");
                break;
        }
    }

    @Override
    public void AfterPermission() {
        // Strips every non-digit from the stored user id. If any digit remains (guest123 leaves
        // 123), nothing more happens. Otherwise, including when no id is stored, a new presenter
        // replaces the one created in initialize.
        String userId = shareUtils.getStringdata(App.context, "userid", "");
        String numbers = userId.replaceAll("[^0-9]", "");
        if (!TextUtils.isEmpty(numbers)) {
            return;
        }
        presenter = new HomePresenter(this);
    }

    public interface GameTypeListener {
        void onGameTypeSelected(String gameType);
    }

}
