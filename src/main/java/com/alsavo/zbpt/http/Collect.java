/*
 * Posts favourite requests that add or remove a goods item or a merchant for the member id m_id.
 * Each method builds a new ApiTool and RequestParams, so calls share no request state, and it
 * posts to an endpoint named after the method. Results arrive only through the ApiListener passed
 * in.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

/**
 * 收藏接口
 */

public class Collect {
    /**
     * Resolves to "Collect"; the endpoint path is built from it, so the class name is part of
     * every URL here.
     */
    String className = Collect.class.getSimpleName();
    /**
     * The goods and merchant methods differ only in sending goods_id or merchant_id.
     */
    public void CollectGoods( String m_id, String goods_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("goods_id", goods_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/CollectGoods", params, apiListener);
    }
    public void CollectMerchant( String m_id, String merchant_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("merchant_id", merchant_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/CollectMerchant", params, apiListener);
    }
    /**
     * The two delete methods send exactly the same fields as CollectGoods and CollectMerchant, so
     * only the endpoint name decides whether an item is added or removed.
     */
    public void deleteGoods(  String m_id, String goods_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("goods_id", goods_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deleteGoods", params, apiListener);
    }
    public void deleteMerchant( String m_id, String merchant_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("merchant_id", merchant_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deleteMerchant", params, apiListener);
    }


}
