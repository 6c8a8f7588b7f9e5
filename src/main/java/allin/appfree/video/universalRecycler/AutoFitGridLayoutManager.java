/*
 * Sets a grid's span count to how many columns of a fixed width fit across the scroll direction.
 * The count is worked out in onLayoutChildren, just before the normal grid layout runs. It is
 * recomputed only when the column width has changed or the view's width or height differs from the
 * size used last time.
 */
package allin.appfree.video.universalRecycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;

    private boolean columnWidthChanged = true;

    /**
     * The size the span count was last computed for.
     */
    private int lastWidth, lastHeight;



    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(columnWidth);
    }



    public void setColumnWidth(int newColumnWidth) {

        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {

            columnWidth = newColumnWidth;

            columnWidthChanged = true;

        }

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if ((columnWidthChanged || getWidth() != lastWidth || getHeight() != lastHeight) && columnWidth > 0) {

            int totalSpace;

            if (getOrientation() == VERTICAL) {

                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();

            } else {

                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();

            }

            // Integer division rounds down and at least one span is kept. For example, 1000 px of
            // space with a 300 px column gives 3 spans, and 200 px of space gives 1.
            int spanCount = Math.max(1, totalSpace / columnWidth);

            setSpanCount(spanCount);

            lastWidth = getWidth();

            lastHeight = getHeight();

            columnWidthChanged = false;

        }

        super.onLayoutChildren(recycler, state);

    }

}
