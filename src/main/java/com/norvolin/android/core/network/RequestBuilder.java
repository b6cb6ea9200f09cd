package com.norvolin.android.core.network;

import android.content.Context;

import com.google.gson.Gson;
import com.norvolin.android.core.utils.database.RequestQueueDAO;

import java.util.UUID;

/**
 * Builds requests that are queued and sent later (see RequestQueueDAO).
 */
public class RequestBuilder {
    public final NetworkSettingsHelper networkSettingsHelper;
    private final RequestQueueDAO requestQueueDAO;
    private final Gson gson = new Gson();

    public RequestBuilder(Context context) {
        networkSettingsHelper = new NetworkSettingsHelper(context);
        requestQueueDAO = new RequestQueueDAO(context);
    }

    /**
     * A POST of the body as JSON, with a fresh random id.
     */
    public RestRequest buildPost(Object body, String baseUrl, String endpoint) {
        return new RestRequest(UUID.randomUUID().toString(), "POST", baseUrl, endpoint, gson.toJson(body));
    }

    public void addRequestToQueue(RestRequest request) {
        requestQueueDAO.save(request);
    }
}
