/*
 * Binds a button row from JSON by setting its label and an optional text size. A tap on the whole
 * item view is dispatched by the row's tag text: it opens a custom fragment, a mail intent, or a
 * share of the app. The tag is kept in a field that the listener reads at tap time.
 */
package allin.appfree.video.viewHolder;

import allin.appfree.video.R;
import allin.appfree.video.util.ActivitySwitchHelper;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

public class ButtonViewHolder extends RecyclerView.ViewHolder {

    /*
     * This view holder is responsible to hold
     * a button and run its action on tap
     */

    View itemView;

    Button btnText;

    String tag;

    String message;


    public ButtonViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        btnText = itemView.findViewById(R.id.unit_button);
    }


    public void fill(final JSONObject jsonObject, int tag) {
        // A JSON without "tag" gives an empty tag, so a tap does nothing.
        this.tag = jsonObject.optString("tag", "");
        this.message = jsonObject.optString("message", null);
        btnText.setText(jsonObject.optString("text"));
        // A text_size of 0 or a missing one leaves the current size, so a recycled view keeps the
        // size from its earlier row.
        if (jsonObject.optInt("text_size") != 0)
            btnText.setTextSize(jsonObject.optInt("text_size"));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tags are matched as substrings in this order, so a tag holding both "custom"
                // and "share" opens the fragment.
                if (ButtonViewHolder.this.tag.contains("custom")) {
                    ActivitySwitchHelper.openCustomFragment(jsonObject.optString("url"), jsonObject.optString("name"));
                } else if (ButtonViewHolder.this.tag.contains("contact")) {

                    // With a "mail" key the mail goes to that address; otherwise the helper with
                    // no arguments is used.
                    if (jsonObject.has("mail"))
                        ActivitySwitchHelper.openMailIntent(jsonObject.optString("mail"));
                    else
                        ActivitySwitchHelper.openMailIntent();

                } else if (ButtonViewHolder.this.tag.contains("share")) {
                    ActivitySwitchHelper.shareApp(ActivitySwitchHelper.context);
                }
            }
        });
    }
}
