package com.norvolin.android.core.network.services;

import com.norvolin.android.core.models.AndroidDevice;
import com.norvolin.android.core.models.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Endpoints every app of the account has. Paths are relative to the server address.
 */
public interface BaseService {
    String GET_ACCOUNT_USERS = "rest/v1/mobile/users";
    String POST_DEVICE = "rest/v2/mobile/devices";

    @GET(GET_ACCOUNT_USERS)
    Call<List<User>> getUsers();

    /**
     * Registers the device; the answer is the id the server keeps it under.
     */
    @POST(POST_DEVICE)
    Call<String> postDevice(@Body AndroidDevice device);
}
