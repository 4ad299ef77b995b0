/*
 * Inflates the map list's header layout into itself from each constructor and binds it with
 * ButterKnife. It holds no fields or state, so it only shows what the layout defines.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torlelix.oneline.R;

public class MapTypeHeaderView extends RelativeLayout {

    public MapTypeHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public MapTypeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MapTypeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Using this as the root attaches the layout's children directly to this view.
        View view = inflater.inflate(R.layout.view_game_card_recycleview_header_cell, this);
        ButterKnife.bind(this, view);
    }


}
