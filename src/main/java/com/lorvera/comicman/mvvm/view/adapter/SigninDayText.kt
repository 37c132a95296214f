package com.lorvera.comicman.mvvm.view.adapter

import android.widget.TextView

/** Sets a sign-in day's label (SigninViewAdapter's day cell). */
fun TextView.setmText(text: CharSequence) {
    this.text = text
}
