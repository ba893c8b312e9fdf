/*
 * Adapts a Kotlin no-argument function to a Listener by tagging each call with the sourceId fixed
 * at construction, so one listener can tell its callers apart; the listener's Unit result is
 * returned unchanged.
 */
package site.veldelia.writeshow.generated.callback;

public final class Function0 implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    final Listener listener;
    final int sourceId;

    public Function0(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public kotlin.Unit invoke() {
        return this.listener._internalCallbackInvoke(this.sourceId);
    }

    public interface Listener {
        kotlin.Unit _internalCallbackInvoke(int sourceId);
    }
}
