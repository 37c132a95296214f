package com.lorvera.comicman.mvvm.model.bean

/** A group of FAQ entries (question/answer). */
class QuestionType {
    var title: String? = null
    var list: MutableList<Question>? = null
}
