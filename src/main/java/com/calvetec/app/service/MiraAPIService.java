/*
 * Declares one Retrofit call that posts a list of MiraEvent objects as the body; Call<Void> means
 * no response body is parsed.
 */
package com.calvetec.app.service;

import com.calvetec.app.pojo.MiraEvent;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MiraAPIService {

    @POST("mira/actions")
    Call<Void> postMiraEvents(@Body List<MiraEvent> events);
}
