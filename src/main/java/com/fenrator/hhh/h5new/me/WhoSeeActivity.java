/*
 * Lets the user pick who may see something and returns that choice to the caller. Clicks on
 * layout1 to layout4 pick type 1, 3, 4 or 5, store a label in result, and mark one of textViews;
 * types 4 and 5 also show the extra panel layoutx or layoutx2. Clicks on textx1 to textx4 open
 * DepartList2Activity or BookListActivity with request codes 11 to 14, and onActivityResult stores
 * each answer in reslut1 to reslut4 and datelist1 to datelist4. send packs type, result and, for
 * types 4 and 5, two of those lists into the result intent and finishes.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

import java.util.ArrayList;

public class WhoSeeActivity extends BaseActivity {


    @BindView(R.id.send)
    TextView send;
    /**
     * Starts at 3, the same value the layout2 row sets; until any row is tapped, result stays
     * null, so send returns type "3" with a null result.
     */
    int type = 3;
    String result;
    /**
     * The order text1 to text4 gives the indexes 0 to 3 that onClick uses to mark the chosen row.
     */
    @BindViews({R.id.text1, R.id.text2, R.id.text3, R.id.text4})
    TextView[] textViews;
    @BindView(R.id.layoutx)
    LinearLayout layoutx;
    @BindView(R.id.layoutx2)
    LinearLayout layoutx2;
    @BindView(R.id.reslut1)
    TextView reslut1;
    @BindView(R.id.reslut2)
    TextView reslut2;
    @BindView(R.id.reslut3)
    TextView reslut3;
    @BindView(R.id.reslut4)
    TextView reslut4;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_who_see;
    }

    /**
     * Each list is filled only by onActivityResult from the "date" extra, and stays null until its
     * picker returns a non-empty result.
     */
    ArrayList<String> datelist1;
    ArrayList<String> datelist2;
    ArrayList<String> datelist3;
    ArrayList<String> datelist4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @OnClick({R.id.titleback, R.id.send, R.id.layout1, R.id.layout2, R.id.layout3, R.id.textx1, R.id.textx2, R.id.layout4, R.id.textx3, R.id.textx4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.send:
                Intent intent = new Intent();
                // The type is sent as a string through type + "", so 4 becomes "4"; the only
                // values ever assigned are 1, 3, 4 and 5, and each has a case here.
                switch (type) {
                    case 1:
                    case 3:
                        intent.putExtra("type", type + "");
                        intent.putExtra("result", result);
                        break;
                    case 4:
                        // The two labels are joined with no separator, so "A" and "B" give "AB"; a
                        // result view that was never filled adds its current layout text.
                        result = reslut1.getText().toString() + reslut2.getText().toString();
                        intent.putExtra("type", type + "");
                        intent.putExtra("result", result);
                        intent.putStringArrayListExtra("list1", datelist1);
                        intent.putStringArrayListExtra("list2", datelist2);
                        break;
                    case 5:
                        result = reslut3.getText().toString() + reslut4.getText().toString();
                        intent.putExtra("type", type + "");
                        intent.putExtra("result", result);
                        // Type 5 sends datelist3 and datelist4 under the same keys list1 and list2
                        // that type 4 uses, so the caller tells them apart only by type.
                        intent.putStringArrayListExtra("list1", datelist3);
                        intent.putStringArrayListExtra("list2", datelist4);
                        break;

                }

                // RESULT_OK is returned for every type, including the default type 3 with a null
                // result.
                setResult(RESULT_OK, intent);
                finish();

                break;
            case R.id.layout1:
                // Each row click follows the same order: set type and label, clear every mark and
                // panel, then mark this row, so exactly one row shows the checked drawable.
                type = 1;
                result = "部门可见";
                clearView();
                textViews[0].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.drop_down_checked),     //左
                        null, null, null);
                break;
            case R.id.textx1:
                // Request code 11 routes the answer to reslut1 and datelist1; codes 12, 13 and 14
                // map to reslut2, reslut3 and reslut4 in the same way.
                startActivityForResult(new Intent(this, DepartList2Activity.class), 11);

                break;
            case R.id.layout2:
                type = 3;
                result = "公开";
                clearView();
                textViews[1].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.drop_down_checked),     //左
                        null, null, null);
                break;
            case R.id.layout3:
                type = 4;
                // Left empty because send rebuilds result from reslut1 and reslut2 for this type.
                result = "";
                clearView();
                textViews[2].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.drop_down_checked),     //左
                        null, null, null);
                // Shown after clearView, which hides both panels, so only the panel of the
                // selected type stays visible.
                layoutx.setVisibility(View.VISIBLE);
                break;
            case R.id.textx2:
                startActivityForResult(new Intent(this, BookListActivity.class), 12);
                break;
            case R.id.layout4:

                type = 5;
                result = "";
                clearView();
                textViews[3].setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.drop_down_checked),     //左
                        null, null, null);
                layoutx2.setVisibility(View.VISIBLE);
                break;
            case R.id.textx3:
                startActivityForResult(new Intent(this, DepartList2Activity.class), 13);
                break;
            case R.id.textx4:
                startActivityForResult(new Intent(this, BookListActivity.class), 14);
                break;
        }
    }

    /**
     * Removes the drawable from all four rows and hides layoutx and layoutx2; every row selection
     * calls this before marking its own row.
     */
    private void clearView() {
        for (TextView v : textViews) {
            v.setCompoundDrawablesWithIntrinsicBounds(null,     //左
                    null, null, null);
        }
        layoutx.setVisibility(View.GONE);
        layoutx2.setVisibility(View.GONE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are used; a cancelled picker leaves the earlier label and list as
        // they were.
        if (resultCode == RESULT_OK) {

            if (requestCode == 11) {
                // This local result hides the field of the same name, so a picker answer never
                // changes the label that send returns for types 1 and 3.
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    reslut1.setText(result);
                    reslut1.setVisibility(View.VISIBLE);
                    // The list is replaced only when the label is non-empty, so an empty answer
                    // keeps both the previous text and the previous list.
                    datelist1 = data.getStringArrayListExtra("date");
                }
            }
            if (requestCode == 12) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    reslut2.setText(result);
                    reslut2.setVisibility(View.VISIBLE);
                    datelist2 = data.getStringArrayListExtra("date");
                }
            }
            if (requestCode == 13) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    reslut3.setText(result);
                    reslut3.setVisibility(View.VISIBLE);
                    datelist3 = data.getStringArrayListExtra("date");
                }
            }
            if (requestCode == 14) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    reslut4.setText(result);
                    reslut4.setVisibility(View.VISIBLE);
                    datelist4 = data.getStringArrayListExtra("date");
                }
            }
        }
    }


}
