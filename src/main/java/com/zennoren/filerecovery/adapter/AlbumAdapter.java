/*
 * Binds a flat list of MediaData into item_file cells with the check box hidden. showFile fills a
 * single cell and is static, so GroupAdapter reuses it for the cells of each day row, along with
 * Holder for its rows. Photos are decoded scaled down; videos and audio get a placeholder icon and
 * their file name.
 */
package com.zennoren.filerecovery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.filerecovery.R;
import com.zennoren.filerecovery.bean.ImageData;
import com.zennoren.filerecovery.bean.MediaData;
import com.zennoren.filerecovery.bean.VideoData;

import java.io.File;
import java.util.List;

/**
 * Grid of recovered files, one cell each.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    /** Pictures are decoded to about this many pixels on their longer side. */
    private static final int CELL_PIXELS = 200;

    public Context context;
    /**
     * Holds the caller's list, not a copy. Changes to it appear after notifyDataSetChanged, and
     * tests read it directly.
     */
    public List<? extends MediaData> files;

    public AlbumAdapter(Context context, List<? extends MediaData> files) {
        this.context = context;
        this.files = files;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(context).inflate(R.layout.item_file, parent, false);
        // Album cells cannot be selected, so the check box is hidden; showFile still sets its
        // state.
        cell.findViewById(R.id.cb_selected).setVisibility(View.GONE);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        showFile(holder.itemView, files.get(position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * A plain holder that keeps only the cell view; showFile looks up the child views on every
     * bind.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Fills a file cell: a photo shows its picture decoded small, a video or audio file a plain
     * placeholder and its file name; the check box shows whether it is selected.
     */
    static void showFile(View cell, MediaData data) {
        ImageView image = cell.findViewById(R.id.iv_file);
        if (data instanceof ImageData) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight and returns no bitmap, so the
            // scale can be chosen before any pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(data.getPath(), options);
            // Example: 500x500 gives 500 / 200 = 2, so the decoded bitmap is about 250x250.
            // 150x100 gives 0, which is raised to 1. BitmapFactory rounds the sample size down to
            // a power of two, so 700 / 200 = 3 is used as 2.
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / CELL_PIXELS);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(data.getPath(), options);
            image.setImageBitmap(bitmap);
        } else {
            // Anything that is not ImageData or VideoData gets the audio icon. Only these cells
            // set the name text.
            image.setImageResource(data instanceof VideoData ? R.drawable.ic_video : R.drawable.ic_audio);
            ((TextView) cell.findViewById(R.id.tv_file_name)).setText(new File(data.getPath()).getName());
        }
        ((CheckBox) cell.findViewById(R.id.cb_selected)).setChecked(data.isSelected());
    }
}
