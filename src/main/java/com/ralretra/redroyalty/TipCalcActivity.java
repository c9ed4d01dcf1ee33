/*
 * Tip calculator screen. Each edit rewrites the bill field as currency, plus and minus buttons
 * step the tip percent within 0 to 100, and a label shows the tip for that bill at that percent.
 * updateFields is the one place where the amounts become text, and the text watcher and both
 * buttons call it. The watcher is detached around each setText made by the code, so the rewrite
 * does not call updateFields again. onResume clears the bill and the tip but keeps the percent.
 */
package com.ralretra.redroyalty;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.text.NumberFormat;

public class TipCalcActivity extends BaseActivity
{
    // Values that must be kept in sync
    protected Double mBillAmount;
    /**
     * Starts at 18 to match mCurrentPercentText; the buttons keep it between 0 and 100 inclusive.
     */
    protected Integer mTipPercent = 18;
    protected Double mTotalAmount;

    // Views
    protected EditText mBillEditText;
    protected TextView mPercentTextView;
    protected TextView mTotalTextView;
    protected Button mMinusBtn;
    protected Button mPlusBtn;

    // Change handler
    protected TextWatcher mInputWatcher;

    // Strings
    protected String mCurrentBillText = "$0.00";
    protected String mCurrentPercentText = "18%";
    protected String mCurrentTotalText = "$0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.mBillEditText = (EditText)this.findViewById(R.id.billEditText);
        this.mPercentTextView = (TextView)this.findViewById(R.id.percentTextView);
        this.mMinusBtn = (Button)this.findViewById(R.id.minusButton);
        this.mPlusBtn = (Button)this.findViewById(R.id.plusButton);
        this.mTotalTextView = (TextView)this.findViewById(R.id.totalTextView);

        // Only afterTextChanged acts, so updateFields sees the finished text of each edit.
        this.mInputWatcher = new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                TipCalcActivity.this.updateFields();
            }
        };
        this.mMinusBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // At 0 a tap does nothing, and the fields are not refreshed either.
                if (TipCalcActivity.this.mTipPercent > 0) {
                    TipCalcActivity.this.mTipPercent--;
                    TipCalcActivity.this.updateFields();
                }
            }
        });
        this.mPlusBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Upper bound of 100; at 100 a tap changes nothing.
                if (TipCalcActivity.this.mTipPercent < 100) {
                    TipCalcActivity.this.mTipPercent++;
                    TipCalcActivity.this.updateFields();
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every resume zeroes the bill and the tip, so leaving the screen and coming back clears
        // them, while mTipPercent keeps its value.
        this.mBillAmount = 0.0;
        this.mTotalAmount = 0.0;
        this.mCurrentBillText = "$0.00";
        this.mCurrentTotalText = "$0.00";

        // Detaching the watcher keeps this reset from running updateFields; it is reattached once
        // the text and caret are set.
        this.mBillEditText.removeTextChangedListener(this.mInputWatcher);
        this.mBillEditText.setText(this.mCurrentBillText);
        // The caret goes to the end so that typed digits append to the cents.
        this.mBillEditText.setSelection(this.mCurrentBillText.length());
        this.mBillEditText.addTextChangedListener(this.mInputWatcher);
        this.mTotalTextView.setText(this.mCurrentTotalText);
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_tipcalc;
    }

    protected void updateFields()
    {
        // Val => Text
        if (!this.mBillEditText.getText().equals(this.mCurrentBillText)) {
            this.mBillEditText.removeTextChangedListener(this.mInputWatcher);

            // Parse the raw input into an actual amount
            String filteredText = this.mBillEditText.getText().toString().replaceAll("[^0-9]", "");
            // Stripping all but the digits turns all typed digits into cents. Typing "5" after
            // "$12.34" gives "12345", that is 123.45. An empty field counts as 0.
            if (filteredText.isEmpty()) {
                filteredText = "0";
            }
            this.mBillAmount = Double.parseDouble(filteredText) / 100;

            // Format that amount using number format
            String formattedText = NumberFormat.getCurrencyInstance().format(this.mBillAmount);

            // Largest allowed caret position
            int limit = this.mBillEditText.getContext().getResources().getInteger(R.integer.tip_calc_edit_text_max_lines);

            // Set the new string in various places
            this.mCurrentBillText = formattedText;
            // Formatting uses the default locale's currency, so the symbol and separators here can
            // differ from the "$0.00" text used on reset.
            this.mBillEditText.setText(this.mCurrentBillText);

            // Keep the caret at the end of the text, but no further than the limit
            int selectIndex = formattedText.length();
            if (selectIndex > limit) {
                selectIndex = limit;
            }
            this.mBillEditText.setSelection(selectIndex);
            // Reattached only after setText and setSelection, so those two calls are not seen as
            // user edits, while the next typed character is.
            this.mBillEditText.addTextChangedListener(this.mInputWatcher);
        }

        // Percent => Text
        this.mCurrentPercentText = this.mTipPercent.toString() + "%";
        if (!this.mPercentTextView.getText().equals(this.mCurrentPercentText)) {
            this.mPercentTextView.setText(this.mCurrentPercentText);
        }

        // Tip amount for the bill at the current percent
        this.mTotalAmount = this.mBillAmount * this.mTipPercent / 100;
        this.mCurrentTotalText = NumberFormat.getCurrencyInstance().format(this.mTotalAmount);
        if (!this.mTotalTextView.getText().equals(this.mCurrentTotalText)) {
            this.mTotalTextView.setText(this.mCurrentTotalText);
        }
    }
}
