/*
 * Pages full screen through the urls extra with a ZoomPagerAdapter; the toolbar keeps the up arrow
 * but shows an empty title.
 */
package com.calvetec.app.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.calvetec.app.R;

/**
 * The product's images full screen, one a page, each with pinch zoom.
 */
public class ZoomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        ViewPager pager = findViewById(R.id.imgPager);
        // The urls array goes to the adapter as given, and its length sets the page count.
        pager.setAdapter(new ZoomPagerAdapter(getSupportFragmentManager(), getIntent().getStringArrayExtra("urls")));
    }
}
