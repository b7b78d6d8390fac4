/*
 * Keeps item views for reuse in a GXHorizontalScrollView. During layout, fillActiveViews snapshots
 * the current children by position, getActiveView hands each back once, and scrapActiveViews moves
 * the leftovers into per-view-type scrap lists, or into transientViews keyed by position when a
 * view has transient state. getScrapView then reuses scrap, preferring a view last used at the
 * same position. setViewTypeCount must run before any scrap method, and owner must be set before
 * methods that touch children.
 */
package com.evdaza.xitie.widget;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;

class RecycleBin {
	/**
	 * Starts empty, so getActiveView before any fill returns null.
	 */
	private View[] activeViews = new View[0];
	/**
	 * One list per view type, indexed by ItemLayoutParams.viewType.
	 */
	private ArrayList<View>[] scrapViews;
	private int viewTypeCount;
	private int firstActivePosition;
	/**
	 * Points at scrapViews[0], the only list used when viewTypeCount is 1.
	 */
	private ArrayList<View> currentScrapViews;
	/**
	 * Created lazily by scrapActiveViews and null until then.
	 */
	private SparseArray<View> transientViews;
	GXHorizontalScrollView owner;
	ScrapListener recycleListener;

	RecycleBin() {
	}

	/**
	 * Builds fresh empty lists; e.g. 3 gives lists for types 0, 1 and 2, with currentScrapViews
	 * pointing at list 0.
	 */
	public void setViewTypeCount(int viewTypeCount) {
		if (viewTypeCount < 1) {
			throw new IllegalArgumentException(
					"Can't have a viewTypeCount < 1");
		}

		ArrayList[] scrapViews = new ArrayList[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			scrapViews[i] = new ArrayList<View>();
		}
		this.viewTypeCount = viewTypeCount;
		currentScrapViews = scrapViews[0];
		this.scrapViews = scrapViews;
	}

	/**
	 * forceLayout makes every held view measure and lay out again when it is next used.
	 */
	public void markChildrenDirty() {
		if (viewTypeCount == 1) {
			ArrayList<View> scrap = currentScrapViews;
			int scrapCount = scrap.size();
			for (int i = 0; i < scrapCount; i++) {
				scrap.get(i).forceLayout();
			}
		} else {
			int typeCount = viewTypeCount;
			for (int i = 0; i < typeCount; i++) {
				ArrayList<View> scrap = scrapViews[i];
				int scrapCount = scrap.size();
				for (int j = 0; j < scrapCount; j++) {
					scrap.get(j).forceLayout();
				}
			}
		}
		if (transientViews != null) {
			int count = transientViews.size();
			for (int i = 0; i < count; i++) {
				transientViews.valueAt(i).forceLayout();
			}
		}
	}

	void clear() {
		if (viewTypeCount == 1) {
			ArrayList<View> scrap = currentScrapViews;
			int scrapCount = scrap.size();
			for (int i = 0; i < scrapCount; i++) {
				// Index scrapCount - 1 - i removes from the end, keeping indices valid; e.g. size
				// 3 removes 2, then 1, then 0.
				View v = scrap.remove(scrapCount - 1 - i);
				owner.removeDetachedView(v, false);
			}
		} else {
			int typeCount = viewTypeCount;
			for (int i = 0; i < typeCount; i++) {
				ArrayList<View> scrap = scrapViews[i];
				int scrapCount = scrap.size();
				for (int j = 0; j < scrapCount; j++) {
					View v = scrap.remove(scrapCount - 1 - j);
					owner.removeDetachedView(v, false);
				}
			}
		}
		// Transient views were already removed from the owner when stored, so they are only
		// dropped here.
		if (transientViews != null)
			transientViews.clear();
	}

	/**
	 * The array only grows; a larger earlier array is reused, and firstActivePosition maps slot i
	 * to that position plus i.
	 */
	void fillActiveViews(int childCount, int firstActivePosition) {
		if (this.activeViews.length < childCount) {
			this.activeViews = new View[childCount];
		}
		this.firstActivePosition = firstActivePosition;
		View[] activeViews = this.activeViews;
		for (int i = 0; i < childCount; i++) {
			View child = owner.getChildAt(i);
			activeViews[i] = child;
		}
	}

	/**
	 * Each view can be taken once: the slot is nulled so scrapActiveViews won't scrap a reused
	 * view. E.g. firstActivePosition 10 and position 12 read slot 2.
	 */
	View getActiveView(int position) {
		int index = position - firstActivePosition;
		View result = null;
		View[] activeViews = this.activeViews;
		if ((index >= 0) && (index < activeViews.length)) {
			result = activeViews[index];
			activeViews[index] = null;
		}
		return result;
	}

	/**
	 * Takes and removes the transient view stored for that adapter position, or returns null.
	 */
	View getTransientStateView(int position) {
		View result = null;
		if (transientViews != null) {
			int index = transientViews.indexOfKey(position);
			if (index >= 0) {
				result = transientViews.valueAt(index);
				transientViews.removeAt(index);
			}
		}
		return result;
	}

	void clearTransientStateViews() {
		if (transientViews != null)
			transientViews.clear();
	}

	/**
	 * With several types the adapter's getItemViewType picks the list; a type outside the list
	 * range returns null.
	 */
	View getScrapView(int position) {
		if (viewTypeCount == 1) {
			return retrieveFromScrap(currentScrapViews, position);
		} else {
			int whichScrap = owner.adapter.getItemViewType(position);
			if ((whichScrap >= 0) && (whichScrap < scrapViews.length)) {
				return retrieveFromScrap(scrapViews[whichScrap], position);
			}
		}
		return null;
	}

	/**
	 * Views without layout params are dropped instead of scrapped; the recorded position lets
	 * retrieveFromScrap prefer this view for the same position later.
	 */
	void addScrapView(View view, int position) {
		ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
		if (lp == null) {
			return;
		}
		lp.scrappedFromPosition = position;

		if (viewTypeCount == 1) {
			currentScrapViews.add(view);
		} else {
			// lp.viewType must lie in 0..viewTypeCount-1 or this throws.
			scrapViews[lp.viewType].add(view);
		}
		if (recycleListener != null) {
			recycleListener.onMovedToScrapHeap(view);
		}
	}

	/**
	 * Walks the active slots from the end, emptying each; e.g. after a fill at position 10 with 3
	 * children, slot 2 is scrapped with scrappedFromPosition 12.
	 */
	void scrapActiveViews() {
		View[] activeViews = this.activeViews;
		boolean multipleScraps = viewTypeCount > 1;

		ArrayList scrapViews = currentScrapViews;
		for (int i = activeViews.length - 1; i >= 0; i--) {
			View victim = activeViews[i];
			if (victim != null) {
				ItemLayoutParams lp = (ItemLayoutParams) victim.getLayoutParams();
				int whichScrap = lp.viewType;

				activeViews[i] = null;
				boolean scrap = victim.hasTransientState();

				if (!scrap) {
					if (multipleScraps) {
						// Switches to the view's own type list only when there are several types.
						scrapViews = this.scrapViews[whichScrap];
					}
					lp.scrappedFromPosition = (firstActivePosition + i);
					scrapViews.add(victim);
					if (recycleListener != null)
						recycleListener.onMovedToScrapHeap(victim);
				} else if (scrap) {
					// Views in a transient state are kept aside by position instead of being recycled.
					owner.removeDetachedView(victim, false);
					if (transientViews == null)
						transientViews = new SparseArray<View>();
					transientViews.put(firstActivePosition + i,
							victim);
				}
			}
		}
		// Pruning runs after every scrap pass so no pile outgrows the active array.
		pruneScrapViews();
	}

	/**
	 * Caps each scrap pile at the active array's length, detaching extras from the end; e.g. 7
	 * scrap views with 5 slots removes indices 6 and 5. Transient views that have lost transient
	 * state are dropped, and i-- rechecks the index a removal shifted into.
	 */
	private void pruneScrapViews() {
		int maxViews = activeViews.length;
		int viewTypeCount = this.viewTypeCount;
		ArrayList scrapViews[] = this.scrapViews;
		for (int i = 0; i < viewTypeCount; i++) {
			ArrayList<View> scrapPile = scrapViews[i];
			int size = scrapPile.size();
			int extras = size - maxViews;
			size--;
			for (int j = 0; j < extras; j++) {
				owner.removeDetachedView(scrapPile.remove(size--),
						false);
			}
		}
		if (transientViews != null) {
			for (int i = 0; i < transientViews.size(); i++) {
				View v = transientViews.valueAt(i);
				if (!v.hasTransientState()) {
					transientViews.removeAt(i);
					i--;
				}
			}
		}
	}

	/**
	 * Linear search for a view scrapped from the same position; failing that, the last view in the
	 * list is taken, whatever position it came from.
	 */
	View retrieveFromScrap(ArrayList<View> scrapViews, int position) {
		int size = scrapViews.size();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				View view = scrapViews.get(i);
				ItemLayoutParams lp = (ItemLayoutParams) view.getLayoutParams();
				if (lp.scrappedFromPosition == position) {
					scrapViews.remove(i);
					return view;
				}
			}

			return scrapViews.remove(size - 1);
		}
		return null;
	}
}
