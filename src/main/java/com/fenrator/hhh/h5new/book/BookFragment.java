/*
 * Shows the company contact book. On view creation it requests the contact list for the stored
 * companyId and turns each entry into a SortModel with an uppercase index letter. It then shows
 * the list sorted in a RecyclerView with a TitleItemDecoration and a letter side bar for jumping.
 * A search box filters an unsorted cache by name or pinyin initials and rewrites the displayed
 * list in place. The addMore button toggles the addLayout menu, whose entries open the add screen
 * or the QR scanner.
 */
package com.fenrator.hhh.h5new.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.SortAdapter;
import com.fenrator.hhh.h5new.home.qrCode.QRCodeActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMailListRsp;
import com.fenrator.hhh.h5new.tools.PinyinUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.fenrator.hhh.sidebarview.PinyinComparator;
import com.fenrator.hhh.sidebarview.SortModel;
import com.fenrator.hhh.sidebarview.TitleItemDecoration;
import com.fenrator.hhh.sidebarview.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.sideBar)
    WaveSideBar mSideBar;
    private PinyinComparator mComparator;
    private SortAdapter mAdapter;
    /**
     * Displayed list. filterData clears and refills this same instance instead of replacing it,
     * because SortAdapter and TitleItemDecoration were built with this reference.
     */
    private List<SortModel> mDateList;
    /**
     * Unfiltered source for every search, so a narrow filter never loses entries for the next one.
     */
    private List<SortModel> mDateListCache;
    private LinearLayoutManager manager;
    private TitleItemDecoration mDecoration;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @BindView(R.id.add_layout)
    RelativeLayout addLayout;
    @BindView(R.id.topview)
    FrameLayout topview;


    public BookFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushes the top bar down by the status bar height so it sits below the status bar.
        topview.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        getdata();
    }

    private void getdata() {
        CommonReq commonReq = new CommonReq();
        // An empty string is sent when no companyId has been saved.
        commonReq.unitCompanyId = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().listCommunication(commonReq).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetMailListRsp>(activity, loading) {
                    @Override
                    protected void onHandleSuccess( BaseBeanListRsp<GetMailListRsp> baseBeanRsp) {
                        App.logShowObj(baseBeanRsp);
                        // filledData runs twice so the cache and the displayed list are distinct
                        // objects. If they were one list, mDateList.clear() in filterData would
                        // also wipe the cache.
                        mDateListCache = filledData(baseBeanRsp.data);
                        mDateList = filledData(baseBeanRsp.data);
                        // Views are wired only after a successful response. Until then the side
                        // bar, adapter and search box have no listeners, so typing does nothing.
                        initViews();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetMailListRsp> rsp) {
                        // On an empty result only the server message is shown, and both lists stay
                        // unset.
                        TostUtil.show(rsp.msg);

                    }
                });
    }

    private void initViews() {
        mComparator = new PinyinComparator();
        // The listener reads mAdapter and manager, which are assigned further down. It only runs
        // on a touch, after initViews has finished.
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Scrolls only when the adapter finds a position for the letter's first character.
                // A result of -1 means no row has that letter.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        // Sorting with PinyinComparator happens before the adapter first sees the list.
        Collections.sort(mDateList, mComparator);
        manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new SortAdapter(activity, mDateList);
        mRecyclerView.setAdapter(mAdapter);
        mDecoration = new TitleItemDecoration(activity, mDateList, Color.parseColor("#F2F2F2"));
        mRecyclerView.addItemDecoration(mDecoration);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke. Clearing the box restores the whole cache.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds a new list whose first row is always the fixed "组织架构" entry with letter "#", followed
     * by one row per contact. Null or empty data yields only that fixed row.
     */
    private List<SortModel> filledData(ArrayList<GetMailListRsp> data) {
        List<SortModel> mSortList = new ArrayList<>();
        SortModel sortModel = new SortModel();
        sortModel.setName("组织架构");
        sortModel.setPhone("");
        // This is stored as literal text, not as a resource id.
        sortModel.setUrl("R.drawable.zuzhi");
        sortModel.setJob("");
        sortModel.setLetters("#");
        mSortList.add(sortModel);
        if (data != null && data.size() > 0) {
            for (GetMailListRsp bean : data) {
                SortModel sortModel1 = new SortModel();
                sortModel1.setName(bean.realName);
                sortModel1.setPhone(bean.phone);
                // Avatar URL is two Constants parts followed by the contact's ucenterId.
                sortModel1.setUrl(Constants.URL + Constants.IMGURL + bean.ucenterId);
                sortModel1.setJob(bean.duty);
                sortModel1.setId(bean.ucenterId);
                String pinyin = PinyinUtils.getPingYin(bean.realName);
                // The index letter is the uppercased first character of the name's pinyin. For
                // example, pinyin starting "zhang" gives "Z", while a digit or symbol fails the
                // [A-Z] test and becomes "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel1.setLetters(sortString.toUpperCase());
                } else {
                    sortModel1.setLetters("#");
                }
                mSortList.add(sortModel1);
            }
        }
        return mSortList;
    }

    /**
     * 根据输入框中的值来过滤数据并更新RecyclerView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<SortModel> filterList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // An empty filter shows the whole cache. The sort below then reorders the cache itself
            // in place.
            filterList = mDateListCache;
        } else {
            filterList.clear();
            for (SortModel sortModel : mDateListCache) {
                String name = sortModel.getName();
                // A row matches if its name contains the text, or if its getFirstSpell initials
                // start with it as returned, lowercased or uppercased. For example, text "z"
                // matches initials "ZS" through the lowercased "zs", and "Z" matches through the
                // uppercased form. The fixed first row faces the same test, so it can drop out.
                if (name.indexOf(filterStr.toString()) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toLowerCase()
                        .startsWith(filterStr.toString())
                        || PinyinUtils.getFirstSpell(name).toUpperCase()
                        .startsWith(filterStr.toString())
                        ) {
                    filterList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterList, mComparator);
        // Cleared and refilled in place so the list object held by SortAdapter and
        // TitleItemDecoration is the one that changes before notifyDataSetChanged.
        mDateList.clear();
        mDateList.addAll(filterList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_book;
    }

    /**
     * Tracks whether the addLayout menu is showing. It is set on each addMore toggle and reset
     * when the menu is hidden.
     */
    boolean isshow = false;

    @OnClick({R.id.add_layout, R.id.add_frednid, R.id.scan, R.id.startchat, R.id.addMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_layout:
            // add_layout and add_frednid both open BookAddActivity.
            case R.id.add_frednid:
                startActivity(new Intent(activity, BookAddActivity.class));
                break;
            case R.id.scan:
                // There is no break here. After opening the scanner, control continues into the
                // startchat case, which hides the menu.
                startActivity(new Intent(activity, QRCodeActivity.class));
            case R.id.startchat:
                isshow = false;
                addLayout.setVisibility(View.GONE);
                break;
            case R.id.addMore:
                // Shows the menu when it is not currently VISIBLE, whether GONE or INVISIBLE, and
                // hides it otherwise.
                isshow = addLayout.getVisibility() != View.VISIBLE;
                addLayout.setVisibility(isshow ? View.VISIBLE : View.GONE);
                break;

        }
    }
}
