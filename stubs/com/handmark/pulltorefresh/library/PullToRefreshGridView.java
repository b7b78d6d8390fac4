// Stands in for the pull-to-refresh library's grid: a GridView (taking the android:* grid attributes of the layout tag) with pull indicators.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView grid = new GridView(context, attrs);
        grid.setId(View.NO_ID);
        return grid;
    }

    @Override
    protected boolean isAtEdge(boolean start) {
        GridView grid = getRefreshableView();
        int n = grid.getChildCount();
        if (n == 0) {
            return true;
        }
        return start ? grid.getFirstVisiblePosition() == 0 && grid.getChildAt(0).getTop() >= grid.getPaddingTop()
                : grid.getLastVisiblePosition() == grid.getCount() - 1
                        && grid.getChildAt(n - 1).getBottom() <= grid.getHeight() - grid.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
