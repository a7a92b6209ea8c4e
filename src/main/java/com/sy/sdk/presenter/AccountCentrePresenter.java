/*
 * Builds and drives the platform account centre shown in a dialog, with three pages held in a
 * ViewPager: account actions, a paged gift list, and a speed control. initView inflates the pages
 * on a background thread, then messages AdapterHandler, which wires adapters, tab switching and
 * page events on the handler's looper. Gift list, gift claim, coin and max-speed requests go
 * through HttpManager, and replies come back to the RequestCallback methods, with the request code
 * as what. Closing the dialog through dismiss posts destory, which nulls the shared fields; later
 * gift replies check giftModels for null before touching them.
 */
package com.sy.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.sy.sdk.CyreLia;
import com.sy.sdk.able.GiftModeStructureCallback;
import com.sy.sdk.able.RequestCallback;
import com.sy.sdk.able.UserCenterCallback;
import com.sy.sdk.adapter.GiftListViewAdapter;
import com.sy.sdk.adapter.MyViewPageAdapter;
import com.sy.sdk.biz.GiftStructureBiz;
import com.sy.sdk.model.BTSDKConstants;
import com.sy.sdk.model.GiftModel;
import com.sy.sdk.model.ResultItem;
import com.sy.sdk.resloader.ReflectResource;
import com.sy.sdk.ui.dialog.AccountCentreDialog;
import com.sy.sdk.ui.manager.CallbackManager;
import com.sy.sdk.ui.manager.HttpManager;
import com.sy.sdk.ui.manager.ViewManager;
import com.sy.sdk.utls.BeanUtl;
import com.sy.sdk.utls.BtWanSharedPreferencesUtl;
import com.sy.sdk.utls.DialogUtl;
import com.sy.sdk.utls.TelephoneUtl;
import com.sy.sdk.utls.ToastUtls;
import com.sy.sdk.view.AccountCentreView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

/**
 * 平台账号中心
 **/
@SuppressLint("NewApi")
public class AccountCentrePresenter extends BasePrsenter implements UserCenterCallback, RequestCallback, GiftModeStructureCallback, GiftListViewAdapter.OnButtonClickListener {
    /**
     * Set in the constructor and nulled by destory; dismiss checks it for null before use.
     */
    private AccountCentreDialog centreDialog;
    private Context mContext;
    private ReflectResource resource;
    private BtWanSharedPreferencesUtl sharedPreferencesUtl;
    private GiftStructureBiz biz;

    //Fragment Account页面部分
    private MyViewPageAdapter centerAdapter;
    private Switch speedSwitch;
    private ImageView subImg;
    private ImageView addImg;
    private ImageView settingImg;
    private SeekBar seekBar;
    private TextView speedTv;
    private TextView platformCoin;
    private TextView iDTextView;
    private TextView recharge;
    private TextView announcement;
    private TextView feedback;
    //Fragment Gift页面部分
    private ImageView emptyView;
    private ListView giftListView;

    //数据源
    private ArrayList<View> fragments = new ArrayList<>();
    private ArrayList<GiftModel> giftModels = new ArrayList<>();
    private GiftListViewAdapter giftAdapter;

    private AccountCentreView centreView;
    private View accountPage;
    private View giftPage;
    private View speedPage;

    /**
     * Upper limit for the add button; stays 0 until the max-speed reply reports status 1, so until
     * then every add click shows the recharge toast instead.
     */
    private int maxSpeed;
    /**
     * Current speed step, loaded from preferences in initSpeedEvent(View) and written back on each
     * change; 0 is displayed as x0.5.
     */
    private int speed;
    /**
     * Gift page number sent to the server; the first request uses 1 and each scroll-triggered load
     * increments it before asking.
     */
    private int page = 1;

    /**
     * Updated on every onScroll as firstVisibleItem + visibleItemCount - 1, read when scrolling
     * goes idle.
     */
    private int lastVisibleItemPosition;
    /**
     * Last bottom position that already triggered a load, so stopping again at the same bottom
     * does not request the same next page twice.
     */
    private int oldVisibleIndex = -1;
    //礼包请求相关字段
    private int currentPosition;
    /**
     * Cleared when a gift-list reply has no list, which stops further scroll-triggered loads.
     */
    private boolean isHaveGift = true;
    /**
     * Set after the first page request and cleared in onSuccess or onError, so scroll loads wait
     * for that first reply.
     */
    private boolean isRequest = false;

    /**
     * Request codes passed to HttpManager and handed back as what in onSuccess; only GETGIFT gets
     * its own branch there.
     */
    private static final int REFRESH = 0;//下拉刷新
    private static final int LOAD = 1;//上拉加载更多
    private static final int GETGIFT = 3;//领取礼包

    /**
     * Only stores collaborators; no views exist until initView runs and AdapterHandler handles its
     * message.
     */
    public AccountCentrePresenter(AccountCentreView accountCentreView, Context context, AccountCentreDialog accountCentreDialog, Bundle savedInstanceState) {
        this.centreDialog = accountCentreDialog;
        this.centreView = accountCentreView;
        this.mContext = context;
        this.resource = ReflectResource.getInstance(mContext);
        this.sharedPreferencesUtl = BtWanSharedPreferencesUtl.getInstance();
        biz = new GiftStructureBiz();
    }

    public void initView() {
        new Thread() {
            @Override
            public void run() {
                //Fragment Account等视图冲初始化工作
                initFragments();
                // Sent only after initFragments returns, so every widget field the handler's setup
                // methods dereference has already been looked up.
                AdapterHandler.sendEmptyMessage(1);//初始化适配器
            }
        }.start();
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // giftAdapter is null after destory, so a late notify message is ignored rather than
            // dereferencing it.
            if (giftAdapter != null)
                giftAdapter.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Created with the looper of the thread that built the presenter, so the setup below runs
     * there rather than on the inflating thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler AdapterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starts the coin request first; initAccountEvent below writes the cached coin value
            // at once, and the reply later overwrites the text with the fresh count.
            refreshCoin(platformCoin);//刷新平台币
            setViewpagerAdapter();//设置ViewPager适配器

            radioGroupOnChecked();//底部RadioButton监听
            viewPagerOnTouch();//ViewPager禁止滑动
            initAccountEvent();//账号管理页面
            initGiftEvent();//礼包领取页面
            initSpeedEvent();//酷玩加速页面
            super.handleMessage(msg);
        }
    };

    private void setViewpagerAdapter() {
        centerAdapter = new MyViewPageAdapter(fragments);//Fragment适配器
        viewPager().setAdapter(centerAdapter);
    }

    /**
     * ViewPager禁止滑动
     **/
    @SuppressLint("ClickableViewAccessibility")
    private void viewPagerOnTouch() {
        // Returning true consumes every touch, so swipes never change the page; pages change only
        // through setCurrentItem from the radio group.
        viewPager().setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    //底部RadioButton监听
    private void radioGroupOnChecked() {
        radioGroup().setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // IDs are looked up by name on each change and compared with checkedId; the three
                // page tabs map to positions 0, 1 and 2, matching the order initFragments adds the
                // pages.
                int accountId = resource.getWidgetViewID("id_index_account");
                int giftId = resource.getWidgetViewID("id_index_gift");
                int speedId = resource.getWidgetViewID("id_index_speed");
                // The exit tab is not a page: it re-checks the account tab, which fires this
                // listener again and moves to page 0, then turns off auto-login, reports logout if
                // a callback is registered, hides both floating balls and closes the dialog.
                int exitId = resource.getWidgetViewID("id_index_exit");
                if (checkedId == accountId) {
                    viewPager().setCurrentItem(0);
                } else if (checkedId == giftId) {
                    viewPager().setCurrentItem(1);
                } else if (checkedId == speedId) {
                    viewPager().setCurrentItem(2);
                } else if (checkedId == exitId) {
                    //切换账号
                    group.check(accountId);
                    sharedPreferencesUtl.setAutoLogin(false);
                    if (CallbackManager.logoutCallback != null) {
                        BTSDKConstants.setLogin(false);
                        CallbackManager.logoutCallback.onLogout();
                    }
                    ViewManager viewManager = ViewManager.getInstance();
                    viewManager.hideSuspensionBall();
                    viewManager.hideGMBall();
                    BTSDKConstants.setGMInit(false);
                    centreDialog.dismiss();
                }
            }
        });
    }

    /**
     * Re-creates the suspension ball at the stored ball coordinates by hiding it first and then
     * showing it again.
     */
    public void onCancel() {
        ViewManager viewManager = ViewManager.getInstance();
        viewManager.hideSuspensionBall();
        viewManager.showSuspensionBall(mContext, BTSDKConstants.getBallX(), BTSDKConstants.getBallY());
    }

    //初始化Fragment
    private void initFragments() {

        //第一个账号管理模块初始化
        accountPage = resource.getLayoutView("fragment_account");
        // Each page is inflated, its widgets are looked up by resource name, and it is appended;
        // the list order fixes the page positions used by the radio group.
        initAccountEvent(accountPage);
        fragments.add(accountPage);

        //第二个礼包模块初始化
        giftPage = resource.getLayoutView("fragment_gift");
        initGiftEvent(giftPage);
        fragments.add(giftPage);

        //第三个极速加速模块初始化
        speedPage = resource.getLayoutView("fragment_speed_up");
        initSpeedEvent(speedPage);
        fragments.add(speedPage);
    }

    /**
     * Only looks up widgets; listeners are attached later by the no-argument overload once
     * AdapterHandler runs.
     */
    private void initAccountEvent(View view) {
        settingImg = (ImageView) resource.getWidgetView(view, "id_fragment_account_setting");
        iDTextView = (TextView) resource.getWidgetView(view, "id_fragment_account_Id");
        recharge = (TextView) resource.getWidgetView(view, "id_fragment_account_recharge");
        announcement = (TextView) resource.getWidgetView(view, "id_fragment_account_announcement");
        feedback = (TextView) resource.getWidgetView(view, "id_fragment_account_feedback");
        platformCoin = (TextView) resource.getWidgetView(view, "id_fragment_account_platformCoin");

    }

    /**
     * 账号管理
     **/
    private void initAccountEvent() {
        // The coin line is hidden with INVISIBLE, so it keeps its space in the layout.
        platformCoin.setVisibility(BTSDKConstants.isShowPlatform() ? View.VISIBLE : View.INVISIBLE);//平台币
        platformCoin.setText("平台币:" + BTSDKConstants.getPlatformCoin() + " 个");
        iDTextView.setText("ID:" + sharedPreferencesUtl.getUserName());

        //设置按钮
        settingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each account button opens its own dialog and then closes the account centre
                // through dismiss, which also schedules destory.
                DialogUtl.showSettingDialog(mContext);
                dismiss();
            }
        });
        //充值按钮
        recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showRechargeDialog(mContext);
                dismiss();
            }
        });
        //公告按钮
        announcement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showAnnouncementDialog(mContext);
                dismiss();
            }
        });
        //客服反馈
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtl.showFeedbackDialog(mContext);
                dismiss();
            }
        });
    }

    /**
     * The adapter is built here over giftModels, before any gift data arrives, so later appends
     * and notifies update the same list.
     */
    private void initGiftEvent(View view) {
        biz = new GiftStructureBiz();
        giftAdapter = new GiftListViewAdapter(mContext, giftModels);//Adapter初始化
        emptyView = (ImageView) resource.getWidgetView(view, "id_fragment_gift_emptyView");
        giftListView = (ListView) resource.getWidgetView(view, "id_fragment_gift_recycle");
    }

    private void initGiftEvent() {
        // The empty view shows while the adapter has no rows, that is, until the first non-empty
        // page is structured.
        giftListView.setEmptyView(emptyView);
        giftListView.setAdapter(giftAdapter);
        // onSuccess handles REFRESH in its default branch together with LOAD.
        getGifts(REFRESH, page);
        isRequest = true;
        giftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // With an empty adapter lastIndex is -1, and with no visible rows
                // lastVisibleItemPosition is 0 + 0 - 1 = -1; oldVisibleIndex -1 < -1 is false, so
                // no load is requested.
                int lastIndex = giftAdapter.getCount() - 1;    //数据集最后一项的索引
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == lastIndex) {
                    // Example: 10 rows, lastIndex 9; after scrolling to show rows 4 to 9,
                    // lastVisibleItemPosition is 9, and oldVisibleIndex -1 < 9, so page goes to 2,
                    // a LOAD is sent and oldVisibleIndex becomes 9.
                    if (oldVisibleIndex < lastVisibleItemPosition && isHaveGift && !isRequest) {
                        page++;
                        getGifts(LOAD, page);
                        oldVisibleIndex = lastVisibleItemPosition;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当前可见的最后一项的索引，从0开始
                lastVisibleItemPosition = firstVisibleItem + visibleItemCount - 1;
            }
        });
        // Row button clicks come back to onClick(GiftModel) below.
        giftAdapter.setOnButtonClickListener(this);
    }

    /**
     * Like the other view overloads this only finds widgets and reads the saved speed; display and
     * listeners come from initSpeedEvent().
     */
    private void initSpeedEvent(View view) {
        speedSwitch = (Switch) resource.getWidgetView(view, "id_speed_switch");
        subImg = (ImageView) resource.getWidgetView(view, "id_speed_sub");
        addImg = (ImageView) resource.getWidgetView(view, "id_speed_add");
        seekBar = (SeekBar) resource.getWidgetView(view, "id_speed_seek");
        speedTv = (TextView) resource.getWidgetView(view, "id_speed_speed");
        speed = sharedPreferencesUtl.getSpeed();
    }

    /**
     * 速度加速
     **/
    private void initSpeedEvent() {
        // Runs asynchronously, so maxSpeed may still be 0 when the first add click arrives; the
        // callback ignores what and errors.
        HttpManager.maxSpeed(0, mContext, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem result) {
                if (1 == result.getIntValue("status")) {
                    maxSpeed = result.getIntValue("data");
                }
            }

            @Override
            public void onError(int what, String error) {
            }
        }, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey);
        seekBar.setProgress(speed);
        speedTv.setText((speed == 0) ? "x0.5" : "x" + speed);
        // The seek bar is display-only: disabled, and its touch listener below consumes every
        // touch, so the value changes only through the two buttons.
        seekBar.setEnabled(false);
        speedSwitch.setVisibility(View.GONE);

        //SeekBar禁止滑动
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        //减速按钮点击
        RxView.clicks(subImg)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Lower bound 0; example: speed 1 goes to 0, is saved, and the label shows
                        // x0.5.
                        if (speed > 0) {
                            speed--;
                            seekBar.setProgress(speed);
                            sharedPreferencesUtl.setSpeed(speed);
                            if (speed == 0) {
                                speedTv.setText("x0.5");
                            } else {
                                speedTv.setText("x" + speed);
                            }
                            speedMoth();
                        }
                    }
                });

        //加速按钮点击
        RxView.clicks(addImg)
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Upper bound maxSpeed; example: with maxSpeed 3 and speed 3, the click
                        // only shows the toast and speed stays 3.
                        if (speed < maxSpeed) {
                            speed++;
                            seekBar.setProgress(speed);
                            sharedPreferencesUtl.setSpeed(speed);
                            speedTv.setText("x" + speed);
                            speedMoth();
                        } else {
                            ToastUtls.getInstance().showToast(mContext, "充值满100元，即可开启超级加速");
                        }
                    }
                });
    }

    /**
     * Applies the speed on a new thread and reads the speed field when that thread runs; nothing
     * is done if CyreLia has no JNI object.
     */
    private void speedMoth() {
        new Thread() {
            @Override
            public void run() {
                if (CyreLia.getInstance().getBtwanJNI() != null) {
                    CyreLia.getInstance().getBtwanJNI().speed(speed);
                }
            }
        }.start();
    }

    /**
     * Takes the TextView as a parameter and updates it only on status 1, after storing the new
     * coin count in BTSDKConstants.
     */
    private void refreshCoin(final TextView platformCoin) {
        HttpManager.platcoin(9, mContext, new RequestCallback() {
            @Override
            public void onSuccess(int what, ResultItem result) {
                if (1 == result.getIntValue("status")) {
                    int coin = result.getIntValue("data");
                    BTSDKConstants.setPlatformCoin(coin);
                    platformCoin.setText("平台币:" + BTSDKConstants.getPlatformCoin() + " 个");
                }
            }

            @Override
            public void onError(int what, String error) {

            }
        }, BTSDKConstants.appId, BTSDKConstants.channelId, BTSDKConstants.appKey);
    }


    //获取礼包信息
    private void getGifts(int what, int page) {
        // Reply arrives in this class's onSuccess or onError with what set to REFRESH or LOAD.
        HttpManager.giftList(what, mContext, this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), page, BTSDKConstants.appKey);
    }

    @Override
    public void onSuccess(int what, ResultItem result) {
        // Cleared before the null check so the flag is reset even for replies that are dropped.
        isRequest = false;
        // 账号中心已关闭后才到的回复不再处理
        if (giftModels == null)
            return;
        if (1 == result.getIntValue("status")) {
            // For a claim the data item holds the code under "card"; for a gift list it holds a
            // "list" of items.
            ResultItem resultItem = result.getItem("data");
            switch (what) {
                case GETGIFT://领取礼包
                    String code = resultItem.getString("card");
                    ToastUtls.getInstance().showToast(mContext, "礼包码为: " + code);
                    // Storing the code marks the row as claimed, so the next click on it copies
                    // the code instead of requesting again.
                    giftModels.get(currentPosition).setStatu(code);
                    giftAdapter.notifyDataSetChanged();
                    break;
                default://获取礼包
                    if (resultItem != null && resultItem.getItems("list") != null) {
                        // biz turns the raw items into GiftModel objects and hands them back
                        // through onStructure.
                        biz.structure(resultItem.getItems("list"), this);
                    } else {
                        isHaveGift = false;
                    }
                    break;
            }
        } else {
            // Any status other than 1 is passed to showErrorMessage for both request kinds.
            ToastUtls.getInstance().showErrorMessage(mContext, result.getIntValue("status"));
        }
    }

    @Override
    public void onError(int what, String error) {
        isRequest = false;
        ToastUtls.getInstance().showToast(mContext, error);
    }

    /**
     * Appends the structured gifts and sends message 0 so the adapter refresh runs on handler's
     * looper; a null or empty page changes nothing and leaves isHaveGift as it is.
     */
    @Override
    public void onStructure(List<GiftModel> objects) {
        if (objects != null && !objects.isEmpty()) {
            giftModels.addAll(objects);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onClick(GiftModel model) {
        // An empty status means the gift is not yet claimed; the position is saved so the GETGIFT
        // reply updates this row.
        currentPosition = giftModels.indexOf(model);
        if (TextUtils.isEmpty(model.getStatu())) {   //如果礼包码为空，去进行领取
            HttpManager.getGift(GETGIFT, mContext, this, BTSDKConstants.appId, BTSDKConstants.channelId, sharedPreferencesUtl.getUserId(), model.getGiftId(), TelephoneUtl.getImei(mContext), BTSDKConstants.appKey);
        } else {
            BeanUtl.CopyToClipboard(mContext, model.getStatu());
            ToastUtls.getInstance().showToast(mContext, "已复制到剪切板,请尽快使用");
        }
    }

    /**
     * Both accessors read through centreView on every call instead of caching the widget.
     */
    private RadioGroup radioGroup() {
        return centreView.radioGroup();
    }

    private ViewPager viewPager() {
        return centreView.viewPager();
    }

    /**
     * Does nothing unless the dialog exists and is visible, so repeated calls neither dismiss
     * twice nor schedule destory twice.
     */
    private void dismiss() {
        if (centreDialog != null && centreDialog.isVisible()) {
            centreDialog.dismiss();
            destory();
        }
    }

    /**
     * UserCenterCallback hook; closes the centre the same way the account buttons do.
     */
    @Override
    public void onCall() {
        dismiss();
    }

    /**
     * 销毁所有可以销毁的变量
     **/
    private void destory() {
        // Runs on the main thread after the dismiss, like the replies, so a reply either comes
        // before it or finds giftModels null and is dropped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // After this, giftModels, fragments and the widget fields are null.
                centreDialog = null;
                sharedPreferencesUtl = null;
                centerAdapter = null;
                resource = null;
                fragments.clear();
                fragments = null;
                giftModels.clear();
                giftModels = null;
                giftAdapter = null;
                biz = null;
                speedSwitch = null;
                subImg = null;
                addImg = null;
                settingImg = null;
                emptyView = null;
                seekBar = null;
                speedTv = null;
                platformCoin = null;
                iDTextView = null;
                recharge = null;
                announcement = null;
                feedback = null;
                accountPage = null;
                giftPage = null;
                speedPage = null;
                System.gc();
            }
        });
    }

}
