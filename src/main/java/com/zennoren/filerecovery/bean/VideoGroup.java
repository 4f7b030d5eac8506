/*
 * One day's video files; the typed accessors read and replace the inherited files list.
 */
package com.zennoren.filerecovery.bean;

import java.util.List;

public class VideoGroup extends MediaGroup<VideoData> {

    public List<VideoData> getVideoDataList() {
        return files;
    }

    public void setVideoDataList(List<VideoData> list) {
        files = list;
    }
}
