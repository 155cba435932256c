/*
 * Shows a list of Laval apps in a RecyclerView, one main_add_layout row per app. Each row shows
 * the app's name and an icon that Picasso loads from the icon path. Tapping the icon calls getApp
 * with that app's package name to open its store page. Row count and binding both read the list
 * passed to the constructor by position.
 */
package zenralin.cozer.maker.Vancouver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zenralin.cozer.maker.R;
import zenralin.cozer.maker.Surrey.Laval;

public class Hamilton extends RecyclerView.Adapter<Hamilton.MyViewHolder> {

    ArrayList<Laval> appsArrayList;
    private Context mContext;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewIcon;
        TextView AppName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageViewIcon = (ImageView)itemView.findViewById(R.id.AddIcon);
            AppName=(TextView)itemView.findViewById(R.id.AppName);
        }
    }

    public Hamilton(Context mContext, ArrayList<Laval> appsArrayList) {
        this.mContext = mContext;
        this.appsArrayList = appsArrayList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot set to false lets the RecyclerView attach the row itself,
        // while passing parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_add_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        try {
           // Any exception while binding is caught, leaving the row partly bound. A null icon
           // path is logged as "null" and clears the recycled row's icon.
           final Laval item = appsArrayList.get(position);
            Log.e("URL", "" + item.getIconPath());
            Picasso.with(mContext).load(item.getIconPath()).into(holder.imageViewIcon);
            holder.AppName.setText(item.getAppName());
            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so a recycled row opens the app it now shows.
            holder.imageViewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getApp(item.getPackageName());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return appsArrayList.size();
    }
    /**
     * Uses the market scheme. With no app able to handle it, the ActivityNotFoundException is
     * caught and the tap does nothing.
     */
    public void getApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+packageName));
        try {
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
