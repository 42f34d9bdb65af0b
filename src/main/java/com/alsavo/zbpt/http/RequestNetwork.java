/*
 * Wraps server endpoints in static methods that turn their Java arguments into named form body
 * fields and post them. Every method follows one pattern: build a new RequestParams, add body
 * fields (strings, and for uploads File objects), create a new ApiTool and call postApi with the
 * matching PostUrl constant and the caller's ApiListener. The class has no fields, so no state is
 * shared between calls and the methods can be called in any order. Each method returns void, so
 * the server's answer reaches the caller only through the listener. The key strings given to
 * addBodyParameter are what the server sees, so renaming one changes the request.
 */
package com.alsavo.zbpt.http;

import com.lidroid.xutils.http.RequestParams;
import com.milatec.frame.web.ApiListener;
import com.milatec.frame.web.ApiTool;

import java.io.File;

/**
 * Holds only static methods and no instance state, so callers never need an instance.
 */
public class RequestNetwork {
    /**
     * 发送验证码
     * @param account 手机号码
     * @param type 验证码类型<br/> 1为注册<br/> 2为找回登录密码<br/> 3为找回支付密码 <br/>4为绑定手机号1<br/> 5为绑定手机号2<br/> 6为店铺入驻验证码<br/> 7为修改提现账号验证码<br/> 8为配送入驻验证码
     * @param apiListener
     */
    public static void sendVerify(String account, String type, ApiListener apiListener) {
        // A fresh RequestParams per call means fields from one request cannot carry over into
        // another; every method below does the same.
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("account", account);
        // type is forwarded unchanged as a string, so a code outside the documented list is not
        // caught here and only the server can reject it.
        params.addBodyParameter("type", type);
        // The listener is passed straight through; this method neither waits for nor inspects the
        // response.
        apiTool.postApi(PostUrl.sendVerify, params, apiListener);
    }

    /**
     * 修改绑定的账号
     * @param account
     * @param verify
     * @param m_id
     * @param type
     * @param apiListener
     */
    public static void memberAccount(String account, String verify, String m_id, String type, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("account", account);
        params.addBodyParameter("verify", verify);
        // m_id is the only optional field in the class: when it is null the key is left out of the
        // body instead of being added with a null value.
        if (m_id!=null){
            params.addBodyParameter("m_id", m_id);
        }
        params.addBodyParameter("type", type);
        // Every other field is added whatever its value, so callers must pass account, verify and
        // type themselves.
        apiTool.postApi(PostUrl.memberAccount, params, apiListener);
    }

    /**
     * 注册
     * @param account 手机号
     * @param password 登录密码
     * @param sec_password 验证密码
     * @param apiListener
     */
    public static void register(String account,String password,String sec_password, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        // No check that password and sec_password match is made here; both strings are sent
        // exactly as given.
        params.addBodyParameter("sec_password", sec_password);
        // register_way is the literal "1" on every registration from this method; callers have no
        // parameter to change it.
        params.addBodyParameter("register_way", "1");
        apiTool.postApi(PostUrl.Register, params, apiListener);
    }
    /**
     *注册协议
     * */
    public static void memberRegisterAgreement(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // The body has no fields at all; the endpoint alone decides what comes back to the
        // listener.
        apiTool.postApi(PostUrl.memberRegisterAgreement, params, apiListener);
    }

    /**
     *重置密码/忘记密码
     * */
    public static void resetPassword(String account,String password,String sec_password, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("sec_password", sec_password);
        // Sends no m_id and no verify field; in the body shown, only account ties the request to a
        // user.
        apiTool.postApi(PostUrl.resetPassword, params, apiListener);
    }
    /**
     *登录
     * */
    public static void Login(String account,String password, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        // The same fixed register_way value "1" as register is sent with every login.
        params.addBodyParameter("register_way","1");
        apiTool.postApi(PostUrl.Login, params, apiListener);
    }
    /**
     *修改登录密码
     * */
    public static void Modifypassword(String m_id,String password,String new_password,String sec_password, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("password", password);
        params.addBodyParameter("new_password", new_password);
        // All four arguments are Strings, so swapping two of them at a call site still compiles;
        // check callers against the declared order.
        params.addBodyParameter("sec_password", sec_password);
        apiTool.postApi(PostUrl.Modifypassword, params, apiListener);
    }

    /**
     * 忘记密码/修改手机号码
     * @param m_id
     * @param account
     * @param verify
     * @param apiListener
     */
    public static void modifyAccount(String m_id, String account, String verify, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);//用户id
        params.addBodyParameter("account", account);//手机号码
        params.addBodyParameter("verify", verify);//验证码
        // The user id, the new account and the code travel in one request, so the code must
        // already be known when this is called.
        apiTool.postApi(PostUrl.modifyAccount, params, apiListener);
    }








    /**
     *会员中心
     * */
    public static void memberCenter(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // The body is identical to memberInfo below; only the PostUrl endpoint differs.
        apiTool.postApi(PostUrl.memberCenter, params, apiListener);
    }
    /**
     *个人信息
     * */
    public static void memberInfo(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Sends only m_id, like memberCenter.
        apiTool.postApi(PostUrl.memberInfo, params, apiListener);
    }
    /**
     *修改个人信息
     * */
    public static void modifyMemberInfo(String m_id,String nickname, File head_pic, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("nickname", nickname);
        // head_pic uses the File overload of addBodyParameter, so this request carries the image
        // file along with the text fields.
        params.addBodyParameter("head_pic", head_pic);
        apiTool.postApi(PostUrl.modifyMemberInfo, params, apiListener);
    }
    /**
     *修改个人信息2
     * */
    public static void modifyMemberInfo2(String m_id,String nickname, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("nickname", nickname);
        // Posts to the same endpoint as modifyMemberInfo; the only difference is that no head_pic
        // field is added, for a nickname-only update.
        apiTool.postApi(PostUrl.modifyMemberInfo, params, apiListener);
    }
    /**
     *余额充值方法加用户余额
     * */
    public static void rechange(String m_id,String money, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // money is sent as the caller's string without parsing or rounding, so its format and sign
        // are whatever the caller supplies; withdraw and the price fields further down work the
        // same way.
        params.addBodyParameter("money", money);
        apiTool.postApi(PostUrl.rechange, params, apiListener);
    }
    /**
     *银行卡列表
     * */
    public static void systemBankCardList(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // No fields are sent; the list is not tied to any user.
        apiTool.postApi(PostUrl.systemBankCardList, params, apiListener);
    }
    /**
     *添加银行卡
     * */
    public static void addBankCard(String m_id,String support_bank_id,String name,String mobile,String card_number, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("support_bank_id", support_bank_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("mobile", mobile);
        // Five string fields in a row, including two numeric-looking ones (mobile, card_number),
        // make argument order easy to get wrong at call sites.
        params.addBodyParameter("card_number", card_number);
        apiTool.postApi(PostUrl.addBankCard, params, apiListener);
    }
    /**
     *我的银行卡列表列表
     * */
    public static void myBankList(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Only m_id is sent, so the server picks the cards by user.
        apiTool.postApi(PostUrl.myBankList, params, apiListener);
    }
    /**
     *删除银行卡
     * */
    public static void deleteBankCard(String bank_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Only bank_id is sent here, with no m_id, unlike myBankList and withdraw.
        params.addBodyParameter("bank_id", bank_id);
        apiTool.postApi(PostUrl.deleteBankCard, params, apiListener);
    }
    /**
     *提现
     * */
    public static void withdraw(String m_id, String bank_id, String money, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("bank_id", bank_id);
        params.addBodyParameter("money", money);
        // bank_id and money are forwarded as strings; no balance or minimum check is made on this
        // side.
        apiTool.postApi(PostUrl.withdraw, params, apiListener);
    }
    /**
     *交易记录
     * */
    public static void payLog(String m_id, String p, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // p is forwarded as the caller's string with no default, so the caller chooses which p
        // value to request.
        params.addBodyParameter("p", p);
        apiTool.postApi(PostUrl.payLog, params, apiListener);
    }
    /**
     *优惠券
     * */
    public static void couponList(String m_id,String type, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("type", type);
        // type is passed through unchanged; no set of allowed values is checked here.
        apiTool.postApi(PostUrl.couponList, params, apiListener);
    }
    /**
     *意见反馈
     * */
    public static void memberFeedback(String m_id, String name,String telephone,String content, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("telephone", telephone);
        params.addBodyParameter("content", content);
        // Four string fields are sent together with m_id.
        apiTool.postApi(PostUrl.memberFeedback, params, apiListener);
    }
    /**
     *关于我们
     * */
    public static void aboutUs(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // No fields; the same empty-body pattern as the agreement requests around it.
        apiTool.postApi(PostUrl.aboutUs, params, apiListener);
    }
    /**
     *入住协议
     * */
    public static void attestationAgreement(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Empty body; differs from deliveryRegisterAgreement only in the endpoint.
        apiTool.postApi(PostUrl.attestationAgreement, params, apiListener);
    }
    /**
     *配送入驻协议
     * */
    public static void deliveryRegisterAgreement(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Empty body, posted to the delivery agreement endpoint.
        apiTool.postApi(PostUrl.deliveryRegisterAgreement, params, apiListener);
    }
    /**
     *成为商家
     * */
    public static void becomeMerchant(String m_id, String charge_name,String id_card,String telephone,String company_name,String merchant_type,String lng,String lat,String merchant_address,String house_number,String city_id, File license, File frontal, File back, File handheld, ApiListener apiListener) {
        // The body mixes eleven string fields with four File fields; with so many same-typed
        // arguments in a row, a swapped pair still compiles, so call sites must follow the
        // declared order.
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);//用户id
        params.addBodyParameter("charge_name", charge_name);//负责人姓名
        params.addBodyParameter("id_card", id_card);//负责人身份证号
        params.addBodyParameter("telephone", telephone);//联系电话
        params.addBodyParameter("company_name", company_name);//商家名称
        params.addBodyParameter("merchant_type", merchant_type);//商家类型
        // Coordinates are passed as strings, so their precision and format come from the caller.
        params.addBodyParameter("lng", lng);//商家经度坐标
        params.addBodyParameter("lat", lat);//商家纬度坐标
        params.addBodyParameter("merchant_address", merchant_address);//详细地址
        params.addBodyParameter("house_number", house_number);//门牌号
        params.addBodyParameter("city_id", city_id);//所在城市id
        // From here on the File overload is used, so the four images go out in the same request as
        // the text fields.
        params.addBodyParameter("license", license);//营业执照
        params.addBodyParameter("frontal", frontal);//身份证正面
        params.addBodyParameter("back", back);//身份证反面
        params.addBodyParameter("handheld", handheld);//手持身份证
        apiTool.postApi(PostUrl.becomeMerchant, params, apiListener);
    }

    /**
     *成为配送
     * */
    public static void becomeDelivery(String m_id, String real_name,String lng,String lat,String id_card, File frontal, File back, File handheld,String telephone, ApiListener apiListener) {
        // Eight fields plus three images; note that telephone comes after the three File arguments
        // in the signature, an easy place to misplace an argument.
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);//用户id
        params.addBodyParameter("real_name", real_name);//真实姓名
        params.addBodyParameter("lng", lng);//店主经度
        params.addBodyParameter("lat", lat);//店主纬度
        params.addBodyParameter("id_card", id_card);//负责人身份证号
        // These three File fields use the same keys (frontal, back, handheld) as in
        // becomeMerchant.
        params.addBodyParameter("frontal", frontal);//身份证正面
        params.addBodyParameter("back", back);//身份证反面
        params.addBodyParameter("handheld", handheld);//手持身份证
        params.addBodyParameter("telephone", telephone);//手机号码
        apiTool.postApi(PostUrl.becomeDelivery, params, apiListener);
    }
    /**
     *商户类型
     * */
    public static void merchantType(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Empty body; the result comes back only through the listener.
        apiTool.postApi(PostUrl.merchantType, params, apiListener);
    }
    /**
     *获取商户信息
     * */
    public static void merchantInfo(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Sends only m_id, like deliveryInfo below; the two differ only in endpoint.
        apiTool.postApi(PostUrl.merchantInfo, params, apiListener);
    }
    /**
     *获取配送信息2
     * */
    public static void deliveryInfo(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Same one-field body as merchantInfo.
        apiTool.postApi(PostUrl.deliveryInfo, params, apiListener);
    }

    /**
     *获取消息列表2
     * */
    public static void memberMessageList(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Only m_id is sent; unlike payLog and the collection lists, there is no p field.
        apiTool.postApi(PostUrl.memberMessageList, params, apiListener);
    }
    /**
     *消息详情
     * */
    public static void messageInfo(String message_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("message_id", message_id);
        // Identified by message_id alone, with no user id in the body.
        apiTool.postApi(PostUrl.messageInfo, params, apiListener);
    }
    /**
     *城市库
     * */
    public static void cityLibrary(ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // No fields; the endpoint alone determines the data returned.
        apiTool.postApi(PostUrl.cityLibrary, params, apiListener);
    }
    /**
     *收藏的商品列表
     * */
    public static void collectGoodsList(String m_id, String p, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // p is forwarded unchanged, the same as in collectMerchantList and payLog.
        params.addBodyParameter("p", p);

        apiTool.postApi(PostUrl.collectGoodsList, params, apiListener);
    }
    /**
     *收藏的商家列表
     * */
    public static void collectMerchantList(String m_id, String p, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("p", p);
        // Same two fields as collectGoodsList, posted to a different endpoint.
        apiTool.postApi(PostUrl.collectMerchantList, params, apiListener);
    }
    /**
     * 地址列表
     * @param m_id
     * @param apiListener
     */
    public static void addressList(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Only m_id is sent; chooseAddress sends the same body to another endpoint.
        params.addBodyParameter("m_id", m_id);

        apiTool.postApi(PostUrl.addressList, params, apiListener);
    }

    /**
     * 添加地址
     * @param m_id
     * @param consignee
     * @param mobile
     * @param address
     * @param house_number
     * @param lng
     * @param lat
     * @param apiListener
     */
    public static void addAddress(String m_id, String consignee,String mobile,String address,String house_number,String lng,String lat, ApiListener apiListener) {
        // Seven string fields; house_number is a separate field from address, so callers must
        // split them before calling.
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("consignee", consignee);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("address",address);
        params.addBodyParameter("house_number", house_number);
        // lng and lat are strings, sent under the same key names used by becomeMerchant and
        // becomeDelivery.
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        apiTool.postApi(PostUrl.addAddress, params, apiListener);
    }

    /**
     * 删除地址
     * @param m_id
     * @param address_id
     * @param apiListener
     */
    public static void deleteAddress(String m_id, String address_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Both the owner m_id and address_id are sent, unlike deleteBankCard, which sends only its
        // item id.
        params.addBodyParameter("address_id", address_id);

        apiTool.postApi(PostUrl.deleteAddress, params, apiListener);
    }

    /**
     * 删除商品收藏
     * @param m_id
     * @param goods_id
     * @param apiListener
     */
    public static void deleteGoods(String m_id, String goods_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Sends the user id together with the goods id, the same shape as deleteMerchant.
        params.addBodyParameter("goods_id", goods_id);

        apiTool.postApi(PostUrl.deleteGoods, params, apiListener);
    }

    /**
     * 删除商家收藏
     * @param m_id
     * @param merchant_id
     * @param apiListener
     */
    public static void deleteMerchant(String m_id, String merchant_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Same two-field shape as deleteGoods, with merchant_id in place of goods_id.
        params.addBodyParameter("merchant_id", merchant_id);

        apiTool.postApi(PostUrl.deleteMerchant, params, apiListener);
    }

    /**
     *选择地址
     * */
    public static void chooseAddress(String m_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        // Same one-field body as addressList; only the endpoint differs.
        apiTool.postApi(PostUrl.chooseAddress, params, apiListener);
    }
    /**
     * 收藏地址
     * @param m_id
     * @param c_a_id
     * @param type
     * @param apiListener
     */
    public static void collectAddress(String m_id, String c_a_id, String type, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("c_a_id", c_a_id);
        // type is forwarded as given, and no value set is enforced here.
        params.addBodyParameter("type", type);

        apiTool.postApi(PostUrl.collectAddress, params, apiListener);
    }

    /**
     * 搜索历史地址
     * @param m_id
     * @param address
     * @param number
     * @param lng
     * @param lat
     * @param hot_point
     * @param apiListener
     */
    public static void historyAddress(String m_id, String address,String number,String lng,String lat,String hot_point, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();
        // Six string fields, with number and hot_point passed through unchanged like the rest.
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("address", address);
        params.addBodyParameter("number", number);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("hot_point", hot_point);


        // The listener receives whatever the endpoint returns; this method only sends.
        apiTool.postApi(PostUrl.historyAddress, params, apiListener);
    }


    /**
     *添加配送订单2
     * */
    public static void addDeliveryOrder(String m_id, String ship_address, String receipt_address, String ship_tel,String receipt_tel,
                                        String c_t_id,String delivery_time,String type,String price,String message,
                                        String ship_lng,String ship_lat,String receipt_lng,String receipt_lat,String ship_number,String receipt_number,String ps_distance, ApiListener apiListener) {
        // Seventeen string fields, one per argument; since they are all Strings, positional
        // mistakes at call sites compile without complaint.
        RequestParams params = new RequestParams();
        ApiTool apiTool=new ApiTool();

        // m_id is added first; the remaining keys carry their meanings in the trailing comments.
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("ship_address", ship_address);//寄件地址
        params.addBodyParameter("receipt_address", receipt_address);//收件地址
        params.addBodyParameter("ship_tel", ship_tel);//寄件人联系方式
        params.addBodyParameter("receipt_tel", receipt_tel);//收件人联系方式
        params.addBodyParameter("c_t_id", c_t_id);//物品类型id
        params.addBodyParameter("delivery_time", delivery_time);//配送时间，1为一般时间；2为较急；3为紧急
        params.addBodyParameter("type", type);//配送方式，1为跑腿配送；2为物流配送；3为自主配送；4为顺路单
        // The price is taken from the caller as is; this method does not compute or check it
        // against alreadyAddDelivery.
        params.addBodyParameter("price", price);//该订单价格
        params.addBodyParameter("message", message);//留言
        params.addBodyParameter("ship_lng", ship_lng);//发货地址经度坐标
        params.addBodyParameter("ship_lat", ship_lat);//发货地址纬寄坐标
        params.addBodyParameter("receipt_lng", receipt_lng);//收货地址经度坐标
        params.addBodyParameter("receipt_lat", receipt_lat);//收货地址纬度坐标
        params.addBodyParameter("ship_number", ship_number);//发货地址门牌号
        params.addBodyParameter("receipt_number", receipt_number);//收货地址门牌号
        params.addBodyParameter("ps_distance", ps_distance);//配送距离(公里)
        apiTool.postApi(PostUrl.addDeliveryOrder, params, apiListener);
    }
    /**
     *预估配送价格
     * */
    public static void alreadyAddDelivery(String m_id, String ship_lng, String ship_lat, String receipt_lng, String receipt_lat, ApiListener apiListener) {
        // Creating ApiTool before RequestParams makes no difference here, because neither object
        // is used until postApi.
        ApiTool apiTool = new ApiTool();
        RequestParams params = new RequestParams();
        // Sends the same four coordinate keys as addDeliveryOrder, under identical names.
        params.addBodyParameter("m_id", m_id);
        params.addBodyParameter("ship_lng", ship_lng);
        params.addBodyParameter("ship_lat", ship_lat);
        params.addBodyParameter("receipt_lng", receipt_lng);
        params.addBodyParameter("receipt_lat", receipt_lat);
        apiTool.postApi(PostUrl.alreadyAddDelivery, params, apiListener);
    }

    /**
     *支付配送费用2
     * */
    public static void balanceOrder(String d_o_id, String delivery_price, String m_id,ApiListener apiListener) {
        // Only identifiers and the amount are sent; delivery_price is not checked against any
        // earlier estimate here.
        RequestParams params = new RequestParams();
        ApiTool apiTool = new ApiTool();
        params.addBodyParameter("d_o_id", d_o_id);//配送订单id
        params.addBodyParameter("delivery_price", delivery_price);//配送费用
        params.addBodyParameter("m_id", m_id);//用户id
        apiTool.postApi(PostUrl.balanceOrder, params, apiListener);
    }

    /**
     *评价列表
     * */
    public static void evaluateList(String m_id, ApiListener apiListener) {
        // Sends only m_id.
        RequestParams params = new RequestParams();
        ApiTool apiTool = new ApiTool();
        params.addBodyParameter("m_id", m_id);
        apiTool.postApi(PostUrl.evaluateList, params, apiListener);
    }

    /**
     *查询跑腿订单状态
     * */
    public static void findStatus(String order_sn, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool = new ApiTool();
        // The body is identical to findStatus2; only the endpoint differs, so the caller picks
        // which order query runs by which method it calls.
        params.addBodyParameter("order_sn", order_sn);
        apiTool.postApi(PostUrl.findStatus, params, apiListener);
    }

    /**
     *查询物流订单状态
     * */
    public static void findStatus2(String order_sn, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool = new ApiTool();
        // Same single order_sn field as findStatus and findThanksStatus.
        params.addBodyParameter("order_sn", order_sn);
        apiTool.postApi(PostUrl.findStatus2, params, apiListener);
    }


    /**
     *获取配送订单信息
     * */
    public static void deliveryOrderInfo(String d_o_id, ApiListener apiListener) {
        RequestParams params = new RequestParams();
        ApiTool apiTool = new ApiTool();
        // Uses the same d_o_id key as balanceOrder and cancelOrder.
        params.addBodyParameter("d_o_id", d_o_id);
        apiTool.postApi(PostUrl.deliveryOrderInfo, params, apiListener);
    }

        /**
         *感谢费订单扣费
         * */
        public static void balanceThanksPrice(String thanks_id, String thanks_price, String m_id,ApiListener apiListener) {
            RequestParams params = new RequestParams();
            ApiTool apiTool = new ApiTool();
            // The same shape as balanceOrder: an order id, an amount and the user id.
            params.addBodyParameter("thanks_id", thanks_id);//感谢费订单id
            params.addBodyParameter("thanks_price", thanks_price);//感谢费用
            params.addBodyParameter("m_id", m_id);//用户id
            apiTool.postApi(PostUrl.balanceThanksPrice, params, apiListener);
        }
        /**
         *感谢费支付
         * */
        public static void addThanksPrice(String m_id, String thanks_price, String order_type,String order_id,ApiListener apiListener) {
            RequestParams params = new RequestParams();
            ApiTool apiTool = new ApiTool();
            // Four fields are sent, keyed to the delivery order through order_id.
            params.addBodyParameter("m_id", m_id);//用户id
            params.addBodyParameter("thanks_price", thanks_price);//感谢费用
            params.addBodyParameter("order_type", "2");//2为配送订单议价感谢费
            params.addBodyParameter("order_id", order_id);//配送订单id
            apiTool.postApi(PostUrl.addThanksPrice, params, apiListener);
        }

       /**
        *查询感谢费订单状态
        * */
       public static void findThanksStatus(String order_sn, ApiListener apiListener) {
           RequestParams params = new RequestParams();
           ApiTool apiTool = new ApiTool();
           // A third status query that sends only order_sn, posted to the thanks-fee endpoint.
           params.addBodyParameter("order_sn", order_sn);
           apiTool.postApi(PostUrl.findThanksStatus, params, apiListener);
       }
        /**
         *取消订单（跑腿和物流通用）
         * */
        public static void cancelOrder(String d_o_id, String m_id, ApiListener apiListener) {
            RequestParams params = new RequestParams();
            ApiTool apiTool = new ApiTool();
            // Sends d_o_id with m_id; the same request is used for both order kinds named in the
            // header above.
            params.addBodyParameter("d_o_id", d_o_id);
            params.addBodyParameter("m_id", m_id);
            // As in every method here, the outcome reaches the caller only through apiListener.
            apiTool.postApi(PostUrl.cancelOrder, params, apiListener);
        }


}
