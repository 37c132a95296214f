package com.lorvera.comicman.mvvm.viewmode

/** The reader makes these viewmodels under their *Impl names. */
typealias ShelfFollowViewModelImpl = ShelfFollowViewModel
typealias CommentViewModelImpl = CommentViewModel
typealias CommentListViewModelImpl = CommentListViewModel
