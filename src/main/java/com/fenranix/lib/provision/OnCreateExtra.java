/*
 * Carries the game's payment channel and store-display choice into GameProxy.onCreate. The channel
 * starts at its only defined value, and getChannelDefault returns that value whatever was set.
 */
package com.fenranix.lib.provision;

/** Options for GameProxy.onCreate. */
public class OnCreateExtra {
	public enum PaymentChannel {
		PROVIDER_DEFAULT
	}

	private PaymentChannel paymentChannel = PaymentChannel.PROVIDER_DEFAULT;
	private boolean isShowGooglePlay;

	public PaymentChannel getPaymentChannel() {
		return paymentChannel;
	}

	public void setPaymentChannel(PaymentChannel paymentChannel) {
		this.paymentChannel = paymentChannel;
	}

	public PaymentChannel getChannelDefault() {
		return PaymentChannel.PROVIDER_DEFAULT;
	}

	public boolean isShowGooglePlay() {
		return isShowGooglePlay;
	}

	public void setIsShowGooglePlay(boolean isShowGooglePlay) {
		this.isShowGooglePlay = isShowGooglePlay;
	}
}
