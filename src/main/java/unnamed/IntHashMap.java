/*
 * Maps int keys to objects by separate chaining. Each bucket is a singly linked list of Node
 * entries. The slot is the key with its sign bit cleared, taken modulo the table length. The table
 * grows to 2n+1 buckets once count reaches three quarters of capacity. Only insertion, replacement
 * and lookup are supported, so count never decreases.
 */
package unnamed;

public class IntHashMap
{
    public IntHashMap(int capacity) {
       capacity = Math.max(1, capacity);
       this.buckets = new Node[capacity];
       // A capacity of 0 or less becomes 1; a capacity of 16 gives a threshold of 12.
       this.threshold = capacity * 3 >> 2;
    }

    private void rehash() {
       int oldLength = this.buckets.length;
       Node[] oldBuckets = this.buckets;
       int newLength = oldLength * 2 + 1;
       Node[] newBuckets = new Node[newLength];
       this.threshold = newLength * 3 >> 2;
       this.buckets = newBuckets;

       // Walks the old buckets from last to first and pushes each node onto the head of its new
       // chain, so the order within a chain can change.
       while(true) {
          int index = oldLength - 1;
          if(oldLength <= 0) {
             return;
          }

          Node nextNode;
          for(Node node = oldBuckets[index]; node != null; node = nextNode) {
             nextNode = node.next;
             // Masking with Integer.MAX_VALUE keeps negative keys in range; -1 masks to
             // 2147483647.
             int slot = (node.key & Integer.MAX_VALUE) % newLength;
             node.next = newBuckets[slot];
             newBuckets[slot] = node;
          }
          oldLength = index;
       }
    }

    public Object put(int key, Object value) {
       Object previous;
       Node[] table = this.buckets;
       int slot = (key & Integer.MAX_VALUE) % table.length;
       Node node = table[slot];

       // An existing key is replaced in place and returns the old value without affecting count or
       // growth.
       while(node != null) {
          if(node.key == key) {
             previous = node.value;
             node.value = value;
             return previous;
          }

          node = node.next;
       }

       // Growth is checked only for new keys; after rehash the call recurses because the local
       // table still refers to the old array.
       if(this.count >= this.threshold) {
          this.rehash();
          previous = this.put(key, value);
       } else {
          Node added = new Node();
          added.key = key;
          added.value = value;
          added.next = table[slot];
          table[slot] = added;
          ++this.count;
          previous = null;
       }

       return previous;
    }

    public Object get(int key) {
       Node[] table = this.buckets;
       Node node = table[(key & Integer.MAX_VALUE) % table.length];

       Object result;
       while(node != null) {
          if(node.key == key) {
             result = node.value;
             return result;
          }

          node = node.next;
       }

       result = null;
       return result;
    }

    private int count;
    private Node[] buckets;
    private int threshold;
}
