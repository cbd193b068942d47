/*
 * Tells DiffUtil how two adapter item lists differ: the size getters bound the positions, identity
 * is checked first, and contents are then compared for matched pairs.
 */
package com.evverel.wall.pyml

import androidx.recyclerview.widget.DiffUtil
import com.evverel.model.domain.wall.pyml.PymlItem

class PymlDiffCallback(
  private val oldItems: List<PymlAdapterItem>,
  private val newItems: List<PymlAdapterItem>
) : DiffUtil.Callback() {

  override fun getOldListSize(): Int = oldItems.size

  override fun getNewListSize(): Int = newItems.size

  /**
   * Mixed types or other item kinds never count as the same item.
   */
  override fun areItemsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
    val old = oldItems[oldItemPos]
    val new = newItems[newItemPos]
    return if (old is PymlItem && new is PymlItem) {
      old.uid == new.uid
    } else if (old is PymlMotivator && new is PymlMotivator) {
      // Motivator identity is full data-class equality over its interests list.
      old == new
    } else {
      false
    }
  }

  override fun areContentsTheSame(oldItemPos: Int, newItemPos: Int): Boolean {
    return oldItems[oldItemPos] == newItems[newItemPos]
  }
}
