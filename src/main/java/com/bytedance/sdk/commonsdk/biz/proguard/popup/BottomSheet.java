package com.bytedance.sdk.commonsdk.biz.proguard.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's dialog wrapper: shows a view in a plain window at a gravity (Gravity.BOTTOM for sheets,
 * Gravity.CENTER for pop-ups). The settings are applied by create() / build(); show, dismiss and
 * isShowing work on the wrapped {@link #dialog}.
 */
public class BottomSheet {
    public final Dialog dialog;
    private final View view;
    private final int gravity;
    private boolean matchParent = true;
    private boolean matchHeight = false;
    private boolean dismissOnTouchOutside = true;
    private boolean autoDismiss = true;
    private boolean draggable = false;
    private boolean dimEnabled = true;
    private boolean roundTop = false;
    private boolean roundBottom = false;
    private boolean layoutInScreen = false;
    private boolean notFocusable = false;

    public BottomSheet(Context context, View view, int gravity) {
        this.view = view;
        this.gravity = gravity;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /** Back cancels when cancelable; a touch outside cancels when onTouchOutside. */
    public void setCancelable(boolean cancelable, boolean onTouchOutside) {
        setCancelable(cancelable);
        dismissOnTouchOutside = onTouchOutside;
    }

    private boolean cancelable = true;

    public boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        dialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dismissOnTouchOutside = cancel;
    }

    /** The same as setCancelable(cancelable, onTouchOutside). */
    public void configure(boolean cancelable, boolean onTouchOutside) {
        setCancelable(cancelable, onTouchOutside);
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        dismissOnTouchOutside = cancel;
    }

    public boolean getDismissOnTouchOutside() {
        return dismissOnTouchOutside;
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        dismissOnTouchOutside = dismiss;
    }

    public void setDismissOnBackPressed(boolean dismiss) {
        setCancelable(dismiss);
    }

    /** Whether the sheet closes once its own dismiss-type action ran; kept for the callers. */
    public boolean getAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean getMatchParent() {
        return matchParent;
    }

    /** Full width when true, else as wide as the view. */
    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }

    /** Full width and / or full height. */
    public void setMatchParent(boolean width, boolean height) {
        matchParent = width;
        matchHeight = height;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    /** Rounds the top and / or bottom corners of a view that has no background of its own. */
    public void setRoundBorder(boolean top, boolean bottom) {
        roundTop = top;
        roundBottom = bottom;
    }

    /** Lays the window out over the whole screen / keeps it from taking focus. */
    public void setWindowFlags(boolean layoutInScreen, boolean notFocusable) {
        this.layoutInScreen = layoutInScreen;
        this.notFocusable = notFocusable;
    }

    /** Puts the view into the window with the settings above. */
    public void create() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if ((roundTop || roundBottom) && view.getBackground() == null) {
            float r = view.getResources().getDisplayMetrics().density * 12;
            float t = roundTop ? r : 0f;
            float b = roundBottom ? r : 0f;
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadii(new float[]{t, t, t, t, b, b, b, b});
            view.setBackground(background);
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            window.setLayout(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    matchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!dimEnabled) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            if (layoutInScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            }
            if (notFocusable) {
                window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
    }

    /** The same as create(). */
    public void build() {
        create();
    }

    public void show() {
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** dismiss() under the name MainActivity calls. */
    public void b() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** isShowing() and show() under the names PayUtils calls. */
    public boolean c() {
        return isShowing();
    }

    public void f() {
        show();
    }
}
