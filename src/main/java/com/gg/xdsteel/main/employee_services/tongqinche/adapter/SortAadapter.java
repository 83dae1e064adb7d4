/*
 * Supplies a fixed two-entry list of sort choices to an AdapterView and bypasses the
 * ArrayAdapter's own backing data. Each row is inflated from the resource passed in and styled as
 * black 14sp text on a white background.
 */
package com.gg.xdsteel.main.employee_services.tongqinche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SortAadapter extends ArrayAdapter {
    public String[] items = {"站点", "车号"};
    public LayoutInflater inflater;
    public int layoutRes;

    public SortAadapter(@NonNull Context context, int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
        layoutRes = resource;
    }

    @Override
    public String getItem(int position) {
        return items[position];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are kept, so the styling below is reapplied on every call. The layout
            // must contain a TextView with the id android.R.id.text1.
            convertView = inflater.inflate(layoutRes, null);
        }
        TextView tv = convertView.findViewById(android.R.id.text1);
        tv.setText(getItem(position));
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(14);
        convertView.setBackgroundColor(Color.WHITE);
        return convertView;
    }
}
