/*
 * Retrofit interface listing the haccp2 mobile endpoints as paths relative to the client's base
 * URL. Each {userId} segment is filled from the matching @Path parameter, and @Body arguments are
 * serialized as the request body. The Companion class repeats each path as a public static field
 * for callers that reach the paths through Companion.
 */
package com.norvolin.haccp2.data.network;

import com.norvolin.haccp2.data.entities.HaccpEntity;
import com.norvolin.haccp2.data.entities.HaccpMobileUser;
import com.norvolin.haccp2.data.entities.Measurement;
import com.norvolin.haccp2.data.entities.MeasurementFilter;
import com.norvolin.haccp2.data.entities.Task;
import com.norvolin.haccp2.data.entities.WaitingTarget;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface HaccpWebService {
    /**
     * Despite the GET_ prefix, this path is used with POST so that the MeasurementFilter can
     * travel in the body.
     */
    String GET_DONE_MEASUREMENTS = "rest/v1/mobile/haccp2/measurements/filtered";
    String GET_TASKS = "rest/v1/mobile/haccp2/users/{userId}/tasks";
    String GET_TASKS_VIEW = "rest/v1/mobile/haccp2/users/{userId}/tasks/view/idname";
    String GET_USERS = "rest/v1/mobile/haccp2/users";
    String GET_WAITING_TARGETS = "rest/v1/mobile/haccp2/users/{userId}/targets/waiting";
    String POST_MEASUREMENTS = "rest/v1/mobile/haccp2/measurements";
    String POST_WAITING_TARGETS = "rest/v1/mobile/haccp2/targets/waiting/save";
    String RESOLVE_WAITING_TARGETS = "rest/v1/mobile/haccp2/targets/waiting/resolve";
    /**
     * The Companion constants are separate copies of the ones above, so an edited path must be
     * changed in both places.
     */
    Companion Companion = new Companion();

    @POST(GET_DONE_MEASUREMENTS)
    Call<List<Measurement>> getDoneMeasurements(@Body MeasurementFilter filter);

    @GET(GET_USERS)
    Call<List<HaccpMobileUser>> getMobileUsers();

    /**
     * userId fills the {userId} segment, so 7 gives rest/v1/mobile/haccp2/users/7/tasks.
     */
    @GET(GET_TASKS)
    Call<List<Task>> getTasksForUser(@Path("userId") int userId);

    /**
     * The idname view returns bare HaccpEntity items rather than full Task objects.
     */
    @GET(GET_TASKS_VIEW)
    Call<List<HaccpEntity>> getTasksView(@Path("userId") int userId);

    @GET(GET_WAITING_TARGETS)
    Call<List<WaitingTarget>> getWaitingTargets(@Path("userId") int userId);

    /**
     * This and the two POST endpoints below each answer with a list of strings.
     */
    @POST(POST_MEASUREMENTS)
    Call<List<String>> postMeasurements(@Body List<Measurement> measurements);

    @POST(RESOLVE_WAITING_TARGETS)
    Call<List<String>> resolveWaitingTargets(@Body List<WaitingTarget> waitingTargets);

    @POST(POST_WAITING_TARGETS)
    Call<List<String>> postWaitingTargets(@Body List<WaitingTarget> waitingTargets);

    final class Companion {
        public static final String GET_DONE_MEASUREMENTS = "rest/v1/mobile/haccp2/measurements/filtered";
        public static final String GET_TASKS = "rest/v1/mobile/haccp2/users/{userId}/tasks";
        public static final String GET_TASKS_VIEW = "rest/v1/mobile/haccp2/users/{userId}/tasks/view/idname";
        public static final String GET_USERS = "rest/v1/mobile/haccp2/users";
        public static final String GET_WAITING_TARGETS = "rest/v1/mobile/haccp2/users/{userId}/targets/waiting";
        public static final String POST_MEASUREMENTS = "rest/v1/mobile/haccp2/measurements";
        public static final String POST_WAITING_TARGETS = "rest/v1/mobile/haccp2/targets/waiting/save";
        public static final String RESOLVE_WAITING_TARGETS = "rest/v1/mobile/haccp2/targets/waiting/resolve";

        private Companion() {
        }
    }
}
