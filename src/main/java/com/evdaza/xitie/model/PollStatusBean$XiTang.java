/*
 * Three plain int counters, active_coin, total_coin and updatetime, each starting at 0 with a
 * matching getter and setter.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PollStatusBean$XiTang implements Serializable {
	private static final long serialVersionUID = -721146773033704490L;
	public int active_coin;
	public int total_coin;
	/**
	 * An int, so it holds at most 2147483647; this class fixes no unit for it.
	 */
	public int updatetime;
	public int getActive_coin() {
		return active_coin;
	}
	public void setActive_coin(int active_coin) {
		this.active_coin = active_coin;
	}
	public int getTotal_coin() {
		return total_coin;
	}
	public void setTotal_coin(int total_coin) {
		this.total_coin = total_coin;
	}
	public int getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(int updatetime) {
		this.updatetime = updatetime;
	}
}
