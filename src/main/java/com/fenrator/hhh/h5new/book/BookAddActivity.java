/*
 * Shows the "添加" screen and routes its four tappable views: the scan entry opens QRWxCodeActivity,
 * search opens NoUnitActivity, the invite-code entry opens InviteCodeActivity, and the back arrow
 * closes the screen. The layout id goes to BaseActivity through getLayoutResID, and title is used
 * right after super.onCreate, so it must already be bound by then.
 */
package com.fenrator.hhh.h5new.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.addunit.NoUnitActivity;
import com.fenrator.hhh.h5new.home.qrCode.QRWxCodeActivity;
import com.fenrator.hhh.h5new.me.InviteCodeActivity;
import com.fenrator.hhh.h5new.network.BaseActivity;

public class BookAddActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("添加");
    }

    /**
     * One handler serves all four bound ids; the switch picks the destination from the clicked
     * view's id.
     */
    @OnClick({R.id.bookscan, R.id.search, R.id.titleback, R.id.yao_code})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bookscan:
                intent = new Intent(BookAddActivity.this, QRWxCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.search:
                intent = new Intent(BookAddActivity.this, NoUnitActivity.class);
                startActivity(intent);
                break;
            case R.id.titleback:
                finish();
                break;
            case R.id.yao_code:
                intent = new Intent(BookAddActivity.this, InviteCodeActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        // Every id bound in onViewClicked and for title must exist in this layout.
        return R.layout.activity_book_add;
    }
}
