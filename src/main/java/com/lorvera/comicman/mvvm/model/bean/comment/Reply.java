/*
 * Holds one reply as private fields behind getters and setters, with replyTime as a long, level
 * and likeCount as ints, and the like flag as an int. Each setter only stores its argument and
 * each getter only returns the field, so any check on the values is left to the callers.
 */
package com.lorvera.comicman.mvvm.model.bean.comment;

/**
 * A reply under a comment (commentId), from one user (fromId) to another (toId); isLike 1 when the
 * user liked it. Plain getters and setters, as the reply row reads and writes it.
 */
public class Reply {
    /**
     * All six string fields start null and stay null until a setter fills them.
     */
    private String id;
    private String commentId;
    private String fromId;
    private String fromName;
    private String fromAvatar;
    private String toId;
    private String toName;
    private String content;
    private long replyTime;
    private int level;
    private int isLike;
    private int likeCount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCommentId() { return commentId; }
    public void setCommentId(String commentId) { this.commentId = commentId; }
    public String getFromId() { return fromId; }
    public void setFromId(String fromId) { this.fromId = fromId; }
    public String getFromName() { return fromName; }
    public void setFromName(String fromName) { this.fromName = fromName; }
    public String getFromAvatar() { return fromAvatar; }
    public void setFromAvatar(String fromAvatar) { this.fromAvatar = fromAvatar; }
    public String getToId() { return toId; }
    public void setToId(String toId) { this.toId = toId; }
    public String getToName() { return toName; }
    public void setToName(String toName) { this.toName = toName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getReplyTime() { return replyTime; }
    public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    /**
     * The flag's getter is isLike(), not getIsLike(), and returns the int rather than a boolean;
     * its setter is setLike, so the two names do not follow one pattern.
     */
    public int isLike() { return isLike; }
    public void setLike(int isLike) { this.isLike = isLike; }
    public int getLikeCount() { return likeCount; }
    public void setLikeCount(int likeCount) { this.likeCount = likeCount; }
}
