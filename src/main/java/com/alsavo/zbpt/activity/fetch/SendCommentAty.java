/*
 * Supplies only its layout, aty_sendcomment, to BaseAty, and its setup and data-loading hooks are
 * left empty.
 */
package com.alsavo.zbpt.activity.fetch;

import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;

/**
 *  描述：跑男发布评论
 */

public class SendCommentAty extends BaseAty  {

    @Override
    protected int getLayoutResId() {
        return R.layout.aty_sendcomment;
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void requestData() {

    }
}
