package com.lorvera.comicman.mvvm.model.bean

/** The member's coins for VIP exchange; no request fills it yet. */
class MemberCoins
