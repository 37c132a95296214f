/*
 * Holds one queued comic's id, title, cover and chapter list as plain fields. The empty
 * constructor leaves all four null so the fields can be filled later through the setters; the full
 * constructor sets all four in one step.
 */
package com.lorvera.comicman.mvvm.model.bean.dto;

import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean;

import java.util.List;

/**
 * A comic in the download queue (greenDAO table COMIC_DOWNLOAD_QUEUE_BEAN, keyed by the comic's id) with its
 * chapters, stored as JSON in one column.
 */
public class ComicDownloadQueueBean {
    /**
     * The comic's id, the key of the table; two beans with the same workId stand for one queue
     * row.
     */
    private String workId;
    private String comicTitle;
    private String thumb;
    private List<DownloadComicBean> downloadComics;

    public ComicDownloadQueueBean() {
    }

    public ComicDownloadQueueBean(String workId, String comicTitle, String thumb, List<DownloadComicBean> downloadComics) {
        this.workId = workId;
        this.comicTitle = comicTitle;
        this.thumb = thumb;
        this.downloadComics = downloadComics;
    }

    public String getWorkId() { return workId; }
    public void setWorkId(String workId) { this.workId = workId; }
    public String getComicTitle() { return comicTitle; }
    public void setComicTitle(String comicTitle) { this.comicTitle = comicTitle; }
    public String getThumb() { return thumb; }
    public void setThumb(String thumb) { this.thumb = thumb; }
    /**
     * Returns the held list itself, not a copy, so changes made through it change this bean's
     * chapters.
     */
    public List<DownloadComicBean> getDownloadComics() { return downloadComics; }
    public void setDownloadComics(List<DownloadComicBean> downloadComics) { this.downloadComics = downloadComics; }
}
