/*
 * A single fetch: it requests the counters, checks the envelope, and parses its data into
 * RedHomeInfo for event 51. Any failure ends the job silently and is never retried.
 */
package com.solbedor.xgs.domain.jobs;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.redbean.RedHomeInfo;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.event.BusEvent;
import com.solbedor.xgs.domain.manager.EventBusHelper;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Fetches the counters of the red-envelope home page and posts them as event 51 (payload
 * RedHomeInfo). The job carries the tag it is given, so its owner can cancel it by that tag.
 */
public class RedHomeCountJob extends Job {

    private static final String URL = "http://app.service.example/api_v2.php/Business/BlindDate/getBldateHomeInfo";

    public RedHomeCountJob(String tag) {
        // The given tag lets the job be cancelled by tag.
        super(new Params(1).requireNetwork().addTags(tag));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Request request = OkHttpUtil.newRequestBuilder(URL).build();
        Response response = OkHttpUtil.execute(request);
        // A status other than 2xx ends the job quietly, with no event and no rerun.
        if (!response.isSuccessful()) {
            response.body().close();
            return;
        }
        HttpEntity entity = JSON.parseObject(response.body().string(), HttpEntity.class);
        // The isCancelled check means a job cancelled during the request posts nothing even though
        // it already has the data. ret must be 1 and data must be present.
        if (entity != null && entity.ret == 1 && entity.data != null && !isCancelled()) {
            BusEvent event = new BusEvent(51);
            // The envelope's data string is parsed a second time, into RedHomeInfo.
            event.payload = JSON.parseObject(entity.data, RedHomeInfo.class);
            EventBusHelper.post(event);
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable drops the job.
        return false;
    }
}
