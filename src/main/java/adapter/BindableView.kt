package adapter

/**
 * The root view of a ModelAdapter row layout: it shows the item it is bound to.
 */
interface BindableView {
    fun bind(item: ListItem?, position: Int)
}
