/*
 * ImageView that, below API 18, forces its height to follow the drawable's aspect ratio for the
 * given width. On API 18 and later it leaves measuring to ImageView unchanged.
 */
package com.calvetec.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ScalingImageView extends ImageView {
    public ScalingImageView (Context context) {
        super(context);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Before JB_MR2, set the height so the image scales proportionally with the width
            Drawable d = getDrawable();
            // Without a drawable, both specs pass through untouched.
            if (d != null) {
                // For example, a 400x200 drawable gives a ratio of 2.0, so a 600 px width spec
                // yields an EXACTLY height of 300. The width size is used whatever its mode.
                float aspectRatio = ((float) d.getIntrinsicWidth())/((float)d.getIntrinsicHeight());
                int imageWidth = View.MeasureSpec.getSize(widthMeasureSpec);
                int imageHeight = (int) (((float)imageWidth)/aspectRatio);
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
