package fr.zenberel.skiplus.modules.myfriends.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import fr.zenberel.modules.common.AbstractModuleFragment;
import fr.zenberel.skiplus.modules.myfriends.core.viewmodel.MapViewModel;

/**
 * A map of the friends screen (runway map or live map), child of MapFragment, which hands it its MapViewModel.
 */
public abstract class BaseMapFragment extends AbstractModuleFragment {

    private MapViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /** The parent's model; after a re-creation, the one the parent holds. */
    public MapViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = new ViewModelProvider(requireParentFragment()).get(MapViewModel.class);
        }
        return viewModel;
    }

    public void setViewModel(MapViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
