package com.melvitix.tools.bean

/** The app's request header holder; App keeps one. */
class BaseHeader
