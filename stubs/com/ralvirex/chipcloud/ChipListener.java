// Stand-in for the in-house ChipCloud library: told when a chip is selected or deselected.
package com.ralvirex.chipcloud;

public interface ChipListener {
    void chipSelected(int index);

    void chipDeselected(int index);
}
