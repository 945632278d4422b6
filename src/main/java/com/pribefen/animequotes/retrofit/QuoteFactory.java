/*
 * Declares the REST calls as a Retrofit interface. Each method maps its arguments onto query, path
 * or form fields of one endpoint. Each returns an unexecuted Call typed with the model Gson builds
 * from the reply. Paging uses limit and skip, and ordering uses sort. RetrofitRequest builds the
 * implementation with the base URL and converters.
 */
package com.pribefen.animequotes.retrofit;

import com.pribefen.animequotes.model.Anime;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.model.QuoteCheck;
import com.pribefen.animequotes.model.TaskResponse;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface QuoteFactory {
    /**
     * character__in takes the filter string exactly as passed; RetrofitRequest forwards the
     * caller's value unchanged.
     */
    @GET("/api/quotes")
    Call<ArrayList<Quote>> getQuoteFromCharacter(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                                 @Query("populate") String populate, @Query("character__in") String characterIds);
    @GET("/api/quotes")
    Call<ArrayList<Quote>> getQuoteFromAnime(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                                 @Query("populate") String populate, @Query("anime__in") String animeIds);

    @GET("/api/quotes")
    Call<ArrayList<Quote>> getQuoteFromApi(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                                @Query("populate") String populate, @Query("") String query);

    /**
     * quote_text__regex receives a pattern; RetrofitRequest wraps search text as /text/i, so
     * searching naruto sends /naruto/i.
     */
    @GET("/api/quotes")
    Call<ArrayList<Quote>> getQuoteWithQuery(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                             @Query("populate") String populate, @Query("quote_text__regex") String query);

    @GET("/api/custom/quote/random")
    Call<ArrayList<Quote>> randomQuotes(@Query("limit") int limit);

    /**
     * This variant pages with skip and has no populate parameter, while filterAnimeShort below has
     * populate but no skip.
     */
    @GET("/api/animes")
    Call<ArrayList<AnimeShort>> getAnimeShortFromApi(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                                     @Query("anime_text__regex") String query);
    @GET("/api/animes")
    Call<ArrayList<AnimeShort>> filterAnimeShort(@Query("limit") int limit, @Query("sort") String sort,
                                                 @Query("populate") String populate,@Query("anime_text__regex") String query);

    @GET("/api/characters")
    Call<ArrayList<CharacterShort>> getCharacterShortFromApi(@Query("limit") int limit, @Query("skip") int skip, @Query("sort") String sort,
                                                             @Query("character_text__regex") String query);
    @GET("/api/characters")
    Call<ArrayList<CharacterShort>> filterCharacterShort(@Query("limit") int limit, @Query("sort") String sort, @Query("populate") String populate,
                                                         @Query("character_text__regex") String query);

    /**
     * The reply holds the anime under an anime key, which AnimeDeserializer unwraps when
     * registered on the Gson converter.
     */
    @GET("/api/custom/anime/{id}")
    Call<Anime> getAnimeFromApi(@Path("id") String id);

    @GET("/api/custom/character/{id}")
    Call<com.pribefen.animequotes.model.Character> getCharacterFromApi(@Path("id") String id);

    /**
     * quotes__in filters animes by the given quote id string.
     */
    @GET("/api/animes")
    Call<ArrayList<AnimeShort>> filterAnimeFromQuote(@Query("quotes__in") String quoteId);

    /**
     * FormUrlEncoded sends the three fields as a form body instead of query parameters.
     */
    @FormUrlEncoded
    @POST("/api/quotechecks")
    Call<QuoteCheck> saveQuote(@Field("quote")String quote, @Field("anime") String anime, @Field("character") String character);

    /**
     * Counter updates use GET with the quote id in the path and return a TaskResponse success
     * flag.
     */
    @GET("/update/view/inc/{id}")
    Call<TaskResponse> incrementView(@Path("id") String id);

    @GET("/update/fav/inc/{id}")
    Call<TaskResponse> incrementFav(@Path("id")String id);
    @GET("/update/fav/dec/{id}")
    Call<TaskResponse> decrementFav(@Path("id")String id);
}
