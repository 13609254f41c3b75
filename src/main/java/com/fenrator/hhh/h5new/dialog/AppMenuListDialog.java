/*
 * Shows a list of app menu entries in a centred, full-width dialog that back press and outside
 * touches cannot close. The four-argument constructor stores the activity, the current url and the
 * entries. onCreate builds the window and passes all three to a ChoiceAppAdapter, which draws each
 * row and handles the tap itself.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

import java.util.ArrayList;

public class AppMenuListDialog extends Dialog {
    Activity context;
    exitListener listener;
    private String url;
    private RecyclerView recyclerView;
    private ChoiceAppAdapter mAdapter;
    private ArrayList<GetMenuList2Rsp> data;


    /**
     * Delegates to the theme constructor first, so the fields are set only after the Dialog
     * exists. onCreate reads them later, when the dialog is first shown.
     */
    public AppMenuListDialog(@NonNull Activity context, String url, ArrayList<GetMenuList2Rsp> data, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
        this.data = data;
        this.url = url;
    }

    public AppMenuListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_company_list);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);

        // The edited layout params take effect only once they are written back to the window.
        dialogWindow.setAttributes(lp);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);


        recyclerView = this.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the current url so it can mark the row whose token-appended link
        // matches it exactly.
        mAdapter = new ChoiceAppAdapter(context, url, data);
        recyclerView.setAdapter(mAdapter);
    }

    public interface exitListener {
        void exit(GetMenuList2Rsp gender);
    }

}
