package util

import java.util.Collections

object ListUtils {
    @JvmStatic
    fun <T> swap(list: MutableList<T>, from: Int, to: Int) = Collections.swap(list, from, to)
}
