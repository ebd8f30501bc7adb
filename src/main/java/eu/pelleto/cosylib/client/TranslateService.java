/*
 * Declares four Retrofit endpoints as calls that the caller executes. Registration is sent without
 * an id. The info, translate and consume calls carry the registered id in the X-User-Id header,
 * and translate and consume also send their request objects as the JSON body.
 */
package eu.pelleto.cosylib.client;

import com.google.gson.JsonObject;

import eu.pelleto.cosylib.ConsumePurchaseParams;
import eu.pelleto.cosylib.ConsumePurchaseResult;
import eu.pelleto.cosylib.TranslateResult;
import eu.pelleto.cosylib.translate.TranslateRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The translation service's API, built by ServiceFactory.
 */
public interface TranslateService {
    // Answers {"user_id": "..."}.
    @POST("user/register")
    Call<JsonObject> register();

    @GET("user/info")
    Call<TranslateResult.QuotaState> userInfo(@Header("X-User-Id") String userId);

    @POST("translate")
    Call<TranslateResult> translate(@Header("X-User-Id") String userId, @Body TranslateRequest request);

    @POST("purchase/consume")
    Call<ConsumePurchaseResult> consumePurchase(@Header("X-User-Id") String userId, @Body ConsumePurchaseParams params);
}
