/*
 * A store panel with a close image and five price buttons. Each constructor inflates the store
 * layout into the view itself and binds its fields through Butter Knife; detaching unbinds and
 * nulls them, and reattaching binds again. Taps on the six bound ids go to onClick, which reports
 * to the one MenuListener set by setMenuListener and logs an event for each product button. show
 * springs the content panel into place, hide slides it off screen and then sets the view GONE, and
 * setEnable and the price setters restyle and relabel the buttons.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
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
import com.analytics.logging.EventLogger;

public class GameStoreMenu extends RelativeLayout {
    /**
     * Callbacks for the six tappable views. Only one listener is held at a time, and each call is
     * skipped while none is set.
     */
    public interface MenuListener {
        void onCloseClicked();

        void onProduct1Clicked();

        void onProduct2Clicked();

        void onProduct3Clicked();

        void onProduct4Clicked();

        void onProduct5Clicked();
    }

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;
    @BindView(R.id.button1)
    ScaleButtonView button1;
    @BindView(R.id.button2)
    ScaleButtonView button2;
    @BindView(R.id.button3)
    ScaleButtonView button3;
    @BindView(R.id.button4)
    ScaleButtonView button4;
    @BindView(R.id.button5)
    ScaleButtonView button5;

    /**
     * Non-null from bindLayout until the next detach; onAttachedToWindow treats null as a sign
     * that the fields need binding again.
     */
    private Unbinder unbinder;
    private MenuListener listener;

    public GameStoreMenu(Context context) {

        super(context);
        bindLayout(context);
    }

    public GameStoreMenu(Context context, AttributeSet attrs) {

        super(context, attrs);
        bindLayout(context);

    }

    public GameStoreMenu(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        bindLayout(context);

    }

    /**
     * Called from every constructor. Inflating with this as root puts the layout's views under
     * this menu, so binding against view finds the ids. The unbinder returned here is the one
     * released on the first detach.
     */
    public void bindLayout(Context context){

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_store_layout, this);
        unbinder = ButterKnife.bind(this,view);

    }

    @OnClick({ R.id.closeImg, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5})
    public void onClick(View view) {
        // When DebugFlags.isRepeatClick returns true for the clicked id, the click is dropped: no
        // listener call and no event logged.
        if(DebugFlags.isRepeatClick(view.getId())){ return; }

        // Only the six ids in the annotation reach this switch, so the default branch is not taken
        // on that path.
        switch (view.getId()) {
            // Close notifies the listener but logs no event.
            case R.id.closeImg: {
                if (null != listener) {
                    listener.onCloseClicked();
                }
            }
                break;
            case R.id.button1: {
                if (null != listener) {
                    listener.onProduct1Clicked();
                }
                // Logged whether or not a listener is set.
                EventLogger.logEvent("onProduct1");
            }
            break;
            case R.id.button2: {
                if (null != listener) {
                    listener.onProduct2Clicked();
                }
                EventLogger.logEvent("onProduct2");
            }
            break;
            case R.id.button3: {
                if (null != listener) {
                    listener.onProduct3Clicked();
                }
                EventLogger.logEvent("onProduct3");
            }
            break;
            case R.id.button4: {
                if (null != listener) {
                    listener.onProduct4Clicked();
                }
                EventLogger.logEvent("onProduct4");
            }
            break;
            case R.id.button5: {
                if (null != listener) {
                    listener.onProduct5Clicked();
                }
                EventLogger.logEvent("onProduct5");
            }
            break;
            default: {
            }
            break;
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

    /**
     * Unbinding sets every bound field to null. While detached, show, hide and the price setters
     * cannot use their views, and only setEnable returns early on null buttons.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unbinder.unbind();
        unbinder = null;
    }


    /**
     * The view is made visible first, then a spring with final position 0 runs. Starting at 0 with
     * a speed of 5000 px/s downward (positive Y is down), the panel overshoots and bounces back at
     * low stiffness. Starting at 0 also snaps the panel back from where hide left it.
     */
    public void show() {
        setVisibility(VISIBLE);
        SpringAnimation springAnimation = new SpringAnimation(constraintLayout, SpringAnimation.TRANSLATION_Y, 0);
        springAnimation.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        springAnimation.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        springAnimation.setStartValue(0);
        springAnimation.setStartVelocity(5000f);
        springAnimation.start();
    }

    /**
     * The panel first lifts 100 px and then drops to dest over 600 ms. For example, a 1920 px
     * screen, an 800 px panel and 50 dp = 150 px give (1920 - 800) / 2 + 800 + 150 = 1510. The
     * view stays visible until the animation ends, and the translation is not reset afterwards.
     */
    public void hide() {
        // moves the panel below the bottom edge of the screen
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        // With three values the animator reaches -100 at half of the interpolated progress. Under
        // the decelerate curve 1-(1-t)^2 that is t ≈ 0.29, about 176 ms of the 600 ms, after which
        // the panel falls to dest.
        ObjectAnimator animator = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0, -100, dest);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        animator.start();
    }

    /**
     * One unbound button aborts the whole call, so either all five change or none do. Only the
     * backgrounds change; clicks still reach onClick either way.
     */
    public void setEnable( boolean enable){
        if(button1 == null || button2 == null || button3 ==null || button4 == null || button5 ==null){return;}

        if(enable){
            button1.setBackground(getResources().getDrawable(R.mipmap.btn_price));
            button2.setBackground(getResources().getDrawable(R.mipmap.btn_price));
            button3.setBackground(getResources().getDrawable(R.mipmap.btn_price));
            button4.setBackground(getResources().getDrawable(R.mipmap.btn_price));
            button5.setBackground(getResources().getDrawable(R.mipmap.btn_price));

        }else{
            button1.setBackground(getResources().getDrawable(R.mipmap.btn_price_disabled));
            button2.setBackground(getResources().getDrawable(R.mipmap.btn_price_disabled));
            button3.setBackground(getResources().getDrawable(R.mipmap.btn_price_disabled));
            button4.setBackground(getResources().getDrawable(R.mipmap.btn_price_disabled));
            button5.setBackground(getResources().getDrawable(R.mipmap.btn_price_disabled));
        }
    }

    /**
     * A null or empty price keeps the current label. Each setter touches only its own button.
     */
    public void setPrice1(String price){
        if(TextUtils.isEmpty(price)){return;}

        button1.setText(price);

    }

    public void setPrice2(String price){
        if(TextUtils.isEmpty(price)){return;}

        button2.setText(price);
    }

    public void setPrice3(String price){
        if(TextUtils.isEmpty(price)){return;}

        button3.setText(price);
    }

    public void setPrice4(String price){
        if(TextUtils.isEmpty(price)){return;}

        button4.setText(price);
    }

    public void setPrice5(String price){
        if(TextUtils.isEmpty(price)){return;}

        button5.setText(price);
    }

}
