package com.jalnenor.identificationapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.jalnenor.identificationapp.R;
import com.jalnenor.identificationapp.adapters.ProductsAdapter;
import com.jalnenor.identificationapp.models.IdentificationModel;
import com.jalnenor.identificationapp.models.Product;
import com.jalnenor.identificationapp.models.TextBlock;
import com.jalnenor.identificationapp.utils.DividerItemDecoration;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Second page of the detail view of the Identifications list, containing
 * texts and a product slider.
 * 
 */
public class TreatmentActivity extends AppCompatActivity {

	private IdentificationModel identificationModel;
	@InjectView(R.id.identification_detail_products_recycler_view)
	RecyclerView mRecyclerView;
	@InjectView(R.id.identification_detail_block2)
	LinearLayout mDetailBlock;

	/**
	 * On create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_treatment);

		// Use ButterKnife library for easy view binding
		ButterKnife.inject(this);

		// Get the current instance of identification
		Bundle b = getIntent().getExtras();
		// Assumes the starting intent carries a Serializable IdentificationModel under "item";
		// missing extras cause a crash.
		identificationModel = (IdentificationModel) b.getSerializable("item");

		// We need a toolbar with the back button, title name and custom color
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		// Toolbar opacity is set explicitly here because this activity does not extend
		// DrawerActivity and does not share its toolbar setup.
		toolbar.setAlpha(1);
		toolbar.setTitle("How to treat " + identificationModel.getName());
		toolbar.setBackgroundColor(getResources().getColor(R.color.myPrimaryColor));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// Order matters: the text blocks are added before the banner, so the banner ends up as the
		// last child of mDetailBlock.
		setupProductsList();
		addTextBlocks();
		addBannerBlock();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Calls the superclass directly, bypassing any onBackPressed override.
			super.onBackPressed();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;

		}
		return handled;
	}

	/**
	 * Add Title-Description basic blocks defined within the identification's
	 * page 2 text blocks
	 */
	private void addTextBlocks() {
		// One title/description view per page-2 block, appended in list order; an empty list
		// yields only the products header.
		for (TextBlock block : identificationModel.getPage2TextBlocks()) {
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.basic_title_description_block, null);
			TextView title = (TextView) layout
					.findViewById(R.id.basicTitleDescriptionBlock_title);
			TextView description = (TextView) layout
					.findViewById(R.id.basicTitleDescriptionBlock_description);

			// Set the title and description for each block
			title.setText(block.getTitle());
			description.setText(block.getText());

			mDetailBlock.addView(layout);
		}

		// Add a separate block for the product list below
		LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.basic_title_description_block, null);
		TextView title = (TextView) layout
				.findViewById(R.id.basicTitleDescriptionBlock_title);
		TextView description = (TextView) layout
				.findViewById(R.id.basicTitleDescriptionBlock_description);
		// This header has no description, so hiding it avoids an empty gap.
		title.setText("Products to treat");
		description.setVisibility(View.GONE);

		mDetailBlock.addView(layout);
	}

	/** Create the list view **/
	private void setupProductsList() {
		// Get the products for this identification model
		ArrayList<Product> products = identificationModel.getProductInstances();

		mRecyclerView.addItemDecoration(new DividerItemDecoration(
				getResources().getDrawable(R.drawable.item_divider)));
		ProductsAdapter mAdapter = new ProductsAdapter(products);
		// Item changes must not alter the RecyclerView's own size for this to hold.
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		// Horizontal orientation turns the list into the product slider.
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.setAdapter(mAdapter);
	}

	/** Add BannerBlock to the inside view **/
	private void addBannerBlock() {
		// The banner is skipped entirely when there is no image or its path is empty, even if a
		// title or URL exists.
		if (identificationModel.getBannerImage() != null && !identificationModel.getBannerImage().getPath().isEmpty()) {

			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.banner, null);
			TextView title = (TextView) layout
					.findViewById(R.id.bannerTitle);
			TextView description = (TextView) layout
					.findViewById(R.id.bannerDescription);
			ImageView image = (ImageView) layout
					.findViewById(R.id.bannerImage);		
			
			Glide.with(this).load(identificationModel.getBannerImage().getFullPath())
				.into(image);
			
			title.setText(identificationModel.getBannerTitle());
			description.setText(identificationModel.getBannerText());
			
			// If a banner link URL is present, but missing the lead http://
			// or https:// prefix, the app adds http://
			final String bannerUrl = identificationModel.getBannerUrl();

			// Add click listener to open the link URL in the phones web
			// browser
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A null or empty URL makes the banner clickable but does nothing.
					if (bannerUrl != null && bannerUrl.length() > 0) {
						String url = bannerUrl;
						
						if (!url.startsWith("http://") && !url.startsWith("https://")) {
						    url = "http://" + url;
						}
						
						// Append the external link suffix to the URL
						url += getString(R.string.external_link_suffix);

						// Open the banner link in the phones browser
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(browserIntent);
					}
					
				}
			});

			mDetailBlock.addView(layout);
		}
	}
}
