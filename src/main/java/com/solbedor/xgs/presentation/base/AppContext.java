/*
 * Application object that starts the app's services once per process and keeps a shared list of
 * open activities. attachBaseContext installs MultiDex before anything else runs. onCreate then
 * sets up LeakCanary, publishes the static instance and resets the activity list. It goes on to
 * start the screen, analytics, push, job-queue and location services, with AppMonitor last so it
 * receives the already published instance. BaseActivity adds and removes itself through
 * addActivity and removeActivity, and the exit and finish helpers pass that same list to
 * NetworkUtil.
 */
package com.solbedor.xgs.presentation.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solbedor.xgs.domain.manager.AppMonitor;
import com.solbedor.xgs.domain.manager.AppStats;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.util.AppUtil;
import com.solbedor.xgs.util.NetworkUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.solbedor.xgs.util.ServiceHub;
import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static AppContext instance = null;
    public List<Activity> activities;
    public int launchCount = 0;
    public boolean debugEnabled = false;
    private JobManager jobManager;
    private LocationClient locationClient;
    /**
     * Package-private so classes in this package can store a location fix; it stays null until one
     * is stored, and getLocation returns it as is.
     */
    BDLocation location;
    private com.squareup.leakcanary.RefWatcher refWatcher;

    /**
     * Creates the list on first use; adding the same activity twice keeps two entries.
     */
    public void addActivity(Activity act) {
        if (activities == null)
            activities = new ArrayList<>();
        activities.add(act);
    }

    /**
     * Removes only the first matching entry; with no list yet it does nothing.
     */
    public void removeActivity(Activity act) {
        if (activities != null)
            activities.remove(act);
    }

    /**
     * MobclickAgent is told the process is ending before the tracked activities are passed to
     * NetworkUtil.exit.
     */
    public void exitApp() {
        MobclickAgent.onKillProcess(this);
        NetworkUtil.exit(activities);
    }

    public void finishAllActivities() {
        NetworkUtil.finishAll(activities);
    }

    public void finishActivity(Activity activity) {
        NetworkUtil.finishActivity(activities, activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initRefWatcher();
        // Published before the init calls below so that AppMonitor.init(getInstance()), and
        // anything else calling getInstance, receives this object.
        instance = this;
        // Replaces any list that addActivity created earlier.
        activities = new ArrayList<Activity>();
        ScreenUtil.init(getApplicationContext());
        initMobclick();
        initSingletons();
        initDomain();
        initJPush();
        initJobQueue();
        initLocationService();

        AppMonitor.init(getInstance());
    }

    private void initRefWatcher() {
        refWatcher = com.squareup.leakcanary.LeakCanary.install(this);
    }

    /**
     * Works only when ctx's application context is an AppContext, because getRefWatcher casts it.
     * BaseFragment passes its host activity here from onDestroy.
     */
    public static void watchObject(Object obj, Context ctx) {
        if (getRefWatcher(ctx) != null)
            getRefWatcher(ctx).watch(obj);
    }

    private static com.squareup.leakcanary.RefWatcher getRefWatcher(Context ctx) {
        AppContext application = (AppContext) ctx.getApplicationContext();
        return application.refWatcher;
    }

    private void initLocationService() {
        setupLocationClient();
        // Options are set before startLocation so the client starts with them; 1000 ms means one
        // location request every second.
        configureLocation(1000);
        startLocation();
    }

    private void initMobclick() {
        MobclickAgent.onProfileSignIn(LoginManager.getUserId());
        MobclickAgent.openActivityDurationTrack(false);
    }

    private void initSingletons() {
        // ServiceHub is initialised only outside debug mode.
        if (!NetworkUtil.isDebugMode())
            ServiceHub.getInstance().init(this);
    }

    private void initDomain() {
        AppStats.init(this);
    }

    /**
     * 创建LocationClient实例并注册定位监听
     */
    private void setupLocationClient() {

        locationClient = new LocationClient(getApplicationContext());
        AppLocationListener listener = new AppLocationListener(this);
        locationClient.registerLocationListener(listener);
    }

    private void startLocation() {
        locationClient.start();
    }

    final void requestLocation() {
        locationClient.requestLocation();
    }

    final void stopLocation() {
        locationClient.stop();
    }

    public void configureLocation(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("gcj02");//返回的定位结果坐标系
        option.setScanSpan(scanSpan);//发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.SetIgnoreCacheException(true);
        option.setProdName("com.solbedor.xgs");//产品线名称
        option.setAddrType("all");
        locationClient.setLocOption(option);
    }

    private void initJPush() {
        // Debug mode is switched on before JPushInterface.init runs.
        if (NetworkUtil.isDebugMode())
            JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        AppUtil.init();
    }

    private void initJobQueue() {
        Configuration configuration = new Configuration.Builder(this)
                .customLogger(new CustomLogger() {
                    @Override
                    public boolean isDebugEnabled() {
                        return true;
                    }

                    @Override
                    public void d(String message, Object... args) {
                        //do nothing
                    }

                    @Override
                    public void e(Throwable t, String message, Object... args) {
                        //do nothing
                    }

                    @Override
                    public void e(String message, Object... args) {
                        System.out.println("e:" + message);
                    }
                })
                .minConsumerCount(3)
                .maxConsumerCount(5)
                .loadFactor(3)//3 jobs per consumer
                .consumerKeepAlive(120)//wait 2 minute
                .build();
        jobManager = new JobManager(this, configuration);
    }

    public JobManager getJobManager() {
        return jobManager;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public BDLocation getLocation() {
        return location;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before any init code needs them.
        MultiDex.install(base);
    }
}
