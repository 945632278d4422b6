/*
 * Builds one shared Retrofit client for the QuoteFactory endpoints and wraps its calls with fixed
 * sort, populate and search settings. getInstance creates the client on first use and returns the
 * same object after that. Each request method only prepares a Call, which the caller must still
 * execute or enqueue. Search text is turned into case-insensitive regex strings of the form
 * /text/i before it is sent.
 */
package com.pribefen.animequotes.retrofit;

import com.pribefen.animequotes.model.Anime;
import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;
import com.pribefen.animequotes.model.QuoteCheck;
import com.pribefen.animequotes.model.TaskResponse;
import com.pribefen.animequotes.deserializers.AnimeDeserializer;
import com.pribefen.animequotes.deserializers.CharacterDeserializer;
import com.pribefen.animequotes.util.Constants;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RetrofitRequest {
    /**
     * Created lazily by getInstance and kept in this static field from then on.
     */
    private static RetrofitRequest mRetrofitRequest;
    private QuoteFactory service;

    private RetrofitRequest(){
        OkHttpClient ohc = new OkHttpClient();
        ohc.setConnectTimeout(1500, TimeUnit.MINUTES);
        // The base URL comes from the system property named by Constants.BASE_URL_PROPERTY,
        // falling back to Constants.BASE_URL; the two deserializers let Anime and Character
        // replies be unwrapped from their outer objects.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(Constants.BASE_URL_PROPERTY, Constants.BASE_URL))
                .client(ohc)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(Anime.class, new AnimeDeserializer())
                        .registerTypeAdapter(com.pribefen.animequotes.model.Character.class, new CharacterDeserializer())
                        .create()))
                .build();
        service = retrofit.create(QuoteFactory.class);
    }

    public static RetrofitRequest getInstance(){
        if (mRetrofitRequest==null){
            mRetrofitRequest=  new RetrofitRequest();
        }
        return mRetrofitRequest;
    }

    public Call<ArrayList<Quote>> requestRandomQuotes(int limit){
        return service.randomQuotes(limit);
    }

    /**
     * query is wrapped only when non-empty, so a null or empty query is passed through unchanged.
     */
    public Call<ArrayList<Quote>>  requestQuotes(int limit, int skip, String query, int option){
        Call<ArrayList<Quote>> call;
        if (!(query == null || query.isEmpty())){
            query="/"+query+"/i";
        }
        // option codes: 101 recent, 102 most viewed, 103 most favourited, 106 text search
        switch (option){
            case 101:
                // A leading "-" makes a sort descending, so "-_id" puts the newest quotes first.
                call = service.getQuoteFromApi(limit,skip, "-_id", "anime character", query);
                break;
            case 102:
                call = service.getQuoteFromApi(limit,skip, "-views", "anime character", query);
                break;
            case 103:
                call = service.getQuoteFromApi(limit,skip, "-favs", "anime character", query);
                break;
            // Text search sorts ascending by _id and applies the pattern to quote_text, e.g. query
            // hello becomes quote_text__regex=/hello/i.
            case 106:
                call = service.getQuoteWithQuery(limit,skip, "_id", "anime character", query);
                break;
            // Any other option code sorts by character.
            default:
                call = service.getQuoteFromApi(limit,skip,"character","anime character", query);
        }
        return call;
    }

    public Call<ArrayList<Quote>>  requestQuotesFromAnime(int limit, int skip, String query){
        return service.getQuoteFromAnime(limit,skip, "_id", "anime character", query);
    }

    public Call<ArrayList<Quote>>  requestQuotesFromCharacter(int limit, int skip, String query){
        return service.getQuoteFromCharacter(limit,skip,"_id","anime character",query);
    }


    /**
     * Overloaded by parameter list: a single id fetches one Anime with its quotes rather than a
     * page of quotes.
     */
    public Call<Anime>  requestQuotesFromAnime(String id){
        return service.getAnimeFromApi(id);
    }

    public Call<com.pribefen.animequotes.model.Character>  requestQuotesFromCharacter(String id){
        return service.getCharacterFromApi(id);
    }

    public Call<ArrayList<AnimeShort>> requestAnimeShortFromQuote(String query){
        return service.filterAnimeFromQuote(query);
    }

    public Call<QuoteCheck> saveQuote(String quote, String anime, String character){
        return service.saveQuote(quote,anime,character);
    }

    /**
     * Returns at most 5 suggestions; the query is concatenated without a null check, so null
     * becomes /null/i.
     */
    public Call<ArrayList<AnimeShort>> requestAnimeShortOptions(String query){
        String sort="_id";
        String populate="";
        String search = "/"+query+"/i";
        int limit = 5;
        return service.filterAnimeShort(limit,sort,populate,search);
    }

    /**
     * Pages animes sorted by _id, matching anime_text against /query/i.
     */
    public Call<ArrayList<AnimeShort>> requestAnimeShorts(int limit, int skip, String query){
        String sort="_id";
        return service.getAnimeShortFromApi(limit, skip, sort,"/"+query+"/i");
    }

    public Call<ArrayList<CharacterShort>> requestCharacterShorts(int limit, int skip, String query){
        String sort="_id";
        return service.getCharacterShortFromApi(limit, skip, sort,"/"+query+"/i");
    }

    /**
     * Takes the quote id, placed in the path of the view increment endpoint.
     */
    public Call<TaskResponse> incrementViews(String quoteId){
        return service.incrementView(quoteId);
    }

    public Call<ArrayList<CharacterShort>> requestCharacterShortOptions(String query){
        String sort="_id";
        String populate="";
        String search = "/"+query+"/i";
        int limit = 5;
        return service.filterCharacterShort(limit,sort,populate,search);
    }

    public Call<TaskResponse> decrementFav(String quoteId){
        return service.decrementFav(quoteId);
    }

    public Call<TaskResponse> incrementFav(String quoteId){
        return service.incrementFav(quoteId);
    }
}
