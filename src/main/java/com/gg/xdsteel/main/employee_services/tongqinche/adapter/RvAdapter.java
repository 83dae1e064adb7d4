/*
 * Binds a list of vehicles to RecyclerView rows. Each row shows the car number followed by 号, a
 * person's name, a phone icon that opens a number dialog, and up to four trips; each trip shows
 * its first stop, that stop's arrival time, its last stop and a horizontal list of all stops. Data
 * flows from the DataBean list given to the constructor, through each bean's trip list, down to
 * each trip's stop list, and boolean flags on the beans decide which parts are expanded. Taps on a
 * trip slot or on the row body go to two listeners, which must be set through the setters before
 * the user can tap. Each holder keeps its own stop lists and nested RvvAdapter objects between
 * binds.
 */
package com.gg.xdsteel.main.employee_services.tongqinche.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.tongqinche.TongQinCheActivity;
import com.gg.xdsteel.main.employee_services.tongqinche.bean.SelectALLCarBean;
import com.gg.xdsteel.util.ShowBottomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter stores the list reference it was given and reads it on every bind, so a change made
 * to that list shows up only after the owner calls one of the notify methods. Item positions match
 * list indices one to one.
 */
public class RvAdapter extends RecyclerView.Adapter<RvAdapter.ItemViewHolder> {

    /**
     * Used for the phone dialog and for the nested layout managers and RvvAdapter objects built
     * during binding, so it must be a Context that can show a dialog.
     */
    public Context context;
    /**
     * One DataBean per row. Each bean's getStationTimeList() holds its trips, and each trip's own
     * getStationTimeList() holds its stops in route order, first stop first.
     */
    public List<SelectALLCarBean.DataBean> data;
    /**
     * A single dialog helper shared by every row. Each phone tap calls showNumberDialog on this
     * same instance.
     */
    public ShowBottomDialog bottomDialog = new ShowBottomDialog();
    /**
     * Receives taps on the four trip slots together with the row position and the slot index 0 to
     * 3. It is read when the tap happens, so it must be set before any row is tapped, or the call
     * fails on null.
     */
    public TongQinCheActivity.MyOnItemClickListener itemClickListener;
    /**
     * Receives taps on the row body with the row position. Like the trip listener, it is looked up
     * when the tap happens and must be set beforehand.
     */
    public TongQinCheActivity.MyCarOnItemClickListener carItemClickListener;

    /**
     * Station text matched by substring against each trip's text and each stop's name.
     * String.contains throws on null, so a non-null value is needed as soon as a row with stops is
     * bound.
     */
    public String mstation;

    /**
     * Only data and station are taken here. The two click listeners are not, so the owner must
     * call both setters before rows can be tapped.
     */
    public RvAdapter(Context context, List<SelectALLCarBean.DataBean> data, String station) {
        this.context = context;
        this.data = data;
        this.mstation = station;
    }


    @NonNull
    @Override
    public RvAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params, while
        // RecyclerView itself does the attaching.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detaillist, parent, false);
        RvAdapter.ItemViewHolder holder = new RvAdapter.ItemViewHolder(view);
        return holder;
    }

    /**
     * Fills one row in a fixed order: header and phone, expansion state, trip slot visibility and
     * selection icons, trip text, nested stop lists, then click handlers. Every visible property
     * is set on each bind because holders are recycled between rows, so any branch that leaves a
     * view untouched keeps the value from the previous car. The position parameter is captured by
     * the click handlers, which is what the lint suppression covers.
     */
    @Override
    public void onBindViewHolder(@NonNull RvAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        //在这里对控件的属性进行赋值
        holder.title.setText(data.get(position).getCarNum() + "号");

        // Set on every bind, so a recycled row always shows the current bean's name.
        holder.carUserName.setText(data.get(position).getPersonName());
        // A new listener replaces the old one on each bind. It looks up the phone number from the
        // list only when tapped, using the position captured here.
        holder.carUserTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no phone number the tap does nothing and no dialog opens.
                if (data.get(position).getPhonenum()!=null) {
                    bottomDialog.showNumberDialog(context, data.get(position).getPhonenum(), false);
                }
            }
        });

        // The bean's select flag expands or collapses the whole trip area of this car. This
        // adapter only reads the flag and never changes it.
        if (data.get(position).getSelect()) {
            holder.carListLayout.setVisibility(View.VISIBLE);
        } else {
            holder.carListLayout.setVisibility(View.GONE);
        }

        // The number of trips, from 0 upward, picks how many of the four fixed slots are used. For
        // example, 2 trips show slots 1 and 2 and hide slots 3 and 4.
        if (data.get(position).getStationTimeList().size() > 0) {
            //隐藏班次列表布局
            if (data.get(position).getStationTimeList().size() == 1) {
                holder.itemLayout1.setVisibility(View.VISIBLE);
                holder.itemLayout2.setVisibility(View.GONE);
                holder.itemLayout3.setVisibility(View.GONE);
                holder.itemLayout4.setVisibility(View.GONE);
            } else if (data.get(position).getStationTimeList().size() == 2) {
                holder.itemLayout1.setVisibility(View.VISIBLE);
                holder.itemLayout2.setVisibility(View.VISIBLE);
                holder.itemLayout3.setVisibility(View.GONE);
                holder.itemLayout4.setVisibility(View.GONE);
            } else if (data.get(position).getStationTimeList().size() == 3) {
                holder.itemLayout1.setVisibility(View.VISIBLE);
                holder.itemLayout2.setVisibility(View.VISIBLE);
                holder.itemLayout3.setVisibility(View.VISIBLE);
                holder.itemLayout4.setVisibility(View.GONE);
            } else if (data.get(position).getStationTimeList().size() == 4) {
                holder.itemLayout1.setVisibility(View.VISIBLE);
                holder.itemLayout2.setVisibility(View.VISIBLE);
                holder.itemLayout3.setVisibility(View.VISIBLE);
                holder.itemLayout4.setVisibility(View.VISIBLE);
            }

            // Index 0 is safe because the enclosing check already requires at least one trip. A
            // trip's mselect flag shows its stop list and switches its icon to the selected image.
            if (data.get(position).getStationTimeList().get(0).getMselect()) {
                holder.routeList1.setVisibility(View.VISIBLE);
                holder.selectIcon1.setBackgroundResource(R.mipmap.stationselecttrue);
            } else {
                holder.routeList1.setVisibility(View.GONE);
                holder.selectIcon1.setBackgroundResource(R.mipmap.stationselectfalse);
            }

            // The size test comes first and short-circuits, so get(1) is reached only when a
            // second trip exists. Otherwise slot 2 is drawn collapsed and unselected.
            if (data.get(position).getStationTimeList().size() > 1 && data.get(position).getStationTimeList().get(1).getMselect()) {
                holder.routeList2.setVisibility(View.VISIBLE);
                holder.selectIcon2.setBackgroundResource(R.mipmap.stationselecttrue);
            } else {
                holder.routeList2.setVisibility(View.GONE);
                holder.selectIcon2.setBackgroundResource(R.mipmap.stationselectfalse);
            }

            // Same guard for the third trip. With two trips, for example, the size test is false,
            // and slot 3 is collapsed and unselected.
            if (data.get(position).getStationTimeList().size() > 2 && data.get(position).getStationTimeList().get(2).getMselect()) {
                holder.routeList3.setVisibility(View.VISIBLE);
                holder.selectIcon3.setBackgroundResource(R.mipmap.stationselecttrue);
            } else {
                holder.routeList3.setVisibility(View.GONE);
                holder.selectIcon3.setBackgroundResource(R.mipmap.stationselectfalse);
            }

            // Same guard for the fourth trip. Slot 4 opens only when there are four or more trips
            // and the trip at index 3 is selected.
            if (data.get(position).getStationTimeList().size() > 3 && data.get(position).getStationTimeList().get(3).getMselect()) {
                holder.routeList4.setVisibility(View.VISIBLE);
                holder.selectIcon4.setBackgroundResource(R.mipmap.stationselecttrue);
            } else {
                holder.routeList4.setVisibility(View.GONE);
                holder.selectIcon4.setBackgroundResource(R.mipmap.stationselectfalse);
            }

            // Fills text for as many slots as there are trips. Each case repeats the slot code of
            // the case before it and adds one more slot. Counts above four match no case, so no
            // trip text is written for them.
            switch (data.get(position).getStationTimeList().size()) {
                case 1:
                    // Only a trip with at least one stop can supply endpoints. An empty trip falls
                    // to the placeholder branch.
                    if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                        holder.startStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getStation());
                        holder.carTime1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getArrivalTime());
                        // The start comes from the first stop and the end from the last stop. For
                        // example, stops [A at 07:10, B at 07:25, C at 07:40] give start A, time
                        // 07:10 and end C. A single-stop trip shows the same station as both start
                        // and end.
                        holder.endStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(data.get(position).getStationTimeList().get(0).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout1.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                            // First checks the trip's whole string form for the station text, then
                            // scans its stops. The loop does not stop at the first match, so when
                            // several stop names contain the station text, the last one in route
                            // order is shown.
                            if (data.get(position).getStationTimeList().get(0).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(0).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName1.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout1.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Placeholder state for a trip with no stops: empty station name, 暂无 in
                        // all three endpoint fields, and the slot hidden.
                        holder.stationName1.setText("");
                        holder.itemLayout1.setVisibility(View.GONE);
                        holder.startStation1.setText("暂无");
                        holder.carTime1.setText("暂无");
                        holder.endStation1.setText("暂无");
                    }
                    break;
                // Two trips: slot 1 is filled exactly as in the single-trip case, then slot 2 is
                // filled from the trip at index 1.
                case 2:
                    if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                        holder.startStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getStation());
                        holder.carTime1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(data.get(position).getStationTimeList().get(0).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout1.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                            if (data.get(position).getStationTimeList().get(0).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(0).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName1.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout1.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.stationName1.setText("");
                        holder.itemLayout1.setVisibility(View.GONE);
                        holder.startStation1.setText("暂无");
                        holder.carTime1.setText("暂无");
                        holder.endStation1.setText("暂无");
                    }

                    // The second trip is checked for stops on its own, so one slot can show data
                    // while the other shows placeholders.
                    if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                        holder.startStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getStation());
                        holder.carTime2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(data.get(position).getStationTimeList().get(1).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout2.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                            // Same station matching as slot 1, applied to the stops of the second
                            // trip. Only stationName2 and routeLayout2 are touched here.
                            if (data.get(position).getStationTimeList().get(1).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(1).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName2.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout2.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // The slot 2 placeholder matches slot 1, with the fields set in a
                        // different order. The result is the same.
                        holder.stationName2.setText("");
                        holder.itemLayout2.setVisibility(View.GONE);
                        holder.startStation2.setText("暂无");
                        holder.endStation2.setText("暂无");
                        holder.carTime2.setText("暂无");
                    }

                    break;
                // Three trips: slots 1 and 2 are filled as above, and slot 3 is filled from the
                // trip at index 2.
                case 3:
                    if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                        holder.startStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getStation());
                        holder.carTime1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(data.get(position).getStationTimeList().get(0).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout1.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                            if (data.get(position).getStationTimeList().get(0).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(0).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName1.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout1.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.stationName1.setText("");
                        holder.itemLayout1.setVisibility(View.GONE);
                        holder.startStation1.setText("暂无");
                        holder.carTime1.setText("暂无");
                        holder.endStation1.setText("暂无");
                    }

                    if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                        holder.startStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getStation());
                        holder.carTime2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(data.get(position).getStationTimeList().get(1).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout2.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                            if (data.get(position).getStationTimeList().get(1).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(1).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName2.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout2.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.stationName2.setText("");
                        holder.itemLayout2.setVisibility(View.GONE);
                        holder.startStation2.setText("暂无");
                        holder.endStation2.setText("暂无");
                        holder.carTime2.setText("暂无");
                    }

                    // The third slot follows the same rule: the first stop gives the start and the
                    // arrival time, and the last stop gives the end.
                    if (data.get(position).getStationTimeList().get(2).getStationTimeList().size() > 0) {
                        holder.startStation3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(0).getStation());
                        holder.carTime3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(data.get(position).getStationTimeList().get(2).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout3.setVisibility(View.VISIBLE);
                        // Here routeLayout3 is made visible before the stop scan rather than after
                        // it. Both statements run in the same branch, so the visible result
                        // matches slots 1 and 2.
                        if (data.get(position).getStationTimeList().get(2).toString().contains(mstation)) {
                            //如果是本站点则显示从哪个位置发车
                            holder.routeLayout3.setVisibility(View.VISIBLE);
                            for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(2).getStationTimeList()) {
                                if (s.getStation().contains(mstation)) {
                                    holder.stationName3.setText(s.getStation());
                                }
                            }
                        } else {
                            holder.routeLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        // Slot 3 placeholder for a third trip without stops. The slot is hidden
                        // even though the visibility chain above showed it.
                        holder.stationName3.setText("");
                        holder.itemLayout3.setVisibility(View.GONE);
                        holder.startStation3.setText("暂无");
                        holder.carTime3.setText("暂无");
                        holder.endStation3.setText("暂无");
                    }
                    break;
                // Four trips: every slot is filled, each from the trip with the same index minus
                // one.
                case 4:
                    if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                        holder.startStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getStation());
                        holder.carTime1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation1.setText(data.get(position).getStationTimeList().get(0).getStationTimeList().get(data.get(position).getStationTimeList().get(0).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout1.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(0).getStationTimeList().size() > 0) {
                            if (data.get(position).getStationTimeList().get(0).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(0).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName1.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout1.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout1.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.stationName1.setText("");
                        holder.itemLayout1.setVisibility(View.GONE);
                        holder.startStation1.setText("暂无");
                        holder.carTime1.setText("暂无");
                        holder.endStation1.setText("暂无");
                    }

                    if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                        holder.startStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getStation());
                        holder.carTime2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation2.setText(data.get(position).getStationTimeList().get(1).getStationTimeList().get(data.get(position).getStationTimeList().get(1).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout2.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(1).getStationTimeList().size() > 0) {
                            if (data.get(position).getStationTimeList().get(1).toString().contains(mstation)) {
                                for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(1).getStationTimeList()) {
                                    if (s.getStation().contains(mstation)) {
                                        holder.stationName2.setText(s.getStation());
                                    }
                                }
                                //如果是本站点则显示从哪个位置发车
                                holder.routeLayout2.setVisibility(View.VISIBLE);
                            } else {
                                holder.routeLayout2.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.stationName2.setText("");
                        holder.itemLayout2.setVisibility(View.GONE);
                        holder.startStation2.setText("暂无");
                        holder.endStation2.setText("暂无");
                        holder.carTime2.setText("暂无");
                    }

                    if (data.get(position).getStationTimeList().get(2).getStationTimeList().size() > 0) {
                        holder.startStation3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(0).getStation());
                        holder.carTime3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation3.setText(data.get(position).getStationTimeList().get(2).getStationTimeList().get(data.get(position).getStationTimeList().get(2).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout3.setVisibility(View.VISIBLE);
                        if (data.get(position).getStationTimeList().get(2).toString().contains(mstation)) {
                            //如果是本站点则显示从哪个位置发车
                            holder.routeLayout3.setVisibility(View.VISIBLE);
                            for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(2).getStationTimeList()) {
                                if (s.getStation().contains(mstation)) {
                                    holder.stationName3.setText(s.getStation());
                                }
                            }
                        } else {
                            holder.routeLayout3.setVisibility(View.GONE);
                        }
                    } else {
                        holder.stationName3.setText("");
                        holder.itemLayout3.setVisibility(View.GONE);
                        holder.startStation3.setText("暂无");
                        holder.carTime3.setText("暂无");
                        holder.endStation3.setText("暂无");
                    }

                    // The fourth slot reads the trip at index 3, which exists because this case
                    // requires exactly four trips.
                    if (data.get(position).getStationTimeList().get(3).getStationTimeList().size() > 0) {
                        holder.startStation4.setText(data.get(position).getStationTimeList().get(3).getStationTimeList().get(0).getStation());
                        holder.carTime4.setText(data.get(position).getStationTimeList().get(3).getStationTimeList().get(0).getArrivalTime());
                        holder.endStation4.setText(data.get(position).getStationTimeList().get(3).getStationTimeList().get(data.get(position).getStationTimeList().get(3).getStationTimeList().size() - 1).getStation());
                        holder.itemLayout4.setVisibility(View.VISIBLE);
                        // If the fourth trip's text contains the station, its route area is shown
                        // and stationName4 gets the last stop name that contains the station text.
                        if (data.get(position).getStationTimeList().get(3).toString().contains(mstation)) {//如果是本站点则显示从哪个位置发车
                            holder.routeLayout4.setVisibility(View.VISIBLE);
                            for (SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean s : data.get(position).getStationTimeList().get(3).getStationTimeList()) {
                                if (s.getStation().contains(mstation)) {
                                    holder.stationName4.setText(s.getStation());
                                }
                            }
                        } else {
                            holder.routeLayout4.setVisibility(View.GONE);
                        }
                    } else {
                        // Slot 4 placeholder. Clearing the text before hiding gives the same
                        // result as the other slots, which hide first.
                        holder.stationName4.setText("");
                        holder.startStation4.setText("暂无");
                        holder.endStation4.setText("暂无");
                        holder.carTime4.setText("暂无");
                        holder.itemLayout4.setVisibility(View.GONE);
                    }

                    break;
            }

        } else {
            //集合为空时也隐藏，不占布局空间
            holder.selectIcon1.setBackgroundResource(R.mipmap.stationselectfalse);
            // With no trips, all four icons are reset to unselected. This keeps a recycled holder
            // from showing the previous car's selection.
            holder.selectIcon2.setBackgroundResource(R.mipmap.stationselectfalse);
            holder.selectIcon3.setBackgroundResource(R.mipmap.stationselectfalse);
            holder.selectIcon4.setBackgroundResource(R.mipmap.stationselectfalse);
            // Hiding the four slots removes them from layout, so a car without trips takes only
            // the header space.
            holder.itemLayout1.setVisibility(View.GONE);
            holder.itemLayout2.setVisibility(View.GONE);
            holder.itemLayout3.setVisibility(View.GONE);
            holder.itemLayout4.setVisibility(View.GONE);
        }

        // Runs even when the trip list is empty. Zero matches no case, so no nested list is built
        // for such a car. Each case fills the nested stop lists for the slots that have trips, as
        // in the text switch above.
        switch (data.get(position).getStationTimeList().size()) {
            case 1:
                // The holder's own list is emptied and refilled in place with this trip's stops,
                // so the nested adapter built from it on the first bind is kept rather than
                // replaced.
                holder.routeStops1.clear();
                holder.routeStops1.addAll(data.get(position).getStationTimeList().get(0).getStationTimeList());
                // The nested adapter and its layout manager are created only on this holder's
                // first bind. Later binds reuse them, so this setup cost is paid once per holder,
                // not once per bind.
                if (holder.routeAdapter1 == null) {
                    holder.routeAdapter1 = new RvvAdapter(context, holder.routeStops1, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    // Horizontal orientation lays the stops out side by side in a single scrolling
                    // row.
                    holder.routeList1.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList1.setAdapter(holder.routeAdapter1);
                } else {
                    // On rebind the nested adapter is told the new row position and redrawn from
                    // the refilled list.
                    holder.routeAdapter1.setPosition(position);
                    holder.routeAdapter1.notifyDataSetChanged();
                }
                break;
            // Two trips: the first slot is handled exactly as for one trip, then the second slot
            // gets its own list and adapter.
            case 2:
                holder.routeStops1.clear();
                holder.routeStops1.addAll(data.get(position).getStationTimeList().get(0).getStationTimeList());
                if (holder.routeAdapter1 == null) {
                    holder.routeAdapter1 = new RvvAdapter(context, holder.routeStops1, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList1.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList1.setAdapter(holder.routeAdapter1);
                } else {
                    holder.routeAdapter1.setPosition(position);
                    holder.routeAdapter1.notifyDataSetChanged();
                }

                // Slot 2 uses the holder's second list and adapter, so the two stop rows never
                // share data.
                holder.routeStops2.clear();
                holder.routeStops2.addAll(data.get(position).getStationTimeList().get(1).getStationTimeList());
                if (holder.routeAdapter2 == null) {
                    holder.routeAdapter2 = new RvvAdapter(context, holder.routeStops2, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList2.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList2.setAdapter(holder.routeAdapter2);
                } else {
                    holder.routeAdapter2.setPosition(position);
                    holder.routeAdapter2.notifyDataSetChanged();
                }
                break;
            // Three trips: slots 1 and 2 are handled as above, and slot 3 adds the third list and
            // adapter.
            case 3:
                holder.routeStops1.clear();
                holder.routeStops1.addAll(data.get(position).getStationTimeList().get(0).getStationTimeList());
                if (holder.routeAdapter1 == null) {
                    holder.routeAdapter1 = new RvvAdapter(context, holder.routeStops1, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList1.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList1.setAdapter(holder.routeAdapter1);
                } else {
                    holder.routeAdapter1.setPosition(position);
                    holder.routeAdapter1.notifyDataSetChanged();
                }

                holder.routeStops2.clear();
                holder.routeStops2.addAll(data.get(position).getStationTimeList().get(1).getStationTimeList());
                if (holder.routeAdapter2 == null) {
                    holder.routeAdapter2 = new RvvAdapter(context, holder.routeStops2, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList2.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList2.setAdapter(holder.routeAdapter2);
                } else {
                    holder.routeAdapter2.setPosition(position);
                    holder.routeAdapter2.notifyDataSetChanged();
                }

                holder.routeStops3.clear();
                holder.routeStops3.addAll(data.get(position).getStationTimeList().get(2).getStationTimeList());
                if (holder.routeAdapter3 == null) {
                    holder.routeAdapter3 = new RvvAdapter(context, holder.routeStops3, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList3.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList3.setAdapter(holder.routeAdapter3);
                } else {
                    holder.routeAdapter3.setPosition(position);
                    holder.routeAdapter3.notifyDataSetChanged();
                }
                break;
            // Four trips: all four nested lists are refilled, and each adapter is built on first
            // use or refreshed after that.
            case 4:
                holder.routeStops1.clear();
                holder.routeStops1.addAll(data.get(position).getStationTimeList().get(0).getStationTimeList());
                if (holder.routeAdapter1 == null) {
                    holder.routeAdapter1 = new RvvAdapter(context, holder.routeStops1, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList1.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList1.setAdapter(holder.routeAdapter1);
                } else {
                    holder.routeAdapter1.setPosition(position);
                    holder.routeAdapter1.notifyDataSetChanged();
                }

                holder.routeStops2.clear();
                holder.routeStops2.addAll(data.get(position).getStationTimeList().get(1).getStationTimeList());
                if (holder.routeAdapter2 == null) {
                    holder.routeAdapter2 = new RvvAdapter(context, holder.routeStops2, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList2.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList2.setAdapter(holder.routeAdapter2);
                } else {
                    holder.routeAdapter2.setPosition(position);
                    holder.routeAdapter2.notifyDataSetChanged();
                }

                holder.routeStops3.clear();
                holder.routeStops3.addAll(data.get(position).getStationTimeList().get(2).getStationTimeList());
                if (holder.routeAdapter3 == null) {
                    holder.routeAdapter3 = new RvvAdapter(context, holder.routeStops3, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList3.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList3.setAdapter(holder.routeAdapter3);
                } else {
                    holder.routeAdapter3.setPosition(position);
                    holder.routeAdapter3.notifyDataSetChanged();
                }

                // The fourth slot draws its stops from the trip at index 3 into routeStops4 and
                // routeAdapter4.
                holder.routeStops4.clear();
                holder.routeStops4.addAll(data.get(position).getStationTimeList().get(3).getStationTimeList());
                if (holder.routeAdapter4 == null) {
                    holder.routeAdapter4 = new RvvAdapter(context, holder.routeStops4, position);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    //设置布局管理器
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.routeList4.setLayoutManager(manager);
                    //设置Adapter
                    holder.routeList4.setAdapter(holder.routeAdapter4);
                } else {
                    holder.routeAdapter4.setPosition(position);
                    holder.routeAdapter4.notifyDataSetChanged();
                }
                break;
        }

        // Slot indexes passed to the listener start at 0, so slot 1 reports 0. The listener gets
        // both the row position and the trip index and can locate the tapped trip with them.
        holder.selectLayout1.setOnClickListener(new View.OnClickListener() {// 把子布局关联上去（控制该子布局里面的控件的）
            @Override
            public void onClick(View v) {
                itemClickListener.onStationItemClick(v, position, 0);
            }
        });

        // Second slot, reported as trip index 1.
        holder.selectLayout2.setOnClickListener(new View.OnClickListener() {// 把子布局关联上去（控制该子布局里面的控件的）
            @Override
            public void onClick(View v) {
                itemClickListener.onStationItemClick(v, position, 1);
            }
        });

        // Third slot, reported as trip index 2.
        holder.selectLayout3.setOnClickListener(new View.OnClickListener() {// 把子布局关联上去（控制该子布局里面的控件的）
            @Override
            public void onClick(View v) {
                itemClickListener.onStationItemClick(v, position, 2);
            }
        });

        // Fourth slot, reported as trip index 3. These handlers are attached even when the slot is
        // hidden, but a view with GONE visibility cannot be tapped.
        holder.selectLayout4.setOnClickListener(new View.OnClickListener() {// 把子布局关联上去（控制该子布局里面的控件的）
            @Override
            public void onClick(View v) {
                itemClickListener.onStationItemClick(v, position, 3);
            }
        });

        // A tap on the row body goes to the car listener with only the row position, separately
        // from the trip-slot taps.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {// 把子布局关联上去（控制该子布局里面的控件的）
            @Override
            public void onClick(View v) {
                carItemClickListener.onCarItemClick(v, position);
            }
        });

    }

    /**
     * A null list gives zero rows instead of failing. Otherwise the count follows the list size at
     * the time RecyclerView asks.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    //自定义接口 用于回调按钮点击事件到Activity
    public void setMyCarOnItemClickListener(TongQinCheActivity.MyCarOnItemClickListener listener) {
        // Replaces any earlier car listener. Rows already bound pick up the new one because their
        // handlers read the field when tapped.
        this.carItemClickListener = listener;
    }

    //自定义接口 用于回调按钮点击事件到Activity
    public void setMyOnItemClickListener(TongQinCheActivity.MyOnItemClickListener listener) {
        // Replaces any earlier trip-slot listener. It is read when the tap happens, like the car
        // listener.
        this.itemClickListener = listener;
    }

    /**
     * Holds four parallel groups of views, one group per trip slot, plus the row header views.
     * Each group is a slot layout, a tap area, a route area, an icon, a nested list and three text
     * fields. It also owns the stop lists and nested adapters that stay with it between binds.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Whole trip slots. Their visibility follows the trip count and whether each trip has
         * stops.
         */
        public LinearLayout itemLayout1;
        public LinearLayout itemLayout2;
        public LinearLayout itemLayout3;
        public LinearLayout itemLayout4;
        /**
         * Tap areas for the four trip slots. Their handlers report slot indexes 0 to 3.
         */
        public LinearLayout selectLayout1;
        public LinearLayout selectLayout2;
        public LinearLayout selectLayout3;

        /**
         * Displays getPersonName() of the bound bean.
         */
        public TextView carUserName;


        /**
         * Route areas shown only when the trip's text contains the station string. Each one holds
         * the matched stop name.
         */
        public LinearLayout routeLayout1;
        public LinearLayout routeLayout2;
        public LinearLayout routeLayout3;
        public LinearLayout routeLayout4;

        public LinearLayout selectLayout4;

        /**
         * Arrival time of each trip's first stop, or 暂无 when the trip has no stops.
         */
        public TextView carTime1;
        public TextView carTime2;
        public TextView carTime3;
        public TextView carTime4;

        /**
         * Car number followed by the 号 suffix.
         */
        public TextView title;

        /**
         * Row body area whose tap goes to the car listener.
         */
        public LinearLayout contentLayout;

        /**
         * Trip area expanded or collapsed by the bean's select flag.
         */
        public LinearLayout carListLayout;
        /**
         * Phone icon. Its tap opens the number dialog only when a phone number is present.
         */
        public ImageView carUserTel;

        /**
         * Slot 1 group: selection icon, horizontal stop list, start and end station text, and the
         * matched station name.
         */
        public ImageView selectIcon1;
        public RecyclerView routeList1;
        public TextView startStation1;
        public TextView endStation1;
        public TextView stationName1;

        /**
         * Slot 2 group, same roles as slot 1.
         */
        public RecyclerView routeList2;
        public ImageView selectIcon2;
        public TextView startStation2;
        public TextView endStation2;
        public TextView stationName2;

        /**
         * Slot 3 group, same roles as slot 1.
         */
        public RecyclerView routeList3;
        public ImageView selectIcon3;
        public TextView startStation3;
        public TextView endStation3;
        public TextView stationName3;

        /**
         * Slot 4 group, same roles as slot 1.
         */
        public RecyclerView routeList4;
        public ImageView selectIcon4;
        public TextView startStation4;
        public TextView endStation4;
        public TextView stationName4;

        /**
         * Holder-owned lists that are refilled on every bind. Each is handed to its nested adapter
         * once, when that adapter is created.
         */
        public List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> routeStops1 = new ArrayList<>();
        public List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> routeStops2 = new ArrayList<>();
        public List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> routeStops3 = new ArrayList<>();
        public List<SelectALLCarBean.DataBean.StationTimeListBeanX.StationTimeListBean> routeStops4 = new ArrayList<>();
        /**
         * Nested stop-list adapters. Each stays null until its slot is first bound with a trip and
         * is reused on every later bind of this holder.
         */
        public RvvAdapter routeAdapter1;
        public RvvAdapter routeAdapter2;
        public RvvAdapter routeAdapter3;
        public RvvAdapter routeAdapter4;

        /**
         * Looks up every view once, when the holder is created, so binding never has to search the
         * layout again.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            itemLayout1 = itemView.findViewById(R.id.ll_item1);
            itemLayout2 = itemView.findViewById(R.id.ll_item2);
            itemLayout3 = itemView.findViewById(R.id.ll_item3);
            itemLayout4 = itemView.findViewById(R.id.ll_item4);
            selectLayout1 = itemView.findViewById(R.id.ll_select1);
            selectLayout2 = itemView.findViewById(R.id.ll_select2);
            selectLayout3 = itemView.findViewById(R.id.ll_select3);
            selectLayout4 = itemView.findViewById(R.id.ll_select4);

            carTime1 = itemView.findViewById(R.id.tv_cartime1);
            carTime2 = itemView.findViewById(R.id.tv_cartime2);
            carTime3 = itemView.findViewById(R.id.tv_cartime3);
            carTime4 = itemView.findViewById(R.id.tv_cartime4);

            title = itemView.findViewById(R.id.tv_title);

            contentLayout = itemView.findViewById(R.id.ll_linearLayout);

            carListLayout = itemView.findViewById(R.id.ll_carlist);
            carUserName = itemView.findViewById(R.id.carusername);
            carUserTel = itemView.findViewById(R.id.carusertel);

            selectIcon1 = itemView.findViewById(R.id.imageView_select1);
            routeList1 = itemView.findViewById(R.id.rv_item1);//班次列表
            startStation1 = itemView.findViewById(R.id.tv_stationstart1);
            endStation1 = itemView.findViewById(R.id.tv_stationend1);
            stationName1 = itemView.findViewById(R.id.tv_station1);
            routeLayout1 = itemView.findViewById(R.id.ll_tujing1);

            routeList2 = itemView.findViewById(R.id.rv_item2);
            selectIcon2 = itemView.findViewById(R.id.imageView_select2);
            startStation2 = itemView.findViewById(R.id.tv_stationstart2);
            endStation2 = itemView.findViewById(R.id.tv_stationend2);
            stationName2 = itemView.findViewById(R.id.tv_station2);
            routeLayout2 = itemView.findViewById(R.id.ll_tujing2);

            routeList3 = itemView.findViewById(R.id.rv_item3);
            selectIcon3 = itemView.findViewById(R.id.imageView_select3);
            startStation3 = itemView.findViewById(R.id.tv_stationstart3);
            endStation3 = itemView.findViewById(R.id.tv_stationend3);
            stationName3 = itemView.findViewById(R.id.tv_station3);
            routeLayout3 = itemView.findViewById(R.id.ll_tujing3);

            routeList4 = itemView.findViewById(R.id.rv_item4);
            selectIcon4 = itemView.findViewById(R.id.imageView_select4);
            startStation4 = itemView.findViewById(R.id.tv_stationstart4);
            endStation4 = itemView.findViewById(R.id.tv_stationend4);
            stationName4 = itemView.findViewById(R.id.tv_station4);
            routeLayout4 = itemView.findViewById(R.id.ll_tujing4);
        }
    }
}
