/*
 * Builds the absolute addresses of the server's HTTP endpoints and its WebSocket endpoint from a
 * server host held in mutable static fields. serverUrl holds the https scheme plus the host. Group
 * bases for common, order, user info, passenger, lost article and pay are cached by appending a
 * fixed path to serverUrl, and each getter appends one endpoint path to a group base or to
 * serverUrl itself. The cached bases are computed once when the class loads, so switching servers
 * must go through setServerHost. Assigning serverUrl directly would leave every group base on the
 * old host.
 */
package com.cynemex.taxicommon.config2;

public class ApiUrls {

    public static final String HTTP_PREFIX = "http://";
    public static final String HTTP_EMPTY_SUFFIX = "";

    public static final String HTTPS_PREFIX = "https://";
    public static final String HTTPS_EMPTY_SUFFIX = "";

    /**
     * Base for every HTTP endpoint, scheme included. It is public and writable, but the group
     * bases below do not follow a direct assignment; only setServerHost rebuilds them.
     */
    public static String serverUrl = HTTPS_PREFIX + "203.0.113.10";
    /**
     * Host used only by getWebSocketUrl. It is built with HTTP_EMPTY_SUFFIX rather than a scheme,
     * and is set only by setServerHost, together with serverUrl.
     */
    public static String serverHost = HTTP_EMPTY_SUFFIX;

    private static String commonApi = serverUrl + "/api/common";
    private static String orderApi = serverUrl + "/api/order";
    private static String userInfoApi = serverUrl + "/api/userinfo";
    private static String passengerApi = serverUrl + "/api/passenger";
    private static String lostArticleApi = serverUrl + "/api/lostArticle";
    private static String payApi = serverUrl + "/api/pay";


    // ----------------------------- Server -----------------------------

    /**
     * 服务器改变时调用
     *
     * @param host 服务器地址
     */
    public static void setServerHost(String host) {
        // serverUrl is rebuilt first because every group base below is concatenated from it.
        // Reordering these lines would build the bases from the previous host.
        serverUrl = HTTPS_PREFIX + host;
        serverHost = HTTP_EMPTY_SUFFIX + host;

        commonApi = serverUrl + "/api/common";
        orderApi = serverUrl + "/api/order";
        userInfoApi = serverUrl + "/api/userinfo";
        passengerApi = serverUrl + "/api/passenger";
        lostArticleApi = serverUrl + "/api/lostArticle";
        payApi = serverUrl + "/api/pay";
    }


    // ----------------------------- Common -----------------------------

    /**
     * 获取抽奖接口
     */
    public static final String getLotteryUrl() {
        // The lottery, activity, help, passenger page and map paths hang directly off serverUrl
        // instead of a cached group base.
        return serverUrl + "/lottery/index";
    }

    /**
     * 获取活动页面
     */
    public static final String getActivityUrl() {
        // The common prefix is spelled out here instead of using commonApi. Both derive from the
        // same serverUrl, so the result equals commonApi + "/activity".
        return serverUrl + "/api/common/activity";
    }

    /**
     * 获取帮助页面
     */
    public static final String getHelpUrl() {
        return serverUrl + "/api/common/help";
    }

    /**
     * 获取乘客端 页面
     */
    public static final String getPassengerPageUrl() {
        return serverUrl + "/passenger.htm";
    }

    /**
     * 获取地图页面
     */
    public static final String getMapUrl() {
        return serverUrl + "/api/driver/getMap";
    }

    /**
     * 获取发送验证码接口
     */
    public static final String getNewIdentifyUrl() {
        return commonApi + "/newIdentify";
    }

    /**
     * 调用验证登录接口
     */
    public static final String getLoginUrl() {
        return commonApi + "/login";
    }

    /**
     * 获取注销接口
     */
    public static final String getLogoutUrl() {
        return commonApi + "/logout";
    }

    /**
     * 添加常用地址
     */
    public static final String getNewAddressUrl() {
        return commonApi + "/newAddress";
    }

    /**
     * 获取常用地址
     */
    public static final String getAddressUrl() {
        return commonApi + "/getAddress";
    }

    /**
     * 针对个人消息查询
     */
    public static final String getMessageUrl() {
        return commonApi + "/message";
    }

    /**
     * 获取消息数量
     */
    public static final String getMessageSumUrl() {
        return commonApi + "/getMessageSum";
    }

    /**
     * 版本号查询url
     */
    public static final String getVersionUrl() {
        return commonApi + "/version";
    }


    // ----------------------------- Passenger -----------------------------

    /**
     * 获取优惠券列表
     */
    public static final String getCouponListUrl() {
        // Passenger endpoints are all under passengerApi, so they move with setServerHost.
        return passengerApi + "/getCouponList";
    }

    /**
     * 获取乘客使用优惠券后的列表
     */
    public static final String getCouponUsingListUrl() {
        return passengerApi + "/getCouponUsingList";
    }

    /**
     * Passenger endpoint at "/littleWords" under passengerApi.
     */
    public static final String getLittleWordsUrl() {
        return passengerApi + "/littleWords";
    }

    /**
     * 设置乘客的附加钱
     */
    public static final String getSurchargeUrl() {
        return passengerApi + "/surcharge";
    }

    /**
     * 取消使用优惠券
     */
    public static final String getCancelCouponUrl() {
        return passengerApi + "/cancelCoupon";
    }


    // ----------------------------- Lost -----------------------------

    /**
     * 获取失物招领列表
     */
    public static final String getLostListUrl() {
        // Lost-article endpoints: list, title search, detail, own list, save and status. All are
        // under lostArticleApi.
        return lostArticleApi + "/list";
    }

    /**
     * 搜索某个失物招领
     */
    public static final String getFindLostByTitleUrl() {
        return lostArticleApi + "/findLostByTitle";
    }

    /**
     * 获取失物招领详情
     */
    public static final String getLostInfoUrl() {
        return lostArticleApi + "/info";
    }

    /**
     * 查看我的发布列表
     */
    public static final String getMyLostListUrl() {
        return lostArticleApi + "/getMyList";
    }

    /**
     * 编辑或者发布失物
     */
    public static final String getSaveArticleUrl() {
        return lostArticleApi + "/saveArticle";
    }

    /**
     * 设置失物状态
     */
    public static final String getSetLostStatusUrl() {
        return lostArticleApi + "/setLostStatus";
    }


    // ----------------------------- Order -----------------------------

    /**
     * 创建订单
     */
    public static final String getCreateOrderUrl() {
        // Order endpoints under orderApi. They cover creation, cancellation, detail, status
        // changes, listing, deletion, refresh and, further down, ending an order.
        return orderApi + "/create";
    }

    /**
     * 取消订单
     */
    public static final String getCancelOrderUrl() {
        return orderApi + "/cancel";
    }

    /**
     * 获取订单详情
     */
    public static final String getOrderDetailUrl() {
        return orderApi + "/orderDetail";
    }

    /**
     * 修改订单状态
     */
    public static final String getSetOrderStatusUrl() {
        return orderApi + "/setStatus";
    }

    /**
     * 获取订单列表
     */
    public static final String getOrderListUrl() {
        return orderApi + "/list";
    }

    /**
     * 删除历史纪录
     */
    public static final String getDelOrderUrl() {
        return orderApi + "/delOrder";
    }

    /**
     * Returns the order group base with no endpoint path, for callers that append their own path.
     */
    public static final String getOrderBaseUrl() {
        return orderApi + "";
    }

    /**
     * 获取订单当前状态
     */
    public static final String getOrderStatusUrl() {
        return orderApi + "/getOrderStatus";
    }

    /**
     * 获取当前订单状态
     */
    public static final String getOrderStatusByIdUrl() {
        return orderApi + "/getStatusById";
    }

    /**
     * 刷新订单
     */
    public static final String getRefreshOrderUrl() {
        return orderApi + "/refreshOrder";
    }


    // ----------------------------- User -----------------------------

    /**
     * 获取用户信息接口
     */
    public static final String getUserInfoUrl() {
        // User info endpoints under userInfoApi. They cover profile read and write, avatar,
        // comments, complaints and feedback.
        return userInfoApi + "/getInfo";
    }

    /**
     * 设置用户信息接口
     */
    public static final String getSetUserInfoUrl() {
        return userInfoApi + "/setInfo";
    }

    /**
     * 获取头像接口
     */
    public static final String getAvatarUrl() {
        return userInfoApi + "/avatar";
    }

    /**
     * 客户评语接口
     */
    public static final String getCommentMsgUrl() {
        return userInfoApi + "/getCommentMsg";
    }

    /**
     * 针对某一次订单进行评价
     */
    public static final String getCommentUrl() {
        return userInfoApi + "/comment";
    }

    /**
     * 投诉意见
     */
    public static final String getComplaintMsgUrl() {
        return userInfoApi + "/getComplaintMsg";
    }

    /**
     * 针对订单投诉问题
     */
    public static final String getComplaintUrl() {
        return userInfoApi + "/complaint";
    }

    /**
     * 意见反馈
     */
    public static final String getFeedbackUrl() {
        return userInfoApi + "/feedback";
    }


    // ----------------------------- WebSocket -----------------------------

    /**
     * WebSocket长连接地址
     */
    public static final String getWebSocketUrl() {
        // Built from serverHost rather than serverUrl, because serverUrl already carries the https
        // scheme and would clash with the wss scheme added here. SocketManager.connect reads this
        // each time it opens a socket.
        return "wss://" + serverHost + "/api/webSocketServer";
    }


    // ----------------------------- Pay -----------------------------

    /**
     * 获取翼支付交易地址
     */
    public static final String getBestpayTradeUrl() {
        // Each payment channel has its own tradeUrl path under payApi. The coupon and
        // order-payment paths sit alongside them.
        return payApi + "/bestpay/tradeUrl";
    }

    /**
     * 获取支付宝交易地址
     */
    public static final String getAlipayTradeUrl() {
        return payApi + "/alipay/tradeUrl";
    }

    /**
     * 获取微信交易地址
     */
    public static final String getWxTradeUrl() {
        return payApi + "/wx/tradeUrl";
    }

    /**
     * 获取优惠券信息
     */
    public static final String getPayCouponUrl() {
        return payApi + "/coupon";
    }

    /**
     * Cash (type 0) or whole-coupon (type 4) payment of an order.
     */
    public static final String getPayOrderUrl() {
        return payApi + "/order";
    }


    // -----------------------------文件下载 Config Android-----------------------------

    /**
     * 获取Android配置地址
     */
    public static final String getAndroidConfigUrl() {
        // The Android configuration download is addressed from serverUrl directly, not through a
        // group base.
        return serverUrl + "/api/download/config/android";
    }

    /**
     * 订单结束接口
     */
    public static final String getEndOrderUrl() {
        // Listed after the download section but built on orderApi, like the other order endpoints.
        return orderApi + "/endOrder";
    }

}
