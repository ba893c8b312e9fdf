/*
 * Forwards SwipeRefreshLayout's onRefresh to a Listener along with the sourceId fixed at
 * construction, so one listener can handle refreshes from several sources by id.
 */
package site.veldelia.writeshow.generated.callback;

public final class OnRefreshListener implements androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener {
    final Listener listener;
    final int sourceId;

    public OnRefreshListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onRefresh() {
        this.listener._internalCallbackOnRefresh(this.sourceId);
    }

    public interface Listener {
        void _internalCallbackOnRefresh(int sourceId);
    }
}
