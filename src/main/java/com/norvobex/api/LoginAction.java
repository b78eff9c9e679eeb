/*
 * Chooses what LoginTask does after a successful login and how it reports a failed one.
 */
package com.norvobex.api;

public enum LoginAction {
	Login,		
	OpenLineDetails,
	OpenBenefits,
	AddNewUser,
	OpenLineSettings
}
