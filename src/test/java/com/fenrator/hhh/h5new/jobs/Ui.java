package com.fenrator.hhh.h5new.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AndroidtoJs;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What a user's finger and eyes do on the job screens: find by text, tap, pull, read rows. */
final class Ui {
    private Ui() {
    }

    /** The first shown view whose text is exactly the given text, or null. */
    static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the view, or the nearest parent that reacts to a tap. */
    static void tap(View v) {
        if (v == null) {
            throw new AssertionError("nothing to tap");
        }
        View t = v;
        while (!t.isClickable() && !t.hasOnClickListeners() && t.getParent() instanceof View) {
            t = (View) t.getParent();
        }
        t.performClick();
    }

    static void tap(Activity a, String text) {
        View v = find(a, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
        }
        tap(v);
    }

    /** The texts of the shown views with the given id under root, in screen order. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * A finger pulling the list down from its top and letting go. SwipeRefreshLayout reports the
     * pull only when its spinner animation has been drawn, which nothing draws here, so its
     * listener is told directly, as the finished animation does.
     */
    static void pull(View list) {
        if (list instanceof SwipeRefreshLayout) {
            try {
                Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((SwipeRefreshLayout) list).setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(list)).onRefresh();
                return;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 50; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** The fragment of the given class at the given place among the activity's fragments. */
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls, int nth) {
        int n = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && n++ == nth) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " #" + nth);
    }

    /** The bridge a web page calls as window.android. */
    static AndroidtoJs bridge(WebView web) {
        return (AndroidtoJs) shadowOf(web).getJavascriptInterface("android");
    }

    /** zhangsan logs in and opens the web app tile 项目管理: the page's bridge, as the page sees it. */
    static AndroidtoJs page(AppHost host) {
        Activity main = host.login("zhangsan", "Zs@123456");
        host.runUntil(() -> find(main, "项目管理") != null, 5000);
        tap(main, "项目管理");
        return bridge(host.waitFor(ActivityWebView.class).findViewById(R.id.web_base));
    }
}
