package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Reads JSON into holder classes; only fields marked @Expose are filled.
 */
class JsonHelper private constructor() {
    private val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    fun <T> fromJson(json: String?, type: Class<T>): T? = gson.fromJson(json, type)

    companion object {
        private val shared by lazy { JsonHelper() }

        fun getInstance() = shared
    }
}
