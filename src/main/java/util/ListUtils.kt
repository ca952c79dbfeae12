package util

object ListUtils {
    // Moves the item at from to to and shifts the items between, as notifyItemMoved shows it; for
    // neighbours this is a plain swap.
    @JvmStatic
    fun <T> move(list: MutableList<T>, from: Int, to: Int) = list.add(to, list.removeAt(from))
}
