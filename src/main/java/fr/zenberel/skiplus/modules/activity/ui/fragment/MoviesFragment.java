package fr.zenberel.skiplus.modules.activity.ui.fragment;

import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;

/**
 * The videos of the user's ski pass.
 */
public class MoviesFragment extends MediaFragment {

    @Override
    protected MediaType getMediaType() {
        return MediaType.Video;
    }
}
