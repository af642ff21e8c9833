package com.calvetec.app.activity;

import com.facebook.GraphRequest;

class PictureRequestCallback implements GraphRequest.b_2 {

    final LoginFacebookCallback listener;

    PictureRequestCallback(LoginFacebookCallback listener) {
        this.listener = listener;
    }

    @Override
    public void a(com.facebook.F response) {
        // Joins the Graph host to a string from the response with no separator added.
        listener.activity.avatarUrl = "https://graph.facebook.com" + response.c().g();
    }
}
