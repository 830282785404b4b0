/*
 * Collects device fields into one UploadPhoneInfo, serializes it to JSON, and posts it once. The
 * reply is ignored and failures are not retried.
 */
package com.solbedor.xgs.domain.jobs;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.UploadPhoneInfo;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.util.ScreenUtil;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the device and install information (model, carrier, system and app version, network,
 * download channel) to the server.
 */
public class UploadPhoneInfoJob extends Job {

    private static final String URL = "http://app.service.example/api_v2.php/General/User/uploadPhoneInfo";

    public UploadPhoneInfoJob() {
        super(new Params(1).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        UploadPhoneInfo info = new UploadPhoneInfo();
        // Every value is read from ScreenUtil when the job runs, not when it is created.
        info.setMobileModel(ScreenUtil.getDeviceModel());
        info.setCarrier(ScreenUtil.getCarrierName());
        info.setSysVersion(ScreenUtil.getOsVersion());
        info.setSoftVersion(ScreenUtil.getVersionName());
        info.setNetType(ScreenUtil.getNetworkType());
        // The channel comes from the manifest meta-data entry UMENG_CHANNEL.
        info.setDownLoadChannel(ScreenUtil.getMetaDataString("UMENG_CHANNEL"));
        info.setDeviceType(ScreenUtil.getPlatform());
        Map<String, String> params = new HashMap<>();
        // The whole object goes as a single JSON string in the form field phoneInfo, not as
        // separate fields.
        params.put("phoneInfo", JSON.toJSONString(info));
        Request request = OkHttpUtil.newRequestBuilder(URL).post(OkHttpUtil.buildFormBody(params)).build();
        Response response = OkHttpUtil.execute(request);
        // The status is ignored and the body is only closed to free the connection.
        response.body().close();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throw drops the job.
        return false;
    }
}
