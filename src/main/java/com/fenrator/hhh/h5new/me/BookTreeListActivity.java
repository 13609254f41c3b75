/*
 * Shows a read-only organisation chart, optionally limited to the unit given in the "unitId"
 * extra. Each server item becomes a tree node whose label is the name, with the phone number added
 * on a second line when one exists. Nested "management" items are flattened depth-first into
 * mDatas before a single adapter is built. Tapping a node whose label has a second line opens
 * PersonInfoActivity with that node's id. Nodes without a phone number do nothing when tapped.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.SimpleTreeRecycler2Adapter;
import com.fenrator.hhh.h5new.book.PersonInfoActivity;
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
import com.multilevel.treelist.OnTreeNodeClickListener;

import java.util.ArrayList;
import java.util.List;

public class BookTreeListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    private SimpleTreeRecycler2Adapter mAdapter;
    List<Node> mDatas = new ArrayList<Node>();

    /**
     * May be null when the extra was not supplied; the request then goes out without a unit
     * filter.
     */
    String unitId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_depart_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        title.setText("组织架构");
        unitId = getIntent().getStringExtra("unitId");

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

        if (loading != null) loading.setVisibility(View.VISIBLE);
        getDate();


    }

    private void getDate() {
        FriendsReq req = new FriendsReq();
        // The unit is set only when non-empty; otherwise the request keeps its default value.
        if (!TextUtils.isEmpty(unitId)) {
            req.unitId = "" + unitId;
        }
        App.api.getUnitXZManagePersonTrees(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetOrganizeTreeRsp>(BookTreeListActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetOrganizeTreeRsp> rsp) {
                        App.logShowObj(rsp);
                        // On a null or empty list, no adapter is attached and the list stays
                        // blank.
                        if (rsp.data != null && rsp.data.size() > 0) {


                            for (GetOrganizeTreeRsp item : rsp.data) {
                                // The label itself marks whether the item has a phone number. For
                                // example, a name "A" with phone "123" becomes "A\n123", and the
                                // click handler below depends on that newline. The duty value is
                                // passed as a separate node field.
                                mDatas.add(new Node(item.id, item.parentId, TextUtils.isEmpty(item.phone) ? item.name : item.name + "\n" + item.phone, item.duty, item.headImage));
                                if (item.type.equals("management") && item.children != null && item.children.size() > 0)
                                    fordateCreat(item);
                            }
                            // The adapter is built once, from the fully flattened list.
                            mAdapter = new SimpleTreeRecycler2Adapter(recyclerView, BookTreeListActivity.this, mDatas, 0, R.mipmap.tree_ex, R.mipmap.tree_ec);
                            mAdapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {
                                @Override
                                public void onClick(Node node, int position) {
                                    // entries that carry a phone number open the person's info page
                                    if (node.getName().split("\n").length > 1) {
                                        Intent intent = new Intent(BookTreeListActivity.this, PersonInfoActivity.class);
                                        // Concatenating with "" turns the id into a String
                                        // whatever its type, and it is sent as "ucenterId".
                                        intent.putExtra("ucenterId", node.getId() + "");
                                        BookTreeListActivity.this.startActivity(intent);
                                    }

                                }
                            });
                            recyclerView.setAdapter(mAdapter);
                        }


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
     * Same depth-first flattening as in the top-level loop. A child's children are added right
     * after that child, and only "management" items with children go deeper.
     */
    private void fordateCreat(GetOrganizeTreeRsp item) {
        if (item.type.equals("management") && item.children != null && item.children.size() > 0) {
            for (GetOrganizeTreeRsp item1 : item.children) {
                // Uses the same name-plus-phone labelling as the top level, so the click test
                // applies at every depth.
                mDatas.add(new Node(item1.id, item1.parentId, TextUtils.isEmpty(item1.phone) ? item1.name : item1.name + "\n" + item1.phone, item1.duty, item1.headImage));
                fordateCreat(item1);
            }
        }
    }

    /**
     * Only the back view is wired here, and it just closes the screen.
     */
    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.titleback:
                finish();
                break;
        }
    }
}
