/*
 * Shows a bulletin's text sections as a static list. After the views are bound, each non-blank
 * section is paired with a localized label and passed to the adapter, and the screen goes straight
 * to its data state. Refresh is turned off and load does nothing, so the list changes only when
 * the fragment is rebuilt with another bulletin argument.
 */
package fr.zenberel.modules.mountainweather.ui.fragment

import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment
import fr.zenberel.modules.common.ui.UIStateDelegate
import fr.zenberel.modules.mountainweather.R
import fr.zenberel.modules.mountainweather.core.model.Bulletin
import fr.zenberel.modules.mountainweather.ui.adapter.BulletinAdapter

import org.androidannotations.annotations.AfterViews
import org.androidannotations.annotations.EFragment
import org.androidannotations.annotations.FragmentArg

@EFragment
open class BulletinFragment : BaseRecyclerViewFragment() {

    @FragmentArg
    protected lateinit var bulletin: Bulletin

    private val adapter: BulletinAdapter = BulletinAdapter()

    @AfterViews
    override fun afterViews() {
        // Pull-to-refresh is disabled because load has nothing to fetch.
        setEnabledSwipeRefreshLayout(false)
        val data = mutableListOf<BulletinAdapter.Info>()
        // Fill with the non-blank bulletin texts
        bulletin.comment?.takeIf { it.isNotBlank() }?.apply { data.add(BulletinAdapter.Info(getString(R.string.mountain_weather_comment_label), this)) }
        // Rows keep the order of these calls: comment, today, tomorrow, then week. A null section
        // and a blank one are both skipped.
        bulletin.today?.takeIf { it.isNotBlank() }?.apply { data.add(BulletinAdapter.Info(getString(R.string.mountain_weather_today_label), this)) }
        bulletin.tomorrow?.takeIf { it.isNotBlank() }?.apply { data.add(BulletinAdapter.Info(getString(R.string.mountain_weather_tomorrow_label), this)) }
        bulletin.week?.takeIf { it.isNotBlank() }?.apply { data.add(BulletinAdapter.Info(getString(R.string.mountain_weather_week_label), this)) }
        // If every section is null or blank, the adapter gets an empty list, but the state is
        // still set to DATA below.
        adapter.replaceAll(data)
        recyclerView.adapter = adapter
        stateDelegate.setState(UIStateDelegate.UIState.DATA)
    }

    /**
     * Intentionally empty, because all content comes from the bulletin fragment argument.
     */
    override fun load(maxCache: Int) {}

}
