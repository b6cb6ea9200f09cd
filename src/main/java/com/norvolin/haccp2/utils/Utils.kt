package com.norvolin.haccp2.utils

import android.os.Parcel
import android.os.Parcelable

fun dlog(message: String?) = LogTool.dlog(message)

/**
 * The parcelable written into a byte array, e.g. to travel as an intent extra to a component that
 * rebuilds it with its CREATOR.
 */
fun marshall(parcelable: Parcelable): ByteArray {
    val parcel = Parcel.obtain()
    try {
        parcelable.writeToParcel(parcel, 0)
        return parcel.marshall()
    } finally {
        parcel.recycle()
    }
}
