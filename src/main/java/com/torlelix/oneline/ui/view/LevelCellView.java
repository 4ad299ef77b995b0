/*
 * Draws one numbered level marker on the map and styles it by comparing its level with the last
 * level reached. updateCell picks one of three states: played, playing or not played. Each state
 * sets the ring background, text colour, text size and margins. It also shows the coin badge and
 * replaces the number with "LOCK" for levels past the lock threshold unless VIP is set.
 * setLockNumber and setVip only store values, so they take effect at the next updateCell.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torlelix.oneline.R;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.model.bean.MapLevelStatusType;
import com.torlelix.oneline.util.ScreenUtils;

public class LevelCellView extends RelativeLayout {

    @BindView(R.id.btn_play)
    Button pointBtn;
    @BindView(R.id.btn_coin)
    Button coinBtn;

    /**
     * Restricted by annotation to the map status names; updateCell always sets it before the
     * switch reads it.
     */
    @MapLevelStatusType.MapLevelStatus
    private String status;
    private int currentLevel = 0;
    /**
     * Levels at or above this number show "LOCK" unless vip is true; with the default 1000, lower
     * levels show their number.
     */
    private int lockLevel = 1000;
    private boolean vip = false;


    public LevelCellView(Context context) {
        super(context);
        bindViews(context);
    }

    public LevelCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public LevelCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, and binding
     * then fills pointBtn and coinBtn.
     */
    private void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_level_cell_layout, this);
        ButterKnife.bind(this, view);
    }

    /**
     * Example with lastUpdatedLevel 4: level 3 becomes HAS_PLAY, level 5 becomes PLAYING and level
     * 7 becomes NO_PLAY. The coin badge shows only on levels 5 and above whose coin count is
     * nonzero.
     */
    public void updateCell(GameMapModel.DataBean.PathpointsBean levelModel, int lastUpdatedLevel) {
        currentLevel = lastUpdatedLevel;

        if (levelModel.getLevel() <= lastUpdatedLevel) {
            status = "HAS_PLAY";
        } else if (levelModel.getLevel() == lastUpdatedLevel + 1) {
            status = "PLAYING";
        } else {
            status = "NO_PLAY";
        }

        // The coin badge stays visible until its level has been reached, so collected levels hide
        // it.
        if (levelModel.getConins() != 0 && levelModel.getLevel() > lastUpdatedLevel) {
            coinBtn.setVisibility(VISIBLE);
        } else {
            coinBtn.setVisibility(GONE);
        }

        switch (status) {
            case "HAS_PLAY":
                pointBtn.setBackground(getResources().getDrawable(R.drawable.shape_circle_ring_hasplayed));
                setPointMargin(true);
                pointBtn.setTextColor(Color.WHITE);
                pointBtn.setTextSize(16);
                break;
            case "PLAYING":
                pointBtn.setBackground(getResources().getDrawable(R.drawable.shape_circle_ring_playing));
                setPointMargin(true);
                pointBtn.setTextColor(getResources().getColor(R.color.mapHasPlayed));
                pointBtn.setTextSize(16);
                break;
            case "NO_PLAY":
                pointBtn.setBackground(getResources().getDrawable(R.drawable.shape_circle_ring_noplayed));
                // Unplayed markers get a 5dp inset and smaller text, so they draw smaller than
                // played ones.
                setPointMargin(false);
                pointBtn.setTextColor(Color.WHITE);
                pointBtn.setTextSize(13);
                break;
            default:
                break;
        }



        if (levelModel.getLevel() >= lockLevel && !vip) {
            pointBtn.setText("LOCK");
        } else {
            pointBtn.setText(""+levelModel.getLevel());
        }
    }

    /**
     * Edits the button's existing params in place and reapplies them. This requires the button's
     * params to be RelativeLayout params: true gives zero margins, false gives 5dp on every side.
     */
    private void setPointMargin(Boolean fillsCell) {
        if (!fillsCell) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointBtn.getLayoutParams();
            params.topMargin = ScreenUtils.dpToPx(getContext(), 5);
            params.leftMargin = ScreenUtils.dpToPx(getContext(), 5);
            params.rightMargin = ScreenUtils.dpToPx(getContext(), 5);
            params.bottomMargin = ScreenUtils.dpToPx(getContext(), 5);
            pointBtn.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointBtn.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            pointBtn.setLayoutParams(params);
        }
    }

    /**
     * Read only by updateCell, so it must be called before the cell is updated for the lock text
     * to apply.
     */
    public void setLockNumber(int number){
        this.lockLevel = number;
    }

    public void setVip(boolean vip){
        this.vip=vip;
    }

}
