package com.sy.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.sy.sdk.able.ExitCallback;
import com.sy.sdk.able.GMSendPropCallback;
import com.sy.sdk.able.InitCallback;
import com.sy.sdk.able.LoginCallback;
import com.sy.sdk.able.OnLogoutCallback;
import com.sy.sdk.able.PayCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.jni.BiJNI;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.PayParams;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.model.RoleInfo;
import com.sy.sdk.model.SdkConfig;
import com.sy.sdk.model.UrlThread;
import com.sy.sdk.presenter.BTWANSDKPresenter;
import com.sy.sdk.presenter.GMPresenter;
import com.sy.sdk.resloader.ReadConfig;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.DialogManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ThreadManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.AssetsUtl;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.DownloadUtl;
import com.sy.sdk.utls.FileUtl;
import com.sy.sdk.utls.ToastUtls;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import rx.functions.Action1;

public class CyreLia {
    private static final String TAG = "CYRELIA";

    // 接口请求码
    private static final int GETURL = 2;
    private Context mContext;

    //Type:1=Cocos;2=U3D
    private int type = -1;

    public int getType() {
        return this.type;
    }

    private static volatile BiJNI biJNI;

    public synchronized BiJNI getBtwanJNI() {
        if (BTSDKConstants.isSpeed()) {
            return biJNI;
        }
        return null;
    }

    public void setBtwanJNI(BiJNI btwanJNI) {
        biJNI = btwanJNI;
    }

    // 单例声明
    private static CyreLia instance = null;
    // SharedPreferences工具
    private static BtWanSharedPreferencesUtl sharedPreferencesUtl;

    // 角色数据
    private RoleInfo roleInfo;

    // 角色数据
    public RoleInfo getRoleInfo() {
        synchronized (this){
            return roleInfo;
        }
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public static synchronized CyreLia getInstance() {

        if (instance == null) {
            instance = new CyreLia();
        }
        return instance;
    }

    /**
     * 方法描述：sdk初始化
     *
     * @param context  上下文对象
     * @param appId    初始化需要的APPID;由游戏端传入
     * @param appKey   初始化需要的APPKEY;由游戏端传入
     * @param callback 初始化回调参数
     */
    @SuppressLint("InlinedApi")
    public void init(Activity context, String appId, String appKey, InitCallback callback) {
        this.mContext = context;
        BeanUtl.requestPermission(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        }, 1555);

        BeanUtl.requestPermission(context, new String[]{
                Manifest.permission.CHANGE_CONFIGURATION,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.KILL_BACKGROUND_PROCESSES,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH
        }, 1658);
        BeanUtl.requestPermission(context, new String[]{
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.BLUETOOTH
        }, 1889);
        if (null == mContext) {
            Log.i(TAG, "the Context is null...");
            return;
        }

        // 初始化回调接口为空;直接返回
        CallbackManager.initCallback = callback;
        if (null == CallbackManager.initCallback) {
            Log.i(TAG, "the initCallback is null...");
            return;
        }

        BTSDKConstants.appId = appId;
        BTSDKConstants.appKey = appKey;

        // 初始化SharedPreferences
        BtWanSharedPreferencesUtl.initSharedPreferences(context);
        sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();

        // 初始化下载器
        DownloadUtl.initFileDownloader(mContext, 1, 3);

        // 检查游戏引擎类型
        //Type:1=Cocos;2=U3D
        Class aClass = context.getClass();

        while (true) {
            String className = aClass.getName();

            if (className.endsWith(".Cocos2dxActivity")) {
                type = 1;
                break;
            }
            if (className.endsWith(".UnityPlayerActivity")) {
                type = 2;
                break;
            }

            if (className.endsWith(".Activity")) {
                type = 3;
                break;
            }
            aClass = aClass.getSuperclass();
        }


        // 调用HOOK
        if (type == 2 || type == 1) {
            new HookThread().start();
        }


        if (BTSDKConstants.getCanInit()) {
            try {
                SdkConfig sdkConfig = ReadConfig.initConfigModle(context, "SdkConfig.xml", appId);

                if (null == sdkConfig) {
                    callback.initDefeated(-2);
                    Log.i(TAG, "SdkConfig.xml is null...");
                    return;
                }
                BTSDKConstants.channelId = sdkConfig.getChannelID();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                callback.initDefeated(-2);
                return;
            } catch (SAXException e) {
                e.printStackTrace();
                callback.initDefeated(-2);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                callback.initDefeated(-2);
                return;
            }

            // 初始化SDK资源包
            final String path = context.getFilesDir().getAbsolutePath() + "/" + "CYRELIA/Resource/";

            AssetsUtl.initResourceApk(context, path).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        Log.i(TAG, "initResourceApk success...");
                        // 资源包初始化成功，初始化资源框架
                        ReflectResource.setBTWResDexpath(path + "/" + "CyreLiaResources.apk");
                        ReflectResource.setBTWResPackageName("com.cyrelia.resources");
                        ReflectResource.setSourceDebug(false);
                        //请求接口地址
                        //获取接口地址
                        HttpManager.getUrlMap(GETURL, mContext, new RequestCallback() {
                            @Override
                            public void onSuccess(int what, ResultItem json) {
                                if (1 == json.getIntValue("status")) {
                                    Log.i(TAG, "getUrlMap success....");
                                    switch (what) {
                                        // 接口内存储的地址
                                        case GETURL:
                                            ResultItem data = json.getItem("data");

                                            UrlThread urlThread = new UrlThread(data, requestInitHandler);
                                            urlThread.start();
                                            break;
                                    }
                                }else{
                                    Log.i(TAG, "获取接口地址时返回出错...");
                                    CallbackManager.initCallback.initDefeated(-2);
                                }
                            }

                            @Override
                            public void onError(int what, String error) {
                                Log.i(TAG, "获取接口地址时网络出错...");
                                CallbackManager.initCallback.initDefeated(-2);
                            }
                        });

                        // 开启轮询
                        ThreadManager.getInstance().startPollingThread(mContext);
                    } else {
                        CallbackManager.initCallback.initDefeated(51);
                    }
                }
            });
        }

    }


    /**
     * 方法描述：游戏线程HOOK
     **/
    class HookThread extends Thread {
        @Override
        public void run() {
            // 内存清理
            BeanUtl.onClearMemory(mContext);
            Log.i(TAG, "the HookThread...");

            //参数：游戏类型，上下文
            biJNI = BiJNI.getInstance(type, mContext);

            super.run();
        }
    }


    /**
     * 方法描述：登录接口
     *
     * @param context  上下文对象
     * @param callback 登录回调参数
     */
    public void login(Context context, LoginCallback callback) {
        if (BTSDKConstants.isLoginIsShow()) {
            Log.i(TAG, "the login dialog is show already");
            return;
        }

        String path = FileUtl.getAccount(mContext);

        // 初始化之前SharedPreferences工具还没有创建
        if (!TextUtils.isEmpty(path) && sharedPreferencesUtl != null) {
            String[] values = path.split(";");
            if (values.length > 0) {
                sharedPreferencesUtl.setUserName(values[0]);
            }
            if (values.length > 1) {
                sharedPreferencesUtl.setPwd(values[1]);
            }
            if (values.length > 2) {
                sharedPreferencesUtl.setUserId(values[2]);
            }
            if (values.length > 3) {
                sharedPreferencesUtl.setPhone(values[3]);
            }
        }

        Log.i(TAG, "the login dialog init...");
        CallbackManager.loginCallback = callback;

        if (!BTSDKConstants.isInit()) {
            Log.i(TAG, "the sdk is not init");
            return;
        }

        // 已经登录则不再显示登录框;否则进行以下逻辑
        if (BTSDKConstants.isLogin()) {
            Log.i(TAG, "the sdk login already");
        } else {
            String userName = sharedPreferencesUtl.getUserName();
            String phone = sharedPreferencesUtl.getPhone();

            String pwd = sharedPreferencesUtl.getPwd();
            boolean isAutoLogin = false;
            if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(phone)) {
                if (!TextUtils.isEmpty(pwd)) {
                    isAutoLogin = sharedPreferencesUtl.getAutoLogin();
                }
            }
            if (isAutoLogin) {
                DialogUtl.showLoggingDialog(context);
                Log.i(TAG, "show LoggingDialog succeed");
            } else {
                DialogUtl.showLoginDialog(context);
                Log.i(TAG, "show LoginDialog succeed");
            }
            BTSDKConstants.setLoginIsShow(true);
        }
    }

    /**
     * 方法描述：退出账号
     *
     * @param context  上下文对象
     * @param callback 退出账号回调参数
     */
    public void logout(Context context, ExitCallback callback) {
        CallbackManager.exitCallback = callback;
        // 更改用户为未登录状态
        // 1. 修改SDK的登录标记位
        // 2. 拒绝下次自动登录
        BTSDKConstants.setLogin(false);
        sharedPreferencesUtl.setAutoLogin(false);
        BTSDKConstants.setGMInit(false);
        ViewManager.getInstance().hideSuspensionBall();
        ViewManager.getInstance().hideGMBall();
        DialogManager.getInstance().reset();
    }

    /**
     * 方法描述：注册退出回调
     *
     * @param callback 退出时的无条件的回调
     */
    public void registerOnLogout(OnLogoutCallback callback) {
        CallbackManager.logoutCallback = callback;
    }

    /**
     * 方法描述：支付接口
     *
     * @param context   上下文对象
     * @param payParams 支付参数
     * @param callback  支付回调参数
     */
    public void pay(Context context, PayParams payParams, final PayCallback callback) {
        Log.i(TAG, "the pay dialog init...");
        CallbackManager.setPayCallback(callback);


        if (!BTSDKConstants.isInit()) {
            CallbackManager.payCallback.onPayFail("请等待初始化成功");
            Log.i(TAG, "Success is not initialized");
            return;
        }
        // 检查支付接口数据;检查成功后返回接口数据
        HttpManager.payReady(1, context, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem json) {
                if (1 == json.getIntValue("status")) {
                    DialogUtl.showPayDialog(context, payParams, 1);
                    Log.i(TAG, "the payReady success...");
                } else {
                    ToastUtls.getInstance().showToast(mContext, "支付系统维护中...");
                    callback.onPayFail("支付系统维护中...");
                }
            }

            @Override
            public void onError(int what, String url) {
                ToastUtls.getInstance().showToast(mContext, url);
                callback.onPayFail("网络错误");
            }
        }, BTSDKConstants.appId, sharedPreferencesUtl.getUserId(), BTSDKConstants.appKey);

    }

    /**
     * 方法描述：初始化GM
     *
     * @param roleInfo 角色数据
     * @param callback GM状态回调
     */
    public void initGM(RoleInfo roleInfo, GMSendPropCallback callback) {

        if (BTSDKConstants.isGMInit()) {
            Log.i("bisdk", "the gm is init already...");
            return;
        }

        // 检查用户是否登录
        if (!BTSDKConstants.isLogin()) {
            ToastUtls.getInstance().showToast(mContext, "还未登录游戏,请登录游戏");
            return;
        }

        // 保存GM回调
        CallbackManager.gmSendPropCallback = callback;
        // 检查角色数据是否包含空数据
        if (!BeanUtl.checkObjIsEmpty(mContext, roleInfo)) {

            // 检查当前登录用户是否与传入的用户名一致
            if (!sharedPreferencesUtl.getUserName().equals(roleInfo.getUserNAME())) {
                ToastUtls.getInstance().showToast(mContext, "用户名不一致,请检查用户名");
                return;
            }

            // 初始化GM;并开启轮询
            setRoleInfo(roleInfo);
            GMPresenter.init(mContext, roleInfo);
            ThreadManager.getInstance().startPollingGMInitThread(mContext);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler requestInitHandler = new Handler() {
        public void handleMessage(Message msg) {
            // 未初始化时请求初始化
            if (!BTSDKConstants.isInit()) {
                BTWANSDKPresenter.getInstance(mContext, BTSDKConstants.appId, BTSDKConstants.appKey).requestInit();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 方法描述：销毁SDK
     *
     * @param context 上下文对象
     */
    public void onDestroy(Context context) {
        // 调用弹窗管理类销毁弹窗
        DialogManager.getInstance().destroy();

        // 清空单例
        instance = null;
        biJNI = null;

    }


}
