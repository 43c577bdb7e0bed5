/*
 * Singly linked entry holding an int key, a value and the next entry.
 */
package unnamed;

public class Node {

    public Object value;
    public Node next;
    public int key;
}
