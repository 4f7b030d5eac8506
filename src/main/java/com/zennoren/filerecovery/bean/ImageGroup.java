/*
 * One day's image files; the typed accessors read and replace the inherited files list.
 */
package com.zennoren.filerecovery.bean;

import java.util.List;

public class ImageGroup extends MediaGroup<ImageData> {

    public List<ImageData> getImageDataList() {
        return files;
    }

    public void setImageDataList(List<ImageData> list) {
        files = list;
    }
}
