package com.norvolin.android.core.network.client;

import android.content.Context;

import com.norvolin.android.core.network.NetworkSettingsHelper;
import com.norvolin.android.core.network.services.BaseService;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the server set in the connection settings. Every request goes to the server
 * address read at the time it is sent and carries the account in ACCOUNT_HEADER.
 */
public class NorvolinRestClient {
    public static final String ACCOUNT_HEADER = "X-Account";
    /**
     * Retrofit needs a base URL when it is built; no request goes there, each one is moved to the
     * server address of the settings.
     */
    private static final String UNSET_BASE_URL = "http://server.invalid/";
    private static NetworkSettingsHelper networkSettingsHelper;
    private static Retrofit retrofit;
    private static BaseService baseService;

    protected NorvolinRestClient() {
    }

    /**
     * Called once at start-up, before the first request.
     */
    public static void init(Context context) {
        networkSettingsHelper = new NetworkSettingsHelper(context);
    }

    public static synchronized <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(NorvolinRestClient::toServer).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(UNSET_BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(serviceClass);
    }

    public static synchronized BaseService getBaseService() {
        if (baseService == null) {
            baseService = createService(BaseService.class);
        }
        return baseService;
    }

    private static Response toServer(Interceptor.Chain chain) throws IOException {
        HttpUrl base = networkSettingsHelper == null ? null : HttpUrl.parse(networkSettingsHelper.getBaseUrl());
        if (base == null) {
            throw new IOException("No valid server address in the connection settings");
        }
        Request request = chain.request();
        HttpUrl url = request.url();
        // The path below the unset base, with its query, resolved under the server address.
        String relative = url.encodedPath().substring(1) + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery());
        return chain.proceed(request.newBuilder()
                .url(base.resolve(relative))
                .header(ACCOUNT_HEADER, networkSettingsHelper.getAccount())
                .build());
    }
}
