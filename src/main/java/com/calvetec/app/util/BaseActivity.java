/*
 * Builds and fires an ACTION_SEND intent for a saved image, taking the share text, target package
 * and context from the ImageDownloader it holds.
 */
package com.calvetec.app.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Runs on the UI thread once ImageDownloader has saved the image: shares it with the chosen
 * app, together with the share text.
 */
final class BaseActivity implements Runnable {
	final ImageDownloader downloader;
	final Uri photoURI;

	BaseActivity(ImageDownloader downloader, Uri photoURI) {
		this.downloader = downloader;
		this.photoURI = photoURI;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, photoURI);
		intent.putExtra(Intent.EXTRA_TEXT, downloader.description);
		intent.setPackage(downloader.packageName);
		// Lets the target app open the content URI without holding its own permission for it.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		downloader.context.startActivity(intent);
	}
}
