/*
 * Keeps a music library, a recently played list and named playlists in a private SQLite file,
 * through one shared instance. Callers first call openOrCreateLocalDatabase and then createTable,
 * because every other method works on the handle that the first call sets. Music rows are keyed by
 * file path. Recents rows and playlist rows point back to music rows by that path and are joined
 * on the music ID column. The read methods build ItemModel objects with
 * ExplorerUtils.getItemsFromCursor and delete any music row whose file is no longer on disk. SQL
 * is built by joining strings, with single quotes in values doubled.
 */
package com.pelvevex.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvevex.memedefense.R;
import com.pelvevex.model.ItemModel;
import com.pelvevex.utils.ExplorerUtils;
import com.pelvevex.utils.KeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Database {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static Database sInstance = null;
    /**
     * Stays null until openOrCreateLocalDatabase runs, so any query made before then throws a
     * NullPointerException.
     */
    private SQLiteDatabase mLocalDatabase = null;

    /**
     * The method is synchronized so that two threads calling it at the same time cannot each build
     * their own instance.
     */
    public static synchronized Database getInstance() {
        if (sInstance == null)
            sInstance = new Database();
        return sInstance;
    }

    /**
     * Opens explorer.db in the app's private storage, or creates it if it is absent, and replaces
     * any handle opened earlier.
     */
    public void openOrCreateLocalDatabase(Context context) {
        mLocalDatabase = context.openOrCreateDatabase(
                "explorer.db", Context.MODE_PRIVATE, null);
    }

    /**
     * Creation is gated only on the music table. If music already exists, none of the other tables
     * are created, even when they are absent.
     */
    public void createTable() {
        if (!isDataExist()) {
            String fsql = "CREATE TABLE " + KeyUtils.FAVOURITE +
                    " (" + KeyUtils.ID + " INTEGER ,";
            fsql += KeyUtils.PATH + " TEXT , ";
            fsql += KeyUtils.NAME + " TEXT)";
            mLocalDatabase.execSQL(fsql);

            fsql = "CREATE TABLE " + KeyUtils.MUSIC +
                    " (" + KeyUtils.ID + " TEXT ,";
            fsql += KeyUtils.NAME + " TEXT , ";
            fsql += KeyUtils.DISPLAY_NAME + " TEXT , ";

            // insertMusic fills this column with the item's mArtist.
            fsql += KeyUtils.SCREEN_SIZE + " TEXT , ";

            fsql += KeyUtils.FOLDER + " TEXT , ";
            // The type name LONG gets numeric affinity in SQLite, so durations sort as numbers
            // rather than as text.
            fsql += KeyUtils.DURATION + " LONG , ";
            fsql += KeyUtils.MOMENT + " TEXT  ";
            fsql += ")";

            mLocalDatabase.execSQL(fsql);

            fsql = "CREATE TABLE " + KeyUtils.RECENTS +
                    " (" + KeyUtils.ID + " TEXT ,";
            // insertRecent stores the caller's value here, and getRecents sorts on it in
            // descending order.
            fsql += KeyUtils.DURATION + " LONG)";
            mLocalDatabase.execSQL(fsql);

            fsql = "CREATE TABLE " + KeyUtils.PLAYLISTS +
                    " (" + KeyUtils.ID + " TEXT ,";
            // NAME holds the path of a song and ID holds the playlist name, so a playlist exists
            // only as its song rows.
            fsql += KeyUtils.NAME + " TEXT)";
            mLocalDatabase.execSQL(fsql);
        }
    }

    /**
     * Any exception, such as the music table being absent or the handle being null, is printed and
     * turns into false. Whether the table holds any rows does not matter.
     */
    public boolean isDataExist() {
        try {
            // the query fails when the music table has not been created yet
            Cursor fCursor = mLocalDatabase.rawQuery(
                    "SELECT * FROM " + KeyUtils.MUSIC, null);
            fCursor.moveToFirst();
            fCursor.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void insertPlaylist(String Id, String name) {
        // This blocks duplicate (playlist, song) pairs only. The same song can still appear in
        // several playlists.
        if (!isPlayListExist(Id, name)) {
            ContentValues fValues = new ContentValues();
            fValues.put(KeyUtils.ID, Id);
            fValues.put(KeyUtils.NAME, name);
            mLocalDatabase.insert(KeyUtils.PLAYLISTS, null, fValues);
        }
    }

    /**
     * Works as an upsert: a new path is inserted, and an existing path only has its duration
     * replaced. For example, ("/a.mp3", 100) and then ("/a.mp3", 200) leave one row holding 200.
     */
    public void insertRecent(String path, long duration) {
        ContentValues fValues = new ContentValues();
        fValues.put(KeyUtils.DURATION, duration);

        if (!isIdExist(KeyUtils.RECENTS, path)) {
            fValues.put(KeyUtils.ID, path);
            mLocalDatabase.insert(KeyUtils.RECENTS, null, fValues);
        } else {
            // Doubling quotes keeps the literal whole. For example, O'Neil.mp3 becomes
            // 'O''Neil.mp3'.
            mLocalDatabase.update(KeyUtils.RECENTS, fValues, KeyUtils.ID + " = '"
                    + path.replace("'", "''") + "'", null);
        }
    }

    public void insertMusic(ItemModel fItem) {
        // An existing path is left unchanged, so changed metadata is never written over an old
        // row.
        if (!isIdExist(KeyUtils.MUSIC, fItem.mDir)) {
            ContentValues fValues = new ContentValues();
            fValues.put(KeyUtils.ID, fItem.mDir);
            fValues.put(KeyUtils.NAME, fItem.mName);
            fValues.put(KeyUtils.DISPLAY_NAME, fItem.mDisplayName);
            fValues.put(KeyUtils.SCREEN_SIZE, fItem.mArtist);
            fValues.put(KeyUtils.MOMENT, fItem.mModified);
            // Stores the parent directory. For example, /sdcard/Music/a.mp3 gives /sdcard/Music,
            // which getMusicTypes later groups on.
            fValues.put(KeyUtils.FOLDER, new File(fItem.mDir).getParent());
            // A null or non-numeric mTime throws NumberFormatException here before the insert, and
            // nothing in this method catches it.
            fValues.put(KeyUtils.DURATION, Long.parseLong(fItem.mTime));
            mLocalDatabase.insert(KeyUtils.MUSIC, null, fValues);
        }
    }

    /**
     * Id is search text matched anywhere inside DISPLAY_NAME, so an empty string matches every
     * row. LIKE also treats % and _ in Id as wildcards.
     */
    public ArrayList<ItemModel> getMusics(String Id, boolean isHide) {
        Id = Id.replace("'", "''");
        ArrayList<ItemModel> fItems = new ArrayList<>();
        try {
            Cursor fCursor = mLocalDatabase.rawQuery("SELECT * FROM " + KeyUtils.MUSIC + " where "
                    + KeyUtils.DISPLAY_NAME + " like '%" + Id + "%' order by "
                    + KeyUtils.DURATION + " desc", null);
            fCursor.moveToFirst();
            while (!fCursor.isAfterLast()) {
                // Column 0 is the ID, meaning the file path, because SELECT * follows the column
                // order given in createTable.
                String path = fCursor.getString(0);
                if (path != null) {
                    if (new File(path).exists()) {
                        ItemModel fModel = ExplorerUtils.getItemsFromCursor(fCursor, isHide);
                        if (fModel != null)
                            fItems.add(fModel);
                    } else {
                        // Deleting while the cursor is open does not change the rows this cursor
                        // already holds, so the loop carries on.
                        deleteTable(KeyUtils.MUSIC, path);
                    }
                }
                fCursor.moveToNext();
            }
            fCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fItems;
    }

    public ArrayList<ItemModel> getRecents(String Id) {
        Id = Id.replace("'", "''");
        ArrayList<ItemModel> fItems = new ArrayList<>();

        // The inner join drops recents that have no music row. Rows are ordered by the recents
        // duration, not the music duration. There is no try/catch, so SQL errors reach the caller.
        Cursor fCursor = mLocalDatabase.rawQuery("select m.* from " + KeyUtils.RECENTS + " r,"
                + KeyUtils.MUSIC + " m where r." + KeyUtils.ID + "=m." + KeyUtils.ID
                + " and m." + KeyUtils.DISPLAY_NAME + " like '%" + Id + "%' order by r."
                + KeyUtils.DURATION + " desc", null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            String path = fCursor.getString(0);
            if (path != null) {
                if (new File(path).exists()) {
                    ItemModel fModel = ExplorerUtils.getItemsFromCursor(fCursor, false);
                    if (fModel != null)
                        fItems.add(fModel);
                } else {
                    deleteTable(KeyUtils.MUSIC, path);
                }
            }
            fCursor.moveToNext();
        }
        fCursor.close();
        return fItems;
    }

    public ArrayList<ItemModel> getPlaylists(String Id) {
        Id = Id.replace("'", "''");
        ArrayList<ItemModel> fItems = new ArrayList<>();

        // Returns one row per playlist name with its song count. For example, a playlist "Road"
        // holding 3 songs gives mName "Road" and mSize "3".
        String sql = "select " + KeyUtils.ID + ", count(" + KeyUtils.ID + ") " +
                " from " + KeyUtils.PLAYLISTS +
                " where " + KeyUtils.ID + " like '%" + Id + "%'" +
                " group by " + KeyUtils.ID +
                " order by " + KeyUtils.ID;

        Cursor fCursor = mLocalDatabase.rawQuery(sql, null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            ItemModel fModel = new ItemModel();
            fModel.mMusicType = 1;
            fModel.mName = fCursor.getString(0);
            // The cover is the path of the playlist's first joined song. The type argument is
            // ignored when isFav is true.
            fModel.mImageLink = getFirstImageLink(true, "", fModel.mName);
            fModel.mDisplayName = fCursor.getString(0);
            fModel.mDir = fModel.mDisplayName;
            fModel.mSize = fCursor.getString(1);
            fModel.mImageId = R.drawable.ic_folder1;
            fItems.add(fModel);
            fCursor.moveToNext();
        }
        fCursor.close();
        return fItems;
    }

    public ArrayList<ItemModel> getPlaylist(String group, String Id) {
        ArrayList<ItemModel> fItems = new ArrayList<>();
        Id = Id.replace("'", "''");
        group = group.replace("'", "''");

        // Returns the songs of the exact playlist group, filtered by display name and ordered by
        // the music duration column.
        String sql = "select m.* from " + KeyUtils.PLAYLISTS + " r,"
                + KeyUtils.MUSIC + " m where r." + KeyUtils.NAME + "=m." + KeyUtils.ID
                + " and r." + KeyUtils.ID + " = '" + group + "'"
                + " and m." + KeyUtils.DISPLAY_NAME + " like '%" + Id
                + "%' order by m." + KeyUtils.DURATION + " desc";

        Cursor fCursor = mLocalDatabase.rawQuery(sql, null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            String path = fCursor.getString(0);
            if (path != null) {
                if (new File(path).exists()) {
                    ItemModel fModel = ExplorerUtils.getItemsFromCursor(fCursor, false);
                    if (fModel != null)
                        fItems.add(fModel);
                } else {
                    deleteTable(KeyUtils.MUSIC, path);
                }
            }
            fCursor.moveToNext();
        }
        fCursor.close();
        return fItems;
    }

    public ItemModel getMusic(String Id) {
        ItemModel fModel = null;
        String sql = "SELECT * FROM " + KeyUtils.MUSIC;
        // With an empty Id the query returns all rows and the loop overwrites fModel each time.
        // The result is then the model from the last row whose file still exists.
        if (!Id.equals(""))
            sql += " where " + KeyUtils.ID + " = '" + Id.replace("'", "''") + "'";
        sql += " order by " + KeyUtils.DURATION + " desc";
        Cursor fCursor = mLocalDatabase.rawQuery(sql, null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            String path = fCursor.getString(0);
            if (path != null) {
                if (new File(path).exists()) {
                    // The hidden flag comes from the Id suffix, ignoring case. For example,
                    // "/m/a.mp3.hide" passes true, and an empty Id passes false.
                    if (Id.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
                        fModel = ExplorerUtils.getItemsFromCursor(fCursor, true);
                    } else {
                        fModel = ExplorerUtils.getItemsFromCursor(fCursor, false);
                    }
                } else {
                    deleteTable(KeyUtils.MUSIC, path);
                }
            }
            fCursor.moveToNext();
        }
        fCursor.close();
        // Returns null when no row matched or when the matched file is missing.
        return fModel;
    }

    public ArrayList<ItemModel> getItemFromType(String type, String group, String Id) {
        ArrayList<ItemModel> fItems = new ArrayList<>();
        Id = Id.replace("'", "''");
        type = type.replace("'", "''");
        group = group.replace("'", "''");

        // type is a music column name placed into the SQL as an identifier, and group is the exact
        // value that column must equal.
        Cursor fCursor = mLocalDatabase.rawQuery("select * "
                + " from " + KeyUtils.MUSIC
                + " where " + type + "='" + group + "'"
                + " and " + KeyUtils.DISPLAY_NAME + " like '%" + Id
                + "%'  order by "
                + KeyUtils.DURATION + " desc", null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            String path = fCursor.getString(0);
            if (path != null) {
                if (new File(path).exists()) {
                    ItemModel fModel = ExplorerUtils.getItemsFromCursor(fCursor, false);
                    if (fModel != null)
                        fItems.add(fModel);
                } else {
                    deleteTable(KeyUtils.MUSIC, path);
                }
            }
            fCursor.moveToNext();
        }
        fCursor.close();
        return fItems;
    }

    public ArrayList<ItemModel> getMusicTypes(String type, String Id) {
        Id = Id.replace("'", "''");
        type = type.replace("'", "''");
        ArrayList<ItemModel> fItems = new ArrayList<>();

        // count(type) counts rows for each distinct value of the column. NULL values fail the LIKE
        // test and never form a group.
        String sql = "select " + type + ", count(" + type + ") " +
                " from " + KeyUtils.MUSIC +
                " where " + type + " like '%" + Id + "%'" +
                " group by " + type +
                " order by ";
        // MOMENT groups are ordered by DURATION, which SQLite takes from a row of each group,
        // instead of by the column's own value.
        if (type.equals(KeyUtils.MOMENT)) {
            sql += KeyUtils.DURATION + " desc";
        } else {
            sql += type;
        }
        Cursor fCursor = mLocalDatabase.rawQuery(sql, null);

        fCursor.moveToFirst();
        while (!fCursor.isAfterLast()) {
            ItemModel fModel = new ItemModel();
            fModel.mMusicType = 1;
            fModel.mName = fCursor.getString(0);
            fModel.mImageLink = getFirstImageLink(false, type, fModel.mName);
            if (!type.equals(KeyUtils.FOLDER)) {
                fModel.mDisplayName = fCursor.getString(0);
                fModel.mDir = fModel.mDisplayName;
            } else {
                // Folder groups show only the last path segment but keep the full path in mDir.
                // For example, /sdcard/Music shows as "Music".
                fModel.mDisplayName = new File(fCursor.getString(0)).getName();
                fModel.mDir = fModel.mName;
            }
            fModel.mSize = fCursor.getString(1);
            fModel.mImageId = R.drawable.ic_folder1;
            fItems.add(fModel);
            fCursor.moveToNext();
        }
        fCursor.close();
        return fItems;
    }

    private String getFirstImageLink(boolean isFav, String type, String group) {
        String link = "";
        type = type.replace("'", "''");
        group = group.replace("'", "''");
        // This default query is built even when isFav is true and getPlaylists passes an empty
        // type. It is replaced before it runs, so only the playlist query executes.
        String sql = "select " + KeyUtils.ID + "  from " + KeyUtils.MUSIC + " where " + type + "='" + group + "'";

        if (isFav) {
            sql = "select m." + KeyUtils.ID + " from " + KeyUtils.PLAYLISTS + " r,"
                    + KeyUtils.MUSIC + " m where r." + KeyUtils.NAME + "=m." + KeyUtils.ID
                    + " and r." + KeyUtils.ID + " = '" + group + "'";
        }
        Cursor fCursor = mLocalDatabase.rawQuery(sql, null);
        fCursor.moveToFirst();
        // With no ORDER BY, SQLite decides which row comes first. No rows gives "", and so does a
        // path ending in .HIDE in any letter case.
        if (!fCursor.isAfterLast()) {
            link = fCursor.getString(0);
            if (link.toUpperCase(Locale.ROOT).endsWith(".HIDE")) {
                link = "";
            }
        }
        fCursor.close();
        return link;
    }

    /**
     * Works on any table that has an ID column and checks only whether at least one exact match
     * exists.
     */
    public boolean isIdExist(String table, String Id) {
        Cursor fCursor = mLocalDatabase.rawQuery("SELECT * FROM " + table + " where "
                + KeyUtils.ID + " = '" + Id.replace("'", "''") + "'", null);
        fCursor.moveToFirst();
        if (!fCursor.isAfterLast()) {
            fCursor.close();
            return true;
        }
        fCursor.close();
        return false;
    }

    /**
     * Both the playlist name and the song path must match exactly.
     */
    private boolean isPlayListExist(String Id, String name) {
        Id = Id.replace("'", "''");
        name = name.replace("'", "''");
        Cursor fCursor = mLocalDatabase.rawQuery("SELECT * FROM " + KeyUtils.PLAYLISTS + " where "
                + KeyUtils.ID + " = '" + Id
                + "' and " + KeyUtils.NAME + " = '" + name + "'", null);
        fCursor.moveToFirst();
        if (!fCursor.isAfterLast()) {
            fCursor.close();
            return true;
        }
        fCursor.close();
        return false;
    }

    /**
     * Deletes every row in table key whose ID equals Id. The read methods use it to drop music
     * rows for files that are gone.
     */
    public void deleteTable(String key, String Id) {
        mLocalDatabase.delete(key, KeyUtils.ID + " = '"
                + Id.replace("'", "''") + "'", null);
    }

    /**
     * Matches the column value exactly. For example, (FOLDER, "/sdcard/Music") removes songs
     * sitting directly in that folder but not those in its subfolders.
     */
    public void deleteStyle(String type, String Id) {
        mLocalDatabase.delete(KeyUtils.MUSIC, type + " = '"
                + Id.replace("'", "''") + "'", null);
    }

    public void deletePlaylist(String Id, String name) {
        String where = KeyUtils.ID + " = '" + Id.replace("'", "''") + "' and " + KeyUtils.NAME + " = '" + name.replace("'", "''") + "'";
        // The name "ALL" removes every song row of the playlist, which deletes the playlist
        // itself.
        if (name.equals("ALL")) {
            where = KeyUtils.ID + " = '" + Id.replace("'", "''") + "'";
        }
        mLocalDatabase.delete(KeyUtils.PLAYLISTS, where, null);
    }

    /**
     * Sets column key to newTitle on every music row where column type equals Id, so one call can
     * rename a whole group.
     */
    public void updateRename(String type, String Id, String key, String newTitle) {
        ContentValues fValues = new ContentValues();
        fValues.put(key, newTitle);

        mLocalDatabase.update(KeyUtils.MUSIC, fValues, type + " = '"
                + Id.replace("'", "''") + "'", null);
    }

    /**
     * Renames a playlist by rewriting the ID on all its rows. If newTitle already names a
     * playlist, the two merge, and pairs present in both end up duplicated.
     */
    public void updateRenamePlaylist(String key, String newTitle) {
        ContentValues fValues = new ContentValues();
        fValues.put(KeyUtils.ID, newTitle);

        mLocalDatabase.update(KeyUtils.PLAYLISTS, fValues, KeyUtils.ID + " = '"
                + key.replace("'", "''") + "'", null);
    }
}
