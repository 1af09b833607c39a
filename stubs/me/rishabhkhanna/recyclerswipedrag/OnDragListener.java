// Stand-in for the recycler swipe/drag library's drag listener, which is not served by any public
// registry: told each step an item is dragged from one adapter position to another.
package me.rishabhkhanna.recyclerswipedrag;

public interface OnDragListener {
    void onDragItemListener(int fromPosition, int toPosition);
}
