/*
 * Button that plays a short scale animation under the finger, shrinking on press and bouncing back
 * from slightly enlarged on release. The effect is an OnTouchListener set in every constructor, so
 * a later setOnTouchListener call replaces it.
 */
package com.torlelix.oneline.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScaleButtonView extends AppCompatButton {



    public ScaleButtonView(Context context) {
        super(context);
        initTouchAnimation();
    }

    public ScaleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchAnimation();
    }

    public ScaleButtonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchAnimation();
    }

    private void initTouchAnimation() {


        OnTouchListener listener = new OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Clears any view Animation left on the button before handling the event.
                view.clearAnimation();

                // Disabled buttons get no animation, and false passes the event on unchanged.
                if(!isEnabled()){
                    return false;
                }
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Press jumps to 80% and grows to 90% over 300 ms.
                        ObjectAnimator pressX=ObjectAnimator.ofFloat(view,"scaleX",0.8f,0.9f);
                        ObjectAnimator pressY=ObjectAnimator.ofFloat(view,"scaleY",0.8f,0.9f);
                        AnimatorSet pressSet = new AnimatorSet();
                        pressSet.play(pressX).with(pressY);
                        pressSet.setDuration(300).start();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release jumps to 110% and shrinks to normal size over 300 ms, giving a
                        // small bounce.
                        ObjectAnimator releaseX=ObjectAnimator.ofFloat(view,"scaleX",1.1f,1f);
                        ObjectAnimator releaseY=ObjectAnimator.ofFloat(view,"scaleY",1.1f,1f);
                        AnimatorSet releaseSet = new AnimatorSet();
                        releaseSet.play(releaseX).with(releaseY);
                        releaseSet.setDuration(300).start();
                        break;

                }
                // Returning false in every case lets the button's own touch handling, including
                // click detection, still run.
                return false;
            }
        };

        this.setOnTouchListener(listener);
    }
}
