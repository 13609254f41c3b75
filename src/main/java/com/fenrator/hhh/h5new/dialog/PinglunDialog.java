/*
 * Centered comment box for a post. The user types text, and the enter button posts it with the
 * post id and the id of the comment being replied to. On success, the returned comment list goes
 * to the listener and the dialog closes. When a replied-to name is given, the input hint reads as
 * a reply to that person.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.List;

public class PinglunDialog extends Dialog {

    Context context;
    GetresultLisenter lisenter;

    String postId; //帖子Id
    String repliedCommentId; //回复评论ID
    String repalname; //回复人员名称

    /**
     * The constructor callers use; it stores the ids and the name that onCreate and pinglun read.
     */
    public PinglunDialog(Context context, String postId, String repliedCommentId, String repalname, GetresultLisenter lisenter) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.postId = postId;
        this.repliedCommentId = repliedCommentId;
        this.repalname = repalname;
        this.lisenter = lisenter;
    }

    public PinglunDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pinglun);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 1.0;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context); // 设置宽度
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        EditText suggest = findViewById(R.id.suggest);

        // With no name, the layout's own hint stays.
        if (!TextUtils.isEmpty(repalname)) {
            suggest.setHint("回复" + repalname + ":");
        }

        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only zero-length input is rejected; text made only of spaces passes this check
                // and is sent.
                if (TextUtils.isEmpty(suggest.getText().toString())) {
                    TostUtil.show("请输入评论内容！");
                } else {
                    pinglun(suggest.getText().toString());
                }
            }
        });
    }


    private void pinglun(String content) {
        FriendsReq friendsReq = new FriendsReq();
        friendsReq.postId = postId;
        // repliedCommentId is sent as the caller gave it, whatever its value.
        friendsReq.repliedCommentId = repliedCommentId;
        friendsReq.content = content;
        App.api.friendcomment(friendsReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetFriendsListRsp.PostCommentListBean>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetFriendsListRsp.PostCommentListBean> t) {
                App.logShowObj(t);
                // The listener is optional; the dialog closes on success either way.
                if (lisenter != null) {
                    lisenter.Getdata(t.data);
                }
                dismiss();
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetFriendsListRsp.PostCommentListBean> t) {
                // On an empty reply, the server message is shown and the dialog stays open, so the
                // text can be sent again.
                TostUtil.show(t.msg);
            }
        });
    }


    /**************
     * dialog实现对外传递监听数据
     ******************/
    public interface GetresultLisenter {
        /**
         * Receives the comment list returned by the post call.
         */
        void Getdata(List<GetFriendsListRsp.PostCommentListBean> beans);
    }

}
