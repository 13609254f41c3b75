/*
 * Draws a caption block of time, coordinates and address onto a mutable ARGB copy of a photo,
 * leaving the source bitmap untouched. Lines are collected first, then measured to size a
 * translucent background box on the left edge, at the bottom or top.
 */
package syPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 照片水印：拍摄时间、经纬度、地址
 */
public class WaterMaskUtil {

    /**
     * 在图片副本上绘制水印并返回。
     *
     * @param position 0 = 左下角，其它 = 左上角
     */
    public static Bitmap saveWaterMask(Context context, int position, Bitmap src, String lg, String lat, String adress) {
        // The copy is made mutable so a Canvas can draw on it.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        List<String> lines = new ArrayList<>();
        lines.add("时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        // The coordinates line appears if either value is present; a missing one prints as blank.
        if (!TextUtils.isEmpty(lg) || !TextUtils.isEmpty(lat)) {
            lines.add("经度：" + (lg == null ? "" : lg) + "  纬度：" + (lat == null ? "" : lat));
        }
        if (!TextUtils.isEmpty(adress)) {
            lines.add("地址：" + adress);
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Text size scales with the shorter side, e.g. 1080 / 28 ≈ 38.6 px for a 1080x1920 photo,
        // and never drops below 12.
        float textSize = Math.max(12f, Math.min(width, height) / 28f);
        float padding = textSize / 2;
        float lineHeight = textSize * 1.3f;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.argb(110, 0, 0, 0));

        float maxWidth = 0;
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, textPaint.measureText(line));
        }
        // Box height is one lineHeight per line plus padding above and below; with position 0 the
        // box sits flush with the bottom edge.
        float boxHeight = lines.size() * lineHeight + padding * 2;
        float top = position == 0 ? height - boxHeight : 0;

        Canvas canvas = new Canvas(bitmap);
        // The box width follows the longest line but is clipped to the bitmap width.
        canvas.drawRect(0, top, Math.min(width, maxWidth + padding * 2), top + boxHeight, bgPaint);
        // drawText takes the baseline, so the first line's baseline sits one text size below the
        // padded top.
        float y = top + padding + textSize;
        for (String line : lines) {
            canvas.drawText(line, padding, y, textPaint);
            y += lineHeight;
        }
        return bitmap;
    }
}
