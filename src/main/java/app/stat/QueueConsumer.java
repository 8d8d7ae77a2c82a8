package app.stat;

/**
 * 上报队列的回调接口
 */
public final class QueueConsumer {

    /**
     * A step that runs when the previous one is done.
     */
    public interface Task {
        void execute();
    }

    /**
     * Result of one upload; a failure hands the data back.
     */
    public interface UploadCallback {
        void onSuccess();

        void onFailure(byte[] data);
    }
}
