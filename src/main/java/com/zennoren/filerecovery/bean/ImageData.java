package com.zennoren.filerecovery.bean;

/**
 * An image file; the recovery screen receives it as the selection event.
 */
public class ImageData extends MediaData {

    public ImageData(String path, boolean selected) {
        super(path, selected);
    }
}
