/*
 * Generic RecyclerView adapter base that owns an item list plus the flags subclasses read when
 * binding rows: click listener, load-more, select mode, label, source and selected position.
 * setItems replaces the list and addItems appends only items not already present by equals; both
 * refresh the whole view. clearItems empties the list without notifying.
 */
package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.lorvevia.ergedd.ui.phone.adapter.listener.BusRegistration;
import com.lorvevia.ergedd.ui.phone.adapter.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseRecyclerAdapter<E> extends RecyclerView.Adapter {

    /**
     * Created here, and getItems hands out this same list, so changes made through it skip adapter
     * notifications.
     */
    protected List<E> items = new ArrayList<>();
    protected ItemClickListener clickListener;
    public Activity activity;
    protected boolean loadMoreEnabled;
    // 选择模式
    protected boolean selectMode;
    /**
     * Default source tag, replaced by setSource.
     */
    public String source = "video.playlist";
    protected String label = "";
    /**
     * -1 lies below every valid position, so nothing counts as selected until setSelectedIndex is
     * called.
     */
    protected int selectedIndex = -1;

    public BaseRecyclerAdapter(Activity context) {
        activity = context;
    }

    /**
     * An adapter that registered on the event bus leaves it when the list's screen closes; finalize
     * alone never runs while it is registered.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new BusRegistration is added to each RecyclerView this adapter attaches to, including
        // the same view again on every re-attach.
        recyclerView.addOnAttachStateChangeListener(new BusRegistration(this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int count() {
        return getItemCount();
    }

    /**
     * The argument must not be null: addAll would throw NullPointerException after the old items
     * had already been cleared.
     */
    public void setItems(List<E> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<E> items) {
        boolean updated = false;
        if (items != null && items.isEmpty() == false) {
            for (E e : items) {
                // contains compares by equals and scans the current list once per new item.
                // Duplicates inside the new page are also dropped after their first copy: page [a,
                // b, a] added to list [b] adds only a.
                if (this.items.contains(e) == false) {
                    this.items.add(e);
                    updated = true;
                }
            }
        }
        // notifyDataSetChanged() runs only when at least one item was added; null or empty input changes nothing.
        if (updated) {
            this.notifyDataSetChanged();
        }
    }

    public List<E> getItems() {
        return items;
    }


    public void setClickListener(ItemClickListener listener) {
        clickListener = listener;
    }


    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Changing the mode rebinds every row so the views can show it.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        this.notifyDataSetChanged();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Does not notify the adapter; callers refresh the affected rows themselves.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Unlike setItems, no notification is sent, so the RecyclerView keeps showing the old rows
     * until something calls notify.
     */
    public void clearItems() {
        if (this.items != null) {
            this.items.clear();
        }
    }
}
