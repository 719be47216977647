// Stand-in for the in-house ChipCloud library: a wrapping row of chips (TextViews) that each toggle between
// selected and unselected on a tap and tell the ChipListener.
package com.ralvirex.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class ChipCloud extends FlexboxLayout {

    private ChipListener chipListener;
    private int selectedColor = Color.DKGRAY;
    private int unselectedColor = Color.LTGRAY;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setChipListener(ChipListener listener) {
        chipListener = listener;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        for (int i = 0; i < getChildCount(); i++) paint(getChildAt(i));
    }

    public void setUnselectedColor(int color) {
        unselectedColor = color;
        for (int i = 0; i < getChildCount(); i++) paint(getChildAt(i));
    }

    /** Appends one unselected chip per label. */
    public void addChips(String[] labels) {
        if (labels == null) return;
        for (String label : labels) addChip(label, false);
    }

    public void addChip(String label, boolean selected) {
        TextView chip = new TextView(getContext());
        chip.setText(label);
        int padding = dp(12);
        chip.setPadding(padding, dp(6), padding, dp(6));
        chip.setSelected(selected);
        chip.setOnClickListener(v -> {
            v.setSelected(!v.isSelected());
            paint(v);
            if (chipListener == null) return;
            int index = indexOfChild(v);
            if (v.isSelected()) chipListener.chipSelected(index);
            else chipListener.chipDeselected(index);
        });
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(dp(4), dp(4), dp(4), dp(4));
        addView(chip, params);
        paint(chip);
    }

    public void clearChips() {
        removeAllViews();
    }

    /** False for an index with no chip. */
    public boolean isSelected(int index) {
        return index >= 0 && index < getChildCount() && getChildAt(index).isSelected();
    }

    private void paint(View chip) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        background.setColor(chip.isSelected() ? selectedColor : unselectedColor);
        chip.setBackground(background);
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }
}
