/*
 * Lets the logged-in member view and change their nickname and head picture. requestData reads the
 * stored member id and either sends the user to login or requests memberInfo. onComplete fills the
 * avatar and nickname from that reply. Tapping the avatar row opens an image selector; the image
 * it returns is shown and kept for the save. Saving sends one of two modify requests, depending on
 * whether an image was picked. On a successful save the screen reports RESULT_OK and closes.
 */
package com.alsavo.zbpt.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.RoundedImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.PopupSelectImage;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.LoginAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.io.File;
import java.util.Map;

public class ChenMineEditAty extends BaseAty
{

    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.tv_set_three)
    EditText tv_set_three;

    @ViewInject(R.id.im_mine_shop_logo)
	private RoundedImageView im_mine_shop_logo;
    @ViewInject(R.id.layout_touxiang)
    RelativeLayout layout_touxiang;

    private ImageLoader imageLoader;
    /**
     * Image picked from the selector; it stays null until one is chosen, and that decides which
     * save request is sent.
     */
    private File file_tx;
    /**
     * Reused for every reply: it first holds the outer JSON, then is replaced by the parsed "data"
     * object.
     */
    private Map<String, String> map;
    /**
     * Member id stored by requestData; the save requests send whatever value it holds.
     */
    String mid;
    @Override
    protected int getLayoutResId()
    {
        return R.layout.chen_aty_mine_edit;
    }

    @Override
    protected void initialized()
    {
        tv_set_title.setText("个人资料");
        imageLoader = new ImageLoader(this, R.drawable.ic_default);
    }

    @Override
    @OnClick({R.id.tv_set_title,R.id.layout_touxiang,R.id.tv_edit_four})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.tv_edit_four:

                //保存
                String nickname = tv_set_three.getText().toString();
                // With a picked image, the request that carries the file is used; otherwise the
                // variant without a file sends only the nickname.
                if (file_tx!=null)
                {
                    RequestNetwork.modifyMemberInfo(mid,nickname,file_tx,this);
                    showProgressDialog();
                }else
                {
                    RequestNetwork.modifyMemberInfo2(mid,nickname,this);
                    showProgressDialog();
                }
                break;


            case R.id.layout_touxiang:
                //头像
                startActivityForResult(PopupSelectImage.class, null,2083);
                break;

        }
    }

    @Override
    protected void requestData()
    {
        // "a" is the default returned when no id is stored, so it serves as the not-logged-in
        // marker.
        mid = SharedPloginUtils.getValue(this, "m_id", "a");
        if (mid.equals("a")){
            showToast("您还没有登录！请登录。");
            startActivity(LoginAty.class,null);
        }else {
            showProgressDialog();
            RequestNetwork.memberInfo(mid,this);
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Parsed once for every reply; both branches below then choose by URL.
        map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("memberInfo")) {
            // Only a "success" flag fills the form; any other flag leaves the fields as they are.
            if (map.get("flag").equals("success")) {
                map = JSONUtils.parseKeyAndValueToMap(map.get("data"));
                imageLoader.disPlay(im_mine_shop_logo,map.get("head_pic"));
                tv_set_three.setText(map.get("nickname"));
            }
        }
        if (requestUrl.contains("modifyMemberInfo")){
            // The dialog shown at save time is removed here whatever the flag is; only success
            // shows the message, returns RESULT_OK to the starter and closes.
            removeProgressDialog();
            if (map.get("flag").equals("success")){
                showToast(map.get("message"));
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick leaves file_tx unchanged, so an image picked earlier is still the one
        // uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2083:
                    if (data != null) {
                        // The selector returns the picked image as a serializable File under
                        // "file"; it is previewed before any upload.
                        file_tx = (File) data
                                .getSerializableExtra("file");
                    //将选中的图片加载到im_mine_shop_logo中
                        imageLoader.disPlay(im_mine_shop_logo,file_tx.getAbsolutePath());
                    }
                    break;
            }
        }
    }
}
