/*
 * Shows a chat-style screen titled with the launching intent's "name" extra. The list starts with
 * two fixed greetings, and each send appends the typed text to the adapter locally, with no
 * network call. A text watcher swaps the send button and the more icon depending on whether the
 * input holds non-blank text, so the send button is hidden while the input is blank.
 */
package com.fenrator.hhh.h5new.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.MessageAdapter;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rvMsg)
    RecyclerView rvMsg;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    @BindView(R.id.btnSend)
    Button btnSend;
    /**
     * Holds the message list; sends append to it through adddata.
     */
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        title.setText(name);
        List<String> msgs = new ArrayList<>();
        msgs.add("你好！");
        msgs.add("你好！");
        // 设置RecyclerView管理器
        rvMsg.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new MessageAdapter(this, msgs);
        rvMsg.setAdapter(mAdapter);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //s:改变后的整个字符串
                if (etContent.getText().toString().trim().length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    ivMore.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    ivMore.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.btnSend, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                // The single message is wrapped in a list because adddata takes a list.
                List<String> msgs = new ArrayList<>();
                msgs.add(etContent.getText().toString());
                mAdapter.adddata(msgs);
                // Clearing the input fires the watcher, which hides send again.
                etContent.setText("");
                // Scrolls to the last index (item count minus 1) after a 50 ms delay, giving the
                // list time to take the appended row.
                UIUtils.postTaskDelay(() -> rvMsg.scrollToPosition(rvMsg.getAdapter().getItemCount() - 1), 50);
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }
}
