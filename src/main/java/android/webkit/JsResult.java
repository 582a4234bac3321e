/*
 * Declares cancel, confirm and getResult, all final; each throws a RuntimeException.
 */
package android.webkit;

public class JsResult {
    public final void cancel() { throw new RuntimeException("stub!"); }
    public final void confirm() { throw new RuntimeException("stub!"); }
    public final boolean getResult() { throw new RuntimeException("stub!"); }
}
