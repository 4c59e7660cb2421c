package com.obmenix.ma.android.adapters

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obmenix.base.objects.DetailedServiceRequestType
import com.obmenix.base.objects.ServiceRequestType
import com.obmenix.base.util.makeGoneUnless
import com.obmenix.base.util.throttle
import com.obmenix.ma.android.R
import io.reactivex.disposables.CompositeDisposable

/** The categories of the report's location, each organization's under its name. */
class ServiceRequestTypeAdapter(
    private val items: ArrayList<ServiceRequestType>,
    private val listener: OnItemClickListener,
) : RecyclerView.Adapter<ServiceRequestTypeAdapter.Holder>() {
    private var selectedId: String? = null
    private var confirmationRequired = false
    private val clicks = CompositeDisposable()

    interface OnItemClickListener {
        fun onServiceRequestTypeItemClicked(requestType: ServiceRequestType, confirmationRequired: Boolean)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val header: TextView = view.findViewById<TextView>(R.id.report_category_header)!!
        val name: TextView = view.findViewById<TextView>(R.id.report_category_name)!!
    }

    fun setServiceRequestTypes(map: Map<String, List<ServiceRequestType>>, selectedId: String?, confirmationRequired: Boolean) {
        items.clear()
        map.values.forEach { items.addAll(it) }
        this.selectedId = selectedId
        this.confirmationRequired = confirmationRequired
    }

    fun getPosition(c: DetailedServiceRequestType?): Int = items.indexOfFirst { it.id == c?.id }.coerceAtLeast(0)

    fun dispose() = clicks.clear()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.report_category_row, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // The organization's name heads its first category only.
        holder.header.makeGoneUnless(position == 0 || items[position - 1].organizationName != item.organizationName)
        holder.header.text = item.organizationName
        holder.name.text = item.name
        holder.name.isSelected = item.id == selectedId
        holder.name.setTypeface(null, if (item.id == selectedId) Typeface.BOLD else Typeface.NORMAL)
        clicks.add(holder.name.throttle { listener.onServiceRequestTypeItemClicked(item, confirmationRequired) })
    }

    override fun getItemCount() = items.size
}
