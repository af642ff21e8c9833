/*
 * Declares a single Retrofit call that confirms an order, posting the confirmation code as the
 * body with the order id in the path and the access token in the query.
 */
package com.calvetec.app.service;

import com.calvetec.app.pojo.OrderResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface OrderConfirmService {

    @POST("checkout/orders/{orderId}/confirm")
    Call<OrderResponse> confirmOrder(@Body String confirmationCode, @Path("orderId") String orderId,
                                     @Query("access_token") String accessToken);
}
