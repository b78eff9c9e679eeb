package com.norvobex.model;

import java.util.Date;

/**A single plan. 
 **/
public final class Plan {
	// The date the plan was changed
	public Date fromDate;
	
	// The text about this plan
	public String planText;
	
	// The text about any offers on this plan
	public String offerText;

	// Priority of this plan
	public int priority;
	
	// Last modified date
	public String lastModified;
	
	// What state this plan is in
	public PlanState state;
}
