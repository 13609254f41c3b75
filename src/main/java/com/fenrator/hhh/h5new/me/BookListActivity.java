/*
 * Loads the organisation tree from the server and lets the user tick people in it, then hands the
 * selection back to the screen that opened this one. The response is flattened depth-first into
 * the shared mDatas list, and the tree adapter is built from that list in one pass. Only after the
 * adapter exists does the confirm button have nodes to read. On confirm, the checked leaf nodes
 * are collected as a comma-joined name string and an id list, returned with RESULT_OK, and the
 * screen closes.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.SimpleTreeRecyclerAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetOrganizeTreeRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.multilevel.treelist.Node;

import java.util.ArrayList;
import java.util.List;

public class BookListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    /**
     * Stays null until the first successful response, so anything reading it must handle null.
     */
    private SimpleTreeRecyclerAdapter mAdapter;


    /**
     * Flat node list in depth-first order, with each parent placed before its children. It is only
     * appended to and never cleared before a load.
     */
    List<Node> mDatas = new ArrayList<Node>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_depart_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        title.setText("从通讯录选择");
        other.setText("确定");
        other.setVisibility(View.VISIBLE);


        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The spinner shown here is hidden again by onComplete or onError of the request below.
        if (loading != null) loading.setVisibility(View.VISIBLE);
        getDate();


    }

    /**
     * Sends an empty FriendsReq and, on success, fills mDatas and attaches a new adapter. Nothing
     * is shown until the whole response has been flattened.
     */
    private void getDate() {
        FriendsReq req = new FriendsReq();
        App.api.getUnitXZManagePersonTrees(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetOrganizeTreeRsp>(BookListActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetOrganizeTreeRsp> rsp) {
                        App.logShowObj(rsp);
                        // Every top-level item becomes a node. Descendants are added only when the
                        // item's type is "management" and it has at least one child.
                        for (GetOrganizeTreeRsp item : rsp.data) {
                            mDatas.add(new Node(item.id, item.parentId,
                                    item.name,item.headImage));
                            if (item.type.equals("management")&&item.children!= null && item.children.size() > 0) fordateCreat(item);
                        }
                        // The adapter is created only after mDatas holds the complete tree, so it
                        // sees every parent and child together.
                        mAdapter = new SimpleTreeRecyclerAdapter(recyclerView, BookListActivity.this, mDatas, 0, R.mipmap.tree_ex, R.mipmap.tree_ec);
                        recyclerView.setAdapter(mAdapter);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        if (loading != null) loading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (loading != null) loading.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetOrganizeTreeRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }
                });
    }

    /**
     * Recursive pre-order walk of one branch. For a management item A with children B (management,
     * with child C) and D, the nodes are added as B, C, D right after A. A child that is not
     * "management", or has no children, adds only itself.
     */
    private void fordateCreat(GetOrganizeTreeRsp item) {
        if (item.type.equals("management")&&item.children!= null && item.children.size() > 0) {
            for (GetOrganizeTreeRsp item1 : item.children) {
                mDatas.add(new Node(item1.id, item1.parentId, item1.name,item1.headImage));
                fordateCreat(item1);
            }
        }
    }

    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.other:
                ArrayList<String> date = new ArrayList<>();
                StringBuilder s = new StringBuilder();
                // Tapping confirm before the data has arrived gives an empty selection instead of
                // a crash.
                List<Node> allNodes = mAdapter != null ? mAdapter.getAllNodes() : new ArrayList<Node>();
                for (int i = 0; i < allNodes.size(); i++) {
                    // Only checked leaves count, so a ticked department contributes its ticked
                    // people but never itself.
                    if (allNodes.get(i).isChecked()&&allNodes.get(i).isLeaf()) {
                        // Every name is followed by a comma, so two picks named A and B give
                        // "A,B,".
                        s.append(allNodes.get(i).getName() + ",");
                        // Assumes the node ids are Strings; any other id type would throw
                        // ClassCastException here.
                        date.add((String) allNodes.get(i).getId());
                    }
                }
                String result = s.toString();
                App.logShowObj(date);
                Intent intent = new Intent();
                intent.putExtra("result", result);
                intent.putStringArrayListExtra("date", date);
                // The caller reads the "result" and "date" extras. The back button finishes
                // without setting a result.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }
}
