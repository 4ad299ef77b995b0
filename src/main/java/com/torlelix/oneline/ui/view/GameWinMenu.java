/*
 * A panel offering a next-level button and a watch-video button, with taps passed to a listener.
 * show springs the content in and starts the wave animation; hide slides the content off screen
 * and then calls onHidden. setWatchVideoEnabled switches the watch button's enabled state and its
 * background together. Bindings follow an attach and detach cycle: they are released on detach and
 * made again on the next attach.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;

public class GameWinMenu extends RelativeLayout {
    private Unbinder unbinder;
    private MenuListener listener;

    public interface MenuListener {
        void onNextLevel();

        void onWatchVideo();

        void onHidden();
    }

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;

    @BindView(R.id.watchVideoBtn)
    ScaleButtonView watchVideoBtn;

    @BindView(R.id.seaWaveView)
    LottieAnimationView seaWaveView;

    public GameWinMenu(Context context) {
        super(context);
        inflateLayout(context);
    }

    public GameWinMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public GameWinMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.view_win_layout, this);
        unbinder = ButterKnife.bind(this, view);
    }

    @OnClick({R.id.nextBtn, R.id.watchVideoBtn})
    public void onClick(Button button) {
        // Repeat taps that DebugFlags.isRepeatClick reports for this id are ignored.
        if(DebugFlags.isRepeatClick(button.getId()))
            return;
        if (button.getId() == R.id.nextBtn) {
            if(listener!=null)
            {
                listener.onNextLevel();
            }
        } else if (button.getId() == R.id.watchVideoBtn) {
            if(listener!=null)
            {
                listener.onWatchVideo();
            }
        }
    }

    public void setMenuListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added again after a detach: bind again, so the fields are set and the next detach has
        // bindings to release.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // From here until the next attach, the bound fields are released, so show and hide need
        // the view to be attached.
        unbinder.unbind();
        unbinder = null;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Setting up physics animation
        SpringAnimation springAnimY = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnimY.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimY.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnimY.setStartValue(0);
        springAnimY.setStartVelocity(5000);
        springAnimY.start();
        // The wave animation starts together with the spring.
        seaWaveView.playAnimation();

    }

    public void hide() {
        // 移出屏幕的距离：(屏幕高度-主体高度)/2+主体高度+50dp
        float translateTo = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);

        // The panel rises 100 px before dropping off screen, over 600 ms with a decelerating
        // curve.
        ObjectAnimator animator = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, translateTo);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GameWinMenu.this.setVisibility(View.GONE);
                if(listener!=null)
                {
                    listener.onHidden();
                }
            }
        });
        animator.start();
    }

    /**
     * Returns null while the bindings are released.
     */
    public ScaleButtonView getWatchVideoBtn() {
        return watchVideoBtn;
    }

    /**
     * 设置视屏播放提示按钮的状态
     */
    public void setWatchVideoEnabled(Boolean enabled){
        // Does nothing while the button is unbound, for example after detach.
        if (watchVideoBtn == null) {
            return;
        }
        watchVideoBtn.setEnabled(enabled);
        // The enabled state and background change together, so the button's look matches whether
        // its taps can reach onClick.
        if(enabled){//正常状态
            watchVideoBtn.setBackground(getResources().getDrawable(R.mipmap.btn_ad_video_win));
        }else{//禁用状态
            watchVideoBtn.setBackground(getResources().getDrawable(R.mipmap.btn_ad_video_disabled));
        }
    }
}
