/*
 * Glide listener for an ImageZoomFragment image load. It hides the fragment's progress bar when
 * the load ends either way, and on success updates the fragment's photoAttacher for the new
 * drawable.
 */
package com.calvetec.app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

class LogoLoadListener implements RequestListener<Drawable> {
	final ImageZoomFragment owner;
	LogoLoadListener(ImageZoomFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
		owner.progressBar.setVisibility(View.GONE);
		// Returning false lets Glide go on with its default handling of the target.
		return false;
	}

	@Override
	public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
		owner.progressBar.setVisibility(View.GONE);
		owner.photoAttacher.update();
		return false;
	}
}
