package com.norvobex.model;

import java.util.ArrayList;

/**A class to represent an account
**/
public final class Account {
	// login information
	public String username;
	public String password;
	public String phone;

	// the login token
	public String token;

	// the account balance parsed from the user's account page
	public String balance;
	
	// list of lines under this account
	public ArrayList lines;

	public long lastUpdated;

	public Account(String username, String password, String phone) {
		this.username = username;
		this.password = password;
		this.phone = phone;
		this.lines = new ArrayList();
		this.lastUpdated = 0;
	}
}
