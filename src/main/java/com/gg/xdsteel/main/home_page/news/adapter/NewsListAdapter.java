/*
 * Feeds a list widget with one row per news record: getCount and getItem read the records list
 * passed to the constructor, and getView inflates or recycles a row before binding a record's text
 * and up to three thumbnails to it. The list and context are read again on every call, so this
 * adapter keeps no copy of the data.
 */
package com.gg.xdsteel.main.home_page.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.news.bean.NewsBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
    public List<NewsBean.DataBean.RecordsBean> records;
    public Context context;

    public NewsListAdapter(List<NewsBean.DataBean.RecordsBean> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row. The layout is inflated once, and its
        // children are found and cached in a ViewHolder stored as the view's tag, so later
        // recycles skip findViewById.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.news_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.newsImage1 = view.findViewById(R.id.news_image1);
            viewHolder.newsImage2 = view.findViewById(R.id.news_image2);
            viewHolder.newsImage3 = view.findViewById(R.id.news_image3);
            viewHolder.newsTitle = view.findViewById(R.id.news_title);
            viewHolder.newsDept = view.findViewById(R.id.news_dept);
            viewHolder.llImages = view.findViewById(R.id.ll_images);
            viewHolder.newsDatetime = view.findViewById(R.id.news_datetime);
            viewHolder.newsUser = view.findViewById(R.id.news_user);
            viewHolder.newsBrief = view.findViewById(R.id.news_brief);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // The image strip appears only when a record has at least five pictures. It then shows
        // indices 1, 2 and 3, so a five-picture record loads its second through fourth pictures,
        // and a four-picture record shows no strip.
        if (records.get(i).getNewsPictures().size() >= 5) {
            viewHolder.llImages.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(records.get(i).getNewsPictures().get(1).getUrl())
                    .into(viewHolder.newsImage1);
            Glide.with(context)
                    .load(records.get(i).getNewsPictures().get(2).getUrl())
                    .into(viewHolder.newsImage2);
            Glide.with(context)
                    .load(records.get(i).getNewsPictures().get(3).getUrl())
                    .into(viewHolder.newsImage3);
        } else {
            // Hiding the strip also matters for a recycled row, which may still show the previous
            // record's images.
            viewHolder.llImages.setVisibility(View.GONE);
        }

        viewHolder.newsTitle.setText(records.get(i).getTitle());
        viewHolder.newsDept.setText(records.get(i).getDept());
        viewHolder.newsUser.setText(records.get(i).getUser());
        viewHolder.newsBrief.setText(records.get(i).getBrief());
        // Keeps only the first ten characters of the datetime string. A null or shorter string
        // throws here.
        viewHolder.newsDatetime.setText(records.get(i).getDatetime().substring(0, 10));

        return view;
    }

    /**
     * Holds one row's child views so that binding a recycled row needs no search of the view tree.
     */
    public class ViewHolder {
        public RoundedImageView newsImage1;
        public RoundedImageView newsImage2;
        public RoundedImageView newsImage3;
        public TextView newsTitle;
        public TextView newsDept;
        public LinearLayout llImages;
        public TextView newsDatetime;
        public TextView newsUser;
        public TextView newsBrief;
    }
}
