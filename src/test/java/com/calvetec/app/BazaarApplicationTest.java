/*
 * Checks that application start reads saved merchants and wishlist ids from the database into
 * AppSession: the test seeds rows through BazaarDao, runs onCreate, waits for the background init
 * to finish and inspects the session.
 */
package com.calvetec.app;

import android.database.sqlite.SQLiteDatabase;

import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.util.AppSession;
import com.calvetec.host.Host;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BazaarApplicationTest {

    @Test
    public void startLoadsSavedMerchantsAndFavouritesIntoTheSession() throws Exception {
        BazaarApplication app = (BazaarApplication) RuntimeEnvironment.getApplication();
        AppSession session = AppSession.getInstance();
        awaitInit(session);
        // Clears the completion marker left by the earlier init, so the second awaitInit waits for
        // the run started by onCreate instead of returning at once.
        session.setInstalledApps(null);
        SQLiteDatabase db = session.getDatabase(app);
        BazaarDao dao = new BazaarDao();
        Merchant merchant = new Merchant();
        merchant.setName("Acme");
        dao.saveMerchants(db, new Merchant[]{merchant});
        dao.addToWishList(db, "p-1");

        app.onCreate();

        awaitInit(session);
        assertEquals("Acme", session.getMerchants().get("Acme").getName());
        assertTrue(session.getFavoriteIds().contains("p-1"));
    }

    @After
    public void tearDown() {
        Host.finish();
    }

    /** InitTask runs in the background; the installed apps are the last thing it sets. */
    private static void awaitInit(AppSession session) throws InterruptedException {
        // Polls every 20 ms for up to ten seconds and returns quietly on timeout, leaving the
        // assertions to fail.
        long deadline = System.currentTimeMillis() + 10000;
        while (session.getInstalledApps() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
