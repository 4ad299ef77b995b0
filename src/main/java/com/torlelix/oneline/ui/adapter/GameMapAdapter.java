/*
 * Feeds a RecyclerView with a header row followed by every map entry in reverse order.
 * getItemViewType puts the header at position 0, the first-cell view at the last position, and
 * second-cell views between them. onBindViewHolder turns a position into the index size minus
 * position. currentPlayLevel only ever increases and is passed to each bound cell, while the Vip
 * flag is applied only when second-cell views are created.
 */
package com.torlelix.oneline.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torlelix.oneline.App;
import com.torlelix.oneline.model.bean.GameLevelMapLayoutType;
import com.torlelix.oneline.model.bean.GameMapModel;
import com.torlelix.oneline.ui.view.MapTypeFirstCellView;
import com.torlelix.oneline.ui.view.MapTypeHeaderView;
import com.torlelix.oneline.ui.view.MapTypeSecondCellView;

import java.util.List;

public class GameMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports zero rows. It is held by reference and not
     * copied.
     */
    private List<GameMapModel.DataBean> dataList;
    private Context context;
    private int currentPlayLevel = 0;
    private boolean Vip = false;

    public GameMapAdapter(Context context, List<GameMapModel.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * A previous list other than the new one is emptied in place before the new one is taken, so
     * other references to it see it empty.
     */
    public void updateData(List<GameMapModel.DataBean> dataList) {
        if (this.dataList != null && this.dataList != dataList) {
            this.dataList.clear();
        }
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; for example, 30 entries give 31 rows.
        return dataList == null ? 0 : dataList.size() + 1;
    }

    @GameLevelMapLayoutType.MapLayoutType
    @Override
    public int getItemViewType(int position) {

        // Position 0 is decided before the list is read.
        if (position == 0) {
            return GameLevelMapLayoutType.TypeHeader;
        } else {
            // The last position equals the list size and maps to data index 0. With 30 entries,
            // position 30 is TypeFirst and shows entry 0.
            if (position == dataList.size()) {
                return GameLevelMapLayoutType.TypeFirst;
            } else {
                return GameLevelMapLayoutType.TypeSecond;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 1 maps to the last entry and position size maps to entry 0. For the header this
        // index equals size and is never read.
        int dataIndex = dataList.size() - position;
        if (holder instanceof SecondCellViewHolder) {
            ((SecondCellViewHolder) holder).secondCellView.setGameMapData(dataList.get(dataIndex));
            ((SecondCellViewHolder) holder).secondCellView.setCurrentPlayLevel(currentPlayLevel);
        } else if (holder instanceof FirstCellViewHolder) {
            ((FirstCellViewHolder) holder).firstCellView.setGameMapData(dataList.get(dataIndex));
            ((FirstCellViewHolder) holder).firstCellView.setCurrentPlayLevel(currentPlayLevel);
        } else if (holder instanceof HeaderViewHolder) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @GameLevelMapLayoutType.MapLayoutType int ViewType) {
        /**用不同的Holder描绘不同的List_Item_layut*/
        if (ViewType == GameLevelMapLayoutType.TypeSecond) {
            MapTypeSecondCellView mapTypeSecondCellView = new MapTypeSecondCellView(context);
            // Vip is read only here and setVip does not notify, so a change affects only views
            // created afterwards.
            mapTypeSecondCellView.setVip(this.Vip);
            return new SecondCellViewHolder(mapTypeSecondCellView);
        } else if (ViewType == GameLevelMapLayoutType.TypeFirst) {
            return new FirstCellViewHolder(new MapTypeFirstCellView(context));
        } else if (ViewType == GameLevelMapLayoutType.TypeHeader) {
            return new HeaderViewHolder(new MapTypeHeaderView(context));
        } else {
            Toast.makeText(App.getInstance(), "null", Toast.LENGTH_SHORT).show();
            return null;
        }
    }


    public class SecondCellViewHolder extends RecyclerView.ViewHolder {
        public MapTypeSecondCellView secondCellView;

        public SecondCellViewHolder(MapTypeSecondCellView view) {
            super(view);
            this.secondCellView = view;
        }
    }

    public class FirstCellViewHolder extends RecyclerView.ViewHolder {
        public MapTypeFirstCellView firstCellView;

        public FirstCellViewHolder(MapTypeFirstCellView view) {
            super(view);
            this.firstCellView = view;
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public MapTypeHeaderView headerView;

        public HeaderViewHolder(MapTypeHeaderView view) {
            super(view);
            this.headerView = view;
        }

    }

    public void setCurrentPlayLevel(int currentPlayLevel) {

        // Values that are equal or lower are ignored, so the level never drops and a refresh
        // happens only on an increase; for example, 5 followed by 3 keeps 5.
        if (this.currentPlayLevel < currentPlayLevel) {
            this.currentPlayLevel = currentPlayLevel;
            notifyDataSetChanged();
        }

    }

    public void setVip(boolean vip) {
        Vip = vip;
    }
}
