/*
 * Shows one photo in the detail viewer with its owner's avatar, name, goal, upload time and like
 * count. Other users can like, unlike or save the photo; the owner can instead open the list of
 * likers or delete it. onCreate reads the arguments, and onActivityCreated binds them to the views
 * found in onCreateView; the photo arrives as a JSON string that Gson parses. The host activity
 * must implement PhotoItemListener, which receives like changes and confirmed deletions through
 * callback.
 */
package com.evdaza.xitie.ui.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evdaza.xitie.R;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.base.BaseFragment;
import com.evdaza.xitie.api.ApiRequest;
import com.evdaza.xitie.model.BaseBean;
import com.evdaza.xitie.model.PhotoListDataBean;
import com.evdaza.xitie.service.AppUtils;
import com.evdaza.xitie.widget.GXPortrait;
import com.evdaza.xitie.widget.GXSlideImageView.OnViewTapListener;

public class PhotoItemFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
OnViewTapListener {
	private View rootView;
	/**
	 * The photo owner's uid, compared with the session uid to choose between owner and viewer
	 * controls.
	 */
	private int userId;
	private int wantMarry;
	private String nickname;
	private String avatar;
	/**
	 * The photo as JSON, parsed into photo in onActivityCreated.
	 */
	private String photoData;
	/**
	 * Package-visible so SaveImageDialogListener can read the photo's URL.
	 */
	PhotoListDataBean.PhotoList photo;

	private LinearLayout laudLayout;
	private GXPortrait avatarView;
	private TextView nicknameView;
	private TextView dateView;
	private TextView laudView;
	private TextView typeView;
	
	/**
	 * Package-visible so PhotoImageLoadListener can resize it after loading.
	 */
	ImageView iconView;
	private ImageView likeView;

	/**
	 * Set in onAttach; DeleteConfirmListener also reads it to report deletions.
	 */
	PhotoItemListener callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		// Without arguments, userId and wantMarry stay 0 and the strings stay null.
		if(args != null){
			photoData = args.getString("photo_data");
			userId = args.getInt("uid", 0);
			wantMarry = args.getInt("wantmarry", 0);
			nickname = args.getString("nickname");
			avatar = args.getString("avatar");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.photo_item_fragment_layout, null, false);
		laudLayout = (LinearLayout) rootView.findViewById(R.id.photo_item_laud_layout);
		avatarView = (GXPortrait) rootView.findViewById(R.id.photo_item_avatar_view);
		nicknameView = (TextView) rootView.findViewById(R.id.photo_item_nickname_view);
		dateView = (TextView) rootView.findViewById(R.id.photo_item_date_view);
		laudView = (TextView) rootView.findViewById(R.id.photo_item_laud_view);
		typeView = (TextView) rootView.findViewById(R.id.photo_item_type_view);
		iconView = (ImageView) rootView.findViewById(R.id.photo_item_icon_view);
		likeView = (ImageView) rootView.findViewById(R.id.photo_item_like_view);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only the photo's owner can open the list of users who liked it
		laudLayout.setOnClickListener(this.userId != UserSession.getInstance().getUid() ? null : this);
		// For other users the layout is disabled as well as left without a listener, so it does
		// not react to presses.
		laudLayout.setEnabled(this.userId == UserSession.getInstance().getUid());
		iconView.setOnLongClickListener(this);
		likeView.setOnClickListener(this);

		com.google.gson.Gson parser = new com.google.gson.Gson();
		// Parsing has to happen before the views below read photo's fields.
		photo =  parser.fromJson(photoData, PhotoListDataBean.PhotoList.class);

		// Any wantMarry other than 1, including the default 0, shows the second label.
		typeView.setText(this.wantMarry == 1?"想恋爱":"想结婚");
		avatarView.setAccount(avatar, userId, nickname);
		nicknameView.setText(nickname);
		// dateline is in seconds. The L suffix makes the multiplication long, so 1,500,000,000
		// becomes 1,500,000,000,000 ms without int overflow.
		dateView.setText(AppUtils.formatRelativeTime(photo.dateline*1000L, false,false));
		// NONE keeps the bitmap at its decoded size, and PhotoImageLoadListener uses that height
		// for the view. RGB_565 needs 2 bytes per pixel instead of 4. An empty URL or a failed
		// load shows the default picture.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.pic_default_photo)
		.showImageOnFail(R.drawable.pic_default_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.NONE)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300)).build();
		// Request an image scaled to the screen width
		String purl = photo.purl + "-w"+this.getResources().getDisplayMetrics().widthPixels;
		// On a 1080px-wide screen the request goes to purl followed by -w1080.
		getImageLoader().displayImage(purl, iconView, options, new PhotoImageLoadListener(this));
		// The like button is hidden on the owner's own photo.
		likeView.setVisibility(this.userId == UserSession.getInstance().getUid() ? View.GONE : View.VISIBLE);
		laudView.setText(new StringBuilder().append(photo.like).append("人赞了这张照片").toString());
		likeView.setImageResource(photo.hasliked == 1 ? R.drawable.icon_like_liked : R.drawable.icon_like_selector);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only reached by the owner, since the layout gets this listener only when userId matches
		// the session uid.
		case R.id.photo_item_laud_layout:{
			Intent it = new Intent(this.getActivity(), PhotoLaudListActivity.class);
			it.putExtra("photo_id", photo.photo_id);
			this.startActivity(it);
		}
		break;
		case R.id.photo_item_like_view:{
			// The count and icon change as soon as the request is sent, without waiting for the
			// response. LikeCallback and UnlikeCallback only show a toast on error.
			if(photo.hasliked == 1 ){

				ApiRequest<BaseBean> apiRequest = new UnlikeCallback(this, this.getActivity());
				com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
				params.addBodyParameter("uid", userId);
				params.addBodyParameter("photo_id", photo.photo_id);
				apiRequest.execute("photo/unlike", params);
				
				if(callback != null){
					callback.onLikeChanged(false);
				}

				// Unliking a photo with 5 likes shows 4.
				photo.setLike(photo.like-1);
				photo.setHasliked(0);
				likeView.setImageResource(R.drawable.icon_like_selector);
			}else{
				

				ApiRequest<BaseBean> apiRequest = new LikeCallback(this, this.getActivity());
				com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
				params.addBodyParameter("uid", userId);
				params.addBodyParameter("photo_id", photo.photo_id);
				apiRequest.execute("photo/like", params);
				if(callback != null){
					callback.onLikeChanged(true);
				}
				photo.setLike(photo.like+1);
				photo.setHasliked(1);
				likeView.setImageResource(R.drawable.icon_like_liked);
			}
			// Both branches share this refresh of the count text.
			laudView.setText(new StringBuilder().append(photo.like).append("人赞了这张照片").toString());
			
		}
		break;
		default:
			break;
		}
	}


	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.photo_item_icon_view:{
				this.showPhotoMenu();
		}
		break;
		default:
			break;
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	
	/**
	 * Other users get save and cancel; the owner gets delete and cancel. Item positions 0 and 1
	 * match the switch cases in SaveImageDialogListener and DeleteDialogListener.
	 */
	private void showPhotoMenu(){
		if(userId != UserSession.getInstance().getUid()){
			CharSequence[] items = new CharSequence[]{"保存图片", "取消"};
			AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
	        .setItems(items, new SaveImageDialogListener(this))
	        .create();
	        dialog.show();
		}else{
			CharSequence[] items = new CharSequence[]{"删除图片", "取消"};
			AlertDialog dialog = new AlertDialog.Builder(this.getActivity())
	        .setItems(items, new DeleteDialogListener(this))
	        .create();
	        dialog.show();
		}
		
	}
	
	/**
	 * Taps on the image do nothing.
	 */
	@Override
	public void onViewTap(View view, float down, float up) {
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes a host that lacks PhotoItemListener fail when the fragment attaches, with
		// a message that names the missing interface.
		try {
            callback = (PhotoItemListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PhotoItemListener");
        }
	}
}
