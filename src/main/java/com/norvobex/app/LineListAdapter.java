/*
 * Supplies an expandable list where each group row shows a line's name or number and its balance.
 * Each group has exactly one child holding usage gauges and action buttons. LineFilter replaces
 * the displayed list through setLines, while updateFilterSource points the filter at the full
 * list. Expanded state lives in the static NorvobexMain.expandedLines map keyed by line number.
 * getGroupView expands or collapses the list view to match that map on each draw.
 */
package com.norvobex.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvobex.model.Line;
import com.triggertrap.seekarc.SeekArc;

import java.util.ArrayList;
import java.util.HashMap;

public final class LineListAdapter extends BaseExpandableListAdapter implements
		Filterable {

	/**
	 * The displayed list, either the full set or the latest filtered result; entries are Line
	 * objects or null, and a null renders as an empty row.
	 */
	ArrayList lines;
	Context context;
	private LayoutInflater inflater;
	private ExpandableListView listView;
	private LineFilter lineFilter;
	/**
	 * The constructor.
	 * 
	 * @param ctx
	 *            the context
	 * @param lines
	 *            line list
	 */
	public LineListAdapter(final Context ctx, final ArrayList lines,
			final ExpandableListView listView, final LayoutInflater infl) {
		this.listView = listView;
		this.context = ctx;
		this.inflater = infl;
		this.lines = lines;
		// Expanded state is kept per line name in a static map on NorvobexMain, so it outlives this
		// adapter. It is created here on first use only.
		if (NorvobexMain.expandedLines == null) {
			NorvobexMain.expandedLines = new HashMap<String, Boolean>();
		}
		// Expand and collapse events go to listeners that hold this adapter.
		listView.setOnGroupExpandListener(new LinesGroupExpandListener(this));
		listView.setOnGroupCollapseListener(new LinesGroupCollapseListener(this));
	}
	
	/**
	 * Collapses one group per current line; SearchTextWatcher calls this before filtering because
	 * positions shift.
	 */
	public void collapseAll() {
		for (int i=0; i<lines.size();i++)
			listView.collapseGroup(i);
	}

	public void setLines(ArrayList filteredLines) {
		this.lines = filteredLines;
	}

	/**
	 * Does nothing until getFilter has created the filter. After that it changes the list
	 * searched, not the one shown.
	 */
	public void updateFilterSource(ArrayList fullLines) {
		if (this.lineFilter != null)
			this.lineFilter.setLines(fullLines);
	}

	@Override
	public Object getChild(final int groupPosition,
                           final int childPosition) {
		// getChild and getGroup return null; rows are built from lines by position instead.
		return null;
	}

	@Override
	public long getChildId(final int groupPosition,
                           final int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition,
                             final int childPosition, final boolean isLastChild, final View convertView,
                             final ViewGroup parent) {
		Line line = (Line) lines.get(groupPosition);

		View v;
		if (line == null)
			v = inflater.inflate(R.layout.empty_row, parent, false);
		else {
			v = inflater.inflate(R.layout.data_layout, parent, false);
			LinearLayout dataLayout = (LinearLayout) v
					.findViewById(R.id.dataLayout);

			// Every call inflates fresh views; convertView is not reused.
			View arc_progress_bar = inflater.inflate(
					R.layout.arc_progress_bar, parent, false);

			TextView orange_amount = (TextView) arc_progress_bar
					.findViewById(R.id.seekArcSurfAmount);
			orange_amount.setText("");
			TextView orange_text = (TextView) arc_progress_bar
					.findViewById(R.id.seekArcSurfProgress);
			orange_text.setText("");
			SeekArc seekArc = (SeekArc) arc_progress_bar
					.findViewById(R.id.seekArc);
			// The arc starts at 1 and stays there unless a percentage is computed below.
			seekArc.setProgress(1);
			
			if (line.maxUsageText != null)
				try {

					if (line.maxUsage != null && !line.maxUsage.equals("")) {
						// totals longer than four characters are not shown
						// as a percentage
						if (line.maxUsage.length() <= 4)
						{
							if (line.gaugeValue != null && !line.gaugeValue.equals("")) {
								if (NamingUtils.parseAmount(line.gaugeValue) > 0) {
									// A computed value of 0 keeps the arc at 1, and 57 sets it to
									// 57. A value of 120 pins the arc at 100 while the label still
									// reads "120%".
									int percent = (int) ((NamingUtils
											.parseAmount(line.gaugeValue) / NamingUtils
											.parseAmount(line.maxUsage)) * 100);
									if (percent >= 100) {
										seekArc.setProgress(100);
										// At or over the full amount, the percentage text is
										// recolored.
										orange_text
												.setTextColor(Color
														.parseColor("#C0392B"));
										 // so program display 100 and not larger
									} else if (percent == 0) {
										seekArc.setProgress(1);
									} else {
										seekArc.setProgress(percent);
									}
									orange_text.setText(percent + "%");
									orange_amount.setText(line.gaugeValue + "GB/"
											+ line.maxUsage + "GB");
								}
							}
						}
					}

				} catch (Exception e) {
				} // otherwise show only the remaining data (without total amount
				  // and percentage)
			if (orange_amount.getText().equals("")) {
				// Reached when no amount was written above: the total is empty or longer than four
				// characters, the gauge is empty or not positive, parsing threw, or maxUsageText
				// is null. The enlarged text then shows maxUsageText or "-".
				if (line.maxUsageText != null) {
					orange_text.setText(line.maxUsageText);
					orange_text.setTextSize(25);
				} else {
					orange_text.setText("-");
					orange_text.setTextSize(25);
				}
			}

			// Show minutes
			TextView minutes_amount = (TextView) arc_progress_bar
					.findViewById(R.id.seekArcMinutesAmount);
			// Minutes are shown only when usageTime is set. Otherwise the minutes block is made
			// invisible but still takes its space.
			if (line.usageTime != null)
				minutes_amount.setText(line.usageTime);
			else {
				// no minutes for this line - hide the minutes icon
				LinearLayout minutesLayout = (LinearLayout) arc_progress_bar
						.findViewById(R.id.seekArcMinutesLayout);
				minutesLayout.setVisibility(LinearLayout.INVISIBLE);
			}

			// Show SMS
			TextView sms_amount = (TextView) arc_progress_bar
					.findViewById(R.id.seekArcSmsAmount);
			if (line.usageTime != null)
				sms_amount.setText(line.smsUsage);
			else {
				// no minutes for this line - hide the sms icon as well
				LinearLayout smsLayout = (LinearLayout) arc_progress_bar
						.findViewById(R.id.seekArcSmsLayout);
				smsLayout.setVisibility(LinearLayout.INVISIBLE);
			}

			dataLayout.addView(arc_progress_bar);

			// The buttons row and then a trailing empty spacer row are appended below the gauges.
			View buttonsRow = inflater.inflate(R.layout.phone_bottons_row,
					parent, false);
			dataLayout.addView(buttonsRow);

			Button details = (Button) buttonsRow.findViewById(R.id.details);

			details.setOnClickListener(new DetailsClickListener(this, line));

			Button abroad = (Button) buttonsRow.findViewById(R.id.abroad);
			// The abroad button is removed from the layout when the line has no abroadDays.
			if (line.abroadDays != null)
				abroad.setOnClickListener(new AbroadClickListener(this, line));
			else {
				abroad.setVisibility(Button.GONE);
			}
			Button benefits = (Button) buttonsRow.findViewById(R.id.benefits);
			// When nextPlanNextMonth is set, the benefits button gets a warning background; it
			// stays clickable either way.
			if (line.nextPlanNextMonth)
				benefits.setBackgroundResource(R.drawable.benefits_warning);
			benefits.setOnClickListener(new PackagePlanListener(this, line));

			Button lineSettings = (Button) buttonsRow
					.findViewById(R.id.lineSettings);
			// With the viewDataOnlyMode preference on, the line settings button is removed; the
			// preference defaults to off.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			if (!prefs.getBoolean("viewDataOnlyMode", false))
				lineSettings
						.setOnClickListener(new LineSettingsListener(this, line));
			else
				lineSettings.setVisibility(Button.GONE);

			dataLayout.addView(inflater.inflate(R.layout.empty_row, parent, false));
		}

		return v;
	}

	@Override
	public int getChildrenCount(final int groupPosition) {
		// every line has a single data child
		return 1;
	}

	@Override
	public Filter getFilter() {
		if (lineFilter == null) {
			// Built lazily from the list held at the first call and reused afterwards.
			lineFilter = new LineFilter(this, context, lines);
		}
		return lineFilter;
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Null entries count too, so each one takes a group position.
		return lines.size();
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition,
                             final boolean isExpanded, final View convertView, final ViewGroup parent) {
		Line line = (Line) lines.get(groupPosition);
		View v;
		if (line == null) {
			v = inflater.inflate(R.layout.empty_row, parent, false);
		} else {
			v = inflater.inflate(R.layout.line_row, parent, false);
			TextView rowText = (TextView) v.findViewById(R.id.lineName);
			if (((NorvobexMain) context).lineNames.containsKey(line.number))
				rowText.setText(((NorvobexMain) context).lineNames.get(line.number));
			else
				rowText.setText(line.number);
			TextView lineAmount = (TextView) v.findViewById(R.id.lineAmount);
			// The parsed balance is truncated toward zero, so an amount parsed as 12.9 shows as 12
			// after a fixed symbol.
			lineAmount.setText("\u20AA"
					+ String.valueOf((int) NamingUtils.parseAmount(line.balance)));
			RelativeLayout mainButtons = (RelativeLayout) v
					.findViewById(R.id.emptyRow);

			if (line.nextPlanNextMonth)
				((ImageView) v.findViewById(R.id.planWarning))
						.setVisibility(View.VISIBLE);

			ImageView expand = (ImageView) v
					.findViewById(R.id.expandButton);
			// A line seen for the first time is recorded as collapsed.
			if (!NorvobexMain.expandedLines.containsKey(line.number))
				NorvobexMain.expandedLines.put(line.number, false);
			// Collapsed lines show the main buttons strip and the collapsed icon; expanded ones
			// hide the strip. Calling collapseGroup or expandGroup here forces the list view to
			// match the stored state each time the row is drawn.
			if (!(Boolean) NorvobexMain.expandedLines.get(line.number)) {
				expand.setImageResource(R.drawable.collapsed);
				mainButtons.setVisibility(RelativeLayout.VISIBLE);
				listView.collapseGroup(groupPosition);
			} else {
				expand.setImageResource(R.drawable.expanded);
				mainButtons.setVisibility(RelativeLayout.GONE);
				listView.expandGroup(groupPosition);
			}
		}

		return v;
	}

	@Override
	public boolean hasStableIds() {
		// All ids are 0, so ids are declared unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(final int groupPosition,
                                     final int childPosition) {
		return false;
	}


}
