/*
 * Loads and caches a user's match data and acts as its own RequestCallback, so each request's
 * start, reply, failure and end drive the PiPeiView. currentMatch holds the last known match.
 * loadCachedMatch seeds it from local storage, and every successful fetch replaces it after a
 * level comparison decides whether a match message is sent.
 */
package com.solbedor.xgs.presentation.module.im.ui;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.PiPei;
import com.solbedor.xgs.data.db.entity.PiPeiData;
import com.solbedor.xgs.data.request.RequestCallback;
import com.solbedor.xgs.domain.manager.LocalDataStore;
import com.solbedor.xgs.util.AppUtil;

public class PiPeiPresenter extends RequestCallback {

    private PiPeiView  view;
    private RequestSender sender;
    private String userId;

    /**
     * Stays null until a cached match loads or a fetch succeeds; while it is null, onSuccess sends
     * no match message.
     */
    private PiPei currentMatch;

    public PiPeiPresenter(PiPeiView view) {
        this.view = view;
        sender = new DefaultRequestSender();
    }

    public PiPei loadCachedMatch(String userId) {
        PiPeiData data = LocalDataStore.getPiPeiData(userId);
        if (data != null) {
            currentMatch = JSON.parseObject(data.getMatchData(), PiPei.class);
            return currentMatch;
        }
        return null;
    }

    public void fetchMatch(@Nullable String userId) {
        String url = "http://api.groupchat.example/api_v2.php/General/User/getUserMatch";
        // Kept for onSuccess, which saves the match under this id. A second fetch before the first
        // reply overwrites it.
        this.userId = userId;
        sender.send(url, userId, this);
    }

    @Override
    public void onStart() {
        view.showLoading();
    }

    @Override
    public void onSuccess(HttpEntity entity) {
        if (entity.ret == 1) {
            // The raw data string is stored as it is, with the user id and level, before the view
            // receives the parsed match.
            PiPei match = JSON.parseObject(entity.data, PiPei.class);
            PiPeiData md = new PiPeiData();
            md.setUserId(userId);
            md.setLevel(match.getLevel());
            md.setMatchData(entity.data);
            LocalDataStore.savePiPeiData(md);
            view.onMatchLoaded(match);
            if (currentMatch != null) {
                float oldLevel = currentMatch.getLevel();
                float newLevel = match.getLevel();
                // report when the level reaches 4 or climbs further above it
                if (oldLevel < 4 && newLevel >= 4) {
                    // For example, old 3.5 and new 4 send "4.0" with false. Old 4.5 and new 5 take
                    // the next branch with true. Old 5 and new 5 send nothing.
                    AppUtil.sendMatchMessage(userId, "" + newLevel, false, null);
                } else if (newLevel > 4 && newLevel > oldLevel) {
                    AppUtil.sendMatchMessage(userId, "" + newLevel, true, null);
                }
            }
            // Updated only after the comparison, so the next fetch is measured against this
            // result.
            currentMatch = match;
        } else {
            view.onMatchError(entity.msg);
        }
    }

    @Override
    public void onError() {
        // Null tells the view to show its generic failure message.
        view.onMatchError(null);
    }

    @Override
    public void onFinish() {
        view.hideLoading();
    }
}
