/*
 * Hosts the module's tabbed screen. afterViews shows loading, creates a MountainWeatherManager for
 * this fragment's sourceId and requests the weather with this fragment as the callback. When data
 * arrives, a pager adapter built from it fills the ViewPager, and the tab strip appears only when
 * there is more than one page. Both callbacks clear the loading state, and the refresh listener
 * does nothing.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import fr.zenberel.modules.common.AbstractModuleFragment
import fr.zenberel.modules.common.cache.ApiCache
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.MountainWeatherManager
import fr.zenberel.modules.mountainweather.core.model.MountainWeather
import fr.zenberel.modules.mountainweather.ui.adapter.MountainWeatherPagerAdapter
import fr.zenberel.modules.mountainweather.ui.ext.show

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.UiThread
import org.androidannotations.annotations.ViewById
import org.joda.time.DateTime

@EFragment
open class MountainWeatherPagerFragment : AbstractModuleFragment(), ApiCache.Callback<MountainWeather>, SwipeRefreshLayout.OnRefreshListener {

    @ViewById
    internal lateinit var tab: TabLayout
    @ViewById
    internal lateinit var pager: ViewPager

    /**
     * Created in afterViews, so it must not be used before the views are bound.
     */
    internal lateinit var mountainWeatherManager: MountainWeatherManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflateViewWithTheme(inflater, container, R.layout.lp_mountain_weather_fragment)
    }

    @UiThread
    @AfterViews
    fun afterViews() {
        setLoadingState(true)
        mountainWeatherManager = MountainWeatherManager()
        mountainWeatherManager.setSourceId(sourceId)
        // The result comes back through onDataRetrieved or onDataNotRetrieved.
        mountainWeatherManager.getWeather(this)
        // setupWithViewPager links the tabs to the pager, and the listener also moves the pager to
        // the selected tab's position.
        tab.setupWithViewPager(pager)
        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    override fun onDataRetrieved(data: MountainWeather, expirationDate: DateTime, wasInCache: Boolean, e: Exception?) {
        setLoadingState(false)
        // The callback can arrive after the fragment is detached, when context is null. In that
        // case only the loading state is cleared and no adapter is built.
        if (context != null) {
            // Uses childFragmentManager so the pages are managed as children of this fragment.
            val adapter = MountainWeatherPagerAdapter(requireContext(), childFragmentManager, data)
            // Show only if count >= 2
            tab.show(adapter.count > 1)
            pager.adapter = adapter
        }
    }

    override fun onDataNotRetrieved(e: Exception?) {
        // On failure the pager keeps no adapter and this code shows no error message.
        setLoadingState(false)
    }

    override fun onRefresh() {}
}
