/*
 * Runs an ApiRequest on the current thread and reports back. Raw-response requests get the
 * response as is. Statuses of 400 or above and parse failures become errors posted to the main
 * executor, and other results go to deliverResult.
 */
package network;

import http.HttpResponse;

import actions.ApiRequest;

import androidx.transition.AppGlobals;

import concurrent.ExecutorHolder;
import concurrent.Wrapper;

import tasks.DispatchTask;

/**
 * Retry and priority values are copied here, so later changes on the action are not seen.
 */
public final class RequestRunnable implements Runnable{
	public final ApiRequest request;
	public final int retries;
	public final int priority;


	public RequestRunnable(ApiRequest request){
		this.request = request;
		this.retries = request.sequence;
		this.priority = request.priority;
	}


	public static void postError(ApiRequest request, Wrapper error){
		((ExecutorHolder) Wrapper.getInstance().payload).mainExecutor.execute(new DispatchTask(3, request, error));
	}


	@Override
	public final void run(){
		HttpResponse response = null;

		try{

			response = NetworkRequests.execute(request);
			int statusCode = response.code;

			// This delivery mode receives the raw response
			if(request.responseType == 4){
				request.deliverResponse(response);
				return;
			}

			if(statusCode >= 400){
				Wrapper error = new Wrapper(response);
				AppGlobals.readServerError(error, request, statusCode);
				postError(request, error);
				return;
			}

			HeaderBuilder result = request.parseResponse(response);

			// A parse failure is signalled by a result whose values holds a Wrapper.
			if(result.values != null){
				postError(request, (Wrapper) result.values);
				return;
			}

			request.deliverResult(result);


		}catch(Exception e){
			// Any exception, including a Wrapper thrown by execute, is reported as a connection
			// error with code 0.
			Wrapper error = new Wrapper(e);
			error.errorDetail = "connectionError";
			error.errorCode = 0;
			postError(request, error);
		}finally{
			// Runs on every path, including the early returns and the case where execute threw and
			// response is still null.
			AppGlobals.closeResponse(response, request);
		}

	}


}
