package fr.zenberel.skiplus.modules.activity.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.modules.common.utils.Logger;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.databinding.FragmentMediaLayoutBinding;
import fr.zenberel.skiplus.modules.activity.ui.adapter.MediaRecyclerAdapter;
import fr.zenberel.skiplus.modules.tracking.core.model.media.Media;
import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPass;
import fr.zenberel.skiplus.modules.tracking.core.model.rfid.SkiPassManager;
import fr.zenberel.skiplus.modules.tracking.core.rest.TrackingRestService;
import fr.zenberel.skiplus.modules.tracking.core.services.TrackingDBService;
import fr.zenberel.skiplus.modules.trackingcore.core.model.UserHelper;

import java.io.IOException;
import java.util.List;

/**
 * The photos or videos that the resort's points took of the user's current ski pass, loaded from the Ski+
 * server (pull to refresh loads them again). Without a ski pass it says so, with a button that looks for
 * the account's passes on the server.
 */
public abstract class MediaFragment extends AbstractModuleFragment {

    FragmentMediaLayoutBinding binding;

    /** The kind of media this screen shows. */
    protected abstract MediaType getMediaType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return (binding = FragmentMediaLayoutBinding.bind(inflateViewWithTheme(inflater, container, R.layout.fragment_media_layout))).getRoot();
    }

    @Override
    protected void setupTopBarConfig(Context context) {
        super.setupTopBarConfig(context);
        topBarConfig.setTitle(getString(getMediaType() == MediaType.Photo ? R.string.fragment_activity_pictures : R.string.fragment_activity_movies));
    }

    public void afterViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.swipeRefreshLayout.setOnRefreshListener(this::loadData);
        binding.noSkiPassButton.setOnClickListener(v -> searchSkiPasses());
        binding.swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    /** The media of the current pass; refreshDisplay gets null media when they cannot be loaded. */
    public void loadData() {
        SkiPass skiPass = SkiPassManager.getInstance(requireContext()).getCurrentSkiPass();
        List<Media> media = null;
        if (skiPass != null) {
            try {
                media = new TrackingRestService(requireContext()).getSkiPassMedia(UserHelper.getCurrentUserId(requireContext()), skiPass.getRfid(), getMediaType());
                SkiPassManager.getInstance(requireContext()).setMediaCount(skiPass, getMediaType(), media.size());
            } catch (IOException e) {
                Logger.warn("media of the ski pass not loaded", e);
            }
        }
        refreshDisplay(skiPass, media);
    }

    /** Synchronises the account with the Ski+ server, which brings its ski passes, then loads again. */
    public void searchSkiPasses() {
        try {
            new TrackingDBService(requireContext()).updateDatabase(() -> { });
        } catch (Exception e) {
            Logger.warn("ski passes not loaded", e);
        }
        loadData();
    }

    public void refreshDisplay(SkiPass skiPass, List<Media> media) {
        binding.swipeRefreshLayout.setRefreshing(false);
        binding.noSkiPassLayout.setVisibility(skiPass == null ? View.VISIBLE : View.GONE);
        if (skiPass != null && media == null) {
            Toast.makeText(requireContext(), R.string.media_not_loaded, Toast.LENGTH_SHORT).show();
        } else if (skiPass != null) {
            binding.recyclerView.setAdapter(new MediaRecyclerAdapter(getMediaType(), media));
        }
    }
}
