/*
 * Lazily builds one Retrofit proxy of ApiInterface with a Gson converter and hands the same proxy
 * to every caller. The base URL is read only when that first proxy is built, so setting api.url
 * afterwards changes nothing.
 */
package cysato.alhikmah.API;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one API client: BASE_URL, or the JVM system property "api.url" when it is set.
 */
public class RestClient {
    private static ApiInterface apiInterface;

    public static ApiInterface get() {
        if (apiInterface == null) {
            apiInterface = new Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", ApiUrl.BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiInterface.class);
        }
        return apiInterface;
    }
}
