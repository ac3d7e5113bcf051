package com.solritra;

///
/// APP CONSTANTS - limits and keys shared by the tax planner screens (AppHome, AppUser)
///
public final class AppConstants
{
	// Income limits (rupees). The income slider never goes below MIN_INCOME_VALUE.
	public static final int MIN_INCOME_VALUE = 100000;
	public static final int MAX_INCOME_VALUE = 10000000;

	// Deduction limits (rupees) for AY 2011-12 and AY 2012-13
	public static final int MAX_EIGHTYC_VALUE = 100000;			// section 80C
	public static final int MAX_MEDICLAIM_NONSENIOR = 15000;	// section 80D
	public static final int MAX_MEDICLAIM_SENIOR = 20000;		// section 80D, senior citizens
	public static final int MAX_HOUSERENT_VALUE = 24000;		// section 80GG, 2000 a month
	public static final int MAX_HOUSELOAN_VALUE = 150000;		// section 24, self-occupied house
	public static final int MAX_INFRABONDS_VALUE = 20000;		// section 80CCF
	public static final int MAX_EDULOAN_VALUE = 500000;			// section 80E, capped by the planner

	// Step of one -/+ tick on an investment (the buttons repeat every 200 ms while held)
	public static final int INVEST_ADD_INCREMENT = 500;

	// Smallest step of the income slider; 10 and 100 times it in the higher income bands
	public static final int minimumChange = 100;

	// Keys of the investment text watchers
	public static final int EIGHTYC_TEXTWATCHER = 1;
	public static final int MEDICLAIM_TEXTWATCHER = 2;
	public static final int HOUSERENT_TEXTWATCHER = 3;
	public static final int HOUSELOAN_TEXTWATCHER = 4;
	public static final int INFRABOND_TEXTWATCHER = 5;
	public static final int EDULOAN_TEXTWATCHER = 6;

	// Screens taken for export
	public static final int SCREEN_HOME = 1;
	public static final int SCREEN_DETAIL = 2;

	// Request code of the split view opened for export
	public static final int SPLITVIEW_RESULT_FLAG = 901;

	// Coins in one stack on the home screen
	public static final int MAX_COIN_COUNT = 38;

	private AppConstants()
	{
	}

	/**
	 * Number of coins (0 to 38) shown for an amount. The three stacks share one square-root scale,
	 * so a full stack is MAX_INCOME_VALUE and smaller amounts such as the tax still show coins:
	 * 1,000,000 gives 13 coins and 50,000 gives 3.
	 */
	public static int getCoinCountForAmount(int amount)
	{
		if (amount <= 0)
			return 0;
		double share = Math.sqrt((double) Math.min(amount, MAX_INCOME_VALUE) / MAX_INCOME_VALUE);
		return (int) Math.ceil(share * MAX_COIN_COUNT);
	}
}
