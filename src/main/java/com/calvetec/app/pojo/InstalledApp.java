/*
 * Plain holder for one share target, filled through its setters; it is not Parcelable, so it
 * cannot go into an Intent or Bundle as it stands.
 */
package com.calvetec.app.pojo;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can receive a share: package, label and icon. Held in memory only.
 */
public class InstalledApp {

    private String packageName;
    private String appName;
    /**
     * Any field may be null until its setter runs.
     */
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
