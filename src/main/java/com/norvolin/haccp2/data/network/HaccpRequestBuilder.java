/*
 * Lazily created single RequestBuilder that queues measurement uploads. The Context given on the
 * first getInstance call is kept, and Contexts passed on later calls are ignored.
 */
package com.norvolin.haccp2.data.network;

import android.content.Context;

import com.norvolin.android.core.network.RequestBuilder;
import com.norvolin.android.core.network.RestRequest;
import com.norvolin.haccp2.data.entities.Measurement;

public class HaccpRequestBuilder extends RequestBuilder {
    private static HaccpRequestBuilder instance;

    private HaccpRequestBuilder(Context aContext) {
        super(aContext);
    }

    public static HaccpRequestBuilder getInstance(Context aContext) {
        if (instance == null) {
            instance = new HaccpRequestBuilder(aContext);
        }
        return instance;
    }

    public void saveMeasurement(Measurement aMeasurement, String aUrl) {
        // Posts the measurement to the configured base URL plus aUrl, and tags the request with
        // the measurement's id as a string before queuing it.
        RestRequest request = buildPost(aMeasurement, networkSettingsHelper.getBaseUrl(), aUrl);
        request.setId(aMeasurement.getId().toString());
        addRequestToQueue(request);
    }

}
