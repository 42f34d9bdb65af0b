/*
 * Shows the static layout chen_aty_authentication_three2. Its setup and data hooks are both empty,
 * so it loads no data.
 */
package com.alsavo.zbpt.fragments;

import com.alsavo.zbpt.abstracts.BaseFgt;
import com.alsavo.zbpt.activity.R;

public class ChenAuthenticationThree2Fgt extends BaseFgt {
    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_three2;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void requestData() {
    }
}
