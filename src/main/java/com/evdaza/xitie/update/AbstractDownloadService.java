/*
 * Downloads an update package on a background thread and keeps it only when its signatures match
 * the installed app's. onCreate calls onDownloadStart and starts a background-priority
 * HandlerThread. onStartCommand puts the URL and a fixed target path into a Message for
 * DownloadHandler, which calls downloadFile on that thread and passes the result to
 * onDownloadFinished. onDestroy quits the looper, which ends the thread.
 */
package com.evdaza.xitie.update;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.evdaza.xitie.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public abstract class AbstractDownloadService extends Service {
	private DownloadHandler handler;
	private Looper looper;

	/**
	 * onDownloadStart runs here, once per service instance and before any request is handled, so
	 * the start feedback appears even if the intent carries no URL.
	 */
	public void onCreate() {
		super.onCreate();
		onDownloadStart();	
		HandlerThread thread = new HandlerThread("Update", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		this.looper = thread.getLooper();
		this.handler = new DownloadHandler(this, this.looper);
	}

	public void onDestroy() {
		// Ends the background thread started in onCreate.
		this.looper.quit();
		super.onDestroy();
	}

	/**
	 * A request is queued only when the intent has a non-empty updateurl extra and no download is
	 * running. START_STICKY lets the system recreate the service with a null intent, which the
	 * null check ignores.
	 */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String url = intent.getStringExtra("updateurl");
			if ((url != null) && (url.length() > 0)
					&& (!this.handler.isDownloading())) {
				// The directory and the file name are joined without adding a separator.
				String path = new StringBuilder().append(
						StoragePaths.getDownloadDir(getApplicationContext()))
						.append("xitie.apk").toString();

				Message message = this.handler.obtainMessage();
				message.arg1 = startId;

				Bundle data = new Bundle();
				data.putString("url_string", url);
				data.putString("save_path", path);
				message.setData(data);

				this.handler.sendMessage(message);
			}
			if (this.handler.isDownloading())
				Toast.makeText(this, "正在下载中，请稍后...", Toast.LENGTH_SHORT).show();
		}
		return START_STICKY;
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Returns the saved file, or null for an empty URL, no response, any status other than 200, an
	 * I/O error or a signature mismatch. Any file already at localFilePath is deleted first. Data
	 * goes to a .tmp sibling, which is renamed over that path only after the signature check
	 * passes.
	 */
	final File downloadFile(String fileUrl, String localFilePath) {
		File targetFile = null;
		if (!fileUrl.equals("")) {

			FileOutputStream fos = null;
			InputStream is = null;
			HttpClient httpClient = null;
			int lastProgress = 0;
	
			try {
				File file = new File(localFilePath);
				if (file.exists()) {
					file.delete();
				}
				// 以.tmp作为临时的后缀名
				final File tmpFile = new File(localFilePath + ".tmp");
				fos = new FileOutputStream(tmpFile);
	
				HttpParams httpParams = new BasicHttpParams();
				httpParams.setParameter("http.protocol.version",
						HttpVersion.HTTP_1_1);
				HttpGet getReq = new HttpGet(fileUrl);
	
				httpClient = new DefaultHttpClient(httpParams);
	
				HttpResponse response = httpClient.execute(getReq);
				
				if (response == null) {
					return targetFile;
				}
				if (response.getStatusLine().getStatusCode() != 200) {
					return targetFile;
				}
				is = response.getEntity().getContent();
	
				final byte[] buffer = new byte[4096];
				int len,sum;
				sum = 0;
				
				// getContentLength gives -1 when the server sends no length, and the total > 0
				// guard then reports 0 percent.
				final int total = (int) response.getEntity().getContentLength();
				while ((len = is.read(buffer)) != -1) {
					sum += len;
					// The long multiply keeps sum*100 from overflowing int. Example: 8192 of
					// 409600 bytes gives 2. An unknown or zero length reports no progress.
					int percent = total > 0 ? (int) (sum * 100L / total) : 0;
					// Reports only even percentages above the previous chunk's value, so a chunk
					// that moves from 3 to 5 percent reports nothing.
					if(percent%2 ==0  && percent> lastProgress){
						onDownloadProgress(percent);
					}
					fos.write(buffer, 0, len);	
					lastProgress = percent;
				}
				// Closed before the check so the package manager reads a complete file, and set to
				// null so the finally block does not close it again.
				fos.close();
				fos = null;
				if (!isSignedLikeInstalledApp(tmpFile)) {
					tmpFile.delete();
					return targetFile;
				}
				// 更新下载结束后的文件
				tmpFile.renameTo(file);
				targetFile = file;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {}
				// Releases the connection, also when the body was never read.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}

		return targetFile;
	}

	/**
	 * True only when the archive parses, names this same package and has the same set of signing
	 * certificates as the installed app. The HashSet comparison ignores order and duplicates, and
	 * missing data or a failed lookup counts as a mismatch.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected abstract void onDownloadStart();

	/**
	 * Called on the download thread with an even percentage.
	 */
	protected abstract void onDownloadProgress(int percent);

	/**
	 * Called on the download thread with downloadFile's result, which is null on failure, just
	 * before the service stops itself.
	 */
	protected abstract void onDownloadFinished(File saveFile);
}
