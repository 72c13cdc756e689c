/*
 * When run, checks the version for the given state and then reports that check, always in that
 * order.
 */
package miteren;

final class DeferredRunner implements Runnable {

    private UpdateCheckState target;

    public DeferredRunner(UpdateCheckState _target) {
        target = _target;
    }

    public final void run() {
        MiterenCore.checkVersion(target);
        MiterenCore.reportVersionCheck(target);
    }
}
