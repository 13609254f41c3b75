/*
 * Base for fragments whose view comes from a layout id. onCreateView inflates getLayoutResID() and
 * keeps the host activity in activity. onViewCreated binds the ButterKnife fields to that view,
 * and onDestroyView unbinds them.
 */
package com.fenrator.hhh.h5new.network;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * base fragment：加载 getLayoutResID() 并绑定控件
 */
public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    private Unbinder mUnbinder;

    protected abstract int getLayoutResID();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResID(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding clears the bound fields, so they are null between onDestroyView and the
            // next onViewCreated.
            mUnbinder.unbind();
        }
    }
}
