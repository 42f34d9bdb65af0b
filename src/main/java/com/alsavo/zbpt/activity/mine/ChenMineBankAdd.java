/*
 * Lists the bank card types from systemBankCardList and returns the one the user taps to the
 * calling screen. requestData starts the request and installs the click handler, and onComplete
 * builds the adapter once the data arrives. A tap puts bankname and bankid on the starting intent,
 * sets result code 1 and closes the screen.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.adapters.ChenBankCategoryListViewAdapter;
import com.alsavo.zbpt.http.RequestNetwork;

import java.util.List;
import java.util.Map;

public class ChenMineBankAdd extends BaseAty {
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.bankcategory_lv)
    private ListView bankcategory_lv;
    /**
     * Null until a successful response; rows, and so clicks, exist only after that.
     */
    List<Map<String,String>> list;
    Map<String,String> map;
    private ChenBankCategoryListViewAdapter adapter;

    @Override
    @OnClick({R.id.tv_set_title
    })
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_set_title:
                finish();
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_mine_bank_add;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("银行卡类型");
    }



    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map= JSONUtils.parseKeyAndValueToMap(jsonStr);
        if(requestUrl.contains("systemBankCardList")){
            if(map.get("flag").equals("success")){
                list= JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                // Each successful response builds a fresh adapter over the new list.
                adapter = new ChenBankCategoryListViewAdapter(this, list);
                bankcategory_lv.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void requestData() {
        showProgressDialog();
        RequestNetwork.systemBankCardList(this);
        // The handler is set before the data arrives but reads list only at click time.
        bankcategory_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reuses this screen's own starting intent, so the caller gets back its original
                // extras plus the two added here.
                Intent intent = getIntent();
                intent.putExtra("bankname",list.get(position).get("bank_name"));
                intent.putExtra("bankid",list.get(position).get("support_bank_id"));
                // The result code is 1, not RESULT_OK, so the caller must check for 1.
                setResult(1,intent);
                finish();
            }
        });
    }
}
