/*
 * Adapts a list of WallpaperInfo to a grid or list, one cell per wallpaper, and loads each item's
 * thumbnail URL into the cell's image with Glide. The list is kept as passed, not copied.
 */
package com.fendetra.wallpaper.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fendetra.wallpaper.R;
import com.fendetra.wallpaper.WallpaperInfo;

import java.util.List;

public class ImageAdapter extends BaseAdapter {
    public List<WallpaperInfo> wallpapers;
    Context context;

    public ImageAdapter(Context context, List<WallpaperInfo> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return wallpapers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place in the list, not a particular
        // wallpaper.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when one is given. Inflating with attachToRoot false takes
        // layout params from the parent but leaves attaching to the adapter view, as an adapter
        // must.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cell_image, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        // Glide replaces any earlier request on the same ImageView, so a recycled cell does not
        // end up showing its previous thumbnail.
        Glide.with(context).load(wallpapers.get(position).thumbnail).into(imageView);
        return convertView;
    }
}
