/*
 * Runs one process-wide payment manager built by a PaySdkFactory: init creates the singleton once,
 * and getInstance hands it out. A payment goes through payInternal, which checks the success
 * cooldown, looks the item up in the ItemTable and runs the prepare callback. It then either
 * finishes at once or delegates to the subclass's doPay. Outcomes go through onPayFinished, which
 * routes them to the caller's PayResult and to the success or failure listener, stamps the
 * cooldown time on success and clears the paying flag. setItemTable must be called on the instance
 * before paying; the name provider and listeners are optional.
 */
package com.telmevex.thirdparty.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * 计费相关代码组件。
 * 每种计费方式需要一个PayManager子类，在计费之前需要调用init()创建单例。
 */
public abstract class PayManager
{
    /**
     * 创建时传入的Activity
     */
    protected Activity activity;
    
    /**
     * Set at the start of payInternal and cleared only at the end of onPayFinished; a second call
     * while it is set is only logged and still goes on.
     */
    private boolean paying;
    
    private boolean initialized = false;
    
    /** 上次计费成功的时间，nanoTime */
    private long lastPayNanos = 0;
    
    /** 连续计费冷却时间，纳秒 */
    private static long cooldownNanos = 2000000000;
    
    private PayFailureListener failureListener;
    
    private PaySuccessListener successListener;
    
    /** 计费前的准备回调 */
    private static PayPrepareCallback launchCallback;
    
    /**
     * Needed before any payment, because payInternal uses it without a null check.
     */
    private ItemTable itemTable;
    
    private ItemNameProvider nameProvider;
    
    private PayHook payHook;
    
    // 计费实例单例
    private static PayManager instance;
    
    /**
     * Kept from init so that exit(ExitCallback) can reach it; it stays null until init succeeds.
     */
    private static PaySdkFactory sdkFactory;
    
    /** 是否需要调用SDK，否则直接走计费成功的流程 */
    private boolean sdkRequired = true;
    
    /**
     * 获取计费的接口类型
     * @return
     */
    public abstract PaySdkFactory.PaySdkType getType();
    
    /**
     * 计费SDK根据计费结果消息返回一些额外的信息
     * 
     * @param message 计费结果消息
     * @return
     */
    public String getExtraParam(String message)
    {
        // The base value is empty, so the failure toasts in PayResult append nothing unless a
        // subclass overrides this.
        return "";
    }
    
    /**
     * 创建计费实例。
     */
    protected PayManager(Activity activity)
    {
        this.activity = activity;
    }
    
    /**
     * 用工厂创建计费实例
     */
    private static void createSdk(Activity activity, PaySdkFactory sdkFactory)
    {
        instance = sdkFactory.createManager(activity);
        if (instance == null)
        {
            throw new RuntimeException("无法创建Fee实例！");
        }
    }
    
    /**
     * 初始化计费单例，已初始化时不做任何事
     */
    public static void init(Activity activity, PaySdkFactory sdkFactory, PayPrepareCallback launchCallback)
    {
        // A second init keeps the first instance, factory and prepare callback and ignores the new
        // arguments.
        if (instance != null)
        {
            return;
        }
        PayManager.launchCallback = launchCallback;
        createSdk(activity, sdkFactory);
        // Stored only after createSdk returns, so a factory that yields null throws first and
        // leaves instance null, and a later init can try again.
        PayManager.sdkFactory = sdkFactory;
    }
    
    /**
     * 获取当前使用的计费实例。
     */
    public static PayManager getInstance()
    {
        if (instance == null)
        {
            throw new RuntimeException("should call Fee.createSingleton()first!");
        }
        return instance;
    }
    
    /**
     * 设置支付失败监听器
     */
    public void setFailureListener(PayFailureListener failureListener)
    {
        this.failureListener = failureListener;
    }
    
    /**
     * 设置支付钩子
     * 
     * @param payHook hook对象
     */
    public void setPayHook(PayHook payHook)
    {
        this.payHook = payHook;
    }
    
    /**
     * 取得计费点的名字，未设置名字提供者时返回空字符串。
     * 
     * @param item 计费项
     * @return
     */
    private String getItemName(PayItem2 item)
    {
        if (nameProvider != null)
        {
            return nameProvider.getItemName(item);
        }
        return "";
    }
    
    /**
     * 设置计费名称接口
     * 
     * @param provider
     */
    public void setNameProvider(ItemNameProvider provider)
    {
        this.nameProvider = provider;
    }
    
    /**
     *  通知支付成功
     */
    private final void notifySuccess(String name, PayItem2 item)
    {
        if (successListener != null)
        {
            successListener.onSuccess(name, item);
        }
        // Only a success stamps the time, so failures and cancellations never start the two-second
        // cooldown.
        lastPayNanos = System.nanoTime();
    }
    
    /**
     *  通知支付失败
     */
    private final void notifyFailure(String name, PayItem2 item, PayOutcome outcome)
    {
        if (failureListener != null)
        {
            failureListener.onFailure(name, item, outcome);
        }
    }
    
    /**
     * Settles a diamond purchase through the callback's own balance check. On success it calls
     * onSuccess directly, which skips the cooldown, item table, listeners and paying flag. On a
     * shortage it sends a FAILED outcome to onResult with the manager's activity.
     */
    public final void payByDiamond(int id, int diamond, double num, DiamondPayResult result)
    {
        if (result.hasEnoughDiamond())
        {
            result.onSuccess();
        }
        else
        {
            PayOutcome param = new PayOutcome();
            param.result = PayResult.Result.FAILED;
            result.onResult(activity, param);
        }
    }
    
    
    /**
     * Same flow as payByDiamond, driven by hasEnoughGold.
     */
    public final void payByGold(int id, int gold, double num, GoldPayResult result)
    {
        if (result.hasEnoughGold())
        {
            result.onSuccess();
        }
        else
        {
            PayOutcome param = new PayOutcome();
            param.result = PayResult.Result.FAILED;
            result.onResult(activity, param);
        }
    }
    
    
    /**
     * 用创建时传入的Activity进行计费
     * 
     * @param index 道具索引
     * @param result 计费结果
     */
    public final void pay2(int index, PayResult result)
    {
        // pay2 and pay3 always ask for the prepare callback, so on these paths the callback given
        // to init must not be null.
        PayOptions options = new PayOptions();
        options.success = true;
        payInternal(activity, options, index, result);
    }
    
    
    /**
     * 退出游戏
     * @param activity
     */
    public void exitApp(Activity activity)
    {
        exit(activity);
    }
    
    
    public final void pay3(Activity act, int index, PayResult result)
    {
        PayOptions options = new PayOptions();
        options.success = true;
        payInternal(act, options, index, result);
    }
    
    
    /**
     * 计费函数
     * 
     * @param activity 当前显示的Activity，用以在计费时弹出对应SDK的对话框
     * @param options 计费选项
     * @param index 道具表里的道具索引
     * @param result 计费结果
     */
    public final void payInternal(Activity activity, PayOptions options, int index, PayResult result)
    {
        // 若已在支付中，则记录错误
        if (paying)
        {
            Log.e("pay", "错误：尝试支付，但是已经有一个支付流程在进行中！");
        }
        paying = true;
        // 连续点击
        final long leftTime = getRemainingCooldown();
        // Example: 0.5 s after the last success, getRemainingCooldown gives 1, so the attempt ends
        // as CLICK_TOO_OFTEN before the item is looked up.
        if (leftTime > 0)
        {
            Toast.makeText(this.activity, "purchase too frequently ，please" + leftTime + " try it again。", Toast.LENGTH_SHORT).show();
            PayOutcome param = new PayOutcome();
            param.message = "Too_often";
            param.result = PayResult.Result.CLICK_TOO_OFTEN;
            // Name and item are null here, so the result callback and failure listener get nulls;
            // this call also clears the paying flag.
            onPayFinished(null, null, options, param, result);
            return;
        }
        PayItem2 payItem = itemTable.getItem(index);
        // An index missing from the table is treated as a setup error and throws instead of
        // reporting a failed payment; paying stays set in that case.
        if (payItem == null)
        {
            throw new RuntimeException("道具未初始化计费数据！ 道具索引：" + index);
        }
        if (options.success)
        {
            launchCallback.onPrepare();
        }
        String itemName = getItemName(payItem);
        
        // With the SDK bypassed, the outcome is SUCCESS with a null message, and onStart is not
        // called.
        if (!sdkRequired)
        {
            // 不需要SDK时，直接走成功回调流程
            PayOutcome param = new PayOutcome();
            param.message = null;
            param.result = PayResult.Result.SUCCESS;
            onPayFinished(itemName, payItem, options, param, result);
        }
        else
        {
            // 执行计费
            if (result != null)
            {
                result.onStart();
            }
            
            // Dispatches through the singleton rather than this object; listeners fire and paying
            // is cleared only when the implementation calls onPayFinished.
            instance.doPay(activity, itemName, payItem, options, result);
        }
    }
    
    
    public void setItemTable(ItemTable itemTable)
    {
        this.itemTable = itemTable;
    }
    
    /**
     * 设置计费成功的监听接口
     * 
     * @param listener 计费成功的监听接口
     */
    public void setSuccessListener(PaySuccessListener listener)
    {
        this.successListener = listener;
    }
    
    /**
     * 计费过程结束的回调函数，最终无论成功还是失败都会执行到这里
     * 
     * @param itemName 计费点名字
     * @param item 计费项
     * @param options 支付过程配置参数
     * @param outcome 支付结果
     * @param result 支付结果的处理类，可为null
     */
    public final void onPayFinished(String itemName, PayItem2 item, PayOptions options, PayOutcome outcome, PayResult result)
    {
        
        // Every code other than SUCCESS, including CANCEL and CLICK_TOO_OFTEN, takes the failure
        // branch, so the result's onResult runs and the failure listener fires.
        if (outcome.result == PayResult.Result.SUCCESS)
        {
            // 订单成功
            if (result != null)
            {
                result.onSuccess();
            }
            
            notifySuccess(itemName, item);
        }
        else
        {
            if (result != null)
            {
                result.onResult(activity, outcome);
            }
            // 通知支付失败监听器
            notifyFailure(itemName, item, outcome);
            
            // 计费出错了，记录相关信息
            com.telmevex.thirdparty.pay.util.PayLog.log("pay", getInstance().getType() + "支付失败，初始原因：" + outcome.message);
        }
        // Reached after either branch unless a callback or listener throws first.
        paying = false;
    }
    
    private long getRemainingCooldown()
    {
        long leftTime = 0;
        long current = System.nanoTime();
        if (current - lastPayNanos < cooldownNanos)
        {
            // Gives whole seconds left, rounded down: 0.5 s elapsed leaves 1.5e9 ns, which gives
            // 1.
            leftTime = (cooldownNanos - (current - lastPayNanos)) / 1000000000;
            if (leftTime <= 0)
            {
                // Below one second the division yields 0 (1.9 s elapsed leaves 0.1e9 ns), so it is
                // raised to 1 and any positive result means the cooldown is still running.
                leftTime = 1;
            }
        }
        return leftTime;
    }
    
    /**
     * 计费函数的具体实现
     * 
     * @param activity 当前显示的Activity，用以在计费时弹出对应SDK的对话框
     * @param description 计费点名字
     * @param item 计费点信息
     */
    protected abstract void doPay(Activity activity, String description, PayItem2 item, PayOptions options, PayResult outcome);
    
    /**
     * 退出时的SDK相关操作
     */
    protected abstract void exit(Activity activity);
    
    /**
     * 通过工厂做退出操作
     * 
     * @param exitListener
     */
    public final void exit(ExitCallback exitListener)
    {
        // Uses the factory kept by init, so this throws NullPointerException if init never
        // succeeded; the base factory's exit does nothing and never calls exitListener.
        sdkFactory.exit(activity, exitListener);
    }
    
}
