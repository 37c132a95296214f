/*
 * One queued chapter as a plain bean, which ComicDownloadQueueBeanDao stores inside a Gson JSON
 * list. The field names here become the JSON keys, so renaming a field changes the stored key and
 * existing rows read back with that field unset.
 */
package com.lorvera.comicman.mvvm.model.bean.dto.convert;

import com.lorvera.comicman.mvvm.model.bean.ChapterDetails;

import java.util.List;

/**
 * One chapter in a comic's download queue; status 1 is queued, 5 is downloaded. content holds the chapter's
 * pages once its details are fetched.
 */
public class DownloadComicBean {
    private String workId;
    private String chapter_id;
    private String title;
    /**
     * The pages are stored in the JSON together with the chapter, so the stored text grows with
     * the page count.
     */
    private List<ChapterDetails.Content> content;
    /**
     * ComicDetailsActivity sets this to the chapter's index in the comic's catalog, which is -1
     * when the chapter is not found there.
     */
    private int position;
    private int status;

    public String getWorkId() { return workId; }
    public void setWorkId(String workId) { this.workId = workId; }
    public String getChapter_id() { return chapter_id; }
    public void setChapter_id(String chapter_id) { this.chapter_id = chapter_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<ChapterDetails.Content> getContent() { return content; }
    public void setContent(List<ChapterDetails.Content> content) { this.content = content; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
