/*
 * Inflates a first-day reward panel whose single button calls the listener's onWatchVideo, and
 * reports the end of its hide animation through onDismissed. Only the content container is kept as
 * a field; the button is wired by click alone. Show and hide animate that container: a spring
 * bounce in place, or a lift then a slide off the bottom, after which the panel turns GONE.
 * Bindings are made at construction, released on detach and made again on reattach.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;

public class GameFirstDailyRewardView extends RelativeLayout {

    private Unbinder unbinder;
    /**
     * Optional; taps and dismissals go nowhere until setWatchVideoListener is called.
     */
    private FirstRewardListener listener;


    @BindView(R.id.content)
    ConstraintLayout constraintLayout;


    public GameFirstDailyRewardView(Context context) {
        super(context);
        initView(context);
    }

    public GameFirstDailyRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameFirstDailyRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        View rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_first_daily_reward_layout, this);
        // onDetachedFromWindow uses this unbinder to release the field and the click listener.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @OnClick({R.id.button})
    public void onClick(View view) {

        // A repeated click on this id within a second is ignored.
        if(DebugFlags.isRepeatClick(view.getId()))return;

        // The bound button id maps to onWatchVideo.
        switch (view.getId()) {
            case R.id.button:
                if(listener != null){
                    listener.onWatchVideo();
                }
                break;
        }
    }

    public void setWatchVideoListener(FirstRewardListener listener){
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
        // After this, constraintLayout is null and the button ignores taps until the panel is
        // attached and bound again.
        this.unbinder.unbind();
        this.unbinder = null;
    }

    public void showWithSpring() {
        setVisibility(View.VISIBLE);
        // A start velocity of 5000 from rest at 0 pushes the content down before the low, bouncy
        // spring pulls it back to 0.
        SpringAnimation springAnim = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnim.setStartValue(0);
        springAnim.setStartVelocity(5000);
        springAnim.start();
    }


    public void hideWithTranslation() {
        // With the content centered, half the free screen height plus the content height reaches
        // the screen bottom, and the extra 50dp carries it past; e.g. screen 1600, content 600,
        // 50dp as 100: 500 + 600 + 100 = 1200.
        float endY = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, endY);
        animatorY.setDuration(600);
        animatorY.setInterpolator(new DecelerateInterpolator());
        animatorY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The panel is GONE by the time onDismissed runs.
                setVisibility(View.GONE);
                if(listener != null) {
                    listener.onDismissed();
                }
            }
        });
        animatorY.start();
    }


    public interface FirstRewardListener {
        void onWatchVideo();

        void onDismissed();
    }
}
