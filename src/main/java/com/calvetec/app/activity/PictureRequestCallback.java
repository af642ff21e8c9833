/*
 * Graph request callback that stores the user's profile picture URL on the login activity.
 */
package com.calvetec.app.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PictureRequestCallback implements GraphRequest.Callback {

    final LoginFacebookCallback listener;

    PictureRequestCallback(LoginFacebookCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // The URL is built only from the request's graph path prefixed with the Graph API host, so
        // the response content is never read.
        listener.activity.avatarUrl = "https://graph.facebook.com" + response.getRequest().getGraphPath();
    }
}
