/*
 * Shows the home screen with a pulsing play button and a cloud drifting across it, and opens
 * GameCardActivity when play is clicked. Both animations start in onStart and stop in onStop, so
 * they run only while the screen is visible. Touching the play button stops the pulse on press and
 * restarts it on release.
 */
package com.torlelix.oneline.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseActivity;
import com.torlelix.oneline.presenter.view.ExtraView;
import com.torlelix.oneline.presenter.MenuPresenter;
import com.torlelix.oneline.util.AnalyticsEvents;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;
import com.torlelix.oneline.ui.view.ScaleButtonView;

public class MainActivity extends BaseActivity<MenuPresenter> implements ExtraView {
    @BindView(R.id.btnPlay)
    ScaleButtonView btnPlay;
    @BindView(R.id.imgCloud)
    ImageView imgCloud;

    /**
     * Built once in setUpPlayButton and reused by onStart, onStop and the touch listener.
     */
    ObjectAnimator scaleYAnimator;
    ObjectAnimator scaleXAnimator;
    AnimatorSet scaleSet;
    /**
     * Rebuilt on each onStart and set to null by stopCloudAnimation.
     */
    private ObjectAnimator cloudAnimator;

    @OnClick({R.id.btnPlay})
    public void onClick(Button view) {
        // Unlike the subscription screen, the click sound plays even when a repeated click
        // within a second is dropped.
        presenter.getSoundPlayer().playClick();
        if (DebugFlags.isRepeatClick(view.getId())) return;
        if (view.getId() == R.id.btnPlay) {
            // MainActivity is not finished here, so pressing back returns to this screen.
            startActivity(new Intent(this, GameCardActivity.class));
            AnalyticsEvents.trackMainPlayClicked();
        }
    }

    @Override
    protected void initViews() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initData() {
        setUpPlayButton();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }


    @Override
    protected void onStart() {
        super.onStart();
        startCloudAnimation();
        startPulse();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopCloudAnimation();
        stopPulse();
        Log.d("TAG", "onStop");
    }

    private void setUpPlayButton() {
        // Scale keyframes 0.9, 0.95, 1 and 0.9 play forward and then in reverse, forever; the
        // set's 2000 ms duration is applied to both child animators, so the X and Y pulses stay in
        // step.
        scaleXAnimator = ObjectAnimator.ofFloat(btnPlay, "scaleX", 0.9f, 0.95f, 1, 0.9f);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleYAnimator = ObjectAnimator.ofFloat(btnPlay, "scaleY", 0.9f, 0.95f, 1, 0.9f);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleSet = new AnimatorSet();
        scaleSet.play(scaleXAnimator).with(scaleYAnimator);
        scaleSet.setDuration(2000);
        btnPlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.clearAnimation();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The children are ended along with the set, the same steps stopPulse
                        // uses.
                        scaleXAnimator.end();
                        scaleYAnimator.end();
                        scaleSet.end();
                        break;
                    case MotionEvent.ACTION_UP:
                        scaleSet.start();
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // and the bound onClick still run after the pulse is stopped.
                return false;
            }
        });
    }

    /**
     * Does nothing until setUpPlayButton has built the set.
     */
    private void startPulse() {
        if (scaleSet != null)
            scaleSet.start();
    }

    private void stopPulse() {
        if (scaleSet != null) {
            scaleXAnimator.end();
            scaleYAnimator.end();
            scaleSet.end();
        }
    }

    private void startCloudAnimation() {
        // Moves the cloud from one screen width right of its layout position to one width left
        // over 20 seconds, then jumps back and repeats; with a 1080 px wide screen it runs from
        // 1080 to -1080.
        cloudAnimator = ObjectAnimator.ofFloat(imgCloud, "translationX", ScreenUtils.getScreenWidth(this), -ScreenUtils.getScreenWidth(this)).
                setDuration(20000);

        cloudAnimator.setRepeatMode(ObjectAnimator.RESTART);
        cloudAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        cloudAnimator.start();
    }

    private void stopCloudAnimation() {
        // Also makes a second call harmless, since the animator is nulled after it ends.
        if (cloudAnimator != null && imgCloud != null) {
            cloudAnimator.end();
            cloudAnimator = null;
            imgCloud.clearAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (btnPlay != null)
            btnPlay.clearAnimation();
    }
}
