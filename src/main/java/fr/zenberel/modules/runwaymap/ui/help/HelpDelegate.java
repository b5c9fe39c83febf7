package fr.zenberel.modules.runwaymap.ui.help;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.runwaymap.R;

/**
 * The legend overlay of the map (lp_runway_map_help_view): shown by show(), hidden by its close
 * button.
 */
public class HelpDelegate {

    private final View root;

    public HelpDelegate(View root) {
        this.root = root;
        RecyclerView list = root.findViewById(R.id.recyclerview);
        list.setLayoutManager(new LinearLayoutManager(root.getContext()));
        list.setAdapter(new HelpAdapter());
        root.findViewById(R.id.close_btn).setOnClickListener(v -> root.setVisibility(View.GONE));
    }

    public void show() {
        root.setVisibility(View.VISIBLE);
    }
}
