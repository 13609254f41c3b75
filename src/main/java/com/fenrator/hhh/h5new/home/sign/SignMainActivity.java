/*
 * Hosts three sign tabs in one container and switches them with a radio group. Each tab fragment
 * is stored in the FragmentManager under a tag made from its radio button's id, and every lookup
 * uses that tag, so the tag links a button to its fragment. On a check change, all existing tabs
 * are hidden, and the chosen one is shown or, the first time, added. After a state restore,
 * visibility is set again from whichever button is checked.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

public class SignMainActivity extends BaseActivity {
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.sign1)
    RadioButton sign1;
    @BindView(R.id.sign2)
    RadioButton sign2;
    @BindView(R.id.sign3)
    RadioButton sign3;

    @BindView(R.id.content)
    FrameLayout content;
    /**
     * These fields are overwritten from tag lookups on every check change, so they carry no state
     * from one change to the next.
     */
    private Fragment sign1Fragment;
    private Fragment sign2Fragment;
    private Fragment sign3Fragment;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();

                // The tag is String.valueOf of the button id. The add calls and the first replace
                // use this same form, so changing it in one place breaks the lookups.
                sign1Fragment = fragmentManager.findFragmentByTag(String.valueOf(sign1.getId()));
                sign2Fragment = fragmentManager.findFragmentByTag(String.valueOf(sign2.getId()));
                sign3Fragment = fragmentManager.findFragmentByTag(String.valueOf(sign3.getId()));

                // Every existing tab is hidden before the chosen one is shown. If checkedId
                // matches none of the cases, for example when the group is cleared, all tabs stay
                // hidden.
                if (sign1Fragment != null) {
                    beginTransaction.hide(sign1Fragment);
                }
                if (sign2Fragment != null) {
                    beginTransaction.hide(sign2Fragment);
                }
                if (sign3Fragment != null) {
                    beginTransaction.hide(sign3Fragment);
                }

                switch (checkedId) {
                    case R.id.sign1:
                        // A tab that was never added is created and added under its tag. Later
                        // selections only show it, so its fragment and state are reused.
                        if (sign1Fragment == null) {
                            sign1Fragment = new Sign1Fragment();
                            beginTransaction.add(R.id.content, sign1Fragment, String.valueOf(sign1.getId()));
                        } else {
                            beginTransaction.show(sign1Fragment);
                        }
                        break;
                    case R.id.sign2:
                        if (sign2Fragment == null) {
                            sign2Fragment = new Sign2Fragment();
                            beginTransaction.add(R.id.content, sign2Fragment, String.valueOf(sign2.getId()));
                        } else {
                            beginTransaction.show(sign2Fragment);
                        }
                        break;
                    case R.id.sign3:
                        if (sign3Fragment == null) {
                            sign3Fragment = new Sign3Fragment();
                            beginTransaction.add(R.id.content, sign3Fragment, String.valueOf(sign3.getId()));
                        } else {
                            beginTransaction.show(sign3Fragment);
                        }
                        break;
                }

                // All hides and the one show or add happen in a single commit.
                beginTransaction.commit();
            }
        });
        //第一次进来的时候，设置默认显示fragment1
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment1 = new Sign1Fragment();
            fragmentManager.beginTransaction().replace(R.id.content, fragment1, String.valueOf(sign1.getId())).commit();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The loop casts every child of the group to RadioButton. Each button gets its own
        // transaction and commit, even when no fragment has its tag. A fragment is shown if its
        // button is checked and hidden otherwise.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);

            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(radioButton.getId()));
            FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
            if (fragment != null) {
                if (!radioButton.isChecked()) {
                    beginTransaction.hide(fragment);
                } else {
                    beginTransaction.show(fragment);
                }
            }
            beginTransaction.commit();
        }
    }
}
