/*
 * Gson type token used to read the cached UserInfo from preferences.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.google.gson.reflect.TypeToken

class SpecialEventActivityUserInfoToken : TypeToken<UserInfo>()
