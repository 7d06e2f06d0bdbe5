/*
 * Plain holder for one wallpaper's fields, filled elsewhere and read by ImageAdapter and the
 * tests.
 */
package com.fendetra.wallpaper;

public class WallpaperInfo {
    public String fileName;
    public String fileUrl;
    public String thumbnail;
    public String groupName;
    public String aspectRatio;
}
