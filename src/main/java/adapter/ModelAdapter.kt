package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows a list of items, inflating for each the layout mapped to its class; the layout's root is
 * the BindableView that binds it. The list is read live, so callers change it and notify.
 */
class ModelAdapter(
    private val context: Context,
    private val layouts: Map<Class<*>, Int>,
    private val items: List<ListItem>
) : RecyclerView.Adapter<ModelAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    init {
        setHasStableIds(true)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].stableId.toLong()

    // The layout id doubles as the view type.
    override fun getItemViewType(position: Int) = layouts.getValue(items[position].javaClass)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) =
        (holder.itemView as BindableView).bind(items[position], position)
}
