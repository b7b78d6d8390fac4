/*
 * Chooses an update prompt from the version code that UpdateService saves after a finished
 * download. With nothing saved, or with a code below the running app's, it offers a download.
 * Otherwise it offers to install the package still in the download directory, and falls back to a
 * download if the file is gone.
 */
package com.evdaza.xitie.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import com.evdaza.xitie.StoragePaths;
import com.evdaza.xitie.UserSession;
import com.evdaza.xitie.service.PrefsUtil;

import java.io.File;

public class UpdateDialog {
	Context context;

	public UpdateDialog(Context context) {
		this.context = context;
	}
	
	public void checkUpdate(String url, boolean forceUpdate) {
		if(url == null || url.length() == 0) {
			return;
		}
		SharedPreferences settings = PrefsUtil.getPrefsWithMode(
				this.context, "userinfo",
				Context.MODE_PRIVATE);
		// 0 means no download has finished. A stored code at or above the running version means
		// one finished while this version ran, and a lower one means the app was updated since.
		int appVersionCode = settings.getInt("version_code", 0);
		if (appVersionCode == 0) {
			if (!url.equals("")) {
				showDownloadDialog(url, forceUpdate);
			}
		} else if (appVersionCode >= AppVersion.getVersionCode(this.context)) {
			File saveFile = new File(new StringBuilder().append(StoragePaths.getDownloadDir(context))
					.append("xitie.apk").toString());
			if (saveFile.exists()) {//刚下载过
				showInstallDialog(saveFile, forceUpdate);
			} else {
				showDownloadDialog(url, forceUpdate);
			}
		} else {
			showDownloadDialog(url, forceUpdate);
		}
	}

	/*
	* If just download it
	* and install it now
	*/
	private void showInstallDialog(File saveFile,	boolean forceUpdate) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("更新提示");
		builder.setMessage("新版本已下载好，是否现在安装?");
		builder.setPositiveButton("是", new InstallClickListener(this, saveFile));
		// Without forceUpdate a decline button is added; with it the dialog cannot be cancelled,
		// so installing is the only choice.
		if(!forceUpdate)
			builder.setNegativeButton("否", null);
		builder.setCancelable(false);
		builder.create().show();
	}

	private void showDownloadDialog(final String url, boolean forceUpdate) {
		String desc = UserSession.getInstance().getVersionInfo().getDescription();
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("更新提示");
		builder.setMessage(Html.fromHtml(desc));
		builder.setPositiveButton("是", new DownloadClickListener(this, url));
		builder.setCancelable(false);
		// A forced update swaps the decline button for one that finishes the host Activity.
		if(forceUpdate)
			builder.setNegativeButton("退出", new ExitClickListener(this));
		else
			builder.setNegativeButton("否", null);
		builder.setCancelable(false);
		builder.create().show();
	}
	
}
