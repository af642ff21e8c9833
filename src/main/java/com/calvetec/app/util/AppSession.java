/*
 * Holds process-wide session state in one eagerly built instance that every caller reaches through
 * getInstance: shopper identity and tokens, catalog and product lists, merchants, favourites,
 * device and locale details, and a shared SQLite handle. Most members are plain getters and
 * setters with no locking, so a value written on one thread is simply read back by others.
 * getDeviceId and getUserAgent compute their values on first use and cache them. getDatabase
 * reopens the database whenever the cached handle is null or closed.
 */
package com.calvetec.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.collection.SimpleArrayMap;

import com.calvetec.app.database.BazaarDatabaseHelper;
import com.calvetec.app.pojo.AppVersion;
import com.calvetec.app.pojo.Category;
import com.calvetec.app.pojo.CategoryNode;
import com.calvetec.app.pojo.InstalledApp;
import com.calvetec.app.pojo.Merchant;
import com.calvetec.app.pojo.Product;
import com.calvetec.app.pojo.Shopper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppSession {

    /**
     * Built during class initialisation, so every caller of getInstance gets this same object for
     * the life of the process.
     */
    private static final AppSession instance = new AppSession();
    private List<CategoryNode> categoryTree;
    private List<Category> categories;
    private List<InstalledApp> installedApps;
    private SimpleArrayMap<String, Merchant> merchants;
    private String shopperId;
    private String socialToken;
    private String pincode;
    private String[] languages;
    private Shopper shopper;
    private SQLiteDatabase database;
    private float density;
    private long timestamp = 0;
    private String orderId;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private List<Product> relatedProducts = null;
    private List<Product> recentProducts = null;
    private List<Product> recentlyViewed = null;
    /**
     * This default is what createMiraEvent copies into every event until setCampaignId replaces
     * it; setting null makes events go out with no campaign id.
     */
    private String campaignId = "65903";
    private String userAgent;

    /**
     * Ids of the shopper's favourite products
     */
    private Set<String> favoriteIds;
    private AppVersion appVersion;
    private String advertisingId;
    private String deliveryArea;
    private String deviceId;
    private String[] recentSearches;

    /**
     * merchants and favoriteIds start empty and non-null. The product and category lists stay
     * null until they are set.
     */
    private AppSession() {
        recentlyViewed = null;
        categories = null;
        timestamp = 0;
        merchants = new SimpleArrayMap<String, Merchant>();
        favoriteIds = new HashSet<String>();
    }

    public static AppSession getInstance() {
        return instance;
    }

    public void setCategoryTree(List<CategoryNode> categoryTree) {
        this.categoryTree = categoryTree;
    }

    public void setCategories(List<Category> list) {
        this.categories = list;
    }

    public void setInstalledApps(List<InstalledApp> list) {
        this.installedApps = list;
    }

    public void setRecentlyViewed(List<Product> products) {
        this.recentlyViewed = products;
    }

    public List<CategoryNode> getCategoryTree() {
        return categoryTree;
    }

    /**
     * @return the installed version
     */
    public AppVersion getAppVersion() {
        return appVersion;
    }

    public float getDensity() {
        return density;
    }


    public List<Category> getCategories() {
        return categories;
    }

    public String getDeviceId() {
        // Computed once from Build.SERIAL plus a fixed suffix through CryptoUtil.md5, then reused;
        // createMiraEvent sends it as the client id whenever no Shopper is set.
        if (deviceId == null) {
            deviceId = CryptoUtil.md5(Build.SERIAL + "bazaar");
        }
        return deviceId;
    }

    public List<InstalledApp> getInstalledApps() {
        return installedApps;
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }


    /**
     * Returns the live map held by the session, so a caller that adds or removes merchants changes
     * what every other caller sees.
     */
    public SimpleArrayMap<String, Merchant> getMerchants() {
        return merchants;
    }

    public String getPincode() {
        return pincode;
    }

    public String[] getLanguages() {
        return languages;
    }

    public Shopper getShopper() {
        return shopper;
    }

    public String getShopperId() {
        return shopperId;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private int retryCount;

    public String getUserAgent() {
        if (userAgent == null) {
            // System.getProperty returns null when the property is not set, in which case the
            // field stays null and the lookup runs again on the next call.
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }


    /**
     * Returns the live set, so adding or removing ids here updates the session directly without a
     * setter call.
     */
    public Set<String> getFavoriteIds() {
        return favoriteIds;
    }

    public void setAppVersion(AppVersion appVersion) {
        this.appVersion = appVersion;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setDeliveryArea(String deliveryArea) {
        this.deliveryArea = deliveryArea;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setFavoriteIds(Set<String> favoriteIds) {
        // Replaces the set object itself, so a caller still holding the set from an earlier
        // getFavoriteIds keeps the old one and no longer sees session changes.
        this.favoriteIds = favoriteIds;
    }

    public void setMerchants(SimpleArrayMap<String, Merchant> merchants) {
        this.merchants = merchants;
    }

    public void setShopper(Shopper shopper) {
        this.shopper = shopper;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String[] getRecentSearches() {
        return recentSearches;
    }

    public void setRecentSearches(String[] recentSearches) {
        this.recentSearches = recentSearches;
    }

    public String getCampaignId() {
        return campaignId;
    }

    /**
     * Gets the session Database instance, opening a new one when closed
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        // A handle is reused only while it is non-null and open; after a close() the next call
        // builds a new helper and opens again. The method is synchronized so two threads arriving
        // together do not both open a database and overwrite each other's handle.
        if (database == null || !database.isOpen()) {
            database = new BazaarDatabaseHelper(context).getWritableDatabase();
        }
        return database;
    }
}
