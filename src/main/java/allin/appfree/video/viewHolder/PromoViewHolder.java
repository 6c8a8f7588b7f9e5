/*
 * Binds a promo banner image from JSON and sizes and scales it from the row's values. A tap routes
 * by the row's tag: it launches or promotes an app by package id, opens a product url, opens a
 * custom fragment, composes a mail, or shares the app. fill stores the tag, the message and the
 * webview flag in fields that display reads later, so display relies on a fill having run on the
 * same holder first.
 */
package allin.appfree.video.viewHolder;

import allin.appfree.video.R;
import allin.appfree.video.util.ActivitySwitchHelper;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONObject;

public class PromoViewHolder extends RecyclerView.ViewHolder {

    private String scaleType = null;

    JSONObject jsonObject;

    private RelativeLayout relativeLayout;

    private ImageView imageView ;

    private String tag;

    private String message;

    private Boolean webview;

    private Boolean visible;

    public PromoViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.promo_image);
        relativeLayout = itemView.findViewById(R.id.rl_view);

    }

    public void fill(final JSONObject jsonObject, int tag) {
        this.jsonObject = jsonObject;

        Glide.with(ActivitySwitchHelper.context).load(jsonObject.optString("image"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.5f)
                .into(imageView);

        // optString without a fallback gives "" for a missing key, and an empty tag matches no
        // branch in display, so a tap does nothing.
        this.tag = jsonObject.optString("tag");
        this.message = jsonObject.optString("message");

        int height = jsonObject.optInt("height");
        int width = jsonObject.optInt("width");

        // optString never returns null here, so the null check below always passes; an empty or
        // missing scale_type gives FIT_CENTER.
        scaleType = jsonObject.optString("scale_type");
        webview = jsonObject.optBoolean("webview");
        // A promo is visible unless "visible" is explicitly false.
        visible = jsonObject.optBoolean("visible",true);

        // Zero, given or missing, gives the layout's own size and scale, also to a recycled view.
        if(width!=0)imageView.getLayoutParams().width = width;
        else imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // For example, a height of 300 sets the image height to 300 pixels, while 0 keeps the
        // layout's wrap_content.
        if(height!=0)imageView.getLayoutParams().height = height;
        else imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if(scaleType!=null){
            // Any scale_type containing "fit" stretches the image with FIT_XY; any other value
            // keeps its aspect ratio with FIT_CENTER.
            if(scaleType.contains("fit"))imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            else imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // A hidden promo is removed only when its app is installed, and it gets no click listener
        // either way; a recycled view shows again and drops its older listener.
        itemView.setVisibility(View.VISIBLE);
        if(!visible){
            imageView.setOnClickListener(null);
            if(ActivitySwitchHelper.isAppInstalled(jsonObject.optString("app_id")))itemView.setVisibility(View.GONE);
            return;
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display(jsonObject);
            }
        });

    }

    public void display(final JSONObject jsonObject){
        // The tags are tested as substrings in this order, so the first match decides the action.
        if (tag.contains("store")){
            if(ActivitySwitchHelper.isAppInstalled(jsonObject.optString("app_id"))) {
                // An app that is installed is launched through the launch intent the package
                // manager gives for its package id.
                Intent launchIntent = ActivitySwitchHelper.getContext().getPackageManager().getLaunchIntentForPackage(jsonObject.optString("app_id"));
                ActivitySwitchHelper.context.startActivity(launchIntent);
            ActivitySwitchHelper.trackEvent("Promo","Open "+jsonObject.optString("app_id")+ " installed");}
            else{
                // An app that is not installed is passed to promoApp together with the message
                // stored at bind time.
                ActivitySwitchHelper.promoApp(jsonObject.optString("app_id"),message);
                ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("app_id")+" open on play store");
            }
        }else if(tag.contains("product")){
            // The product url opens in the outside browser only when webview is false, and the
            // open event is tracked in both cases.
            if(!webview)ActivitySwitchHelper.openInBrowser(jsonObject.optString("url"));
            ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("url")+" open");
        }else if(tag.contains("custom")){
            ActivitySwitchHelper.trackEvent("Promo",jsonObject.optString("name")+" open");
            ActivitySwitchHelper.openCustomFragment(jsonObject.optString("url"),jsonObject.optString("name"));
        }else if(tag.contains("contact")){
            // A contact promo with no "mail" key does nothing when tapped.
            if(jsonObject.has("mail"))ActivitySwitchHelper.openMailIntent(jsonObject.optString("mail"));
        }else if(tag.contains("share")){
            ActivitySwitchHelper.shareApp(ActivitySwitchHelper.context);
        }
    }
}
