/*
 * Holds a logon id, password, provider, token and publisher, five strings written to and read from
 * a Parcel in that order. publisher starts at a fixed literal when an instance comes from the
 * no-arg constructor. The Parcel constructor replaces it with whatever was written, including
 * null.
 */
package com.calvetec.app.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class Credentials implements Parcelable {

    public static final Parcelable.Creator<Credentials> CREATOR = new Parcelable.Creator<Credentials>() {
        @Override
        public Credentials createFromParcel(Parcel source) {
            return new Credentials(source);
        }

        @Override
        public Credentials[] newArray(int size) {
            return new Credentials[size];
        }
    };
    private String logonId;
    private String password;
    private String provider;
    private String token;
    /**
     * The field initializer also runs before the Parcel constructor body, which then overwrites
     * it, so the literal survives only for instances built with the no-arg constructor or never
     * given another value.
     */
    private String publisher = "bazaar";

    public Credentials() {

    }

    public String getLogonId() {
        return logonId;
    }

    public String getPassword() {
        return password;
    }

    public String getProvider() {
        return provider;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getToken() {
        return token;
    }

    public void setLogonId(String logonId) {
        this.logonId = logonId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logonId);
        dest.writeString(this.password);
        dest.writeString(this.provider);
        dest.writeString(this.token);
        // publisher is written last, so the reader takes it after token; a null publisher
        // round-trips as null and does not fall back to the literal.
        dest.writeString(this.publisher);
    }

    protected Credentials(Parcel in) {
        this.logonId = in.readString();
        this.password = in.readString();
        this.provider = in.readString();
        this.token = in.readString();
        this.publisher = in.readString();
    }
}
