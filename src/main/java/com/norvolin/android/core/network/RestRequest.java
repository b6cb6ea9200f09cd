package com.norvolin.android.core.network;

/**
 * A request kept in the request queue until it is sent: the body is JSON, the endpoint is relative
 * to the base URL.
 */
public class RestRequest {
    private String id;
    private final String method;
    private final String baseUrl;
    private final String endpoint;
    private final String body;

    public RestRequest(String id, String method, String baseUrl, String endpoint, String body) {
        this.id = id;
        this.method = method;
        this.baseUrl = baseUrl;
        this.endpoint = endpoint;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    /**
     * A queued request with the same id is replaced by this one.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBody() {
        return body;
    }
}
