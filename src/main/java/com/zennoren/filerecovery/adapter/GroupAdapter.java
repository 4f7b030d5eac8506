package com.zennoren.filerecovery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.bean.MediaData;
import com.zennoren.filerecovery.bean.MediaGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan results, one row a day: the day as a heading and its files as cells. The row's content
 * description is the day, which the screens show over the list while it scrolls. Tapping a cell
 * flips the file's selection and posts the file on the EventBus.
 */
public class GroupAdapter<G extends MediaGroup<?>> extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    public Context context;
    public List<G> groups = new ArrayList<>();

    public GroupAdapter(Context context, List<G> groups) {
        this.context = context;
        if (groups != null) {
            this.groups.addAll(groups);
        }
    }

    /** Shows these groups in place of the ones shown. */
    public void setGroups(List<G> list) {
        groups.clear();
        groups.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AlbumAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumAdapter.Holder holder, int position) {
        G group = groups.get(position);
        holder.itemView.setContentDescription(group.getKey());
        ((TextView) holder.itemView.findViewById(R.id.tv_date)).setText(group.getKey());
        GridLayout cells = holder.itemView.findViewById(R.id.cells);
        cells.removeAllViews();
        for (final MediaData data : group.getFiles()) {
            final View cell = LayoutInflater.from(context).inflate(R.layout.item_file, cells, false);
            AlbumAdapter.showFile(cell, data);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    data.setSelected(!data.isSelected());
                    ((CheckBox) cell.findViewById(R.id.cb_selected)).setChecked(data.isSelected());
                    EventBus.getDefault().post(data);
                }
            });
            cells.addView(cell);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
