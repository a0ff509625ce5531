/*
 * Adds spacing around each grid cell based on its column, so that every column ends up the same
 * width.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = -1;
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        if (holder != null) {
            // The laid-out position, which an item being removed still has; its adapter position
            // is -1.
            position = holder.getLayoutPosition();
        }

        // Without includeEdge, with spanCount 2 and spacing 16: column 0 gets left 0 and right 8,
        // and column 1 gets left 8 and right 0. That leaves 16 between the columns and none
        // outside. Only rows after the first get top spacing.
        int column = position % spanCount;
        if (includeEdge) {
            // With includeEdge and the same numbers: column 0 gets left 16 and right 8, and column
            // 1 gets left 8 and right 16. The first row also gets top spacing, and every item gets
            // bottom spacing.
            rect.left = spacing - column * spacing / spanCount;
            rect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                rect.top = spacing;
            }
            rect.bottom = spacing;
        } else {
            rect.left = column * spacing / spanCount;
            rect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                rect.top = spacing;
            }
        }
    }
}
