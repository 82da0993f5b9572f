package com.ixretro.localphoto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carries the photos of one album from the album list to the photo grid as a fragment argument.
 */
public class PhotoSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
