/*
 * Shows occupation names taken from the launching intent, marks the current occupation, and
 * returns the chosen name and id to the caller. loadData runs after super.onCreate and uses the
 * bound view fields. It fills occuNames from occuInfos in the same order, and then installs a
 * click listener. A click maps the name back to its id. It then either finishes at once or, when
 * opened with from equal to edit, first sends the change to the server and finishes only on
 * success. Both paths return their result through finishWithResult.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.OccuInfo;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.ServerApi;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MeOccuInfoChildActivity extends BaseActivity {
    @Bind(R.id.listView) ListView mListView;
    @Bind(R.id.item_choose_occu) TextView item_choose_occu;
    @Bind(R.id.current_occu) View current_occu;
    /**
     * Full occupation records from the intent; their order matches occuNames.
     */
    List<OccuInfo> occuInfos;
    /**
     * Display names built from occuInfos, in the same order; they back the adapter, so a click
     * position indexes this list.
     */
    List<String> occuNames;
    private ArrayAdapter<String> adapter = null;
    private String currentOccu;
    /**
     * Launch mode from the from extra. The value register hides the current-occupation row, and
     * edit sends a pick to the server first. Any other value, null included, finishes directly.
     */
    String from;

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_occu_info;
    }

    @Override
    public void initView() {
        setBackButton();
        setHeaderTitle("选择职业");
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        currentOccu = intent.getStringExtra("occu_info");
        from = intent.getStringExtra("from");
        // Calling equals on the constant keeps a missing from extra from throwing.
        if ("register".equals(from)) current_occu.setVisibility(View.GONE);
        item_choose_occu.setText(currentOccu);

        // The first element of "occu_list" is itself the list of occupations
        Bundle bundle = intent.getBundleExtra("data");
        // getBundleExtra gives null when there is no data extra, so callers must always supply the
        // bundle with occu_list.
        ArrayList<Parcelable> list = bundle.getParcelableArrayList("occu_list");
        // The cast checks only the outer list type; each element is treated as OccuInfo, and any
        // other type fails in the loop below.
        occuInfos = (ArrayList) list.get(0);

        occuNames = new ArrayList<>();
        for (OccuInfo occuInfo : occuInfos) {
            occuNames.add(occuInfo.getOccu_name());
        }

        adapter = new ArrayAdapter<>(this, R.layout.occu_info_item, occuNames);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes occuNames directly because the adapter was built from that list.
                final String name = occuNames.get(pos);
                String occuId = "-1";
                // The id is found by name, so when names are duplicated the first match wins; if
                // nothing matches, -1 stays.
                for (OccuInfo occuInfo : occuInfos) {
                    if (occuInfo.getOccu_name()
                            .equals(name)) {
                        occuId = occuInfo.getOccu_id();
                        break;
                    }
                }
                // A name with no matching record makes the click do nothing, and the activity
                // stays open.
                if (occuId.equals("-1")) return;

                // Copied to a final local so the anonymous callback can capture it.
                final String finalOccuId = occuId;
                // In edit mode the activity only closes after the server accepts the change; on
                // a refusal or an error it stays open and shows a toast.
                if ("edit".equals(from)) {
                    ServerApi.updateOccu("occu", occuId, new SimpleCallback() {
                        @Override
                        public void onSuccess(HttpEntity entity) {
                            if (entity.ret == 1) {
                                finishWithResult(name, finalOccuId);
                            } else {
                                ToastUtil.showToast(activity, entity.msg);
                            }
                        }

                        @Override
                        public void onError() {
                            // onError shows the generic load-failure toast rather than a server
                            // message.
                            ToastUtil.showLoadFailToast(activity);
                        }
                    });
                } else {
                    finishWithResult(name, occuId);
                }

            }
        });
    }

    /**
     * Puts the chosen name and id under the result keys, sets RESULT_OK and closes. It is the only
     * setResult call in this class.
     */
    private void finishWithResult(String name, String occuId) {
        Intent data = new Intent();
        data.putExtra("new_child_occu_name", name);
        data.putExtra("new_child_occu_id", occuId);
        setResult(RESULT_OK, data);
        finish();
    }
}
