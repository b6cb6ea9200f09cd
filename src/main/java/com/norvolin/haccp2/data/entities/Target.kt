package com.norvolin.haccp2.data.entities

/**
 * What a task is carried out on (a fridge, a product...). It is found by its code or product
 * number when scanned. doneStatus is computed on the device from the measurements.
 */
class Target(id: Int = 0, name: String = "") : HaccpEntity(id, name) {
    var code: String? = null
    var productNumber: String? = null
    var limits: List<Limit> = emptyList()
    var doneStatus: DoneStatus = DoneStatus.UNDONE

    companion object {
        fun emptyTarget() = Target()
    }
}
