/*
 * Walks the values of tree.nodes by position, using valueAt. remove detaches the current node by
 * clearing its parent, then marks its slot DELETED and flags the array for garbage collection,
 * instead of shifting entries.
 */
package unnamed

import java.util.NoSuchElementException

class NodeIterator(val tree: NodeTree) : MutableIterator<DestinationDescriptor> {
   var canRemove = false
   /**
    * -1 means nothing has been returned yet, so the first next() reads position 0.
    */
   var index = -1

   public override fun hasNext(): Boolean {
      return index + 1 < tree.nodes.size()
   }

   public override fun next(): DestinationDescriptor {
      if (!hasNext()) {
         throw NoSuchElementException()
      }
      // Allows exactly one remove per successful next().
      canRemove = true
      val array = tree.nodes
      val tmp = ++index
      return array.valueAt(tmp) as DestinationDescriptor
   }

   public override fun remove() {
      if (!canRemove) {
         throw IllegalStateException("You must call next() before you can remove an element")
      }
      val array = tree.nodes
      val tmp_index = index
      (array.valueAt(tmp_index) as DestinationDescriptor).parent = null
      val tmp_value = index
      val _arr = array.values
      // Tombstone the removed slot
      if (_arr.get(tmp_value) !== SparseNodeArray.DELETED) {
         _arr.set(tmp_value, SparseNodeArray.DELETED)
         array.garbage = true
      }
      // Index steps back one, so after removing at 3 the next call to next() reads valueAt(3)
      // again.
      val tmp_next = tmp_value - 1
      index = tmp_next
      canRemove = false
   }
}
