/*
 * Holds one reading-history record as a plain mutable bean that DtoComicHistoryDao reads and
 * writes field by field. The nullable Long id maps to the "_id" key column, so a bean inserted
 * with a null id gets a key assigned by SQLite. The three primitive fields map to NOT NULL columns
 * and are 0 on a bean made with the no-argument constructor.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

/**
 * One row of the local reading history (greenDAO table DTO_COMIC_HISTORY): the comic (id is the comic's id),
 * the user it belongs to (uid) and the chapter and page reached.
 */
public class DtoComicHistory {
    /**
     * When this is null at insert time, DtoComicHistoryDao.updateKeyAfterInsert fills it from the
     * new row id.
     */
    private Long id;
    private String uid;
    private String name;
    private String cover;
    private String chapterId;
    private String chapterName;
    private int chapterPosition;
    private int chapterCount;
    private long updateTime;

    /**
     * DtoComicHistoryDao.readEntity creates the bean through this constructor and then fills it
     * through the setters.
     */
    public DtoComicHistory() {
    }

    /**
     * The arguments follow the column order of DTO_COMIC_HISTORY, from _id to UPDATE_TIME.
     */
    public DtoComicHistory(Long id, String uid, String name, String cover, String chapterId, String chapterName,
            int chapterPosition, int chapterCount, long updateTime) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.cover = cover;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.chapterPosition = chapterPosition;
        this.chapterCount = chapterCount;
        this.updateTime = updateTime;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getChapterId() { return chapterId; }
    public void setChapterId(String chapterId) { this.chapterId = chapterId; }
    public String getChapterName() { return chapterName; }
    public void setChapterName(String chapterName) { this.chapterName = chapterName; }
    public int getChapterPosition() { return chapterPosition; }
    public void setChapterPosition(int chapterPosition) { this.chapterPosition = chapterPosition; }
    public int getChapterCount() { return chapterCount; }
    public void setChapterCount(int chapterCount) { this.chapterCount = chapterCount; }
    public long getUpdateTime() { return updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
