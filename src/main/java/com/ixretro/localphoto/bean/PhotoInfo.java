package com.ixretro.localphoto.bean;

import java.io.Serializable;

/**
 * One picture of the device: its absolute file path, the same path as a "file://" URI for the
 * image loader, and whether it is ticked in the picker grid.
 */
public class PhotoInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path_absolute;
    private String path_file;
    private boolean choose = false;

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
