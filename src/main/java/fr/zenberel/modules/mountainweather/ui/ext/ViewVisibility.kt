/*
 * Extension helpers that switch a view between VISIBLE and GONE from a boolean; neither one ever
 * uses INVISIBLE.
 */
package fr.zenberel.modules.mountainweather.ui.ext

import android.view.View

fun View.show(show: Boolean = true) = setVisibility(if (show) View.VISIBLE else View.GONE)

fun View.hide(hide: Boolean = true) = setVisibility(if (hide) View.GONE else View.VISIBLE)
