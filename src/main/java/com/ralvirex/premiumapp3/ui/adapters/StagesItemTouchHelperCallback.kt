package com.ralvirex.premiumapp3.ui.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets the stage rows be reordered by dragging up or down. Drags start only from the move
 * handle (startDrag), not on long press, and rows cannot be swiped away.
 */
class StagesItemTouchHelperCallback(private val callback: CallbackItemTouch) : ItemTouchHelper.Callback() {

    interface CallbackItemTouch {
        fun itemTouchOnMove(oldPosition: Int, newPosition: Int)
        fun onStopDrag(viewHolder: StagesAdapterRecyclerView.StageViewHolder)
    }

    override fun isLongPressDragEnabled() = false

    override fun isItemViewSwipeEnabled() = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        callback.itemTouchOnMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        callback.onStopDrag(viewHolder as StagesAdapterRecyclerView.StageViewHolder)
    }
}
