/*
 * Lists the stored per-day statistics newest first and shows an empty layout when there are none.
 * afterViews builds the adapter with open and delete callbacks, installs a superslim LayoutManager
 * and calls loadData. loadData reads statistics from TrackingDBHelper, either all of them or only
 * those for the configured resort id, drops zero-duration rows, sorts them and calls
 * refreshDisplay. Opening a day starts a detail fragment for that year, month and day. Deleting
 * asks for confirmation, removes the row in the background and updates the list on the UI thread.
 */
package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tonicartos.superslim.LayoutManager;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.config.ClientConfig;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.ui.adapter.DaysRecyclerAdapter;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.SkiPlusConfiguration;
import fr.zenberel.skiplus.modules.trackingcore.core.model.Statistic;
import fr.zenberel.skiplus.modules.trackingcore.core.model.TrackingDBHelper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;

public class DaysListActivityFragment extends AbstractModuleFragment {

    /**
     * Must be set before afterViews, since the adapter and openStatistic read it.
     */
    public SkiPlusConfiguration configuration;
    private DaysRecyclerAdapter adapter;
    private List<Statistic> statistics;

    /**
     * mDayRecyclerView and mEmptyLayout must be bound before afterViews; refreshDisplay shows
     * exactly one of them.
     */
    RecyclerView mDayRecyclerView;

    LinearLayout mEmptyLayout;

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(R.string.fragment_activity_days));
    }

    public void afterViews() {
        // The adapter reports row clicks and delete clicks back to openStatistic and
        // deleteStatistic.
        this.adapter = new DaysRecyclerAdapter(getActivity(), configuration, new DaysRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClicked(Statistic statistic) {
                openStatistic(statistic);
            }

            @Override
            public void onDeleteItemClicked(Statistic statistic) {
                deleteStatistic(statistic);
            }
        });

        mDayRecyclerView.setAdapter(adapter);
        // A superslim LayoutManager, not an androidx one, lays out the list.
        mDayRecyclerView.setLayoutManager(new LayoutManager(getActivity()));

        loadData();
    }

    public void loadData() {

        // isNotResort selects every stored statistic; otherwise only rows for skiPlusResortId are
        // loaded.
        if (ClientConfig.getInstance().isNotResort()) {
            statistics = TrackingDBHelper.getInstance(requireActivity()).getStatisticList();

        } else {
            statistics = TrackingDBHelper.getInstance(requireActivity()).getStatisticListForIdStation(ClientConfig.getInstance().skiPlusResortId);
        }
        // Drop statistics with a zero duration

        statistics = statistics.stream().filter(s -> s.getDuration() != 0).collect(Collectors.toList());

        // Newest day first
        Collections.sort(
                statistics,
                (Statistic s1, Statistic s2) -> {
                    // Days are compared at midnight, so two statistics on the same day compare
                    // equal; the month and day must be valid Joda fields or the constructor
                    // throws.
                    DateTime d1 = new DateTime(s1.getYear(), s1.getMonth(), s1.getDay(), 0, 0);
                    DateTime d2 = new DateTime(s2.getYear(), s2.getMonth(), s2.getDay(), 0, 0);
                    return d1.compareTo(d2);
                }
        );
        // The comparator sorts oldest first, so reversing gives newest first; for example, days 3
        // and 5 of one month sort to 3, 5 and reverse to 5, 3.
        Collections.reverse(statistics);

        refreshDisplay();
    }

    public void refreshDisplay() {

        // With an empty list the adapter is not given new data; the list is only hidden behind
        // mEmptyLayout.
        if (statistics.size() > 0) {
            adapter.setStatistics(statistics);
            mEmptyLayout.setVisibility(View.GONE);
            mDayRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mDayRecyclerView.setVisibility(View.GONE);
        }
    }

    private void openStatistic(Statistic statistic) {
        DetailActivityFragment_.FragmentBuilder_ builder = DetailActivityFragment_.builder();
        // Plain string keys that the detail fragment must read under the same names.
        builder.arg("DATE_YEAR_KEY", statistic.getYear());
        builder.arg("DATE_MONTH_KEY", statistic.getMonth());
        builder.arg("DATE_DAY_KEY", statistic.getDay());
        builder.shouldDisplaySpeed(configuration.shouldDisplaySpeed());
        startFragment(builder);
    }

    /**
     * The negative button has no listener, so cancelling only closes the dialog.
     */
    private void deleteStatistic(Statistic statistic) {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.sp_delete_day_confirmation_message)
                .setPositiveButton(R.string.sp_delete_day_confirmation_confirm, (dialog, which) -> {
                    // Deletion runs off the main thread through AsyncTask's executor; both
                    // callbacks switch back with runOnUiThread before touching statistics, views
                    // or toasts.
                    AsyncTask.execute(() -> {
                        TrackingDBService db = new TrackingDBService(getContext());
                        db.deleteStatistic(statistic, new TrackingDBService.Callback() {
                            @Override
                            public void onSucceed() {
                                runOnUiThread(() -> {
                                    // Removing from the in-memory list updates the screen without
                                    // reloading from the database.
                                    statistics.remove(statistic);
                                    refreshDisplay();
                                });
                            }

                            @Override
                            public void onFailed() {
                                // On failure the list is left unchanged and only a short toast is
                                // shown.
                                runOnUiThread(() -> Toast.makeText(getContext(), R.string.sp_delete_day_failed, Toast.LENGTH_SHORT).show());
                            }
                        });
                    });
                })
                .setNegativeButton(R.string.sp_delete_day_confirmation_cancel, null)
                .create().show();
    }
}
