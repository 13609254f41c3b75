/*
 * Checks under Robolectric that every XML layout in src/main/res/layout inflates with the app
 * theme, and that every concrete activity or fragment among the compiled app classes can inflate
 * the layout its getLayoutResID returns and have ButterKnife bind the screen to it. Both tests
 * collect failures in a list and compare it with an empty list, so one run reports every broken
 * layout or screen instead of stopping at the first. The count checks fail the run when the
 * directories turn up nearly empty, so neither loop can pass by finding nothing.
 */
package com.fenrator.hhh.h5new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;

import androidx.fragment.app.Fragment;

import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/** Every layout of res/ inflates, and every screen's bindings find their views in its layout. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    /**
     * Inflating through a ContextThemeWrapper with AppTheme lets layouts that use theme attributes
     * resolve them, which the bare application context may not.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // root; if the directory is absent, listFiles returns null and the loop throws.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // layoutId is called outside the try and throws AssertionError, so a layout file with
            // no matching R field stops the test at once instead of being collected.
            int id = layoutId(name);
            try {
                LayoutInflater.from(context).inflate(id, null);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // More than 100 files must have been seen; with a wrong path or an empty directory this
        // fails even when the failure list is empty.
        assertTrue(files.length > 100);
        assertEquals("layouts that fail to inflate", new ArrayList<String>(), failed);
    }

    @Test
    public void everyScreenBindsItsLayout() throws Exception {
        List<String> failed = new ArrayList<>();
        int bound = 0;
        for (Class<?> cls : appClasses()) {
            if (Modifier.isAbstract(cls.getModifiers())) {
                continue;
            }
            Object screen;
            if (BaseActivity.class.isAssignableFrom(cls)) {
                // buildActivity(...).get() only constructs the activity and runs none of its
                // lifecycle, so getLayoutResID is called on an instance whose onCreate has not
                // run.
                screen = Robolectric.buildActivity(cls.asSubclass(Activity.class)).get();
            } else if (BaseFragment.class.isAssignableFrom(cls)) {
                // This line is outside the try: a fragment without an accessible no-argument
                // constructor fails the whole test rather than being listed.
                screen = cls.asSubclass(Fragment.class).getDeclaredConstructor().newInstance();
            } else {
                continue;
            }
            try {
                Method layout = findLayoutMethod(cls);
                // Method.invoke boxes the int returned by getLayoutResID, hence the cast to
                // Integer before it is passed to inflate.
                View view = LayoutInflater.from(context).inflate((Integer) layout.invoke(screen), null);
                ButterKnife.bind(screen, view);
                bound++;
            } catch (Exception | Error e) {
                // Exceptions thrown inside getLayoutResID come wrapped in
                // InvocationTargetException, and ButterKnife may wrap its own, so the cause is
                // reported when one exists.
                failed.add(cls.getName() + ": " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        // More than 80 screens must have bound, so a wrong class directory or a broken class scan
        // cannot pass unnoticed.
        assertTrue(bound > 80);
        assertEquals("screens whose layout lacks a bound view", new ArrayList<String>(), failed);
    }

    private static int layoutId(String name) throws Exception {
        // The app's R is tried first, then the two library R classes; the first class holding a
        // field of that name supplies the id.
        for (Class<?> r : new Class<?>[]{R.layout.class, org.opencv.R.layout.class, com.gc.nfc.R.layout.class}) {
            try {
                return r.getField(name).getInt(null);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new AssertionError("no R.layout." + name);
    }

    private static Method findLayoutMethod(Class<?> cls) throws NoSuchMethodException {
        // Walks up the superclass chain so a getLayoutResID declared only in a base class is still
        // found; the first declaration met is the most derived one.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("getLayoutResID");
                // setAccessible lets a protected or private getLayoutResID be invoked from the
                // test.
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(cls + ".getLayoutResID");
    }

    private static List<Class<?>> appClasses() throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        // target/classes is the Maven compile output, again resolved from the working directory.
        File root = new File("target/classes");
        collect(root, new File(root, "com/fenrator/hhh/h5new"), classes);
        return classes;
    }

    private static void collect(File root, File dir, List<Class<?>> out) throws ClassNotFoundException {
        for (File f : dir.listFiles()) {
            if (f.isDirectory()) {
                collect(root, f, out);
            } else if (f.getName().endsWith(".class") && !f.getName().contains("$")) {
                // For example, target/classes/com/fenrator/hhh/h5new/LoginActivity.class
                // relativizes to com/fenrator/hhh/h5new/LoginActivity.class, which becomes
                // com.fenrator.hhh.h5new.LoginActivity.
                String path = root.toURI().relativize(f.toURI()).getPath();
                // Class.forName also initializes the class, so its static initializers run during
                // the scan.
                out.add(Class.forName(path.replace(".class", "").replace('/', '.')));
            }
        }
    }
}
