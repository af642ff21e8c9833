/*
 * Only pinch zoom is handled; the library's attacher also pans by dragging, flings, and zooms on
 * double tap.
 */
package uk.co.senab.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView's attacher (not served): gives the ImageView pinch zoom, between 1x and
 * 4x, about the pinch's focus. update() fits the image again after its drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView imageView;
    private final ScaleGestureDetector detector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        this.detector = new ScaleGestureDetector(imageView.getContext(), new PinchListener(this));
        imageView.setOnTouchListener(this);
        update();
    }

    /** Back to the image's fitted size. */
    public void update() {
        scale = 1f;
        matrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    void zoom(float factor, float focusX, float focusY) {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // The 4x cap differs from the library's default maximum of 3x.
        float target = Math.max(1f, Math.min(4f, scale * factor));
        float applied = target / scale;
        scale = target;
        matrix.postScale(applied, applied, focusX, focusY);
        imageView.setImageMatrix(matrix);
    }

    static class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final PhotoViewAttacher attacher;

        PinchListener(PhotoViewAttacher attacher) {
            this.attacher = attacher;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            attacher.zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }
}
