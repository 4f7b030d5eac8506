/*
 * Narrows AlbumAdapter to ImageData, so every item in a photo grid is decoded as a picture.
 */
package com.zennoren.filerecovery.adapter;

import android.content.Context;

import com.zennoren.filerecovery.bean.ImageData;

import java.util.List;

/**
 * Grid of recovered photos.
 */
public class PhotoAlbumAdapter extends AlbumAdapter {

    public PhotoAlbumAdapter(Context context, List<ImageData> images) {
        super(context, images);
    }
}
