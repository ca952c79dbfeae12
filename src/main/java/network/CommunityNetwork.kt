package network

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import sounds.robin.com.soundsfw3.community.CommunityApiService

/**
 * Retrofit for the community server at CommunityApiService.endpoint, or at the system property
 * community.endpoint where it is set. Every call names this device in X-Auth-ID.
 */
object CommunityNetwork {
    fun client(): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("community.endpoint") ?: CommunityApiService.endpoint)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder()
                .header("X-Auth-ID", Firebase.analytics.firebaseInstanceId)
                .build())
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
}
