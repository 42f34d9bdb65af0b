/*
 * Feeds an Android list from one of three sources, chosen by the mode in is: PoiItem search
 * results (1), history maps (2) or collected-address maps (3). Callers pick the source by calling
 * setData, setIsData or setIsData2. Each of these stores its list and switches the mode. getCount,
 * getItem and getView then read only the list for the current mode. Rows reuse one inflated
 * layout, with a two-TextView holder kept in the view's tag.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.alsavo.zbpt.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Address selection list: 1 = POI search results, 2 = history, 3 = collected addresses.
 */
public class dizhixuanzeAdapter extends BaseAdapter {

 Context c ;
     List<PoiItem> list;
     /**
      * Mode selector. It stays 0 until a setter runs, and getCount returns 0 for that mode, so
      * nothing is shown.
      */
     int is=0;
 List<Map<String, String>> history;
 List<Map<String, String>> collect;
    /**
     * Stores the PoiItem list but leaves the mode at 0, so rows appear only after a setter chooses
     * a mode.
     */
    public dizhixuanzeAdapter(Context context, List<PoiItem> list) {
        this.c = context;
        this.list=list;
    }

    public void setData(List<PoiItem> data,int i) {
        this.list = data;
        is=i;
    }
    public void setIsData(List<Map<String, String>> data,int i) {
        is=i;
        this.history=data;

    }
    public void setIsData2(List<Map<String, String>> data,int i) {
        is=i;
        this.collect=data;

    }

    @Override
    public int getCount() {
        // With is=2 and a history list of 5 maps, the count is 5. Any mode other than 1, 2 or 3
        // gives 0.
        return is==1?list.size():is==2?history.size():is==3?collect.size():0;
    }
    @Override

    public Object getItem(int position) {
        // For a mode outside 1 to 3 this returns a boxed Integer 0 instead of a row object.
        return  is==1?list.get(position):is==2?history.get(position):is==3?collect.get(position):0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given. The holder goes into the tag so later calls
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.chen_item_seek, null);
            convertView.setTag(new Holder(convertView));
        }
        final Holder holder = (Holder) convertView.getTag();
        if(is==1){
            holder.tv_seek_one.setText(list.get(position).getTitle()) ;
            holder.tv_seek_two.setText(list.get(position).getSnippet());
        }else if(is==2){
            // The size check skips filling text when position is past the end of the list, so a
            // recycled row keeps its earlier text.
            if (history.size()>position){
                holder.tv_seek_one.setText(history.get(position).get("hot_point"));
                // Joins address and house_number with no separator. A missing key appends the text
                // null.
                holder.tv_seek_two.setText(history.get(position).get("address")+history.get(position).get("house_number"));
            }
        }else if(is==3){
            if (collect.size()>position){
                holder.tv_seek_one.setText(collect.get(position).get("hot_point"));
                holder.tv_seek_two.setText(collect.get(position).get("address")+collect.get(position).get("house_number"));
            }
        }

        return convertView;
    }

    private class Holder {
        TextView tv_seek_one;
        TextView tv_seek_two;

        public Holder(View convertView) {
            tv_seek_one = (TextView) convertView.findViewById(R.id.tv_seek_one);
            tv_seek_two = (TextView) convertView.findViewById(R.id.tv_seek_two);
        }
    }

}
