/*
 * Runs on the UI thread after each search callback: stops the progress indicator and, while still
 * searching, shows the results, with a toast when none were found.
 */
package com.cynemex.taxicommon.module.addr;

import com.cynemex.base.log.ToastHelper;

class SearchResultTask implements Runnable {

    final AddressPresenter presenter;

    SearchResultTask(AddressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // The view may have been detached between posting and running this task.
        if (presenter.view == null) {
            return;
        }

        presenter.view.inputView.hideProgress();

        if (presenter.searching) {
            if (presenter.searchResults.isEmpty()) {
                ToastHelper.getInstance().show("没有搜索到结果");
            }

            presenter.view.adapter.showSearchResults(presenter.searchResults);
        }
    }
}
