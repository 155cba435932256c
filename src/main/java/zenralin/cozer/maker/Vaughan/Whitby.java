/*
 * Lets the user pick photos from device storage. onCreate walks DCIM and Pictures recursively into
 * files, the grid binds each file with a Picasso thumbnail and its pick number, and a tap adds or
 * removes that file's Uri in selected. Limits come from the static config, which setConfig must
 * set before the activity starts, since onCreate's showCount reads it. Done returns selected only
 * when it holds at least the minimum.
 */
package zenralin.cozer.maker.Vaughan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import zenralin.cozer.maker.R;

/**
 * Photo picker: shows the photos under DCIM and Pictures in a grid and returns the picked ones,
 * in the order they were tapped, as "image_uris".
 */
public class Whitby extends AppCompatActivity {
    /**
     * Static, so every instance shares it, and it stays null until setConfig is called.
     */
    static StCatharines config;
    ArrayList<File> files;
    /**
     * Picked photos as file Uris in tap order. A photo's index here plus one is the number shown
     * on it.
     */
    ArrayList<Uri> selected;
    RecyclerView picker_recycler_view;
    TextView txtPickerCount, txtDone;
    GridAdapter gridAdapter;
    int thumbSize;

    public static void setConfig(StCatharines config) {
        Whitby.config = config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_whitby);

        selected = new ArrayList<>();
        // A photo passed in shows as picked only when its Uri equals Uri.fromFile of a listed
        // file, and it keeps its place in the order.
        ArrayList<Uri> preselected = getIntent().getParcelableArrayListExtra("image_uris");
        if (preselected != null) {
            selected.addAll(preselected);
        }
        files = new ArrayList<>();
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

        // Thumbnails are a third of the screen width to match the three-column grid, for example
        // 360 px on a 1080 px screen.
        thumbSize = getWindowManager().getDefaultDisplay().getWidth() / 3;
        txtPickerCount = (TextView) findViewById(R.id.txtPickerCount);
        txtDone = (TextView) findViewById(R.id.txtDone);
        picker_recycler_view = (RecyclerView) findViewById(R.id.picker_recycler_view);
        picker_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        gridAdapter = new GridAdapter();
        picker_recycler_view.setAdapter(gridAdapter);
        showCount();

        txtDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below the minimum the activity stays open with a message. Otherwise selected
                // goes back with RESULT_OK and the activity closes.
                if (selected.size() < config.getSelectionMin()) {
                    Toast.makeText(Whitby.this, getString(R.string.picker_pick, config.getSelectionMin()), Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putParcelableArrayListExtra("image_uris", selected);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Adds the jpg, jpeg and png files in dir and its sub-folders; hidden ones (such as
     * DCIM/.thumbnails) are skipped.
     */
    void listImages(File dir) {
        // listFiles gives null for a missing or unreadable folder, which is then skipped.
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            // The name is lower-cased once, so both the hidden-file test and the extension test
            // ignore case, and IMG.JPG is kept.
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                listImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(file);
            }
        }
    }

    void showCount() {
        txtPickerCount.setText(getString(R.string.picker_count, selected.size(), config.getSelectionLimit()));
    }

    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false);
            return new ViewHolder(rowView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final Uri uri = Uri.fromFile(files.get(position));
            Picasso.with(Whitby.this).load(files.get(position)).resize(thumbSize, thumbSize).centerCrop().into(holder.imgPickerThumb);
            // indexOf gives -1 for an unpicked photo, which hides the badge. A picked photo at
            // index 0 shows 1.
            int order = selected.indexOf(uri);
            holder.txtPickerOrder.setVisibility(order < 0 ? View.GONE : View.VISIBLE);
            holder.txtPickerOrder.setText("" + (order + 1));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap unpicks a picked photo, picks an unpicked one while the limit is not
                    // reached, and otherwise shows the limit.
                    if (selected.contains(uri)) {
                        selected.remove(uri);
                    } else if (selected.size() < config.getSelectionLimit()) {
                        selected.add(uri);
                    } else {
                        Toast.makeText(Whitby.this, getString(R.string.picker_limit, config.getSelectionLimit()), Toast.LENGTH_SHORT).show();
                    }
                    // The whole grid rebinds because removing a pick shifts the numbers of all
                    // later picks. For example, removing the first of three picks renumbers the
                    // other two as 1 and 2.
                    notifyDataSetChanged();
                    showCount();
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgPickerThumb;
            TextView txtPickerOrder;

            public ViewHolder(View itemView) {
                super(itemView);
                imgPickerThumb = (ImageView) itemView.findViewById(R.id.imgPickerThumb);
                txtPickerOrder = (TextView) itemView.findViewById(R.id.txtPickerOrder);
            }
        }
    }
}
