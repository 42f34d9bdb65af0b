/*
 * Posts a region_name form field to the cityLibrary address endpoint; nothing is returned, and the
 * reply reaches only the ApiListener that is passed in.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

public class Address {

    public void cityLibrary( String region_name,ApiListener apiListener) {
        ApiTool api = new ApiTool();
        RequestParams params = new RequestParams();
            params.addBodyParameter("region_name", region_name);
            api.postApi("https://www.shop.example/index.php/Api/Address/cityLibrary", params, apiListener);
        }

}
