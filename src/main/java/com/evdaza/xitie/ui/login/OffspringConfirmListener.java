/*
 * Confirm handler for the offspring picker. It reads offspringIndex, which OffspringWheelListener
 * sets, copies the matching item's text to offspringView, and passes the index to the user through
 * setOffspring.
 */
package com.evdaza.xitie.ui.login;

import android.content.DialogInterface;

/** 数据选择器：确定按钮响应事件 */
class OffspringConfirmListener implements DialogInterface.OnClickListener {

	final PerfectDataFragment2 outer;

	OffspringConfirmListener(PerfectDataFragment2 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// An index of -1 means the wheel was never turned, so the first item is shown and saved.
		int index = this.outer.offspringIndex == -1 ? 0 : this.outer.offspringIndex;
		// offspringItems must hold at least offspringIndex + 1 entries.
		this.outer.offspringView.setText(this.outer.offspringItems[index].toString());
		this.outer.user.setOffspring(this.outer.offspringIndex != -1 ? this.outer.offspringIndex : 0);
	}
}
