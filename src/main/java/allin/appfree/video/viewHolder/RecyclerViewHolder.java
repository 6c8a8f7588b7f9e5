package allin.appfree.video.viewHolder;

import allin.appfree.video.CustomActivity;
import allin.appfree.video.HomeScreenActivity;
import allin.appfree.video.R;
import allin.appfree.video.universalRecycler.AutoFitGridLayoutManager;
import allin.appfree.video.universalRecycler.UniversalRecyclerView;
import allin.appfree.video.util.ActivitySwitchHelper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /*
    This view holder will hold Recycler view and its adapter
    Adapter will have columns, app and webcategory to be called
    header will provide name of rows
     */
    UniversalRecyclerView universalRecyclerView;
    View view;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        universalRecyclerView = itemView.findViewById(R.id.unit_rv);
        view = itemView;
    }

    public void fill(final JSONObject jsonObject, int tag) {
        // A view that already holds this tag is not rebuilt, so the same row is not refilled on
        // every bind.
        if (view.getTag() != null) {
            if (view.getTag().equals(jsonObject.optString("tag"))) {
                return;
            }
        }
        universalRecyclerView.clearAllBlocks();
        // The layout type is read from the "appId" key; a row without it gets the three-column grid.
        final String layoutType = jsonObject.optString("appId", "");
        if (layoutType.contains("h")) {
            universalRecyclerView.setLayoutManager(new LinearLayoutManager(ActivitySwitchHelper.context, LinearLayoutManager.HORIZONTAL, false));
        } else if (layoutType.contains("g")) {
            // The number 200 is passed to the auto-fit grid manager here.
            universalRecyclerView.setLayoutManager(new AutoFitGridLayoutManager(ActivitySwitchHelper.context, 200));
        } else if (layoutType.contains("v")) {
            // Vertical is done as a grid with a single column.
            universalRecyclerView.setLayoutManager(new GridLayoutManager(ActivitySwitchHelper.context, 1));
        } else {
            // Any other value gives a three-column grid.
            universalRecyclerView.setLayoutManager(new GridLayoutManager(ActivitySwitchHelper.context, 3));
        }
        final String load = jsonObject.optString("load", "");
        // The tag is set before filling, so a fill that throws still leaves the view marked as
        // done.
        view.setTag(jsonObject.optString("tag"));
        // These key words choose lists preloaded in static fields; any other value is passed
        // straight to fill.
        if (load.contains("apps")) universalRecyclerView.fill(HomeScreenActivity.preAppList);
        else if (load.contains("free")) universalRecyclerView.fill(HomeScreenActivity.preWebList);
        else if (load.contains("food") | load.contains("travel") | load.contains("shopping")) {
            universalRecyclerView.fill(CustomActivity.webList);
        } else universalRecyclerView.fill(load);
        TextView textView = view.findViewById(R.id.header_rv);

        // A missing header hides the text view; a later bind with a header shows it again.
        final String header = jsonObject.optString("header", null);
        if (header != null) {
            textView.setText(header);
            textView.setVisibility(View.VISIBLE);
        } else textView.setVisibility(View.GONE);
    }
}
