/*
 * Runs an ApiRequest synchronously over HTTP. execute builds the request from the action's URL,
 * headers and method, picks the shared client or one derived from the action's own, runs the call,
 * and records a bandwidth sample for responses that came from the network. The shared client is
 * set up when the class loads, with 60-second connect, read and write timeouts. I/O failures
 * surface as Wrapper exceptions.
 */
package network;

import compat.insets.HttpBody;

import app.handlers.ActionRunnable;

import actions.ApiRequest;
import actions.BandwidthSamples;

import concurrent.Wrapper;

import http.HttpCall;
import http.HttpClient;
import http.HttpClientBuilder;
import http.HttpRequest;
import http.RequestBuilder;
import http.HttpResponse;

import concurrent.ExecutorHolder;

import httputil.Durations;

import android.net.TrafficStats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("WeakerAccess")
public abstract class NetworkRequests{

	public static HttpClient client;

	static{
		HttpClient client = NetworkRequests.client;
		if(client == null){
			HttpClient defaults = new HttpClient();
			HttpClientBuilder builder = new HttpClientBuilder(defaults);
			int seconds = 60;
			builder.connectTimeout = Durations.checkDuration(seconds);
			builder.readTimeout = Durations.checkDuration(seconds);
			builder.writeTimeout = Durations.checkDuration(seconds);
			client = new HttpClient(builder);
		}
		NetworkRequests.client = client;
	}

	/**
	 * Flattens each header entry into name and value pairs and skips entries with a null list; for
	 * example, Accept mapped to "a" and " b " yields Accept, a, Accept, b. An exception from
	 * validation stops the loop and is printed, and the pairs collected so far still become the
	 * builder's headers.
	 */
	public static void addRequestHeaders(RequestBuilder builder, ApiRequest action){
		// Flattened as name, value, name, value, ...
		ArrayList<String> headers = new ArrayList<>(20);
		try{
			if(action.headers != null){
				for(Map.Entry<String, List<String>> header : (Set<Map.Entry<String, List<String>>>) action.headers.entrySet()){
					String name = header.getKey();

					if(header.getValue() == null) continue;

					for(String value : header.getValue()){
						Wrapper.validateHeader(name, value);
						headers.add(name);
						headers.add(value.trim());
					}

				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		String[] allHeaders = headers.toArray(new String[headers.size()]);
		Wrapper headerList = new Wrapper(9);
		Collections.addAll((ArrayList) headerList.payload, allHeaders);
		builder.headers = headerList;
	}

	public static HttpResponse execute(ApiRequest action) throws Wrapper{


		try{
			RequestBuilder requestBuilder = new RequestBuilder();
			requestBuilder.url(action.getUrl());
			addRequestHeaders(requestBuilder, action);
			HttpResponse response;

			HttpBody body = null;

			// Method 1 sends a POST with the action's body and 0 a GET; any other value sets no
			// method on the builder.
			switch (action.method){
				case 1:{
					body = action.getRequestBody();
					requestBuilder.method("POST", body);
					break;
				}
				case 0:{
					requestBuilder.method("GET", null);
					break;
				}
				default: break;
			}

			final HttpRequest request = requestBuilder.build();

			// A per-action client is rebuilt from its own settings but given the shared client's
			// cache.
			if(action.client != null){
				HttpClientBuilder clientBuilder = new HttpClientBuilder(action.client);
				clientBuilder.cache = client.cache;
				action.call = HttpCall.create(new HttpClient(clientBuilder), request);
			}else{
				action.call = HttpCall.create(client, request);
			}

			long now = System.currentTimeMillis();
			long rxBytes0 = TrafficStats.getTotalRxBytes();

			response = action.call.execute();

			long totalTime = System.currentTimeMillis() - now;

			if(response.cacheResponse == null){

				// Fall back to the body length where traffic stats are unsupported
				long rxBytes1 = TrafficStats.getTotalRxBytes();
				// getTotalRxBytes returns -1 when unsupported, and then the body's content length
				// is used. Otherwise the device-wide difference counts, so 1000 before and 5000
				// after gives 4000.
				long rxBytes = rxBytes0 == -1L || rxBytes1 == -1L ? response.body.contentLength() : rxBytes1 - rxBytes0;

				// The shared sampler is created lazily under a class lock, with a limit of 5
				// samples and no samples yet.
				if(BandwidthSamples.instance == null){
					synchronized(BandwidthSamples.class){
						if(BandwidthSamples.instance == null){
							BandwidthSamples counts = new BandwidthSamples(0);
							counts.sampleLimit = 5;
							counts.sampleCount = 0;
							counts.total = 0;
							BandwidthSamples.instance = counts;
						}
					}
				}
				BandwidthSamples.instance.addSample(rxBytes, totalTime);

				if(body != null && body.contentLength() != 0L){
					body.contentLength();
				}

				response.body.contentLength();

				((ExecutorHolder) Wrapper.getInstance().payload).mainExecutor.execute(new ActionRunnable(4));

			}

			return response;
		}catch(IOException e){
			throw new Wrapper(e);
		}

	}

}
