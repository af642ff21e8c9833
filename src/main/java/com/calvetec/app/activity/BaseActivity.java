/*
 * Parent activity that the app's screens extend. It builds the Google and Facebook sign-in clients
 * and keeps the shared AppSession alive across process death. onSaveInstanceState writes the
 * shopper, merchants, token, a timestamp and the order id into the Bundle, and onCreate reads the
 * same keys back. Fresh launches with no cached merchants start a profile sync instead. It also
 * handles the common options menu and registers the activity on the event bus only while it is
 * resumed. ShopperLoadTask reads the stored shopper off the main thread, then re-authenticates
 * with that shopper's social provider before syncing.
 */
package com.calvetec.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.SimpleArrayMap;

import com.calvetec.app.R;
import com.calvetec.app.BusRegistry;
import com.calvetec.app.database.BazaarDao;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.ServiceReq;
import com.calvetec.app.pojo.Shopper;
import com.calvetec.app.service.APIService;
import com.calvetec.app.task.FeedbackEmailTask;
import com.calvetec.app.task.ProfileSyncTask;
import com.calvetec.app.util.ApiClientHolder;
import com.calvetec.app.util.AppSession;
import com.calvetec.app.util.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Base activity with shared session restore, social sign-in setup and common menu handling.
 */

public class BaseActivity extends AppCompatActivity {

    private com.squareup.otto.Bus bus = ApiClientHolder.getInstance().getBus();

    protected InputMethodManager inputMethodManager;
    public SharedPreferences preferences;

    public AppSession session;
    
    public GoogleSignInClient googleSignInClient;
    public CallbackManager callbackManager;

    /**
     * Inflates a custom toast layout with the given text and icon resources and shows it for the
     * long duration. It is built on the application context, so it does not hold a reference to
     * this activity.
     */
    public void showToast(int resId, int iconId) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.view_cust_toast, null);

        TextView txtToast = layout.findViewById(R.id.txtToast);
        ImageView imgIcon = layout.findViewById(R.id.imgIcon);


        txtToast.setText(resId);
        int color = Color.parseColor("#FFFFFF");
        imgIcon.setImageResource(iconId);

        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * getCurrentFocus() returns null when no view has focus, so the resulting exception is caught
     * and printed instead of crashing. The call is therefore a no-op when nothing is focused.
     */
    public void hideKeyboard() {
        try {
            inputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The session is fetched first because both branches below write restored values into it
        // or read its merchants.
        session = AppSession.getInstance();
        GoogleSignInOptions.Builder optionsBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        optionsBuilder.requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        optionsBuilder.requestEmail();
        optionsBuilder.requestProfile();

        // Both sign-in helpers are created on every onCreate. This keeps googleSignInClient and
        // callbackManager non-null before ShopperLoadTask or onActivityResult use them.
        googleSignInClient = GoogleSignIn.getClient(this, optionsBuilder.build());
        callbackManager = CallbackManager.Factory.create();

        // A non-null Bundle means the activity is being recreated, so the state written by
        // onSaveInstanceState is read back under the same keys.
        if(savedInstanceState != null) {
            Crashlytics.log("BaseActivity Restoring state");
            String authToken = savedInstanceState.getString("accessToken");
            long timeRestored = savedInstanceState.getLong("time");

            Shopper shopper;

            Parcelable[] parcelables = savedInstanceState.getParcelableArray("merchants");
            Merchant[] resMerchantArray = null;

            // The parcelable array is copied element by element into a Merchant array, because the
            // array returned from the Bundle cannot be cast to Merchant[] as a whole. A null or
            // empty array leaves resMerchantArray null, so the session's merchants stay untouched.
            if (parcelables != null && parcelables.length > 0) {
                resMerchantArray = new Merchant[parcelables.length];
                int i = 0;
                for (Parcelable p : parcelables) {
                    resMerchantArray[i++] = (Merchant) p;
                }
            }

            if(resMerchantArray != null) {
                // Merchants are re-keyed by name. If two merchants share a name, the later one in
                // the array replaces the earlier one. Merchants are restored whatever the token's
                // age.
                SimpleArrayMap<String, Merchant> localMerchantMap = new SimpleArrayMap<>();
                for (Merchant m : resMerchantArray) {
                    localMerchantMap.put(m.getName(), m);
                }
                session.setMerchants(localMerchantMap);
            }

            // Restored session data is only reused for up to 30 minutes
            if( authToken != null &&
                ((Calendar.getInstance().getTimeInMillis() - timeRestored) <= 30*60*1000)) {
                // Example: state saved 10 minutes ago gives a difference of 600,000 ms, which is
                // within the 1,800,000 ms limit. The token, shopper, shopper id and order id are
                // then restored.
                session.setToken(authToken);

                shopper = savedInstanceState.getParcelable("shopper");
                if (shopper != null) {
                    session.setShopper(shopper);
                    session.setShopperId(shopper.getShopperId());
                }
                session.setOrderId(savedInstanceState.getString("orderId"));
            } else {

                // A stale or missing token discards the saved shopper and order id and requests
                // a fresh sync.
                startSyncService();
            }

        } else if(session.getMerchants() == null || session.getMerchants().isEmpty()) {

            // The sync task runs only on a fresh start, and only when the session holds no
            // merchants. It is skipped when merchants are already cached in the singleton session.
            ProfileSyncTask syncTask =  new ProfileSyncTask(this);
            syncTask.execute();
        }

        // The "notify" extra defaults to false, so only intents that set it to true send the
        // NOTIFICATION_OPEN event.
        boolean fromNotification = getIntent().getBooleanExtra("notify", false);
        if (fromNotification) {
            AppUtils.sendMiraEvent(AppUtils.createMiraEvent("NOTIFICATION_OPEN"), this);
        }

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // inputMethodManager and preferences are assigned only at the end of onCreate.
        // hideKeyboard and any reader of preferences therefore depend on onCreate having finished.
        preferences = getSharedPreferences("SHOPALYST_PRIVATE", Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Handled items return true. Unknown ids return false rather than deferring to super, so
        // subclasses that override this method must handle their own items first.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_report:
                FeedbackEmailTask sendMail = new FeedbackEmailTask(this);
                sendMail.execute();
                return true;
            case R.id.action_share_app:
                AppUtils.shareApp(this);
                return true;
            case R.id.action_cart:
                Intent intent = new Intent(this, CartActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_rate:
                AppUtils.openInAppStore(this);
                return true;
        }

        return false;
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause pairs with registration in onResume. The activity
        // receives bus events only while it is in the foreground.
        BusRegistry.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        BusRegistry.register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Facebook login returns here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate: shopper, merchants, accessToken, time
        // and orderId.
        outState.putParcelable("shopper", session.getShopper());

        SimpleArrayMap<String, Merchant> merchants = session.getMerchants();
        if(merchants != null) {

            // The map is flattened into an array in index order, and onCreate rebuilds the map
            // keyed by merchant name. With no merchants in the session, the "merchants" key is not
            // written at all.
            Merchant[] mArray = new Merchant[merchants.size()];
            for (int i = 0; i < merchants.size(); i++) {
                mArray[i] = merchants.get(merchants.keyAt(i));
            }

            outState.putParcelableArray("merchants", mArray);
        }

        outState.putString("accessToken", session.getToken());
        // The save time is what onCreate compares against its 30-minute window.
        outState.putLong("time", Calendar.getInstance().getTimeInMillis());
        outState.putString("orderId", session.getOrderId());
    }

    /**
     * Asks APIService to run request code 28. The ServiceReq is passed as the "req" extra, and no
     * token or shopper id is set on it here.
     */
    public void startSyncService() {
        Intent intent = new Intent(this, APIService.class);
        ServiceReq req = new ServiceReq();
        req.setReqCode(28);
        intent.putExtra("req", req);
        startService(intent);
    }

    /**
     * The database read runs in doInBackground. The provider decision runs in onPostExecute on the
     * main thread, where sign-in flows and service starts are made.
     */
    class ShopperLoadTask extends AsyncTask<Void, Void, Shopper> {
        final BaseActivity activity = BaseActivity.this;

        @Override
        protected Shopper doInBackground(Void... voids) {
            SQLiteDatabase db = session.getDatabase(BaseActivity.this);
            BazaarDao dao = new BazaarDao();
            return dao.getShopper(db);
        }

        @Override
        protected void onPostExecute(Shopper shopper) {

            // Facebook shoppers reuse a current token if one exists. Google shoppers try a silent
            // sign-in. A null shopper, or any other provider, syncs directly.
            if (shopper != null && "facebook".equals(shopper.getProvider())) {

                LoginManager facebookLoginManager = LoginManager.getInstance();
                // A null result from either call starts a fresh login asking for email and
                // public_profile. Otherwise the token becomes the session's social token before
                // syncing.
                if(AccessToken.getCurrentAccessToken() == null || AccessToken.getCurrentAccessToken().getToken() == null) {

                    facebookLoginManager.registerCallback(callbackManager, new FacebookLoginCallback(this));
                    facebookLoginManager.logInWithReadPermissions(BaseActivity.this, Arrays.asList("email", "public_profile"));
                } else {
                    String socialToken = AccessToken.getCurrentAccessToken().getToken();
                    session.setSocialToken(socialToken);
                    startSyncService();
                }
            } else if(shopper != null && "google".equals(shopper.getProvider())) {
                // The failure and success listeners are registered with this activity, so they are
                // tied to its lifecycle rather than outliving it.
                Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
                task.addOnFailureListener(BaseActivity.this, new SignInFailureListener(this));
                task.addOnSuccessListener(BaseActivity.this, new GoogleSignInListener(this));
            } else {

                startSyncService();
            }
        }

    }

}
