/*
 * A RecyclerView that creates its own vertical LinearLayoutManager and UniversalRecyclerAdapter.
 * Every fill, append and clear call is passed on to that adapter. The fill overloads pass defaults
 * down to the four-argument form: an empty URL means no network fetch, and null blocks add
 * nothing.
 */
package allin.appfree.video.universalRecycler;

import allin.appfree.video.network.BasicCallBack;
import allin.appfree.video.util.ActivitySwitchHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversalRecyclerView extends RecyclerView{
    private UniversalRecyclerAdapter mAdapter;



    public UniversalRecyclerView(Context context) {
        super(context);
        // In the layout editor init is skipped, so no layout manager or adapter is set there.
        if(isInEditMode())
            return;
        init(context);
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(isInEditMode())
            return;
        init(context);
    }

    public UniversalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(isInEditMode())
            return;
        init(context);
    }

    private void init(Context context){
        // The layout manager has to be set before the adapter is built, because the adapter's
        // scroll listener reads and casts it in its constructor.
        setLayoutManager(new LinearLayoutManager(ActivitySwitchHelper.getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new UniversalRecyclerAdapter(this);
        setAdapter(mAdapter);
    }

    public void fill(String url){
        fill(url,null);
    }

    public void fill(String url,List<JSONObject> blocks){
        fill(url,blocks,null);
    }

    public void fill(List<JSONObject> blocks){
        fill("",blocks,null);
    }

    public void fill(String url,List<JSONObject> blocks,BasicCallBack successResponseNoDataCallback){
        fill(url,blocks,successResponseNoDataCallback,null);
    }

    public void fill(String url,List<JSONObject> blocks,BasicCallBack successResponseNoDataCallback,BasicCallBack fontClickCallback){
        mAdapter.fill(url,blocks,successResponseNoDataCallback,fontClickCallback);
    }


    public void addDataOnBottom(JSONArray jsonArray) {
        mAdapter.addDataonBottom(jsonArray);
        // Scrolls to the new last row after the append.
        scrollToPosition(mAdapter.getItemCount()-1);
    }

    @Override
    public RecyclerView.Adapter getAdapter(){
        // Returns the adapter created in init; it is null when the view was built in the layout
        // editor.
        return mAdapter;
    }

    public void clearAllBlocks() {
        mAdapter.clearData();
    }
}
