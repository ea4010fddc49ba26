package com.lorsavex.apper.common;

import android.app.Application;
import android.content.Context;

import com.lorsavex.apper.common.utils.GsonFactory;
import com.lorsavex.apper.common.utils.SharedPrefsUtil;
import com.lorsavex.apper.domain.services.AbbyService;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Application. Keeps the application context and the one AbbyService of the app.
 */
public class App extends Application {

    private static Context context;
    private static AbbyService abbyService;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Every request carries the API version and the stored access token. The token is read when
     * the call is created (on the caller's thread), so a logout enqueued just before the prefs are
     * cleared still sends it.
     */
    public static synchronized AbbyService getAbbyService() {
        if (abbyService == null) {
            final OkHttpClient client = new OkHttpClient();
            Call.Factory callFactory = new Call.Factory() {
                @Override
                public Call newCall(Request request) {
                    return client.newCall(request.newBuilder()
                            .header("Accept", "application/vnd.abby.v1+json")
                            .header("Authorization", "Bearer " + SharedPrefsUtil.get("ACCESS_TOKEN", ""))
                            .build());
                }
            };
            abbyService = new Retrofit.Builder()
                    .baseUrl(Constants.ABBY_API_BASE_URL)
                    .callFactory(callFactory)
                    .addConverterFactory(GsonConverterFactory.create(GsonFactory.create()))
                    .build()
                    .create(AbbyService.class);
        }
        return abbyService;
    }
}
