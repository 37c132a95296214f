package com.lorvera.comicman.mvvm.model.bean

/** A VIP plan that coins can be exchanged for; no request fills it yet. */
class VipExchange
