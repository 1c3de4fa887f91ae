/*
 * Shows a list of Music items, one TextView row each, and reports taps to a single optional
 * listener. The adapter keeps the caller's list by reference. insertData appends to that same list
 * and notifies only the new range, so rows already bound are not redrawn. Each bind replaces the
 * row's click listener, so a recycled row always reports the item it currently shows.
 */
package id.elritro.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.elritro.app.R;
import id.elritro.app.models.Music;

import java.util.List;

/**
 * Lists an OST's songs by title. A tap hands the song and its position to the listener.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {
    private final List<Music> items;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Music obj, int position);
    }

    public MusicAdapter(Context context, List<Music> items, RecyclerView recyclerView, String premium) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void insertData(List<Music> music) {
        // The start index is read before adding. With 3 items and 2 new ones, the adapter notifies
        // range (3, 2).
        int start = items.size();
        items.addAll(music);
        notifyItemRangeInserted(start, music.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root must be a TextView, because onBindViewHolder casts itemView to one.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Music music = items.get(position);
        ((TextView) holder.itemView).setText(music.get_music_title());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it reflects any inserts made after the
                    // row was bound.
                    onItemClickListener.onItemClick(v, music, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
