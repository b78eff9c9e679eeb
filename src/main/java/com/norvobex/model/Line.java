package com.norvobex.model;

/**A single line (phone number) of an account
**/
public final class Line {
	// the line number as the site shows it, e.g. "054-1234567"
	public String number;

	// the number without its dash, the NDC_SN the site's calls send
	public String subscriberId;

	// set once the line's balance and usage were fetched
	public boolean loaded;

	// the line's own balance
	public String balance;

	// the bill page of this line, as the site returns it
	public String billHtml;

	// the line settings link found in the subscriber list
	public String settingsUrlSuffix;

	// the plan name from the subscriber list
	public String planName;

	// data used and allowed, in GB
	public String gaugeValue;
	public String maxUsage;
	public String usageText;
	public String maxUsageText;

	public String includedDays;
	public String maximumDays;

	// messages and call minutes
	public String smsUsage;
	public String usageTime;

	// days abroad used and allowed
	public String abroadDays;
	public String abroadData;

	public Plan currentPlan;
	public Plan nextPlan;

	// true when the next plan starts within a month
	public boolean nextPlanNextMonth;

	public Line(String number) {
		this.number = number;
		this.subscriberId = number.replace("-", "");
	}
}
