package com.gg.xdsteel.main.mobile_office.worklog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.MyLog.PersonFragment;
import com.gg.xdsteel.main.mobile_office.worklog.MyLog.PersonMonthFragment;
import com.gg.xdsteel.main.mobile_office.worklog.MyLog.PersonWeekFragment;

/**
 * Shows one of three personal lists in fragment_container, switched by the radio group.
 */
public class MyLogFragment extends Fragment {

    public View rootView;

    public PersonFragment personFragment;
    public PersonWeekFragment weekFragment;
    public PersonMonthFragment monthFragment;

    public RadioButton logButton;
    public RadioGroup radioGroup;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and set up only once, and reused (with its checked list) each time
        // the pager recreates this page.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mylog_fragment, container, false);
            initViews();
            setListeners();
        }
        return rootView;
    }

    public final void setListeners() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.person_log:
                        // Each list is created on first selection, and the same instance is reused
                        // after that.
                        if (personFragment == null)
                            personFragment = new PersonFragment();
                        replaceFragment(personFragment);
                        break;
                    case R.id.person_week_plan:
                        if (weekFragment == null)
                            weekFragment = new PersonWeekFragment();
                        replaceFragment(weekFragment);
                        break;
                    case R.id.person_month_plan:
                        if (monthFragment == null)
                            monthFragment = new PersonMonthFragment();
                        replaceFragment(monthFragment);
                        break;
                }
            }
        });
    }

    public final void replaceFragment(Fragment fragment) {
        // Uses the child manager: fragment_container lies in this fragment's own view.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    public final void initViews() {
        logButton = rootView.findViewById(R.id.person_log);
        // The default button is checked before setListeners runs, so no replace is triggered. The
        // first list is put in directly below instead, in place of any list restored with the view.
        logButton.setChecked(true);

        radioGroup = rootView.findViewById(R.id.mylog_group);

        // A later selection of 我的日志 reuses the instance added here.
        personFragment = new PersonFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, personFragment).commit();
    }
}
