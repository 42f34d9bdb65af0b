package com.alsavo.zbpt.http;

/**
 * 接口地址
 */
public class PostUrl {


    /**
     * IP地址
     */
    public static String IP = "https://www.api-server.example/index.php/Api/";

    /**
     * 注册
     */
    public static String Register = IP + "RegisterLog/register";


    /**
     * 用户注册协议
     */
    public static String memberRegisterAgreement = IP + "Article/memberRegisterAgreement";

    /**
     * 登录接口Post
     */
    public static String Login = IP + "RegisterLog/Login";

    /**
     * 验证码
     */
    public static String sendVerify = IP + "RegisterLog/sendVerify";

    /**
     * 重置密码
     */
    public static String resetPassword = IP + "RegisterLog/resetPassword";

    /**
     * 账户中心
     */
    public static String memberAccount = IP + "RegisterLog/memberAccount";

    /**
     * 修改密码
     * */
    public static String Modifypassword = IP + "Member/Modifypassword";

    /**
     * 修改账户
     */
    public static String modifyAccount = IP + "Member/modifyAccount";

    /**
     * 用户主页
     * */
    public static String memberCenter = IP + "Member/memberCenter";

    /**
     * 用户信息
     * */
    public static String memberInfo = IP + "Member/memberInfo";

    /**
     * 用户修改
     * */
    public static String modifyMemberInfo = IP + "Member/modifyMemberInfo";


    /**
     * 用户充值
     * */
    public static String rechange  = IP + "Member/rechange";


    /**
     *银行卡列表
     * */
    public static String systemBankCardList = IP + "MerchantBank/systemBankCardList";


    /**
     *添加银行卡
     * */
    public static String addBankCard = IP + "Member/addBankCard";


    /**
     *我的银行卡列表
     * */
    public static String myBankList = IP + "Member/myBankList";


    /**
     *删除银行卡
     * */
    public static String deleteBankCard = IP + "Member/deleteBankCard";


    /**
     *用户提现
     * */
    public static String withdraw = IP + "Member/withdraw";


    /**
     *充值提现记录列表
     * */
    public static String payLog = IP + "Member/payLog";



    /**
     *优惠券
     * */
    public static String couponList = IP + "Coupon/couponList";



    /**
     *意见反馈
     * */
    public static String memberFeedback = IP + "Feedback/memberFeedback";


    /**
     * 关于我们
     * */
    public static String aboutUs = IP + "Article/aboutUs";


    /**
     * 商家认证协议
     * */
    public static String attestationAgreement  = IP + "Article/attestationAgreement";


    /**
     * 配送员注册协议
     * */
    public static String deliveryRegisterAgreement = IP + "Article/deliveryRegisterAgreement";


    /**
     * 成为商家
     * */
    public static String becomeMerchant = IP + "Member/becomeMerchant";


    /**
     * 成为配送员
     * */
    public static String becomeDelivery = IP + "Member/becomeDelivery";


    /**
     *商家类型
     * */
    public static String merchantType = IP + "Merchant/merchantType";


    /**
     *商家认证
     * */
    public static String merchantInfo = IP + "Member/merchantInfo";


    /**
     *配送员认证
     * */
    public static String deliveryInfo = IP + "Member/deliveryInfo";


    /**
     *消息列表
     * */
    public static String memberMessageList = IP + "Message/memberMessageList";


    /**
     *消息详情
     * */
    public static String messageInfo = IP + "Message/messageInfo";


    /**
     *城市
     * */
    public static String cityLibrary = IP + "Address/cityLibrary";


    /**
     *收藏物品列表
     * */
    public static String collectGoodsList = IP + "Collect/collectGoodsList";


    /**
     *收藏商家列表
     * */
    public static String collectMerchantList = IP + "Collect/collectMerchantList";

    /**
     * 我的收货地址
     */
    public static String addressList = IP + "Address/addressList";

    /**
     * 增加地址
     */
    public static String addAddress = IP + "Address/addAddress";

    /**
     * 删除地址
     */
    public static String deleteAddress = IP + "Address/deleteAddress";


    /**
     *删除物品收藏
     * */
    public static String deleteGoods = IP + "Collect/deleteGoods";


    /**
     *删除商家收藏
     * */
    public static String  deleteMerchant = IP + "Collect/deleteMerchant";


    /*应用*/

    /**
     * 选取地址
     */
    public static String chooseAddress = IP + "DeliveryOrder/chooseAddress";


    /**
     * 收藏地址
     */
    public static String collectAddress = IP + "DeliveryOrder/collectAddress";


    /**
     * 配送历史
     */
    public static String historyAddress = IP + "DeliveryOrder/historyAddress";


    /**
     *下单
     * */
    public static String addDeliveryOrder = IP + "DeliveryOrder/addDeliveryOrder";


    /**
     *支付下单
     * */
    public static String alreadyAddDelivery = IP + "DeliveryOrder/alreadyAddDelivery";


    /**
     *优惠券列表结算
     * */
    public static String balanceOrder = IP + "DeliveryOrder/balanceOrder";

    /**
     * 评价
     * */
    public static String  evaluateList = IP + "Member/evaluateList";


    /**
     *查找配送
     * */
    public static String findStatus = IP + "DeliveryOrder/findStatus";


    /**
     *配送单信息
     * */
    public static String  deliveryOrderInfo = IP + "DeliveryOrder/deliveryOrderInfo";



    /**
     *小费结算
     * */
    public static String balanceThanksPrice = IP + "DeliveryOrder/balanceThanksPrice";


    /**
     *小费添加
     * */
    public static String addThanksPrice = IP + "DeliveryOrder/addThanksPrice";


    /**
     *查询小费
     * */
    public static String findThanksStatus = IP + "DeliveryOrder/findThanksStatus";


    /**
     *  取消订单
     * */
    public static String cancelOrder = IP + "DeliveryOrder/cancelOrder";



    /**
     *查询添加订单
     * */
    public static String findStatus2 = IP + "Member/findStatus";
}
