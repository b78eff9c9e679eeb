/*
 * Turns server responses into model data: usage JSON into fields of a Line, an account page's HTML
 * into its balance and its Line list, and benefits JSON into each Line's current and next Plan.
 * parseBenefits relies on parsePlans to build the Plan list for a subscriber. It then marks
 * superseded plans, drops them, and picks the current and next plan by date. The public methods
 * report failure through their boolean results and write straight into the objects they are given.
 */
package com.norvobex.parser;

import android.net.ParseException;

import com.norvobex.model.Account;
import com.norvobex.model.Line;
import com.norvobex.model.Plan;
import com.norvobex.model.PlanState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebParser {
	/**
	 * Builds one Plan per array entry, in array order, each with from_date parsed as yyyy-MM-dd
	 * HH:mm:ss; an exception that reaches the outer catch, or an empty array, returns null, which
	 * callers treat as no plans.
	 */
	@SuppressWarnings("rawtypes")
	private static ArrayList parsePlans(JSONArray jsonPlans) {
		// parse the plan data
		ArrayList plans = null;
		try {
			plans = new ArrayList();

			for (int k = 0; k < jsonPlans.length(); k++) {
				// parse the specific plan
				JSONObject planData = jsonPlans.getJSONObject(k);

				Plan planToAdd = new Plan();

				String planDate = planData.getString("from_date");

				// parse the date
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.US);

				try {
					planToAdd.fromDate = dateFormat.parse(planDate);
				} catch (ParseException ex) {
					plans = null;
					break;
				}

				planToAdd.planText = planData.getString("plan_text");
				planToAdd.offerText = planData.getString("offer_text");
				planToAdd.priority = planData.getInt("priority");
				planToAdd.lastModified = planData.getString("last_modified");

				// add the plan
				plans.add(planToAdd);
			}

			// if unsuccessful
			if (plans.size() == 0) {
				plans = null;
			}
		} catch (Exception ex) {
			plans = null;
		}

		return plans;
	}
	
	public static boolean parseUsage(String html, Line currentLine)
	{
		try
		{
			JSONObject currentUsage = new JSONObject(html);

			boolean success = currentUsage.getBoolean("success");

			if (success)
			{
				JSONObject subscribersList = currentUsage.getJSONObject("result");
				
		        JSONObject localData = subscribersList.getJSONObject("localData");
				currentLine.gaugeValue = localData.getString("gaugeValue");
				currentLine.maxUsage = localData.getString("maxUsage");
			}
			else
			{
				return false;
			}
		}
		catch (JSONException ex)
		{
			return false;
		}
		
		// The display texts are set only once per Line; a blank maxUsage is shown as Unlimited.
		// Example: gaugeValue 3 and maxUsage 10 give 3GB and 10GB.
		if (currentLine.usageText == null && currentLine.gaugeValue != null && !currentLine.gaugeValue.equals("") && currentLine.maxUsage != null)
		{
			currentLine.usageText = currentLine.gaugeValue + "GB";
			currentLine.maxUsageText = currentLine.maxUsage.equals("") ? "Unlimited" : currentLine.maxUsage + "GB";
		}
		
		// try to parse the billing details
		try
		{
			// The same response is read again for top-level includedDays and maximumDays; if
			// either key is missing, the JSONException still yields true because usage was already
			// parsed.
			JSONObject usageDetails = new JSONObject(html);
	        String includedDays = usageDetails.getString("includedDays");
	        String maximumDays = usageDetails.getString("maximumDays");

			if (includedDays != null && includedDays.length() > 0 && !includedDays.equals("0") && maximumDays != null && maximumDays.length() > 0)
			{
				currentLine.includedDays = includedDays;
				currentLine.maximumDays = maximumDays;
			}
		}
		catch (JSONException ex)
		{
			// there is nothing here
			return true;
		}
		
		return true;
	}
	
	public static boolean parseAccountLines(String html, Account currentAccount)
	{
		// The lookahead allows a match only for a span with no later span after it, so the balance
		// comes from the page's last span, whose text must begin with a digit; with no such span
		// the balance becomes "0".
		Pattern regex = Pattern.compile("<span>(?![\\s\\S]*<span>)(\\d.*?)<\\/span>");
		Matcher m = regex.matcher(html);

		if (m.find())
			currentAccount.balance = m.group(1);
		else
			currentAccount.balance = "0";
		
		if (currentAccount.balance.equals(""))			
			return false;
		
        Pattern lineRegex = Pattern.compile("<option\\s*value=\"\\d+\">(.*?)<\\/option>");
        m = lineRegex.matcher(html);
        
        while (m.find()) {
    		Line newLine = new Line(m.group(1));
    		currentAccount.lines.add(newLine);
        }
		
		return true;
	}
	
	/**
	 * Returns false only when subscribersList is missing or unreadable; a JSONException while
	 * walking the lines stops the loop but still returns true, which leaves the remaining lines
	 * unchanged.
	 */
	public static boolean parseBenefits(JSONObject currentUserInfo, ArrayList lines)
	{
		// Parse the JSON file
		try
		{
			JSONObject subscribersList = currentUserInfo.getJSONObject("subscribersList");
			
			try
			{
				//iterate over all of the stored lines
				for (int i = 0; i < lines.size(); i++) {
					
					// a line missing from the list has no plans
					if (!subscribersList.has(((Line)lines.get(i)).subscriberId))
						continue;

					ArrayList plans = WebParser.parsePlans(subscribersList.getJSONArray(((Line)lines.get(i)).subscriberId));

					// if the plans could not be parsed or are empty
					if (plans == null)
					{
						// Such a line keeps whatever current and next plan it already had.
						continue;
					}

					Line line = (Line)lines.get(i);

					// Get the current date/time
					Date currentDate = new Date();

					// Set the plan states
					ArrayList revisions = new ArrayList();

					for (int k = 0; k < plans.size(); k++)
					{
						Plan thisPlan = (Plan)plans.get(k);
						thisPlan.state = PlanState.None;

						int priority = thisPlan.priority;

						// plans with priority 0 are ignored when their revision was already seen
						if (priority == 0)
						{
							// A priority 0 plan is ignored when an earlier priority 0 plan had the
							// same lastModified value; the date check below never applies to
							// priority 0.
							if (revisions.contains(thisPlan.lastModified))
								thisPlan.state = PlanState.Ignored;
							else 
								revisions.add(thisPlan.lastModified);
						}

						for (int j = 0; j < plans.size(); j++)
						{
							Plan compareWithPlan = (Plan)plans.get(j);

							// A plan with non-zero priority is ignored when any plan starting at
							// the same time or earlier has a higher priority. Example: a priority
							// 2 plan from February and a priority 1 plan from March mark the March
							// plan ignored, while swapping the priorities keeps both.
							if ((thisPlan.fromDate.equals(compareWithPlan.fromDate) || thisPlan.fromDate.after(compareWithPlan.fromDate)) && priority < compareWithPlan.priority && priority != 0) {
								thisPlan.state = PlanState.Ignored;
							}
						}
					}

					// remove the ignored plans in reverse order
					for (int k = plans.size() - 1; k >= 0; k--)
					{
						// Removing from the end keeps the indices of the entries not yet visited
						// valid.
						if (((Plan)plans.get(k)).state == PlanState.Ignored)
							plans.remove(k);
					}

					// Set the current plan according to the current date
					boolean detectedCurrentPlan = false;
					boolean detectedNextPlan = false;

					for (int k = 0; k < plans.size(); k++)
					{
						Plan currentPlan = (Plan)plans.get(k);

						// The following list entry is taken as the next plan change, so the order
						// of the response acts as the timeline. A plan that started before now and
						// whose successor starts after now becomes current, and any next plan
						// chosen earlier is cleared.
						if (k + 1 < plans.size()) {
							Date nextPlanChangeDate = ((Plan)plans.get(k + 1)).fromDate;

							if (currentPlan.fromDate.before(currentDate) && nextPlanChangeDate.after(currentDate)) {
								currentPlan.state = PlanState.CurrentPlan;
								line.currentPlan = currentPlan;
								detectedCurrentPlan = true;
								line.nextPlan = null;
								line.nextPlanNextMonth = false;
								detectedNextPlan = false;
							}
						} else
						{
							// this is the current plan
							if (!detectedCurrentPlan)
							{
								// When no current plan was found earlier, the last plan counts as
								// current and the loop stops.
								currentPlan.state = PlanState.CurrentPlan;
								line.currentPlan = currentPlan;
								break;
							}
						}

						// Detect the next plan, appear only when current plan is set
						if (detectedCurrentPlan && (!detectedNextPlan || line.nextPlan.priority < currentPlan.priority)
								&& !currentPlan.fromDate.before(line.currentPlan.fromDate) && !currentPlan.fromDate.equals(line.currentPlan.fromDate))
						{
							// A next plan must start strictly after the current plan; when several
							// qualify, one with a higher priority replaces the one chosen before.
							line.nextPlan = currentPlan;
							Plan nextPlan = line.nextPlan;

							
							boolean nextPlanNextMonth =  false;

							if (nextPlan.fromDate != null)
							{
								java.util.Calendar cal = java.util.Calendar.getInstance();
								cal.add(java.util.Calendar.MONTH, 1);
								java.util.Date thisDatePlusOne = cal.getTime();

								// True when the next plan starts within one month from now.
								// Example: seen on the 1st, a plan from the 10th of the same month
								// gives true.
								nextPlanNextMonth = thisDatePlusOne.after(nextPlan.fromDate);
							}	

							line.nextPlanNextMonth = nextPlanNextMonth;

							detectedNextPlan = true;
						}
					}
				}
			}
			catch (JSONException ex)
			{
			}

			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
}
