/*
 * A shared instance for the search screen wires the back button to a click listener, attaches a
 * list adapter, and closes the screen when setListener receives the back-button view.
 */
package com.alsavo.zbpt.model;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.zbpt.activity.home.SearchAty;
import com.alsavo.zbpt.adapters.SearchListViewAdapter;

public class SearchModel {
    private static SearchModel model;
    private TextView toobar_back;
    private Context c;

    private SearchModel() {
    }

    public static SearchModel getInstance() {
        if (model == null) {
            model = new SearchModel();
        }
        return model;
    }

    public void setUp(TextView toobar_back, Context c, View.OnClickListener click) {
        this.toobar_back = toobar_back;
        this.c = c;

        toobar_back.setOnClickListener(click);
    }

    public void setUp1(ListView search_lv, SearchListViewAdapter adapter) {
        search_lv.setAdapter(adapter);
    }

    public void setListener(View view) {
        // The view is matched by identity against the view stored by setUp. The stored context
        // must be the search activity for the cast to succeed.
        if (view == toobar_back) {
            ((SearchAty) c).finish();
        }
    }
}
