/*
 * Builds a form from the user id and the current location, posts it once, and discards the reply.
 * Failures are not retried.
 */
package com.solbedor.xgs.domain.jobs;

import com.baidu.location.BDLocation;
import com.solbedor.xgs.data.request.OkHttpUtil;
import com.solbedor.xgs.domain.manager.LoginManager;
import com.solbedor.xgs.presentation.base.AppContext;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's last known location to the server, which uses it for the nearby-users list.
 * Nothing is sent while no location is known.
 */
public class UploadLbsJob extends Job {

    private static final String URL = "http://app.service.example:8081/letters/userGIS/uploadUserGis.do";

    public UploadLbsJob() {
        super(new Params(1).requireNetwork());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        BDLocation location = AppContext.getInstance().getLocation();
        // With no location known, the job finishes as a success without sending anything, so
        // nothing runs again later.
        if (location == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The id is taken at run time, not when the job was created.
        params.put("userId", LoginManager.getUserId());
        params.put("lat", String.valueOf(location.getLatitude()));
        params.put("lng", String.valueOf(location.getLongitude()));
        // String.valueOf turns a null city into the text "null".
        params.put("city", String.valueOf(location.getCity()));
        Request request = OkHttpUtil.newRequestBuilder(URL).post(OkHttpUtil.buildFormBody(params)).build();
        Response response = OkHttpUtil.execute(request);
        // Neither the status nor the body is read; the body is only closed to free the connection.
        response.body().close();
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A throw, such as a network error, drops this upload.
        return false;
    }
}
