/*
 * Back-press action for the new-user dialog that triggers action 2 on the reading activity, but
 * only on its first open.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

class NewUserPromptAction(val dialog: NewUserDialogBinder) : Function0<Unit> {
    override fun invoke() {
        val activity = dialog.activity
        if (activity.isFirstOpen)
            activity.performAction(2)
    }

}
