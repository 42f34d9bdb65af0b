/*
 * Sends plain-order requests to the Order controller: reading order data before creation, creating
 * the order, paying it and polling its status. Each method builds a fresh ApiTool and
 * RequestParams, adds its arguments as body fields and posts to the base URL plus className plus
 * the method name, passing apiListener along.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

//普通订单
public class Order {
	/**
	 * Resolves to "Order"; MReleaseChen hard-codes the same Api/Order prefix for its payOrder, so
	 * both reach one endpoint.
	 */
	String className=Order.class.getSimpleName();
	
	
		//读取订单信息
	public void readAddOrder(String m_id,String merchant_id,String goods_json,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("merchant_id", merchant_id);
		// goods_json is forwarded as one string; this class neither builds nor checks its
		// contents.
		params.addBodyParameter("goods_json", goods_json);

		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/readAddOrder", params, apiListener);
	}

	//普通支付接口
	public void payOrder(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);

		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/payOrder", params, apiListener);
	}

	//添加订单
	public void addOrder(String m_id,String merchant_id,String address_id,String coupon_id,String message,String price,String total_price,String delivery_price,String upstair_price,
			String goods_json,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("merchant_id", merchant_id);
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("coupon_id", coupon_id);
		params.addBodyParameter("message", message);
		// The amounts go out exactly as passed; nothing here derives total_price or any other
		// figure from the rest.
		params.addBodyParameter("price", price);
		params.addBodyParameter("total_price", total_price);
		params.addBodyParameter("delivery_price", delivery_price);
		params.addBodyParameter("upstair_price", upstair_price);
		params.addBodyParameter("goods_json", goods_json);

		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/addOrder", params, apiListener);
	}

	//查询订单状态接口
	public void findStatus(String order_sn,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("order_sn", order_sn);

		// Same order_sn lookup as Group.findStatus, but against the Order controller.
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/findStatus", params, apiListener);
	}
}
