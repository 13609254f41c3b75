/*
 * Turns text shared from another app into a post with a link preview. onCreate takes the first web
 * address in an ACTION_SEND text/plain intent, puts it in the editor, and fetches that page twice
 * at once: once through SearchTask with Jsoup and once through asynchronous with OkHttp. Both
 * fetches write the shared title and imgStr fields and then fill the preview card, so whichever
 * finishes last decides what is shown. Location, reminder list and visibility come back from other
 * screens through request codes 14, 15 and 16 in onActivityResult. The send click then hands text,
 * coordinates, place label, reminder list and the parsed visibility JSON to
 * SentFriendsActivity.datauppic.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SentWebFriendsActivity extends BaseActivity {
    @BindView(R.id.mark)
    EditText mark;
    @BindView(R.id.layou_view)
    LinearLayout layou_view;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.http_url)
    TextView http_url;
    @BindView(R.id.weizhi)
    TextView weizhi;
    /**
     * Coordinates from the location screen; 0 for both means no location was chosen, which
     * onActivityResult also uses to detect a missing result.
     */
    double lat, lon;
    @BindView(R.id.tixing)
    TextView tixing;
    /**
     * Raw "date" extra returned by DepartListActivity, passed as-is on send; null when no one is
     * reminded.
     */
    private String tixingList;
    @BindView(R.id.sheikan)
    TextView sheikan;
    @BindView(R.id.sheikanResult)
    TextView sheikanResult;
    /**
     * Visibility as a JSON string, parsed into VisibilityBean only on send; it starts as type 3
     * and is replaced by serialized beans in onActivityResult.
     */
    private String visibility = "{\"visibilityType\" : " + 3 + "}";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sentweb_friend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            //子App发送的intent
            String action = intent.getAction();
            //启动子App发送intent的类型 纯文本 图片等
            String type = intent.getType();
            //如果为纯文本类型
            if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
                //获取返回数据
                String str = intent.getStringExtra(Intent.EXTRA_TEXT);
                // Patterns.WEB_URL can match an address without a scheme, and find() keeps only
                // the first match; for text such as "see <address> and <address2>" only the first
                // address reaches the editor.
                if (!TextUtils.isEmpty(str)) {
                    /*这里可以使用正则表达式
                     * 或者android自带的工具类提取Url链接*/
                    Matcher m = Patterns.WEB_URL.matcher(str);
                    if (m.find()) {
                        String httpUrl = m.group(0);
                        mark.setText("" + httpUrl);
                    }
                    // The editor is checked rather than the match, so a fetch starts whenever the
                    // field holds any text after the match step.
                    if (!TextUtils.isEmpty(mark.getText().toString())) {
                        // Both fetches are started on purpose with the same address; neither waits
                        // for the other, and each overwrites title and imgStr when done.
                        SearchTask searchTask = new SearchTask(this,
                                mark.getText().toString());
                        searchTask.execute();
                        asynchronous(mark.getText().toString());
                    }
                }
            } else {
                // Any other action or MIME type, including a plain launch with a non-null intent,
                // only shows the unsupported toast and leaves the editor empty.
                TostUtil.show("暂不支持此类型！");
            }
        }
    }

    /**
     * Volatile because these are written from the OkHttp callback thread and the AsyncTask worker
     * thread, and read on the UI thread.
     */
    volatile String title = "";
    volatile String imgStr = "";

    /**
     * 异步请求
     */
    public void asynchronous(final String httpUrl) {
        // A new client is built for each call, so no connection pool or cache is shared between
        // previews.
        OkHttpClient httpClient = new OkHttpClient();    //创建OkHttpClient对象。

        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for an address that is not http
            // or https, such as a scheme-less match; this path then just ends and leaves the
            // preview to SearchTask.
            request = new Request.Builder().url(httpUrl).build();
        } catch (IllegalArgumentException e) {
            return;
        }
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // string() reads and consumes the whole body, so the body can be read only this
                // once; the result feeds both the parser and sda.
                String mContent = response.body().string();
                App.logShow("code==" + code);
                App.logShow("content==" + mContent);
                //由于此方法为异步执行，控件更新需要在Ui线程中进行
                Document document = Jsoup.parse(mContent);
                //然后在获得title里面的数据
                title = document.head().getElementsByTag("title").text();
                App.logShow("code222==" + document.getElementsByTag("title").first());
                Elements imgs = document.getElementsByTag("img");
                if (imgs.size() > 0) {
                    // Jsoup.parse here has no base URI, so abs:src gives an empty string for a
                    // relative src; the check below then keeps the previous imgStr instead.
                    String src = imgs.get(0).attr("abs:src");
                    if (!TextUtils.isEmpty(src)) {
                        imgStr = src;
                    }
                }
                sda(mContent);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This path shows the card only when a title was found, unlike SearchTask,
                        // which shows it on any successful fetch.
                        if (!TextUtils.isEmpty(title)) {
                            layou_view.setVisibility(View.VISIBLE);
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.moren)
                                    .priority(Priority.HIGH);
                            Glide.with(SentWebFriendsActivity.this).load(imgStr).apply(options).into(img);
                            http_url.setText(title);
                        } else {
                            layou_view.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only logs image addresses found in the raw HTML; nothing else reads the matches.
     */
    void sda(String str) {  //字符串寻找图片地址
        String regex = "http://[^\":<>]*\\.(jpg|bmp|gif|ico|pcx|jpeg|tif|png)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(str);
        while (m.find()) {
            App.logShow(m.group());
        }
    }

    /**
     * Non-static inner task, so it writes the activity's title and imgStr fields directly and
     * keeps a reference to the activity while running.
     */
    private class SearchTask extends AsyncTask<Void, Void, Boolean> {

        Context context;
        String url;

        public SearchTask(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        /**
         * 后台运行的方法，可以运行非UI线程，可以执行耗时的方法
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Jsoup.connect sets the page address as base URI, so abs:src here resolves
                // relative image paths, unlike the OkHttp path.
                Document document = Jsoup.connect(url).
                        get();
                App.logShow("==sss" + document.body().text());
                title = document.title();
                Elements imgs = document.getElementsByTag("img");
                if (imgs.size() > 0) {
                    // Assigned even when empty, so a page whose first img has no resolvable src
                    // clears any image found by the other fetch.
                    imgStr = imgs.get(0).attr("abs:src");
                }
                App.logShow(title + "==" + imgStr);
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
                // A network failure or an address Jsoup rejects returns false, which hides the
                // card in onPostExecute.
                return false;
            }
            return true;
        }

        /**
         * 运行在ui线程中，在doInBackground()执行完毕后执行
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            App.logShow(aBoolean + "==" + imgStr);
            // true only means the fetch succeeded; the card is shown even if the page had no
            // title.
            if (aBoolean) {
                layou_view.setVisibility(View.VISIBLE);
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.moren)
                        .priority(Priority.HIGH);
                Glide.with(context).load(imgStr).apply(options).into(img);
                http_url.setText(title);
            } else {
                layou_view.setVisibility(View.GONE);
            }
        }

        /**
         * 使用cancle()方法可以取消
         */
        @Override
        protected void onCancelled() {

        }
    }


    /**
     * Request codes 14, 15 and 16 here must match the checks in onActivityResult.
     */
    @OnClick({R.id.titleback, R.id.send, R.id.weizhi, R.id.tixing, R.id.layout_sheikan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.send:
                // Posting requires non-empty text; location, reminders and visibility are
                // optional.
                if (TextUtils.isEmpty(mark.getText().toString())) {
                    TostUtil.show("请输入您的想法！");
                    return;
                }
                // Coordinates are passed as strings with lon before lat, so an unset location
                // sends "0.0" for both; visibility is parsed from its JSON string only at this
                // point.
                SentFriendsActivity.datauppic(this, null, mark.getText().toString(), lon + "", lat + "", weizhi.getText().toString(),
                        tixingList, new Gson().fromJson(visibility, VisibilityBean.class));
                break;
            case R.id.weizhi:
                startActivityForResult(new Intent(this, MyLocalActivity.class), 14);
                break;
            case R.id.tixing:
                startActivityForResult(new Intent(this, DepartListActivity.class), 15);
                break;

            case R.id.layout_sheikan:
                startActivityForResult(new Intent(this, WhoSeeActivity.class), 16);
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled, and each branch reads extras from data without a null
     * check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 14) {
                //位置
                if (data.getDoubleExtra("lat", 0) != 0) {
                    lat = data.getDoubleExtra("lat", 0);
                    lon = data.getDoubleExtra("lon", 0);
                    weizhi.setText(data.getStringExtra("address"));
                    weizhi.setTextColor(getResources().getColor(R.color.greendeep));
                    // setCompoundDrawables draws using the drawable's own bounds, so setBounds
                    // must come first or the icon has zero size.
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wweizhibg);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    weizhi.setCompoundDrawables(pfWzDrawable, null, null, null);
                } else {
                    lat = 0;
                    lon = 0;
                    weizhi.setText("所在位置");
                    weizhi.setTextColor(Color.BLACK);
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wweizhi);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    weizhi.setCompoundDrawables(pfWzDrawable, null, null, null);
                }
            }
            if (requestCode == 15) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty result marks the reminder row green with the filled icon.
                    tixing.setText(result);
                    tixing.setTextColor(getResources().getColor(R.color.greendeep));
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wtixingbg);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    tixing.setCompoundDrawables(pfWzDrawable, null, null, null);
                    // tixingList is set on a non-empty result. An empty result clears the
                    // previous list.
                    tixingList = data.getStringExtra("date");
                } else {
                    tixingList = null;
                    tixing.setText("提醒谁看");
                    tixing.setTextColor(Color.BLACK);
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wtixing);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    tixing.setCompoundDrawables(pfWzDrawable, null, null, null);
                }
            }
            if (requestCode == 16) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty result updates the summary text and both label colours before
                    // the visibility JSON is rebuilt.
                    sheikanResult.setText(result);
                    sheikanResult.setTextColor(getResources().getColor(R.color.greendeep));
                    sheikan.setTextColor(getResources().getColor(R.color.greendeep));
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wsheikanbg);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    sheikan.setCompoundDrawables(pfWzDrawable, null, null, null);
                    // Types 4 and 5 also carry the two id lists as visibilityRules; any other type
                    // keeps only the type, e.g. type "2" serializes to {"visibilityType":"2"},
                    // since Gson leaves out null fields by default.
                    if (!data.getStringExtra("type").equals("4") && !data.getStringExtra("type").equals("5")) {
                        VisibilityBean bean = new VisibilityBean();
                        bean.visibilityType = data.getStringExtra("type");
                        Gson gson = new Gson();
                        String logbean = gson.toJson(bean);
                        App.logShow(logbean);
                        visibility = logbean;
                    } else {
                        VisibilityBean bean = new VisibilityBean();
                        bean.visibilityType = data.getStringExtra("type");
                        VisibilityBean.visibilityRulesBean manageBean = new VisibilityBean.visibilityRulesBean();
                        manageBean.managements = data.getStringArrayListExtra("list1");
                        manageBean.employees = data.getStringArrayListExtra("list2");
                        bean.visibilityRules = manageBean;
                        Gson gson = new Gson();
                        String logbean = gson.toJson(bean);
                        App.logShow(logbean);
                        visibility = logbean;
                    }
                    // Type 5 switches the label to the "who cannot see" wording; every other type
                    // keeps the "who can see" wording.
                    sheikan.setText(data.getStringExtra("type").equals("5") ? "谁不可以看" : "谁可以看");
                } else {
                    // This resets the label, icon and visibility JSON to the default.
                    visibility = "{\"visibilityType\" : " + 3 + "}";
                    sheikan.setText("谁可以看");
                    sheikan.setTextColor(Color.BLACK);
                    Drawable pfWzDrawable = ContextCompat.getDrawable(this,
                            R.drawable.wsheikan);
                    pfWzDrawable.setBounds(0, 0, pfWzDrawable.getMinimumWidth(),
                            pfWzDrawable.getMinimumHeight());
                    sheikan.setCompoundDrawables(pfWzDrawable, null, null, null);
                    // result is empty here, so this clears the summary text.
                    sheikanResult.setText(result);
                    sheikanResult.setTextColor(getResources().getColor(R.color.greendeep));
                }
            }
        }
    }
}
