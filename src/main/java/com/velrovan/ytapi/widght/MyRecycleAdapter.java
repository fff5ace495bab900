/*
 * Turns each item of a caller's list into a row of one layout. onCreateViewHolder inflates
 * layoutId and lets the subclass wrap the view through setViewHolder. onBindViewHolder fetches the
 * item at the position and passes it to onBindItem. getItemCount reads the list's current size on
 * each call.
 */
package com.velrovan.ytapi.widght;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Rows of one layout over the caller's list (kept, not copied); subclasses make the holder and
 * bind each item.
 */
public abstract class MyRecycleAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
    private Context mContext;
    private List<T> dataList;
    private int layoutId;

    public MyRecycleAdapter(Context context, List<T> list, int layoutId) {
        this.mContext = context;
        this.dataList = list;
        this.layoutId = layoutId;
    }

    public abstract MyViewHolder setViewHolder(View v, int viewType);

    public abstract void onBindItem(MyViewHolder holder, int position, T data);

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return setViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        onBindItem(holder, position, dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
