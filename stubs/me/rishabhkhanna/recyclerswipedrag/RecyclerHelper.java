// Stand-in for the recycler swipe/drag library's helper, which is not served by any public
// registry: an ItemTouchHelper.Callback that, when drag is enabled, lets a long-pressed item be
// dragged in any direction (no swipe), moves it inside the given list, tells the adapter and the
// drag listener.
package me.rishabhkhanna.recyclerswipedrag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

public class RecyclerHelper<T> extends ItemTouchHelper.Callback {

    private final List<T> list;
    private final RecyclerView.Adapter<?> adapter;
    private boolean dragEnabled;
    private OnDragListener dragListener;

    public RecyclerHelper(List<T> list, RecyclerView.Adapter<?> adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    public RecyclerHelper<T> setRecyclerItemDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
        return this;
    }

    public RecyclerHelper<T> setOnDragItemListener(OnDragListener listener) {
        this.dragListener = listener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = dragEnabled
                ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : 0;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        if (dragListener != null) {
            dragListener.onDragItemListener(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
