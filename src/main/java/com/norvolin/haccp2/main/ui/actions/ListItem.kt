package com.norvolin.haccp2.main.ui.actions

import com.norvolin.haccp2.data.entities.Action

sealed class ListItem {

    /**
     * Returned from getItemViewType and used to pick the holder in onCreateViewHolder.
     */
    abstract val type : Int

    // This object should be considered as a the header of the list, not as a 'real' list item
    object HeaderItem: ListItem() {
        override val type: Int
            get() = ITEM_TYPE_HEADER
    }

    data class DataItem(val action: Action): ListItem() {
        override val type: Int
            get() = ITEM_TYPE_DATA
    }

    companion object {
        /**
         * The two values must stay distinct.
         */
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_DATA = 1
    }
}
