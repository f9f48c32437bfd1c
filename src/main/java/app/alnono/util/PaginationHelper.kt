/*
 * Tracks page-loading state for a paged list. tryLoadingMore passes the next page number to the
 * caller's loader only when no load is running and more pages may exist. onItemApiCallResult must
 * be called when that load ends, to move to the next page or stop paging. Pages start at
 * startIndex + 1, and clear resets all state for a fresh list.
 */
package app.alnono.util

class PaginationHelper<T>(private val startIndex: Int = 0) {

    private var mCanLoadMore: Boolean = true

    private var mIsLoading: Boolean = false

    private var mNextPage: Int = startIndex + 1

    private var mErrorCount: Int = 0

    fun clear(): PaginationHelper<T> = apply {

        mIsLoading = false

        mNextPage = startIndex + 1

        mCanLoadMore = true

        mErrorCount = 0
    }

    /**
     * Also true once paging has stopped, so tryLoadingMore stays inactive until clear is called.
     */
    fun isLoading() = mIsLoading || !mCanLoadMore

    /**
     * Try to load the paged items.
     * Execute only when is not loading
     * else does nothing.
     */
    fun tryLoadingMore(action: (Int) -> Unit): PaginationHelper<T> = apply {

        if (!isLoading()) {

            mIsLoading = true

            action(mNextPage)
        }
    }

    fun onItemApiCallResult(result: List<T>? = null, error: Throwable? = null,
                            onSuccess: (List<T>) -> Unit = {},
                            onEmpty: () -> Unit = {}) {

        // An error leaves the page number unchanged, so the same page is retried. Errors 1 and 2
        // raise mErrorCount to 1 and 2, and error 3 stops paging. Only an empty result or clear
        // resets the count, so errors add up across successful pages.
        if (error != null && mErrorCount < 2) {

            mErrorCount++

            onEmpty()
        }
        else if (error != null) {

            // stop trying
            mCanLoadMore = false

            onEmpty()
        }
        else if (result == null || result.isEmpty()) {

            mErrorCount = 0

            // we can stop loading the data
            mCanLoadMore = false

            onEmpty()

        } else {

            mNextPage++

            mCanLoadMore = true

            onSuccess.invoke(result)
        }

        // Reset in every branch, so the next tryLoadingMore can run unless paging has stopped.
        mIsLoading = false
    }
}
