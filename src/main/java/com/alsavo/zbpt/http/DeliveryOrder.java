/*
 * Client for the delivery order endpoints: creating an order between a ship and a receipt address,
 * settling its price and an extra thanks_price, cancelling, confirming, rating, deleting, listing
 * and viewing orders, and handling saved addresses. Each method builds a new ApiTool and
 * RequestParams, copies its arguments into form fields of the same names and posts to an endpoint
 * named after the method. Nothing is returned; replies go to the ApiListener passed in.
 */
package com.alsavo.zbpt.http;

import android.content.Context;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

/**
 * 跑腿订单
 */

public class DeliveryOrder {
    public DeliveryOrder(Context context) {
    }
    /**
     * Resolves to "DeliveryOrder" and forms part of every endpoint path, so renaming the class
     * changes all the URLs this client posts to.
     */
    String className = DeliveryOrder.class.getSimpleName();

    public void alreadyAddDelivery( String m_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/alreadyAddDelivery", params, apiListener);
    }
    /**
     * Takes sixteen String values by position before the listener, so swapping two arguments such
     * as ship_lng and ship_lat compiles without error but sends wrong fields. Coordinates and
     * prices must already be strings: a latitude of 30.5 is passed as "30.5".
     */
    public void addDeliveryOrder( String m_id, String ship_address, String receipt_address, String ship_tel, String receipt_tel, String c_t_id, String delivery_time, String type, String price, String message, String ship_lng,String ship_lat,String receipt_lng,String receipt_lat,String ship_number,String receipt_number, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("ship_address", ship_address);
        params.addBodyParameter("receipt_address", receipt_address);
        params.addBodyParameter("ship_tel", ship_tel);
        params.addBodyParameter("receipt_tel", receipt_tel);
        params.addBodyParameter("c_t_id", c_t_id);
        params.addBodyParameter("delivery_time", delivery_time);
        params.addBodyParameter("type", type);
        params.addBodyParameter("price", price);
        params.addBodyParameter("message", message);
        params.addBodyParameter("ship_lng", ship_lng);
        params.addBodyParameter("ship_lat", ship_lat);
        params.addBodyParameter("receipt_lng", receipt_lng);
        params.addBodyParameter("receipt_lat", receipt_lat);
        params.addBodyParameter("ship_number", ship_number);
        params.addBodyParameter("receipt_number", receipt_number);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/addDeliveryOrder", params, apiListener);
    }

    /**
     * Settles an order identified by d_o_id; delivery_price is forwarded as text exactly as the
     * caller formats it.
     */
    public void balanceOrder( String m_id, String delivery_price,String d_o_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("delivery_price", delivery_price);
        params.addBodyParameter("d_o_id", d_o_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/balanceOrder", params, apiListener);
    }

    public void cancelOrder( String m_id, String d_o_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("d_o_id", d_o_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/cancelOrder", params, apiListener);
    }

    /**
     * Names the order with an order_type and order_id pair rather than d_o_id, so the same call
     * can target a different kind of order.
     */
    public void addThanksPrice( String m_id, String thanks_price,String order_type,String order_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("thanks_price", thanks_price);
        params.addBodyParameter("order_type", order_type);
        params.addBodyParameter("order_id", order_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/addThanksPrice", params, apiListener);
    }

    /**
     * Identifies the extra payment by thanks_id rather than by an order id, together with the
     * amount to settle.
     */
    public void balanceThanksPrice( String m_id, String thanks_id,String thanks_price, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("thanks_id", thanks_id);
        params.addBodyParameter("thanks_price", thanks_price);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/balanceThanksPrice", params, apiListener);
    }

    /**
     * score and content are sent as given; any range check on score is left to the server.
     */
    public void deliveryEvaluate( String m_id, String d_o_id, String content,String score, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("d_o_id", d_o_id);
        params.addBodyParameter("content", content);
        params.addBodyParameter("score", score);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deliveryEvaluate", params, apiListener);
    }

    public void deleteOrder( String m_id,String d_o_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("d_o_id", d_o_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deleteOrder", params, apiListener);
    }
    public void confirmOrder( String m_id, String d_o_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("d_o_id", d_o_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/confirmOrder", params, apiListener);
    }

    /**
     * type and p are forwarded as strings with no defaults, so the caller must supply both on
     * every call.
     */
    public void deliveryOrderList( String m_id, String type, String p,ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("type", type);
        params.addBodyParameter("p", p);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deliveryOrderList", params, apiListener);
    }
    /**
     * deliveryOrderInfo and findStatus are the only methods here that send no m_id; they look an
     * order up by d_o_id or order_sn alone.
     */
    public void deliveryOrderInfo( String d_o_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("d_o_id", d_o_id);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/deliveryOrderInfo", params, apiListener);
    }
    public void findStatus( String order_sn, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_sn", order_sn);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/findStatus", params, apiListener);
    }

    /**
     * Stores an address with its number and its lng and lat strings for the member m_id.
     */
    public void historyAddress(String m_id, String address, String number, String lng, String lat,ApiListener apiListener){
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("address", address);
        params.addBodyParameter("number", number);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        api.postApi("https://www.shop.example/index.php/Api/"+className+"/historyAddress", params, apiListener);
    }
    /**
     * Acts on a saved address named by c_a_id, and type is passed through unchanged.
     */
    public void collectAddress(String m_id, String c_a_id, String type, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("c_a_id", c_a_id);
        params.addBodyParameter("type", type);
        api.postApi("https://www.shop.example/index.php/Api/" + className + "/collectAddress", params, apiListener);
    }
    /**
     * Sends only m_id and returns the member's addresses through the listener.
     */
    public void chooseAddress(String m_id, ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
        params.addBodyParameter("m_id", m_id);
        api.postApi("https://www.shop.example/index.php/Api/" + className + "/chooseAddress", params, apiListener);
    }
}
