package allin.appfree.video.network;

/**
 * Result callback; status is ActivitySwitchHelper.STATUS_SUCCESS or STATUS_FAIL.
 */
public interface BasicCallBack {
    void callBack(int status, Object tag);
}
