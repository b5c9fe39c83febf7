/*
 * Row holder for one skied day. The constructor looks up the four text views once, and one setter
 * fills them. The open and delete listeners are attached to child views that are looked up again
 * on each call, so only taps on those two children fire them.
 */
package fr.zenberel.skiplus.modules.activity.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.skiplus.modules.activity.R;

/**
 * A skied day: month and day, resort and numbers open the day; the delete button deletes it.
 */
public class DayCellViewHolder extends RecyclerView.ViewHolder {

    private final TextView month;
    private final TextView day;
    private final TextView resort;
    private final TextView numbers;

    public DayCellViewHolder(View view) {
        super(view);
        month = view.findViewById(R.id.month);
        day = view.findViewById(R.id.day);
        resort = view.findViewById(R.id.resort);
        numbers = view.findViewById(R.id.numbers);
    }

    public void setMonthDayResortAndNumbers(String month, String day, String resort, String numbers) {
        this.month.setText(month);
        this.day.setText(day);
        this.resort.setText(resort);
        this.numbers.setText(numbers);
    }

    public void setOnOpenClickListener(View.OnClickListener listener) {
        // Looked up on every call rather than cached like the text views; a layout without
        // R.id.open makes this throw NullPointerException.
        itemView.findViewById(R.id.open).setOnClickListener(listener);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        itemView.findViewById(R.id.delete).setOnClickListener(listener);
    }
}
