/*
 * Gathers order-screen requests across three server controllers: plain orders under Api/Order,
 * delivery orders under Api/DeliveryOrder and group orders under Api/Group. Unlike the sibling
 * classes it has no className field; every URL is written out in full, so renaming this class
 * changes no endpoint. Every method builds a new ApiTool and RequestParams, adds its arguments as
 * body fields and posts, handing apiListener through. Several methods reach the same Group
 * endpoints as the Group class, and evaluate is the only method here that attaches files.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

import java.io.File;
import java.util.List;

//订单(Order)
public class MReleaseChen {
	
	//获得订单列表
	public void orderList(String m_id,String type,String p,ApiListener apiListener){
		
		// RequestParams is created before ApiTool here, the reverse of the other methods; neither
		// is handed to the other until postApi, so the order makes no difference.
		RequestParams params=new RequestParams();
		ApiTool apiTool=new ApiTool();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("p", p);
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/orderList", params, apiListener);
		
	}
	
	//获得配送订单列表
	public void deliveryOrderList(String m_id,String type,String p,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("p", p);
		// Same m_id, type and p fields as orderList, but posted to the DeliveryOrder controller.
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderList", params, apiListener);
	}
	
	//获得团购订单列表
	public void groupOrderList(String m_id,String type,String p,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("type", type);
		params.addBodyParameter("p", p);
		// Posts to Group/groupOrderList with m_id, type and p, the same body Group.groupOrderList
		// builds.
		apiTool.postApi("https://www.api-host.example/index.php/Api/Group/groupOrderList", params, apiListener);
	}
	
	//获得订单信息
	public void orderInfo(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/orderInfo", params, apiListener);
	}
	
	//获得拼团订单信息
	public void groupOrderInfo(String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("group_order_id", group_order_id);
		// groupOrderInfo3 below posts the same single field to the same URL, so the two behave
		// alike.
		apiTool.postApi("https://www.api-host.example/index.php/Api/Group/groupOrderInfo", params, apiListener);
	}
	
	//确认取货 
	public void confirm(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		// confirm and payOrder send the same two fields; the path segment alone decides which
		// action the server runs.
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/confirm", params, apiListener);
	}
	
	//支付订单
	public void payOrder(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/payOrder", params, apiListener);
	}
	
    // 删除订单
	public void deleteOrder(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		// Deletes a plain order by order_id; deleteOrder2 and deleteOrder3 below do the same for
		// delivery and group orders under their own controllers.
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/deleteOrder", params, apiListener);
	}
	
	// 评价订单
	public void evaluate(String m_id,String order_id,String merchant_score,String delivery_score,String comment,List<File> evaluate_pic,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		// Scores travel as strings and are not checked against any range here.
		params.addBodyParameter("merchant_score", merchant_score);
		params.addBodyParameter("delivery_score", delivery_score);
		params.addBodyParameter("comment", comment);
		//********判空
		System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@全部图片是："+evaluate_pic);
		// A null or empty list skips the loop, so the review posts with its text fields only.
		// Otherwise each File is attached under an indexed key: a list of two pictures adds
		// evaluate_pic[0] and evaluate_pic[1], each also printed to standard output first.
		if(evaluate_pic!=null&&evaluate_pic.size()>0){
			for(int i=0;i<evaluate_pic.size();i++){
			System.out.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@第"+i+"张图片是："+String.valueOf(evaluate_pic.get(i)));
			params.addBodyParameter("evaluate_pic["+i+"]",evaluate_pic.get(i));
		    }
		}
        apiTool.postApi("https://www.api-host.example/index.php/Api/Order/evaluate",params, apiListener);
	}
	
	public void cancellation(String m_id,String order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		// Posts to Order/cancellation, the plain-order cancel, which is a separate endpoint from
		// DeliveryOrder/cancelOrder and Group/cancelOrder used below.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("order_id", order_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/Order/cancellation", params, apiListener);
	}
	
	//获取配送订单详情
	public void deliveryOrderInfo(String d_o_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("d_o_id", d_o_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryOrderInfo", params, apiListener);
	}
	//取消订单
	public void cancelOrder(String d_o_id,String m_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		// Argument order differs here: d_o_id comes before m_id, while the other delivery methods
		// take m_id first.
		params.addBodyParameter("d_o_id", d_o_id);
		params.addBodyParameter("m_id", m_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/cancelOrder", params, apiListener);
	}
	//评价配送订单
	public void deliveryEvaluate(String m_id,String d_o_id,String content,String score,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("d_o_id", d_o_id);
		// content and score are sent as given; no pictures are attached, unlike evaluate.
		params.addBodyParameter("content", content);
		params.addBodyParameter("score", score);
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/deliveryEvaluate", params, apiListener);
	}
	//删除订单
	public void deleteOrder2(String m_id,String d_o_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("d_o_id", d_o_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/deleteOrder", params, apiListener);
	}
	// 确认收货
	public void confirmOrder(String m_id,String d_o_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		// Confirms receipt of a delivery order keyed by d_o_id; confirmOrder3 does the same for
		// group orders by group_order_id.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("d_o_id", d_o_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/DeliveryOrder/confirmOrder", params, apiListener);
	}
	/*-------------------拼团	信息接口。-----------------------*/
	public void groupOrderInfo3(String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("group_order_id", group_order_id);
		// Same URL and single field as groupOrderInfo above.
		apiTool.postApi("https://www.api-host.example/index.php/Api/Group/groupOrderInfo", params, apiListener);
	}
	
	//---拼团取消订单---
	public void cancelOrder3(String m_id,String group_order_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		// cancelOrder3, deleteOrder3 and confirmOrder3 post m_id and group_order_id to
		// Group/cancelOrder, Group/deleteOrder and Group/confirmOrder, the same endpoints the
		// Group class calls.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("group_order_id", group_order_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/Group/cancelOrder", params, apiListener);
	}
	
	//----拼团删除订单---
	   public void deleteOrder3(String m_id,String group_order_id,ApiListener apiListener){
	       ApiTool apiTool=new ApiTool();
	       RequestParams params=new RequestParams();
	       params.addBodyParameter("m_id", m_id);
	       params.addBodyParameter("group_order_id", group_order_id);
	       apiTool.postApi("https://www.api-host.example/index.php/Api/Group/deleteOrder", params, apiListener);
        }
	   
	 //拼团确认收货
       public void confirmOrder3(String m_id,String group_order_id,ApiListener apiListener){
           ApiTool apiTool=new ApiTool();
           RequestParams params=new RequestParams();
           params.addBodyParameter("m_id", m_id);
           params.addBodyParameter("group_order_id", group_order_id);
           apiTool.postApi("https://www.api-host.example/index.php/Api/Group/confirmOrder", params, apiListener);
        }
}
