package com.solritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solritra.core.AppContext;
import com.solritra.db.AppUser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

///
/// TAX SPLIT VIEW - how the current user's tax is made up, slab by slab. AppHome opens it with
/// "shouldAnimate" true to show it, and for export with false: then it saves itself as a JPEG,
/// returns the file's path as "FullFileName" and closes.
///
public class AppSplitView extends Activity
{
	private AppUser currentUser = null;
	private NumberFormat amountFormatter = new DecimalFormat("##,##,###");

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_split_view);

		currentUser = ((AppContext) getApplicationContext()).getCurrentUser();
		showSplit();

		final View content = findViewById(R.id.split_content_id);
		if (getIntent().getBooleanExtra("shouldAnimate", false))
		{
			Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.bottom_top_animation);
			content.startAnimation(slideIn);
		}
		else
		{
			// Export: save once the rows are laid out
			content.post(new Runnable()
			{
				@Override
				public void run()
				{
					File file = saveAsJpeg(content);
					if (file != null)
					{
						Intent result = new Intent();
						result.putExtra("FullFileName", file.getAbsolutePath());
						setResult(RESULT_OK, result);
					}
					else
						setResult(RESULT_CANCELED);
					finish();
				}
			});
		}
	}

	// Fills the title, the investment shares and the rows of the split
	private void showSplit()
	{
		TextView subtitle = (TextView) findViewById(R.id.split_subtitle_id);
		subtitle.setText(currentUser.userName + ", " + currentUser.assessee + ", " + currentUser.assessYear);

		int income = currentUser.income;
		int investment = currentUser.getInvestmentTotal();
		int taxable = income - investment;
		int zeroSlabMax = currentUser.getGovRebateValue();
		int tenSlabMax = 500000;
		int twentySlabMax = 800000;

		// The same slabs as AppUser.getTax: nil up to the exemption limit, then 10%, 20% and 30%
		double tenSlabTax = taxable <= zeroSlabMax ? 0 : (Math.min(taxable, tenSlabMax) - zeroSlabMax) * 10.0 / 100.0;
		double twentySlabTax = taxable <= tenSlabMax ? 0 : (Math.min(taxable, twentySlabMax) - tenSlabMax) * 20.0 / 100.0;
		double thirtySlabTax = taxable <= twentySlabMax ? 0 : (taxable - twentySlabMax) * 30.0 / 100.0;
		double tax = tenSlabTax + twentySlabTax + thirtySlabTax;
		double cess = tax * 3.0 / 100.0;

		Map<String, String> ratios = currentUser.getInvestmentRatios();
		LinearLayout ratioBar = (LinearLayout) findViewById(R.id.split_ratio_bar_id);
		addRatio(ratioBar, ratios.get("eightycRatio"), R.color.eightyc);
		addRatio(ratioBar, ratios.get("medRatio"), R.color.med);
		addRatio(ratioBar, ratios.get("houseRentRatio"), R.color.houserent);
		addRatio(ratioBar, ratios.get("houseLoanRatio"), R.color.houseloan);
		addRatio(ratioBar, ratios.get("infraRatio"), R.color.infra);
		addRatio(ratioBar, ratios.get("eduRatio"), R.color.edu);

		LinearLayout rows = (LinearLayout) findViewById(R.id.split_rows_id);
		addRow(rows, "Income", income, R.color.income, true);
		addRow(rows, "80C investments (" + ratios.get("eightycRatio") + "%)", currentUser.investmentEightyc, R.color.eightyc, false);
		addRow(rows, "Mediclaim (" + ratios.get("medRatio") + "%)", currentUser.medicalLoan, R.color.med, false);
		addRow(rows, "House rent (" + ratios.get("houseRentRatio") + "%)", currentUser.houseRent, R.color.houserent, false);
		addRow(rows, "Housing loan interest (" + ratios.get("houseLoanRatio") + "%)", currentUser.houseLoan, R.color.houseloan, false);
		addRow(rows, "Infrastructure bonds (" + ratios.get("infraRatio") + "%)", currentUser.infraBond, R.color.infra, false);
		addRow(rows, "Education loan (" + ratios.get("eduRatio") + "%)", currentUser.educationLoan, R.color.edu, false);
		addRow(rows, "Total investment", investment, R.color.invest, true);
		addRow(rows, "Taxable income", taxable, R.color.text, true);
		addRow(rows, "Exempt (nil slab up to)", zeroSlabMax, R.color.text_dim, false);
		addRow(rows, "Tax at 10%", (int) Math.round(tenSlabTax), R.color.text_dim, false);
		addRow(rows, "Tax at 20%", (int) Math.round(twentySlabTax), R.color.text_dim, false);
		addRow(rows, "Tax at 30%", (int) Math.round(thirtySlabTax), R.color.text_dim, false);
		addRow(rows, "Education cess (3%)", (int) Math.round(cess), R.color.text_dim, false);
		addRow(rows, "Tax payable", (int) (currentUser.getTax() + 0.5), R.color.tax, true);
	}

	private void addRatio(LinearLayout bar, String ratio, int colorId)
	{
		View part = new View(this);
		part.setBackgroundColor(getResources().getColor(colorId, getTheme()));
		bar.addView(part, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, Float.parseFloat(ratio)));
	}

	private void addRow(LinearLayout rows, String label, int amount, int colorId, boolean strong)
	{
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setPadding(0, 4, 0, 4);

		TextView labelView = new TextView(this);
		labelView.setText(label);
		labelView.setTextColor(getResources().getColor(colorId, getTheme()));
		TextView amountView = new TextView(this);
		amountView.setText(amountFormatter.format(amount));
		amountView.setTextColor(getResources().getColor(colorId, getTheme()));
		if (strong)
		{
			labelView.setTypeface(Typeface.DEFAULT_BOLD);
			amountView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		row.addView(labelView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(amountView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		rows.addView(row);
	}

	/**
	 * Draws the split into TaxData/SplitView.jpg beside AppHome's export files; null when the
	 * folder can't be written or the view has no size yet.
	 */
	private File saveAsJpeg(View content)
	{
		File root = getExternalFilesDir(null);
		if (root == null || content.getWidth() == 0 || content.getHeight() == 0)
			return null;
		File dir = new File(root, "TaxData");
		if (!dir.exists() && !dir.mkdirs())
			return null;
		File file = new File(dir, "SplitView.jpg");
		Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
		content.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file))
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return null;
		}
		finally
		{
			bitmap.recycle();
		}
		return file;
	}
}
