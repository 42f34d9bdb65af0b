/*
 * Binds merchant review entries, one string map per row, into list rows. getView reads the row map
 * and parses its "member" and "evaluate_pic" values through JSONUtils. It fills a recycled row
 * held by ViewHolder, then inflates a fresh comment block into that row's LinearLayout. Pictures
 * go to a nested GridViewAdapter whose cells use MyViewHolder. The avatar and every picture
 * thumbnail share the outer ImageLoader, and setNotify swaps the backing list and asks the list to
 * redraw.
 */
package com.alsavo.zbpt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.liu.frame.circularimg.CircularImage;
import com.milatec.frame.image.ImageLoader;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.widget.StarBarView;

import java.util.ArrayList;
import java.util.Map;

public class MerchantListViewAdapter extends BaseAdapter {

    private Context c;
    /**
     * Built once with the default drawable as placeholder, and reused by GridViewAdapter through
     * the enclosing instance.
     */
    private ImageLoader loader;
    private ArrayList<Map<String, String>> arr;

    public MerchantListViewAdapter(Context c, ArrayList<Map<String, String>> arr) {
        loader = new ImageLoader(c, R.drawable.ic_default);
        this.c = c;
        this.arr = arr;
    }

    /**
     * Replaces the list reference instead of copying entries, so later changes to the passed list
     * appear on the next redraw.
     */
    public void setNotify(ArrayList<Map<String, String>> arr) {
        this.arr = arr;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arr.size();
    }

    @Override
    public Object getItem(int position) {
        return arr.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the holder kept as the view's
        // tag avoids repeating findViewById on reuse.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.item_merchantlist_pingjia_quanbu, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The member value is itself a serialized object; its head_pic and nickname keys feed the
        // avatar and the name.
        Map<String, String> member = JSONUtils.parseKeyAndValueToMap(arr.get(position).get("member"));
        loader.disPlay(holder.item_pingjia_img, member.get("head_pic"));
        holder.item_pingjia_username.setText(member.get("nickname"));//昵称
        holder.item_pingjia_time.setText(arr.get(position).get("create_time"));
        // merchant_score must hold numeric text; parseFloat throws on null or non-numeric input.
        // For example, "4.5" gives 4.5 stars.
        holder.item_pingjia_rb.setStarRating(Float.parseFloat(arr.get(position).get("merchant_score")));
        // A recycled row still holds the previous row's comment block, so it is cleared before a
        // new one is added; without this, blocks would stack up in one row.
        holder.item_pingjia_lv.removeAllViews();
        View view = View.inflate(c, R.layout.include_pinglun_item, null);
        GridView include_pinglun_item_gv = (GridView) view.findViewById(R.id.include_pinglun_item_gv);
        TextView include_pinglun_item_content = (TextView) view.findViewById(R.id.include_pinglun_item_content);
        TextView include_pinglun_item_shopcontent = (TextView) view.findViewById(R.id.include_pinglun_item_shopcontent);
        ArrayList<Map<String, String>> evaluate_pic = JSONUtils.parseKeyAndValueToMapList(arr.get(position).get("evaluate_pic"));
        // The reply line is only switched to VISIBLE for non-empty text; otherwise it keeps the
        // visibility of the freshly inflated layout. Because the block is inflated anew on each
        // call, no earlier row's setting carries over.
        if (arr.get(position).get("reply") != null && arr.get(position).get("reply").length() != 0 && !arr.get(position).get("reply").equals("")) {
            include_pinglun_item_shopcontent.setVisibility(View.VISIBLE);
        }
        include_pinglun_item_content.setText(arr.get(position).get("comment"));
        include_pinglun_item_shopcontent.setText("商家回复:" + arr.get(position).get("reply"));
        // With no pictures the grid is hidden; otherwise a new adapter is built over this row's
        // picture list.
        if (evaluate_pic == null || evaluate_pic.size() == 0) {
            include_pinglun_item_gv.setVisibility(View.GONE);
        } else {
            include_pinglun_item_gv.setAdapter(new GridViewAdapter(c, evaluate_pic));
        }
        holder.item_pingjia_lv.addView(view);
        return convertView;
    }


    public class ViewHolder {
        private CircularImage item_pingjia_img;
        private TextView item_pingjia_username;
        private TextView item_pingjia_time;
        private StarBarView item_pingjia_rb;
        private LinearLayout item_pingjia_lv;


        public ViewHolder(View convertView) {
            item_pingjia_img = (CircularImage) convertView.findViewById(R.id.item_pingjia_img);
            item_pingjia_username = (TextView) convertView.findViewById(R.id.item_pingjia_username);
            item_pingjia_time = (TextView) convertView.findViewById(R.id.item_pingjia_time);
            item_pingjia_rb = (StarBarView) convertView.findViewById(R.id.item_pingjia_rb);
            item_pingjia_lv = (LinearLayout) convertView.findViewById(R.id.item_pingjia_lv);
        }
    }


    /**
     * Inner (non-static) so it can reach the outer loader; each row builds its own instance over
     * that row's picture list.
     */
    class GridViewAdapter extends BaseAdapter {

        Context c;
        ArrayList<Map<String, String>> evaluate_pic;

        public GridViewAdapter(Context c, ArrayList<Map<String, String>> evaluate_pic) {
            this.c = c;
            this.evaluate_pic = evaluate_pic;
        }

        @Override
        public int getCount() {
            return evaluate_pic.size();
        }

        @Override
        public Object getItem(int position) {
            return evaluate_pic.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(c, R.layout.item_merchantlist_pinglun_gv, null);
                convertView.setTag(new MyViewHolder(convertView));
            }
            MyViewHolder holder = (MyViewHolder) convertView.getTag();
            // Each picture map gives its image address under the eva_pic key.
            loader.disPlay(holder.ping_img, evaluate_pic.get(position).get("eva_pic"));
            return convertView;
        }
    }


    static class MyViewHolder {
        private ImageView ping_img;

        public MyViewHolder(View convertView) {

            ping_img = (ImageView) convertView.findViewById(R.id.ping_img);

        }
    }
}
