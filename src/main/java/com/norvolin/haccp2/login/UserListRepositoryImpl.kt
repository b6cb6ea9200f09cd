package com.norvolin.haccp2.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norvolin.haccp2.data.AbstractRepository
import com.norvolin.haccp2.data.db.UserDao
import com.norvolin.haccp2.data.entities.HaccpMobileUser
import com.norvolin.haccp2.data.entities.StatusAwareData
import com.norvolin.haccp2.data.network.HaccpWebService

import com.orhanobut.logger.Logger

import java.util.concurrent.Executor

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Singleton, so all callers share the users holder below; each PIN lookup gets a holder of its own.
 */
@Singleton
class UserListRepositoryImpl @Inject constructor(
    private val api: HaccpWebService, internal val dao : UserDao,
    internal val executor: Executor
) : AbstractRepository(), UserListRepository {

    /* Live data posted to from the back-end callbacks */
    internal final val users = MutableLiveData<StatusAwareData<List<HaccpMobileUser>>>()

    /**
     * An explicit code always wins: a found user with a code is still posted as an error carrying
     * that user. Only a null user with no code becomes error 2.
     */
    internal fun postPinUser(pinUser: MutableLiveData<StatusAwareData<HaccpMobileUser?>>, user: HaccpMobileUser?, statusCode: Int?=null) {
        pinUser.postValue(
            if (statusCode != null)
                StatusAwareData.error(statusCode, user)
            else if (user == null)
                StatusAwareData.error(2, user)
            else
                StatusAwareData.success(user)
        )
    }

    /**
     * Every call starts a new request and returns a new holder, so a caller sees only the result
     * for its own PIN.
     */
    override fun getUserByPin(pin: Int): LiveData<StatusAwareData<HaccpMobileUser?>> {
        val pinUser = MutableLiveData<StatusAwareData<HaccpMobileUser?>>()
        // Try to access the back-end
        api.getMobileUsers().enqueue(object : Callback<List<HaccpMobileUser>> {
            override fun onFailure(call: Call<List<HaccpMobileUser>>, t: Throwable) {
                // so if back-end is failed, we go with local DB version
                executor.execute {
                    Logger.d("Failed fetch users from back end - using local DB data. Exception: $t")
                    // No code is passed here, so a PIN found locally is posted as success and a
                    // missing one as error 2.
                    postPinUser(pinUser, dao.getUserByPin(pin))
                }
            }
            override fun onResponse(
                call: Call<List<HaccpMobileUser>>,
                response: Response<List<HaccpMobileUser>>
            ) {
                // insert the new list in background and then post PIN user
                executor.execute {
                     // Only exactly 200 counts; 204 or any other 2xx takes the error branch.
                     if (response.code() == 200) {
                         // A 200 with no body wipes the stored users, so the lookup below yields
                         // null and error 2.
                         dao.replaceUsers(response.body() ?: emptyList())
                         // also kept under their PINs, where NotificationUtils finds the user after a reboot
                         persistResponse(response.body() ?: emptyList(), "users")
                         // and refresh the pinUser Live Data
                         postPinUser(pinUser, dao.getUserByPin(pin)) // no status code on success
                     } else {
                         Logger.d("Failed fetch users from back end, HTTP status code:${response.code()}")
                         // Non-200 replies are errors even when the local DB still finds the user;
                         // that user is sent along as the payload.
                         postPinUser(pinUser, dao.getUserByPin(pin), response.code())
                     }
                }
            }
        })
        // Return the live-data ASAP - it is not updated at this point. It will be updated later when data is fetched from
        // the back end or DB.
        return pinUser
    }

    override fun getUsers(): LiveData<StatusAwareData<List<HaccpMobileUser>>> {
        api.getMobileUsers().enqueue(object : Callback<List<HaccpMobileUser>> {
            override fun onFailure(call: Call<List<HaccpMobileUser>>, t: Throwable) {
                Logger.d("Failed fetch users from back end. Get users from local DB.")
                // A network failure is reported as code 3 with the local rows, never with a null
                // payload.
                executor.execute {
                    // do not send NULL as payload, use local DB values
                    users.postValue(StatusAwareData.error(3, dao.getAll()))
                }
            }

            override fun onResponse(
                call: Call<List<HaccpMobileUser>>,
                response: Response<List<HaccpMobileUser>>
            ) {
                // background execution
                executor.execute {
                    val body = response.body() ?: emptyList()
                    if (response.code() == 200) {
                        Logger.d("Number of fetched users:${body.size}")
                        // Refresh the DB with the new set of users
                        dao.replaceUsers(body)
                        persistResponse(body, "users")
                        // live data update -> at this point we have the pure download results
                        users.postValue(StatusAwareData.success(body))
                    } else {
                        Logger.d("Failed fetch users from back end. Get users from local DB.")
                        // do not send NULL as payload, use local DB values
                        users.postValue(StatusAwareData.error(response.code(), dao.getAll()))
                    }
                }
            }
        })

        return users
    }
}
