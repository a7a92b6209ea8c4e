/*
 * Static helpers that each build one signed form POST to an address from HttpUrls and hand it to
 * HttpUtl, together with the caller's what code and RequestCallback. Most methods follow the same
 * order: join key=value pairs with & in a fixed order, append the app key with no separator,
 * lowercase the EncryptionUtils.getMD5 result of that text, then replace null or empty strings
 * with empty strings and put the values and sign into a FormBody. Some methods read the user id,
 * user name, app id, app key or channel from BtWanSharedPreferencesUtl or BTSDKConstants instead
 * of taking them as parameters. The class keeps no state of its own; getUrlMap is the only method
 * that issues a GET, and it sends no sign.
 */
package com.sy.sdk.ui.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.HttpUrls;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.EncryptionUtils;
import com.sy.sdk.utls.HttpUtl;
import com.sy.sdk.utls.UIStringBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.NoSuchAlgorithmException;

import okhttp3.FormBody;

/**
 * 网络请求管理器
 */
@SuppressLint("DefaultLocale")
public class HttpManager {
    /**
     * 初始化请求
     *
     * @param context
     * @param listener
     * @param appid
     * @param cpsChannelId
     * @param appVerCode
     * @param deviceID
     * @param appKey
     */
    public static void initRequest(Context context, RequestCallback listener, String appid, String cpsChannelId, String appVerCode, String deviceID, String appKey) {

        // Init request: the what code passed to HttpUtl is fixed at 1 here instead of coming from
        // the caller.
        String url = HttpUrls.getDo_init();
        UIStringBuilder sb = new UIStringBuilder();
        // The signed text is the parameters joined as key=value with & in exactly this order. For
        // example, appid=10, channel=3, version=5 and machine_code=abc give
        // appid=10&channel=3&version=5&system=1&machine_code=abc. Reordering these appends changes
        // the sign, while the order of fields in the form body does not affect it.
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cpsChannelId + "&");
        sb.append("version" + "=" + appVerCode + "&");
        // system is the constant 1 both here and in the body, so it needs no empty check.
        sb.append("system" + "=" + "1" + "&");
        sb.append("machine_code" + "=" + deviceID);
        // The app key is appended right after the last value with no & and no key name, so with
        // key k the text above ends in machine_code=abck. The key itself is never added to the
        // form body.
        sb.append(appKey);
        String sign = "";
        try {
            // If getMD5 throws NoSuchAlgorithmException, sign keeps its empty initial value and
            // the request is still built and sent with an empty sign field. toLowerCase makes the
            // letter case of the sent sign the same whatever case getMD5 returns.
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // The stack trace is only printed; the method does not stop here.
            e.printStackTrace();
        }
        // TextUtils.isEmpty is true for both null and zero-length text. This check runs only after
        // the signed text is built, so a null argument was concatenated there as the text null
        // while the form carries an empty string. FormBody.Builder.add does not accept a null
        // value, which is why every String added below goes through this check first.
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cpsChannelId = TextUtils.isEmpty(cpsChannelId) ? "" : cpsChannelId;
        appVerCode = TextUtils.isEmpty(appVerCode) ? "" : appVerCode;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("channel", cpsChannelId)
                .add("version", appVerCode)
                .add("system", "1")
                .add("machine_code", deviceID)
                .add("sign", sign)
                .build();
        // what is fixed at 1 here; the other senders pass the caller's value through unchanged.
        HttpUtl.postHttp(context, 1, url, body, listener);
    }


    /**
     * 登录请求（以用户名登录）
     *
     * @param context
     * @param listener
     * @param userName
     * @param userPass
     * @param appid
     * @param appKey
     * @param channelId
     */
    public static void loginByUserNameRequest(int what, Context context, RequestCallback listener, String userName, String userPass,
                                              String appid, String appKey, String channelId, String deviceID) {

        // Username login and mobile login post to the same HttpUrls.getLogin() address and differ
        // only in the type value. It is 1 here and 2 in loginByMobileRequest, and it is part of
        // the signed text as well as the body.
        String url = HttpUrls.getLogin();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("username" + "=" + userName + "&");
        sb.append("type" + "=" + "1" + "&");
        // The password is put into the signed text and the body as passed in; this method does no
        // hashing of it.
        sb.append("password" + "=" + userPass + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("system" + "=" + "1" + "&");
        // machine_code is the last pair, so the app key follows the device id directly in the
        // signed text.
        sb.append("machine_code" + "=" + deviceID);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Only values that go into the form are normalised; the constants type and system never
        // need it.
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        userPass = TextUtils.isEmpty(userPass) ? "" : userPass;
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // The body lists the fields in a different order from the signed text. Only the appends
        // above decide the sign.
        FormBody body = new FormBody.Builder()
                .add("username", userName)
                .add("password", userPass)
                .add("appid", appid)
                .add("system", "1")
                .add("type", "1")//所有类型的登录方式最后的type参数 1 以用户名登录; 2 以手机账号登录
                .add("channel", channelId)
                .add("machine_code", deviceID)
                .add("sign", sign)
                .build();
        // what and listener are passed unchanged to HttpUtl.postHttp with the built body.
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 手机登录
     *
     * @param context
     * @param listener
     * @param mobile
     * @param code
     * @param appid
     * @param appKey
     * @param channelId
     */
    public static void loginByMobileRequest(int what, Context context, RequestCallback listener, String mobile, String code,
                                            String appid, final String appKey, String channelId, String deviceID) {

        // The mobile number is signed and sent under the key username and the SMS code under
        // password, with type 2. For example, mobile m and code c give
        // username=m&type=2&password=c&appid=... in the signed text.
        String url = HttpUrls.getLogin();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("username" + "=" + mobile + "&");
        sb.append("type" + "=" + "2" + "&");
        sb.append("password" + "=" + code + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("system" + "=" + "1" + "&");
        sb.append("machine_code" + "=" + deviceID);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // The code is normalised like the other values, so a null or empty code is sent as an
        // empty password field.
        mobile = TextUtils.isEmpty(mobile) ? "" : mobile;
        code = TextUtils.isEmpty(code) ? "" : code;
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("username", mobile)
                .add("password", code)
                .add("appid", appid)
                .add("system", "1")
                .add("type", "2")
                .add("channel", channelId)
                .add("machine_code", deviceID)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 以用户名注册
     *
     * @param context
     * @param listener
     * @param userName
     * @param userPass
     * @param appid
     * @param channelId
     * @param appKey
     * @param deviceID
     * @param deviceMaker
     * @param deviceModel
     * @param systemVersion
     */
    public static void registerByUsername(int what, Context context, final RequestCallback listener, String userName, String userPass, String appid,
                                          String channelId, String appKey, String deviceID, String deviceMaker, String deviceModel, String systemVersion) {

        // Registration by user name signs nine pairs in this order: username, password, appid,
        // channel, system, maker, mobile_model, machine_code and system_version. The device maker,
        // model and system version come from the caller and are sent as given.
        String url = HttpUrls.getRegister_by_user();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("username" + "=" + userName + "&");
        sb.append("password" + "=" + userPass + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("system" + "=" + "1" + "&");
        sb.append("maker" + "=" + deviceMaker + "&");
        sb.append("mobile_model" + "=" + deviceModel + "&");
        sb.append("machine_code" + "=" + deviceID + "&");
        // system_version is the last pair, so the app key follows its value directly. For example,
        // system_version=9 and key k give ...system_version=9k.
        sb.append("system_version" + "=" + systemVersion);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        userName = TextUtils.isEmpty(userName) ? "" : userName;
        userPass = TextUtils.isEmpty(userPass) ? "" : userPass;
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        deviceMaker = TextUtils.isEmpty(deviceMaker) ? "" : deviceMaker;
        deviceModel = TextUtils.isEmpty(deviceModel) ? "" : deviceModel;
        systemVersion = TextUtils.isEmpty(systemVersion) ? "" : systemVersion;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // All nine signed values plus sign go into the body. Its field order differs from the
        // signed order, which does not matter for the sign.
        FormBody body = new FormBody.Builder()
                .add("username", userName)
                .add("password", userPass)
                .add("appid", appid)
                .add("system", "1")
                .add("channel", channelId)
                .add("machine_code", deviceID)
                .add("maker", deviceMaker)
                .add("mobile_model", deviceModel)
                .add("system_version", systemVersion)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 以手机注册
     *
     * @param context
     * @param listener
     * @param smsCode
     * @param userMobile
     * @param userPass
     * @param appid
     * @param channelId
     * @param appKey
     * @param deviceID
     * @param deviceMaker
     * @param deviceModel
     * @param systemVersion
     */
    public static void registerByPhone(int what, Context context, final RequestCallback listener, String smsCode, String userMobile, String userPass, String appid,
                                       String channelId, String appKey, String deviceID, String deviceMaker, String deviceModel, String systemVersion) {

        // This method builds the same fields as registerByUsername, but replaces username with
        // leading code and mobile pairs and posts to a different address. The SMS code is the
        // first pair in the signed text.
        String url = HttpUrls.getRegister_by_mobile();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("code" + "=" + smsCode + "&");
        sb.append("mobile" + "=" + userMobile + "&");
        sb.append("password" + "=" + userPass + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("system" + "=" + "1" + "&");
        sb.append("maker" + "=" + deviceMaker + "&");
        sb.append("mobile_model" + "=" + deviceModel + "&");
        sb.append("machine_code" + "=" + deviceID + "&");
        sb.append("system_version" + "=" + systemVersion);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // smsCode and userMobile are normalised like the rest, so a missing code or number is sent
        // as an empty field.
        smsCode = TextUtils.isEmpty(smsCode) ? "" : smsCode;
        userMobile = TextUtils.isEmpty(userMobile) ? "" : userMobile;
        userPass = TextUtils.isEmpty(userPass) ? "" : userPass;
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        deviceMaker = TextUtils.isEmpty(deviceMaker) ? "" : deviceMaker;
        deviceModel = TextUtils.isEmpty(deviceModel) ? "" : deviceModel;
        systemVersion = TextUtils.isEmpty(systemVersion) ? "" : systemVersion;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("code", smsCode)
                .add("mobile", userMobile)
                .add("password", userPass)
                .add("appid", appid)
                .add("system", "1")
                .add("channel", channelId)
                .add("machine_code", deviceID)
                .add("maker", deviceMaker)
                .add("mobile_model", deviceModel)
                .add("system_version", systemVersion)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param listener
     * @param appId
     * @param mobile
     * @param appKey
     */
    public static void getCode(int what, final int codeType, Context context, RequestCallback listener, String appId, String mobile, String appKey) {

        // codeType is an int, so it is signed and sent as decimal text (2 becomes type=2) and
        // needs no empty check. Its value is passed through unchanged; this method does not check
        // its range.
        String url = HttpUrls.getSend_message();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appId + "&");
        sb.append("mobile" + "=" + mobile + "&");
        // type is the last signed pair, so the app key follows the digits directly. For example,
        // type=2 and key k give ...type=2k.
        sb.append("type" + "=" + codeType);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appId = TextUtils.isEmpty(appId) ? "" : appId;
        mobile = TextUtils.isEmpty(mobile) ? "" : mobile;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // The body order is appid, type, mobile, while the signed order is appid, mobile, type.
        // Only the latter determines the sign.
        FormBody body = new FormBody.Builder()
                .add("appid", appId)
                .add("type", codeType + "")
                .add("mobile", mobile)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 试玩
     *
     * @param context
     * @param listener
     * @param userPass
     * @param appid
     * @param appKey
     * @param channelId
     * @param deviceID
     * @param deviceMaker
     * @param deviceModel
     * @param systemVersion
     */
    public static void oneKeyPlay(int what, Context context, final RequestCallback listener, String userPass, String appid,
                                  String appKey, String channelId, String deviceID, String deviceMaker, String deviceModel, String systemVersion) {

        // Trial account creation sends no user name. It sends only a caller-supplied password plus
        // app and device details, signed in the same order as registerByUsername without the
        // username pair.
        String url = HttpUrls.getRegister_by_trial();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("password" + "=" + userPass + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("system" + "=" + "1" + "&");
        sb.append("maker" + "=" + deviceMaker + "&");
        sb.append("mobile_model" + "=" + deviceModel + "&");
        sb.append("machine_code" + "=" + deviceID + "&");
        sb.append("system_version" + "=" + systemVersion);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Every String value that reaches the body is normalised here; the constant system is not.
        userPass = TextUtils.isEmpty(userPass) ? "" : userPass;
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        deviceMaker = TextUtils.isEmpty(deviceMaker) ? "" : deviceMaker;
        deviceModel = TextUtils.isEmpty(deviceModel) ? "" : deviceModel;
        systemVersion = TextUtils.isEmpty(systemVersion) ? "" : systemVersion;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("password", userPass)
                .add("appid", appid)
                .add("channel", channelId)
                .add("system", "1")
                .add("machine_code", deviceID)
                .add("maker", deviceMaker)
                .add("mobile_model", deviceModel)
                .add("system_version", systemVersion)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 判断手机号是否在后台注册
     *
     * @param context
     * @param listener
     * @param appid
     * @param phone
     * @param appKey
     */
    public static void exist(int what, Context context, RequestCallback listener, String appid, String phone, String appKey) {

        // The signed text is appid=A&mobile=M followed by the key. For example, appid=10, mobile m
        // and key k give appid=10&mobile=mk.
        String url = HttpUrls.getExsits_mobile();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("mobile" + "=" + phone);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // phone is sent under the key mobile, matching its signed key.
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("mobile", phone)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 验证手机验证码
     *
     * @param context
     * @param listener
     * @param appId
     * @param phone
     * @param appKey
     * @param verCode
     */
    public static void verifyPhone(int what, Context context, RequestCallback listener, String appId, String phone, String appKey, String verCode) {

        // The signed order here is mobile, code, appid. This differs both from the body order and
        // from the order used by exist, so these three appends must stay in this order.
        String url = HttpUrls.getCheck_smscode();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("mobile" + "=" + phone + "&");
        sb.append("code" + "=" + verCode + "&");
        // appid is the last pair here, so the app key follows the app id directly.
        sb.append("appid" + "=" + appId);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // verCode is sent under the key code, matching its signed key.
        appId = TextUtils.isEmpty(appId) ? "" : appId;
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        verCode = TextUtils.isEmpty(verCode) ? "" : verCode;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appId)
                .add("mobile", phone)
                .add("code", verCode)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 重置密码
     *
     * @param context
     * @param listener
     * @param appId
     * @param token
     * @param id
     * @param pass
     * @param appKey
     */
    public static void resetPassword(int what, Context context, RequestCallback listener, String appId, String token, String id, String pass, String appKey) {

        // The signed order is id, password, token, appid. id and token come from the caller, and
        // this method does not check that they match each other.
        String url = HttpUrls.getForget_password();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("id" + "=" + id + "&");
        sb.append("password" + "=" + pass + "&");
        sb.append("token" + "=" + token + "&");
        sb.append("appid" + "=" + appId);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // All four caller values are normalised. The app key is appended only to the signed text
        // and is not sent.
        id = TextUtils.isEmpty(id) ? "" : id;
        appId = TextUtils.isEmpty(appId) ? "" : appId;
        token = TextUtils.isEmpty(token) ? "" : token;
        pass = TextUtils.isEmpty(pass) ? "" : pass;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("id", id)
                .add("appid", appId)
                .add("token", token)
                .add("password", pass)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 用户验证
     *
     * @param context
     * @param listener
     * @param appid
     * @param uid
     * @param idCardNo
     * @param realName
     * @param appKey
     */
    public static void authentication(int what, Context context, RequestCallback listener, String appid, String uid, String idCardNo, String realName, String appKey) {

        // realName arrives URL-encoded and is decoded first, so the signed text and the form field
        // both use the decoded name; for example, a+b becomes a b. URLDecoder.decode throws
        // NullPointerException on null and IllegalArgumentException on a malformed % escape, and
        // neither is caught here. realName must therefore be non-null and well formed, and the
        // later empty check only matters for an empty name.
        try {
            realName = URLDecoder.decode(realName, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        String url = HttpUrls.getId_auth();
        UIStringBuilder sb = new UIStringBuilder();
        // uid comes first in the signed text but second in the body. The signed order is uid,
        // real_name, id_card, appid.
        sb.append("uid" + "=" + uid + "&");
        sb.append("real_name" + "=" + realName + "&");
        sb.append("id_card" + "=" + idCardNo + "&");
        sb.append("appid" + "=" + appid);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        idCardNo = TextUtils.isEmpty(idCardNo) ? "" : idCardNo;
        // This check runs on the decoded name, so an empty decoded name is sent as an empty
        // real_name.
        realName = TextUtils.isEmpty(realName) ? "" : realName;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("uid", uid)
                .add("id_card", idCardNo)
                .add("real_name", realName)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 礼包列表
     *
     * @param context
     * @param listener
     * @param appid
     * @param cid
     * @param uid
     * @param pageIndex
     * @param appKey
     */
    public static void giftList(int what, Context context, RequestCallback listener, String appid, String cid, String uid, int pageIndex,
                                String appKey) {

        // The signed order is appid, channel, uid, system, page. The cid parameter is signed and
        // sent under the key channel.
        String url = HttpUrls.getPackage_list();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("system" + "=" + "1" + "&");
        // page is the int pageIndex written as decimal text, so 3 gives page=3. There is no range
        // check, so 0 or a negative page is sent as given.
        sb.append("page" + "=" + pageIndex);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("uid", uid)
                .add("channel", cid)
                .add("system", "1")
                .add("page", pageIndex + "")
                .add("sign", sign)
                .build();
        // The gift list is sent through postHttpNoLoading rather than postHttp.
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 领取礼包
     *
     * @param context
     * @param listener
     * @param appId
     * @param cid
     * @param uid
     * @param giftId
     * @param deviceID
     * @param appKey
     */
    public static void getGift(int what, Context context, RequestCallback listener, String appId, String cid, String uid, int giftId,
                               String deviceID, String appKey) {

        // giftId is signed and sent under the key pid, so 42 gives pid=42. machine_code is the
        // last pair, so the app key follows the device id directly.
        String url = HttpUrls.getGet_package_code();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appId + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("pid" + "=" + giftId + "&");
        sb.append("machine_code" + "=" + deviceID);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // giftId is an int and is added as giftId + "", so it needs no empty check.
        appId = TextUtils.isEmpty(appId) ? "" : appId;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        deviceID = TextUtils.isEmpty(deviceID) ? "" : deviceID;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appId)
                .add("uid", uid)
                .add("channel", cid)
                .add("pid", giftId + "")
                .add("machine_code", deviceID)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 公告列表
     *
     * @param context
     * @param listener
     * @param appid
     * @param cid
     * @param uid
     * @param pageIndex
     * @param appKey
     */
    public static void noticeList(int what, Context context, RequestCallback listener, String appid, String cid, String uid, int pageIndex, String appKey) {

        // This uses the same pairs as giftList except system, which is neither signed nor sent
        // here. The request goes through postHttp, not postHttpNoLoading.
        String url = HttpUrls.getNotice_list();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("page" + "=" + pageIndex);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("uid", uid)
                .add("channel", cid)
                .add("page", pageIndex + "")
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 充值详情
     *
     * @param context
     * @param listener
     * @param appid
     * @param uid
     * @param appKey
     */
    public static void payDetaile(int what, Context context, RequestCallback listener, String appid, String uid, int pageIndex, String appKey) {

        // Paged payment list for one user. appid, uid and page are signed in that order, and the
        // int pageIndex is sent as decimal text.
        String url = HttpUrls.getPay_list_by_user();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("page" + "=" + pageIndex);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("uid", uid)
                .add("page", pageIndex + "")
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 应用充值
     *
     * @param context
     * @param listener
     * @param appid
     * @param cid
     * @param uid
     * @param serverID
     * @param serverNAME
     * @param roleID
     * @param roleNAME
     * @param productID
     * @param productNAME
     * @param payType
     * @param amount
     * @param extension
     * @param cardID
     * @param cardPass
     * @param cardMoney
     * @param appKey
     * @param paymode
     */
    public static void startPay(int what, Context context, RequestCallback listener, String appid, String cid, String uid, int serverID, String serverNAME,
                                String roleID, String roleNAME, String productID, String productNAME, int payType, int amount, String extension,
                                String cardID, String cardPass, String cardMoney, String appKey, int paymode) {
        // The signed text has seventeen pairs in a fixed order. It starts with deviceType=1, where
        // the other methods use system, and ends with extend, after which the app key is appended.
        // The extension value therefore runs straight into the key.
        String url = HttpUrls.getPayStart();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("deviceType" + "=" + "1" + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("uid" + "=" + uid + "&");
        // The int parameters serverID, payType, paymode and amount are concatenated as decimal
        // text; for example, amount 600 gives amount=600. This method does not interpret units or
        // check ranges.
        sb.append("serverID" + "=" + serverID + "&");
        sb.append("serverNAME" + "=" + serverNAME + "&");
        sb.append("roleID" + "=" + roleID + "&");
        sb.append("roleNAME" + "=" + roleNAME + "&");
        sb.append("productID" + "=" + productID + "&");
        sb.append("productNAME" + "=" + productNAME + "&");
        sb.append("payType" + "=" + payType + "&");
        // The signed and sent key is payMode with a capital M, while the parameter is named
        // paymode.
        sb.append("payMode" + "=" + paymode + "&");
        sb.append("cardID" + "=" + cardID + "&");
        sb.append("cardPass" + "=" + cardPass + "&");
        sb.append("cardMoney" + "=" + cardMoney + "&");
        sb.append("amount" + "=" + amount + "&");
        // extension is signed under the key extend, and the body uses the same key.
        sb.append("extend" + "=" + extension);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // roleID and productID skip this normalisation. They reach the body as roleID + "" and
        // productID + "", so a null becomes the text null there, the same text the signed string
        // holds.
        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        serverNAME = TextUtils.isEmpty(serverNAME) ? "" : serverNAME;
        roleNAME = TextUtils.isEmpty(roleNAME) ? "" : roleNAME;
        productNAME = TextUtils.isEmpty(productNAME) ? "" : productNAME;
        extension = TextUtils.isEmpty(extension) ? "" : extension;
        cardID = TextUtils.isEmpty(cardID) ? "" : cardID;
        cardPass = TextUtils.isEmpty(cardPass) ? "" : cardPass;
        // cardMoney is the one value that falls back to "0" instead of an empty string when it is
        // null or empty.
        cardMoney = TextUtils.isEmpty(cardMoney) ? "0" : cardMoney;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // serverID, payType, paymode and amount are ints turned into text with + "". deviceType is
        // the constant 1 in both the body and the signed text.
        FormBody body = new FormBody.Builder()
                .add("deviceType", "1")
                .add("appid", appid)
                .add("channel", cid)
                .add("uid", uid)
                .add("serverID", serverID + "")
                .add("serverNAME", serverNAME)
                .add("roleID", roleID + "")
                .add("roleNAME", roleNAME)
                .add("productID", productID + "")
                .add("productNAME", productNAME)
                .add("payType", payType + "")
                .add("payMode", paymode + "")
                .add("cardID", cardID)
                .add("cardPass", cardPass)
                .add("cardMoney", cardMoney)
                .add("amount", amount + "")
                .add("extend", extension)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 充值查询
     *
     * @param context
     * @param listener
     * @param orderId
     * @param appKey
     */
    public static void payQuery(int what, Context context, RequestCallback listener, String orderId, String appKey) {

        // The signed text is just orderID=ID plus the key; for example, orderID=77 and key k give
        // orderID=77k. orderId is not empty-checked. The body sends orderId + "", so a null id is
        // sent as the text null, the same text the signed string used.
        String url = HttpUrls.getPayQuery();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("orderID" + "=" + orderId);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Prints the sign and the order id to standard output on every query.
        System.out.println("===========sign = " + sign + "=====" + "orderID" + " = " + orderId);
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("orderID", orderId + "")
                .add("sign", sign)
                .build();
        // Like giftList and the feedback methods, this goes through postHttpNoLoading.
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 解绑手机号
     *
     * @param context
     * @param listener
     * @param appid
     * @param uid
     * @param account
     * @param smsCode
     * @param appKey
     */
    public static void unbind(int what, Context context, RequestCallback listener, String appid, String uid, String account, String smsCode, String appKey) {

        // unbind and bind build identical signed text (uid, mobile, appid, code, then the key) and
        // identical bodies. Only the address from HttpUrls differs.
        String url = HttpUrls.getUnbind_mobile();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("uid" + "=" + uid + "&");
        // The account parameter is signed and sent under the key mobile.
        sb.append("mobile" + "=" + account + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("code" + "=" + smsCode);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        account = TextUtils.isEmpty(account) ? "" : account;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        smsCode = TextUtils.isEmpty(smsCode) ? "" : smsCode;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("mobile", account)
                .add("uid", uid)
                .add("code", smsCode)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 绑定手机号码
     *
     * @param context
     * @param listener
     * @param appid
     * @param uid
     * @param account
     * @param smsCode
     * @param appKey
     */
    public static void bind(int what, Context context, RequestCallback listener, String appid, String uid, String account, String smsCode, String appKey) {

        // Same fields and signed order as unbind: uid, mobile, appid, code. Only the address from
        // HttpUrls.getBind_mobile() differs.
        String url = HttpUrls.getBind_mobile();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("uid" + "=" + uid + "&");
        sb.append("mobile" + "=" + account + "&");
        sb.append("appid" + "=" + appid + "&");
        // code is the last pair, so the app key follows the SMS code directly in the signed text.
        sb.append("code" + "=" + smsCode);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        account = TextUtils.isEmpty(account) ? "" : account;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        smsCode = TextUtils.isEmpty(smsCode) ? "" : smsCode;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("mobile", account)
                .add("uid", uid)
                .add("code", smsCode)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 密码修改
     *
     * @param context
     * @param listener
     * @param oldPwd
     * @param newPwd
     * @param appid
     * @param uid
     * @param appKey
     */
    public static void passwordChange(int what, Context context, RequestCallback listener, String uid, String appid, String oldPwd, String newPwd, String appKey) {

        // The uid parameter is signed and sent under the key id, oldPwd under password and newPwd
        // under newpassword. The parameters take uid before appid, while most methods here take
        // appid first, so callers must pass them in this order.
        String url = HttpUrls.getModify_password();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("id" + "=" + uid + "&");
        sb.append("appid" + "=" + appid + "&");
        sb.append("password" + "=" + oldPwd + "&");
        // newpassword is the last pair, so the app key follows the new password directly.
        sb.append("newpassword" + "=" + newPwd);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        oldPwd = TextUtils.isEmpty(oldPwd) ? "" : oldPwd;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        newPwd = TextUtils.isEmpty(newPwd) ? "" : newPwd;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("password", oldPwd)
                .add("id", uid)
                .add("newpassword", newPwd)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 充值准备
     *
     * @param context
     * @param listener
     * @param appid
     * @param uid
     * @param appKey
     */
    public static void payReady(int what, Context context, RequestCallback listener, String appid, String uid, String appKey) {

        // Only appid and uid are signed, as appid=10&uid=5 followed by the key. gmPay reuses this
        // method.
        String url = HttpUrls.getPayReady();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("uid" + "=" + uid);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("uid", uid)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 公告详情
     *
     * @param context
     * @param listener
     * @param appid
     * @param nid
     * @param appKey
     */
    public static void noticeDetaile(int what, Context context, RequestCallback listener, String appid, int nid, String appKey) {

        // nid is an int, signed and sent under the key id as decimal text; for example, 12 gives
        // id=12.
        String url = HttpUrls.getNotice_info();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("id" + "=" + nid);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("id", nid + "")
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 平台币充值
     *
     * @param context
     * @param listener
     * @param appid
     * @param cid
     * @param appKey
     */
    public static void platcoin(int what, Context context, RequestCallback listener, String appid, String cid, String appKey) {
        // uid is not a parameter here. It is read from BtWanSharedPreferencesUtl at call time, so
        // the user id stored at that moment is what gets signed and sent. A null or empty stored
        // id is sent as an empty uid.
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        String url = HttpUrls.getRefresh_platmoney();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cid + "&");
        // uid is the last pair, so the app key follows the user id directly.
        sb.append("uid" + "=" + uid);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("channel", cid)
                .add("uid", uid)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 代金券列表
     *
     * @param context
     * @param listener
     * @param appId
     * @param cid
     * @param appKey
     */
    public static void maxSpeed(int what, Context context, RequestCallback listener, String appId, String cid, String appKey) {
        // Same shape as platcoin, with uid likewise read from BtWanSharedPreferencesUtl at call
        // time. Only the address from HttpUrls.getMax_speed() differs.
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        String url = HttpUrls.getMax_speed();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appId + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("uid" + "=" + uid);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appId = TextUtils.isEmpty(appId) ? "" : appId;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appId)
                .add("channel", cid)
                .add("uid", uid)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 安装包版本检测
     *
     * @param context
     * @param listener
     * @param version
     */
    public static void checkedApatch(int what, Context context, RequestCallback listener, int version) {

        // This sign uses no app key. The signed text is only system=1&version=N, so version 7
        // gives system=1&version=7.
        String url = HttpUrls.getCheck_update();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("system" + "=" + "1" + "&");
        sb.append("version" + "=" + version);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // version is an int sent as decimal text. system is the constant 1, matching the signed
        // text.
        FormBody body = new FormBody.Builder()
                .add("system", "1")
                .add("version", version + "")
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 获取平台各功能地址
     *
     * @param context
     * @param listener
     */
    public static void getUrlMap(int what, Context context, RequestCallback listener) {
        // The only GET in this class: it has no parameters, no sign and no body. Only the what
        // code and listener are handed to HttpUtl.getHttp.
        Log.i("CYRELIA", "getUrlMap ....");
        String url = HttpUrls.getGetUrlMap();
        HttpUtl.getHttp(context, what, url, listener);
    }

    /**
     * 初始化 GM
     *
     * @param context
     * @param listener
     * @param appid
     * @param cid
     * @param appKey
     */
    public static void initGM(int what, Context context, RequestCallback listener, int serverid, String cid, String appid,
                              String appKey) {

        // The user name is read from BtWanSharedPreferencesUtl, while serverid is an int parameter
        // signed as decimal text. The signed order is appid, channel, serverid, username.
        String url = HttpUrls.getInitGM();
        // Prints the base URL and the GM URL to standard output on each call.
        System.out.println("==baseurl = " + HttpUrls.getBaseUrl());
        System.out.println("==url = " + url);
        String userName = BtWanSharedPreferencesUtl.getInstance().getUserName();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("channel" + "=" + cid + "&");
        sb.append("serverid" + "=" + serverid + "&");
        sb.append("username" + "=" + userName);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        cid = TextUtils.isEmpty(cid) ? "" : cid;
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("channel", cid)
                .add("serverid", serverid + "")
                .add("username", userName)
                .add("sign", sign)
                .build();
        // The GM init request is sent through postHttpNoLoading.
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 关卡充值 获取道具信息
     *
     * @param context
     * @param listener
     * @param gearId
     * @param appid
     * @param appKey
     */
    public static void get_prop(int what, Context context, RequestCallback listener, String gearId, String appid, String appKey) {

        // Signs appid, then gear_id, then the key; for example, appid=10 and gear_id g give
        // appid=10&gear_id=g before the key.
        String url = HttpUrls.getGet_prop();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("gear_id" + "=" + gearId);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        gearId = TextUtils.isEmpty(gearId) ? "" : gearId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("gear_id", gearId)
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * 发送道具
     *
     * @param context
     * @param listener
     * @param appid
     * @param appKey
     * @param gearId
     * @param propId
     * @param propNum
     * @param roleInfo
     */
    public static void send_prop(int what, Context context, RequestCallback listener, String appid, String appKey, String gearId, String propId,
                                 String propNum, RoleInfo roleInfo) {

        // roleInfo is dereferenced for its server id, role id and role name, so it must not be
        // null. The user name is read from BtWanSharedPreferencesUtl at call time.
        String url = HttpUrls.getSend_prop();
        String userName = BtWanSharedPreferencesUtl.getInstance().getUserName();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + appid + "&");
        sb.append("username" + "=" + userName + "&");
        // getServerID() is concatenated directly here and sent as "" + getServerID() in the body,
        // so both carry the same text.
        sb.append("serverid" + "=" + roleInfo.getServerID() + "&");
        sb.append("role_id" + "=" + roleInfo.getRoleID() + "&");
        sb.append("role_name" + "=" + roleInfo.getRoleNAME() + "&");
        sb.append("gear_id" + "=" + gearId + "&");
        sb.append("prop_id" + "=" + propId + "&");
        // propNum is not empty-checked. The body sends "" + propNum, so a null count becomes the
        // text null in both the signed text and the form.
        sb.append("prop_num" + "=" + propNum);
        sb.append(appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        appid = TextUtils.isEmpty(appid) ? "" : appid;
        gearId = TextUtils.isEmpty(gearId) ? "" : gearId;
        userName = TextUtils.isEmpty(userName) ? "" : userName;
        propId = TextUtils.isEmpty(propId) ? "" : propId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // The role id and role name are empty-checked inline here, after the signed text was
        // already built from the raw getter results.
        FormBody body = new FormBody.Builder()
                .add("appid", appid)
                .add("gear_id", gearId)
                .add("username", userName)
                .add("role_id", TextUtils.isEmpty(roleInfo.getRoleID()) ? "" : roleInfo.getRoleID())
                .add("role_name", TextUtils.isEmpty(roleInfo.getRoleNAME()) ? "" : roleInfo.getRoleNAME())
                .add("prop_id", propId)
                .add("prop_num", "" + propNum)
                .add("serverid", "" + roleInfo.getServerID())
                .add("sign", sign)
                .build();
        HttpUtl.postHttp(context, what, url, body, listener);
    }

    /**
     * GM 充值准备
     *
     * @param context
     * @param gmParams
     * @param listener
     */
    public static void gmPay(Context context, PayParams gmParams, RequestCallback listener) {

        // Delegates to payReady with what fixed at 1, the app id and key from BTSDKConstants, and
        // the user id stored in BtWanSharedPreferencesUtl.
        payReady(1, context, listener, BTSDKConstants.appId, BtWanSharedPreferencesUtl
                .getInstance().getUserId(), BTSDKConstants.appKey);

    }

    /**
     * 反馈中心  获取问题列表
     *
     * @param context
     * @param listener
     * @param pageNo
     */
    public static void getQuestion(int what, Context context, RequestCallback listener, int pageNo) {

        // The feedback methods take the app id, app key and channel from BTSDKConstants and the
        // user id from BtWanSharedPreferencesUtl instead of parameters. BTSDKConstants.appId is
        // added to the body without an empty check, so it must be non-null before any of them run.
        String url = HttpUrls.getGetQuestionList();
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        String channelId = BTSDKConstants.getChannelId();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + BTSDKConstants.appId + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("channel" + "=" + channelId + "&");
        // pageNo is signed and sent as decimal text, so 1 gives page=1. The signed order is appid,
        // uid, channel, page.
        sb.append("page" + "=" + pageNo);
        sb.append(BTSDKConstants.appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        uid = TextUtils.isEmpty(uid) ? "" : uid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", BTSDKConstants.appId)
                .add("uid", uid)
                .add("channel", channelId)
                .add("page", pageNo + "")
                .add("sign", sign)
                .build();
        // Every feedback request goes through postHttpNoLoading.
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 反馈中心  获取问题类型
     *
     * @param context
     * @param listener
     */
    public static void getQuestionType(int what, Context context, RequestCallback listener) {

        // Signs only appid and channel, both from BTSDKConstants, followed by
        // BTSDKConstants.appKey; no user id is involved.
        String url = HttpUrls.getGetQuestionType();
        String channelId = BTSDKConstants.getChannelId();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + BTSDKConstants.appId + "&");
        sb.append("channel" + "=" + channelId);
        sb.append(BTSDKConstants.appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", BTSDKConstants.appId)
                .add("channel", channelId)
                .add("sign", sign)
                .build();
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 反馈中心   添加问题
     */
    public static void addQuestion(int what, Context context, RequestCallback listener, String title, String desc, String contact, int type) {

        // The contact parameter is signed and sent under the key contract, and the int type as
        // decimal text. The signed order is appid, uid, channel, title, type, desc, contract.
        String url = HttpUrls.getAddQuestion();
        String channelId = BTSDKConstants.getChannelId();
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + BTSDKConstants.appId + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("title" + "=" + title + "&");
        sb.append("type" + "=" + type + "&");
        sb.append("desc" + "=" + desc + "&");
        sb.append("contract" + "=" + contact);
        sb.append(BTSDKConstants.appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // title, desc and contact are normalised for the body only; the signed text above already
        // holds their raw values.
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        title = TextUtils.isEmpty(title) ? "" : title;
        desc = TextUtils.isEmpty(desc) ? "" : desc;
        contact = TextUtils.isEmpty(contact) ? "" : contact;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", BTSDKConstants.appId)
                .add("uid", uid)
                .add("channel", channelId)
                .add("title", title)
                .add("type", type + "")
                .add("desc", desc)
                .add("contract", contact)
                .add("sign", sign)

                .build();
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 反馈中心  问题详情
     */
    public static void getQuestionInfo(int what, Context context, RequestCallback listener, int questionId, int pageNo) {

        // Signs appid, uid, channel, question_id and page in that order. questionId and pageNo are
        // ints sent as decimal text, for example question_id=8&page=1.
        String url = HttpUrls.getQuestionInfo();
        String channelId = BTSDKConstants.getChannelId();
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + BTSDKConstants.appId + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("question_id" + "=" + questionId + "&");
        sb.append("page" + "=" + pageNo);
        sb.append(BTSDKConstants.appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        uid = TextUtils.isEmpty(uid) ? "" : uid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        FormBody body = new FormBody.Builder()
                .add("appid", BTSDKConstants.appId)
                .add("uid", uid)
                .add("channel", channelId)
                .add("question_id", questionId + "")
                .add("page", pageNo + "")
                .add("sign", sign)
                .build();
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }

    /**
     * 反馈中心  添加回复
     */
    public static void addComment(int what, Context context, RequestCallback listener, int questionId, String comment) {

        // comment is not empty-checked before FormBody.Builder.add, so it must be non-null. It is
        // the last signed pair, so the app key follows its text directly.
        String url = HttpUrls.getAddComment();
        String channelId = BTSDKConstants.getChannelId();
        String uid = BtWanSharedPreferencesUtl.getInstance().getUserId();
        UIStringBuilder sb = new UIStringBuilder();
        sb.append("appid" + "=" + BTSDKConstants.appId + "&");
        sb.append("uid" + "=" + uid + "&");
        sb.append("channel" + "=" + channelId + "&");
        sb.append("question_id" + "=" + questionId + "&");
        sb.append("comment" + "=" + comment);
        sb.append(BTSDKConstants.appKey);
        String sign = "";
        try {
            sign = EncryptionUtils.getMD5(sb.toString()).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        uid = TextUtils.isEmpty(uid) ? "" : uid;
        channelId = TextUtils.isEmpty(channelId) ? "" : channelId;
        sign = TextUtils.isEmpty(sign) ? "" : sign;
        // questionId is an int sent as decimal text under question_id. uid and channel carry the
        // values normalised above.
        FormBody body = new FormBody.Builder()
                .add("appid", BTSDKConstants.appId)
                .add("uid", uid)
                .add("channel", channelId)
                .add("question_id", questionId + "")
                .add("comment", comment)
                .add("sign", sign)
                .build();
        HttpUtl.postHttpNoLoading(context, what, url, body, listener);
    }


}
