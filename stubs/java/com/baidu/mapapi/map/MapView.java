// Stand-in for the Baidu Map SDK's MapView (com.baidu.mapapi.map, vendor SDK with native renderer,
// not rebuilt): a plain View with no map tiles. It draws a light grid, the markers placed around the
// centre by Web-Mercator scale for the zoom level, and the centre's coordinates; it stops drawing
// markers between onPause() and onResume(), and after onDestroy().
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    private static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        canvas.drawColor(0xFFEDEBE6);
        paint.setColor(0xFFD6D3CC);
        paint.setStrokeWidth(density);
        float step = 64 * density;
        for (float x = 0; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), paint);
        for (float y = 0; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, paint);
        if (paused) return;

        // width of the whole world in pixels at this zoom (256dp tiles)
        double world = 256 * density * Math.pow(2, map.zoom);
        for (OverlayOptions o : map.overlays) {
            if (!(o instanceof MarkerOptions) || ((MarkerOptions) o).position == null) continue;
            MarkerOptions m = (MarkerOptions) o;
            float x = (float) (getWidth() / 2.0 + (m.position.longitude - map.center.longitude) / 360.0 * world);
            float y = (float) (getHeight() / 2.0
                    - (mercatorY(m.position.latitude) - mercatorY(map.center.latitude)) / (2 * Math.PI) * world);
            Drawable icon = null;
            try {
                if (m.icon != null) icon = getContext().getDrawable(m.icon.resourceId);
            } catch (RuntimeException e) {
                icon = null;
            }
            if (icon != null && icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0) {
                int w = icon.getIntrinsicWidth();
                int h = icon.getIntrinsicHeight();
                // the picture's bottom centre sits on the point
                icon.setBounds((int) x - w / 2, (int) y - h, (int) x + w / 2, (int) y);
                icon.draw(canvas);
            } else {
                paint.setColor(0xFFE53935);
                canvas.drawCircle(x, y - 8 * density, 8 * density, paint);
            }
        }
        paint.setColor(0xFF555555);
        paint.setTextSize(11 * density);
        canvas.drawText(String.format(Locale.US, "%.6f, %.6f  z%.0f", map.center.latitude,
                map.center.longitude, map.zoom), 8 * density, getHeight() - 8 * density, paint);
    }
}
