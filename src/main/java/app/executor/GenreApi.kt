/*
 * Retrofit interface whose getGenreList puts the list id in the path and sends page, language and
 * key as query parameters.
 */
package app.executor

import com.syviro.king.sources.GenreSourceApi
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface GenreApi {
    @GET("list/{id}")
    fun getGenreList(
        @Path("id") id: String,
        @Query("page") page: Int,
        @Query("language") lang: String,
        @Query("api_key") key: String
    ): Call<GenreSourceApi>
}
