/*
 * ListIterator over a Block2 instruction list that keeps a cursor between two nodes: next returns
 * currentNode and steps along prev links, previous returns nextNode and steps along next links.
 * add, set and remove rewrite the prev and next links and the list's first, last and count fields
 * directly, and clear the cached items array so index lookups rebuild it through
 * CodeUtil.buildIndex. lastReturned guards set and remove; add and remove clear it, so each needs
 * a fresh next or previous first.
 */
package miteren;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class InsnListIterator implements ListIterator
{

    private AbstractInsnNode currentNode;
    private AbstractInsnNode lastReturned;
    private AbstractInsnNode nextNode;
    private Block2 list;

    @Override
    public boolean hasNext()
    {
        return currentNode != null;
    }

    @Override
    public Object previous()
    {
        // There is no null check; call this only when hasPrevious is true.
        AbstractInsnNode node = nextNode;
        currentNode = node;
        nextNode = node.next;
        lastReturned = node;
        return node;
    }

    @Override
    public boolean hasPrevious()
    {
        return nextNode != null;
    }

    @Override
    public void add(Object element)
    {
        // With a current node, insertion is left to CodeUtil.insert; with only nextNode, the node
        // is spliced next to it below; with neither, CodeUtil.appendInsn adds it.
        if(currentNode != null)
            CodeUtil.insert(list, currentNode, (AbstractInsnNode)element);
        else
        if(nextNode != null)
        {
            AbstractInsnNode anchor = nextNode;
            AbstractInsnNode node = (AbstractInsnNode)element;
            // Splices the node in after the anchor and fixes last when the anchor was the tail.
            list.count++;
            // The node takes the anchor's prev slot: node.prev becomes the old anchor.prev and
            // node.next becomes anchor; when anchor had no prev, list.last points at the node.
            AbstractInsnNode before = anchor.prev;
            if(before == null)
                list.last = node;
            else
                before.next = node;
            anchor.prev = node;
            node.prev = before;
            node.next = anchor;
            list.items = null;
            // Index 0 holds only until items is rebuilt by buildIndex.
            node.index = 0;
        }
        else
            CodeUtil.appendInsn(list, (AbstractInsnNode)element);
        nextNode = (AbstractInsnNode)element;
        lastReturned = null;
    }

    @Override
    public int previousIndex()
    {
        if(nextNode == null)
            return -1;
        // items is rebuilt lazily here; add and remove clear it.
        if(list.items == null)
            list.items = CodeUtil.buildIndex(list);
        return nextNode.index;
    }

    @Override
    public void set(Object element)
    {
        if(lastReturned == null)
        {
            throw new IllegalStateException();
        } else
        {
            AbstractInsnNode old = lastReturned;
            AbstractInsnNode node = (AbstractInsnNode)element;
            AbstractInsnNode before = old.prev;
            node.prev = before;
            if(before != null)
                before.next = node;
            else
                list.last = node;
            AbstractInsnNode after = old.next;
            node.next = after;
            if(after != null)
                after.prev = node;
            else
                list.first = node;
            // With a live items cache the new node takes the old node's slot and index, so the
            // cache stays valid without a rebuild; otherwise index 0 holds until the next rebuild.
            if(list.items != null)
            {
                int position = old.index;
                list.items[position] = node;
                node.index = position;
            } else
            {
                node.index = 0;
            }
            old.index = -1;
            old.next = null;
            old.prev = null;
            // Whichever cursor held the replaced node now holds the new one, so the walk continues
            // past it.
            if(lastReturned == nextNode)
                nextNode = (AbstractInsnNode)element;
            else
                currentNode = (AbstractInsnNode)element;
            return;
        }
    }

    @Override
    public int nextIndex()
    {
        if(currentNode == null)
            return list.count;
        if(list.items == null)
            list.items = CodeUtil.buildIndex(list);
        return currentNode.index;
    }

    public InsnListIterator(Block2 list, int index)
    {
        this.list = list;
        // An index equal to count starts past the end. Example: count 3 and index 3 give
        // currentNode null, so next has nothing, and nextNode is list.last.
        if(index == list.count)
        {
            currentNode = null;
            nextNode = list.last;
        } else
        {
            currentNode = CodeUtil.get(list, index);
            nextNode = currentNode.next;
        }
    }

    @Override
    public Object next()
    {
        if(currentNode == null)
            throw new NoSuchElementException();
        AbstractInsnNode node = currentNode;
        nextNode = node;
        currentNode = node.prev;
        lastReturned = node;
        return node;
    }

    @Override
    public void remove()
    {
        if(lastReturned == null)
        {
            throw new IllegalStateException();
        } else
        {
            // The cursor holding the removed node is moved off it first, because the unlinking
            // below clears the links it reads.
            if(lastReturned == currentNode)
                currentNode = currentNode.prev;
            else
                nextNode = nextNode.next;
            AbstractInsnNode removed = lastReturned;
            list.count--;
            AbstractInsnNode before = removed.prev;
            AbstractInsnNode after = removed.next;
            if(before == null)
            {
                if(after == null)
                {
                    list.first = null;
                    list.last = null;
                } else
                {
                    after.prev = null;
                    list.last = after;
                }
            } else
            if(after == null)
            {
                list.first = before;
                before.next = null;
            } else
            {
                after.prev = before;
                before.next = after;
            }
            // A removal shifts every later index, so the cache is dropped rather than patched.
            list.items = null;
            removed.index = -1;
            removed.next = null;
            removed.prev = null;
            lastReturned = null;
            return;
        }
    }
}
