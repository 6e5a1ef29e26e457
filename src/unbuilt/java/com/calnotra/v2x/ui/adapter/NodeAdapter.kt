/*
 * Binds VMessModel nodes into item_node rows: NodeViewHolder holds each row's name, flag and tag
 * views, and onBindViewHolder fills them from the data list. Clicks on a row or on any of its tags
 * go to one listener, which receives the row position.
 */
package com.calnotra.v2x.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dl7.tag.TagLayout
import com.calnotra.v2x.R
import com.calnotra.v2x.XApplication
import com.calnotra.v2x.model.VMessModel

class NodeAdapter(val context: Context,
                  val data: ArrayList<VMessModel>) :
        RecyclerView.Adapter<NodeAdapter.NodeViewHolder>() {

    /**
     * This is a no-op until a listener is set. Click handlers read this field when they fire, so a
     * listener set later still reaches rows that are already bound.
     */
    private var mOnItemClickListener: (position: Int) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_node, parent, false)
        return NodeViewHolder(view)
    }

    fun setOnItemClickListener(listener: (position: Int) -> Unit) {
        mOnItemClickListener = listener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: NodeViewHolder, position: Int) {
        val node = data[position]
        holder.nodeName.text = node.remark
        var res = R.drawable.cn
        try {
            // Looks up a drawable named after the country code after trimming it, removing
            // carriage returns and lowercasing it, so " US\r" looks up "us". getIdentifier returns
            // 0 when no drawable matches, and a null code throws inside the try, which keeps the
            // default flag.
            res = XApplication.instance.applicationContext.resources.getIdentifier(
                    node.countryCode!!.trim().replace("\r", "").toLowerCase(),
                    "drawable",
                    XApplication.instance.applicationContext.packageName
            )
        } catch (e: Exception) {
        }
        // Fall back to the default flag when no drawable matches the country code
        if (res == 0) {
            res = R.drawable.cn
        }
        holder.flagIcon.setImageResource(res)
        holder.tagLayout.setTagClickListener { _, _, _ ->
            mOnItemClickListener(position)
        }
        // Rows are recycled, so the previous node's tags are cleared before this node's tags are
        // added.
        holder.tagLayout.cleanTags()
        for (t in node.tags) {
            holder.tagLayout.addTag(t)
        }
        holder.itemView.setOnClickListener {
            mOnItemClickListener(position)
        }
    }

    class NodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nodeName: TextView = itemView.findViewById(R.id.nodeName)
        val flagIcon: ImageView = itemView.findViewById(R.id.flagIcon)
        val tagLayout: TagLayout = itemView.findViewById(R.id.tag_layout)
    }

}
