/*
 * Shows a list of JSON blocks in a RecyclerView, with each block's "ty" string choosing its row
 * type, and loads further pages as the user scrolls. fill replaces the list with the given blocks
 * and may start a background fetch of a first URL. Each fetched page appends its "count" or "data"
 * array and stores its "next" URL. The scroll listener fetches that URL once the last row is on
 * screen. lastUrl is shared by the listener and the download task and stops the same URL being
 * requested again while its result is pending.
 */
package allin.appfree.video.universalRecycler;

import allin.appfree.video.R;
import allin.appfree.video.network.API;
import allin.appfree.video.network.BasicCallBack;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.UniversalAsynTask;
import allin.appfree.video.viewHolder.AdviewHolder;
import allin.appfree.video.viewHolder.AppViewHolder;
import allin.appfree.video.viewHolder.ButtonViewHolder;
import allin.appfree.video.viewHolder.ProductViewHolder;
import allin.appfree.video.viewHolder.PromoViewHolder;
import allin.appfree.video.viewHolder.RecyclerViewHolder;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversalRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_YOUTUBE_LIST = 1;
    private static final int TYPE_CAT_NAME = 2;
    private static final int TYPE_COMMENT = 3;
    private static final int TYPE_ADVIEW = 4;
    private static final int CREATE_WALLPAPER = 5;
    private static final int FONT = 6;
    private static final int START_VIEW = 7;
    private static final int QUOTE_VIEW = 8;
    private static final int PROMO_VIEW = 9;
    private static final int PRODUCT_VIEW = 10;
    private static final int RECYCLER_VIEW = 11;
    private static final int BUTTON_VIEW = 12;
    private static final int APP_VIEW = 13;
    private static final int TYPE_INVALID = -1;
    /**
     * Maps "ty" strings to the view-type constants; a string not in this table makes a block
     * invalid.
     */
    private static final Map<String,Integer> sMap = new Hashtable<>();

    static{
        sMap.put("cl",TYPE_CHANNEL);
        sMap.put("yy",TYPE_YOUTUBE_LIST);
        sMap.put("cat",TYPE_CAT_NAME);
        sMap.put("comment",TYPE_COMMENT);
        sMap.put("ad",TYPE_ADVIEW);
        sMap.put("cw",CREATE_WALLPAPER);
        sMap.put("font",FONT);
        sMap.put("start",START_VIEW);
        sMap.put("qv",QUOTE_VIEW);
        sMap.put("pv",PROMO_VIEW);
        sMap.put("product",PRODUCT_VIEW);
        sMap.put("rv",RECYCLER_VIEW);
        sMap.put("button",BUTTON_VIEW);
        sMap.put("app",APP_VIEW);
    }


    /**
     * Holds the task most recently started by fill; tasks started by the scroll listener are not
     * kept.
     */
    private AsyncDownloadTask asyncDownloadTask;

    /**
     * The URL given to the newest download task, set when the task is built; a failed download
     * sets it back to null.
     */
    String lastUrl;

    private JSONObject loaderJson;

    /**
     * The "next" value from the last page that had entries; an empty string or null stops paging.
     */
    private String nextPageURL;

    /**
     * Checked when a page arrives: if set and the last block's "ty" is "prgs", that block is
     * removed first, and the flag is cleared either way.
     */
    private boolean isLoaderAdded = false;

    private BasicCallBack mbasicCallBack;

    private BasicCallBack fontClickCallback;

    private int pastVisibleItems, visibleItemCount, totalItemCount;

    private String response;

    UniversalRecyclerView universalRecyclerView;

    ArrayList<JSONObject> blocks=new ArrayList<>();
    /**
     * Called with STATUS_SUCCESS and the entries of each non-empty page, or with STATUS_FAIL when
     * a page has no entries while the list is still empty.
     */
    BasicCallBack successResponseNoDataCallback;





    /**
     * A null or unknown key gives TYPE_INVALID (-1); addToListEnd uses this to drop blocks before
     * they are shown.
     */
    public static int getTypeValue(String key){
        if (key != null && sMap.containsKey(key)){
            return sMap.get(key);
        }
        return TYPE_INVALID;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(ActivitySwitchHelper.getContext());
        View view;
        // Only ad, button, promo, recycler, product and app types get a layout; any other type
        // gets an empty view.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ADVIEW:
                view = inflater.inflate(R.layout.unit_adview, parent, false);
                viewHolder = new AdviewHolder(view);

                break;

            case BUTTON_VIEW:
                view = inflater.inflate(R.layout.unit_button, parent, false);
                viewHolder = new ButtonViewHolder(view);

                break;

            case PROMO_VIEW:
                view = inflater.inflate(R.layout.unit_promo, parent, false);
                viewHolder = new PromoViewHolder(view);

                break;

            case RECYCLER_VIEW:
                view = inflater.inflate(R.layout.unit_recyclerview, parent, false);
                viewHolder = new RecyclerViewHolder(view);

                break;

            case PRODUCT_VIEW:
                view = inflater.inflate(R.layout.unit_product, parent, false);
                viewHolder = new ProductViewHolder(view);

                break;

            case APP_VIEW:
                view = inflater.inflate(R.layout.unit_app, parent, false);
                viewHolder = new AppViewHolder(view,this);

                break;

            default:
                viewHolder = new RecyclerView.ViewHolder(new View(ActivitySwitchHelper.getContext())) {};
        }
        return viewHolder;
    }

    /**
     * The cases match those in onCreateViewHolder, so each cast meets the holder made for that
     * type; empty default rows are not bound. Ad rows do not read the block's JSON.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        JSONObject obj = blocks.get(position);
        switch (viewHolder.getItemViewType()) {

            case TYPE_ADVIEW:
                ((AdviewHolder) viewHolder).fill();
                break;

            case BUTTON_VIEW:
                ((ButtonViewHolder) viewHolder).fill(obj,position);
                break;

            case PROMO_VIEW:
                ((PromoViewHolder) viewHolder).fill(obj,position);
                break;

            case RECYCLER_VIEW:
                ((RecyclerViewHolder) viewHolder).fill(obj,position);
                break;

            case PRODUCT_VIEW:
                ((ProductViewHolder) viewHolder).fill(obj,position);
                break;

            case APP_VIEW:
                ((AppViewHolder) viewHolder).fill(obj,position);
                break;
        }
    }

    public void setOnItemCallBack(BasicCallBack callBack){
        this.mbasicCallBack=callBack;
    }

    public void setFontClickCallback(BasicCallBack callBack){
        this.fontClickCallback=callBack;
    }


    @Override
    public int getItemCount() {
        return blocks.size();
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject obj = blocks.get(position);
        // A block with no "ty" reads as "", which maps to TYPE_INVALID and so gets the empty
        // default row.
        return getTypeValue(obj.optString("ty",""));
    }


    public UniversalRecyclerAdapter(UniversalRecyclerView universalRecyclerView) {
        this.universalRecyclerView=universalRecyclerView;


        // Loads the next page once the list is scrolled down to its end
        universalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once, when the listener is created. The view's layout manager must therefore
            // already be set and be a LinearLayoutManager (a GridLayoutManager is one).
            // UniversalRecyclerView.init sets it before building this adapter.
            private LinearLayoutManager mLayoutManager=(LinearLayoutManager)universalRecyclerView.getLayoutManager();
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires on downward scrolls only, with more than one block, when the last item is
                // on screen, and when there is a next URL that differs from the last one
                // requested. For example, 10 items with the first visible at 6 and 4 on screen
                // gives 4 + 6 >= 10, so the fetch starts.
                if (dy > 0
                        && UniversalRecyclerAdapter.this.blocks.size() > 1
                        && mLayoutManager.getChildCount() + mLayoutManager
                        .findFirstVisibleItemPosition() >= mLayoutManager
                        .getItemCount()
                        && !TextUtils.isEmpty(nextPageURL)
                        && !nextPageURL.equals(lastUrl)) {

                    if(!TextUtils.isEmpty(nextPageURL))
                        new AsyncDownloadTask(nextPageURL,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }
            }
        });

    }


    /**
     * Changes the caller's list: entries whose "ty" has no view type are removed from it in place.
     * The remaining entries are then appended and the new range is announced. A null list does
     * nothing.
     */
    public void addToListEnd(List<JSONObject> list){

        if(list == null) return ;

        int size;

        for (int i=0 ; i<list.size() ;i++){
            if (getTypeValue(list.get(i).optString("ty"))==TYPE_INVALID){
                list.remove(i);
                // Moves back one step so the entry that slid into slot i is also checked.
                i--;
            }
        }

        synchronized (blocks){
            // The old size is the first new position. For example, 5 blocks plus 3 new ones are
            // inserted at positions 5 to 7.
            size=blocks.size();
        }
        blocks.addAll(list);

        if(list.size() == 1)
            notifyItemInserted(size);
        else
            notifyItemRangeInserted(size,list.size());
    }

    /**
     * Fetches one page on a background thread and merges the parsed result into the adapter's list
     * in onPostExecute.
     */
    protected class AsyncDownloadTask extends UniversalAsynTask {

        private final String url;

        String jsonResult;

        boolean isPreviousCall=false;



        /**
         * The isPreviousCall flag is stored here but not read by the code in this class.
         */
        AsyncDownloadTask(String url,boolean isPreviousCall) {

            // Recorded at construction, before the request runs, so the scroll listener will not
            // start a second fetch of this URL; a failed fetch clears it, so the page can be asked
            // for again.
            lastUrl=url;

            this.url = url;

            this.isPreviousCall=isPreviousCall;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected Void doInBackground(String... params) {
            jsonResult = API.makeServiceCall(url);
            // Also stores the raw reply text on the adapter.
            response=jsonResult;

            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {

            // An empty reply, like one that cannot be parsed, clears lastUrl so the scroll
            // listener can ask for the page again, and shows a network toast.
            if(!TextUtils.isEmpty(jsonResult)) {

                JSONObject jsonObject=null;
                try {
                    jsonObject = new JSONObject(jsonResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    lastUrl = null;
                    ActivitySwitchHelper.showToast("Check your Network connection !");
                    return;
                }


                try {
                    if (isLoaderAdded && blocks.size() > 0) {
                    if("prgs".equals(UniversalRecyclerAdapter.this.blocks.get(UniversalRecyclerAdapter.this.blocks.size()-1).optString("ty"))){
                        UniversalRecyclerAdapter.this.blocks.remove(UniversalRecyclerAdapter.this.blocks.size() - 1);

                        // Called after the removal, so blocks.size() equals the index the loader
                        // row had.
                        UniversalRecyclerAdapter.this.notifyItemRemoved(UniversalRecyclerAdapter.this.blocks.size());

                        isLoaderAdded = false;
                    } else {
                        isLoaderAdded = false;
                    }
                    }


                    // Entries come from the "count" array, or from "data" if "count" is not
                    // present.
                    JSONArray counts = jsonObject.optJSONArray("count");

                    if(counts == null)
                        counts = jsonObject.optJSONArray("data");
                    if(counts != null && counts.length() > 0) {
                        // Updated only for pages that have entries. optString returns "" when
                        // "next" is missing, and the scroll listener treats that as the end of
                        // paging.
                        nextPageURL = jsonObject.optString("next");
                        List<JSONObject> list = new ArrayList<>();

                        for (int i = 0; i < counts.length(); i++) {

                            list.add(counts.getJSONObject(i));
                        }

                        // The callback gets the list before addToListEnd removes blocks with
                        // unknown types from that same list object.
                        if(successResponseNoDataCallback != null)
                            successResponseNoDataCallback.callBack(ActivitySwitchHelper.STATUS_SUCCESS,list);

                        addToListEnd(list);
                    }
                    else if(UniversalRecyclerAdapter.this.blocks!=null && UniversalRecyclerAdapter.this.blocks.size()==0
                            && successResponseNoDataCallback != null){
                        // When a page comes back empty after earlier pages, nothing happens here.
                        // nextPageURL keeps its value, which equals lastUrl, so the listener does
                        // not fetch that page again.
                        successResponseNoDataCallback.callBack(ActivitySwitchHelper.STATUS_FAIL,null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {

                lastUrl = null;
                ActivitySwitchHelper.showToast("Check your Network connection !");


            }

        }

    }



    /**
     * Appends the blocks with no type filtering and no change notification, unlike addToListEnd.
     */
    private void addToBlocks(List<JSONObject> list) {



        for (JSONObject block : list) {

            blocks.add(block);

        }
    }





@Override
public long getItemId(int position) {
    // Ids are positions, so rows after a removed row get new ids.
    return position;
}


    /**
     * Removes only the first block whose "id" equals sourceID; an empty or null id does nothing.
     */
    private void onDelete(String sourceID){
        int i=-1;
        if(TextUtils.isEmpty(sourceID))
            return;
        for (JSONObject x:blocks) {
            i++;
            if(sourceID.equals(x.optString("id"))){
                blocks.remove(i);
                notifyItemRemoved(i);
                // The loop stops straight after the removal, so the iterator is never advanced
                // over the changed list.
                break;
            }
        }
    }

    public ArrayList<JSONObject> getBlocks(){
        return blocks;
    }
    public void addDataonBottom(JSONArray jsonArray) {

        int addcount = getItemCount();
        int i=0;
        // Adds the array's entries from index 0 until the list reaches the array's length, so only
        // the surplus is added. For example, 3 blocks and a 5-entry array add array[0] and
        // array[1] at positions 3 and 4. An array no longer than the list adds nothing.
        for (; addcount < jsonArray.length(); addcount++){

            try {
                blocks.add(addcount,jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            i++;
        }
        // Notifies the i entries added, from the old count on.
        notifyItemRangeInserted(addcount - i, i);
    }

    /**
     * Empties the list and redraws every row.
     */
    public void clearData() {
        blocks.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears the list and notifies before the new blocks arrive. addToListEnd then adds the given
     * blocks, or nothing when they are null. A non-empty nextUrl starts a fetch on the thread
     * pool; the last argument is not stored.
     */
    public void fill(String nextUrl,List<JSONObject> blocks,BasicCallBack successResponseNoDataCallback,BasicCallBack callBack) {
        this.blocks.clear();
        notifyDataSetChanged();
        this.successResponseNoDataCallback=successResponseNoDataCallback;
        addToListEnd(blocks);

        if(!TextUtils.isEmpty(nextUrl)) {
            asyncDownloadTask = new AsyncDownloadTask(nextUrl,false);
            asyncDownloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }




}
