package com.lorvera.comicman

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (`mvn -B -Pstart verify`): the backend replacement, then the app from
 * its launcher intent; prints each activity reached and saves a screenshot of each under
 * app/target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val driver = AppDriver().startServer()
        try {
            println("App created: " + ApplicationProvider.getApplicationContext<Application>().javaClass.name)
            var activity: Activity? = driver.launch()
            var n = 0
            while (activity != null) {
                driver.settle()
                println("Activity reached: " + activity.javaClass.name)
                driver.screenshot(activity, File("target/screens/${n++}-${activity.javaClass.simpleName}.png"))
                activity = driver.next()
            }
        } finally {
            driver.stop()
        }
    }
}
