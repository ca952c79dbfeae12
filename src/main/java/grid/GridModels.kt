package grid

import adapter.ListItem

/**
 * A list's title row: a tap on it runs onClick; with secondaryText it also shows a button that
 * runs onSecondaryClick.
 */
class GridHeaderModel(
    val title: String,
    val onClick: () -> Unit,
    val secondaryText: String? = null,
    val onSecondaryClick: (() -> Unit)? = null
) : ListItem() {
    override val stableId get() = title.hashCode()
}

/**
 * A line between a list's header and its rows.
 */
class GridDividerModel : ListItem() {
    override val stableId get() = -1
}
