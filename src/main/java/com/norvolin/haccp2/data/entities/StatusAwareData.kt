/*
 * Wraps a value of any type with an integer status code that means ok, empty or error.
 */
package com.norvolin.haccp2.data.entities

data class StatusAwareData<T>(
    val status: Int, //1 OK, 2 Empty, 3 Error
    val data: T
) {

    companion object {
        const val STATUS_OK = 1
        const val STATUS_EMPTY = 2
        const val STATUS_ERROR = 3

        fun <T> success(data: T): StatusAwareData<T> {
            return StatusAwareData(STATUS_OK, data)
        }

        /**
         * The status is stored as given, so passing STATUS_OK here also yields an ok result.
         */
        fun <T> error(status: Int, data: T): StatusAwareData<T> {
            return StatusAwareData(status, data)
        }
    }
}
