/*
 * Posts home-screen and browsing requests to the Index controller: fixed address, merchant types,
 * the home page, group-buying list and details, merchant and goods listings, merchant evaluations
 * and the user's address. Each method makes its own ApiTool and RequestParams, fills the body from
 * its arguments and posts to the base URL plus className plus the method name, passing apiListener
 * along. Location goes out as lng and lat strings exactly as given. Calls share no state besides
 * the className field and may come in any order.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

/**
 * 首界面
 */
public class Index {
	
	// 类名
	private String className=Index.class.getSimpleName();
	
	//获取固定地址接口
	public void addressFixed(String m_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		params.addBodyParameter("m_id", m_id);
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/addressFixed", params, apiListener);
	}
	
	//商家分类接口
	public void merchantType(ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();		
		// No fields are added, so this request goes out with an empty body; groupBuyingList below
		// does the same.
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/merchantType", params, apiListener);
	}
	
	//首页接口
	public void indexPage(String m_id,String lng,String lat,String region_name,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// lng and lat are not parsed or range-checked here; whatever strings the caller has are
		// sent unchanged.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("region_name", region_name);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/indexPage", params, apiListener);
	}
	
	//获取拼团列表接口
	public void groupBuyingList(ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/groupBuyingList", params, apiListener);
	}
	

	//获取团信息
	public void groupBuyingInfo(String g_b_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("g_b_id", g_b_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/groupBuyingInfo", params, apiListener);
	}
	
	
	//商家列表接口
	public void merchantList(String m_id,String p,String keywords,String m_t_id,String sort_order,String region_name,String lng,String lat,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// All eight arguments are added without any condition, so a caller with no keyword, type
		// or sort choice still has to pass something for each.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("p", p);
		params.addBodyParameter("keywords", keywords);
		params.addBodyParameter("m_t_id", m_t_id);
		params.addBodyParameter("sort_order", sort_order);
		params.addBodyParameter("region_name", region_name);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/merchantList", params, apiListener);
	}
	
	
	//商品接口
	public void goodsList(String m_id,String merchant_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("merchant_id", merchant_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/goodsList", params, apiListener);
	}
	
    //获取商品详情接口
	public void goodInfo(String m_id,String goods_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("goods_id", goods_id);
		
		// The endpoint is goodInfo, not goodsInfo; the method name must match the server path
		// exactly because it is the last URL segment.
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/goodInfo", params, apiListener);
	}
	
	
    //获取商家详情
	public void merchantInfo(String m_id,String merchant_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("merchant_id", merchant_id);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/merchantInfo", params, apiListener);
	}
	
    //获取商家评价接口
	public void merchantEvaluateList(String m_id,String merchant_id,String p,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("merchant_id", merchant_id);
		params.addBodyParameter("p", p);
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/merchantEvaluateList", params, apiListener);
	}
	

	//获取用户地址
	public void Address(String lat,String lng,String m_id,ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		// The signature takes lat before lng, while indexPage and merchantList take lng first;
		// callers must pass latitude as the first argument here.
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);

		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/Address", params, apiListener);
	}

}
