/*
 * Second page of the merchant certification form, collecting category, address and a photo, then
 * submitting them with data carried over from the first page. Category (request 1), address
 * (request 2) and photo (request 2083) each come back through onActivityResult and fill fields
 * that the submit branch of onClick checks. Picking an address also starts a city lookup whose
 * answer replaces region_name with a region_id. onComplete tells the two server answers apart by
 * URL: a successful becomeMerchant opens the waiting page, and a successful cityLibrary stores the
 * region id.
 */
package com.alsavo.zbpt.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.milatec.frame.image.ImageLoader;
import com.milatec.frame.ui.PopupSelectImage;
import com.alsavo.zbpt.abstracts.BaseAty;
import com.alsavo.zbpt.activity.R;
import com.alsavo.zbpt.http.Address;
import com.alsavo.zbpt.http.RequestNetwork;
import com.alsavo.zbpt.utils.SharedPloginUtils;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 商家认证第二页
 */

public class ChenAuthenticationTwoAty extends BaseAty{
    @ViewInject(R.id.tv_set_title)
    private TextView tv_set_title;
    @ViewInject(R.id.et_authentication_four)
    EditText et_authentication_four;//门牌号
    @ViewInject(R.id.et_authentication_two)
    TextView et_authentication_two;//商家分类
    @ViewInject(R.id.et_authentication_three)
    private TextView et_authentication_three;//地址
    @ViewInject(R.id.et_authentication_one)
    EditText et_authentication_one;//商家名称
    @ViewInject(R.id.iv_authentication_two)
    private ImageView iv_authentication_two;
    /**
     * Holds the most recently parsed response; it is overwritten by every onComplete.
     */
    Map<String,String> map;
    /**
     * Stays null until a category is returned, and the submit check relies on that null.
     */
    String m_t_id=null;
    private Address address;
    private ImageLoader imageLoader;
    private String lat,lon;
    /**
     * Holds the region name from the address picker until a successful cityLibrary answer replaces
     * it with that region's id.
     */
    private String region_name;
    private String text;
    /**
     * The first three files come from the previous page and are read at submit time; filefour is
     * the photo picked on this page and is required for submission.
     */
    private File fileOne,fileTwo,fileThree,filefour;


    @Override
    @OnClick({R.id.tv_set_title,R.id.et_authentication_two,R.id.et_authentication_three,
            R.id.tv_autherntication_one,R.id.iv_authentication_two

    })

    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_set_title:
                finish();
                break;
            case R.id.et_authentication_two://商家分类
                Intent intent=new Intent(this,ChenAuthenticationClassifyAty.class);
                startActivityForResult(intent,1);
                break;
            case R.id.et_authentication_three:
                Intent intentOne =new Intent(this,ChenAuthenticationSeekAty.class);
                startActivityForResult(intentOne,2);
                break;
            case R.id.tv_autherntication_one:
                // Falls back to "a" when no m_id has been stored.
                String m_id= SharedPloginUtils.getValue(this,"m_id","a");
                String company_name=et_authentication_one.getText().toString();
                String house_number=et_authentication_four.getText().toString();
                Intent i=getIntent();
                // The starting intent must carry an ImageSerializable under "imageFile", because
                // its three files are read before any field is validated.
                ImageSerializable is = (ImageSerializable) i.getSerializableExtra("imageFile");
                System.out.println();
                fileOne = is.getF1();
                fileTwo = is.getF2();
                fileThree = is.getF3();
                // Submission needs a chosen category, a non-empty name and house number, a picked
                // address (checked through lon) and the licence photo from this page.
                if (m_t_id!=null&&!company_name.equals("") &&!house_number.equals("") &&lon!=null&&!lon.equals("")&&filefour!=null){
                    showProgressDialog();
                    // Name, ID card and phone are sent from the starting intent's extras; the
                    // answer arrives in onComplete under a URL containing "becomeMerchant".
                    RequestNetwork.becomeMerchant(
                            m_id,
                            i.getStringExtra("name"),
                            i.getStringExtra("id_card"),
                            i.getStringExtra("tel"),
                            company_name,
                            m_t_id,
                            lon,
                            lat,
                            text,
                            house_number,
                            region_name,
                            filefour,
                            fileOne,
                            fileTwo,
                            fileThree,
                            this);
                }else {
                    showToast("商家信息不完整！");
                }
                break;
            case R.id.iv_authentication_two://选择图片
                // Request code 2083 is matched in onActivityResult, which reads the chosen File
                // from the "file" extra.
                startActivityForResult(PopupSelectImage.class,null,2083);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.chen_aty_authentication_two;
    }

    @Override
    protected void initialized() {
        tv_set_title.setText("商家认证");
        // The drawable is passed to the loader along with the context when it is built.
        imageLoader = new ImageLoader(this, R.drawable.in_authentication_front);
        address=new Address();

    }

    @Override
    protected void requestData() {


    }
    //获取商家分类、地址和图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers are ignored, so every field keeps its earlier value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1://商家分类
                    et_authentication_two.setText(data.getStringExtra("type_name"));
                    m_t_id = data.getStringExtra("m_t_id");
                    break;
                case 2://获取地址
                    lat=data.getStringExtra("lat");
                    lon=data.getStringExtra("lon");
                    text=data.getStringExtra("text");
                    region_name=data.getStringExtra("region_name");
                    // The dialog stays up while the city lookup runs; its answer is handled in the
                    // cityLibrary branch of onComplete.
                    showProgressDialog();
                    address.cityLibrary(region_name,this);//查询城市的region_id
                    et_authentication_three.setText(text);
                    break;
                case 2083:
                    // Setting filefour here is what lets the submit check pass for the photo.
                    filefour = (File) data.getSerializableExtra("file");
                    imageLoader.disPlay(iv_authentication_two,filefour.getAbsolutePath());
                    break;

            }
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        map= JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("becomeMerchant")) {
            if("success".equals(map.get("flag"))){
                // mer_status "2" is handed to the waiting page, and finish() removes this form
                // from the back stack.
                Bundle b=new Bundle();
                b.putString("mer_status","2");
                startActivity(ChenMtAuthenticationThreeWaitAty.class,b);
                finish();
            }
        }else if(requestUrl.contains("cityLibrary")){
            if("success".equals(map.get("flag"))){
                List<Map<String, String>> list= JSONUtils.parseKeyAndValueToMapList(map.get("data"));
                // Only the first returned entry counts: if the lookup lists several regions,
                // region_name becomes the region_id of entry 0.
                region_name=list.get(0).get("region_id");
            }
        }
    }
}
