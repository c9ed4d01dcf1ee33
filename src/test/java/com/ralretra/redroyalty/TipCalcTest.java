/*
 * Drives TipCalcActivity's views directly. It checks that each typed digit enters the bill as the
 * last cent, that the total tracks bill times percent, that a pause and resume empties the bill
 * but keeps the percent, and that the plus and minus buttons stop at 0% and 100%. Expected strings
 * come from money, so they follow whatever locale is default when they are checked.
 */
package com.ralretra.redroyalty;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TipCalcTest {

    /**
     * Uses the default locale at the moment of the call, so expectations built after
     * Locale.setDefault take the new currency format.
     */
    private static String money(double amount) {
        return NumberFormat.getCurrencyInstance().format(amount);
    }

    @Test
    public void typedDigitsAreCentsAndTheTipFollowsThePercent() {
        ActivityController<TipCalcActivity> controller = Robolectric.buildActivity(TipCalcActivity.class).setup();
        TipCalcActivity calc = controller.get();
        EditText bill = calc.findViewById(R.id.billEditText);
        TextView percent = calc.findViewById(R.id.percentTextView);
        TextView total = calc.findViewById(R.id.totalTextView);

        // Digits push the existing cents left: 1234 cents shows as 12.34, and appending 5 makes
        // 12345 cents, or 123.45.
        bill.append("1234");
        assertEquals(money(12.34), bill.getText().toString());
        bill.append("5");
        assertEquals(money(123.45), bill.getText().toString());
        // The cursor must stay at the end after each reformat, so the next typed digit is
        // appended.
        assertEquals(bill.length(), bill.getSelectionEnd());
        // A fresh screen starts at 18%, so the total is 123.45 × 18 / 100 = 22.221, formatted to
        // two places.
        assertEquals(money(123.45 * 18 / 100), total.getText().toString());

        calc.findViewById(R.id.plusButton).performClick();
        assertEquals("19%", percent.getText().toString());
        assertEquals(money(123.45 * 19 / 100), total.getText().toString());

        // After the pause and resume, the bill is back to zero but the percent stays at 19. Typing
        // 1000 gives 10.00 × 19 / 100 = 1.90.
        controller.pause().resume();
        // This literal holds only while the default locale formats dollars, unlike the money-based
        // checks.
        assertEquals("$0.00", bill.getText().toString());
        assertEquals(money(0), total.getText().toString());
        bill.append("1000");
        assertEquals(money(10 * 19 / 100.0), total.getText().toString());
    }

    @Test
    public void digitsAreCentsInAnotherCurrencyFormatToo() {
        Locale locale = Locale.getDefault();
        // The default locale is global to the JVM. The finally block restores it so later tests
        // format as before.
        Locale.setDefault(Locale.GERMANY);
        try {
            EditText bill = Robolectric.setupActivity(TipCalcActivity.class).findViewById(R.id.billEditText);
            bill.append("5");
            // The digit shift works whatever the decimal separator: 5 becomes 0.05, then 50
            // becomes 0.50.
            assertEquals(money(0.05), bill.getText().toString());
            bill.append("0");
            assertEquals(money(0.5), bill.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void percentStaysWithinZeroAndOneHundred() {
        TipCalcActivity calc = Robolectric.setupActivity(TipCalcActivity.class);
        TextView percent = calc.findViewById(R.id.percentTextView);
        // Twenty presses from 18 would reach −2 without a floor, and 120 presses from 0 would
        // reach 120 without a ceiling.
        for (int i = 0; i < 20; i++) {
            calc.findViewById(R.id.minusButton).performClick();
        }
        assertEquals("0%", percent.getText().toString());
        for (int i = 0; i < 120; i++) {
            calc.findViewById(R.id.plusButton).performClick();
        }
        assertEquals("100%", percent.getText().toString());
    }
}
