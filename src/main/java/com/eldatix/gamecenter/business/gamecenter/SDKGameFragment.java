/*
 * Shows a clickable image that rocks back and forth by chaining two rotate animations, each
 * starting the other when it ends. Clicking it opens BqActivity and logs an analytics event.
 * Hiding the fragment cancels both animations and showing it starts them again. onDestroy cancels
 * both, clears the view's animation and nulls the fields, which the end listeners check before
 * restarting the other one.
 */
package com.eldatix.gamecenter.business.gamecenter;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.eldatix.gamecenter.R;
import com.eldatix.gamecenter.uicomponent.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

public class SDKGameFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in initView; the click handler and animation callbacks rely on it being set.
     */
    public ImageView mBqGame;

    public Animation loadingAnimation1;
    public Animation loadingAnimation2;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sdk_game;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {
        mBqGame = rootView.findViewById(R.id.bq_game);
        mBqGame.setOnClickListener(this);

        // Forward and reverse rotations loaded from resources; each listener below hands off to
        // the other to form a continuous loop.
        loadingAnimation1 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate);
        loadingAnimation2 = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_reverse);

        mBqGame.startAnimation(loadingAnimation1);
        loadingAnimation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The null check ends the chain once onDestroy has nulled the other animation.
                if (loadingAnimation2 != null) {
                    mBqGame.startAnimation(loadingAnimation2);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadingAnimation2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Mirror of the forward listener: when the reverse rotation ends, the forward one
                // starts again.
                if (loadingAnimation1 != null) {
                    mBqGame.startAnimation(loadingAnimation1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bq_game:
                startBqGame();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel, clear the view's animation, then null the field, so the end listeners find null
        // and do not restart the loop.
        if (loadingAnimation1 != null) {
            loadingAnimation1.cancel();
            mBqGame.clearAnimation();
            loadingAnimation1 = null;
        }
        if (loadingAnimation2 != null) {
            mBqGame.clearAnimation();
            loadingAnimation2.cancel();
            loadingAnimation2 = null;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden stops both animations; shown calls start() on both, so the loop resumes when the
        // fragment becomes visible again.
        if (hidden) {
            if (loadingAnimation1 != null) {
                loadingAnimation1.cancel();
            }
            if (loadingAnimation2 != null) {
                loadingAnimation2.cancel();
            }
        } else {
            if (loadingAnimation1 != null) {
                loadingAnimation1.start();
            }
            if (loadingAnimation2 != null) {
                loadingAnimation2.start();
            }
        }
    }

    public void startBqGame() {
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from the fragment's context even if it is
        // not an activity.
        Intent intent = new Intent(mContext, BqActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // The analytics event is logged after the launch request, on every click.
        MobclickAgent.onEvent(mContext, "baoqu");
    }
}
