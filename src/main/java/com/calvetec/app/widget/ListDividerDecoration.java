/*
 * RecyclerView decoration that draws the theme's listDivider below each visible child and as a
 * vertical line at the horizontal midpoint. It paints in onDraw, so the dividers sit beneath the
 * item views.
 */
package com.calvetec.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mHorizontalDivider;
    private Drawable mVerticalDivider;

    public ListDividerDecoration(Context ctx) {
        TypedArray a = ctx.obtainStyledAttributes(DIVIDER_ATTRS);
        mHorizontalDivider = a.getDrawable(0);
        mVerticalDivider = a.getDrawable(0);
        // recycle returns the TypedArray to the pool, so it must come after both drawables are
        // read.
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        // The right edge excludes right padding, so horizontal dividers span the padded content
        // width.
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The horizontal divider starts just past the child's bottom margin and is as tall as
            // the drawable's intrinsic height.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mHorizontalDivider.getIntrinsicHeight();
            mHorizontalDivider.setBounds(left, top, right, bottom);

            // x is half of the padded right edge: a width of 1000 with padding 20 gives 490. The
            // line runs from the child's top down to the bottom of its horizontal divider.
            mVerticalDivider.setBounds(
                right/2,
                child.getTop(),
                right/2 + mVerticalDivider.getIntrinsicWidth(),
                bottom
            );

            mHorizontalDivider.draw(c);
            mVerticalDivider.draw(c);
        }
    }
}
