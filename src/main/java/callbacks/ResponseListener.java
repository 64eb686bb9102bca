package callbacks;

import concurrent.Wrapper;

/**
 * An interface that receives a message, or an error as soon as one occurs.
 */
public interface ResponseListener {

	/**
	 * This function is called when an instance of a certain class triggers an error.
	 *
	 * @param error A {@link Wrapper} instance describing the error.
	 *
	 */
	void onError(Wrapper error);

	/**
	 * This function is called when an instance of a certain class gives a message.
	 *
	 * @param	message	The message to be delivered.
	 *
	 */
	void onMessage(String message);
}
