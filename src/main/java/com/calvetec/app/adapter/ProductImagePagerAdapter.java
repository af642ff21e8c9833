/*
 * Pages through a product's images, one scaling image view per URL, and opens a zoom screen with
 * all the URLs when any page is tapped. Each page's view is also its key object. instantiateItem
 * adds the view to the container and returns it, isViewFromObject compares by identity, and
 * destroyItem removes it again.
 */
package com.calvetec.app.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.calvetec.app.GlideHelper;
import com.calvetec.app.R;
import com.calvetec.app.activity.ZoomActivity;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.widget.ScalingImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

    List<String> imageUrls;
    AppSession appSession = AppSession.getInstance();

    public void setImageUrls(List<String> urls) {
        imageUrls = urls;
        notifyDataSetChanged();
    }

    public ProductImagePagerAdapter() {
        super();
        imageUrls = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so a page matches only its own view.
        return view == (ScalingImageView) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String imgUrl = null;


        ImageView productImage = new ScalingImageView(container.getContext());

        imgUrl = imageUrls.get(position);

        // A null or empty URL gets no load request, so that page stays blank and shows no
        // placeholder.
        if (imgUrl != null && !imgUrl.isEmpty())
            GlideHelper.getRequestManager(container.getContext().getApplicationContext())
                    .load(imgUrl)
                    .placeholder(R.drawable.bg_prod_list_blank)
                    .into(productImage);

        container.addView(productImage);
        // The adapter is the click listener for every page, so any tap opens the zoom screen with
        // the full URL list, not just the tapped image.
        productImage.setOnClickListener(this);

        return productImage;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ScalingImageView) object);
    }

    @Override
    public void onClick(View view) {
        // All URLs go to ZoomActivity under "urls", in list order.
        String[] ulrsArray = imageUrls.toArray(new String[imageUrls.size()]);
        Intent intent = new Intent(view.getContext(), ZoomActivity.class);
        intent.putExtra("urls", ulrsArray);
        view.getContext().startActivity(intent);
    }
}
