/*
 * Shows a screen titled "BIM" whose image view reads horizontal drags and, for each step larger
 * than 10 pixels, calls one of two methods that keep a frame index (scrNum) inside 1..maxNum.
 * onCreate uses title and imageView right after super.onCreate, so the views must be bound by
 * then. onDestroy recycles the bitmap field when it is set, and the back view finishes the
 * activity.
 */
package com.fenrator.hhh.h5new.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

public class BimActivity extends BaseActivity  {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.imageView)
    ImageView imageView;
    /**
     * The x position in whole pixels. It is reset after every move event, so each comparison
     * measures only the step since the previous event.
     */
    private int startX;
    private int currentX;
    private Bitmap bitmap;
    /**
     * The upper bound of the frame index, and the value the left wrap uses.
     */
    private static int maxNum = 52;
    private int scrNum;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("BIM");
        scrNum = 1;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction also carries a pointer index for multi-touch, so a second finger's
                // down and up events match none of these cases.
                int e = event.getAction();
                switch (e) {
                    case MotionEvent.ACTION_DOWN:
                        //记录起始位置
                        startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //记录结束位置
                        currentX = (int) event.getX();
                        // For example, with startX 100, a move to 115 gives 15 > 10 and calls
                        // modifySrcL, and startX becomes 115. A move to 112 then gives -3, so
                        // nothing is called, yet startX is still reset to 112.
                        if(currentX-startX > 10){
                            modifySrcL();
                        }else if(currentX-startX < -10){
                            modifySrcR();
                        }
                        //设置开始位置
                        startX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                // Returning true consumes the DOWN event, which is what keeps MOVE events coming
                // to this listener.
                return true;
            }
        });
    }

    // Wraps the frame index back to the first frame past the last one.
    private void modifySrcR() {
        if (scrNum > maxNum) {
            scrNum = 1;
        }
    }

    // Wraps the frame index to the last frame below the first one.
    private void modifySrcL() {
        if (scrNum <= 0) {
            scrNum = maxNum;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bitmap can be null at this point, and the check keeps recycle from running on null.
        if (bitmap != null){
            bitmap.recycle();
        }

    }

    /**
     * Bound to the back view; it calls finish() with no clean-up of its own, and onDestroy handles
     * any release.
     */
    @OnClick(R.id.titleback)
    public void onViewClicked() {
        finish();
    }
}
