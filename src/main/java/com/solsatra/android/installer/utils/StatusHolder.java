/*
 * Holds an enabled flag, true at first, and a label, empty at first, each set independently.
 */
package com.solsatra.android.installer.utils;

class StatusHolder
{

	private boolean enabled;
	private String label;

	public StatusHolder()
	{
		enabled = true;
		label = "";
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public void setLabel(String text)
	{
		label = text;
	}
}
