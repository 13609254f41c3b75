/*
 * Lets the signed-in user pick another company from the login's company list, switches to it on
 * the server, then picks the next screen from that company's configuration. A list tap calls
 * changeUnit, whose success callback calls isHomeurl. Both read the unit id from the "companyId"
 * preference, not from the tapped item. isHomeurl opens MainActivity when there is no home URL,
 * MainWebActivity when bottom menu entries exist, and ActivityWebView2 otherwise, rewriting the
 * "BottomMenu" and "homeWebDate" caches along the way. A footer row below the list opens
 * NoUnitActivity.
 */
package com.fenrator.hhh.h5new;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.addunit.NoUnitActivity;
import com.fenrator.hhh.h5new.dialog.ChoiceCompanyAdapter;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetBottomMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetHomeUrlRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.HeaderAndFooterWrapper;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.ArrayList;
import java.util.List;

public class ChangeUnitActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ChoiceCompanyAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // recyclerView is used right after this call, so the base class must have set the content
        // view and bound the annotated fields by the time it returns.
        super.onCreate(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list shows the companyList of the login currently held by App.
        mAdapter = new ChoiceCompanyAdapter(ChangeUnitActivity.this, App.getInstance().getuserLogin().companyList);
        // The clicked id is ignored: changeUnit sends whatever "companyId" is saved in
        // preferences, so that preference must already hold the chosen company when this listener
        // fires.
        mAdapter.setOnItemClickListener(id -> {
            changeUnit();
        });
        // The wrapper, not mAdapter, is what the RecyclerView gets, so that a footer row can
        // follow the company rows.
        HeaderAndFooterWrapper mHeaderAdapter = new HeaderAndFooterWrapper(mAdapter);
        // Inflating against the content view with attachToRoot false gives the footer proper
        // layout params without adding it to the window.
        View mFootView = LayoutInflater.from(this).inflate(R.layout.item_text,
                (ViewGroup) findViewById(android.R.id.content), false);
        TextView text = mFootView.findViewById(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangeUnitActivity.this, NoUnitActivity.class));
            }
        });

        mHeaderAdapter.addFooterView(mFootView);
        recyclerView.setAdapter(mHeaderAdapter);
    }

    /**
     * Only a success response moves on to isHomeurl. An empty response just shows the server
     * message and leaves the user on the list.
     */
    private void changeUnit() {
        CommonsysReq req = new CommonsysReq();
        req.unitId = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().changeUnit(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(ChangeUnitActivity.this, "加载") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                        App.logShowObj(rsp);
                        isHomeurl();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }
                });
    }

    /**
     * Every outcome of this call starts a new screen: success, an empty reply and an error alike.
     */
    void isHomeurl() {
        App.api.queryEntCfg(PrefUtils.getString(App.getInstance(), "companyId", ""))
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetHomeUrlRsp>(ChangeUnitActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetHomeUrlRsp> rsp) {
                        App.logShowObj(rsp);
                        // Cleared on every success before branching, so whichever screen opens
                        // next starts without a stored web token.
                        PrefUtils.putString(App.getInstance(), "webtoken", "");
                        // With no home URL, all three cached web and menu lists are dropped and
                        // the native MainActivity opens. The finish() after the if/else then
                        // closes this screen.
                        if (TextUtils.isEmpty(rsp.data.homeUrl)) {
                            CDUtil2.deleteDataCache("homeWebDate");
                            CDUtil2.deleteDataCache("FriendsDate");
                            CDUtil2.deleteDataCache("BottomMenu");
                            startActivity(new Intent(ChangeUnitActivity.this, MainActivity.class));
                        } else {
                            if (rsp.data.menuBottom != null && rsp.data.menuBottom.size() > 0) {
                                boolean MAINPAGE = false;
                                List<GetBottomMenuListRsp> mList = new ArrayList<>();
                                // Entries are copied in server order. Any entry whose bottomCode
                                // is MAINPAGE has its url replaced by homeUrl.
                                for (int i = 0; i < rsp.data.menuBottom.size(); i++) {
                                    GetBottomMenuListRsp bean = rsp.data.menuBottom.get(i);
                                    if ("MAINPAGE".equals(bean.bottomCode)) {
                                        bean.url = rsp.data.homeUrl;
                                        mList.add(bean);
                                        MAINPAGE = true;
                                    } else mList.add(bean);
                                }
                                // With no MAINPAGE entry, a home tab pointing at homeUrl is
                                // inserted at index 0 and checked. Otherwise the first entry in
                                // server order is checked, whether or not it is MAINPAGE. For
                                // example, [NEWS] becomes [主页, NEWS] with 主页 checked, while [NEWS,
                                // MAINPAGE] stays in that order with NEWS checked.
                                if (!MAINPAGE) {
                                    GetBottomMenuListRsp item = new GetBottomMenuListRsp();
                                    item.ischeck = true;
                                    item.bottomName = "主页";
                                    item.bottomCode = "MAINPAGE";
                                    item.url = rsp.data.homeUrl;
                                    mList.add(0, item);
                                } else {
                                    mList.get(0).ischeck = true;
                                }
                                // The menu is saved before MainWebActivity starts. The return
                                // skips the single web view path and the trailing finish().
                                CDUtil2.saveObject(mList, "BottomMenu");
                                Intent intent = new Intent(ChangeUnitActivity.this, MainWebActivity.class);
                                startActivity(intent);
                                finish();
                                return;
                            } else {
                                // A missing or empty menu clears any earlier BottomMenu cache
                                // before the single web view opens.
                                CDUtil2.deleteDataCache("BottomMenu");
                            }
                            PrefUtils.putBoolean(App.getInstance(), "isnew", true);
                            Intent intent = new Intent(ChangeUnitActivity.this, ActivityWebView2.class);
                            // NEW_TASK together with CLEAR_TASK starts the web view with the
                            // existing task cleared.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The URL is homeUrl + "?token=" + the saved token, with "&" +
                            // homeParams added only when homeParams is non-empty. For example,
                            // home "h", token "t" and params "a=1" give "h?token=t&a=1".
                            if (!TextUtils.isEmpty(rsp.data.homeParams)) {
                                intent.putExtra("URL", rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + rsp.data.homeParams);
                            } else {
                                intent.putExtra("URL", rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                            }
                            intent.putExtra("showTitle", rsp.data.showTitle);
                            startActivity(intent);
                            // A non-empty serverUrl replaces both static API base fields, which
                            // affects later requests in this process. An empty one keeps the
                            // current base.
                            if (!TextUtils.isEmpty(rsp.data.serverUrl)) {
                                Constants.APIURL = rsp.data.serverUrl;
                                Constants.oldAPIURL = rsp.data.serverUrl;
                            }
                            // The loop walks homeWebDate, clearing ishome on each entry until the
                            // first one whose url contains homeUrl. That entry becomes home, takes
                            // showTitle and serverUrl, and the list is saved. Entries after the
                            // match are not visited.
                            GetWebDate date = null;
                            List<GetWebDate> newList = CDUtil2.readObject("homeWebDate");
                            if (newList != null && newList.size() > 0) {
                                for (int j = 0; j < newList.size(); j++) {
                                    GetWebDate getWebDate = newList.get(j);
                                    getWebDate.ishome = false;
                                    if (getWebDate.url.contains(rsp.data.homeUrl)) {
                                        getWebDate.ishome = true;
                                        getWebDate.showTitle = rsp.data.showTitle;
                                        getWebDate.serverUrl = rsp.data.serverUrl;
                                        CDUtil2.saveObject(newList, "homeWebDate");
                                        date = getWebDate;
                                        break;
                                    }
                                }
                                // When a match was found, the list is already saved, and returning
                                // here skips adding a new entry and the trailing finish().
                                if (date != null) {
                                    return;
                                }
                            } else {
                                newList = new ArrayList<>();
                            }
                            // With no match, every existing entry has had ishome cleared by the
                            // loop, so this new entry, built with the token and homeParams, is the
                            // only one marked home.
                            GetWebDate wd = new GetWebDate();
                            wd.name = "企业应用";
                            wd.url = rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + rsp.data.homeParams;
                            wd.showTitle = rsp.data.showTitle;
                            wd.serverUrl = rsp.data.serverUrl;
                            wd.ishome = true;
                            newList.add(wd);
                            CDUtil2.saveObject(newList, "homeWebDate");
                            App.logShowObj(newList);
                        }
                        finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetHomeUrlRsp> rsp) {
                        // An empty config reply, like an error, falls back to the native
                        // MainActivity.
                        startActivity(new Intent(ChangeUnitActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own error handling runs before this screen navigates
                        // away.
                        super.onError(e);
                        startActivity(new Intent(ChangeUnitActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

    //查询底部菜单
    private void getBottomMenu() {
        // Caches the bottom menu with its first item checked when the list is non-empty, and
        // deletes the cache otherwise. An empty response changes nothing.
        App.api.findMenuBottomList().compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetBottomMenuListRsp>(ChangeUnitActivity.this) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetBottomMenuListRsp> rsp) {
                App.logShowObj(rsp);
                if (rsp.data != null && rsp.data.size() > 0) {
                    rsp.data.get(0).ischeck = true;
                    CDUtil2.saveObject(rsp.data, "BottomMenu");
                } else {
                    CDUtil2.deleteDataCache("BottomMenu");
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetBottomMenuListRsp> rsp) {
            }
        });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_change_unit;
    }

    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.titleback) finish();
    }
}
