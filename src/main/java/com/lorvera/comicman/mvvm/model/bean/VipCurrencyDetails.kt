package com.lorvera.comicman.mvvm.model.bean

/** One line of the coin history of the VIP exchange; no request fills it yet. */
class VipCurrencyDetails
