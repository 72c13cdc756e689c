/*
 * Casts each accepted value to String and passes it to CodeUtil.disableQuirk.
 */
package miteren;

import java.util.function.Consumer;

final class StringConsumer implements Consumer {

    public StringConsumer() {
    }

    // 记录信息
    public final void accept(Object line) {
        CodeUtil.disableQuirk((String) line);
    }

}
