/*
 * Background thread that steps a StickyLayout header height from startHeight toward targetHeight,
 * posting each value to the layout through HeaderHeightUpdater and sleeping 10 ms between steps.
 */
package com.evdaza.xitie.widget;

class HeaderAnimThread extends Thread {

	HeaderAnimThread(StickyLayout layout, String name,
			int steps, int targetHeight, int startHeight, float heightStep,
			boolean updateOriginal) {
		super(name);
		this.layout = layout;
		this.steps = steps;
		this.targetHeight = targetHeight;
		this.startHeight = startHeight;
		this.heightStep = heightStep;
		this.updateOriginal = updateOriginal;
	}

	final StickyLayout layout;
	private final int steps;
	private final int targetHeight;
	private final int startHeight;
	private final float heightStep;
	private final boolean updateOriginal;

	public void run() {
		for (int i = 0; i < steps; i++) {
			// The last step uses targetHeight exactly so float rounding can't leave it short; e.g.
			// steps 3, start 100, step 25 posts 100, 125, then the target.
			int h = ((i != steps - 1) ? (int) (startHeight + heightStep * i) : targetHeight);
			layout.post(new HeaderHeightUpdater(this, h));
			try {
				sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// This call runs on this background thread rather than being posted.
		if (updateOriginal) {
			layout.setOriginalHeaderHeight(targetHeight);
		}
	}
}
