/*
 * Maps ComicDownloadQueueBean objects to rows of COMIC_DOWNLOAD_QUEUE_BEAN for greenDAO, one row
 * per work id. Writing binds the three plain strings and turns the chapter list into Gson JSON in
 * the DOWNLOAD_COMICS text column. Reading turns that JSON back into a List<DownloadComicBean>.
 * The key is the work id the caller sets, not a SQLite row id, so an insert leaves it as it is.
 * The Properties indexes, the CREATE TABLE column order, the bind positions and the cursor offsets
 * must all stay in step.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.List;

/** greenDAO DAO of table COMIC_DOWNLOAD_QUEUE_BEAN; the chapter list is kept as JSON. */
public class ComicDownloadQueueBeanDao extends AbstractDao<ComicDownloadQueueBean, String> {
    public static final String TABLENAME = "COMIC_DOWNLOAD_QUEUE_BEAN";
    /**
     * One shared Gson serves every bind and every read; no per-call state is kept in it here.
     */
    private static final Gson GSON = new Gson();

    public static class Properties {
        /**
         * Index 0 is the primary key, and the key is the work id string, so two beans with the
         * same work id share one row under insertOrReplace.
         */
        public static final Property WorkId = new Property(0, String.class, "workId", true, "WORK_ID");
        public static final Property ComicTitle = new Property(1, String.class, "comicTitle", false, "COMIC_TITLE");
        public static final Property Thumb = new Property(2, String.class, "thumb", false, "THUMB");
        /**
         * The property is typed String because the column holds JSON text; bindValues and
         * readEntity convert it to and from the entity's list.
         */
        public static final Property DownloadComics = new Property(3, String.class, "downloadComics", false, "DOWNLOAD_COMICS");
    }

    public ComicDownloadQueueBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the statement fails when the table already exists, so callers on
        // an existing database pass true.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"COMIC_DOWNLOAD_QUEUE_BEAN\" ("
                + "\"WORK_ID\" TEXT PRIMARY KEY NOT NULL ,\"COMIC_TITLE\" TEXT,\"THUMB\" TEXT,\"DOWNLOAD_COMICS\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMIC_DOWNLOAD_QUEUE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ComicDownloadQueueBean entity) {
        // Clearing first means every field skipped below binds as SQL NULL, rather than keeping a
        // value from the previous entity on this reused statement.
        stmt.clearBindings();
        if (entity.getWorkId() != null) stmt.bindString(1, entity.getWorkId());
        if (entity.getComicTitle() != null) stmt.bindString(2, entity.getComicTitle());
        if (entity.getThumb() != null) stmt.bindString(3, entity.getThumb());
        // Example: a list with one chapter is stored as a JSON array of one object, and an empty
        // list becomes "[]" rather than NULL, so only a null list reads back as null.
        if (entity.getDownloadComics() != null) stmt.bindString(4, GSON.toJson(entity.getDownloadComics()));
    }

    /**
     * This binds exactly as the DatabaseStatement variant does, and the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ComicDownloadQueueBean entity) {
        stmt.clearBindings();
        if (entity.getWorkId() != null) stmt.bindString(1, entity.getWorkId());
        if (entity.getComicTitle() != null) stmt.bindString(2, entity.getComicTitle());
        if (entity.getThumb() != null) stmt.bindString(3, entity.getThumb());
        if (entity.getDownloadComics() != null) stmt.bindString(4, GSON.toJson(entity.getDownloadComics()));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public ComicDownloadQueueBean readEntity(Cursor cursor, int offset) {
        ComicDownloadQueueBean entity = new ComicDownloadQueueBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ComicDownloadQueueBean entity, int offset) {
        // Columns are read relative to offset, so the entity can start partway into a cursor row.
        entity.setWorkId(cursor.isNull(offset) ? null : cursor.getString(offset));
        entity.setComicTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumb(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // The TypeToken carries the generic element type, so Gson builds DownloadComicBean
        // elements instead of generic maps.
        entity.setDownloadComics(cursor.isNull(offset + 3) ? null
                : GSON.<List<DownloadComicBean>>fromJson(cursor.getString(offset + 3),
                        new TypeToken<List<DownloadComicBean>>() {}.getType()));
    }

    @Override
    protected final String updateKeyAfterInsert(ComicDownloadQueueBean entity, long rowId) {
        // rowId is ignored because the key is the work id the caller set, which SQLite does not
        // assign.
        return entity.getWorkId();
    }

    @Override
    public String getKey(ComicDownloadQueueBean entity) {
        return entity != null ? entity.getWorkId() : null;
    }

    @Override
    public boolean hasKey(ComicDownloadQueueBean entity) {
        // A bean without a work id counts as unsaved, and since WORK_ID is NOT NULL, inserting it
        // fails.
        return entity.getWorkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
