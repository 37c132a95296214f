/*
 * Captures the generic type List<Task.Item> so Gson can deserialize that list.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.lorvera.comicman.mvvm.model.bean.Task
import com.google.gson.reflect.TypeToken

class TaskListTypeToken : TypeToken<List<Task.Item>>()
