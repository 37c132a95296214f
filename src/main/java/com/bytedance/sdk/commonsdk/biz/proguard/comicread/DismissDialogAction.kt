package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.DialogInterface
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc

class DismissDialogAction(
    val owner: ComicReadActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc.UnlockChapterDialogBinder
) : (DialogInterface) -> Unit {
    /**
     * Ignores the dialog it is passed and always dismisses the owner's dialog.
     */
    override fun invoke(dialog: DialogInterface) {
        owner.dialog.dismiss()
    }
}
