/*
 * Retrofit interface for checkout calls: posting an Order body to checkout returns a
 * CheckoutSession, and a GET with country and currency query parameters returns a list of payment
 * types, each wrapped as LiveData of ApiResponse.
 */
package co.aldarix.sdk.api;

import androidx.lifecycle.LiveData;

import co.aldarix.sdk.model.Order;
import co.aldarix.sdk.model.response.CheckoutSession;
import co.aldarix.sdk.model.response.PaymentType;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CheckOutService {
    @POST("checkout")
    LiveData<ApiResponse<CheckoutSession>> createOrder(@Body final Order order);

    @GET("checkout/payment-types")
    LiveData<ApiResponse<ArrayList<PaymentType>>> paymentType(@Query("country") final String country, @Query("currency") final String currency);
}
