/*
 * Checks two library hookups under Robolectric: an image file loaded through GlideHelper ends up
 * as the ImageView's drawable, and an event posted on Constants.bus from a worker thread reaches a
 * registered subscriber once, on the main thread.
 */
package com.calvetec.app;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.calvetec.app.pojo.ServiceResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets Bitmap compression and decoding work on real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryJoinTest {

    @Test
    public void imageLoadedThroughGlideHelperArrives() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        // Gives the view a 64 by 64 size; Glide waits for a target size before it loads into a
        // view.
        imageView.layout(0, 0, 64, 64);

        GlideHelper.getRequestManager(RuntimeEnvironment.getApplication()).load(file).into(imageView);

        long deadline = System.currentTimeMillis() + 10000;
        while (imageView.getDrawable() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Glide sets its result on the main thread, so the paused looper must be run on each
            // pass or the drawable would never appear.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void resultPostedFromWorkerReachesSubscriberOnMainThread() throws Exception {
        Subscriber subscriber = new Subscriber();
        BusRegistry.register(subscriber);
        Thread worker = new Thread(new Poster());
        worker.start();
        // join makes sure the post has happened; idling the main looper then runs any delivery
        // queued for it.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistered before the assertions so a failure does not leave the subscriber on the
        // shared bus.
        BusRegistry.unregister(subscriber);

        assertEquals(1, subscriber.codes.size());
        assertEquals(Integer.valueOf(28), subscriber.codes.get(0));
        assertEquals(Looper.getMainLooper().getThread(), subscriber.thread);
    }

    static class Poster implements Runnable {
        @Override
        public void run() {
            Constants.bus.post(new ServiceResp(28));
        }
    }

    public static class Subscriber {
        final List<Integer> codes = new ArrayList<>();
        Thread thread;

        @com.squareup.otto.Subscribe
        public void onAPIRequestComplete(ServiceResp resp) {
            codes.add(resp.getRespCode());
            thread = Thread.currentThread();
        }
    }
}
