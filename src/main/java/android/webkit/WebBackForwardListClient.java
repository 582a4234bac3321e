package android.webkit;

/**
 * Compile-time stand-in for the hidden platform class of the same name, which is absent from
 * SDK 35. The default methods do nothing.
 */
public abstract class WebBackForwardListClient {

    public void onNewHistoryItem(WebHistoryItem item) { }

    public void onIndexChanged(WebHistoryItem item, int index) { }
}
