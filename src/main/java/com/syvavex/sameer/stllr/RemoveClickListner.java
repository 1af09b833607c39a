/*
 * Callback that receives the position of an entry to remove.
 */
package com.syvavex.sameer.stllr;

public interface RemoveClickListner {
   void OnRemoveClick(int position);
}
