package unnamed;

/**
 * Receives the reply of an HttpUtil request made on its own thread.
 */
public interface ResponseListener
{
	/**
	 * @param reply null when nothing was read or the status was not 200
	 */
	void onResponse(String reply);

	void onNetworkError();
}
