/*
 * Shows a list of news items from a portal API, in Arabic or English by the saved "Lang"
 * preference, with pull-to-refresh and a refresh image. onCreateView binds the views into static
 * fields, then either reuses the cached AppGlobals.newsItems or calls loadNews. loadNews checks
 * connectivity, then calls requestNews or showErrorDialog. requestNews sets AppGlobals.loading and
 * disables the pull layout; handleNewsResponse clears both, parses the feed into NewsItem objects,
 * fills the RecyclerView and starts one loadNewsImage request per item. The static methods read
 * the static view fields, so onCreateView must have run before requestNews or handleNewsResponse
 * is called.
 */
package Fragments;

import compat.insets.HttpBody;

import app.handlers.ViewClickListener;
import app.handlers.ActionDispatcher;
import app.handlers.DialogChoiceListener;
import app.handlers.ViewUtils;

import builders.GetRequestBuilder;

import app.adapter.NewsAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AppGlobals;

import app.listeners.NewsImageCallback;

import models.NewsItem;

import com.baoyz.widget.PullRefreshLayout;
import com.lantevo.crossings.R;
import com.victor.loading.rotate.RotateLoading;

import app.ui.AppUtils;

import network.HeaderBuilder;

import dialogs.AlertDialogBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class NewsFragment extends Fragment {

    public View view;
    /**
     * True only while a pull-to-refresh is in progress. handleNewsResponse stops the pull
     * indicator only when this is set, then clears it.
     */
    public static boolean refreshing;
    /**
     * The view fields are static so the static request and response methods can reach them. They
     * hold the views of the most recently created fragment.
     */
    public static PullRefreshLayout refreshLayout;
    public static RotateLoading loadingView;
    public static TextView noDataText;
    public ImageView refreshImage;
    public static RecyclerView newsRecycler;
    public static NewsAdapter newsAdapter;


    @Override

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.news_fragment_layout, container, false);
        refreshImage = view.findViewById(R.id.img_news_fragment_layout_refresh);
        noDataText = view.findViewById(R.id.txt_news_fragment_layout_no_items);
        loadingView = view.findViewById(R.id.rotateloading_news_fragment_layout);
        refreshLayout = view.findViewById(R.id.pull_news_fragment_layout_refresh);
        newsRecycler = view.findViewById(R.id.rec_news_fragment_layout);
        Activity newsActivity = getActivity();
        newsRecycler.setLayoutManager(new LinearLayoutManager(newsActivity));
        noDataText.setTypeface(AppGlobals.regularTypeface);

        refreshLayout.setRefreshStyle(4);
        // The same primary color is passed four times, so all four colors of the scheme are
        // identical.
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));

        // A pull only starts a request while AppGlobals.loading is false. requestNews sets it and
        // handleNewsResponse clears it, so a pull during a request runs no second request.
        refreshLayout.setOnRefreshListener(() -> {
            refreshing = true;
            if (!AppGlobals.loading) {
                NewsFragment.requestNews(getActivity());
            }
        });


        // A non-empty AppGlobals.newsItems is shown again without a request. Only an empty or null list
        // triggers loadNews.
        if (AppGlobals.newsItems != null && AppGlobals.newsItems.size() != 0) {
            if (AppGlobals.newsItems.size() > 0) {
                newsRecycler.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                newsAdapter = new NewsAdapter(getActivity(), AppGlobals.newsItems);
                newsRecycler.setAdapter(newsAdapter);
            } else {
                newsRecycler.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                noDataText.setTypeface(AppGlobals.regularTypeface);
                noDataText.setText(getString(R.string.no_data));
            }
        } else {
            // The rotating loader is started only on this first-load path. A pull refresh uses the
            // layout's own indicator instead, which is why handleNewsResponse checks isStart
            // before stopping the loader.
            loadingView.setVisibility(View.VISIBLE);
            loadingView.start();
            loadNews();
        }

        refreshImage.setOnClickListener(new ViewClickListener(7, this));

        return view;

    }


    /**
     * Connectivity is checked before any request. When offline, the no-internet dialog appears and
     * nothing here stops the loader started in onCreateView.
     */
    public final void loadNews() {
        if (AppGlobals.networkMonitor.isNetworkConnected()) {
            requestNews(getActivity());
        } else {
            NewsFragment.showErrorDialog(getActivity(), true);
        }
    }


    public static void requestNews(Activity activity) {

        // Loading is set and the pull layout disabled before the request goes out, so neither a
        // pull nor the refresh listener can start an overlapping request; handleNewsResponse
        // undoes both.
        AppGlobals.loading = true;
        refreshLayout.setEnabled(false);

        // The Arabic query is chosen when ViewUtils.prefEquals matches "Lang" against "ar",
        // otherwise the English one. The two queries differ in list, selected fields, filter and
        // limit.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
            AppGlobals.sendGetRequest(6, activity, "https://www.transit-portal.example/PortalApi/PortalApis/SendGetRequestXMLFormatResponse?url=%2FArabic%2FMediaCenter%2Fnews%2F_api%2Fweb%2Flists%2Fgetbytitle(%27%D8%A7%D9%84%D8%B5%D9%81%D8%AD%D8%A7%D8%AA%27)%2Fitems%3F%24top%3D8%26%24select%3D%20Title%2CPublishingPageContent%2CID%2CBrief%2CFileRef%2CCreated%26%24orderby%3DCreated%20desc&isSPAPI=true&isXmlResponse=false");
        else
            AppGlobals.sendGetRequest(6, activity, "https://www.transit-portal.example/PortalApi/PortalApis/SendGetRequestXMLFormatResponse?url=%2FEnglish%2FMediaCenter%2Fnews%2F_api%2Fweb%2Flists%2Fgetbytitle(%27Pages%27)%2Fitems%3F%24select%3D%20Title%2CID%2CBrief%2CFileRef%2CPublishingPageContent%2CCreated%26%24filter%3D(Title%20ne%20%27News%27)%20and%20(Title%20ne%20%27Daily%20Transit%20Report%27)%26%24orderby%3DCreated%20desc&isSPAPI=true&isXmlResponse=false");

    }

    public static void handleNewsResponse(HeaderBuilder response, Activity newsActivity) {

        // Loading and the pull layout are reset first, on every outcome, so a failed or malformed
        // response still allows the next pull.
        AppGlobals.loading = false;
        refreshLayout.setEnabled(true);

        // The response carries the status in names and the body or error text in values, both cast
        // to String. The handled statuses are "failed" and "success"; anything else falls to the
        // final else.
        String result = (String) response.names;
        String message = (String) response.values;

        // This null check must come first, because the next branch calls message.equals, which
        // would throw on a null message. A "failed" result with any other message reaches the
        // final else.
        if (result.equals("failed") && message == null) {
            showErrorDialog(newsActivity, false);
        } else if (result.equals("failed") && message.equals("No Internet")) {
            // no internet: nothing is shown here, the loader and pull indicator stop
            loadingView.stop();
            loadingView.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
            refreshing = false;
        } else if (result.equals("success")) {

            // The list is replaced before parsing. If parsing throws partway, it is emptied
            // again, so onCreateView asks for the news anew.
            AppGlobals.newsItems = new ArrayList<>();

            try {
                // Expected shape: feed.entry[], each with content["m:properties"] holding d:Brief,
                // d:Title, d:PublishingPageContent, d:ID, d:Created and d:FileRef. A missing key,
                // other than the content one, throws and lands in the outer catch.
                JSONObject newsJSON = new JSONObject(message);
                JSONObject newsObj = newsJSON.getJSONObject("feed");
                JSONArray newsItemsArray = newsObj.getJSONArray("entry");
                for (int i = 0; i < newsItemsArray.length(); i++) {
                    NewsItem newsItem = new NewsItem();
                    JSONObject entryObj = newsItemsArray.getJSONObject(i);
                    JSONObject contentObj = entryObj.getJSONObject("content");
                    JSONObject propertiesObj = contentObj.getJSONObject("m:properties");
                    // Each property may be a plain string or an object with a "#text" key.
                    // getString on an object returns its JSON text, so a value {"#text":"Road
                    // works"} contains "#text" and the object branch reads "Road works"; a plain
                    // "Road works" is used as is.
                    if (!propertiesObj.getString("d:Brief").contains("#text")) {
                        newsItem.brief = propertiesObj.getString("d:Brief");
                    } else {
                        newsItem.brief = propertiesObj.getJSONObject("d:Brief").getString("#text");
                    }

                    if (!propertiesObj.getString("d:Title").contains("#text")) {
                        newsItem.title = propertiesObj.getString("d:Title");
                    } else {
                        newsItem.title = propertiesObj.getJSONObject("d:Title").getString("#text");
                    }

                    // Content errors are caught per item, so a missing or odd page body gives ""
                    // instead of dropping the whole feed.
                    try {
                        if (!propertiesObj.getString("d:PublishingPageContent").contains("#text")) {
                            newsItem.content = propertiesObj.getString("d:PublishingPageContent");
                            // Jsoup reduces the HTML body to its text, so "<p>Gate <b>3</b>
                            // open</p>" becomes "Gate 3 open".
                            newsItem.content = Jsoup.parse(newsItem.content).text();
                        } else {
                            newsItem.content = propertiesObj.getJSONObject("d:PublishingPageContent").getString("#text");
                            newsItem.content = Jsoup.parse(newsItem.content).text();
                        }
                    } catch (Exception e) {
                        newsItem.content = "";
                    }

                    if (!propertiesObj.getString("d:ID").contains("#text")) {
                        newsItem.id = propertiesObj.getString("d:ID");
                    } else {
                        newsItem.id = propertiesObj.getJSONObject("d:ID").getString("#text");
                    }

                    // the creation date is read but not stored
                    if (!propertiesObj.getString("d:Created").contains("#text")) {
                        propertiesObj.getString("d:Created");
                    } else {
                        propertiesObj.getJSONObject("d:Created").getString("#text");
                    }

                    if (!propertiesObj.getString("d:FileRef").contains("#text")) {
                        newsItem.fileRef = propertiesObj.getString("d:FileRef");
                    } else {
                        newsItem.fileRef = propertiesObj.getJSONObject("d:FileRef").getString("#text");
                    }

                    // imageUrl starts empty. The image requests sent after the list is shown carry
                    // each item's index to NewsImageCallback.
                    newsItem.imageUrl = "";

                    AppGlobals.newsItems.add(newsItem);
                }

                // The isStart check guards the stop, since a pull refresh never started the
                // loader.
                if (loadingView.isStart()) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }

                if (refreshing) {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }


                if (AppGlobals.newsItems.size() > 0) {
                    newsRecycler.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);

                    newsAdapter = new NewsAdapter(newsActivity, AppGlobals.newsItems);
                    newsRecycler.setAdapter(newsAdapter);

                    // One image request per item. The index lets each result go back to its
                    // position in AppGlobals.newsItems.
                    for (int i = 0; i < AppGlobals.newsItems.size(); i++) {
                        loadNewsImage(i, newsActivity, AppGlobals.newsItems.get(i).id);
                    }
                } else {
                    newsRecycler.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    noDataText.setTypeface(AppGlobals.regularTypeface);
                    noDataText.setText(newsActivity.getString(R.string.no_data));
                }

            } catch (Exception ex) {
                // Items parsed before the failure are dropped. The list view is left as it was,
                // and a toast reports the failure.
                AppGlobals.newsItems.clear();
                if (loadingView.isStart()) {
                    loadingView.stop();
                    loadingView.setVisibility(View.GONE);
                }

                if (refreshing) {
                    refreshLayout.setRefreshing(false);
                    refreshing = false;
                }
                AppUtils.showToast(newsActivity, "" + newsActivity.getString(R.string.inbox_fragment_failed_to_get_data));
            }

        } else {

            // Any other result, including "failed" with a non-null message other than "No
            // Internet", hides the list and shows the no-data text.
            if (loadingView.isStart()) {
                loadingView.stop();
                loadingView.setVisibility(View.GONE);
            }

            if (refreshing) {
                refreshLayout.setRefreshing(false);
                refreshing = false;
            }
            newsRecycler.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setTypeface(AppGlobals.regularTypeface);
            noDataText.setText(newsActivity.getString(R.string.no_data));
        }
    }


    /**
     * noInternet true shows the no-internet dialog, false the no-connection-to-server dialog. The
     * locale is reapplied first so the strings follow the saved "Lang", and a failure there is
     * ignored.
     */
    public static void showErrorDialog(Activity newsActivity, boolean noInternet) {
        try {
            AppUtils.setAppLocale(newsActivity, AppGlobals.preferences.getString("Lang", ""));
        } catch (Exception e) {
        }

        if (noInternet) {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(newsActivity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_internet_connection_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            // Back and outside touches cannot dismiss the dialog, so the user must pick retry or
            // cancel. Those choices are handled by DialogChoiceListener and ActionDispatcher, each
            // given its own number.
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(newsActivity.getString(R.string.no_internet_connection_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(newsActivity.getString(R.string.no_internet_connection_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(newsActivity, 13));
            dialogBuilder.setNegativeListener(new ActionDispatcher(28));
            dialogBuilder.show();

        } else {
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(newsActivity);
            dialogBuilder.setTitle(R.string.app_name);
            dialogBuilder.setMessage(R.string.no_connection_to_server_message);
            dialogBuilder.setHeaderColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.setIcon(R.drawable.ic_dialog_error);
            // Same non-cancelable setup as the no-internet dialog, with server-specific strings
            // and its own listener numbers.
            dialogBuilder.dialog.setCancelable(false);
            dialogBuilder.setPositiveText(newsActivity.getString(R.string.no_connection_to_server_retry));
            dialogBuilder.setPositiveColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showPositiveButton();
            dialogBuilder.setNegativeText(newsActivity.getString(R.string.no_connection_to_server_cancel));
            dialogBuilder.setNegativeColor(R.color.dialogErrorBackgroundColor);
            dialogBuilder.showNegativeButton();
            dialogBuilder.setPositiveListener(new DialogChoiceListener(newsActivity, 14));
            dialogBuilder.setNegativeListener(new ActionDispatcher(29));
            dialogBuilder.show();
        }


    }

    /**
     * Asks for one item's page image. The id goes between "items(" and ")", so id "42" gives
     * items(42).
     */
    public static void loadNewsImage(int newsIndex, Activity activity, String id) {
        String imageRequestUrl;
        // Uses the same language test as requestNews, so each image request targets the list the
        // item ids were read from.
        if (ViewUtils.prefEquals(AppGlobals.preferences, "Lang", "", "ar"))
            imageRequestUrl = ViewUtils.concat3("https://www.transit-portal.example/PortalApi/PortalApis/SendGetRequestXMLFormatResponse?url=/Arabic/MediaCenter/news/_api/web/lists/getbytitle(%27%D8%A7%D9%84%D8%B5%D9%81%D8%AD%D8%A7%D8%AA%27)/items(",
                    id, ")/FieldValuesAsHtml?$select=PublishingPageImage&isSPAPI=true&isXmlResponse=false");
        else
            imageRequestUrl = ViewUtils.concat3("https://www.transit-portal.example/PortalApi/PortalApis/SendGetRequestXMLFormatResponse?url=/English/MediaCenter/news/_api/web/lists/getbytitle(%27Pages%27)/items(",
                    id, ")/FieldValuesAsHtml?$select=PublishingPageImage&isSPAPI=true&isXmlResponse=false");

        // The request is tagged with the activity, given priority 3 and sent with JSON Accept and
        // Content-Type headers. The callback receives newsIndex rather than the id.
        GetRequestBuilder newsPhotoRequest = HttpBody.get(
                imageRequestUrl);
        newsPhotoRequest.tag = activity;
        newsPhotoRequest.priority = 3;
        newsPhotoRequest.addHeader("Accept", "application/json");
        newsPhotoRequest.addHeader("Content-Type", "application/json");
        newsPhotoRequest.build().execute(new NewsImageCallback(newsIndex));
    }


}
