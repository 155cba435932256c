/*
 * Lists every file in the app's save folder as a three-column grid of thumbnails, newest first.
 * onCreate fills files once and sorts it, and the adapter reads that list by position both to draw
 * cells and to handle taps. A tap decodes the chosen file at full size into Victoria.FinalBitmap
 * and starts Montreal with the file's path as the FinalURI extra, so the share screen gets both.
 */
package zenralin.cozer.maker.Ontario;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import zenralin.cozer.maker.Pickering.Victoria;
import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Vaughan.Oakville.Burlington;

/**
 * My Work: the saved collages, newest first; tapping one opens it in the share screen.
 */
public class Ottawa extends AppCompatActivity {
    RecyclerView MyWorkRecyclerView;
    /**
     * Filled and sorted only once, in onCreate. Files saved later show up only when the activity
     * is created again.
     */
    ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        MyWorkRecyclerView = (RecyclerView) findViewById(R.id.MyWorkRecyclerView);

        // The folder does not exist before the first save; listFiles then returns null.
        File[] saved = new File(Environment.getExternalStorageDirectory(), Burlington.AppFolder).listFiles();
        if (saved != null) {
            files.addAll(Arrays.asList(saved));
        }
        // Sorts descending by modification time. When a is older than b the comparator returns 1,
        // which puts a after b. For example, times 100 and 200 put the 200 file first, and equal
        // times keep no particular order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() == b.lastModified() ? 0 : (a.lastModified() < b.lastModified() ? 1 : -1);
            }
        });
        MyWorkRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        MyWorkRecyclerView.setAdapter(new WorkAdapter());
    }

    public class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // Cells are square, a third of the list's width, for example 360 px when the list is
            // 1080 px wide.
            int size = parent.getWidth() / 3;
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setPadding(4, 4, 4, 4);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Thumbnails are decoded at a quarter of the saved size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 keeps every fourth pixel in each direction, so a 1080 px wide
                // image decodes 270 px wide at about a sixteenth of the memory.
                options.inSampleSize = 4;
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath(), options));
                // The position is kept in the tag and read back on tap, so a recycled cell opens
                // the file it was last bound to.
                holder.itemView.setTag(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = files.get(Integer.parseInt(v.getTag().toString())).getAbsolutePath();
                        // The thumbnail is subsampled, so the full image is decoded again here for
                        // the next screen.
                        Victoria.FinalBitmap = BitmapFactory.decodeFile(path);
                        Intent intent = new Intent(Ottawa.this, Montreal.class);
                        intent.putExtra("FinalURI", path);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
