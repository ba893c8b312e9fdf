/*
 * Subclasses OnSingleClickListener and forwards each onSingleClick to a Listener along with the
 * fixed sourceId and the clicked view.
 */
package site.veldelia.writeshow.generated.callback;

import androidx.annotation.Nullable;

public final class OnSingleClickListener extends site.veldelia.mvvm_framework.utils.OnSingleClickListener {
    final Listener listener;
    final int sourceId;

    public OnSingleClickListener(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onSingleClick(@Nullable android.view.View p0) {
        // The view is passed through as received and may be null.
        this.listener._internalCallbackOnSingleClick(this.sourceId, p0);
    }

    public interface Listener {
        void _internalCallbackOnSingleClick(int sourceId, @Nullable android.view.View p0);
    }
}
