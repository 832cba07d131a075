package com.pridetix.geocaching.dialog;

/**
 * @brief Notifies that an item in the list dialog was selected
 */
public interface SelectionListener {
    /**
     * @param position from the selection, -1 for none
     */
    void onWaypointSelected(int position);
}
