/*
 * Shows a settings panel and forwards each of its taps to a listener. The panel has music and
 * sound toggles, two document buttons, a subscription info button and a close button. Construction
 * inflates the layout and binds the panel, the two toggle buttons and the click handlers.
 * Detaching releases the bindings, and attaching binds them again. The menu holds no on or off
 * state; the caller sets each toggle's icon through setMusicIcon and setSoundIcon. show() springs
 * the panel into place, and hide() flings it off screen, then sets GONE and calls onHidden.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.animation.DynamicAnimation;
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

public class GameSettingMenu extends RelativeLayout {


    private Unbinder unbinder;
    private SettingMenuListener listener;
    @BindView(R.id.content)
    ConstraintLayout constraintLayout;
    @BindView(R.id.musicBtn)
    ScaleButtonView musicBtn;
    @BindView(R.id.soundBtn)
    ScaleButtonView soundBtn;

    public GameSettingMenu(Context context) {
        super(context);
        init(context);
    }

    public GameSettingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameSettingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates into this view as root and binds against the result; the bound fields stay null
     * until this binding runs.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_setting_layout, this);
        unbinder = ButterKnife.bind(this, view);
    }

    /**
     * Six ids share this handler, and each maps to one listener method. With no listener set, the
     * tap is dropped.
     */
    @OnClick({R.id.subInfoBtn,R.id.musicBtn, R.id.soundBtn, R.id.termsBtn, R.id.policyBtn, R.id.closeImg})
    public void onClick(View v) {
        // A click stops here when DebugFlags.isRepeatClick returns true for the view's id.
        if (DebugFlags.isRepeatClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.soundBtn) {
            if (listener != null) {
                listener.onSoundClick();
            }
        } else if (v.getId() == R.id.musicBtn) {
            if (listener != null) {
                listener.onMusicClick();
            }
        } else if (v.getId() == R.id.termsBtn) {
            if (listener != null) {
                listener.onTermsClick();
            }
        } else if (v.getId() == R.id.policyBtn) {
            if (listener != null) {
                listener.onPolicyClick();
            }
        } else if (v.getId() == R.id.closeImg) {
            if (listener != null) {
                listener.onCloseClick();
            }
        }else if (v.getId() == R.id.subInfoBtn) {
            if (listener != null) {
                listener.onSubInfoClick();
            }
        }
    }

    public void setSettingMenuListener(SettingMenuListener settingMenuListener) {
        listener = settingMenuListener;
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
        // Unbinding nulls the bound views, so icon setters, show() and hide() must not run while
        // detached.
        unbinder.unbind();
        // Clearing the reference lets onAttachedToWindow bind again; the same binding would throw
        // IllegalStateException if unbound a second time.
        unbinder = null;
    }

    /**
     * Swaps the button's background drawable to the on or off image. A null isOn throws
     * NullPointerException when it is unboxed.
     */
    public void setMusicIcon(Boolean isOn) {
        if (isOn) {
            musicBtn.setBackground(getResources().getDrawable(R.mipmap.btn_music_on));
        } else {
            musicBtn.setBackground(getResources().getDrawable(R.mipmap.btn_music_off));
        }
    }
    public void setSoundIcon(Boolean isOn) {
        if (isOn) {
            soundBtn.setBackground(getResources().getDrawable(R.mipmap.btn_sound_on));
        } else {
            soundBtn.setBackground(getResources().getDrawable(R.mipmap.btn_sound_off));
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        // Springs from 0 with a downward velocity of 5000 px/s, low stiffness and a bouncy ratio,
        // ending back at 0. The panel dips and settles, and any offset left by hide() is reset
        // first.
        SpringAnimation anim = new SpringAnimation(constraintLayout, DynamicAnimation.TRANSLATION_Y, 0);
        anim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        anim.setStartValue(0);
        anim.setStartVelocity(5000);
        anim.start();
    }

    public void hide() {
        // Pixels needed to clear the screen. For a 1920px screen, a 900px panel and 50dp equal to
        // 150px: (1920 - 900) / 2 + 900 + 150 = 1560, which takes a centred panel's top 150px past
        // the bottom.
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        // The keyframes lift the panel 100px, then drop it to dest over 600ms with deceleration.
        ObjectAnimator animation = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0f, -100f, dest);
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The menu is set GONE and reported only after the drop ends, so the panel is seen
                // leaving.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });
        animation.start();
    }

    /**
     * onHidden follows each completed hide(); the other methods match the six tappable ids one to
     * one.
     */
    public interface SettingMenuListener {
        void onSoundClick();
        void onMusicClick();
        void onTermsClick();
        void onPolicyClick();
        void onCloseClick();
        void onSubInfoClick();
        void onHidden();
    }
}
