package android.webkit;

import android.view.View;

/**
 * Compile-time stand-in for the hidden platform class of the same name, which is absent from
 * SDK 35. Only the nested TitleBarDelegate is declared.
 */
public class WebViewClassic {

    public interface TitleBarDelegate {
        int getTitleHeight();

        void onSetEmbeddedTitleBar(View title);
    }
}
