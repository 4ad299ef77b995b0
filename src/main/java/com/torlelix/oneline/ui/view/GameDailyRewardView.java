/*
 * Inflates a daily-reward panel with a reward button and a watch-video button, and reports taps
 * and the end of its hide animation to one optional listener. The reward button is made visible
 * two seconds after the panel is built, whether the timer fires or fails. Callers show the panel
 * with a spring bounce and hide it by sliding its content off the bottom, after which it turns
 * GONE and calls onDismissed. Bindings live from construction to detach and are made again on
 * reattach, so the bound fields are null while detached.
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
import android.widget.RelativeLayout;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.RxSchedulers;
import com.torlelix.oneline.util.ScreenUtils;

import java.util.concurrent.TimeUnit;

public class GameDailyRewardView extends RelativeLayout {

    private Unbinder unbinder;
    /**
     * Optional; every callback checks it for null, so taps before setWatchVideoListener are
     * dropped.
     */
    private DailyRewardListener listener;

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;

    @BindView(R.id.buttonVideo)
    ScaleButtonView buttonVideo;

    @BindView(R.id.button)
    ScaleButtonView button;

    public GameDailyRewardView(Context context) {
        super(context);
        initView(context);
    }

    public GameDailyRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameDailyRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_daily_reward_layout, this);
        // Kept so onDetachedFromWindow can release these bindings.
        unbinder = ButterKnife.bind(this, rootView);

        // Show the reward button after 2 seconds.
        Flowable.timer(
                2000,
                TimeUnit.MILLISECONDS
        ).observeOn(RxSchedulers.mainThread())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // The null check covers the timer firing after the panel was
                                // detached and unbound.
                                if (button != null) {
                                    button.setVisibility(View.VISIBLE);

                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors are handled the same way, so the button still appears if
                                // the timer fails.
                                if (button != null) {
                                    button.setVisibility(View.VISIBLE);

                                }
                            }
                        }
                );
    }

    @OnClick({R.id.button, R.id.buttonVideo})
    public void onClick(View view) {
        // A repeated click on this id within a second is ignored.
        if (DebugFlags.isRepeatClick(view.getId())) return;
        // Both ids route here from the binding; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.buttonVideo:
                if (listener != null) {
                    listener.onWatchVideo();
                }
                break;
            case R.id.button:
                if (listener != null) {
                    listener.onGetReward();
                }
                break;
        }
    }

    /**
     * Holds one listener at a time; a new call replaces the old one, and null turns callbacks off.
     */
    public void setWatchVideoListener(DailyRewardListener listener) {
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
        // Unbinding clears the bound fields and click listeners until the panel is attached again.
        this.unbinder.unbind();
        this.unbinder = null;
    }

    public void showWithSpring() {
        setVisibility(View.VISIBLE);
        // Springs toward translation 0 from 0 with a start velocity of 5000, so the content shoots
        // down and bounces back to rest; low stiffness and medium bounce make the swing slow and
        // visible.
        SpringAnimation springAnim = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnim.setStartValue(0);
        springAnim.setStartVelocity(5000);
        springAnim.start();
    }


    public void hideWithTranslation() {

        // If the content is centered, its top sits (screen - h) / 2 below the top edge, so moving
        // it by that plus h plus 50dp leaves it 50dp below the screen; e.g. screen 1920, h 800 and
        // 50dp as 150 give 560 + 800 + 150 = 1510.
        float endY = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);



        // Lifts 100 pixels first, then drops to endY in 600 ms.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, endY);
        animatorY.setDuration(600);
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only after the slide ends is the panel hidden and the listener told.
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismissed();
                }
            }
        });
        animatorY.start();
    }

    public void updateVideoButton(Boolean isAvailable) {
        // Skips the update while detached, when the field is unbound; isAvailable must not be
        // null, as it is unboxed.
        if(buttonVideo == null)return;
        buttonVideo.setEnabled(isAvailable);
        if(isAvailable){
            buttonVideo.setBackground(getResources().getDrawable(R.mipmap.btn_get2));
        }else{
            buttonVideo.setBackground(getResources().getDrawable(R.mipmap.btn_get2_disabled));
        }
    }

    /**
     * Callbacks come from button taps and from the end of the hide animation.
     */
    public interface DailyRewardListener {

        void onGetReward();

        void onWatchVideo();

        void onDismissed();

    }
}
