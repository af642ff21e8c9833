/*
 * Builds one ImageZoomFragment per URL and hands it that URL as its "url" argument; urls.length is
 * the page count.
 */
package com.calvetec.app.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.calvetec.app.ui.ImageZoomFragment;

/**
 * One ImageZoomFragment a product image.
 */
class ZoomPagerAdapter extends FragmentStatePagerAdapter {
    final String[] urls;

    ZoomPagerAdapter(FragmentManager fragmentManager, String[] urls) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen is resumed, and
        // neighbouring pages are held at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.urls = urls;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call; the state adapter saves and restores the state of
        // pages it drops.
        ImageZoomFragment fragment = new ImageZoomFragment();
        Bundle args = new Bundle();
        args.putString("url", urls[position]);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return urls.length;
    }
}
