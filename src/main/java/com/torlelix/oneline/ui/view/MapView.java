/*
 * Container that inflates view_map_layout into itself and keeps a list of map sections and a
 * current level. It holds a ButterKnife binding that is released on every detach and remade on the
 * next attach. setData and setCurrentPlayLevel only store their values and draw nothing.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.torlelix.oneline.R;
import com.torlelix.oneline.model.bean.GameMapModel;

import java.util.List;

/**
 * Description:地图集合view
 */

public class MapView extends RelativeLayout {

    private List<GameMapModel.DataBean> mapData;

    /**
     * Non-null while bound: set in initView, released and cleared on detach, set again on the next
     * attach.
     */
    private Unbinder unbinder;
    private int currentPlayLevel = 0; //当前关卡

    public MapView(Context context) {
        super(context);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        View rootView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_map_layout,this);
        unbinder = ButterKnife.bind(this,rootView);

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
        // Clearing to null tells onAttachedToWindow to bind again. The first attach after
        // construction keeps the binding made in initView, because it is still non-null.
        unbinder.unbind();
        unbinder = null;
    }

    public void setCurrentPlayLevel(int level){
        currentPlayLevel = level;
    }

    public void setData(List<GameMapModel.DataBean> data){
        this.mapData=data;
    }

}
