/*
 * Exposes three entity arrays (tracked, living and other), each paired with a count getter, and
 * accepts a Lifecycle listener.
 */
package miteren;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

// 提供实体数组及计数
public interface EntityProvider {

    Entity[] getTrackedEntities();

    EntityLivingBase[] getLivingEntities();

    Entity[] getOtherEntities();

    int getLivingCount();

    void setListener(Lifecycle lifecycle);

    int getTrackedCount();

    int getOtherCount();
}
