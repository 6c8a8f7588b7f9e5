/*
 * Shows a UniversalRecyclerView filled from a url given in its arguments, under a toolbar with a
 * back arrow and a title. onCreateView inflates the layout only once and keeps it in a field;
 * later calls detach the kept view from its old parent and return it unchanged. onViewCreated then
 * wires the SwipeRefreshLayout, whose spinner is shared with basicCallBack: a fill or a
 * pull-to-refresh turns it on, and a success status turns it off. The toolbar flag has to be set
 * before the first onCreateView.
 */
package allin.appfree.video;

import allin.appfree.video.network.BasicCallBack;
import allin.appfree.video.universalRecycler.UniversalRecyclerView;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.CheckNetwork;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CustomFragment extends Fragment {
    /**
     * Read once from the "url" argument. When it is null or empty, no list is filled and
     * recyclerView stays null.
     */
    private String url;
    private View view;
    private boolean showToolBar = true;
    /**
     * Assigned only when url is non-empty, and onRefresh relies on null meaning there is nothing
     * to fill.
     */
    private UniversalRecyclerView recyclerView;
    BasicCallBack basicCallBack;
    SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout relativeLayout;

    public CustomFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused, so the arguments and showToolBar are read only on
        // this first pass.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_fragment, container, false);
            final Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("url")) {
                    url = bundle.getString("url");
                }
            }
            relativeLayout = view.findViewById(R.id.top_view);
            Toolbar toolbar = view.findViewById(R.id.toolbar_actionbar);
            toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow sends back through the host activity, the same path the hardware
                    // back key takes.
                    getActivity().onBackPressed();
                }
            });
            TextView textView = view.findViewById(R.id.custom_title);
            // The argument title is set first, and a "title" query parameter on the url overrides
            // it when present. For example, url ".../list?title=Deals" shows "Deals" whatever the
            // argument said.
            String title = bundle != null ? bundle.getString("title", "") : "";
            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
            if (!TextUtils.isEmpty(url)) {
                Uri mainUrl = Uri.parse(url);
                String titleText = mainUrl.getQueryParameter("title");
                if (!TextUtils.isEmpty(titleText)) {
                    textView.setText(titleText);
                }
                recyclerView = view.findViewById(R.id.cf_list);
                // Only a success status stops the spinner; any other status leaves it running.
                // onRefresh reuses this same callback with the same url.
                basicCallBack = new BasicCallBack() {
                    @Override
                    public void callBack(int status, Object tag) {
                        if (status == ActivitySwitchHelper.STATUS_SUCCESS) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                };
                recyclerView.fill(url, null, basicCallBack);
            }
            if (!showToolBar) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            // A View can have only one parent, so the kept view is removed from the container it
            // was last added to before it is returned. Adding it to a new container while it still
            // has a parent throws IllegalStateException.
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a view just created with a url has a fill running; a kept view keeps its spinner.
        boolean fillStarted = swipeRefreshLayout == null && recyclerView != null;
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The spinner starts on with that fill and is turned off by basicCallBack on success.
        if (fillStarted) swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh clears the existing blocks and fills again from the same url. Without
                // a network the spinner is stopped at once, since otherwise only a success
                // callback would stop it. Without a url there is nothing to fill.
                if (recyclerView == null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                recyclerView.clearAllBlocks();
                recyclerView.fill(url, null, basicCallBack);
                if (!CheckNetwork.isInternetAvailable(ActivitySwitchHelper.context)) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Takes effect only before the first onCreateView, because the toolbar visibility is not read
     * again once the view is built.
     */
    public void setShowToolBar(boolean showToolBar) {
        this.showToolBar = showToolBar;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }
}
