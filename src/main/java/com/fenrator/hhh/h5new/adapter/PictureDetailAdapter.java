/*
 * Pages through a list of image paths or URLs, one zoomable PhotoView per page, with a loading
 * placeholder until each image arrives. ViewPager creates and removes pages through
 * instantiateItem and destroyItem, and each page's key object is the view itself.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrator.hhh.h5new.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.example.photoview.PhotoView;

import java.util.ArrayList;
import java.util.UUID;

public class PictureDetailAdapter extends PagerAdapter {
    ArrayList<String> pictureList = new ArrayList<>();
    Activity activity;

    public PictureDetailAdapter(ArrayList<String> pictureList,Activity activity) {
        this.pictureList = pictureList;
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return pictureList.size();
    }

    public String getitem(int pos) {
        return pictureList.get(pos);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView view = new PhotoView(container.getContext());
        Glide.with(activity)
                .load(pictureList.get(position))
                .apply(new RequestOptions().signature(new ObjectKey(UUID.randomUUID().toString())))
                .placeholder(R.drawable.loading)
                .into(view);

        ViewPager viewPager = (ViewPager) container;
        // Width and height of -1 mean MATCH_PARENT, so the image fills the page.
        viewPager.addView(view, -1, -1);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager viewPager = (ViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the page key.
        return view == object;
    }
}
