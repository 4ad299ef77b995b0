/*
 * A node in a one-way graph of points. Each view inflates view_point_layout, holds a Point and
 * keeps the list of other PointViews it can lead to; addRelation grows that list without
 * duplicates.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torlelix.oneline.R;

import java.util.ArrayList;

/**
 * Description:地图节点容器view
 */

public class PointView extends RelativeLayout{

    /**
     * Edges go one way; adding another view here adds nothing to that view's list.
     */
    private ArrayList<PointView> relationPointViews = new ArrayList<PointView>(); //此点可通向的点集合
    private Point point=new Point();

    public PointView(Context context) {
        super(context);
        initView(context);
    }

    public PointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void initView(Context context) {
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_point_layout,this);
    }

    public void setPoint(Point point) {
        this.point=point;
    }

    public Point getPoint(){
        return point;
    }

    /**
     * Returns the live list, so a caller's changes alter this node's edges.
     */
    public ArrayList<PointView> getRelationPointView(){
        return relationPointViews;
    }

    public void addRelation(PointView other){
        // Compares the Point objects by reference. Views sharing one Point never link, but two
        // separate Points with equal coordinates do, and each new PointView holds its own Point
        // until setPoint is called.
        if(this.point == other.point){
            return;
        }
        // contains relies on View's equals, which is identity, so the same view is added only
        // once.
        if(relationPointViews.contains(other)){
            return;
        }
        this.relationPointViews.add(other);
    }

}
