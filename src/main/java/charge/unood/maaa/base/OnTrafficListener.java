/*
 * Callback that reports a traffic amount as a long value.
 */
package charge.unood.maaa.base;

public interface OnTrafficListener {
	public void onTraffic(long currentTraffic);
}
