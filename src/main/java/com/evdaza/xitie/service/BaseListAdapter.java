/*
 * A generic list adapter that keeps its items in an ArrayList. The add, insert, clear and remove
 * methods change the list and then call notifyDataSetChanged while notifyOnChange is set, which
 * this class never turns off, so attached lists redraw after every change. selectedPosition,
 * layoutMode and spanCount are only stored and returned here.
 */
package com.evdaza.xitie.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    public int spanCount = 2;

    protected Context context;

    protected List<T> items;

    /**
     * Starts at -1 until setSelectedPosition is called; this class never reads it itself.
     */
    protected int selectedPosition = -1;

    protected int layoutMode = 0; //item layout mode

    public BaseListAdapter(Context context){
        super();
        this.context = context;
        items = new ArrayList<T>();
    }

    private boolean notifyOnChange = true;

    /**
     * add items
     * @param items
     */
    public void addItems(List<T> items){
        this.items.addAll(items);
        if(this.notifyOnChange){
            notifyDataSetChanged();
        }
    }

    /**
     * position must lie between 0 and the current size, as List.addAll(int, ...) requires, or it
     * throws.
     */
    public void insertItems(int position, List<T> items){
        this.items.addAll(position, items);
        if(this.notifyOnChange){
            notifyDataSetChanged();
        }
    }

    public void clearItems(){
        items.clear();
        if(notifyOnChange){
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by index; an out-of-range position throws before any notification.
     */
    public void removeItem(int position) {
        items.remove(position);
        if(notifyOnChange){
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent){
        return null;
    }

    /**
     * get selected position
     * @return
     */
    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * set selected position
     * @param selectedPosition
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    /**
     * get layout mode
     * @return
     */
    public int getLayoutMode(){
        return this.layoutMode;
    }

    /**
     * set layout mode
     * @param layoutMode
     */
    public void setLayoutMode(int layoutMode){
        this.layoutMode = layoutMode;
    }
}
