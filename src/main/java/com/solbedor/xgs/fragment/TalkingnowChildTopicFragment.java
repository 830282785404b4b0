/*
 * Shows the talk topics list. The last response cached in SharedPreferences is rendered at once,
 * and fresh data is always requested from the server. Each successful response is stored as raw
 * text before it is parsed, then parsed after a short delay to replace the list. Tapping a row
 * opens TalkListActivity with that row's talk name.
 */
package com.solbedor.xgs.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.solbedor.app.AppContext;
import com.solbedor.xgs.R;
import com.solbedor.xgs.adapter.DynamicTalkInfoListViewAdapter;
import com.solbedor.xgs.bean.DynamicTalkInfo;
import com.solbedor.xgs.bean.DynamicTalkInfoPackage;
import com.solbedor.xgs.request.helper.RequestDataHelper;
import com.solbedor.xgs.presentation.ui.TalkListActivity;
import com.solbedor.xgs.util.XgsHttpHelper;

import java.util.ArrayList;
import java.util.List;

public class TalkingnowChildTopicFragment extends Fragment {

    @ViewInject(R.id.listView)
    private ListView mListView;
    /**
     * Created in onCreateView, so the delayed parses run on the thread that built the view.
     */
    private Handler mHandler;

    private DynamicTalkInfoListViewAdapter mAdapter = null;
    private SharedPreferences preference;
    private List<DynamicTalkInfo> mList;
    /**
     * Preference file name and key holding the last raw server response.
     */
    private final String SP_DYNAMIC_TALK_INFO = "SP_DYNAMIC_TALK_INFO";
    private final String SP_DYNAMIC_TALK_INFO_DATA = "SP_DYNAMIC_TALK_INFO_DATA";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_talkingnow_topic, container, false);
        ViewUtils.inject(this, view);
        mHandler = new Handler();
        initview();

        // Mode 0 opens a private preference file through the app context, so the cache outlives
        // this fragment.
        preference = AppContext.getInstance().getSharedPreferences(SP_DYNAMIC_TALK_INFO, 0);
        String tmpData = "";
        if(preference != null)
            tmpData = preference.getString(SP_DYNAMIC_TALK_INFO_DATA, "");

        // Both branches request the same URL; the cached branch renders the stored response first,
        // so the list is not empty while waiting.
        if(tmpData.isEmpty()){
            RequestParams params = RequestDataHelper.getBasiceParams();
            String url = "http://app.server.example/api.php/Topic/get_talk_dynamic_v2";
            getData(url, params);
        }else{
            handleData(tmpData);

            RequestParams params = RequestDataHelper.getBasiceParams();
            String url = "http://app.server.example/api.php/Topic/get_talk_dynamic_v2";
            getData(url, params);
        }
        return view;
    }

    private void initview(){
        mList = new ArrayList<>();
        mAdapter = new DynamicTalkInfoListViewAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on each row view's tag being the adapter's ViewHolder; every '#' is
                // removed from the shown name, so "#travel#" is sent as "travel".
                DynamicTalkInfoListViewAdapter.ViewHolder viewHolder = (DynamicTalkInfoListViewAdapter.ViewHolder) view.getTag();
                String talk_name = viewHolder.getTalk_name().getText().toString().replace("#", "");
                Intent intent = new Intent();
                intent.putExtra("talk_name", talk_name);
                intent.setClass(getActivity(), TalkListActivity.class);
                startActivity(intent);
            }
        });
    }

    private void getData(String url, RequestParams params) {
        XgsHttpHelper.getDataByGet(url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                // The raw response is stored before it is checked, so even a response whose
                // return_result is not 1 replaces the cache.
                if(preference != null) {
                    SharedPreferences.Editor localEditor = preference.edit();
                    localEditor.putString(SP_DYNAMIC_TALK_INFO_DATA, responseInfo.result);
                    localEditor.commit();
                }
                // Parsing is delayed 500 ms, and any exception it throws is only printed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            handleData(responseInfo.result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure only logs; the list keeps whatever the cache showed.
                LogUtils.v(msg);
            }
        }, AppContext.getInstance().getApplicationContext());
    }

    private void handleData(String inputStr) {
        try {
            DynamicTalkInfoPackage requestResult = RequestDataHelper.getDynamicTalkInfoPackageResult(inputStr);
            if (requestResult.getReturn_result() == 1) {
                List<DynamicTalkInfo> newItems = requestResult.getmList();
                // The list is replaced only by a successful, non-empty result; an empty or failed
                // response leaves the current rows in place.
                if (newItems != null && newItems.size() > 0) {
                    mList.clear();
                    for (DynamicTalkInfo talkInfo : newItems) {
                        mList.add(talkInfo);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
            LogUtils.v("upload response:" + inputStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
