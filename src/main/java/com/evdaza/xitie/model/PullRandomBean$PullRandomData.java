/*
 * Pairs a RandomBean with a PollStatusBean$XiTang status; the constructor creates both, so neither
 * getter returns null until a setter passes null.
 */
package com.evdaza.xitie.model;

import java.io.Serializable;

public class PullRandomBean$PullRandomData implements Serializable{
	private static final long serialVersionUID = 2844553967964329014L;
	public RandomBean random;
	public PullRandomBean$PullRandomData(){
		random=new RandomBean();
		status=new PollStatusBean$XiTang();
	}
	/**
	 * Declared after the constructor, which still assigns it.
	 */
	public PollStatusBean$XiTang status;
	public RandomBean getRandom() {
		return random;
	}
	public void setRandom(RandomBean random) {
		this.random = random;
	}
	public PollStatusBean$XiTang getStatus() {
		return status;
	}
	public void setStatus(PollStatusBean$XiTang status) {
		this.status = status;
	}

}
