/*
 * Drives repeated status polling on the Handler of the thread that creates it: start posts the
 * single PollTask, which keeps rescheduling itself, and stop removes its pending run. Each run
 * asks requestStatus to send a fresh StatusCallback request.
 */
package com.evdaza.xitie.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import com.lidroid.xutils.http.RequestParams;
import com.evdaza.xitie.BaseService;

import java.util.List;

public class StatusPoller extends BaseService {
	Handler handler = new Handler();
	Runnable pollTask = new PollTask(this);
	
	Context context;
	
	public StatusPoller(Context context){
		this.context = context;
	}
	
	public void start(){
		// Removing first keeps a repeated start from running two chains at once.
		handler.removeCallbacks(pollTask);
		handler.post(pollTask);
	}
	
	public void stop(){
		if (pollTask != null && handler != null) {
			handler.removeCallbacks(pollTask);
		}
	}

	final void requestStatus() {
		StatusCallback callback = new StatusCallback(this, context);
		callback.execute("poll/status", new RequestParams());
	}
	
	public boolean isOtherAppForeground() {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		//get the info from the currently running task  
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);  
		// An empty task list counts as this app being in front.
		if(!taskInfo.isEmpty()){
			ComponentName componentInfo = taskInfo.get(0).topActivity; 
			if (!componentInfo.getPackageName().equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
