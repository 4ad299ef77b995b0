/*
 * Shows a subscription offer panel with a swipeable banner carousel and forwards its taps to a
 * listener. Construction inflates the layout, binds the views and click handlers, and underlines
 * the three link texts. It then builds the carousel: three image pages, one title per page, and a
 * circle indicator kept in step with the pager. Taps on close, restore, subscribe and the three
 * links go through onClick to the listener, and the links carry a display name and address. show()
 * springs the panel in, and hide() flings it off screen, then sets GONE and calls onHidden.
 * Detaching releases the bindings, and attaching binds them again.
 */
package com.torlelix.oneline.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.support.animation.DynamicAnimation;
import android.support.animation.SpringAnimation;
import android.support.animation.SpringForce;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.ScreenUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class GamePurchaseMenu extends RelativeLayout {

    private Unbinder unbinder;
    private PurchaseMenuListener listener;
    /**
     * pageViews and pageTitles are parallel lists: index i of each describes the same carousel
     * page.
     */
    private ArrayList<View> pageViews;
    private ArrayList<String> pageTitles;

    @BindView(R.id.content)
    ConstraintLayout constraintLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.termsServiceTxt)
    TextView termsServiceTxt;
    @BindView(R.id.privacyPolicyTxt)
    TextView privacyPolicyTxt;
    @BindView(R.id.subscriptionTxt)
    TextView subscriptionTxt;
    @BindView(R.id.titleTxt)
    TextView titleTxt;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.subBtn)
    ScaleButtonView subBtn;

    public GamePurchaseMenu(Context context) {
        super(context);
        init(context);
    }

    public GamePurchaseMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The underlining and the carousel setup both use the bound fields, so binding has to come
     * first.
     */
    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_purchase_layout, this);
        unbinder = ButterKnife.bind(this, view);
        termsServiceTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        privacyPolicyTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        subscriptionTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        setupPages();
    }


    public GamePurchaseMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds three pages. Keep both lists the same length: the adapter counts pageViews, the
     * indicator counts pageTitles, and onPageSelected indexes pageTitles by page position.
     */
    private void setupPages() {
        pageViews = new ArrayList<>();
        pageTitles = new ArrayList<>();

        //init text
        pageTitles.add("Unlock all levels and updates");
        pageTitles.add("Double daily login bonus");
        pageTitles.add("Remove Ads");


        //init img
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setImageResource(R.mipmap.img_banner1);
        ImageView imageView2 = new ImageView(getContext());
        imageView2.setImageResource(R.mipmap.img_banner2);
        ImageView imageView3 = new ImageView(getContext());
        imageView3.setImageResource(R.mipmap.img_banner3);

        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);

        // Each page view is created once and held in pageViews, so instantiateItem adds the stored
        // view and returns that view as its own key.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
                // The keys are the page views themselves, so identity decides which child belongs
                // to a page.
                return view == o;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the view only from the container. It stays in pageViews and is added
                // again when the pager instantiates that position.
                container.removeView(pageViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the heading in step with the page; for example, selecting position 2 shows
                // the third title.
                titleTxt.setText(pageTitles.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // One circle per title. A tapped circle moves the pager, and ViewPagerHelper.bind feeds
        // the pager's scrolling and selection back to the indicator, so the two stay in step.
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(getContext());
        circleNavigator.setCircleCount(pageTitles.size());
        circleNavigator.setNormalCircleColor(getResources().getColor(R.color.navigatorDefault));
        circleNavigator.setSelectedCircleColor(getResources().getColor(R.color.navigatorSelect));
        circleNavigator.setCircleClickListener(new ScaleCircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        // 10dp between circles, converted to pixels for this screen.
        circleNavigator.setCircleSpacing(ScreenUtils.dpToPx(getContext(), 10));
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /**
     * The binding passes each tapped view here uncast. The id alone picks the listener call, and
     * with no listener set the tap is dropped.
     */
    @OnClick({R.id.imgClose, R.id.restoreBtn, R.id.termsServiceTxt, R.id.subBtn, R.id.subscriptionTxt, R.id.privacyPolicyTxt})
    public void onClick(View v) {
        // A click stops here when DebugFlags.isRepeatClick returns true for the view's id.
        if (DebugFlags.isRepeatClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.imgClose) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (v.getId() == R.id.restoreBtn) {
            if (listener != null) {
                listener.onRestoreClick();
            }
        } else if (v.getId() == R.id.termsServiceTxt) {
            if (listener != null) {
                // The menu opens nothing itself; it hands a display name and an address to the
                // listener.
                listener.onLinkClick("Terms of Service", "https://site.example/terms-of-use");
            }
        } else if (v.getId() == R.id.privacyPolicyTxt) {
            if (listener != null) {
                listener.onLinkClick("Privacy Policy", "https://site.example/privacy-policy");
            }
        } else if (v.getId() == R.id.subscriptionTxt) {
            if (listener != null) {
                listener.onLinkClick("Subscription Info", "https://site.example/privacy-policy");
            }
        } else if (v.getId() == R.id.subBtn) {
            if (listener != null) {
                listener.onSubscribeClick();
            }
        }
    }

    public void setMenuListener(PurchaseMenuListener purchaseMenuListener) {
        listener = purchaseMenuListener;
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
        // Unbinding nulls every bound view. show(), hide() and page callbacks must not run while
        // detached.
        unbinder.unbind();
        // Clearing the reference lets onAttachedToWindow bind again and keeps the spent binding
        // from being unbound twice, which throws IllegalStateException.
        unbinder = null;
    }

    public void show() {
        setVisibility(VISIBLE);
        // Starts at 0 with a downward push of 5000 px/s on a low, bouncy spring back to 0, so the
        // panel dips and settles; the start value also resets any offset left by hide().
        SpringAnimation anim = new SpringAnimation(constraintLayout, DynamicAnimation.TRANSLATION_Y, 0);
        anim.getSpring().setStiffness(SpringForce.STIFFNESS_LOW);
        anim.getSpring().setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY);
        anim.setStartValue(0);
        anim.setStartVelocity(5000);
        anim.start();
    }

    public void hide() {
        // Half the space around the panel, plus its height, plus 50dp. For example, (1920 - 1000)
        // / 2 + 1000 + 150 = 1610 for a 1000px panel on a 1920px screen, which puts a centred
        // panel's top 150px past the bottom.
        float dest = (ScreenUtils.getScreenHeight(getContext()) - constraintLayout.getHeight()) / 2 + constraintLayout.getHeight() + ScreenUtils.dpToPx(getContext(), 50);
        ObjectAnimator animation = ObjectAnimator.ofFloat(constraintLayout, "translationY", 0f, -100f, dest);
        animation.setDuration(600);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The menu is hidden and reported only once the 600ms rise-then-drop animation
                // ends.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onHidden();
                }
            }
        });
        animation.start();
    }

    /**
     * onLinkClick receives the text to show for a link along with its address.
     */
    public interface PurchaseMenuListener {
        void onRestoreClick();

        void onLinkClick(String name, String link);

        void onCloseClick();

        void onHidden();

        void onSubscribeClick();
    }
}
