package com.bytedance.sdk.commonsdk.biz.proguard.base

/**
 * Base of the repositories that the viewmodels create (BaseViewModel.provideRepository); each one
 * wraps the retrofit Api interfaces of its area.
 */
open class BaseRepository
