package eu.pelleto.cosylib.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceFactory {


    /**
     * Builds a webservice client for the provided interface that sends the given app version headers.
     *
     * @param aService         The interface to build the client for.
     * @param appVersionInt    The numeric app version header value
     * @param appVersionString The textual app version header value
     * @param <T>              The type
     * @return The webservice
     */
    public static <T> T create(
            Class<T> aService,
            long appVersionInt,
            String appVersionString) {
        // Each call builds a new client and Retrofit instance; reuse the returned service so
        // requests share one connection pool.
        return createService(aService, buildClient(appVersionInt, appVersionString));
    }

    /**
     * Builds a webservice with the supplied OkHttpClient.
     * <p>
     * Uses Gson to deserialize the JSON response.
     *
     * @param aService     The type to build
     * @param okHttpClient The client to use
     * @param <T>          The type
     * @return The webservice
     */
    public static <T> T createService(
            Class<T> aService,
            OkHttpClient okHttpClient) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();

        Gson gson = gsonBuilder.create();
        // Service paths resolve against this base URL, which must end in a slash for Retrofit to
        // accept it; the cosylib.base_url system property points it at another server.
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(System.getProperty("cosylib.base_url", "https://api.translator.example/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(okHttpClient);
        Retrofit retrofit = retrofitBuilder.build();

        // aService must be an interface; Retrofit returns a proxy implementing it.
        return retrofit.create(aService);
    }

    /**
     * Sets up an OkHttpClient that adds the app version headers to every request.
     *
     * @return The Okhttp client.
     */
    static OkHttpClient buildClient(final long appVersionInt, final String appVersionString) {

        // The interceptor holds both version values for the whole lifetime of the client.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain aChain) throws IOException {
                // Headers go onto a copy of the request; the original request is left unchanged.
                Request aRequest = aChain.request();
                Request.Builder aRequestBuilder = aRequest.newBuilder();
                aRequestBuilder.addHeader("X-App-VersionInt", String.valueOf(appVersionInt));
                aRequestBuilder.addHeader("X-App-VersionString", appVersionString);
                return aChain.proceed(aRequestBuilder.build());
            }
        });

        return httpClientBuilder.build();
    }
}
