/*
 * A tip panel that explains the move direction. setTipType picks the text and Lottie animation for
 * one or two directions and starts it, and the OK button reports through the TipListener. Every
 * constructor inflates the layout and binds the fields; detaching releases them and reattaching
 * binds them again. show springs the content into place, while hide slides it below the screen,
 * sets the view GONE and calls onHidden.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.torlelix.oneline.R;
import com.torlelix.oneline.util.ScreenUtils;

public class GameTipForOneDirctionView extends RelativeLayout {
    /**
     * Only one listener is held at a time, set through setiGameTipListener; calls are skipped
     * while none is set.
     */
    public interface TipListener {

        void onOkClicked();

        void onHidden();

    }

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;
    @BindView(R.id.tipTxt)
    TextView tipTxt;
    @BindView(R.id.directionView)
    LottieAnimationView directionView;

    private Unbinder unbinder;
    private TipListener listener;

    public GameTipForOneDirctionView(Context context) {

        super(context);
        bindLayout(context);
    }

    public GameTipForOneDirctionView(Context context, AttributeSet attrs) {

        super(context, attrs);
        bindLayout(context);

    }

    public GameTipForOneDirctionView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        bindLayout(context);

    }

    /**
     * Inflating with this as root puts the layout under this view, so the bind against view fills
     * all three fields.
     */
    public void bindLayout(Context context){

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_one_direction_layout, this);
        unbinder = ButterKnife.bind(this,view);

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
        // After this the three fields are null, so setTipType, show and hide need the view to be
        // attached or reattached first.
        unbinder.unbind();
        unbinder = null;
    }

    @OnClick({R.id.okBtn})
    public void onClick(Button view) {

        switch (view.getId()) {

            case R.id.okBtn: {

                if (null != listener) {
                    listener.onOkClicked();
                }
            }

            break;

            default: {
            }
            break;
        }
    }

    /**
     * true selects the two-direction text and animation, false the one-direction ones, and a null
     * Boolean throws on unboxing. The chosen animation starts playing here, not in show.
     */
    public void setTipType(Boolean twoDirection){
        if(twoDirection){
            tipTxt.setText(R.string.two_direction_tip);
            directionView.setAnimation(R.raw.two_direction);
        }else{
            tipTxt.setText(R.string.one_direction_tip);
            directionView.setAnimation(R.raw.one_direction);
        }
        directionView.playAnimation();
    }

    public void show() {
        setVisibility(VISIBLE);
        // A start value of 0 resets any offset left by hide. The 5000 px/s start pushes the panel
        // down before the low-stiffness, bouncy spring returns it to 0.
        SpringAnimation springAnimation = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnimation.setStartValue(0);
        springAnimation.setStartVelocity(5000f);
        springAnimation.start();
    }

    public void hide() {
        // moves the panel below the bottom edge of the screen
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        ObjectAnimator animator = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, dest);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set before onHidden, so the listener sees the view already hidden; the
                // translation stays at dest.
                setVisibility(GONE);
                if (null != listener) {
                    listener.onHidden();
                }
            }
        });
        animator.start();
    }

    public void setiGameTipListener(TipListener listener) {
        this.listener = listener;
    }

}
