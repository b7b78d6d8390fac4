/*
 * Feeds the offspring wheel's turns into PerfectDataFragment2.offspringIndex, which
 * OffspringConfirmListener reads when the dialog is confirmed.
 */
package com.evdaza.xitie.ui.login;

import com.evdaza.xitie.widget.wheel.OnWheelChangedListener;
import com.evdaza.xitie.widget.wheel.WheelView;

/** 数据选择器状态改变响应事件 */
class OffspringWheelListener implements OnWheelChangedListener {
	
	/**
	 * The fragment whose offspringIndex field this listener writes.
	 */
	final PerfectDataFragment2 outer;

	OffspringWheelListener(PerfectDataFragment2 outer) {
		this.outer = outer;
	}

	/**
	 * Stores the wheel's latest index so the confirm button can read it. Only the last value is
	 * kept.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		this.outer.offspringIndex = newValue;
	}
}
