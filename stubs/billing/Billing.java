/*
 * Stand-in for the payment services (Alipay and WeChat Pay) behind the app's AlixActivity and
 * PayActivity: the real services can't be had here. A payment is never made: every request
 * answers unpaid, unless a test has called setPaidForTests(true). The last request is kept.
 */
package billing;

public final class Billing {
	public static final String ALIPAY = "alipay";
	public static final String WECHAT = "wechat";

	/** One payment request. */
	public static final class Request {
		public final String channel;
		public final String orderId;
		public final String title;
		public final float amount;

		Request(String channel, String orderId, String title, float amount) {
			this.channel = channel;
			this.orderId = orderId;
			this.title = title;
			this.amount = amount;
		}
	}

	private static boolean sPaid;
	private static Request sLast;

	private Billing() {
	}

	/**
	 * Asks to pay amount (yuan) for the order on the channel (ALIPAY or WECHAT). Returns whether it
	 * was paid: false always, unless a test set it to paid; also false for a request without
	 * channel or order id or with an amount that is not above zero.
	 */
	public static synchronized boolean pay(String channel, String orderId, String title, float amount) {
		sLast = new Request(channel, orderId, title, amount);
		boolean valid = (ALIPAY.equals(channel) || WECHAT.equals(channel))
				&& orderId != null && orderId.length() > 0 && amount > 0;
		return valid && sPaid;
	}

	/** The last request asked, or null. */
	public static synchronized Request lastRequest() {
		return sLast;
	}

	/** For tests only: makes later requests answer paid (true) or unpaid (false, the default). */
	public static synchronized void setPaidForTests(boolean paid) {
		sPaid = paid;
	}
}
