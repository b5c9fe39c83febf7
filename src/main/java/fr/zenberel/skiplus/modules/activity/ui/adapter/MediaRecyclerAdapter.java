/*
 * Lists the media of one type. getItemCount reports at least one row, and an empty list gets view
 * type 0, so the only row is a placeholder cell. Otherwise each row loads the media's picture,
 * shows its name and time, and opens its URL on tap.
 */
package fr.zenberel.skiplus.modules.activity.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fr.zenberel.modules.common.rest.service.SkiPlusApiServiceBuilder;
import fr.zenberel.skiplus.modules.activity.R;
import fr.zenberel.skiplus.modules.activity.databinding.EmptyMediaCellBinding;
import fr.zenberel.skiplus.modules.tracking.core.model.media.Media;
import fr.zenberel.skiplus.modules.tracking.core.model.media.MediaType;
import fr.zenberel.skiplus.modules.tracking.ui.utils.SkiPlusImageUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * The media of a ski pass, newest first as the server gives them: picture, place and time, a tap opens
 * the media; a single "none yet" cell when there are none.
 */
public class MediaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final MediaType type;
    private final List<Media> media;

    public MediaRecyclerAdapter(MediaType type, List<Media> media) {
        this.type = type;
        this.media = media;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type: 0 while the list is empty, 1 otherwise.
        return media.isEmpty() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            EmptyMediaCellBinding binding = EmptyMediaCellBinding.inflate(inflater, parent, false);
            // Photo gets the photo title; any other type gets the video title.
            binding.title.setText(type == MediaType.Photo ? R.string.media_empty_photos_title : R.string.media_empty_videos_title);
            return new RecyclerView.ViewHolder(binding.getRoot()) { };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.media_cell, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder has nothing to bind.
        if (media.isEmpty()) {
            return;
        }
        Media item = media.get(position);
        // Relative paths get the API base URL in front. For example, "/m/1.jpg" becomes URL +
        // "/m/1.jpg", while anything starting with "http", including https, is kept as is.
        String url = item.getUrl().startsWith("http") ? item.getUrl() : SkiPlusApiServiceBuilder.URL + item.getUrl();
        SkiPlusImageUtils.loadSmallThenBig(url, holder.itemView.findViewById(R.id.picture), false, true);
        ((TextView) holder.itemView.findViewById(R.id.caption)).setText(item.getName() + " - "
                + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(item.getDate() * 1000L)));
        // The same URL that was loaded is handed to ACTION_VIEW, so whichever app handles it opens
        // the media.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    @Override
    public int getItemCount() {
        // At least 1, so the empty list still shows its placeholder.
        return Math.max(1, media.size());
    }
}
