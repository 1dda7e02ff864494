/*
 * Sets a ListView's height to the summed measured height of every adapter row plus the dividers
 * between them, so the list shows all rows without scrolling on its own; the adapter must already
 * be set, since its count is read directly.
 */
package com.welvatec.provider.utils.device;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Lets a ListView sit inside a ScrollView by giving it the full height of its rows.
 */
public class HelperScrollView {

    /**
     * Measures every row of the adapter and sets the list height to their sum plus the dividers.
     */
    public static void getListViewSize(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // The list's current width is passed only as a hint: UNSPECIFIED lets each row report its
        // natural size rather than being held to that width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += row.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows with 2 px dividers add 4 px, and Math.max keeps
        // an empty adapter at 0 rather than subtracting one divider.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
}
