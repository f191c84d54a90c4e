/*
 * Stand-in for the Google Play billing helper's result (billing is a host service, not rebuilt here).
 */
package com.zalriro.inappbilling;

public class IabResult {
	public static final int OK = 0;
	public static final int USER_CANCELED = 1;

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
