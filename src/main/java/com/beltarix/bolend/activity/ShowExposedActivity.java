/*
 * Shows a list of users passed in as JSON. onCreate parses the "userInfoList" extra with
 * JsonUtils.fromJsonList into UserInfo objects. It then hands them to an ExposedUserInfoAdapter
 * set on the list view.
 */
package com.beltarix.bolend.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.beltarix.bolend.R;
import com.beltarix.bolend.adapter.ExposedUserInfoAdapter;
import com.beltarix.bolend.base.BaseActivity;
import com.beltarix.bolend.bean.UserInfo;
import com.beltarix.common.JsonUtils;
import com.beltarix.inject.annotation.BindView;
import com.beltarix.inject.annotation.ContentView;

import java.util.List;

@ContentView(value = R.layout.activity_exposed_user)
public class ShowExposedActivity extends BaseActivity {


    private List<UserInfo> userInfos;
    @BindView(value = R.id.list)
    private ListView listView;
    private ExposedUserInfoAdapter userAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeaderTitle("已曝光列表");
        showBackButton();
        String userInfoList = getIntent().getStringExtra("userInfoList");
        // The list is parsed once at creation, and this class does not load it again.
        userInfos = JsonUtils.fromJsonList(userInfoList, UserInfo.class);
        userAdapter = new ExposedUserInfoAdapter(getBaseActivity(), userInfos);
        listView.setAdapter(userAdapter);
    }

    @Override
    protected BaseActivity getBaseActivity() {
        return this;
    }
}
