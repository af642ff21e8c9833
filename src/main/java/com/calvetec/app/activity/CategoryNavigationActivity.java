package com.calvetec.app.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.calvetec.app.R;
import com.calvetec.app.ui.CategoriesFragment;
import com.calvetec.app.util.AppSession;

public class CategoryNavigationActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_navigation);
        Toolbar appToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(appToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Categories are shown only when the session holds a non-empty category tree. A fragment
        // restored with the saved state stays; only a first start adds one.
        if(AppSession.getInstance().getCategoryTree() != null && !AppSession.getInstance().getCategoryTree().isEmpty()) {
            if (savedInstanceState == null) {
                CategoriesFragment categoriesFragment = new CategoriesFragment();
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                tx.add(R.id.content_area, categoriesFragment);

                tx.commit();
            }
        } else {
            // Otherwise the activity closes straight away and returns to the previous screen.
            finish();
        }
    }
}
