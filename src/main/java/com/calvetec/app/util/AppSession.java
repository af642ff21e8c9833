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

/**
 * Process-wide singleton holding session state in plain unsynchronized fields. Values last only as
 * long as the process.
 */
public class AppSession {

    private static final AppSession instance = new AppSession();
    private List<CategoryNode> categoryTree;
    private List<Category> categories;
    private List<InstalledApp> installedApps;
    private SimpleArrayMap<String, Merchant> merchants;
    private String shopperId;
    private String country;
    private String region;
    private String[] languages;
    private Shopper shopper;
    private SQLiteDatabase database;
    private float density;
    private long timestamp = 0;
    private String sessionId;
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private List<Product> relatedProducts = null;
    private List<Product> recentProducts = null;
    private List<Product> searchResults = null;
    /**
     * Default campaign id, used until setCampaignId replaces it.
     */
    private String campaignId = "65903";
    private String userAgent;

    /**
     * Stores the selected filter items only
     */
    private Set<String> selectedFilters;
    private AppVersion latestVersion;
    private String referrer;
    private String merchantCode;
    private String deviceId;
    private String[] recentSearches;

    /**
     * merchants and selectedFilters start empty and non-null. The product and category lists stay
     * null until they are set.
     */
    private AppSession() {
        searchResults = null;
        categories = null;
        timestamp = 0;
        merchants = new SimpleArrayMap<String, Merchant>();
        selectedFilters = new HashSet<String>();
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

    public void setSearchResults(List<Product> products) {
        this.searchResults = products;
    }

    public List<CategoryNode> getCategoryTree() {
        return categoryTree;
    }

    /**
     * @return the latestVersion
     */
    public AppVersion getLatestVersion() {
        return latestVersion;
    }

    public float getDensity() {
        return density;
    }


    public List<Category> getCategories() {
        return categories;
    }

    public String getDeviceId() {
        if (deviceId == null) {
            // Derived once from Build.SERIAL plus a fixed suffix, then reused. The id is only as
            // distinct as Build.SERIAL.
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


    public SimpleArrayMap<String, Merchant> getMerchants() {
        return merchants;
    }

    /**
     * getRegion2 returns the value stored by setRegion.
     */
    public String getRegion2() {
        return region;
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

    public String getCountry() {
        return country;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private int retryCount;

    public String getUserAgent() {
        if (userAgent == null) {
            // Read from the "http.agent" system property on first use. If the property is unset,
            // this stays null and is read again on every call.
            userAgent = System.getProperty("http.agent");
        }
        return userAgent;
    }


    /**
     * Returns the live set, so changes made by callers are seen by everyone in the session.
     */
    public Set<String> getSelectedFilters() {
        return selectedFilters;
    }

    public void setLatestVersion(AppVersion latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getReferrer() {
        return referrer;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setShopperId(String shopperId) {
        this.shopperId = shopperId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setSelectedFilters(Set<String> selectedFilters) {
        this.selectedFilters = selectedFilters;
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
        // The context is used only when a new connection is opened. Otherwise the cached open
        // database is returned as is.
        if (database == null || !database.isOpen()) {
            database = new BazaarDatabaseHelper(context).getWritableDatabase();
        }
        return database;
    }
}
