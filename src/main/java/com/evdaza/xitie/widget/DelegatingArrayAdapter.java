/*
 * ArrayAdapter whose row views come from the owning GXListView's itemViewListener, which receives
 * the list, the item at the position, the recycled view, the parent and the position.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

class DelegatingArrayAdapter extends ArrayAdapter {
	DelegatingArrayAdapter(GXListView owner,
			Context context, int resource, List datas) {
		super(context, resource, datas);
		this.owner = owner;
	}

	final GXListView owner;

	public View getView(int position, View convertView, ViewGroup parent) {
		// With no listener set this returns null; the resource given to the constructor is never
		// inflated here.
		return this.owner.itemViewListener != null ? this.owner.itemViewListener
				.getItemView(this.owner, getItem(position), convertView,
						parent, position) : null;

	}
}
