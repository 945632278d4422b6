/*
 * Names and SQL for the three SQLite tables behind the local quote store, one nested class per
 * table. Each class lists its column names, a COLUMNS projection and a CREATE TABLE statement that
 * AnimeDataHandler runs when the database is created.
 */
package com.pribefen.animequotes.db;

import android.provider.BaseColumns;

public class AnimeContract {

    /**
     * The character and anime columns hold the string ids from the other tables' character_id and
     * anime_id columns, not their _ID values, and no foreign key ties them together.
     */
    public static final class QuoteEntry implements BaseColumns {
        /**
         * Projection used by getQuote; it must keep every column that method reads by name.
         */
        public static final String[] COLUMNS = new String[]{
                _ID,
                QuoteEntry.COLUMN_ID,
                QuoteEntry.COLUMN_CHARACTER,
                QuoteEntry.COLUMN_ANIME,
                QuoteEntry.COLUMN_TEXT,
                QuoteEntry.COLUMN_FAVS,
                QuoteEntry.COLUMN_VIEWS,
                QuoteEntry.COLUMN_CREATED_AT,
                QuoteEntry.COLUMN_UPDATED_AT
        };
        public static final String TABLE_NAME = "quote";
        public static final String COLUMN_ID = "quote_id";
        public static final String COLUMN_CHARACTER = "character_id";
        public static final String COLUMN_ANIME = "anime_id";
        public static final String COLUMN_TEXT = "quote_text";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_FAVS = "favs";
        public static final String COLUMN_VIEWS = "views";

        /**
         * UNIQUE on quote_id is what lets insertWithOnConflict with CONFLICT_IGNORE skip a quote
         * already stored; favs and views are NOT NULL, so every inserted row must carry them.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                QuoteEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                QuoteEntry.COLUMN_ID + " STRING UNIQUE," +
                QuoteEntry.COLUMN_CHARACTER + " STRING NOT NULL," +
                QuoteEntry.COLUMN_ANIME + " STRING NOT NULL," +
                QuoteEntry.COLUMN_TEXT + " STRING NOT NULL," +
                QuoteEntry.COLUMN_FAVS + " INTEGER NOT NULL," +
                QuoteEntry.COLUMN_VIEWS + " INTEGER NOT NULL," +
                QuoteEntry.COLUMN_CREATED_AT + " STRING," +
                QuoteEntry.COLUMN_UPDATED_AT + " STRING" +
                " );";

    }

    public static final class AnimeEntry implements BaseColumns {

        /**
         * Projection read by getAnime, which needs both anime_id and anime_text.
         */
        public static final String[] COLUMNS = new String[]{
                _ID,
                AnimeEntry.COLUMN_ID,
                AnimeEntry.COLUMN_NAME
        };

        public static final String TABLE_NAME = "anime";

        public static final String COLUMN_ID = "anime_id";
        public static final String COLUMN_NAME = "anime_text";

        /**
         * A second row with an existing anime_id is ignored on insert, and insertAnime then looks
         * the row up by id and name together, so a different name for the same id gives -1.
         */
        public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                AnimeEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                AnimeEntry.COLUMN_ID + " STRING UNIQUE NOT NULL," +
                AnimeEntry.COLUMN_NAME + " STRING NOT NULL" +
                " );";
    }

    public static final class CharacterEntry implements BaseColumns {
        public static final String[] COLUMNS = new String[]{
                _ID,
                CharacterEntry.COLUMN_ID,
                CharacterEntry.COLUMN_NAME
        };

        public static final String TABLE_NAME = "character";

        public static final String COLUMN_ID = "character_id";
        public static final String COLUMN_NAME = "character_text";

        public static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                CharacterEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                CharacterEntry.COLUMN_ID + " STRING UNIQUE NOT NULL," +
                CharacterEntry.COLUMN_NAME + " STRING NOT NULL" +
                " );";
    }

}
