/*
 * Loads the organisation tree once, flattens it into Node objects in pre-order, and shows it in a
 * SimpleTreeRecyclerAdapter. The confirm button collects the nodes that pass picked and joins
 * their names into "result". It then hands those nodes to putDate for "date" and returns
 * RESULT_OK. showNode, picked and putDate are the hooks a subclass overrides to change which nodes
 * appear, which count as selected, and how the selection is encoded. Department ids are collected
 * during flattening so picked can tell departments from people.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.gson.Gson;
import com.multilevel.treelist.Node;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 发动态“提醒谁看”：从组织架构勾选人员。返回 "result"（姓名，逗号结尾）和
 * "date"（FileNode 数组的 JSON 字符串）。
 */
public class DepartListActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;

    /**
     * Null until the tree response arrives, and the confirm button does nothing before then.
     */
    private SimpleTreeRecyclerAdapter mAdapter;
    /**
     * 先序排列的节点，adapter 按 parentId 建树
     */
    private final List<Node> mDatas = new ArrayList<>();
    /**
     * 部门（type "management"）的 id
     */
    protected final Set<Object> departIds = new HashSet<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_depart_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("提醒谁看");
        other.setText("确定");
        other.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        loading.setVisibility(View.VISIBLE);
        getDate();
    }

    private void getDate() {
        App.api.getUnitXZManagePersonTrees(new FriendsReq())
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetOrganizeTreeRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetOrganizeTreeRsp> rsp) {
                        // A null data list still builds an empty adapter, so confirm then returns
                        // an empty result instead of being blocked.
                        if (rsp.data != null) {
                            for (GetOrganizeTreeRsp item : rsp.data) {
                                addNode(item);
                            }
                        }
                        // Built only after all nodes are added, so the adapter receives the
                        // finished pre-order list.
                        mAdapter = new SimpleTreeRecyclerAdapter(recyclerView, DepartListActivity.this, mDatas, 0, R.mipmap.tree_ex, R.mipmap.tree_ec);
                        recyclerView.setAdapter(mAdapter);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Loading is hidden on both completion and error. The null check covers
                        // callbacks that arrive after the views were unbound.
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
     * 先序加入节点；只展开部门的下级
     */
    private void addNode(GetOrganizeTreeRsp item) {
        // Items typed "management" are departments. For example, a department with two people adds
        // itself and then both people, while a person's children are never visited.
        boolean depart = "management".equals(item.type);
        if (depart) {
            // Recorded even when showNode hides the node, so picked can still recognise
            // departments by id.
            departIds.add(item.id);
        }
        if (showNode(depart)) {
            mDatas.add(new Node(item.id, item.parentId, item.name, item.headImage));
        }
        if (depart && item.children != null) {
            for (GetOrganizeTreeRsp child : item.children) {
                addNode(child);
            }
        }
    }

    /**
     * 树中显示的节点：部门和人员
     */
    protected boolean showNode(boolean depart) {
        return true;
    }

    /**
     * 勾选后返回的节点：人员
     */
    protected boolean picked(Node node) {
        // Checked departments are excluded by id, so only people reach the result.
        return node.isChecked() && !departIds.contains(node.getId());
    }

    /**
     * 把选中的 id、姓名放入返回的 "date"
     */
    protected void putDate(Intent intent, List<Node> nodes) {
        List<FileNode> list = new ArrayList<>();
        for (Node node : nodes) {
            FileNode fileNode = new FileNode();
            fileNode.id = (String) node.getId();
            fileNode.name = node.getName();
            list.add(fileNode);
        }
        // The list is sent as a single JSON string, so an empty selection gives [].
        intent.putExtra("date", new Gson().toJson(list));
    }

    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.other:
                if (mAdapter == null) {
                    return;
                }
                List<Node> nodes = new ArrayList<>();
                StringBuilder s = new StringBuilder();
                // getAllNodes order sets the order of names in "result". For example, picked
                // people A and B give "A,B," with the trailing comma kept.
                for (Node node : mAdapter.getAllNodes()) {
                    if (picked(node)) {
                        nodes.add(node);
                        s.append(node.getName()).append(",");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("result", s.toString());
                putDate(intent, nodes);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.titleback:
                // Leaves without setResult, so the caller receives the default canceled result.
                finish();
                break;
        }
    }
}
