/*
 * Binds the views of RecordVideoActivity's layout to its fields with ButterKnife helpers, and
 * sends clicks on the flash, camera-switch and record image views to the activity's onViewClicked.
 * The constructor looks up each view under a source view and fails if a required view is missing
 * or of the wrong type. unbind clears those fields and the three click listeners, and may run only
 * once per binding.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class RecordVideoActivity_ViewBinding implements Unbinder {

    private RecordVideoActivity target;
    private View view2131296636;
    private View view2131296958;
    private View view2131296595;

    /**
     * Uses the window's decor view as the lookup root, so the activity's layout must already be
     * set when this runs.
     */
    public RecordVideoActivity_ViewBinding(RecordVideoActivity activity)
    {
        this(activity, activity.getWindow().getDecorView());
    }

    public RecordVideoActivity_ViewBinding(final RecordVideoActivity target, View source)
    {
        this.target = target;
        // Each lookup throws, with the quoted field description in its message, if the id is
        // absent under source or the view is not of the given class.
        target.cameraShowView = Utils.findRequiredViewAsType(source, R.id.camera_show_view,
                "field 'cameraShowView'", SurfaceView.class);

        View flashLight = Utils.findRequiredView(source, R.id.video_flash_light,
                "field 'videoFlashLight' and method 'onViewClicked'");
        target.videoFlashLight = Utils.castView(flashLight, R.id.video_flash_light,
                "field 'videoFlashLight'", ImageView.class);
        // The view is kept so that unbind can remove its listener later.
        view2131296636 = flashLight;
        // All three listeners call the same onViewClicked, so that method must tell the views
        // apart by the view it is passed.
        flashLight.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });

        target.videoTime = Utils.findRequiredViewAsType(source, R.id.video_time, "field 'videoTime'",
                Chronometer.class);

        View swithCamera = Utils.findRequiredView(source, R.id.swicth_camera,
                "field 'swicthCamera' and method 'onViewClicked'");
        target.swicthCamera = Utils.castView(swithCamera, R.id.swicth_camera, "field 'swicthCamera'",
                ImageView.class);

        view2131296958 = swithCamera;
        swithCamera.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });

        View recordButton = Utils.findRequiredView(source, R.id.record_button,
                "field 'recordButton' and method 'onViewClicked'");

        target.recordButton = Utils.castView(recordButton, R.id.record_button, "field 'recordButton'",
                ImageView.class);
        view2131296595 = recordButton;
        recordButton.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind()
    {
        RecordVideoActivity activity = this.target;
        // A second unbind finds target already null and throws.
        if (activity == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        } else
        {
            this.target = null;
            activity.cameraShowView = null;
            activity.videoFlashLight = null;
            activity.videoTime = null;
            activity.swicthCamera = null;
            activity.recordButton = null;

            // Removing the listeners drops the anonymous classes that hold target, so the views no
            // longer keep the activity reachable.
            this.view2131296636.setOnClickListener(null);
            this.view2131296636 = null;
            this.view2131296958.setOnClickListener(null);
            this.view2131296958 = null;
            this.view2131296595.setOnClickListener(null);
            this.view2131296595 = null;
        }
    }
}
