package com.norvobex.model;

/**The state of a plan. 
 **/
public enum PlanState
{
	None,
	Ignored,
	CurrentPlan,
	NextPlan
}
