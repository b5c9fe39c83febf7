package fr.zenberel.skiplus.modules.activity.ui.fragment;

import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;

/**
 * The photos of the user's ski pass.
 */
public class PhotosFragment extends MediaFragment {

    @Override
    protected MediaType getMediaType() {
        return MediaType.Photo;
    }
}
