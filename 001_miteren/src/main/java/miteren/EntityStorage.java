package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;

/*
 * Entity set split into item, living and other entities, plus a separate
 * list of entities whose class overrides func_70046_E or func_70021_al.
 */
public class EntityStorage extends AbstractSet implements EntityProvider {

    /*
     * True when assertions are disabled for this class.
     */
    private static final boolean checksDisabled = !EntityStorage.class.desiredAssertionStatus();

    /*
     * Empty (shared) collection of certain type.
     */
    @SuppressWarnings("all")
    private static final EntityItem[] EMPTY_ITEMS = {};
    @SuppressWarnings("all")
    private static final EntityLivingBase[] EMPTY_LIVING = {};
    private static final Entity[] EMPTY_ENTITIES = {};
    /**
     * Shared by every empty result of func_180215_b.
     */
    private static final EntityCollection EMPTY_ITERABLE = new EntityCollection(EMPTY_ENTITIES, 0, null, null);

    /*
     * Copy-on-write cache of whether a class is tracked.
     */
    private static final AtomicReference trackedClassCache = new AtomicReference(new IdentityHashMap(4));

    /*
     * Listener notified when the set becomes non-empty or empty.
     */
    private Lifecycle listener;

    /*
     * Storage for EntityItem instances and count.
     */
    EntityItem[] itemEntities = EMPTY_ITEMS;
    /**
     * Only indices 0 to itemCount - 1 hold entities, and the rest are null. The same holds for
     * every array and count pair here.
     */
    int itemCount;

    /*
     * Storage for EntityLivingBase instances and count.
     */
    EntityLivingBase[] livingEntities = EMPTY_LIVING;
    int livingCount;

    /*
     * Storage for other entity instances and count.
     */
    Entity[] otherEntities = EMPTY_ENTITIES;
    int otherCount;

    /*
     * Count and array of entities whose class is tracked, in addition to
     * their place in one of the arrays above.
     */
    private int trackedCount;
    private Entity[] trackedEntities = EMPTY_ENTITIES;

    @Override
    public void setListener(Lifecycle listener) {
        this.listener = listener;
    }

    /**
     * The getters return the live arrays, not copies. Callers must stop at the matching count.
     */
    @Override
    public int getLivingCount() {return livingCount;}

    @Override

    public int size() {
        return itemCount + livingCount + otherCount;
    }

    @Override
    public int getOtherCount() {return otherCount;}

    @Override
    public int getTrackedCount() {return trackedCount;}

    public EntityItem[] getItemEntities() {
        return itemEntities;
    }

    public int getItemCount() {
        return itemCount;
    }

    @Override
    public EntityLivingBase[] getLivingEntities() {
        return livingEntities;
    }

    @Override

    public Entity[] getOtherEntities() {
        return otherEntities;
    }

    @Override
    public Entity[] getTrackedEntities() {return trackedEntities;}

    /*
     * Returns an iterable for entities that are of the given type or its
     * subtype.
     */
    public Iterable func_180215_b(Class base) {
        if (base == Entity.class) {
            return this;
        }

        // A base that is no Entity type (an interface, or Object) may match every kind, so all
        // three arrays are searched.
        if (!Entity.class.isAssignableFrom(base)) {
            if (size() > 0) {
                return new EntityCollection((Entity[]) toArray(new Entity[size()]), size(), Entity.class, base);
            }

            return (Iterable) EMPTY_ITERABLE;
        }

        // A base that is neither Entity nor a subtype of EntityItem or EntityLivingBase only
        // searches otherEntities.
        if (EntityItem.class.isAssignableFrom(base)) {
            if (itemCount > 0) {
                return new EntityCollection(itemEntities, itemCount, EntityItem.class, base);
            }

            return (Iterable) EMPTY_ITERABLE;
        }

        if (EntityLivingBase.class.isAssignableFrom(base)) {
            if (livingCount > 0) {
                return new EntityCollection(livingEntities, livingCount,
                        EntityLivingBase.class, base);
            }

            return (Iterable) EMPTY_ITERABLE;
        }

        if (otherCount > 0) {
            return new EntityCollection(otherEntities, otherCount,
                    Entity.class, base);
        }

        return (Iterable) EMPTY_ITERABLE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean add(Object newEntity) {
        return addEntity((Entity) newEntity);
    }

    /*
     * Stores the entity in the array for its kind and, if its class is
     * tracked, in the tracked array; always returns true.
     */
    public boolean addEntity(Entity addEntity) {
        if (EntityItem.class.isInstance(addEntity)) {
            if (itemCount == itemEntities.length) {
                // Capacity doubles and is never less than 4.
                itemEntities = Arrays.copyOf(itemEntities, Math.max(itemEntities.length << 1, 4));
            }

            // There is no duplicate check, so adding the same entity again stores it twice.
            itemEntities[itemCount++] = (EntityItem) addEntity;
        } else if (EntityLivingBase.class.isInstance(addEntity)) {
            if (livingCount == livingEntities.length) {
                livingEntities = Arrays.copyOf(livingEntities, Math.max(
                        livingEntities.length << 1, 4));
            }
            livingEntities[livingCount++] = (EntityLivingBase) addEntity;
        } else { // other:
            if (otherCount == otherEntities.length) {
                otherEntities = Arrays.copyOf(otherEntities, Math.max(
                        otherEntities.length << 1, 4));
            }

            otherEntities[otherCount++] = addEntity;
        }
        // A tracked entity is also stored in its kind array, so it appears in two arrays.
        if (isTracked(addEntity.getClass())) {
            if (trackedCount == trackedEntities.length) {
                trackedEntities = Arrays.copyOf(trackedEntities, Math.max(trackedEntities.length << 1, 4));
            }

            trackedEntities[trackedCount++] = addEntity;
        }

        // Only notified on the change from empty to non-empty.
        if (size() == 1 && listener != null) {
            listener.open();
        }

        return true;
    }

    /*
     * Returns the index of the argument within the given array (from 0
     * to n - 1), or -1 if it is not found.
     */
    private static int indexOf(Entity[] array, int n, Object search) {
        for (int i = 0; i < n; ++i) {
            // Matching uses equals, not identity. Slots before n are non-null.
            if (array[i].equals(search)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object oldEntity) {
        int i;
        if (EntityItem.class.isInstance(oldEntity)) {
            if ((i = indexOf(itemEntities, itemCount, oldEntity)) == -1) {
                return false;
            }
            // An emptied array is swapped for the shared empty one. Otherwise the last entry fills
            // the hole, so order is not kept.
            if (--itemCount == 0) {
                itemEntities = EMPTY_ITEMS;
            } else {
                itemEntities[i] = itemEntities[itemCount];
                itemEntities[itemCount] = null;
            }
        } else if (EntityLivingBase.class.isInstance(oldEntity)) {
            if ((i = indexOf(livingEntities, livingCount, oldEntity)) == -1) {
                return false;
            }

            if (--livingCount == 0) {
                livingEntities = EMPTY_LIVING;
            } else {
                livingEntities[i] = livingEntities[livingCount];
                livingEntities[livingCount] = null;
            }
        } else { // other:
            if ((i = indexOf(otherEntities, otherCount, oldEntity)) == -1) {
                return false;
            }

            if (--otherCount == 0) {
                otherEntities = EMPTY_ENTITIES;
            } else {
                otherEntities[i] = otherEntities[otherCount];
                otherEntities[otherCount] = null;
            }
        }
        // Runs only after the entity was found and removed above. A tracked entity must then be in
        // trackedEntities.
        if (isTracked(oldEntity.getClass())) {
            i = indexOf(trackedEntities, trackedCount, oldEntity);
            if (!checksDisabled && i == -1) {
                throw new AssertionError();
            }

            if (--trackedCount == 0) {
                trackedEntities = EMPTY_ENTITIES;
            } else {
                trackedEntities[i] = trackedEntities[trackedCount];
                trackedEntities[trackedCount] = null;
            }
        }

        // Only notified on the change from non-empty to empty.
        if (size() == 0 && listener != null) {
            listener.close();
        }

        return true;
    }

    @Override

    public boolean contains(Object newEntity) {
        // Only the array for the object's own kind is searched, and trackedEntities is never
        // consulted.
        if (EntityItem.class.isInstance(newEntity)) {
            if (indexOf(itemEntities, itemCount, newEntity) != -1) {
                return true;
            }
        } else if (EntityLivingBase.class.isInstance(newEntity)) {
            if (indexOf(livingEntities, livingCount, newEntity) != -1) {
                return true;
            }
        } else { // other:
            if (indexOf(otherEntities, otherCount, newEntity) != -1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object[] toArray() {
        final int part0 = itemCount;
        final int part1 = livingCount;
        final int part2 = otherCount;
        final int end;

        if ((end = part0 + part1 + part2) == 0) {
            // An empty set returns the shared Entity[], and otherwise a new Object[] ordered as
            // items, living, then others.
            return EMPTY_ENTITIES;
        }

        Object[] out = new Object[end];
        System.arraycopy(itemEntities, 0, out, 0, part0);
        System.arraycopy(livingEntities, 0, out, part0, part1);
        System.arraycopy(otherEntities, 0, out, part0 + part1, part2);
        return out;
    }

    /*
     * Returns an iterator over all stored entities.
     */
    @Override

    public Iterator iterator() {
        return (size() != 0) ? new EntityListIterator(this) : Collections.emptyIterator();
    }

    /*
     * Only Entity.class is supported as base type.
     */
    public EntityStorage(Class base) {
        // Only Entity.class is accepted, and only while assertions are on.
        if (!checksDisabled && base != Entity.class) {
            throw new AssertionError();
        }
    }

    /*
     * Tests if the class overrides func_70046_E or func_70021_al of Entity,
     * using the cache where possible.
     */
    private static boolean isTracked(Class clazz) {
        Map cache;
        Boolean tracked;
        // A cached Boolean is returned as is; a miss computes and publishes.
        if ((tracked = (Boolean) (cache = (Map) trackedClassCache.get()).get(clazz)) != null) {
            return tracked;
        }

        return computeTracked(clazz, cache);
    }

    /*
     * Computes the tracking status and publishes a copy of the cache that
     * contains it, retrying until published or another thread added the class.
     */
    private static boolean computeTracked(Class clazz, Map backingCache) {
        boolean tracked;

        try {
            // getMethod sees only public methods, including inherited ones. A missing method
            // surfaces as a RuntimeException.
            if (!(tracked = clazz.getMethod("func_70046_E").getDeclaringClass()
                    != Entity.class)) {
                tracked = clazz.getMethod("func_70021_al").getDeclaringClass() !=
                        Entity.class;
            }
        } catch (ReflectiveOperationException doesNotExist) {
            throw new RuntimeException(doesNotExist);
        }

        Map trackedCache;

        // Published maps are never mutated, so readers can use them without locking.
        trackedCache = new IdentityHashMap(backingCache);
        trackedCache.put(clazz, tracked);

        // If another thread published first, stop when its map already has clazz. Otherwise merge
        // its entries into our copy and retry against it.
        while (!trackedClassCache.compareAndSet(backingCache, trackedCache)
                && !(backingCache = (Map) trackedClassCache.get()).containsKey(clazz)) {
            trackedCache.putAll(backingCache);
        }

        return tracked;
    }
}
