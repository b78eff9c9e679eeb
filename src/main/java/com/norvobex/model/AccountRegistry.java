package com.norvobex.model;

import com.norvobex.app.NorvobexMain;

import java.util.ArrayList;

/**
 * The registry of stored accounts. Holds a list of registered accounts and lines
 **/
public final class AccountRegistry {
	
    /**
     * The list of stored accounts
     */
    public ArrayList accounts = new ArrayList();
	
    /**
     * Returns an array list which contains the selected lines through all accounts
     * 
     * @return An array list which contains the selected lines through all accounts
     */
    public static ArrayList getSelectedLines()
    {
		ArrayList selectedLines= new ArrayList();
		
		for (int i = 0; i < NorvobexMain.accountStore.accounts.size(); i++)
			for (int j = 0; j < ((Account)NorvobexMain.accountStore.accounts.get(i)).lines.size(); j++)
			{
				Line currentLine = (Line)((Account)NorvobexMain.accountStore.accounts.get(i)).lines.get(j);
	
				if (currentLine.loaded)
					selectedLines.add(currentLine);
			}
		return selectedLines;
    }
    
    /**
     * Finds the account of the specified username 
     * 
     * @param username The account to find
     * @return The account which was found
     */
    public final Account findAccount(String username) {
		Account foundAccount = null;
		
		for (int i = 0; i < accounts.size(); i++)
		{		
			if (((Account)accounts.get(i)).username.equals(username)) {
				foundAccount = (Account)accounts.get(i);
				break;
			}
		}
		
		return foundAccount;
	}
    
	public final ArrayList getAllLines() {
		ArrayList result = new ArrayList();
		for (int i = 0; i < accounts.size(); i++) {
			for (int j = 0; j < ((Account)accounts.get(i)).lines.size(); j++) {
				result.add(((Account)accounts.get(i)).lines.get(j));
			}
		}
		
		return result;
	}
    
	public final Line findLine(String lineNumber) {
		for (int i = 0; i < accounts.size(); i++) {
			for (int j = 0; j < ((Account)accounts.get(i)).lines.size(); j++) {
				if (((Line)((Account)accounts.get(i)).lines.get(j)).number.equals(lineNumber)) {
						return (Line)((Account)accounts.get(i)).lines.get(j);
				}
			}
		}
		
		return null;
	}
	
	public final Account findAccountOfLine(String lineNumber) {
		for (int i = 0; i < accounts.size(); i++) {
			for (int j = 0; j < ((Account)accounts.get(i)).lines.size(); j++) {
				if (((Line)((Account)accounts.get(i)).lines.get(j)).number.equals(lineNumber)) {
						return (Account)accounts.get(i);
				}
			}
		}
		
		return null;
	}
}
