package com.melvitix.tools.base

import androidx.lifecycle.MutableLiveData

/** The LiveData that the viewmodels post their answers to. */
class BaseLiveData<T> : MutableLiveData<T>()
