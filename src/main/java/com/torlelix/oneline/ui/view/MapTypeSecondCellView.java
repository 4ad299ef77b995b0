/*
 * Places one level marker for each path point of a map section on this layout, positioned through
 * ScreenUtils.mapToViewX/mapToViewY from map coordinates and this view's size, and pins a marker
 * image above the next level to play. setGameMapData supplies the data. The markers are built on
 * the first pre-draw that finds data, because their margins depend on getWidth() and getHeight();
 * layoutCells moves them later. The level reached is kept in currentPlayLevel and lastDrawnLevel,
 * raised by type 1 bus messages while attached and pushed to the markers when the view becomes
 * visible; tapping a marker posts a type 2 message with its level.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.ButterKnife;

import com.torlelix.oneline.R;
import com.torlelix.oneline.component.EventBus;
import com.torlelix.oneline.model.event.EventMessage;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.util.DebugFlags;
import com.torlelix.oneline.util.PreferenceHelper;
import com.torlelix.oneline.util.RxSchedulers;
import com.torlelix.oneline.util.ScreenUtils;

import java.util.ArrayList;

/**
 * Description:地图每关集合view
 */

public class MapTypeSecondCellView extends RelativeLayout {

    /**
     * Level the marker states were last updated to; refreshNearbyCells redraws only when
     * currentPlayLevel has moved past it, then catches it up.
     */
    private int lastDrawnLevel = 0; //最后加载的关卡
    private int currentPlayLevel = 0; //当前关卡

    private GameMapModel.DataBean gameMapData;

    /**
     * Kept in the same order as gameMapData.getPathpoints(), so layoutCells can pair marker i with
     * path point i.
     */
    private ArrayList<LevelCellView> levelCellViews;

    private ImageView tipView;
    private Disposable busSubscription;

    /**
     * Set once the markers exist, so the pre-draw listener builds them only once and visibility
     * changes know they can be refreshed.
     */
    private boolean cellsCreated = false;
    /**
     * Passed to each marker as its lock number; initView replaces it with the stored "LockUpLevel"
     * preference, or 1000 when that is absent.
     */
    private int lockUpLevel = 1000;
    private boolean vip = false;

    public MapTypeSecondCellView(Context context) {
        super(context);
        initView(context);
    }

    public MapTypeSecondCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapTypeSecondCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_game_card_recycleview_second_cell,this);
        ButterKnife.bind(this,rootView);

        lockUpLevel = PreferenceHelper.getInt("LockUpLevel", 1000);

        // Until gameMapData is set, the listener stays registered and checks again on every frame.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if(null!=gameMapData&&!cellsCreated) {
                    cellsCreated=true;
                    rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                    createCells();
                    updateTip();
                }
                // Returning true lets the frame draw whether or not the markers were built.
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listens on the event bus only while attached; onDetachedFromWindow disposes the
        // subscription.
        busSubscription = EventBus.getInstance().observe(EventMessage.class).compose(RxSchedulers.<EventMessage>applySchedulers()).subscribe( new Consumer<EventMessage>() {
            @Override
            public void accept(EventMessage msg) throws Exception {

                switch (msg.type) {
                    case 1:
                        // The data is a dash-separated string whose second part is a level, e.g.
                        // "3-12" gives 12. The level only moves forward (12 replaces 10, 8 is
                        // ignored), and the VIP flag is reread from the "IsVIP" preference at the
                        // same time. Markers are not redrawn here but on the next visibility
                        // change.
                        String levelInfo = (String) msg.data;
                        String[] levelInfos = levelInfo.split("-");
                        if(Integer.parseInt(levelInfos[1])>=currentPlayLevel) {
                            currentPlayLevel = Integer.parseInt(levelInfos[1]);
                            vip = PreferenceHelper.getBoolean("IsVIP", false);
                        }
                        break;
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        // Re-places existing markers against the current size on each attach; does nothing before
        // the markers exist.
        layoutCells();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (busSubscription != null) {
            busSubscription.dispose();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Skipped until createCells has run, because refreshNearbyCells looks markers up by tag.
        if(visibility==VISIBLE&&cellsCreated){
            refreshNearbyCells();
            updateTip();
        }
    }

    /**
     * Redraws only the markers around the progress made since the last draw, finding each one by
     * its Integer level tag rather than by index.
     */
    private void refreshNearbyCells(){
        // Runs when progress moved forward, or every time while currentPlayLevel is 0.
        if(currentPlayLevel>lastDrawnLevel||currentPlayLevel==0) {
            for (int i = 0; i < gameMapData.getPathpoints().size(); i++) {
                // The range runs from one level below the last drawn to one above the current. For
                // example, lastDrawnLevel 5 and currentPlayLevel 8 update levels 4 through 9, so
                // the new next-to-play level is redrawn too.
                if (gameMapData.getPathpoints().get(i).getLevel() <= currentPlayLevel + 1 &&
                        gameMapData.getPathpoints().get(i).getLevel() >= lastDrawnLevel - 1) {
                    LevelCellView cell = (LevelCellView) findViewWithTag(gameMapData.getPathpoints().get(i).getLevel());
                    cell.setVip(vip);
                    cell.updateCell(gameMapData.getPathpoints().get(i), currentPlayLevel);
                }
            }
            // Records the draw so the same range is not redone until the level rises again.
            lastDrawnLevel = currentPlayLevel;
        }
    }

    /**
     * Re-applies lock number, VIP flag, tag and position to markers already built; needs both the
     * marker list and gameMapData.
     */
    private void layoutCells(){
        if(null!=levelCellViews&& levelCellViews.size()>0 && null != gameMapData) {
            for (int i = 0; i < levelCellViews.size(); i++) {
                LevelCellView cell = levelCellViews.get(i);
                cell.setLockNumber(lockUpLevel);
                cell.setVip(vip);
                cell.setTag(gameMapData.getPathpoints().get(i).getLevel());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)cell.getLayoutParams();
                // Y is flipped before mapping (map height 1000 and point y 200 pass 800). Half the
                // marker height is subtracted so the marker centres on the point, and the left
                // margin subtracts half the width the same way.
                lp.topMargin = (int)ScreenUtils.mapToViewY(gameMapData.getHeight(),getHeight(),(gameMapData.getHeight() - gameMapData.getPathpoints().get(i).getY())) - lp.height/2;
                lp.leftMargin = (int)ScreenUtils.mapToViewX(gameMapData.getWidth(),getWidth(),gameMapData.getPathpoints().get(i).getX()) - lp.width/2;
                cell.setLayoutParams(lp);
                // Drawn against lastDrawnLevel rather than currentPlayLevel, matching what
                // refreshNearbyCells has recorded.
                cell.updateCell(gameMapData.getPathpoints().get(i), lastDrawnLevel);
            }
        }
    }

    /**
     * Builds one 63dp square marker per path point and adds it as a child. Its tag, the Integer
     * level, serves both the click handler and findViewWithTag.
     */
    private void createCells(){
        int pathPointSize = gameMapData.getPathpoints().size();
        if(null== levelCellViews){
            levelCellViews = new ArrayList<LevelCellView>(pathPointSize);
        }else{
            levelCellViews.clear();
        }

        for (int i=0;i<pathPointSize;i++) {
            LevelCellView cell=new LevelCellView(getContext());
            cell.setLockNumber(lockUpLevel);
            cell.setVip(vip);
            cell.setTag(gameMapData.getPathpoints().get(i).getLevel());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.width = ScreenUtils.dpToPx(getContext(),63);
            lp.height = ScreenUtils.dpToPx(getContext(),63);
            lp.topMargin = (int)ScreenUtils.mapToViewY(gameMapData.getHeight(),getHeight(),(gameMapData.getHeight() - gameMapData.getPathpoints().get(i).getY())) - lp.height/2;
            lp.leftMargin = (int)ScreenUtils.mapToViewX(gameMapData.getWidth(),getWidth(),gameMapData.getPathpoints().get(i).getX()) - lp.width/2;
            cell.setLayoutParams(lp);
            cell.updateCell(gameMapData.getPathpoints().get(i), lastDrawnLevel);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Drops any click for which DebugFlags.isRepeatClick reports this tag, before
                    // a message is posted.
                    if(DebugFlags.isRepeatClick(v.getTag())){
                        return;
                    }
                    int level = (int)v.getTag();
                    // Type 2 message carrying the tapped level and "EASY".
                    EventBus.getInstance().post(new EventMessage(2,level,"EASY"));

                }
            });
            addView(cell);
            levelCellViews.add(cell);
        }
        // After all markers are added, posts a type 7 message carrying this view's height.
        EventBus.getInstance().post(new EventMessage(7,getHeight()));
        com.orhanobut.logger.Logger.d("createMapPoint");
    }

    /**
     * Moves the pin to the next level to play. It is removed first because addView throws for a
     * child that already has a parent, and it stays removed when no path point has that level.
     */
    private void updateTip(){
        if(null!=tipView){
            removeView(tipView);
        }
        GameMapModel.DataBean.PathpointsBean curreyLevelPoint = getCurreyLevelPoint();
        if(null!=curreyLevelPoint) {
            if (null == tipView) {
                tipView = new ImageView(getContext());
                tipView.setTag("tip");
                tipView.setImageResource(R.mipmap.img_coordinates);
                tipView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = ScreenUtils.dpToPx(getContext(), 40);
                lp.height = ScreenUtils.dpToPx(getContext(), 58);
                // The 40 by 58dp pin subtracts its full height, so its bottom edge rather than its
                // centre sits on the point.
                lp.topMargin =  (int)ScreenUtils.mapToViewY(gameMapData.getHeight(),getHeight(),(gameMapData.getHeight() - curreyLevelPoint.getY())) - lp.height;
                lp.leftMargin =  (int)ScreenUtils.mapToViewX(gameMapData.getWidth(),getWidth(),curreyLevelPoint.getX()) - lp.width/2;
                tipView.setLayoutParams(lp);

            }else{
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)tipView.getLayoutParams();
                lp.topMargin = (int)ScreenUtils.mapToViewY(gameMapData.getHeight(),getHeight(),(gameMapData.getHeight() - curreyLevelPoint.getY())) - lp.height;
                lp.leftMargin =  (int)ScreenUtils.mapToViewX(gameMapData.getWidth(),getWidth(),curreyLevelPoint.getX()) - lp.width/2;
                tipView.setLayoutParams(lp);
            }

            addView(tipView);
        }

    }

    /**
     * Returns the first path point whose level is currentPlayLevel + 1 (level 1 while
     * currentPlayLevel is 0), or null when this section has none.
     */
    private GameMapModel.DataBean.PathpointsBean getCurreyLevelPoint(){
        for (int i=0;i<gameMapData.getPathpoints().size();i++) {
            if(gameMapData.getPathpoints().get(i).getLevel()==currentPlayLevel+1){
                return gameMapData.getPathpoints().get(i);
            }
        }
        return null;
    }


    public void setGameMapData(GameMapModel.DataBean data){
        this.gameMapData=data;
    }

    /**
     * Sets both levels to the same value, so refreshNearbyCells has nothing to do until a higher
     * level arrives. gameMapData must already be set, because updateTip reads it without a check.
     */
    public void setCurrentPlayLevel(int level){
        lastDrawnLevel = level;
        currentPlayLevel = level;
        layoutCells();
        updateTip();
    }

    /**
     * 设置会员
     */
    public void setVip(boolean enable){
        // Only stored; markers take it on their next layout or refresh, and a type 1 message
        // overwrites it from the "IsVIP" preference.
        vip = enable;

    }
}
