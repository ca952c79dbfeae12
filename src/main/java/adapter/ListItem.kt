package adapter

/**
 * One entry of a ModelAdapter list. The adapter picks the entry's layout by its class and uses
 * stableId as the RecyclerView item id.
 */
abstract class ListItem {
    abstract val stableId: Int

    open val viewType: Int
        get() = 0

    open fun isItemSame(other: ListItem): Boolean = this == other
}
