// Stand-in for PowerAdapter's PowerViewHolder (com.lin.poweradapter, not on Maven Central for
// AndroidX): the base row holder of the delegate adapters.
package com.lin.poweradapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class PowerViewHolder extends RecyclerView.ViewHolder {
    public PowerViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
