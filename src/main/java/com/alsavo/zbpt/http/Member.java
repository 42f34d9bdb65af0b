/*
 * Binds a referrer account to a member by posting m_id and refer_account to Api/Member/referee;
 * unlike the other wrappers the method is static, so no instance is needed to call it.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

//会员相关
public class Member {
	
	//绑定推荐号
	public static void referee(String m_id, String refer_account, ApiListener apiListener) {
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		params.addBodyParameter("m_id", m_id);
		params.addBodyParameter("refer_account", refer_account);

		apiTool.postApi("https://www.api-host.example/index.php/Api/Member/referee", params, apiListener);
	}

}
