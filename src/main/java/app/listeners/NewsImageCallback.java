/*
 * Handles the response for one news item's image. It reads the PublishingPageImage markup from the
 * JSON, cuts out the src attribute value, prefixes a fixed host, stores the result as that item's
 * imageUrl and refreshes that adapter row.
 */
package app.listeners;

import callbacks.ResponseListener;

import concurrent.Wrapper;

import Fragments.NewsFragment;

import androidx.transition.AppGlobals;

import org.json.JSONObject;

public final class NewsImageCallback implements ResponseListener {
    public final int position;

    public NewsImageCallback(int position) {
        this.position = position;
    }

    @Override
    public final void onError(Wrapper error) {
        // Request errors are ignored
    }

    @Override
    public final void onMessage(String message) {
        // An empty response leaves the item untouched.
        if (!message.equals("")) {

            // Any failure in parsing, a missing key or bad indexing is caught and ignored, and the
            // item keeps its old URL.
            try {
                JSONObject jsonObject = new JSONObject(message);
                String tempUrl = jsonObject.getJSONObject("entry").getJSONObject("content").getJSONObject("m:properties").getString("d:PublishingPageImage");
                // The +5 skips src= and the opening quote. For <img src="/a.jpg"> this leaves
                // /a.jpg">, and the next line cuts at the quote to give /a.jpg.
                tempUrl = tempUrl.substring(tempUrl.indexOf("src=") + 5);
                tempUrl = tempUrl.substring(0, tempUrl.indexOf("\""));
                tempUrl = "https://www.portal.example" + tempUrl;
                (AppGlobals.newsItems.get(position)).imageUrl = tempUrl;

                NewsFragment.newsAdapter.notifyItemChanged(position);
            } catch (Exception e) {
            }
        }
    }
}
