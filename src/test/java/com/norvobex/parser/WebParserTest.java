/*
 * Tests WebParser.parseBenefits on plan histories built as JSON. It checks which plan becomes the
 * line's current one and which its next, and that a line missing from the list does not shift the
 * plans of the lines after it.
 */
package com.norvobex.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.norvobex.model.Line;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebParserTest {

	/**
	 * from_date is formatted in local time, offset from now by the given days. Locale.US keeps the
	 * digits and pattern fixed whatever the default locale.
	 */
	static JSONObject plan(int startsInDays, String text, int priority, String revision) throws Exception {
		Calendar from = Calendar.getInstance();
		from.add(Calendar.DAY_OF_MONTH, startsInDays);
		return new JSONObject().put("from_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(from.getTime()))
				.put("plan_text", text).put("offer_text", "").put("priority", priority).put("last_modified", revision);
	}

	static Line parsed(JSONObject... plans) throws Exception {
		Line line = new Line("054-1234567");
		ArrayList<Line> lines = new ArrayList<Line>();
		lines.add(line);
		// The history is keyed by the number without its dash while the Line holds 054-1234567, so
		// parseBenefits must match the two forms.
		JSONObject history = new JSONObject().put("subscribersList", new JSONObject().put("0541234567", new JSONArray()));
		for (JSONObject plan : plans)
			history.getJSONObject("subscribersList").getJSONArray("0541234567").put(plan);
		WebParser.parseBenefits(history, lines);
		return line;
	}

	@Test
	public void planRulesPickTheCurrentAndNextPlan() throws Exception {
		// A later plan of lower priority is ignored while a higher one holds.
		Line line = parsed(plan(-100, "Gold", 2, "r1"), plan(-50, "Promo", 1, "r2"), plan(40, "Silver", 2, "r3"));
		// Gold (priority 2, 100 days ago) stays current over the later Promo of priority 1.
		// Silver, priority 2 and starting in 40 days, is next.
		assertEquals("Gold", line.currentPlan.planText);
		assertEquals("Silver", line.nextPlan.planText);
		assertFalse(line.nextPlanNextMonth);

		// A priority-0 plan seen again under the same revision is ignored.
		line = parsed(plan(-100, "Basic", 0, "r1"), plan(5, "Basic again", 0, "r1"));
		assertEquals("Basic", line.currentPlan.planText);
		assertNull(line.nextPlan);

		// A line missing from the site's list leaves the lines after it their plans.
		ArrayList<Line> lines = new ArrayList<Line>();
		lines.add(new Line("050-0000000"));
		lines.add(line = new Line("054-1234567"));
		JSONArray plans = new JSONArray().put(plan(-10, "Gold", 1, "r1"));
		WebParser.parseBenefits(new JSONObject().put("subscribersList", new JSONObject().put("0541234567", plans)), lines);
		assertEquals("Gold", line.currentPlan.planText);
	}
}
