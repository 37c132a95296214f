/*
 * Inflates the home fragment layout and builds its view binding, but only after checking that each
 * view the binding needs is present. It looks the views up one at a time in a fixed order and
 * records each id before its lookup, so a failure reports the first missing view. The object is a
 * one-argument function, so it can be passed wherever a LayoutInflater-to-binding factory is
 * expected.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentHomeBinding
import com.lorvera.comicman.mvvm.view.widget.DragFloatActionView
import com.lorvera.comicman.mvvm.view.widget.MyFrameLayout
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.functions.Function1

object HomeFragmentBindingInflater : Function1<LayoutInflater, FragmentHomeBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentHomeBinding {
        // With no parent and attachToRoot false, the inflated layout root comes back detached.
        val view = inflater.inflate(R.layout.fragment_home, null, false)
        // id always holds the view being checked and is reassigned before each lookup, so the
        // exception below can name it.
        var id = R.id.dragView
        val dragView = view.findViewById<DragFloatActionView>(R.id.dragView)
        if (dragView != null) {
            id = R.id.fl
            val fl = view.findViewById<FrameLayout>(R.id.fl)
            if (fl != null) {
                id = R.id.myFl
                val myFl = view.findViewById<MyFrameLayout>(R.id.myFl)
                if (myFl != null) {
                    id = R.id.pushUpgrade
                    val pushUpgrade = view.findViewById<FrameLayout>(R.id.pushUpgrade)
                    if (pushUpgrade != null) {
                        id = R.id.title_bg
                        val title_bg = view.findViewById<ImageView>(R.id.title_bg)
                        if (title_bg != null) {
                            id = R.id.title_bg_both
                            val title_bg_both = view.findViewById<ImageView>(R.id.title_bg_both)
                            if (title_bg_both != null) {
                                id = R.id.title_menu
                                val title_menu = view.findViewById<LinearLayout>(R.id.title_menu)
                                if (title_menu != null) {
                                    id = R.id.tl
                                    val tl = view.findViewById<TabLayout>(R.id.tl)
                                    if (tl != null) {
                                        id = R.id.vp
                                        val vp = view.findViewById<ViewPager>(R.id.vp)
                                        if (vp != null) {
                                            // Reached only when all nine lookups found a view;
                                            // their results are discarded and bind looks the views
                                            // up again.
                                            return FragmentHomeBinding.bind(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any null lookup falls through to here; e.g. if title_menu is absent, id is still
        // R.id.title_menu and the message ends with its full resource name.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
    }
}
