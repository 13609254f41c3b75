/*
 * Stand-in for Tencent TBS's TbsReaderView (the X5 document renderer). It renders plain-text
 * files itself and declines every other type in preOpen, so the caller falls back to its own path.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object extraData);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(text);
        addView(scroll);
    }

    public boolean preOpen(String fileType, boolean isEnterNewPage) {
        return "txt".equalsIgnoreCase(fileType);
    }

    public void openFile(Bundle bundle) {
        try {
            File file = new File(bundle.getString("filePath"));
            text.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            text.setText(e.toString());
        }
    }

    public void onStop() {
        text.setText("");
    }
}
