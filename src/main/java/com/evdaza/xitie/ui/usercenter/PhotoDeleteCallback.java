package com.evdaza.xitie.ui.usercenter;

import android.app.Activity;
import android.content.Context;

import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.PhotoDeleteBean;
import com.evdaza.xitie.service.AppUtils;

/**
 * Deletion result for the photo viewer. On success it drops the current photo from the activity's
 * list and keeps the pager and title in step.
 */
class PhotoDeleteCallback extends ApiRequest<PhotoDeleteBean> {
	final PhotoDetailsActivity activity;
	PhotoDeleteCallback(PhotoDetailsActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	  
    @Override
    protected void onSuccess(PhotoDeleteBean bean) {
    	super.onSuccess(bean);
    	activity.dataChanged = true;
    	AppUtils.showToast(activity, "删除成功");
    	activity.deleteCount++;
    	// A photo that is not last is removed in place, so the same index now shows the next
    	// photo.
    	if(activity.position != activity.photoListData.list.size()-1){
    		activity.photoListData.list.remove(activity.position);
    		
    	}else if(activity.position == activity.photoListData.list.size()-1){
			// Deleting the only remaining photo closes the viewer
			if(activity.position == 0 && (activity.photoListData.list.size()-1 == 0)){
				activity.photoListData.list.clear();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			}
    		// The last photo is removed and the index steps back. With size 3 and position 2,
    		// position becomes 1 and the title reads "2/2".
    		activity.photoListData.list.remove(activity.position);
    		activity.position--;
    	}
    	activity.pagerAdapter.notifyDataSetChanged();
    	// The title counts from 1, so position 0 shows as "1/n".
    	activity.getSupportActionBar().setTitle(new StringBuilder().append(activity.position+1).append("/").append(activity.photoListData.list.size()).toString());
    	
    }
    @Override
    protected void onFailure(int code, String message) {
    	super.onFailure(code, message);
    	AppUtils.showToast(activity, message);
    }
    @Override
    protected void onNetworkError(com.lidroid.xutils.exception.HttpException error, String message) {
    	super.onNetworkError(error, message);
    	AppUtils.showToast(activity, message);
    }
}
