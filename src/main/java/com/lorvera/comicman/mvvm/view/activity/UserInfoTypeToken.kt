/*
 * Captures the UserInfo type as a Gson TypeToken for deserialization.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.google.gson.reflect.TypeToken

class UserInfoTypeToken : TypeToken<UserInfo>()
