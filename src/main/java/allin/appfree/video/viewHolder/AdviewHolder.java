/*
 * Wraps an item view for a RecyclerView row; its fill method binds no data and changes nothing.
 */
package allin.appfree.video.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AdviewHolder extends RecyclerView.ViewHolder {


    public AdviewHolder(View itemView) {
        super(itemView);

    }

 public void fill(){
 }

}
