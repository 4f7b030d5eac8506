package com.zennoren.filerecovery.bean;

/**
 * A video file; the recovery screen receives it as the selection event.
 */
public class VideoData extends MediaData {

    public VideoData(String path, boolean selected) {
        super(path, selected);
    }
}
