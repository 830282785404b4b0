/*
 * A network-bound job at priority 1 whose run sends one read acknowledgement for the message msgId
 * from the sender from.
 */
package com.solbedor.xgs.domain.jobs;

import com.hyphenate.chat.EMClient;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

/**
 * Tells the IM service that a command message was received and handled.
 */
public class CMDMessageAckJob extends Job {

    private final String msgId;
    private final String from;

    public CMDMessageAckJob(String msgId, String from) {
        super(new Params(1).requireNetwork());
        this.msgId = msgId;
        this.from = from;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Argument order is sender first, then message id.
        EMClient.getInstance().chatManager().ackMessageRead(from, msgId);
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected int getRetryLimit() {
        // Caps the number of retries at 3.
        return 3;
    }
}
