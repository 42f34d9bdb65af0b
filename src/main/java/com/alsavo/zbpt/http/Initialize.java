/*
 * Posts an empty-bodied request to .../Api/Initialize/memberStart, with the path segment taken
 * from the class name, and passes apiListener through.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

//初始化(Initialize)
public class Initialize {
	String className=Initialize.class.getSimpleName();
	
	//会员启动接口
	public void memberStart(ApiListener apiListener){
		ApiTool apiTool=new ApiTool();
		RequestParams params=new RequestParams();
		
		apiTool.postApi("https://www.api-host.example/index.php/Api/"+className+"/memberStart", params, apiListener);
	}
	
}
