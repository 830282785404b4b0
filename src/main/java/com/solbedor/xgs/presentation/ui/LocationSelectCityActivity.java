/*
 * Lets the user pick a city, then passes the choice on in the way selectType, read from the "type"
 * extra, asks for. The list opens with the located city alone, and two server loads later append
 * the hot and all-city lists from the database cache. The side bar jumps the list to a letter
 * section. A tap sends the city through EventSender or as an activity result, then finishes.
 */
package com.solbedor.xgs.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.solbedor.xgs.R;
import com.solbedor.xgs.data.bean.HttpEntity;
import com.solbedor.xgs.data.bean.SortCityModel;
import com.solbedor.xgs.data.db.DbManager;
import com.solbedor.xgs.data.db.entity.CacheEntity;
import com.solbedor.xgs.data.request.SimpleCallback;
import com.solbedor.xgs.domain.event.EventSender;
import com.solbedor.xgs.domain.manager.CityCache;
import com.solbedor.xgs.presentation.adapter.CityAdapter;
import com.solbedor.xgs.presentation.base.AppContext;
import com.solbedor.xgs.presentation.base.BaseActivity;
import com.solbedor.xgs.util.StringUtil;
import com.solbedor.xgs.util.ToastUtil;
import com.solbedor.xgs.widget.ClickListener;
import com.solbedor.xgs.widget.SelectSideBar;
import com.solbedor.xgs.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectCityActivity extends BaseActivity {
    String  selectType ;
    @Bind(R.id.country_lvcountry)
    XListView sortListView;
    @Bind(R.id.sidrbar)
    SelectSideBar sideBar;
    @Bind(R.id.dialog)
    TextView dialog;
    CityAdapter cityAdapter;
    /**
     * Holds only the located-city entry; it is copied into cityList, which the adapter shows and
     * the load callbacks extend.
     */
    private List<SortCityModel> allCities;
    List<SortCityModel>  cityList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData uses sortListView and sideBar, so those fields must already be bound when it
        // runs here.
        selectType = getIntent().getStringExtra("type");
        initData();
    }
    private void initSideBar() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(
                new SelectSideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // -1 means no section starts with that letter, and then the list stays
                        // where it is. List positions run one ahead of adapter positions, so +1
                        // here matches the -1 in the click handler.
                        int position = cityAdapter.getPositionForSection(s.charAt(0));
                        if (position != -1)
                        {
                            sortListView.setSelection(position + 1);
                        }
                    }
                });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SortCityModel item = (SortCityModel)cityAdapter.getItem(position - 1);

                String countryId = item.getId();
                String countryName = item.getName();
                // The placeholder entry shown when location failed cannot be picked.
                if (countryName.equals("定位失败"))return;
                // "全国" (whole country) is refused for is_person, which needs a real city. Talkshow
                // picks send the name, person picks send the name and return result code 13 with
                // name and id, and redpool picks send the id.
                if ("is_person".equals(selectType) && countryName.equals("全国")) {
                    return;
                }
                if ("is_talkshow".equals(selectType)){
                    EventSender.postNotice(countryName);
                }
                if ("is_person".equals(selectType)){
                    EventSender.postTag(countryName);
                    setResult(13, new Intent().putExtra("new_city_name", countryName).putExtra("new_city_id", countryId));
                }
                if("is_redpool".equals(selectType)){
                    EventSender.postStatus(countryId);
                }
                finish();
            }
        });
        sortListView.setPullRefreshEnable(false);
    }
    List<SortCityModel> loadCityCache() {
        // Returns null when the cached data is null or does not parse as a SortCityModel array.
        CacheEntity theEntity = (CacheEntity) DbManager.getSession(activity).getCacheEntityDao().load(CacheEntity.TYPE_ALL_CITY);

        List<SortCityModel> cityList = null;
        if (theEntity.getData() != null) {
            try {
                cityList = JSON.parseArray(theEntity.getData(),
                        SortCityModel.class);
            } catch (Exception e) {
                cityList = null;
            }
        }
        return cityList;
    }

    List<SortCityModel> loadHotCityCache() {
        CacheEntity theEntity = (CacheEntity) DbManager.getSession(activity).getCacheEntityDao().load(CacheEntity.TYPE_HOT_CITY);

        List<SortCityModel> cityList = null;
        if (theEntity.getData() != null) {
            try {
                cityList = JSON.parseArray(theEntity.getData(),
                        SortCityModel.class);
            } catch (Exception e) {
                cityList = null;
            }
        }
        return cityList;
    }
    private void loadCitiesFromServer() {
        CityCache.loadAllCities(activity, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                // After the all-cities load succeeds, this appends the hot-city cache, not the
                // all-city cache. Each hot city is relabeled "热门城市" so they group under one
                // heading. For talkshow, a "全国" entry with id "is_country" is put first. The order
                // the lists end up in depends on which of the two callbacks runs first.
                List<SortCityModel> cityList2 = loadHotCityCache();
                if (cityList2 != null) {
                    for (SortCityModel cityEntity : cityList2) {
                        cityEntity.setSortLetters("热门城市");
                    }
                    if("is_talkshow".equals(selectType)) {
                        SortCityModel entity = new SortCityModel();
                        entity.setId("is_country");
                        entity.setName("全国");
                        entity.setSortLetters("热门城市");
                        cityList2.add(0, entity);
                    }
                    cityList.addAll(cityList2);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {

            }
        });

    }
    private void loadHotCitiesFromServer() {

        CityCache.loadHotCities(activity, new SimpleCallback() {
            @Override
            public void onSuccess(HttpEntity result) {
                // After the hot-cities load succeeds, this appends the all-city cache. On failure
                // only the toast is shown and the list keeps what it already has.
                List<SortCityModel> cityList1 = loadCityCache();
                if (cityList1 != null) {
                    cityList.addAll(cityList1);
                    cityAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure() {
                cityAdapter.notifyDataSetChanged();
                ToastUtil.showLoadFailToast(activity);
            }
        });
    }
    private void initData() {
        initSideBar();
        allCities = new ArrayList<>();
        cityList = new ArrayList<>();
        BDLocation location = AppContext.getInstance().getLocation();
        // "定位失败" (location failed) is kept when there is no location or its city is empty. The
        // entry uses the city name as both id and name, and "定位城市" as its section.
        String currentCity = "定位失败";
        if (location != null) {
            String city = location.getCity();
            if (!StringUtil.isEmpty(city)){
                currentCity = city;
            }
        }
        SortCityModel currentEntity = new SortCityModel();
        currentEntity.setId(currentCity);
        currentEntity.setName(currentCity);
        currentEntity.setSortLetters("定位城市");
        allCities.add(currentEntity);
        cityList.addAll(allCities);
        // The adapter wraps cityList itself, so addAll followed by notifyDataSetChanged in the
        // callbacks updates the list on screen.
        cityAdapter = new CityAdapter(this, cityList);
        sortListView.setAdapter(cityAdapter);
        cityAdapter.notifyDataSetChanged();
        // Both loads start right after the placeholder list is shown.
        loadCitiesFromServer();
        loadHotCitiesFromServer();
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        // The header back action simply finishes, so nothing is returned or posted.
        setBackAction(new ClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderTitle("选择地区");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_location_select_city;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

}
