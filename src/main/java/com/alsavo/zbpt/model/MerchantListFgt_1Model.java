/*
 * Keeps the selection state of a merchant's category list, where clicking a category scrolls the
 * goods list beside it. getData turns the raw type rows into popup entries with only the first
 * marked selected, and keeps that list in the shared instance. setUp's click handler reads that
 * same list, so getData must run before a category is tapped.
 */
package com.alsavo.zbpt.model;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsavo.zbpt.adapters.MerchantListFgt_1LeftAdapter;
import com.alsavo.zbpt.entiry.Goods_Type;
import com.alsavo.zbpt.entiry.MyPopupEntity;

import java.util.ArrayList;
import java.util.Map;

public class MerchantListFgt_1Model {

    private static MerchantListFgt_1Model model;

    private MerchantListFgt_1Model() {
    }

    public static MerchantListFgt_1Model getInstance() {
        if (model == null) {
            model = new MerchantListFgt_1Model();
        }
        return model;
    }

    private ArrayList<MyPopupEntity> arr;

    /**
     * An empty input gives an empty list. Each call replaces the stored list, so the click handler
     * always uses the latest one.
     */
    public ArrayList<MyPopupEntity> getData(ArrayList<Map<String, String>> goods_type) {
        arr = new ArrayList<MyPopupEntity>();
        for (int i = 0; i < goods_type.size(); i++) {
            if (i == 0) {
                arr.add(new MyPopupEntity(goods_type.get(i).get("type_name"), true));
            } else {
                arr.add(new MyPopupEntity(goods_type.get(i).get("type_name"), false));
            }
        }
        return arr;
    }

    public void setUp(ListView shangpin_left_lv, final ListView shangpin_right_lv, final MerchantListFgt_1LeftAdapter left_adapter, ArrayList<Goods_Type> goods_type) {
        shangpin_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag, sets only the tapped one, and refreshes the adapter. Position
                // n in the left list also scrolls the right list to row n, so both lists must
                // share the same order.
                for (int i = 0; i < arr.size(); i++) {
                    arr.get(i).setState(false);
                }
                arr.get(position).setState(true);
                left_adapter.setNotify(arr);
                shangpin_right_lv.setSelection(position);
            }
        });
    }
}
