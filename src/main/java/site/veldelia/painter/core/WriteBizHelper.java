/*
 * Holds the current input type, either 2 for finger (the starting value) or 3 for stylus. It lives
 * on one lazily created shared instance reached through writeTypeCallback, and a single listener
 * is told about each change.
 */
package site.veldelia.painter.core;

public final class WriteBizHelper {

    public static final int WRITE_TYPE_FINGER = 2;
    public static final int WRITE_TYPE_STYLUS = 3;

    public static volatile WriteBizHelper writeBizHelper = null;
    public static final WriteTypeCallback writeTypeCallback = new WriteTypeCallback();
    public int writeType = 2;
    public WriteTypeListener listener;

    public interface WriteTypeListener {
        void onWriteTypeChanged(int type);
    }

    public static final class WriteTypeCallback {
        /**
         * Double-checked locking. The volatile field lets the unlocked first check see a fully
         * built instance, and the recheck inside the lock stops two threads from each creating
         * one.
         */
        public final WriteBizHelper getWriteBizHelper() {
            if (writeBizHelper != null) {
                return writeBizHelper;
            }
            synchronized (WriteBizHelper.class) {
                if (writeBizHelper == null) {
                    writeBizHelper = new WriteBizHelper();
                }
            }
            return writeBizHelper;
        }
    }

    public final int getWriteType() {
        return writeType;
    }

    /**
     * The listener is called on every set, even when the value is unchanged.
     */
    public final void setWriteType(int writeType) {
        this.writeType = writeType;
        WriteTypeListener writeTypeListener = listener;
        if (writeTypeListener != null) {
            writeTypeListener.onWriteTypeChanged(writeType);
        }
    }

    public final void setListener(WriteTypeListener writeTypeListener) {
        listener = writeTypeListener;
    }
}
