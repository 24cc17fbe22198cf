/*
 * Minimal view contract that gives presenters a Context and two loading-indicator switches.
 */
package unnamed;

import android.content.Context;

public interface BaseView {

    Context getContext();

    void showLoadingView();

    void hideLoadingView();

}
