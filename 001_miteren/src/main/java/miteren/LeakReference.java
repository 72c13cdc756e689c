/*
 * Phantom reference that records the referent's class and its toString at construction, since get
 * on a phantom reference always returns null.
 */
package miteren;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;

final class LeakReference extends PhantomReference
{
    public final Class type;
    public final String description;

    public LeakReference(Object obj, ReferenceQueue referenceQueueQ)
    {
        super(obj, referenceQueueQ);
        this.type = obj.getClass();
        this.description = obj.toString();
    }
}
