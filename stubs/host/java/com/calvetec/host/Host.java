/*
 * Lets tests run the app on Robolectric as on a device: prepare starts the local server once and
 * makes background tasks run inline, launch and start record each opened screen, settle alternates
 * idling the main looper with running started services and enqueued work, and finish closes what
 * is still open.
 */
package com.calvetec.host;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.app.JobIntentService;

import com.calvetec.server.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the parts of an Android device that Robolectric leaves to the caller: it points
 * the app at the local server, runs the services the app starts and the work it enqueues (as the
 * system would), runs background tasks in order, and draws the screen to a PNG. Used by the start
 * and the tests.
 */
public final class Host {

    private static LocalServer server;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /** Starts the local server once and points the app's servers at it. */
    public static synchronized LocalServer prepare() throws IOException {
        if (server == null) {
            server = LocalServer.start(Integer.getInteger("bazaar.port", 0));
            System.setProperty("bazaar.api.url", server.apiUrl());
            System.setProperty("bazaar.mira.url", server.miraUrl());
        }
        ShadowPausedAsyncTask.overrideExecutor(new InOrder());
        // No browser here offers custom tabs, so the app falls back to its own web view.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        return server;
    }

    /**
     * Ends a test's device: the app's database connection, which outlives the test in the
     * session, is closed so that the next test opens its own.
     */
    public static void finish() {
        // Screens still open are closed, so that none of them stays on the bus for the next test.
        for (ActivityController<? extends Activity> controller : started) {
            controller.get().finish();
        }
        closeFinished();
        com.calvetec.app.util.AppSession.getInstance().getDatabase(RuntimeEnvironment.getApplication()).close();
    }

    /**
     * Runs every service the app has started, every work item it has enqueued, and every task that
     * posts to the main thread, until none is left.
     */
    public static void settle() {
        // Settling stops after 50 rounds even if work keeps arriving, where a device would keep
        // running it.
        for (int round = 0; round < 50; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            closeFinished();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (intent == null) {
                intent = HostJobScheduler.next();
            }
            if (intent == null) {
                return;
            }
            runService(intent);
        }
    }

    /** A screen that has finished is paused and destroyed, as the system does. */
    private static void closeFinished() {
        java.util.Iterator<ActivityController<? extends Activity>> screens = started.iterator();
        while (screens.hasNext()) {
            ActivityController<? extends Activity> controller = screens.next();
            if (controller.get().isFinishing()) {
                screens.remove();
                controller.pause().stop().destroy();
            }
        }
    }

    private static void runService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            if (service instanceof IntentService) {
                // onHandleIntent is called on the calling thread and the service is never stopped
                // or destroyed, unlike Android's IntentService, which runs it on a worker thread
                // and stops itself when its queue is empty.
                Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else if (service instanceof JobIntentService) {
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manifest's launcher activity, started as the launcher starts it. */
    public static Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        try {
            main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            return launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), main);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(type, intent).get();
    }

    /** Starts the activity and hands back its lifecycle, for a test that pauses and resumes it. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        started.add(controller);
        settle();
        return controller;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs background tasks at once, in the order they are started. */
    static final class InOrder implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
