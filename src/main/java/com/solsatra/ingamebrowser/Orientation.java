/*
 * Maps three orientation constants to the integer codes 0, 1 and 2, with toInt and fromInt
 * converting in each direction.
 */
package com.solsatra.ingamebrowser;

enum Orientation {

	GAME(0), LANDSCAPE(1), PORTRAIT(2);

	private final int m_value;

	private Orientation(int aValue) {
		m_value = aValue;
	}

	public int toInt() {
		return m_value;
	}

	/**
	 * Any code outside 0 to 2 falls back to GAME, so fromInt(7) returns GAME, just as fromInt(0)
	 * does.
	 */
	public static Orientation fromInt(int iState) {
		Orientation state = GAME;
		switch (iState) {
			case 0:
				state = GAME;
				break;
			case 1:
				state = LANDSCAPE;
				break;
			case 2:
				state = PORTRAIT;
				break;
		}
		return state;
	}

}
