/*
 * Declares a web address type with get and set pairs for scheme, host, port, path and auth info,
 * plus toString. Every one of these methods throws a RuntimeException with the message "stub!"
 * when called.
 */
package android.net;

public class WebAddress {
    /**
     * The constructor keeps nothing from the address, so no part of it can be read back.
     */
    public WebAddress(String address) { }
    @Override
    public String toString() { throw new RuntimeException("stub!"); }
    public void setScheme(String scheme) { throw new RuntimeException("stub!"); }
    public String getScheme() { throw new RuntimeException("stub!"); }
    public void setHost(String host) { throw new RuntimeException("stub!"); }
    public String getHost() { throw new RuntimeException("stub!"); }
    public void setPort(int port) { throw new RuntimeException("stub!"); }
    public int getPort() { throw new RuntimeException("stub!"); }
    public void setPath(String path) { throw new RuntimeException("stub!"); }
    public String getPath() { throw new RuntimeException("stub!"); }
    public void setAuthInfo(String authInfo) { throw new RuntimeException("stub!"); }
    public String getAuthInfo() { throw new RuntimeException("stub!"); }
}
