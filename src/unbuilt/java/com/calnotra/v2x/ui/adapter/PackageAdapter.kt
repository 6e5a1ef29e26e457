/*
 * Shows GetNodesResponse.Package entries in item_package rows, each with the package name,
 * remaining traffic, the number of parsed nodes and the next due date. A row click passes the
 * bound position to the listener given to setOnItemClickListener, which does nothing by default.
 */
package com.calnotra.v2x.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnotra.v2x.R
import com.calnotra.v2x.extension.toTrafficString
import com.calnotra.v2x.model.GetNodesResponse

class PackageAdapter(val context: Context,
                     val data: ArrayList<GetNodesResponse.Package>) :
        RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {

    private var mOnItemClickListener: (position: Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_package, parent, false)
        return PackageViewHolder(view)
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        mOnItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        val pkg = data[position]
        holder.packageName.text = pkg.`package`
        // Remaining traffic is the total converted with toLong() minus usage, then formatted by
        // toTrafficString. For example, a total of 1000 with usage 400 shows 600 in that format.
        holder.trafficLeft.text = (pkg.traffic.toLong() - pkg.usage).toTrafficString()
        holder.nodesCount.text = pkg.parsedNodes.size.toString()
        holder.expireDate.text = pkg.nextDueDate
        // The position is captured when the row is bound, and the listener field is read only when
        // the click fires.
        holder.itemView.setOnClickListener {
            mOnItemClickListener(position)
        }
    }

    class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val packageName: TextView = itemView.findViewById(R.id.packageName)
        val trafficLeft: TextView = itemView.findViewById(R.id.trafficLeft)
        val nodesCount: TextView = itemView.findViewById(R.id.nodesCount)
        val expireDate: TextView = itemView.findViewById(R.id.expireDate)
    }

}
