/*
 * Bridges page-load events between the Zeus engine and an app-supplied BWebViewClient. The
 * constructor builds the engine's WebViewClientProxy reflectively and gives it this object, and
 * each method taking a View forwards to the app client with the generic BWebView instead of the
 * engine view. The methods ending in Super go the other way, running the proxy's inherited
 * behaviour through ReflectUtilsZeus.invokeSuper with the engine view. Error codes are translated
 * both ways through one IntegerMappingDatas table, and wrapped handlers, errors and responses are
 * unwrapped to, or rebuilt from, their engine objects. setWebView must be called before any Super
 * method, since each dereferences mWebViewZeus.
 */
package com.baidu.webkit.sdk.zeus;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;
import com.baidu.webkit.sdk.internal.CommUtils;
import com.baidu.webkit.sdk.internal.IntegerMappingDatas;
import com.baidu.webkit.sdk.internal.ReflectUtils;
import com.baidu.webkit.sdk.internal.WebViewClientInterface;

/**
 * Delegate the invocation of BWebViewClient to ZeusWebViewClient.
 *
 */
public class WebViewClientZeus implements WebViewClientInterface {
    private static final String ZEUS_WEB_VIEW_CLIENT_PROXY_NAME = "com.baidu.zeus.WebViewClientProxy";

    private Context mContext = null;
    /**
     * When null, every forwarding method does nothing or returns null or false.
     */
    private BWebViewClient mAppClient = null;
    /**
     * The engine-side proxy made in the constructor; it is the target of every invokeSuper call
     * and is what getWebKitObj returns.
     */
    private Object mZeusObject = null;

    /**
     * Both views are set together by setWebView: the generic one goes to the app client, and the
     * Zeus one supplies the engine view passed to the proxy.
     */
    private BWebView mWebViewGeneric = null;
    private WebViewZeus mWebViewZeus = null;

    /**
     * Two-way table between the engine's error constants and the generic codes -1 to -15, filled
     * once by createErrorCodeMaps.
     */
    private IntegerMappingDatas mMappingDatas = new IntegerMappingDatas();
    /**
     * Stays 0 if the proxy class cannot be loaded, because createErrorCodeMaps then returns before
     * assigning it.
     */
    private int mDefaultErrorCode;

    public WebViewClientZeus(Context context, BWebViewClient generic) {
        mContext = context;
        mAppClient = generic;

        // The proxy constructor takes a single Object parameter, and this instance is passed as
        // that argument.
        mZeusObject = ReflectUtilsZeus.newInstance(context, ZEUS_WEB_VIEW_CLIENT_PROXY_NAME,
                new Class[] {
                    Object.class
                }, new Object[] {
                    this
                });

        // Runs after mContext is assigned, because the constants are read from the proxy class
        // loaded through that context.
        createErrorCodeMaps(mContext);
    }

    public Object getWebKitObj() {
        return mZeusObject;
    }

    /**
     * Must run before any Super method; webView.getGenericWebView() supplies the BWebView handed
     * to the app client.
     */
    void setWebView(WebViewZeus webView) {
        mWebViewZeus = webView;
        mWebViewGeneric = webView.getGenericWebView();
    }

    // a map between webkit error codes and generic error codes
    private void createErrorCodeMaps(Context context) {
        // If the proxy class cannot be loaded, the table stays empty.
        Class<?> clazz = ReflectUtilsZeus.loadClass(context, ZEUS_WEB_VIEW_CLIENT_PROXY_NAME);
        if (null == clazz) {
            return;
        }

        // Each engine constant is paired with a fixed generic code; for example the engine's
        // ERROR_TIMEOUT value pairs with -8, so a timeout reported by the engine reaches the app
        // as -8, and -8 from the app goes back as the engine's value.
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_UNKNOWN"),
                -1);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_HOST_LOOKUP"),
                -2);
        mMappingDatas.addMapping(
                getStaticIntField(clazz, "ERROR_UNSUPPORTED_AUTH_SCHEME"), -3);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_AUTHENTICATION"),
                -4);
        mMappingDatas.addMapping(
                getStaticIntField(clazz, "ERROR_PROXY_AUTHENTICATION"), -5);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_CONNECT"), -6);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_IO"), -7);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_TIMEOUT"), -8);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_REDIRECT_LOOP"),
                -9);
        mMappingDatas.addMapping(
                getStaticIntField(clazz, "ERROR_UNSUPPORTED_SCHEME"), -10);
        mMappingDatas.addMapping(
                getStaticIntField(clazz, "ERROR_FAILED_SSL_HANDSHAKE"), -11);

        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_BAD_URL"), -12);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_FILE"), -13);
        mMappingDatas.addMapping(getStaticIntField(clazz, "ERROR_FILE_NOT_FOUND"),
                -14);
        mMappingDatas.addMapping(
                getStaticIntField(clazz, "ERROR_TOO_MANY_REQUESTS"), -15);

        // Passed as the fallback to convertToWebkitData in onReceivedErrorSuper for generic codes
        // with no mapping; -1 if the field is missing.
        mDefaultErrorCode = getStaticIntField(clazz, "ERROR_UNKNOWN");
    }

    private int getStaticIntField(Class<?> clazz, String fieldName) {
        // Passes -1 as the default for the static field read.
        return ReflectUtils.getFieldIntStatic(clazz, fieldName, -1);
    }

    public void onPageFinished(View view, String url) {
        // The app is called only when a client is set and the engine view still has a Context;
        // every forwarding method below uses the same guard.
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onPageFinished(mWebViewGeneric, url);
        }
    }

    public void onPageStarted(View view, String url, Bitmap favicon) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onPageStarted(mWebViewGeneric, url, favicon);
        }
    }

    public void doUpdateVisitedHistory(View view, String url, boolean isReload) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.doUpdateVisitedHistory(mWebViewGeneric, url, isReload);
        }
    }

    public void onFormResubmission(View view, Message dontResend, Message resend) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onFormResubmission(mWebViewGeneric, dontResend, resend);
        }
    }

    public void onLoadResource(View view, String url) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onLoadResource(mWebViewGeneric, url);
        }
    }

    public void onReceivedError(View view, int errorCode, String description, String failingUrl) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            // Converts the engine code to its generic counterpart, passing -1, the generic code
            // paired with ERROR_UNKNOWN, as the fallback argument.
            mAppClient.onReceivedError(mWebViewGeneric, mMappingDatas.convertToGenericData(errorCode,
                    -1), description, failingUrl);
        }
    }

    public void onReceivedHttpAuthRequest(View view, Handler handler, String host, String realm) {
        if (mAppClient != null && view != null && view.getContext() != null
                && handler != null) {
            // The engine Handler is wrapped so the app sees a BHttpAuthHandler;
            // onReceivedHttpAuthRequestSuper later accepts only this wrapper type.
            BHttpAuthHandler authInterface = new HttpAuthHandlerZeus(handler);
            mAppClient.onReceivedHttpAuthRequest(mWebViewGeneric, authInterface, host, realm);
        }
    }

    public void onReceivedLoginRequest(View view, String realm, String account, String args) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onReceivedLoginRequest(mWebViewGeneric, realm, account, args);
        }
    }

    public void onReceivedSslError(View view, Handler handler, Object error) {
        if (mAppClient != null && view != null && view.getContext() != null
                && handler != null) {
            // The handler is wrapped by CommUtils and the engine error object by SslErrorZeus with
            // mContext, so the app receives only generic types.
            BSslErrorHandler genericHandler = CommUtils.createSslErrorHandler(handler);
            BSslError genericError = new SslErrorZeus(mContext, error);
            mAppClient.onReceivedSslError(mWebViewGeneric, genericHandler, genericError);
        }
    }

    public void onScaleChanged(View view, float oldScale, float newScale) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onScaleChanged(mWebViewGeneric, oldScale, newScale);
        }
    }

    public void onTooManyRedirects(View view, Message cancelMsg, Message continueMsg) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onTooManyRedirects(mWebViewGeneric, cancelMsg, continueMsg);
        }
    }

    public void onUnhandledKeyEvent(View view, KeyEvent event) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            mAppClient.onUnhandledKeyEvent(mWebViewGeneric, event);
        }
    }

    public Object shouldInterceptRequest(View view, String url) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            // The app's response is unwrapped by reading its private mWebKitObj field, because the
            // engine takes its own response object; a null app response is returned as null.
            BWebResourceResponse response = mAppClient.shouldInterceptRequest(mWebViewGeneric, url);
            if (response == null) {
                return null;
            }
            return ReflectUtils.getDeclaredFieldObj(response,
                    BWebResourceResponse.class, "mWebKitObj", null);

        }
        return null;
    }

    public boolean shouldOverrideKeyEvent(View view, KeyEvent event) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            return mAppClient.shouldOverrideKeyEvent(mWebViewGeneric, event);
        }
        return false;
    }

    public boolean shouldOverrideUrlLoading(View view, String url) {
        if (mAppClient != null && view != null && view.getContext() != null) {
            return mAppClient.shouldOverrideUrlLoading(mWebViewGeneric, url);
        }
        return false;
    }

    public void onPageFinishedSuper(BWebView view, String url) {
        // Only checks that a view was given; the view sent to the engine is mWebViewZeus's engine
        // view, not the argument, and every Super method below follows this pattern.
        if (view != null) {
            // Runs the proxy's superclass onPageFinished; the Class array selects the (View,
            // String) signature.
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onPageFinished",
                    new Class[] {
                            View.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url
                    });
        }
    }

    public void onPageStartedSuper(BWebView view, String url, Bitmap favicon) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onPageStarted",
                    new Class[] {
                            View.class, String.class, Bitmap.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url, favicon
                    });
        }
    }

    public void doUpdateVisitedHistorySuper(BWebView view, String url, boolean isReload) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "doUpdateVisitedHistory",
                    new Class[] {
                            View.class, String.class, boolean.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url, isReload
                    });
        }
    }

    public void onFormResubmissionSuper(BWebView view, Message dontResend, Message resend) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onFormResubmission",
                    new Class[] {
                            View.class, Message.class, Message.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), dontResend, resend
                    });
        }
    }

    public void onLoadResourceSuper(BWebView view, String url) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onLoadResource",
                    new Class[] {
                            View.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url
                    });
        }
    }

    public void onReceivedErrorSuper(BWebView view, int errorCode, String description,
            String failingUrl) {
        if (view != null) {
            // The generic code is mapped back to the engine value; a code with no mapping, such as
            // -20, goes to the engine as mDefaultErrorCode.
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedError",
                    new Class[] {
                            View.class, int.class, String.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(),
                            mMappingDatas.convertToWebkitData(errorCode, mDefaultErrorCode),
                            description, failingUrl
                    });
        }
    }

    public void onReceivedHttpAuthRequestSuper(BWebView view, BHttpAuthHandler handler,
            String host,
            String realm) {
        if (view != null && handler != null) {

            HttpAuthHandlerZeus zeusHandler = null;
            // Only a handler created by onReceivedHttpAuthRequest can be unwrapped back to the
            // engine Handler; any other BHttpAuthHandler implementation throws a RuntimeException.
            if (!(handler instanceof HttpAuthHandlerZeus)) {
                throw new RuntimeException();
            }
            zeusHandler = (HttpAuthHandlerZeus) handler;

            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedHttpAuthRequest",
                    new Class[] {
                            View.class, Handler.class, String.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), zeusHandler.getWebKitObj(), host, realm
                    });
        }
    }

    public void onReceivedLoginRequestSuper(BWebView view, String realm, String account,
            String args) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedLoginRequest",
                    new Class[] {
                            View.class, String.class, String.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), realm, account, args
                    });
        }
    }

    public void onReceivedSslErrorSuper(BWebView view, BSslErrorHandler handler, BSslError error) {
        if (view != null && handler != null) {
            // Both generic objects are unwrapped through their private mWebKitObj fields, declared
            // on BSslErrorHandler and BSslError, with null passed as the default.
            Object webkitHandler = ReflectUtils.getDeclaredFieldObj(
                    handler, BSslErrorHandler.class, "mWebKitObj", null);
            Object webkitError = ReflectUtils.getDeclaredFieldObj(
                    error, BSslError.class, "mWebKitObj", null);
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onReceivedSslError", new Class[] {
                    View.class, Handler.class,
                    Object.class
            }, new Object[] {
                    mWebViewZeus.getWebView(), webkitHandler, webkitError
            });
        }
    }

    public void onScaleChangedSuper(BWebView view, float oldScale, float newScale) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onScaleChanged",
                    new Class[] {
                            View.class, float.class, float.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), oldScale, newScale
                    });
        }
    }

    public void onTooManyRedirectsSuper(BWebView view, Message cancelMsg, Message continueMsg) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onTooManyRedirects",
                    new Class[] {
                            View.class, Message.class, Message.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), cancelMsg, continueMsg
                    });
        }
    }

    public void onUnhandledKeyEventSuper(BWebView view, KeyEvent event) {
        if (view != null) {
            ReflectUtilsZeus.invokeSuper(mZeusObject, "onUnhandledKeyEvent",
                    new Class[] {
                            View.class, KeyEvent.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), event
                    });
        }
    }

    public BWebResourceResponse shouldInterceptRequestSuper(BWebView view, String url) {
        if (view != null) {
            // null is passed as the default result, and a null engine response makes this method
            // return null.
            Object ret = ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "shouldInterceptRequest",
                    new Class[] {
                            View.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url
                    }, null);
            if (ret != null) {
                // Rebuilds a BWebResourceResponse reflectively from the engine's
                // WebResourceResponse, which reverses the unwrapping done in
                // shouldInterceptRequest.
                return (BWebResourceResponse) ReflectUtils.newInstance(
                        ReflectUtils.Generic_PKG_NAME + ".BWebResourceResponse",
                        new Class[] {
                                WebResourceResponse.class
                        }, new Object[] {
                                ret
                        });
            }
        }
        return null;
    }

    public boolean shouldOverrideKeyEventSuper(BWebView view, KeyEvent event) {
        if (view != null) {
            // false is passed as the default result, and the returned object is cast to Boolean
            // and unboxed.
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "shouldOverrideKeyEvent",
                    new Class[] {
                            View.class, KeyEvent.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), event
                    }, false);
        } else {
            return false;
        }
    }

    public boolean shouldOverrideUrlLoadingSuper(BWebView view, String url) {
        if (view != null) {
            // Same pattern as shouldOverrideKeyEventSuper, with the (View, String) signature.
            return (Boolean) ReflectUtilsZeus.invokeSuperWithResult(mZeusObject,
                    "shouldOverrideUrlLoading",
                    new Class[] {
                            View.class, String.class
                    }, new Object[] {
                            mWebViewZeus.getWebView(), url
                    }, false);
        } else {
            return false;
        }
    }
}
