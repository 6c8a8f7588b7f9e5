/*
 * Binds a product card from JSON. It shows an image, a price, a name, a "new" badge, a
 * struck-through old price, and a company label whose background colour is picked from the company
 * name. Each card is sized to half the screen width. A tap on the image opens the product url
 * either in the app's own browser or in an outside one, chosen by a "webview" flag stored at bind
 * time. Each bind sets the badge, the old-price visibility, the company background and the click
 * listener again, so a recycled card does not keep them from an earlier row.
 */
package allin.appfree.video.viewHolder;

import allin.appfree.video.R;
import allin.appfree.video.util.ActivitySwitchHelper;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.json.JSONObject;

public class ProductViewHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    private TextView priceView;
    private TextView isNewView;
    private TextView nameView;
    private TextView oldView;
    private TextView companyView;
    private String name;
    private Boolean webview = false;

    public ProductViewHolder(View itemView) {
        super(itemView);
        RelativeLayout relativeLayout = itemView.findViewById(R.id.rl_product);
        // The width is set once at construction, not on each bind; for example, a screen width of
        // 1080 gives a card width of 540.
        relativeLayout.getLayoutParams().width = ActivitySwitchHelper.getScreenWidth() / 2;
        imageView = itemView.findViewById(R.id.product_image);
        priceView = itemView.findViewById(R.id.product_price);
        isNewView = itemView.findViewById(R.id.is_new);
        nameView = itemView.findViewById(R.id.product_name);
        oldView = itemView.findViewById(R.id.old_price);
        companyView = itemView.findViewById(R.id.company);
        // Hidden here, and fill shows it for new products only.
        isNewView.setVisibility(View.GONE);
    }


    public void fill(final JSONObject jsonObject, int tag) {

        Glide.with(ActivitySwitchHelper.context).load(jsonObject.optString("image")).into(imageView);
        // optInt gives 0 for a missing or non-numeric price and truncates decimals, so 499.99
        // shows as 499.
        int price = jsonObject.optInt("price");
        priceView.setText(" \u20B9: " + price);
        name = jsonObject.optString("name");
        nameView.setText(name);

        if (jsonObject.optBoolean("is_new")) {
            isNewView.setVisibility(View.VISIBLE);
        } else {
            isNewView.setVisibility(View.GONE);
        }

        int oldPrice = jsonObject.optInt("old_price");
        // The strike flag is ORed into the current flags, so setting it again on each bind leaves
        // the other paint flags as they are.
        oldView.setPaintFlags(oldView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oldView.setText(" \u20B9:  "+oldPrice);

        String company = jsonObject.optString("company");

        setCompanyIcon(company);
        // Capitalises the first letter, e.g. "amazon" becomes "Amazon"; an empty company stays empty.
        String companyName = company.isEmpty() ? company : company.substring(0, 1).toUpperCase() + company.substring(1);
        companyView.setText(companyName);
        // The listener reads this field when tapped, not when created, so it follows the latest
        // bind of this holder.
        webview = jsonObject.optBoolean("webview",false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "ad" flag, false by default, is passed on to the in-app browser call.
                if (webview)
                    ActivitySwitchHelper.openInAppBrowser(jsonObject.optString("url"), jsonObject.optString("name"), jsonObject.optBoolean("ad", false));
                else ActivitySwitchHelper.openInBrowser(jsonObject.optString("url"));
            }
        });
        // The old price stays hidden unless "show_old" is true.
        if (jsonObject.optBoolean("show_old",false)) {
            oldView.setVisibility(View.VISIBLE);
        } else {
            oldView.setVisibility(View.GONE);
        }

    }


    /**
     * fill passes optString's result, which is "" rather than null when "company" is missing, so
     * the contains checks get a non-null string.
     */
    public void setCompanyIcon(String company) {

        // Checks are substrings in order; a company matching none gets no background.
        if (company.contains("amazon"))
            companyView.setBackgroundColor(ActivitySwitchHelper.context.getResources().getColor(R.color.amazon_color));
        else if (company.contains("flipkart")) {
            companyView.setBackgroundColor(ActivitySwitchHelper.context.getResources().getColor(R.color.flipkart_color));
        } else if (company.contains("paytm")) {
            companyView.setBackgroundColor(ActivitySwitchHelper.context.getResources().getColor(R.color.paytm_color));
        } else if(company.contains("dreamstore")){
            companyView.setBackgroundColor(ActivitySwitchHelper.context.getResources().getColor(R.color.paytm_color));
        } else {
            // Clearing the background stops a recycled card from keeping a colour from an earlier
            // company.
            companyView.setBackground(null);
        }
    }
}
