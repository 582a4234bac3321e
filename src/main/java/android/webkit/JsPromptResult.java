/*
 * Extends JsResult with a confirm that takes a string result.
 */
package android.webkit;

public class JsPromptResult extends JsResult {
    public void confirm(String result) { throw new RuntimeException("stub!"); }
    public String getStringResult() { throw new RuntimeException("stub!"); }
}
