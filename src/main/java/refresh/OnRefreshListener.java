package refresh;

/**
 * Told when the user pulls a com.baoyz.widget.PullRefreshLayout down far enough to ask for fresh
 * data. Not told when the code calls setRefreshing(true) itself.
 */
public interface OnRefreshListener {
    void onRefresh();
}
