/*
 * Runnable that downloads the image at url and saves it as a .jpg under the app's external files
 * directory, named by the current time in milliseconds. It turns the file into a FileProvider
 * content URI and posts a BaseActivity runnable, built with this downloader and that URI, to the
 * UI thread. It does blocking network and disk I/O, so it must run off the main thread, and
 * context must be an Activity.
 */
package com.calvetec.app.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

final class ImageDownloader implements Runnable {
	final String url;
	final Context context;
	final String description;
	final String packageName;

	ImageDownloader(String url, Context context, String description, String packageName) {
		this.url = url;
		this.context = context;
		this.description = description;
		this.packageName = packageName;
	}

	@Override
	public void run() {

		OkHttpClient client = new OkHttpClient.Builder().build();

		Request request = new Request.Builder()
				.url(this.url)
				.build();

		try {
			//Read the input stream
			Response response = client.newCall(request).execute();
			// An error status carries no image, so nothing is saved or shared.
			if (!response.isSuccessful()) {
				response.close();
				throw new IOException("Image download failed with status " + response.code());
			}
			byte[] imageData = response.body().bytes();

			//Write the downloaded image to disk
			File dir = new File(context.getExternalFilesDir(null).getAbsolutePath() + "/" + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg");
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dir))) {
				bos.write(imageData);
				bos.flush();
			}

			dir.setReadable(true, false);

			// The authority is the package name plus .provider. getUriForFile throws unless a
			// FileProvider with that authority covers this directory.
			Uri photoURI = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", dir);

			//Launch share intent
			((Activity) context).runOnUiThread(new BaseActivity(this, photoURI));

		} catch (Exception e) {
			// Every failure ends here with a printed stack trace and no share, including an error
			// status, a context that is not an Activity, or a missing external directory.
			e.printStackTrace();
		}
	}
}
