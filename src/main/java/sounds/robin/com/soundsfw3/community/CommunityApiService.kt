/*
 * Declares a Retrofit interface for the community sound server. Suspend calls fetch popular or own
 * sounds as Sound lists, upload a user sound as multipart parts, send device registration and
 * prompt-based generation as form fields, and post plays, votes and reports by path id. Sound
 * exposes its tags as a GenerationSource.
 */
package sounds.robin.com.soundsfw3.community

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface CommunityApiService {

    data class Sound(
        val id: String,
        val name: String,
        val file: String,
        val plays: Int,
        val hasUserVotedOn: Boolean,
        val tags: String?,
        val creationDate: Long
    ) {
        fun generationSource(): GenerationSource? {
            // Null tags give null without a lookup. Otherwise the whole tags string must match one
            // enum name, so "ai" gives AI but "ai,user" gives null.
            return tags?.let {
                GenerationSource.fromString(it)
            }
        }
    }

    enum class GenerationSource {
        AI,
        USER;

        companion object {
            fun fromString(value: String): GenerationSource? {
                // Matching ignores case, and an unknown value returns null instead of throwing as
                // valueOf would.
                return values().find { it.name.equals(value, ignoreCase = true) }
            }
        }
    }

    @GET("/sounds/{boardName}/popular")
    suspend fun getPopularSounds(@Path("boardName") boardName: String): List<Sound>

    @Multipart
    @POST("/usersounds")
    suspend fun uploadUserSound(
        @Part("boardName") boardName: RequestBody,
        @Part("name") name: RequestBody,
        @Part file: MultipartBody.Part
    )

    @GET("/sounds/me")
    suspend fun getMySounds(): List<Sound>

    @FormUrlEncoded
    @POST("/register")
    suspend fun registerDevice(
        @Field("boardName") boardName: String,
        @Field("deviceToken") deviceToken: String,
        @Field("timezone") timezone: String
    )

    @FormUrlEncoded
    @POST("/sounds")
    suspend fun generateSound(
        @Field("boardName") boardName: String,
        @Field("prompt") prompt: String,
    )

    @POST("/sounds/{boardName}/{id}/play")
    suspend fun recordPlay(@Path("boardName") boardName: String, @Path("id") id: String)

    @POST("/sound/{id}/vote/{vote}")
    suspend fun voteOnSound(@Path("id") id: String, @Path("vote") vote: String)

    @POST("/sound/{id}/report")
    suspend fun reportSound(@Path("id") id: String)

    companion object {
        const val endpoint = "https://community.example"
    }
}
