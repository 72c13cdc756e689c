/*
 * Maps int keys to Object values held in the parallel keys and values arrays; toString walks the
 * entries through an IntMapEntrySet iterator.
 */
package miteren;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

// 专门处理 int key
public final class IntKeyMap {

    // 随机数
    public static final Random random = new Random();

    // 空数据
    public int emptyKey;

    public int size;

    // 本表最多能容纳的数据
    int threshold;

    public int[] keys;

    public Object[] values;

    // 私有化构造器
    private IntKeyMap() {
        // 扩展为2的幂
        int length = Asm.nextPowerOfTwo(16);
        // Zero marks a free key slot. New int arrays already hold zero, so the fill below runs
        // only for a non-zero marker.
        this.emptyKey = 0;
        this.threshold = 10;
        this.keys = new int[length];
        this.values = (Object[]) new Object[length];
        if (this.emptyKey != 0) {
            Arrays.fill(this.keys, this.emptyKey);
        }
    }

    public IntKeyMap(byte unused) {
        this();
    }


    public final String toString() {
        StringBuilder builder;
        (builder = new StringBuilder()).append('{');
        Iterator iterator = new IntMapEntrySet(this, (byte) 0).iterator();

        while (iterator.hasNext()) {
            Map.Entry entry;
            // Adds the separator before every entry but the first, since only '{' has been written
            // at that point: {1=a, 2=b}.
            if (builder.length() > 1) {
                builder.append(", ");
            }

            builder.append((entry = (Map.Entry) iterator.next()).getKey());
            builder.append('=');
            builder.append(entry.getValue());
        }

        builder.append('}');
        return builder.toString();
    }
}
