package allin.appfree.video.test;

/**
 * One key's use count, as read by PrevTransHelper.
 */
public class PendingTransaction {
    public int data;

    public PendingTransaction(int data) {
        this.data = data;
    }
}
