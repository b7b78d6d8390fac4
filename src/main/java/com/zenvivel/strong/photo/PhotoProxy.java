/*
 * Drives photo picking for a host activity. A bottom dialog offers camera, album or delete, and
 * each choice launches a camera, gallery, crop or bucket-picker activity. onActivityResult, which
 * the host must forward, routes each result by request code. Most results go to PhotoCompressTask
 * with this proxy, while generateThumbs decodes files at reduced size through a native library and
 * writes JPEG copies into two album directories. The native calls take no handle and act on the
 * library's current bitmap, so they run in order: load, read size and rows, delete. The host
 * should also call saveState and restoreState so that the camera path and photo type survive
 * recreation.
 */
package com.zenvivel.strong.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaza.xitie.R;
import com.evdaza.xitie.StoragePaths;
import com.evdaza.xitie.base.BaseActivity;
import com.evdaza.xitie.service.AppUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class PhotoProxy implements View.OnClickListener {
	/**
	 * Portrait camera shots are compressed directly, while other types go through a crop step.
	 * TYPE_ATTACHMENT also sends bucket picks to PhotoInterceptActivity and takes its crop result
	 * as a bitmap.
	 */
	private static final int TYPE_PORTRAIT = 1;
	private static final int TYPE_ATTACHMENT = 2;

	/**
	 * Side length passed twice to each default CropSpec.
	 */
	private static final int PORTRAIT_SIZE = 320;

	static {
		// Loads the native decoder when the class is initialised; if the library is missing, first
		// use of the class throws.
		System.loadLibrary("photo");
	}

	/**
	 * Request codes for the camera and PhotoInterceptActivity. 006 is an octal literal equal to 6,
	 * just as 007 below equals 7.
	 */
	private static final int PHOTOGRAPH = 006;
	private static final int PHOTO_INTERCEPT = 17;

	/**
	 * Portrait by default; show and restoreState can change it, and saveState stores it.
	 */
	private int photoType = TYPE_PORTRAIT;

	private Dialog dialog;

	private OnFinishListener finishListener;
	/**
	 * Absolute path of the file the camera writes to. takePhoto sets it and the camera result
	 * reads it, so it must survive recreation through saveState and restoreState.
	 */
	private String photoPath;

	/**
	 * Within this class it is called only in the attachment crop branch, after the host's
	 * onListResult.
	 */
	OnPhotosSelectedListener listener;

	/**
	 * Set by show: 3 makes the album button open the gallery or crop flow, 9 opens the bucket
	 * picker, and any other value makes that button do nothing.
	 */
	private int mode;

	/**
	 * Filled by show in mode 9 and passed to the bucket picker as its starting selection.
	 */
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	/**
	 * Set on every show call; createIntent reads it only for non-portrait crops.
	 */
	private CropSpec cropSpec;

	/**
	 * Held weakly so the proxy does not keep the activity alive; show, onActivityResult and
	 * onClick return early once it is gone.
	 */
	private WeakReference<Activity> activityRef;

	public PhotoProxy(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	public void show(int mode, Object cropSpec, int keycode) {
		Activity activity = getActivity();
		if (activity == null)
			return;
		// Clears the camera path and selection left from any earlier session before reading the
		// new arguments.
		photoPath = null;
		selectedPaths.clear();
		this.mode = mode;

		// cropSpec is polymorphic. An Integer sets the photo type and builds a default spec, a
		// CropSpec is used as given with its photoType, and anything else, a list included, keeps
		// the current type with a default spec.
		if (cropSpec != null) {
			if (cropSpec instanceof Integer) {
				photoType = (Integer) cropSpec;
				this.cropSpec = new CropSpec(PORTRAIT_SIZE, PORTRAIT_SIZE,
						photoType);
			} else if (cropSpec instanceof CropSpec) {
				this.cropSpec = (CropSpec) cropSpec;
				this.photoType = this.cropSpec.photoType;
			} else {
				this.cropSpec = new CropSpec(PORTRAIT_SIZE, PORTRAIT_SIZE,
						photoType);
			}
			// A list also carries preselected paths, but only in mode 9. For example, show(9, a
			// list of two paths, 0) keeps photoType, builds a default spec and seeds selectedPaths
			// with both paths.
			if (cropSpec instanceof ArrayList) {
				// 多图上传
				if (mode == 9) {
					selectedPaths.clear();
					selectedPaths.addAll((Collection<String>) cropSpec);
				}
			}
		} else {
			this.cropSpec = new CropSpec(PORTRAIT_SIZE, PORTRAIT_SIZE,
					photoType);
		}

		// The dialog and its listeners are built once, then reused by later calls.
		if (dialog == null) {

			dialog = new Dialog(getActivity(), R.style.ShowPhotoDialog);
			dialog.setCancelable(false);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LayoutInflater inflater = LayoutInflater.from(getActivity());

			View view = inflater.inflate(R.layout.photo_dialog_content, null,
					false);
			TextView photograph = (TextView) view.findViewById(R.id.photograph_btn);
			
			AppUtils.setClickableIf(photograph, MediaStore.ACTION_IMAGE_CAPTURE, 
					(BaseActivity) getActivity(), this);
			view.findViewById(R.id.close_btn).setOnClickListener(this);
			view.findViewById(R.id.album_btn).setOnClickListener(this);
			
			// The content is as wide as the screen in pixels, and the window sits at the bottom.
			dialog.setContentView(view, new ViewGroup.LayoutParams(getActivity()
					.getResources().getDisplayMetrics().widthPixels,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			
		}
		
		// Because the dialog is reused, the background button is hidden and the delete button's
		// visibility is recomputed on every call; only keycode 8 shows delete and wires it to this
		// listener.
		dialog.findViewById(R.id.background_btn).setVisibility(View.GONE);
		// 显示删除按钮
		if (keycode == 8) {
			dialog.findViewById(R.id.photograph_delete).setVisibility(
					View.VISIBLE);
			dialog.findViewById(R.id.photograph_delete).setOnClickListener(this);
		} else {
			dialog.findViewById(R.id.photograph_delete).setVisibility(
					View.GONE);
		}
		// Skips show when the dialog is already visible.
		if (!dialog.isShowing())
			dialog.show();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		if (activity == null)
			return;

		// Cancelled or failed results are dropped here for every request code.
		if (resultCode != Activity.RESULT_OK)
			return;

		switch (requestCode) {
		case PHOTOGRAPH:
			if (resultCode == Activity.RESULT_OK) {
				// Portrait shots skip cropping and go straight to compression; other types open
				// the system crop on the saved file.
				if (photoType == TYPE_PORTRAIT) {
					ArrayList<String> list = new ArrayList<String>();
					list.add(photoPath);
					new PhotoCompressTask(this, list, requestCode)
							.execute(new Void[0]);
					return;
				}
				// This needs photoPath from takePhoto, or from restoreState after the activity was
				// recreated.
				startCrop(Uri.fromFile(new File(photoPath)));
			}
			break;
		case PHOTO_INTERCEPT:
			ArrayList<String> croppedPaths = new ArrayList<String>();
			// Reads the single cropped path from the result's photo extra.
			croppedPaths.add(data.getStringExtra("photo"));
			new PhotoCompressTask(this, croppedPaths, requestCode).execute(new Void[0]);
			break;
		// Result of the bucket picker started from onClick. Attachments send the first picked path
		// to PhotoInterceptActivity under name and wait for that result instead of compressing.
		case 15:
			ArrayList<String> pickedPaths = data
					.getStringArrayListExtra("photo_lists");
			if (photoType == TYPE_ATTACHMENT) {
				Intent intent = new Intent(getActivity(),
						PhotoInterceptActivity.class);
				intent.putExtra("name", pickedPaths.get(0));
				getActivity().startActivityForResult(intent, PHOTO_INTERCEPT);
				return;
			}
			new PhotoCompressTask(this, pickedPaths, requestCode).execute(new Void[0]);
			break;
		// Result of startCrop, which uses request code 007, that is 7.
		case 007: {
			if (data != null) {
				// Attachment crops set return-data, so the cropped bitmap comes back in the data
				// extra. It is saved at HIGH quality and delivered straight to the host and
				// listener, without PhotoCompressTask.
				if (photoType == TYPE_ATTACHMENT) {
					Bitmap bitmap;
					try {
						bitmap = (Bitmap) data.getExtras().get("data");
						if (bitmap == null) {
							Toast.makeText(getActivity(), "获取图片失败",
									Toast.LENGTH_SHORT).show();
							break;
						}
						if (bitmap == null)
							break;
					} catch (Exception e) {
						Toast.makeText(getActivity(), "获取图片失败", Toast.LENGTH_SHORT).show();
						break;
					}
					// The current time in milliseconds names the file; for a time of 1234 the path
					// is the thumb1 album directory plus /1234.jpg.
					String picPath = buildThumbPath("thumb1",
							String.valueOf(System.currentTimeMillis()));
					boolean success = saveBitmap(bitmap,
							PhotoQuality.HIGH, picPath);
					if (success) {
						ArrayList<String> paths = new ArrayList<String>();
						paths.add(picPath);

						((BaseActivity) getActivity()).onListResult(
								requestCode, paths);

						if (listener != null) {
							listener.onPhotosSelected(requestCode,
									paths);
						}
					}
					break;
				}
				// Other types resolve the returned URI to a file path through its DATA column,
				// then compress that file.
				Uri uri = data.getData();
				if (uri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().getContentResolver()
							.query(uri, proj, null, null, null);
					// The cursor is closed on both branches, and a URI that yields no row is
					// ignored.
					if (cursor != null && cursor.moveToNext()) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String picturePath = cursor.getString(columnIndex);
						cursor.close();
						ArrayList<String> picturePaths = new ArrayList<String>();
						picturePaths.add(picturePath);
						new PhotoCompressTask(this, picturePaths, requestCode)
								.execute(new Void[0]);
					} else if (cursor != null) {
						cursor.close();
					}
				}
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View view) {
		Activity activity = getActivity();
		if (activity == null)
			return;

		// Every click dismisses the dialog first; the close button has no case of its own, so that
		// dismissal is all it does.
		dialog.dismiss();
		switch (view.getId()) {
		case R.id.photograph_delete:
			// 删除图片
			if (finishListener != null) {
				finishListener.onFinish();
			}
			break;
		case R.id.photograph_btn:
			takePhoto();
			break;
		case R.id.album_btn:
			// Mode 3 opens the system gallery through startCrop(null), which also requests a crop
			// for non-portrait types; mode 9 opens the bucket picker with request code 15.
			if (mode == 3) {
				startCrop(null);
			} else if (mode == 9) {
				Intent intent = new Intent(getActivity(),
						PhotoBucketsActivity.class);
				if (selectedPaths != null && selectedPaths.size() > 0) {
					intent.putStringArrayListExtra("photo_lists",
							selectedPaths);
				}
				// photo_count is 9 for TYPE_PORTRAIT, whose value is 1, and 1 for every other
				// type.
				intent.putExtra("photo_count", photoType == 1 ? 9 : 1);
				getActivity().startActivityForResult(intent, 15);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * If creating the file throws, or there is no usable image directory, the camera does not
	 * start.
	 */
	public void takePhoto() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			File f = AppUtils.createImageFile(getActivity());
			if (f == null)
				return;
			// The path is kept because the camera writes to this output file and onActivityResult
			// later reads it back from photoPath.
			photoPath = f.getAbsolutePath();
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(f));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		getActivity().startActivityForResult(
				cameraIntent, PHOTOGRAPH);
	}

	/**
	 * For each source, writes a LOW quality copy under thumb1 and a MEDIUM copy under thumb2 with
	 * the same name. Only thumb1 paths whose save succeeded are returned. An exception on one
	 * source is logged and the rest continue.
	 */
	ArrayList<String> generateThumbs(ArrayList<String> list, int requestCode) {
		ArrayList<String> results = new ArrayList<String>();
		Bitmap bitmap;
		String picPath;
		for (String path : list) {
			try {
				// One timestamp name is shared by the thumb1 file and its thumb2 counterpart.
				String fileName = String.valueOf(System.currentTimeMillis());
				picPath = buildThumbPath("thumb1", fileName);
				PhotoQuality quality = PhotoQuality.LOW;
				bitmap = loadResizedBitmap(quality, path);
				if (saveBitmap(bitmap, quality, picPath)) {
					results.add(picPath);
				}
				String betterpicPath = buildThumbPath("thumb2",
						fileName);
				quality = PhotoQuality.MEDIUM;
				bitmap = loadResizedBitmap(quality, path);
				// The MEDIUM save result is ignored, so a failed thumb2 copy does not drop the
				// path from the results.
				saveBitmap(bitmap, quality, betterpicPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * Creates the directory when it is missing and throws IllegalStateException if that fails;
	 * generateThumbs catches this for each path.
	 */
	private String buildThumbPath(String dirName, String filePath) {
		String dirPath = StoragePaths.getAlbumDirPath(getActivity(), dirName);
		File dir = new File(dirPath);
		if (!dir.exists() && !dir.mkdirs()) {
			throw new IllegalStateException("can not mkdir");
		}
		return dirPath + "/" + filePath + ".jpg";
	}

	/**
	 * Writes the bitmap as JPEG at the quality's level, replacing any existing file, and returns
	 * what compress returned. An IO failure gives false, and so does a null bitmap. A non-null
	 * bitmap is recycled in every case, so callers must not use it afterwards.
	 */
	private boolean saveBitmap(Bitmap bitmap, PhotoQuality quality, String filePath) {
		boolean result = false;
		if (bitmap != null) {
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			BufferedOutputStream os = null;
			try {
				file.createNewFile();
				os = new BufferedOutputStream(new FileOutputStream(file));
				result = bitmap.compress(Bitmap.CompressFormat.JPEG,
						quality.getJpegQuality(), os);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				bitmap.recycle();
			}
		}
		return result;
	}

	/**
	 * A null uri opens the gallery picker; otherwise the system crop action runs on the file. Crop
	 * extras are added only for non-portrait types, the result comes back under 007, and a toast
	 * is shown when no app handles the intent.
	 */
	public void startCrop(Uri uri) {
		Intent intent;
		if (photoType != TYPE_PORTRAIT) {
			intent = createIntent(uri, true);
		} else {
			intent = createIntent(uri, false);
		}
		try {
			getActivity().startActivityForResult(
					intent, 007);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "未能找到应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * outputX and outputY reuse aspectX and aspectY, so the aspect fields also set the output size
	 * in pixels. return-data asks for the bitmap in the result's data extra, which the 007 case
	 * reads for attachments.
	 */
	private Intent createIntent(Uri uri, boolean autoCrop) {
		Intent intent = new Intent();
		if (uri == null) {
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
		}
		if (autoCrop) {
			// Falls back to a default spec when show was never called.
			if (cropSpec == null) {
				cropSpec = new CropSpec(PORTRAIT_SIZE, PORTRAIT_SIZE,
						photoType);
			}
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", cropSpec.aspectX);
			intent.putExtra("aspectY", cropSpec.aspectY);
			intent.putExtra("outputX", cropSpec.aspectX);
			intent.putExtra("outputY", cropSpec.aspectY);
			intent.putExtra("scale", true);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
		}
		return intent;
	}

	/**
	 * Only the type and the camera path are restored; mode, cropSpec and selectedPaths are not
	 * part of the saved state. A bundle without these keys gives type 0 and a null path.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			photoType = savedInstanceState.getInt("photo_type");
			photoPath = savedInstanceState.getString("photo_file");
		}
	}

	public void saveState(Bundle outState) {
		outState.putString("photo_file", photoPath);
		outState.putInt("photo_type", photoType);
	}

	final Activity getActivity() {
		return activityRef.get();
	}

	public void setOnPhotosSelectedListener(OnPhotosSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Read bitmap from native.<br>
	 * 从native读取bitmap<br>
	 */
	private Bitmap readNativeBitmap(Bitmap bitmap) {
		int w = nativeGetBitmapWidth();
		int h = nativeGetBitmapHeight();
		Bitmap result = bitmap;
		// The given bitmap is reused only when it is mutable and already matches the native size.
		// Otherwise it is recycled, and a new bitmap is made with its config, or with ARGB_8888
		// when none was given.
		if (result == null || w != result.getWidth() || h != result.getHeight()
				|| !result.isMutable()) {
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			if (bitmap != null) {
				config = bitmap.getConfig();
				bitmap.recycle();
			}
			result = Bitmap.createBitmap(w, h, config);
		}
		// Copies one row per native call through a buffer of w ints; a 640x480 image takes 480
		// calls of 640 pixels each.
		int[] sourceBuffer = new int[w];
		for (int i = 0; i < h; i++) {
			nativeGetBitmapRow(i, sourceBuffer);
			result.setPixels(sourceBuffer, 0, w, 0, i, w, 1);
		}
		return result;
	}

	/**
	 * Returns 0 on success, which is how loadResizedBitmap checks it; the second argument is the
	 * target pixel count.
	 */
	private static native int nativeLoadResizedBitmap(String filePath,
			int approximateCount);
	/**
	 * Scales the longer side to the quality's max size and asks the native decoder for that many
	 * pixels. A 4000x3000 image with a max of 1000 gives scale 4, a 1000x750 target and 750000
	 * pixels. An image smaller than the max gives a scale below 1, so the target is larger than
	 * the image. The native bitmap is deleted in finally whether loading worked or not; a non-zero
	 * native result returns null.
	 */
	private Bitmap loadResizedBitmap(PhotoQuality quality, String filePath) {
		Bitmap result = null;
		try {
			int[] size = AppUtils.getImageSize(filePath);
			float scale = Math.max(size[0], size[1])
					/ (float) quality.getMaxSize();
			ImageSize destSize = new ImageSize(Math.round(size[0] / scale),
					Math.round(size[1] / scale));
			boolean ok = nativeLoadResizedBitmap(filePath, destSize.width
					* destSize.height) == 0;
			if (ok) {
				result = readNativeBitmap(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			nativeDeleteBitmap();
		}
		return result;
	}
	/**
	 * Read by readNativeBitmap after the native load and before nativeDeleteBitmap.
	 */
	static public native int nativeGetBitmapWidth();

	/**
	 * get decoded bitmap height
	 */
	static public native int nativeGetBitmapHeight();
	/**
	 * get decoded bitmap row pixels
	 */
	static public native void nativeGetBitmapRow(int row, int[] pixels);
	/**
	 * Frees the native bitmap; loadResizedBitmap calls it in finally, even when loading failed.
	 */
	static public native void nativeDeleteBitmap();
}
