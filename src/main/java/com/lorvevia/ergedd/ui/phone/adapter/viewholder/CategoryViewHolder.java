/*
 * Caches the views of one category list row so the adapter can fill them without repeated lookups:
 * a count label, a name label, a rounded network image and a divider.
 */
package com.lorvevia.ergedd.ui.phone.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.RoundCornerNetworkImageView;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public TextView categoryCounts;

    public TextView categoryName;

    public RoundCornerNetworkImageView categoryImage;
    public View categoryDivider;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        categoryCounts = (TextView) itemView.findViewById(R.id.tv_item_category_list_counts);
        categoryName = (TextView) itemView.findViewById(R.id.tv_item_category_list_name);
        categoryImage = (RoundCornerNetworkImageView) itemView.findViewById(R.id.rcniv_item_category_list_image);
        categoryDivider = itemView.findViewById(R.id.view_item_category_list_divier);
    }

    /**
     * Inflates item_category_list unattached, because RecyclerView adds rows to the parent itself.
     * A null parent leaves the row without layout params.
     */
    public CategoryViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.item_category_list, parent, false));
    }
}
