/*
 * Wraps each group-buying order endpoint as a method that packs its String arguments into a form
 * body and posts it. Every method builds a fresh ApiTool and RequestParams, adds its arguments as
 * body fields under the server's field names, then posts to the base URL followed by className and
 * the method's own name, handing apiListener through unchanged. No state is shared between calls
 * apart from the className string, so the methods can be called in any order.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

public class Group {
	/**
	 * Evaluates to "Group", which becomes the path segment after Api/ in every URL below; renaming
	 * the class changes every endpoint these methods post to.
	 */
	String className=Group.class.getSimpleName();
	
	//直接购买已创建订单
	public void alreadyGroupOrder(String m_id,String g_b_id,String num,String price,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("g_b_id", g_b_id);
		params.addBodyParameter("num", num);
		params.addBodyParameter("price", price);

		// Example: the URL resolves to .../Api/Group/alreadyGroupOrder. num and price travel as
		// text, so any number formatting is up to the caller.
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/alreadyGroupOrder", params, apiListener);
	}
	
	//添加拼团订单
	public void addGroupOrder(String m_id,String g_t_id,String coupon_id,String message,String goods_num,String goods_price,String total_price,String order_price,String address_id,String delivery_price,String upstair_price,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// Eleven fields go out exactly as passed; nothing here derives one amount from another or
		// checks that they agree.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("g_t_id", g_t_id);
		params.addBodyParameter("coupon_id", coupon_id);
		params.addBodyParameter("message", message);
		params.addBodyParameter("goods_num", goods_num);
		params.addBodyParameter("goods_price", goods_price);
		params.addBodyParameter("total_price", total_price);
		params.addBodyParameter("order_price", order_price);
		params.addBodyParameter("address_id", address_id);
		params.addBodyParameter("delivery_price", delivery_price);
		params.addBodyParameter("upstair_price", upstair_price);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/addGroupOrder", params, apiListener);
	}
	
	//拼团订单详情接口
	public void groupOrderInfo(String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// Only the order id is sent; unlike the other order calls in this class, no m_id goes with
		// it.
		params.addBodyParameter("group_order_id", group_order_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/groupOrderInfo", params, apiListener);
	}

	//拼团订单列表接口（merchant_id 不提交）
	public void groupOrderList(String m_id,String type,String merchant_id,String p,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("p", p);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/groupOrderList", params, apiListener);
	}

	//余额支付接口
	public void balancePay(String m_id,String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// balancePay, cancelOrder, deleteOrder and confirmOrder build the same two-field body;
		// only the last path segment picks the action, so a mistyped name reaches a different
		// endpoint.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("group_order_id", group_order_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/balancePay", params, apiListener);
	}

	//取消订单接口
	public void cancelOrder(String m_id,String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("group_order_id", group_order_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/cancelOrder", params, apiListener);
	}

	//删除订单接口
	public void deleteOrder(String m_id,String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("group_order_id", group_order_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/deleteOrder", params, apiListener);
	}

	//	确认收货接口
	public void confirmOrder(String m_id,String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("group_order_id", group_order_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/confirmOrder", params, apiListener);
	}

	//查询订单状态接口
	public void findStatus(String order_sn,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// Looks up by order_sn rather than group_order_id, and posts to Group/findStatus rather
		// than the Order controller's findStatus.
		params.addBodyParameter("order_sn", order_sn);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/findStatus", params, apiListener);
	}
}
