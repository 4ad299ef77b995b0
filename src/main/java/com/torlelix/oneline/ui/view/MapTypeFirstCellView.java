/*
 * Lays out a map page: one LevelCellView per path point, each placed at its point's position
 * scaled to this view's size, plus a pin image over the next level to play. Cells are built once,
 * at the first pre-draw after setGameMapData, when the view's width and height are known. While
 * attached, the view listens on the EventBus for type-1 messages that raise currentPlayLevel. Each
 * time it becomes visible, it restyles the cells between lastUpdatedLevel and that level and moves
 * the pin. Clicking a cell posts a type-2 message carrying its level.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torlelix.oneline.util.RxSchedulers;
import com.torlelix.oneline.util.ScreenUtils;

public class MapTypeFirstCellView extends RelativeLayout {

    private GameMapModel.DataBean gameMapData;
    private int lastUpdatedLevel = 0;
    private int currentPlayLevel = 0;
    private Disposable subscription;
    /**
     * Set once the cells exist; both the pre-draw listener and onVisibilityChanged check it, so
     * cells are never built twice.
     */
    private boolean drawn = false;

    public MapTypeFirstCellView(Context context) {
        super(context);
        initView(context);
    }


    public MapTypeFirstCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapTypeFirstCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.view_game_card_recycleview_first_cell, this);
        ButterKnife.bind(this, view);
        // Positions depend on getWidth and getHeight, which are only valid after layout, so
        // building waits for a pre-draw pass that also has map data.
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (gameMapData != null && !drawn) {
                    drawn = true;
                    // The listener removes itself, so later frames skip this check.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    addLevelCells();
                    addTipView();
                }
                // Returning true lets every frame draw even before the cells are added.
                return true;
            }
        });

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new subscription is made on each attach and disposed on detach, so the bus only
        // updates this view while it is in a window.
        subscription = EventBus.getInstance()
                .observe(EventMessage.class)
                .compose(RxSchedulers.<EventMessage>applySchedulers())
                .subscribe(new Consumer<EventMessage>() {
                    @Override
                    public void accept(EventMessage eventMessage) {
                        // Type-1 data is a string with one dash, and the number after the dash is
                        // a level. For example, "2-7" with currentPlayLevel 5 raises it to 7. A
                        // lower number or a string that does not split into two parts leaves it
                        // unchanged.
                        if (eventMessage.type == 1) {
                            String data = (String) eventMessage.data;
                            String[] dataList = data.split("-");
                            if (dataList.length != 2) {
                                return;
                            }
                            if (Integer.parseInt(dataList[1]) >= currentPlayLevel) {
                                currentPlayLevel = Integer.parseInt(dataList[1]);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Skipped until the cells exist, because the refresh looks them up by tag.
        if (visibility == VISIBLE && drawn) {
            refreshLevelStates();
            addTipView();
        }
    }

    // Updates the cells from the last refreshed level up to the one after the current play level.
    private void refreshLevelStates() {
        // Returns early when no new level has been reached since the last refresh; a current level
        // of 0 still goes through the loop.
        if (currentPlayLevel <= lastUpdatedLevel && currentPlayLevel != 0) {
            return;
        }

        // Tags hold level numbers, and tag i is matched to path point i-1. For example, with last
        // 3 and current 5, tags 3 to 6 are restyled against 5. The loop stops once i passes the
        // number of path points.
        for (int i = lastUpdatedLevel; i <= currentPlayLevel + 1; i++) {
            LevelCellView levelCellView = (LevelCellView) this.findViewWithTag(i);
            if (levelCellView != null) {
                if (i > gameMapData.getPathpoints().size()) {
                    break;
                }
                levelCellView.updateCell(gameMapData.getPathpoints().get(i - 1), currentPlayLevel);
            }
        }

        // Later refreshes start from here, and getCurreyLevelPoint uses this value to place the
        // pin on the following level.
        lastUpdatedLevel = currentPlayLevel;
    }


    /**
     * Tags each cell with its Integer level, which is how refreshLevelStates and the click handler
     * find the level. Each 63dp cell is offset by half its size so it is centred on its path
     * point. Its first styling uses lastUpdatedLevel.
     */
    private void addLevelCells() {
        for (int i = 0; i < gameMapData.getPathpoints().size(); i++) {
            LevelCellView levelCellView = new LevelCellView(getContext());
            levelCellView.setTag(gameMapData.getPathpoints().get(i).getLevel());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.width = ScreenUtils.dpToPx(getContext(), 63);
            params.height = ScreenUtils.dpToPx(getContext(), 63);
            // The point's y is mirrored against the map height before it is mapped to view pixels.
            params.topMargin = (int) ScreenUtils.mapToViewY(gameMapData.getHeight(), getHeight(), gameMapData.getHeight() - gameMapData.getPathpoints().get(i).getY()) - params.height / 2;
            params.leftMargin = (int) ScreenUtils.mapToViewX(gameMapData.getWidth(), getWidth(), gameMapData.getPathpoints().get(i).getX()) - params.width / 2;
            levelCellView.setLayoutParams(params);
            levelCellView.updateCell(gameMapData.getPathpoints().get(i), lastUpdatedLevel);
            levelCellView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeated clicks on the same tag are dropped before any message is posted.
                    if (DebugFlags.isRepeatClick(v.getTag()))
                        return;

                    int clickLevel = (int) v.getTag();
                    EventBus.getInstance().post(new EventMessage(2, clickLevel, "EASY"));
                    com.orhanobut.logger.Logger.d("点击了关卡" + clickLevel);

                }
            });
            this.addView(levelCellView);

        }
    }


    /**
     * Only one pin exists at a time: any earlier view tagged "tip" is removed before the new one
     * is added. Nothing changes when no next level exists.
     */
    private void addTipView() {

        GameMapModel.DataBean.PathpointsBean currentLevel = getCurreyLevelPoint();
        if (currentLevel == null) {
            return;
        }
        View lastView = this.findViewWithTag("tip");
        if (lastView != null) {
            this.removeView(lastView);
        }
        ImageView tipView = new ImageView(getContext());
        tipView.setTag("tip");
        tipView.setImageResource(R.mipmap.img_coordinates);
        tipView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = ScreenUtils.dpToPx(getContext(), 40);
        params.height = ScreenUtils.dpToPx(getContext(), 58);
        // The full pin height is subtracted, so the pin's bottom edge sits on the point;
        // horizontally it is centred.
        params.topMargin = (int) ScreenUtils.mapToViewY(gameMapData.getHeight(), getHeight(), gameMapData.getHeight() - currentLevel.getY()) - params.height;
        params.leftMargin = (int) ScreenUtils.mapToViewX(gameMapData.getWidth(), getWidth(), currentLevel.getX()) - params.width / 2;
        tipView.setLayoutParams(params);
        this.addView(tipView);
    }

    /**
     * Returns the path point whose level is lastUpdatedLevel + 1, or null once the last level on
     * this map has been passed.
     */
    private GameMapModel.DataBean.PathpointsBean getCurreyLevelPoint() {
        for (int i = 0; i < gameMapData.getPathpoints().size(); i++) {
            if (gameMapData.getPathpoints().get(i).getLevel() == lastUpdatedLevel + 1) {
                return gameMapData.getPathpoints().get(i);
            }
        }
        return null;
    }

    /**
     * Must be set before the first pre-draw; until then, no cells are built.
     */
    public void setGameMapData(GameMapModel.DataBean gameMapData) {
        this.gameMapData = gameMapData;
    }

    /**
     * Setting both fields to the same value means the next refresh restyles nothing until the bus
     * reports a higher level. Call it before the first draw so the cells start in the right state.
     */
    public void setCurrentPlayLevel(int level) {
        lastUpdatedLevel = level;
        currentPlayLevel = level;
    }

}
