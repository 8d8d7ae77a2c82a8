/*
 * Shows the user page: a circle-cropped app logo as the avatar, a name label built from the stored
 * user id, a vertical recycler and a settings icon. A tap on the settings icon replaces this
 * fragment with the settings screen.
 */
package com.eldatix.gamecenter.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldatix.gamecenter.App;
import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.utils.shareUtils;

public class MeFragment extends BaseFragment {
    private ImageView userIcon;
    private TextView usernameView;
    private ImageView settingIcon;
    private RecyclerView recyclerView;

    @Override
    public int getlayout() {
        return R.layout.me_fragemnt;
    }

    @Override
    public void initialize() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerview);
        userIcon = (ImageView) mView.findViewById(R.id.user_icon);
        usernameView = (TextView) mView.findViewById(R.id.username);
        settingIcon = (ImageView) mView.findViewById(R.id.setting_im);

        String userid = shareUtils.getStringdata(App.context, "userid", "");
        // The label reads 游客 followed by the id only when an id is stored; otherwise it keeps its
        // layout text.
        if(!TextUtils.isEmpty(userid)){
            usernameView.setText("游客"+userid);
        }
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        Glide.with(getContext()).load(getResources().getDrawable((R.drawable.app_logo))).apply(requestOptions).into(userIcon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        settingIcon.setOnClickListener((view) -> openSettings(view));
    }

    /**
     * Replaces this fragment with a new settings screen on every tap.
     */
    private void openSettings(View view) {
        replaceFragment(new SettingFragment());
    }
}
