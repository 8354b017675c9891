/*
 * Stores four boolean flags, starting false, and two strings, starting empty. Each setter replaces
 * exactly one field, and the class offers no way to read the values back.
 */
package com.solsatra.android.installer.utils;

class SettingsHolder
{
	private boolean firstFlag;
	private boolean secondFlag;
	private boolean thirdFlag;
	private boolean fourthFlag;

	private String firstText;
	private String secondText;

	public SettingsHolder()
	{
		firstFlag = false;
		secondFlag = false;
		thirdFlag = false;
		fourthFlag = false;
		firstText = "";
		secondText = "";
	}

	public void setFirstFlag(boolean value)
	{
		firstFlag = value;
	}

	public void setSecondFlag(boolean value)
	{
		secondFlag = value;
	}

	public void setThirdFlag(boolean value)
	{
		thirdFlag = value;
	}

	public void setFourthFlag(boolean value)
	{
		fourthFlag = value;
	}

	/**
	 * Stores the string as given, null included; nothing here checks it as a path.
	 */
	public void setFirstText(String path)
	{
		firstText = path;
	}

	public void setSecondText(String path)
	{
		secondText = path;
	}
}
