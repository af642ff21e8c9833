/*
 * Holds an int version number, a version code string, release notes text and a force-upgrade flag,
 * and moves them through a Parcel. The write order is int, string, string, byte, and the protected
 * constructor mirrors it. A mismatch in type or order would misread every field after the first
 * difference. Values are only stored and returned; nothing here compares or checks them.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {

    public static final Parcelable.Creator<AppVersion> CREATOR = new Parcelable.Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel source) {
            return new AppVersion(source);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };
    /**
     * A plain int, so after the no-arg constructor it is 0 until setVersionNumber is called.
     */
    private int versionNumber;
    private String versionCode;
    private String releaseNotes;
    private boolean forceUpgrade;

    public AppVersion() {
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.versionNumber);
        dest.writeString(this.versionCode);
        dest.writeString(this.releaseNotes);
        // The flag is packed into one byte, e.g. true writes 1 and false writes 0.
        dest.writeByte(this.forceUpgrade ? (byte) 1 : (byte) 0);
    }

    protected AppVersion(Parcel in) {
        this.versionNumber = in.readInt();
        this.versionCode = in.readString();
        this.releaseNotes = in.readString();
        // Any non-zero byte reads back as true, so 1 gives true and 0 gives false.
        this.forceUpgrade = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
