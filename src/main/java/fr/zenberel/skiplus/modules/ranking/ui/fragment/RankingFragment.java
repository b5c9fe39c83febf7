/*
 * Shows a ranking list filtered by four controls: a mode spinner, a station spinner, a season
 * spinner and a two-tab layout. afterViews fills the spinners and registers the fragment as their
 * listener, and loadStations then fills the station filter through setStations. Every tab or item
 * selection calls load, which reads all four controls, sets the state to loading and asks
 * RankingManager for the ranking with the fragment itself as callback. The callback either hands
 * the data and the current mode to RankAdapter and shows it, or passes the error to the state
 * delegate.
 */
package fr.zenberel.skiplus.modules.ranking.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;

import fr.zenberel.modules.common.cache.ApiCache;
import fr.zenberel.modules.common.cache.CacheStrategy;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.modules.common.ui.BaseRecyclerViewFragment;
import fr.zenberel.modules.common.ui.UIStateDelegate;
import fr.zenberel.modules.common.utils.UiUtils;
import fr.zenberel.skiplus.modules.ranking.R;
import fr.zenberel.skiplus.modules.ranking.core.RankingManager;
import fr.zenberel.skiplus.modules.ranking.core.model.RankMode;
import fr.zenberel.skiplus.modules.ranking.core.model.Ranking;
import fr.zenberel.skiplus.modules.ranking.ui.adapter.RankAdapter;
import fr.zenberel.skiplus.modules.trackingcore.core.model.ConfigHelper;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Station;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class RankingFragment extends BaseRecyclerViewFragment implements ApiCache.Callback<Ranking>,
		 TabLayout.OnTabSelectedListener, AdapterView.OnItemSelectedListener {
	private final RankAdapter adapter = new RankAdapter();
	private RankingManager rankingManager;
	Spinner rankMode;
	Spinner station;
	Spinner season;
	TabLayout tabLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.sp_ranking, container, false);
	}
	
	@Override
	protected void setupTopBarConfig(Context context) {
		super.setupTopBarConfig(context);
		topBarConfig.setTitle(getString(R.string.sp_ranking));
	}
	
	@Override
	protected void afterViews() {
		rankingManager = new RankingManager();
		recyclerView.setAdapter(adapter);
		UiUtils.addGrayDivider(recyclerView);
		final Context context = getContext();
		if (context != null) {
			rankMode.setAdapter(ArrayAdapter.createFromResource(context, R.array.sp_ranking_modes,
					R.layout.sp_ranking_filter_item));
			season.setAdapter(ArrayAdapter.createFromResource(context, R.array.sp_ranking_season,
					R.layout.sp_ranking_filter_item));
			// Selects the last season entry; with three entries, for example, index 2 is chosen,
			// and load later sends that index as the season.
			season.setSelection(season.getAdapter().getCount() - 1);
		}
		tabLayout.addOnTabSelectedListener(this);
		rankMode.setOnItemSelectedListener(this);
		station.setOnItemSelectedListener(this);
		season.setOnItemSelectedListener(this);
		loadStations();
	}
	
	/**
	 * loadStations will set stations in filter. Override this method if you want to add other stations.
	 */
	protected void loadStations() {
		final Context context = getContext();
		if (context != null) {
			List<Station> stations = new ArrayList<>();
			// A resort id of 0 means none is configured. A configured id whose station is not in
			// the database leaves the list empty, so the code falls through to the search below.
			if (ClientConfig.getInstance().skiPlusResortId != 0) {
				final Station skiPlusStation = TrackingDBHelper.getInstance(context).getStationWithId(ClientConfig
						.getInstance().skiPlusResortId);
				if (skiPlusStation != null) {
					stations.add(skiPlusStation);
				}
			}
			if (stations.isEmpty()) {
				stations.addAll(TrackingDBHelper.getInstance(context).searchStationsWithName(""));
			}
			Station allStation = new Station();
			allStation.setName(getString(R.string.sp_ranking_all_stations));
			// The entry labelled sp_ranking_all_stations always sits at index 0, ahead of the
			// stations found.
			stations.add(0, allStation);
			setStations(stations);
		}
	}
	
	protected void setStations(List<Station> stations) {
		final Context context = getContext();
		if (context != null) {
			station.setAdapter(new ArrayAdapter(context, R.layout.sp_ranking_filter_item, stations));
		}
	}
	
	@Override
	protected void load(int strategy) {
		final Context context = getContext();
		// Nothing happens while the station spinner has no selection, which is the case until
		// setStations gives it entries.
		if (context != null && station.getSelectedItem() != null) {
			stateDelegate.setState(UIStateDelegate.UIState.LOADING);
			// The mode position indexes RankMode.values(), so the order of the sp_ranking_modes
			// entries must match the enum order. The season is sent as its position, and the
			// boolean is true only for the second tab (position 1) and false for tab 0.
			rankingManager.retrieveRank(ConfigHelper.getInstance(context).getCurrentUserId(),
					RankMode.values()[rankMode.getSelectedItemPosition()],
					season.getSelectedItemPosition(),
					((Station) station.getSelectedItem()).getId(),
					tabLayout.getSelectedTabPosition() == 1,
					this);
		}
	}
	
	@Override
	public void onDataRetrieved(Ranking data, DateTime updateDate, boolean isFromCache, Exception e) {
		// The mode is read from the spinner when the result arrives; isFromCache, updateDate and e
		// are not used here.
		adapter.setData(data, RankMode.values()[rankMode.getSelectedItemPosition()]);
		stateDelegate.setState(UIStateDelegate.UIState.DATA);
	}
	
	@Override
	public void onDataNotRetrieved(Exception e) {
		stateDelegate.error(e);
	}
	
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Every tab change, and every spinner selection below, reloads with
		// CacheStrategy.ASYNC_ONLY.
		load(CacheStrategy.ASYNC_ONLY);
	}
	
	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
	
	}
	
	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		load(CacheStrategy.ASYNC_ONLY);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}
}
