/*
 * Computes scroll positions over time for two animation modes. startScroll sets up mode 0, which
 * eases progress with the supplied Interpolator or with splineInterpolation and moves linearly by
 * dx and dy. computeScrollOffset is called each frame: it reads the animation clock, updates currX
 * and currY, and reports whether the scroll was still running. Mode 1 instead reads a 101-entry
 * spline position table built once in the static block and clamps results to the min and max
 * bounds.
 */
package com.evdaza.xitie.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class OverScroller {
	/**
	 * startScroll sets 0; computeScrollOffset also handles 1, the table-driven path, and does
	 * nothing for other values.
	 */
	private int mode;

	public OverScroller(Context context, Interpolator interpolator) {
		this(context, interpolator, true);
	}

	/**
	 * The interpolator may be null, in which case mode 0 uses
	 * splineInterpolation.
	 */
	public OverScroller(Context context, Interpolator interpolator,
			boolean flywheel) {
		this.interpolator = interpolator;
		float density = context.getResources().getDisplayMetrics().density;
		// Pixels per inch: 160 times the display density, e.g. 480 on a density-3 screen.
		this.ppi = (160.0F * density);
		// Derived once from the platform's default scroll friction, so later friction changes do
		// not reach this instance.
		this.deceleration = computeDeceleration(ViewConfiguration
				.getScrollFriction());
		this.flywheel = flywheel;
	}

	private float computeDeceleration(float friction) {
		return 386.0878F * this.ppi * friction;
	}

	private final float ppi;
	private float deceleration;
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	private int minX;
	private int maxX;
	private int minY;
	private int maxY;
	private int currX;
	private int currY;
	private long startTime;
	private int duration;
	private float deltaX;
	private float deltaY;
	private float durationReciprocal;
	/**
	 * Starts true, so computeScrollOffset returns false until startScroll runs.
	 */
	private boolean finished = true;

	private boolean flywheel;
	private static float decelerationRate = (float) (Math.log(0.75D) / Math
			.log(0.90000000000000002D));

	private static float splineMaxDuration = 800.0F;

	private static float inflexion = 0.4F;

	private static float oneMinusInflexion = 1.0F - inflexion;

	private Interpolator interpolator;

	public final int getCurrX() {
		return this.currX;
	}

	public final int getCurrY() {
		return this.currY;
	}

	private static float splineScale;
	private static float splineNormalizer;
	/**
	 * Spline positions sampled at x = 0, 0.01, ... 1, read by mode 1 through linear interpolation
	 * between neighbors.
	 */
	private static final float[] SPLINE_POSITION = new float[101];

	static {
		// Precompute the spline positions by bisection on the curve parameter.
		float min = 0.0F;
        
		// The lower bound min is not reset between entries. Each target i/100 is larger than the
		// last, so the next root lies above the previous one.
		for (int i = 0; i < SPLINE_POSITION.length; i++) {
			float target = i / 100.0f;
			float max = 1.0F;
			while (true) {
				// mid is the Bezier parameter t; x is a cubic Bezier with inner control points
				// inflexion and oneMinusInflexion, bisected until within 1e-5 of the target.
				float mid = (max - min) / 2.0F + min;
				float coef = 3.0F * mid * (1.0F - mid);
				float x = coef * ((1.0F - mid) * inflexion + oneMinusInflexion * mid) + mid * (mid * mid);
				if (Math.abs(x - target) < 1.0E-05) {
					// The stored value is the same curve's other coordinate, 3t(1-t) + t^3, a
					// cubic with both inner control points at 1.
					SPLINE_POSITION[i] = (coef + mid * (mid * mid));
					break;
				}
				if (x > target) {
					max = mid;
				} else {
					min = mid;
				}
			}
		}
		// Pins the last sample to exactly 1 so the end of the table maps to the final position
		// with no bisection error.
		SPLINE_POSITION[SPLINE_POSITION.length - 1] = 1.0F;

		splineScale = 8.0F;
		splineNormalizer = 1.0F;
		// splineNormalizer must be 1 while splineInterpolation(1) runs; dividing by that result
		// then makes splineInterpolation(1) return exactly 1.
		splineNormalizer = 1.0F / splineInterpolation(1.0F);
	}

    /**
     * Returns false only when already finished; the call that passes the duration snaps to the
     * final values, marks finished and still returns true, so callers get one last frame.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (timePassed < duration) {
            float progress;
            switch (mode) {
                case 0 :
                	// t runs from 0 toward 1; e.g. 150 ms into a 300 ms scroll gives 0.5.
                	float t = timePassed * durationReciprocal;
                    
    				if (interpolator == null) {
    					progress = splineInterpolation(t);
    				} else {
    					progress = interpolator.getInterpolation(t);
    				}
    				
                    // deltaX and deltaY may be negative, so the offset is rounded around the start
                    // in either direction.
                    currX = startX + Math.round(progress * deltaX);
                    currY = startY + Math.round(progress * deltaY);
                    break;
                case 1 :
                    // progress is below 1 here, so i is at most 99 and i + 1 stays inside the
                    // 101-entry table. For example, progress = 0.257 gives i = 25, 70% of the way
                    // from entry 25 to entry 26.
                    progress = timePassed / (float) duration;
                    int i = (int) (100.0f * progress);
                    float lowerT = i / 100.0f;
                    float upperT = (i + 1) / 100.0f;
                    float lowerPosition = SPLINE_POSITION[i];
                    float positionStep = SPLINE_POSITION[(i + 1)] - lowerPosition;
                    float distance = lowerPosition + positionStep * ((progress - lowerT) / (upperT - lowerT));
                    currX = (startX + Math.round(distance * (finalX - startX)));
                    // Both coordinates are clamped to the minX..maxX and minY..maxY ranges after
                    // interpolation.
                    currX = Math.min(currX, maxX);
                    currX = Math.max(currX, minX);
                    currY = (startY + Math.round(distance * (finalY - startY)));
                    currY = Math.min(currY, maxY);
                    currY = Math.max(currY, minY);
                    // Mode 1 may finish before the duration ends once both coordinates reach their
                    // final values.
                    if ((currX == finalX) && (this.currY == finalY)) {
                    	finished = true;
                    }
                    break;
            }
        } else {
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

	
	/**
	 * Starts a mode-0 scroll of dx, dy from the given start over duration ms, timed from now; with
	 * duration 0 the elapsed time is never below it, so the next computeScrollOffset jumps
	 * straight to the end.
	 */
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		this.mode = 0;
		this.finished = false;
		this.duration = duration;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		this.finalX = (startX + dx);
		this.finalY = (startY + dy);
		this.deltaX = dx;
		this.deltaY = dy;
		// Precomputed so each frame multiplies instead of dividing.
		this.durationReciprocal = (1.0F / this.duration);
	}
	
	/**
	 * Scales input by splineScale, applies x - (1 - e^-x) below 1 and an exponential approach
	 * toward 1 above, then normalizes; e.g. input 1 gives x = 8 and a raw 0.368 + 0.632 * (1 -
	 * e^-7), about 0.9993, which splineNormalizer lifts to 1.
	 */
	static float splineInterpolation(float input) {
		float x = splineScale * input;
		float result;
		// The two branches meet at x = 1, where both give 0.36787945, which is exp(-1).
		if (x < 1.0F) {
			result = x - (1.0F - (float) Math.exp(-x));
		} else {
			float start = 0.36787945F;
			result = start + (1.0F - start) * (1.0F - (float) Math.exp(1.0F - x));
		}
		return result * splineNormalizer;
	}
}
