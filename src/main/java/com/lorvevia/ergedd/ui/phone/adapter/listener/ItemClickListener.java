/*
 * Callback that receives a clicked row's adapter position and its item view.
 */
package com.lorvevia.ergedd.ui.phone.adapter.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position, View view);
}
