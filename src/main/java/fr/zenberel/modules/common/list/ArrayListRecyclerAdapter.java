/*
 * Keeps the items in the adapter's own list and tells RecyclerView of each change. fireOnClick
 * turns a position into its item and passes both to the registered listener.
 */
package fr.zenberel.modules.common.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter backed by an ArrayList, with an item click listener.
 */
public abstract class ArrayListRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnClickListener<T> {
        void onItemClick(int position, T item);
    }

    private final ArrayList<T> items = new ArrayList<>();
    private OnClickListener<T> onClickListener;

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void add(T item) {
        items.add(item);
        // The new item is at the end, so only its position is reported as inserted.
        notifyItemInserted(items.size() - 1);
    }

    public void replaceAll(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        // The whole list is reported as changed, because the old and new items are not compared.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener<T> onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** Tells the listener, if any, that the item at this position was clicked. */
    public void fireOnClick(int position) {
        // getItem throws for a position outside the list, so the position must be a current
        // adapter position.
        if (onClickListener != null) {
            onClickListener.onItemClick(position, getItem(position));
        }
    }
}
