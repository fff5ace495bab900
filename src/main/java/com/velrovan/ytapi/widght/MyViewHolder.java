/*
 * Row holder for a RecyclerView. The constructor registers the holder as both the click and
 * long-click listener of its item view. Plain clicks are forwarded, with the row's position, to a
 * callback that can be set. Long presses are left unconsumed.
 */
package com.velrovan.ytapi.widght;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    OnItemClickListener onItemClickListener;

    protected MyViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        init(itemView);
    }

    private void init(View itemView) {
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            // The layout position is read when the click happens, so it reflects where the row
            // sits now rather than where it was when it was bound.
            onItemClickListener.onItemClick(getLayoutPosition(), v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Replaces any earlier callback; passing null turns click forwarding off.
     */
    public void onItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
