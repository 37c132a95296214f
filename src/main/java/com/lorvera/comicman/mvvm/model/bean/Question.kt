/*
 * Carries one FAQ entry between screens as a Parcelable. The Parcel constructor and writeToParcel
 * must keep one order, id then question then answer.
 */
package com.lorvera.comicman.mvvm.model.bean

import android.os.Parcel
import android.os.Parcelable

/** One FAQ entry; handed to the answer page in an intent. */
class Question() : Parcelable {
    var id: Int = 0
    var question: String? = null
    var answer: String? = null

    /**
     * Reads in exactly the order writeToParcel writes; reading a string before the int would
     * misplace every value.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        question = parcel.readString()
        answer = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question = Question(parcel)
        override fun newArray(size: Int): Array<Question?> = arrayOfNulls(size)
    }
}
