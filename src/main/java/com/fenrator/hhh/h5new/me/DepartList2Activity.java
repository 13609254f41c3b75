/*
 * Reuses the organisation tree screen to pick departments. Only department nodes enter the tree,
 * any checked node counts as picked, and "date" carries an ArrayList of the picked ids instead of
 * JSON.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;

import com.multilevel.treelist.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * “谁可以看”的部门选择：树中只列部门，返回 "result"（部门名，逗号结尾）和
 * "date"（部门 id 的 ArrayList）。
 */
public class DepartList2Activity extends DepartListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, which first writes the parent's "提醒谁看" title.
        title.setText("选择部门");
    }

    @Override
    protected boolean showNode(boolean depart) {
        // Hides people, while addNode still descends through every department, so nested
        // departments appear.
        return depart;
    }

    @Override
    protected boolean picked(Node node) {
        return node.isChecked();
    }

    @Override
    protected void putDate(Intent intent, List<Node> nodes) {
        ArrayList<String> ids = new ArrayList<>();
        for (Node node : nodes) {
            ids.add((String) node.getId());
        }
        intent.putStringArrayListExtra("date", ids);
    }
}
