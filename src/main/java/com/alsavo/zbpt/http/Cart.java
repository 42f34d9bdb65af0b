/*
 * Wraps four cart endpoints as form POST requests. Each method builds its own ApiTool and
 * RequestParams, adds its fields and posts to a path made from the class name and an endpoint
 * named after the method. Replies reach the caller only through the ApiListener passed in.
 */
package com.alsavo.zbpt.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

/**
 * 购物车
 */

public class Cart {
    public Cart(Context context) {
    }
    /**
     * Evaluates to "Cart", so every endpoint path follows this class's name, and renaming the
     * class changes the URLs it posts to.
     */
    String className = Cart.class.getSimpleName();
    /**
     * type is passed through unchanged; the cart screen sends "1" from its addNumber callback and
     * "2" from its deleNumber callback.
     */
    public void addCart( String m_id,String goods_id,String merchant_id,String type,ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("goods_id", goods_id);
        params.addBodyParameter("merchant_id", merchant_id);
        params.addBodyParameter("type", type);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/addCart", params, apiListener);
    }

    public void modifyCart( String m_id,String cart_json,ApiListener apiListener){
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("cart_json", cart_json);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/modifyCart", params, apiListener);
    }

    /**
     * merchant_json is a JSON string built by the caller; the cart screen serializes the adapter's
     * list of maps into it.
     */
    public void deleteCart( String m_id,String merchant_json,ApiListener apiListener){
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("merchant_json", merchant_json);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deleteCart", params, apiListener);
    }

    public void cartList( String m_id,ApiListener apiListener){
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/cartList", params, apiListener);
    }

}
