/*
 * Holds two int counts, has_pulledtimes and less_pulledtimes, each starting at 0; the class never
 * checks one against the other.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class RandomBean implements Serializable {
	private static final long serialVersionUID = -3253209019806034660L;
	public int getHas_pulledtimes() {
		return has_pulledtimes;
	}
	public void setHas_pulledtimes(int has_pulledtimes) {
		this.has_pulledtimes = has_pulledtimes;
	}
	public int getLess_pulledtimes() {
		return less_pulledtimes;
	}
	public void setLess_pulledtimes(int less_pulledtimes) {
		this.less_pulledtimes = less_pulledtimes;
	}
	public int has_pulledtimes;
	public int less_pulledtimes;
	
}
