package network;

import http.TaskScheduler;

import actions.ActionController;

import androidx.transition.F_2;

import concurrent.ExecutorHolder;
import concurrent.Wrapper;

import tasks.DispatchTask;

/**
 * Retry and timeout values are copied here, so later changes on the action are not seen.
 */
public final class RequestRunnable implements Runnable{
	public final ActionController request;
	public final int retries;
	public final int timeoutMillis;


	public RequestRunnable(ActionController runnable){
		this.request = runnable;
		this.retries = runnable.retries;
		this.timeoutMillis = runnable.priority;
	}


	public static void postError(ActionController r, Wrapper e){
		((ExecutorHolder) Wrapper.getInstance().payload).mainExecutor.execute(new DispatchTask(3, r, e));
	}


	@Override
	public final void run(){
		final ActionController r = request;
		TaskScheduler response = null;

		try{

			response = NetworkRequests.execute(r);
			int statusCode = response.code;

			// This delivery mode receives the raw response
			if(r.responseType == 4){
				r.deliverResponse(response);
				return;
			}

			// Statuses of 400 and above are reported as errors without parsing.
			if(statusCode >= 400){
				final Wrapper e = new Wrapper(response);
				F_2.t(e, r, statusCode);
				postError(r, e);
				return;
			}

			HeaderBuilder result = r.parseResponse(response);
			boolean ok = result.values == null;

			if(!ok){
				postError(r, (Wrapper) result.values);
				return;
			}

			r.deliverResult(result);


		}catch(Exception e){
			Wrapper error = new Wrapper(e);
			error.errorDetail = "connectionError";
			error.errorCode = 0;
			postError(r, error);
		}finally{
			// Runs on every path, including early returns. The response is null if execute threw.
			F_2.g(response, r);
		}

	}


}
