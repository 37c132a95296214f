/*
 * Opens the comment details screen when a view is clicked. It puts the comment's id under
 * "commentId" in a Bundle and passes that Bundle to ActivityStack.INSTANCE.startActivity. The
 * constructor stores a selector and an object, and onClick casts that object to Comment on every
 * click, so it must hold a Comment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard;

import android.os.Bundle;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack;
import com.lorvera.comicman.mvvm.model.bean.comment.Comment;
import com.lorvera.comicman.mvvm.view.activity.ComicCommentDetailsActivity;

public final class CommentDetailClickListener implements View.OnClickListener {
    // Selects which of the merged click handlers runs
    public final int kind;
    /**
     * Typed as Object, but kinds 0, 1 and 2 all cast it to Comment at click time, so any other
     * type fails with ClassCastException on click.
     */
    public final Object comment;

    public CommentDetailClickListener(int i, Object obj) {
        this.kind = i;
        this.comment = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    // Kinds 0, 1 and 2 run identical code. Any other kind ends here, because
                    // throwing null raises NullPointerException.
                    throw null;
                }
                Bundle bundle = new Bundle();
                bundle.putString("commentId", ((Comment) this.comment).getId());
                ActivityStack.INSTANCE.startActivity(ComicCommentDetailsActivity.class, bundle);
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("commentId", ((Comment) this.comment).getId());
            ActivityStack.INSTANCE.startActivity(ComicCommentDetailsActivity.class, bundle2);
            return;
        }
        Bundle bundle3 = new Bundle();
        bundle3.putString("commentId", ((Comment) this.comment).getId());
        ActivityStack.INSTANCE.startActivity(ComicCommentDetailsActivity.class, bundle3);
    }
}
