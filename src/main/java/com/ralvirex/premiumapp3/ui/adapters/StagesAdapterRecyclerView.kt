/*
 * Binds a list of nullable addresses to route rows: the first row is the pickup, the last is the
 * drop-off, and any rows in between are vias. Holders are recycled, so each bind resets every
 * icon's visibility, the hint and the address text for that row's role. Tapping the address asks
 * the presentation controller to open the address screen for that stage. The add, remove and drag
 * controls hand off to the AddViaFragment, which edits the list and runs the drag. The adapter
 * itself only reads mList.
 */
package com.ralvirex.premiumapp3.ui.adapters

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.StageBoxBinding
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons

/**
 * mList holds one entry per row, including null for a stage that has no address yet.
 */
class StagesAdapterRecyclerView(private val presentationController: PresentationController, private val mList: List<AppAddress?>, private val addViaFragment: AddViaFragment) : RecyclerView.Adapter<StagesAdapterRecyclerView.StageViewHolder>() {

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageViewHolder {
        return StageViewHolder(StageBoxBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    public override fun onBindViewHolder(holder: StageViewHolder, position: Int) {

        // Chosen once per bind and captured by the address click listener below.
        val stage : BookingContent.StageType
        // first row is the pickup, last row the drop-off, anything between is a via
        when {
            position == 0 -> {
                stage = BookingContent.StageType.PICKUP
                holder.binding.title.setText(R.string.pickup_title)
                holder.binding.moveIcon.visibility = View.INVISIBLE
                holder.binding.txtAddress.setHint(R.string.enter_a_pickup)
                holder.binding.addViaIcon.visibility = View.GONE
                holder.binding.removeViaIcon.visibility = View.GONE
                holder.binding.dottedLine.visibility = View.VISIBLE
                holder.binding.div.visibility = View.VISIBLE
            }
            // Checked after position 0, so a single-row list is shown as a pickup only.
            position == mList.size - 1 -> {
                stage = BookingContent.StageType.DROP_OFF
                holder.binding.title.setText(R.string.dropoff_title)
                holder.binding.txtAddress.setHint(R.string.enter_a_destination)
                holder.binding.moveIcon.visibility = View.INVISIBLE
                // Keeps the route to at most two vias: with 3 rows (pickup, via, drop-off) the
                // plus shows, but with 4 rows it is hidden.
                holder.binding.addViaIcon.visibility = if (mList.size >= 4) View.GONE else View.VISIBLE
                holder.binding.removeViaIcon.visibility = View.GONE
                holder.binding.dottedLine.visibility = View.GONE
                holder.binding.div.visibility = View.GONE
            }
            else -> {
                // With 4 rows, position 1 maps to VIA_1 and position 2 to VIA_2.
                stage = if (position == 1) BookingContent.StageType.VIA_1 else BookingContent.StageType.VIA_2
                holder.binding.moveIcon.visibility = View.VISIBLE
                holder.binding.title.setText(R.string.via_title)
                holder.binding.txtAddress.setHint(R.string.enter_a_stop)
                holder.binding.addViaIcon.visibility = View.GONE
                holder.binding.removeViaIcon.visibility = View.VISIBLE
                holder.binding.dottedLine.visibility = View.VISIBLE
                holder.binding.div.visibility = View.VISIBLE
            }
        }

        // Every row gets the same elevation, whatever its role.
        ViewCompat.setTranslationZ(holder.binding.root, 10f)
        holder.binding.addViaIcon.text = RalvirexIcons.Icon.aci_plus.formattedName
        holder.binding.moveIcon.text = RalvirexIcons.Icon.aci_move.formattedName
        holder.binding.removeViaIcon.text = RalvirexIcons.Icon.aci_close.formattedName
        // These views are hidden on every bind so a recycled holder never keeps an earlier state.
        holder.binding.selected.visibility = View.GONE
        holder.binding.editAddress.visibility = View.GONE
        holder.binding.txtAddress.visibility = View.VISIBLE

        holder.binding.txtAddress.setOnClickListener {
            // Passes the address currently held at this position, which is null when the stage is
            // still empty.
            presentationController.showAddAddressScreen(stage, mList[position], true)
        }

        holder.binding.addViaIcon.setOnClickListener {
            addViaFragment.addVia()
        }

        holder.binding.removeViaIcon.setOnClickListener {
            // Uses the position captured at bind time, so the fragment gets the index this row had
            // when it was last bound.
            addViaFragment.removeVia(position)
        }

        // Starts the drag as soon as the finger goes down. Returning false leaves the event
        // unconsumed, so other touch handling still receives it.
        holder.binding.moveIcon.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                addViaFragment.onStartDrag(holder)
            }
            false
        }

        // sets the address text of this stage
        val address = mList[position]
        if(address != null){
            holder.binding.txtAddress.setText(address.addressText)
        } else {
            // Clears text left over from a recycled row when this stage has no address.
            holder.binding.txtAddress.setText("")
        }
    }

    // return the number of the items in the list
    public override fun getItemCount(): Int {
        return mList.size
    }


    // Holds the binding of a single stage row
    class StageViewHolder(val binding: StageBoxBinding) : RecyclerView.ViewHolder(binding.root)
}
