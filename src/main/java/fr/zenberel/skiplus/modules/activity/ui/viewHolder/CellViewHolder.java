package fr.zenberel.skiplus.modules.activity.ui.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.activity.databinding.FragmentActivityCellBinding;

/**
 * A row of the activity screen: an optional icon, a title, a value and an arrow; the whole row is the
 * click target.
 */
public class CellViewHolder extends RecyclerView.ViewHolder {

    private final FragmentActivityCellBinding binding;

    public CellViewHolder(View view) {
        super(view);
        binding = FragmentActivityCellBinding.bind(view);
    }

    /**
     * Also brings a recycled row back to its plain look (value shown, no icon) before the caller adds to it.
     */
    public void setTitleAndValue(String title, String value) {
        binding.title.setText(title);
        binding.value.setText(value);
        binding.value.setVisibility(View.VISIBLE);
        binding.icon.setVisibility(View.GONE);
    }

    public void hideValue(boolean hide) {
        binding.value.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setIcon(int drawableRes) {
        binding.icon.setImageResource(drawableRes);
        binding.icon.setVisibility(View.VISIBLE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
