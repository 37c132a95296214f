/*
 * Maps DtoComicHistory beans to the DTO_COMIC_HISTORY table for greenDAO, with a Long key in the
 * "_id" column. Binding writes the nine fields in Properties order: null objects are skipped so
 * they land as NULL, and the three primitive fields are always bound. Reading takes the fields
 * back from the same offsets. When a bean is inserted without an id, SQLite picks the row id and
 * updateKeyAfterInsert copies it into the bean. The Properties indexes, the CREATE TABLE order,
 * the bind positions and the cursor offsets must stay aligned.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO DAO of table DTO_COMIC_HISTORY. */
public class DtoComicHistoryDao extends AbstractDao<DtoComicHistory, Long> {
    public static final String TABLENAME = "DTO_COMIC_HISTORY";

    public static class Properties {
        /**
         * "_id" declared as INTEGER PRIMARY KEY is an alias of SQLite's rowid, which is why an
         * insert with a null id gets a generated key.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        public static final Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public static final Property ChapterId = new Property(4, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property ChapterName = new Property(5, String.class, "chapterName", false, "CHAPTER_NAME");
        /**
         * Primitive int and long properties pair with NOT NULL columns, and the bean cannot hold
         * null for them.
         */
        public static final Property ChapterPosition = new Property(6, int.class, "chapterPosition", false, "CHAPTER_POSITION");
        public static final Property ChapterCount = new Property(7, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public static final Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public DtoComicHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The primitive columns are NOT NULL while the string columns accept NULL, which matches
        // the fields bindValues may skip.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DTO_COMIC_HISTORY\" ("
                + "\"_id\" INTEGER PRIMARY KEY ,\"UID\" TEXT,\"NAME\" TEXT,\"COVER\" TEXT,\"CHAPTER_ID\" TEXT,"
                + "\"CHAPTER_NAME\" TEXT,\"CHAPTER_POSITION\" INTEGER NOT NULL ,\"CHAPTER_COUNT\" INTEGER NOT NULL ,"
                + "\"UPDATE_TIME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DTO_COMIC_HISTORY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DtoComicHistory entity) {
        // Clears what the previous entity left on this reused statement, so a skipped null field
        // binds as SQL NULL.
        stmt.clearBindings();
        // Skipping a null id leaves parameter 1 as NULL, so on insert SQLite assigns the key.
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUid() != null) stmt.bindString(2, entity.getUid());
        if (entity.getName() != null) stmt.bindString(3, entity.getName());
        if (entity.getCover() != null) stmt.bindString(4, entity.getCover());
        if (entity.getChapterId() != null) stmt.bindString(5, entity.getChapterId());
        if (entity.getChapterName() != null) stmt.bindString(6, entity.getChapterName());
        // These are bound without a null check, so a fresh bean writes 0 to each of the three
        // columns.
        stmt.bindLong(7, entity.getChapterPosition());
        stmt.bindLong(8, entity.getChapterCount());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    /**
     * This mirrors the DatabaseStatement variant, and the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DtoComicHistory entity) {
        stmt.clearBindings();
        if (entity.getId() != null) stmt.bindLong(1, entity.getId());
        if (entity.getUid() != null) stmt.bindString(2, entity.getUid());
        if (entity.getName() != null) stmt.bindString(3, entity.getName());
        if (entity.getCover() != null) stmt.bindString(4, entity.getCover());
        if (entity.getChapterId() != null) stmt.bindString(5, entity.getChapterId());
        if (entity.getChapterName() != null) stmt.bindString(6, entity.getChapterName());
        stmt.bindLong(7, entity.getChapterPosition());
        stmt.bindLong(8, entity.getChapterCount());
        stmt.bindLong(9, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DtoComicHistory readEntity(Cursor cursor, int offset) {
        DtoComicHistory entity = new DtoComicHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DtoComicHistory entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // There is no isNull check here, because these three columns are declared NOT NULL.
        entity.setChapterPosition(cursor.getInt(offset + 6));
        entity.setChapterCount(cursor.getInt(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(DtoComicHistory entity, long rowId) {
        // Example: a bean inserted with a null id that SQLite stores as row 7 then returns 7 from
        // getId(), so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DtoComicHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DtoComicHistory entity) {
        // A bean without an id is treated as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
