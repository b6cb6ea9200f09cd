/*
 * Singleton client that hands out Retrofit calls for the haccp2 endpoints. Every HaccpWebService
 * method forwards to a static proxy built by NorvolinRestClient.createService. The two BaseService
 * methods, getUsers and postDevice, go to getBaseService() instead. Every method returns an
 * unexecuted Call that the caller must execute or enqueue.
 */
package com.norvolin.haccp2.data.network;

import com.norvolin.android.core.models.AndroidDevice;
import com.norvolin.android.core.models.User;
import com.norvolin.android.core.network.client.NorvolinRestClient;
import com.norvolin.android.core.network.services.BaseService;
import com.norvolin.haccp2.data.entities.HaccpEntity;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementFilter;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;

import java.util.List;

import retrofit2.Call;

public final class HaccpHttpClient extends NorvolinRestClient implements BaseService, HaccpWebService {
    public final static HaccpHttpClient INSTANCE = new HaccpHttpClient();
    /**
     * Shared by all calls made through INSTANCE, and set once in the static block at the end of
     * the class.
     */
    private static final HaccpWebService service;

    private HaccpHttpClient() {
    }

    @Override
    public Call<List<Measurement>> getDoneMeasurements(MeasurementFilter aFilter) {
        return service.getDoneMeasurements(aFilter);
    }

    @Override
    public Call<List<HaccpMobileUser>> getMobileUsers() {
        return service.getMobileUsers();
    }

    @Override
    public Call<List<Task>> getTasksForUser(int aUserId) {
        return service.getTasksForUser(aUserId);
    }

    @Override
    public Call<List<HaccpEntity>> getTasksView(int aUserId) {
        return service.getTasksView(aUserId);
    }

    /**
     * Returns core User objects from the base service, unlike getMobileUsers, which returns
     * HaccpMobileUser items from this module's users endpoint.
     */
    @Override
    public Call<List<User>> getUsers() {
        return getBaseService().getUsers();
    }

    @Override
    public Call<List<WaitingTarget>> getWaitingTargets(int aUserId) {
        return service.getWaitingTargets(aUserId);
    }

    @Override
    public Call<String> postDevice(AndroidDevice aAndroidDevice) {
        return getBaseService().postDevice(aAndroidDevice);
    }

    @Override
    public Call<List<String>> postMeasurements(List<Measurement> aList) {
        return service.postMeasurements(aList);
    }

    @Override
    public Call<List<String>> postWaitingTargets(List<WaitingTarget> aList) {
        return service.postWaitingTargets(aList);
    }

    @Override
    public Call<List<String>> resolveWaitingTargets(List<WaitingTarget> aList) {
        return service.resolveWaitingTargets(aList);
    }

    static {
        // Runs after INSTANCE is created at its declaration. The private constructor does not read
        // service, and the methods read it only when they are invoked.
        service = NorvolinRestClient.createService(HaccpWebService.class);
    }
}
