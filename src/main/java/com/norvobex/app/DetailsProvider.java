package com.norvobex.app;

/**
 * Holds the bill page of the line whose details are opened, from openDetails to ExtraWebview.
 */
public final class DetailsProvider {

	private static DetailsProvider instance;
	private String lineDetails;

	public static synchronized DetailsProvider getInstance() {
		if (instance == null)
			instance = new DetailsProvider();
		return instance;
	}

	public void setDetails(String details) {
		this.lineDetails = details;
	}

	public String getLineDetails() {
		return lineDetails;
	}
}
