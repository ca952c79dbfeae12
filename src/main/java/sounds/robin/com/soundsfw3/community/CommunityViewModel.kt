/*
 * Keeps the activity-wide view of the community board and wraps its server calls. Each change,
 * whether a refresh, a seen mark, or a pending or cleared deletion, goes through publish. publish
 * rebuilds State from the last popular list, the hidden ids and the stored seen time.
 * Fire-and-forget calls go through launchLogged, which logs failures, while the suspend calls
 * leave failures to their callers.
 */
package sounds.robin.com.soundsfw3.community

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import network.CommunityNetwork
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * The community board as this device sees it. state holds the listed sounds, marked new when
 * created after the newest sound shown before this view model (newSince), and count, how many of
 * them were not shown yet. Sounds marked for deletion are hidden at once; marked deleted, they
 * stay hidden.
 */
class CommunityViewModel(application: Application) : AndroidViewModel(application) {
    data class State(
        val sounds: List<CommunityApiService.Sound> = emptyList(),
        val count: Int = 0,
        val newSince: Long = 0
    )

    private val preferences = application.getSharedPreferences("community", Context.MODE_PRIVATE)
    /**
     * A getter, so each use builds a new Retrofit client and service.
     */
    private val api get() = CommunityNetwork.client().create(CommunityApiService::class.java)
    private var popular = emptyList<CommunityApiService.Sound>()
    private val pendingDeletions = mutableSetOf<String>()
    /**
     * Reads preferences through seenUntil while the object is still being built, so preferences
     * must stay declared above this line. newSince is fixed here, and publish only copies it
     * forward.
     */
    private val mutableState = MutableStateFlow(State(newSince = seenUntil))
    val state: Flow<State> = mutableState

    init {
        refresh()
    }

    private val seenUntil get() = preferences.getLong(SEEN_UNTIL, 0)
    private val deleted get() = preferences.getStringSet(DELETED, emptySet())!!

    fun refresh() = launchLogged {
        popular = api.getPopularSounds(BOARD)
        publish()
    }

    private fun publish() {
        val hidden = pendingDeletions + deleted
        val visible = popular.filter { it.id !in hidden }
        // count uses the stored seen time, while newSince keeps the one from construction.
        // Example: with seenUntil at 100 and visible sounds created at 90, 120 and 150, count is
        // 2. After markSeen stores 150, count drops to 0, but newSince stays at 100, so 120 and
        // 150 remain marked new.
        mutableState.value = State(visible, visible.count { it.creationDate > seenUntil }, mutableState.value.newSince)
    }

    fun markSeen() {
        // With no popular sounds nothing is stored, and maxOf keeps the seen time from moving
        // backwards.
        val newest = popular.maxOfOrNull { it.creationDate } ?: return
        preferences.edit().putLong(SEEN_UNTIL, maxOf(newest, seenUntil)).apply()
        publish()
    }

    fun markPendingDeletion(id: String) {
        // The id is hidden only in this view model's memory, until refreshDeletions clears the
        // set.
        pendingDeletions += id
        publish()
    }

    fun markDeleted(id: String) {
        // Builds a new set rather than changing the one SharedPreferences returned. It doesn't
        // republish, but every later publish keeps the id hidden, even after the pending ids are
        // cleared.
        preferences.edit().putStringSet(DELETED, deleted + id).apply()
    }

    fun refreshDeletions() {
        pendingDeletions.clear()
        publish()
    }

    suspend fun generate(board: String, prompt: String) = api.generateSound(board, prompt)

    suspend fun report(id: String) = api.reportSound(id)

    suspend fun mySounds() = api.getMySounds()

    suspend fun upload(name: String, file: File) = api.uploadUserSound(
        BOARD.toRequestBody(), name.toRequestBody(),
        MultipartBody.Part.createFormData("file", file.name, file.asRequestBody("audio/x-wav".toMediaType()))
    )

    fun vote(id: String, up: Boolean) = launchLogged { api.voteOnSound(id, if (up) "up" else "down") }

    fun recordPlay(id: String) = launchLogged { api.recordPlay(BOARD, id) }

    private fun launchLogged(call: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                call()
            } catch (e: Exception) {
                Log.e("CommunityViewModel", "Community call failed", e)
            }
        }
    }

    companion object {
        /**
         * The board name sent with the popular list, uploads and play records.
         */
        const val BOARD = "dolphin"
        private const val SEEN_UNTIL = "seen_until"
        private const val DELETED = "deleted"
    }
}
