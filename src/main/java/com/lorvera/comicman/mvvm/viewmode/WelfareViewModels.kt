package com.lorvera.comicman.mvvm.viewmode

/** The welfare viewmodels under the names WelfareFragment uses. */
typealias MySignInViewModel = MySignInViewModelImpl
typealias MyTaskViewModel = MyTaskViewModelImpl
typealias MyFinishTaskViewModel = MyFinishTaskViewModelImpl
