/*
 * SQLite store of favourite quotes with their anime and character rows: a quote counts as
 * favourite just by being in the quote table, toggleQuote adds or removes it and isFavourite
 * checks for it. Inserts store the character and anime first, then the quote, each ignoring
 * duplicates and falling back to the existing row's _ID. Readers rebuild Quote objects in code,
 * with one query per referenced anime and character. Most methods open the helper's database and
 * close it on exit, so nested calls may have to reopen it.
 */
package com.pribefen.animequotes.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pribefen.animequotes.model.AnimeShort;
import com.pribefen.animequotes.model.CharacterShort;
import com.pribefen.animequotes.model.Quote;

import java.util.ArrayList;

/**
 * SQLiteOpenHelper calls onCreate the first time the database is opened and onUpgrade when
 * DATABASE_VERSION rises.
 */
public class AnimeDataHandler extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "anime";
    /**
     * Raising this number triggers onUpgrade, which drops and recreates every table, so all stored
     * favourites are lost.
     */
    public static final int DATABASE_VERSION = 6;
    private static final String TAG = AnimeDataHandler.class.getSimpleName();

    public AnimeDataHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AnimeContract.AnimeEntry.SQL_CREATE_TABLE);
        db.execSQL(AnimeContract.CharacterEntry.SQL_CREATE_TABLE);
        db.execSQL(AnimeContract.QuoteEntry.SQL_CREATE_TABLE);
    }

    /**
     * Any version change discards all three tables and their data; nothing is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            db.execSQL("DROP TABLE " + AnimeContract.AnimeEntry.TABLE_NAME);
            db.execSQL("DROP TABLE " + AnimeContract.CharacterEntry.TABLE_NAME);
            db.execSQL("DROP TABLE " + AnimeContract.QuoteEntry.TABLE_NAME);
            onCreate(db);
        }
    }


    //insert data
    public long insertAnime(AnimeShort anime) {
        // Returns the _ID of the new row or of the matching existing one, and -1 when anime, its
        // id or its text is null or no row matches.
        SQLiteDatabase db = this.getWritableDatabase();
        long id = -1;
        if ( anime != null && anime.getId() != null && anime.getAnimeText() != null) {
            try {

                id = db.insertWithOnConflict(AnimeContract.AnimeEntry.TABLE_NAME, null, anime.getContentValues(), SQLiteDatabase.CONFLICT_IGNORE);

                // CONFLICT_IGNORE makes insertWithOnConflict return -1 when the UNIQUE anime_id
                // already exists; the lookup then recovers that row's _ID, so inserting an anime
                // stored earlier as _ID 4 returns 4.
                if (id == -1) {
                    Cursor cr = db.query(AnimeContract.AnimeEntry.TABLE_NAME, null, AnimeContract.AnimeEntry.COLUMN_ID + "=? AND " + AnimeContract.AnimeEntry.COLUMN_NAME + " =?", new String[]{anime.getId(), anime.getAnimeText()}, null, null, null);
                    if (cr.moveToFirst()) {
                        id = cr.getInt(cr.getColumnIndex(AnimeContract.AnimeEntry._ID));
                    }
                    cr.close();
                }
            } finally {
                if (db.isOpen())
                    db.close();
            }
        }
        return id;
    }

    /**
     * Same insert-or-find steps as insertAnime, against the character table.
     */
    public long insertCharacter(CharacterShort character) {
        SQLiteDatabase db = this.getWritableDatabase();
        long id = -1;
        if ( character != null && character.getId() != null && character.getCharacterText() != null) {
            try {
                id = db.insertWithOnConflict(AnimeContract.CharacterEntry.TABLE_NAME, null, character.getContentValues(), SQLiteDatabase.CONFLICT_IGNORE);

                if (id == -1) {
                    Cursor cr = db.query(AnimeContract.CharacterEntry.TABLE_NAME, null, AnimeContract.CharacterEntry.COLUMN_ID + "=? AND " + AnimeContract.CharacterEntry.COLUMN_NAME + " =?", new String[]{character.getId(), character.getCharacterText()}, null, null, null);
                    if (cr.moveToFirst()) {
                        id = cr.getInt(cr.getColumnIndex(AnimeContract.CharacterEntry._ID));
                    }
                    cr.close();
                }
            } finally {
                if (db.isOpen())
                    db.close();
            }
        }
        return id;
    }

    /**
     * Returns the quote's _ID, new or existing, or -1 if any required field is null or its
     * character or anime could not be stored; for a quote already present the insert is ignored
     * and the lookup by quote_id returns the stored _ID.
     */
    public long insertQuote(Quote q) {
        if (q == null
                || (q.getCharacter() == null
                || q.getAnime() == null)
                || q.getId() == null
                || q.getCreatedAt() == null
                || q.getUpdatedAt() == null
                || q.getQuoteText() == null) return -1;
        // Character and anime are stored first, each opening and closing the database, so the
        // quote row is written only once both have an _ID; the database is then opened again for
        // the quote.
        long characterId = insertCharacter(q.getCharacter());
        long animeId = insertAnime(q.getAnime());
        long id = -1;
        if (characterId != -1 && animeId != -1) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {

                id = db.insertWithOnConflict(AnimeContract.QuoteEntry.TABLE_NAME, null, q.getContentValues(), SQLiteDatabase.CONFLICT_IGNORE);
                if (id == -1) {
                    // Duplicates are found by quote_id alone, unlike the anime and character
                    // lookups, which also match the name.
                    Cursor cr = db.query(AnimeContract.QuoteEntry.TABLE_NAME, null, AnimeContract.QuoteEntry.COLUMN_ID + "=?", new String[]{q.getId()}, null, null, null);
                    if (cr.moveToFirst()) {
                        id = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry._ID));
                    }
                    cr.close();
                }
            } finally {
                if (db.isOpen())
                    db.close();
            }
        }
        return id;
    }

    /**
     * Variant for callers that already hold a database, such as toggleQuote; unlike the other
     * overload it never closes db itself.
     */
    public long insertQuote(Quote q, SQLiteDatabase db) {
        if (q == null
                || (q.getCharacter() == null
                || q.getAnime() == null)
                || q.getId() == null
                || q.getCreatedAt() == null
                || q.getUpdatedAt() == null
                || q.getQuoteText() == null) return -1;
        long characterId = insertCharacter(q.getCharacter());
        long animeId = insertAnime(q.getAnime());
        long id = -1;
        if (characterId != -1 && animeId != -1) {
            // insertCharacter and insertAnime close the helper's database when they finish, which
            // can leave the passed-in db closed, so it is reopened here.
            if (!db.isOpen())
                db = this.getWritableDatabase();

            id = db.insertWithOnConflict(AnimeContract.QuoteEntry.TABLE_NAME, null, q.getContentValues(), SQLiteDatabase.CONFLICT_IGNORE);
            if (id == -1) {
                Cursor cr = db.query(AnimeContract.QuoteEntry.TABLE_NAME, null, AnimeContract.QuoteEntry.COLUMN_ID + "=?", new String[]{q.getId()}, null, null, null);
                if (cr.moveToFirst()) {
                    id = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry._ID));
                }
                cr.close();
            }

        }
        return id;
    }

    /**
     * Flips a quote's stored state: returns 0 after removing a stored quote, 1 after storing a new
     * one, and -1 for null input or a failed insert.
     */
    public int toggleQuote(Quote q) {
        if (q != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            try {
                int rowUpdated = -1;
                Cursor cr = db.query(AnimeContract.QuoteEntry.TABLE_NAME, null, AnimeContract.QuoteEntry.COLUMN_ID + "=?", new String[]{q.getId()}, null, null, null);
                // db.delete returns the number of rows removed, never -1, so a quote found here
                // reports 0.
                if (cr.moveToFirst()) {
                    cr.close();
                    rowUpdated = db.delete(AnimeContract.QuoteEntry.TABLE_NAME,
                            AnimeContract.QuoteEntry.COLUMN_ID + " = ?",
                            new String[]{q.getId()});
                    if (rowUpdated != -1) return 0;
                    else return -1;
                } else {
                    cr.close();
                    // The open db is passed on, but insertQuote(q, db) still calls insertCharacter
                    // and insertAnime, which open and close the database themselves.
                    long id = insertQuote(q, db);
                    if (id != -1) return 1;
                    else return -1;
                }
            } finally {
                if (db.isOpen())
                    db.close();
            }
        }
        return -1;
    }


    /**
     * Looks the anime up by its string anime_id, not by _ID; like getQuote it expects the row to
     * exist, since reading columns from an empty cursor throws.
     */
    public AnimeShort getAnime(String animeId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.query(AnimeContract.AnimeEntry.TABLE_NAME, AnimeContract.AnimeEntry.COLUMNS, AnimeContract.AnimeEntry.COLUMN_ID + "=?", new String[]{animeId}, null, null, null, null);
        if (cr != null)
            cr.moveToFirst();

        AnimeShort anime = new AnimeShort(
                cr.getString(cr.getColumnIndex(AnimeContract.AnimeEntry.COLUMN_ID)),
                cr.getString(cr.getColumnIndex(AnimeContract.AnimeEntry.COLUMN_NAME))
        );
        // Only the cursor is closed: getAllQuotes calls this while its own cursor on the same
        // database is still being read.
        cr.close();
        return anime;
    }

    /**
     * Same lookup as getAnime, on the character table by character_id.
     */
    public CharacterShort getCharacter(String characterId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.query(AnimeContract.CharacterEntry.TABLE_NAME, AnimeContract.CharacterEntry.COLUMNS, AnimeContract.CharacterEntry.COLUMN_ID + "=?", new String[]{characterId}, null, null, null, null);
        if (cr != null)
            cr.moveToFirst();

        CharacterShort character = new CharacterShort(
                cr.getString(cr.getColumnIndex(AnimeContract.CharacterEntry.COLUMN_ID)),
                cr.getString(cr.getColumnIndex(AnimeContract.CharacterEntry.COLUMN_NAME))
        );
        // Only the cursor is closed: getAllQuotes calls this while its own cursor on the same
        // database is still being read.
        cr.close();
        return character;
    }

    /**
     * Precondition: the quote_id row exists. Columns are read and the database closed before
     * getAnime and getCharacter run, which open the database again.
     */
    public Quote getQuote(String quoteId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.query(AnimeContract.QuoteEntry.TABLE_NAME, AnimeContract.QuoteEntry.COLUMNS, AnimeContract.QuoteEntry.COLUMN_ID + "=?", new String[]{quoteId}, null, null, null, null);
        if (cr != null)
            cr.moveToFirst();

        Quote quote;
        String _id = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_ID));
        String characterId = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_CHARACTER));
        String animeId = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_ANIME));
        String text = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_TEXT));
        int favs = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_FAVS));
        int views = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_VIEWS));
        String created_at = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_CREATED_AT));
        String updated_at = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_UPDATED_AT));
        cr.close();
        db.close();

        AnimeShort anime = getAnime(animeId);
        CharacterShort character = getCharacter(characterId);
        quote = new Quote(_id, character, anime, text, favs, views, created_at, updated_at);
        return quote;
    }

    /**
     * Builds every stored quote, running getAnime and getCharacter for each row, so n quotes cost
     * 2n extra queries; an empty table gives an empty list.
     */
    public ArrayList<Quote> getAllQuotes() {
        ArrayList<Quote> quotes = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + AnimeContract.QuoteEntry.TABLE_NAME;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cr = db.rawQuery(selectQuery, null);
        if (cr != null && cr.moveToFirst()) {

            do {
                String _id = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_ID));
                String characterId = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_CHARACTER));
                String animeId = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_ANIME));
                AnimeShort anime = getAnime(animeId);
                CharacterShort character = getCharacter(characterId);
                String text = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_TEXT));
                int favs = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_FAVS));
                int views = cr.getInt(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_VIEWS));
                String created_at = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_CREATED_AT));
                String updated_at = cr.getString(cr.getColumnIndex(AnimeContract.QuoteEntry.COLUMN_UPDATED_AT));
                Quote quote = new Quote(_id, character, anime, text, favs, views, created_at, updated_at);
                quotes.add(quote);
            } while (cr.moveToNext());
        }
        cr.close();
        db.close();
        return quotes;
    }

    /**
     * Presence of a row with this quote_id is the whole test; favs and views are not read.
     */
    public boolean isFavourite(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cr = db.query(AnimeContract.QuoteEntry.TABLE_NAME, null, AnimeContract.QuoteEntry.COLUMN_ID + "=?", new String[]{id}, null, null, null);
            boolean found = cr.moveToFirst();
            cr.close();
            return found;
        } finally {
            if (db.isOpen())
                db.close();
        }
    }

}
