package unnamed;

import android.view.View;

// Stand-in for Android-PickerView's custom layout listener: gets the picker's inflated custom layout.
public interface OnCustomLayoutListener {
    void customLayout(View v);
}
