/*
 * Bridges the game SDK to the Matrix game-center SDK. init registers the Matrix callback and
 * builds the login and pay callbacks. login and switchLogin launch ContainerActivity with a
 * function code and send the result to mLoginCallback, which extracts an access token and forwards
 * it to SDKSnsLogin. Payment goes through thirdSDKPay, which either pays at once with the cached
 * token or first runs its own login, whose sns callback records the user id and then pays. Token,
 * user id and validity flag are shared mutable fields, and init must run first because every
 * launch uses _act and the callbacks it creates.
 */
package com.alritra.gamecenter.android.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.util.QueryOrder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.SDKToast;
import com.alritra.gamesdk.util.SDKValid;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Qihoo {

    /**
     * Activity set by init; every Intent and invokeActivity call uses it, so it stays null until
     * init runs.
     */
    private Activity _act = null;

    /**
     * Sent as screen_orientation in every login, switch and pay bundle.
     */
    private boolean isLandScape = true;

    private boolean isBgTransparent = false;

    /**
     * Receives login results; each login or switchLogin call replaces it, so only the latest
     * caller is notified by mLoginCallback.
     */
    private SDKCallBack.Login _listener = null;
    private IDispatcherCallback mLoginCallback = null;
    private IDispatcherCallback mPayCallback = null;
    /**
     * User id sent as qihoo_user_id. It is cleared on each successful login through mLoginCallback
     * and refilled either by the sns callback in loginAndThirdPay or lazily in getPayIntent.
     */
    private String _qihooid = null;
    private String _username = null;
    private String _access_token = null;
    /**
     * Decides in thirdSDKPay whether to pay directly or log in first. It becomes true once a token
     * is obtained or on the listed pay error codes, and false on 4010201.
     */
    private boolean isAccessTokenValid = false;
    /**
     * Overwritten from OrderInfo each time getPayIntent runs.
     */
    private String _orderPlatformId = "";
    private String _paytype = "360pay";
    /**
     * Last order passed to thirdSDKPay; mPayCallback queries its status after a successful
     * payment.
     */
    private PayEventData.PayData payData;

    public Qihoo() {

    }

    /**
     * Matrix.init receives mSDKCallback, which is already set by its field initializer, while
     * initCallbacks creates the login and pay callbacks that later launches depend on.
     */
    public void init(Activity act, boolean isBgTransparent, boolean isLandScape) {
        this._act = act;
        this.isBgTransparent = isBgTransparent;
        this.isLandScape = isLandScape;

        Matrix.init(_act, mSDKCallback);
        QHStatDo.init(_act);
        QPushAgent.init(_act);
        initCallbacks();
    }

    private void initCallbacks() {
        this.mLoginCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                // Without a listener the result is dropped, so login or switchLogin must have set
                // _listener before the login screen returns.
                if (_listener == null) {
                    SDKLog.e("_listener is null");
                } else {
                    SDKLog.e("登录返回值：", "" + data);
                    // Empty data and the literal text null are ignored without notifying the
                    // listener.
                    if (SDKValid.IsValidString(data) && !data.equals("null")) {
                        SDKLog.d("mLoginCallback, data is " + data);
                        String access_token = getAccessToken(data);

                        // A missing token reports -1 with an empty message. Otherwise the token is
                        // cached and the user id cleared, so getPayIntent fetches it again from
                        // the game login.
                        if (TextUtils.isEmpty(access_token))
                            _listener.callback(-1, "");
                        else {
                            _access_token = access_token;
                            _qihooid = null;
                            isAccessTokenValid = true;
                            // No listener is passed here, so whatever follows the sns login is
                            // handled inside SDKSnsLogin.
                            SDKSnsLogin.getIns().snsLogin("360token:"+access_token);

                            SDKLog.e("返回的值的Appid",""+SDKWrapper.getInstance().getAppId());
                        }
                    }
                }
            }
        };

        this.mPayCallback = new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                SDKLog.d("mPayCallback, data is " + data);
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                try {
                    JSONObject jsonRes = new JSONObject(data);
                    // optInt yields 0 when error_code is absent, so a reply without that key is
                    // treated as success.
                    int errorCode = jsonRes.optInt("error_code");
                    switch (errorCode) {
                        case 0:
                            // Success finalizes nothing here; the status of the order that
                            // thirdSDKPay stored in payData is queried instead.
                            new QueryOrder().queryOrderStatus(payData);
                            break;
                        case 1:
                        case -1:
                        case -2:
                            // These codes keep the token marked valid and only show the server's
                            // error_msg.
                            isAccessTokenValid = true;
                            String errorMsg = jsonRes.optString("error_msg");
                            // 获取信息描述
                            SDKLog.i("状态码:" + errorCode + ", 状态描述:" + errorMsg);
                            SDKToast.Toast(errorMsg);
                            break;
                        case 4010201:
                            // Clearing the flag makes the next thirdSDKPay go through
                            // loginAndThirdPay.
                            isAccessTokenValid = false;
                            SDKToast.Toast("AccessToken已失效，请重新登录");
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Both intent builders differ only in function_code: 257 here, 258 in getSwitchAccountIntent.
     */
    private Intent getLoginIntent(boolean isLandScape){
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 257);
        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    private Intent getSwitchAccountIntent(boolean isLandScape){
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putInt("function_code", 258);
        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Parses like getAccessToken but reads the key held in RESPONSE_TYPE_CODE. It returns null
     * when data is empty, errno is non-zero or the JSON is invalid.
     */
    private String parseAuthorizationCode(String data) {
        String authorizationCode = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.getInt("errno");
                if (0 == errCode) {
                    JSONObject content = json.getJSONObject("data");
                    if (null != content) {
                        authorizationCode = content.getString(RESPONSE_TYPE_CODE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return authorizationCode;
    }

    /**
     * Expects a JSON object with errno and a data object. For example,
     * {"errno":0,"data":{"access_token":"t"}} yields t, while empty input, a non-zero errno or any
     * JSONException, such as a missing key, yields null.
     */
    private String getAccessToken(String data) {
        String access_token = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                int errCode = json.getInt("errno");
                if (0 == errCode) {
                    JSONObject content = json.getJSONObject("data");
                    if (null != content) {
                        // access_token 接口调用凭证
                        access_token = content.getString("access_token");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return access_token;
    }

    /**
     * The launch is posted to the UI thread, but the stat event is sent immediately, so
     * doSdkGetUserInfoByCP may run before the login screen appears.
     */
    public void login(final SDKCallBack.Login listener) {
        _listener = listener;

        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getLoginIntent(isLandScape);
                Matrix.invokeActivity(_act, intent, mLoginCallback);
            }
        });

        doSdkGetUserInfoByCP("enterServer");
    }

    /**
     * Same flow as login but with the switch-account intent; mSDKCallback also calls it with the
     * listener registered in SDKCallBacks.
     */
    public void switchLogin(final SDKCallBack.Login login) {
        _listener = login;

        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getSwitchAccountIntent(isLandScape);
                Matrix.invokeActivity(_act, intent, mLoginCallback);
            }
        });

        doSdkGetUserInfoByCP("enterServer");
    }

    public void thirdSDKPay(final PayEventData.PayData payData) {
        // Stored before branching so mPayCallback can query this order whichever path leads to the
        // payment.
        this.payData = payData;
        if (!isAccessTokenValid) {
            loginAndThirdPay(payData);
        } else {
            doThirdPay(payData);
        }
    }

    /**
     * Uses its own callback instead of mLoginCallback, so the payment resumes only after the sns
     * login reports state 0. Empty data, a missing token or any other state leave the payment
     * unstarted without notice.
     */
    protected void loginAndThirdPay(final PayEventData.PayData payData) {
        _act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = getLoginIntent(isLandScape);
                Matrix.invokeActivity(_act, intent, new IDispatcherCallback() {
                    @Override
                    public void onFinished(String data) {
                        if (SDKValid.IsValidString(data) && !data.equals("null")) {
                            SDKLog.d("mLoginCallback, data is " + data);
                            String access_token = getAccessToken(data);

                            if (access_token != null) {
                                _access_token = access_token;
                                isAccessTokenValid = true;

                                SDKSnsLogin.getIns().snsLogin("360token:"+access_token,new SDKCallBack.Sns() {
                                    @Override
                                    public int callback(int state, String data) {
                                        switch (state) {
                                            case 0:
                                                try {
                                                    // Takes result.snsId and drops its first four
                                                    // characters, the same trimming getPayIntent applies
                                                    // to the game login's snsId.
                                                    _qihooid = new JSONObject(data).optJSONObject("result").optString("snsId").substring(4);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // Payment runs even if the parse above failed;
                                                // getPayIntent then falls back to the game login's
                                                // snsId when _qihooid is still empty.
                                                doThirdPay(payData);
                                            break;
                                        default:
                                            break;
                                    }
                                    return 17;
                                    }
                                });
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the pay intent, adds function code 1025 next to the bundle extras, then launches it;
     * the result goes to mPayCallback.
     */
    protected void doThirdPay(final PayEventData.PayData payData) {
        Intent intent = null;
        try {
            intent = getPayIntent(isLandScape, true, payData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra("function_code", 1025);
        Matrix.invokeActivity(_act, intent, mPayCallback);
    }

    protected Intent getPayIntent(boolean isLandScape, boolean isFixed,
                                  PayEventData.PayData payData) throws JSONException {
        OrderInfo orderInfo = payData.orderInfo;
        JSONObject jo = orderInfo.chargeData;
        // Order id and charge type are refreshed from each order before the bundle is filled.
        _orderPlatformId = orderInfo.platformOrderId;
        _paytype = orderInfo.chargeType;

        // Filled from the game login only when no snsId was taken during loginAndThirdPay since the
        // last 360 login.
        if (TextUtils.isEmpty(_qihooid)) {
            LoginResult loginResult = LoginManager.getInstance().getLoginResult();
            if (null != loginResult) {
                _qihooid = loginResult.loginInfo.snsId.substring(4);
                SDKLog.i("_qihooid:[" + _qihooid + "]");
            }
        }

        // Amount, rate, product fields and notify URL come from chargeData through optString, so
        // absent keys become empty strings.
        Bundle bundle = new Bundle();
        bundle.putBoolean("screen_orientation", isLandScape);
        bundle.putString("access_token", _access_token);
        bundle.putString("qihoo_user_id", _qihooid);

        bundle.putString("amount", jo.optString("amount"));
        bundle.putString("rate", jo.optString("rate"));
        bundle.putString("product_name", jo.optString("productName"));  //商品名称
        bundle.putString("product_id", jo.optString("productId"));     //商品ID
        bundle.putString("notify_uri", jo.optString("notifyUrl"));//通告地址
        bundle.putString("app_name", SDKWrapper.getInstance().getStringData("app_name"));
        bundle.putString("app_user_name", LoginManager.getInstance().getLoginResult().loginInfo.userName);
        bundle.putString("app_user_id", String.valueOf(SDKWrapper.getInstance().getUid()));
        // app_ext_1 carries the client id and app_order_id the platform order id, so the pay
        // notification can be matched to this order.
        bundle.putString("app_ext_1", SDKWrapper.getInstance().getClientId());       //ext1 用于回调通知返回
        bundle.putString("app_order_id", _orderPlatformId); //app_order_id cp定单号

        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Releases Matrix and statistics directly, with no exit screen and no callback.
     */
    public void exitGameWithoutUI() {
        Matrix.destroy(_act);
        QHStatDo.OnExit();
    }

    /**
     * Sends the exitServer stat event, then opens the SDK exit screen with function code 2050. The
     * callback gets 0 only when the reply's which is 2 or the reply cannot be parsed, so any other
     * choice leaves the game running.
     */
    public void exitGame(final SDKCallBack.Exit callback) {
        SDKLog.d("AlriTra", "Exit with 360 SDK");
        doSdkGetUserInfoByCP("exitServer");
        Bundle bundle = new Bundle();
        bundle.putInt("function_code", 2050);
        Intent intent = new Intent(_act, ContainerActivity.class);
        intent.putExtras(bundle);
        Matrix.invokeActivity(_act, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                SDKLog.d("AlriTra", "360 SDK exit with " + data);
                try {
                    JSONObject jobj = new JSONObject(data);
                    int which = jobj.optInt("which");
                    if (which == 2) {
                        callback.callback(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.callback(0);
                }
            }
        });
    }

    /**
     * Reports a role event of the given type. Role id and name come from SDKWrapper, every other
     * field is 0 or the 无 placeholder, and friendlist is a nested map holding one entry's fields.
     */
    protected void doSdkGetUserInfoByCP(String type) {
        HashMap<String,Object> sdkGetItemsMap = new HashMap<String,Object>();
        sdkGetItemsMap.put("type",type);
        sdkGetItemsMap.put("zoneid",0);  //服务器id
        sdkGetItemsMap.put("zonename", "无");   //服务器名称
        sdkGetItemsMap.put("roleid",SDKWrapper.getInstance().getUid());
        sdkGetItemsMap.put("rolename",SDKWrapper.getInstance().getUserName());//角色名
        sdkGetItemsMap.put("professionid",0);
        sdkGetItemsMap.put("profession","无");
        sdkGetItemsMap.put("gender","无");
        sdkGetItemsMap.put("rolelevel",0);
        sdkGetItemsMap.put("power",0);
        sdkGetItemsMap.put("vip",0);
        sdkGetItemsMap.put("partyid",0);
        sdkGetItemsMap.put("partyname","无");
        sdkGetItemsMap.put("partyroleid",0);
        sdkGetItemsMap.put("partyrolename","无");
        HashMap<String, Object> friendlist = new HashMap<String, Object>();
        friendlist.put("roleid","无");
        friendlist.put("intimacy",0);
        friendlist.put("nexusid",0);
        friendlist.put("nexusname","无");
        sdkGetItemsMap.put("friendlist",friendlist);
        Matrix.statEventInfo(_act, sdkGetItemsMap);
    }

    /**
     * Registered through Matrix.init. It reacts only to function code 258, the code
     * getSwitchAccountIntent uses, by restarting the switch flow; other codes are ignored.
     */
    protected CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
        @Override
        public void execute(Context context, int functionCode, String functionParams) {
            // 切换账号
            if (functionCode == 258) {
                switchLogin(SDKCallBacks.getIns().getLoginListener());
            }
        }
    };

    /**
     * Key that parseAuthorizationCode reads from the data object.
     */
    protected final String RESPONSE_TYPE_CODE = "code";
}
