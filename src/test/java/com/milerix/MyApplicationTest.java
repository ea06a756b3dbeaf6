/*
 * Checks that on a first start with an English phone the stored language becomes 2 and strings
 * come out in French.
 */
package com.milerix;

import static org.junit.Assert.assertEquals;

import com.util.language.StringsFollowLanguage;
import com.welterix.technology.pnj_sky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
	@Test
	public void anEnglishPhoneGetsFrenchTheOnlySupportedLanguage() {
		// Robolectric's phone speaks English; the build supports French alone.
		assertEquals(2, new MySharedPreferences(RuntimeEnvironment.getApplication()).getLanguageSwitch());
		// The string is read through StringsFollowLanguage, so it follows the stored choice.
		assertEquals("Paramètres de vol", StringsFollowLanguage.getString(R.string.flight_text));
	}
}
