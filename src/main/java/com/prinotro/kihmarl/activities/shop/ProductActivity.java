/*
 * Product browsing screen with a horizontal strip of categories, a grid of the selected category's
 * products, and a keyword search. onCreate leads to initArrayLists, then getProductListApi, then
 * setListView. setListView binds the strip, takes the first category's id into productId and calls
 * initiSubArrayLists, which leads to getsubProductListApi and then setList. Tapping a category
 * repeats the product fetch for that id. productId is the shared state here: getSearchApi sends it
 * as the category, so a search covers whichever category was last selected. The cart badge is read
 * from the local database and refreshed in onResume.
 */
package com.prinotro.kihmarl.activities.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinotro.kihmarl.R;
import com.prinotro.kihmarl.activities.localDB.MedienDB;
import com.prinotro.kihmarl.adapters.SubProductAdpter;
import com.prinotro.kihmarl.animations.PullToRefreshView;
import com.prinotro.kihmarl.constants.APIConstants;
import com.prinotro.kihmarl.constants.JsonTagConstants;
import com.prinotro.kihmarl.manager.HorizontalListView;
import com.prinotro.kihmarl.manager.InternetManager;
import com.prinotro.kihmarl.manager.Utils;
import com.prinotro.kihmarl.models.OrderCartModel;
import com.prinotro.kihmarl.models.ProductImageModel;
import com.prinotro.kihmarl.models.ProductListModel;
import com.prinotro.kihmarl.models.SubProductListModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductActivity extends ActionBarActivity implements APIConstants, JsonTagConstants {

	private Activity mActivity;
	private MedienDB db;
	/**
	 * Horizontal strip of categories, bound to ProductAdpter in setListView.
	 */
	HorizontalListView product_lay;
	ArrayList<ProductListModel> productList;
	ProductListModel productModel;
	TextView productid;
	SubProductAdpter listAdapter;
	GridView listsubProduct;
	/**
	 * Panel with id relNotImg. It is made visible when there is nothing to list and hidden
	 * whenever rows are shown.
	 */
	RelativeLayout relMain;
	RelativeLayout relSub;
	/**
	 * Replaced by every product or search response; setList, the grid adapter and the "view all"
	 * handler all read the current object.
	 */
	ArrayList<SubProductListModel> suProductList;
	private View mRootView;
	private PullToRefreshView swipeRefreshLayout;
	private ArrayList<OrderCartModel> orderModel;
	private ImageView imgSearch;
	private EditText edtSearch;
	RelativeLayout viewall;
	TextView txt_badge;
	/**
	 * Id of the selected category. It is written in setListView and on strip clicks, and read by
	 * initiSubArrayLists and getSearchApi.
	 */
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Order matters: initialiseUI sets mActivity, the views and the database that
		// initArrayLists and setActionBar use, and getCartCount needs db already open.
		initialiseUI();
		initArrayLists();
		setActionBar();
	}

	private void initialiseUI() {
		mActivity = this;
		product_lay = (HorizontalListView) findViewById(R.id.category_lay);
		viewall = (RelativeLayout) findViewById(R.id.viewall);
		swipeRefreshLayout = (PullToRefreshView) findViewById(R.id.swipe_refresh_layout);
		relMain = (RelativeLayout) findViewById(R.id.relNotImg);
		db = new MedienDB(mActivity);
		db.open();
		listsubProduct = (GridView) findViewById(R.id.list);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		edtSearch = (EditText) findViewById(R.id.edtSearch);

		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty search box sends no request.
				if (!edtSearch.getText().toString().equals("")) {
					if (Utils.checkInternetConnection(ProductActivity.this)) {
						getSearchApi(edtSearch.getText().toString());
					} else {
						Utils.showtoast(ProductActivity.this, getResources().getString(R.string.common_error_msg));
					}
				}
			}
		});
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the Enter key and the Done action start a search. Returning false lets the
				// default editor handling still run.
				if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
					if (!edtSearch.getText().toString().equals("")) {
						if (Utils.checkInternetConnection(ProductActivity.this)) {
							getSearchApi(edtSearch.getText().toString());
						} else {
							Utils.showtoast(ProductActivity.this, getResources().getString(R.string.common_error_msg));
						}
					}
				}
				return false;
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					// After a one second delay the spinner is shown and the categories reload from
					// scratch. setListView or responseFailure later stops the spinner.
					swipeRefreshLayout.postDelayed(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
							initArrayLists();
						}
					}, 1000);


				} catch (Exception e) {
					e.printStackTrace();
					swipeRefreshLayout.setRefreshing(false);

				}
			}
		});
	}




	public void setActionBar() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mCustomView = mInflater.inflate(R.layout.custom_header, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.custom);
		mTitleTextView.setText(getResources().getString(R.string.products_list));
		ImageView imgView = (ImageView) mCustomView.findViewById(R.id.custom_header_iv_left);
		imgView.setBackgroundResource(R.drawable.back);
		ImageView imgCart = (ImageView) mCustomView.findViewById(R.id.imgCart);
		ImageView imgOrderHisotry = (ImageView) mCustomView.findViewById(R.id.imgOrder);
		RelativeLayout imgBadge = (RelativeLayout) mCustomView.findViewById(R.id.imgBadge);
		txt_badge = (TextView) mCustomView.findViewById(R.id.txt_badge);
		String cardsize = getCartCount();
		txt_badge.setText(cardsize);
		imgCart.setVisibility(View.VISIBLE);
		imgBadge.setVisibility(View.VISIBLE);
		imgOrderHisotry.setVisibility(View.VISIBLE);
		imgCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, CartActivity.class));
			}
		});

		imgOrderHisotry.setVisibility(View.VISIBLE);
		imgOrderHisotry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mActivity, OrderHistoryActivity.class));
			}
		});
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// back activity
				Utils.hideKeyBoard(mActivity);
				finish();
			}
		});

		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * productList starts empty, so when offline setListView only shows its "not available" toast.
	 */
	public void initArrayLists() {
		productList = new ArrayList<>();
		if (Utils.checkInternetConnection(mActivity)) {
			getProductListApi();

		} else {
			setListView();
		}
	}

	/**
	 * Uri.encode percent-escapes the keyword, so "red tea" is sent as "red%20tea". On success the
	 * box is cleared. Hits go through setList with its four-item limit; no hits show the empty
	 * panel and hide both the grid and "view all". Parse errors are only printed.
	 */
	public void getSearchApi(String keyword) {
		InternetManager manager = new InternetManager("https://shopapi.example/api/Product/SearchProduct?&Search=" + Uri.encode(keyword) + "&CategoryId=" + productId);
		manager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				edtSearch.setText("");
				System.out.println("11012016:getDishesListApi:Response:" + successResponse);
				suProductList = new ArrayList<>();
				try {
					JSONArray jsonArray = new JSONArray(successResponse);

					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							suProductList.add(getDishesModel(jsonObject));
						}
						Utils.hideKeyBoard(mActivity);
						setList("direct");
						relMain.setVisibility(View.GONE);
						listsubProduct.setVisibility(View.VISIBLE);

					} else {
						Utils.showtoast(mActivity, "No records found");
						relMain.setVisibility(View.VISIBLE);
						viewall.setVisibility(View.GONE);
						listsubProduct.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void responseFailure(String failureResponse) {
				Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
			}
		});
	}

	/**
	 * When offline, setList receives the new empty list and shows "Product not found".
	 */
	public void initiSubArrayLists() {
		suProductList = new ArrayList<>();
		System.out.println("444444444" + productId);
		if (Utils.checkInternetConnection(mActivity)) {
			getsubProductListApi(productId);
		} else {
			setList("direct");
		}

	}

	public void getProductListApi() {
		InternetManager manager = new InternetManager("https://shopapi.example/api/Product/getlist");
		manager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("08012016:getCuisinesListApi:Response:" + successResponse);

				// A null body is handled the same way as an empty array.
				if (successResponse != null) {
					productList = new ArrayList<>();
					try {
						JSONArray jsonArray = new JSONArray(successResponse);
						if (jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								productList.add(getCuisinesModel(jsonObject));
							}
							setListView();
							relMain.setVisibility(View.GONE);
						} else {
							Utils.showtoast(mActivity, "No items found");
							relMain.setVisibility(View.VISIBLE);
							viewall.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Utils.showtoast(mActivity, "No items found");
					relMain.setVisibility(View.VISIBLE);
					viewall.setVisibility(View.GONE);

				}
			}

			@Override
			public void responseFailure(String failureResponse) {
				swipeRefreshLayout.setRefreshing(false);
				Utils.showtoast(mActivity, getResources().getString(R.string.medicine_errormsg));
			}
		});
	}

	/**
	 * The first category is selected automatically so the grid has content without a tap. The
	 * click listener reads productList at tap time, so a later reload also changes what each
	 * position maps to.
	 */
	private void setListView() {

		if(productList.isEmpty()){
			Toast.makeText(mActivity,"Product not avialable now",Toast.LENGTH_LONG).show();
		}else{
		ProductAdpter gridAdapter = new ProductAdpter(mActivity, productList);
		product_lay.setAdapter(gridAdapter);
		productId = productList.get(0).getmCuisineId();
		initiSubArrayLists();
		swipeRefreshLayout.setRefreshing(false);
		System.out.println(productId + "  1732016::::::");

		product_lay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Old rows are dropped before the fetch; the response then swaps in a new list
				// object anyway.
				suProductList.clear();
				productId = productList.get(position).getmCuisineId();
				System.out.println(productId + "  1732016::::::");
				getsubProductListApi(productId);

			}
		});}
	}


	/**
	 * Adapter for the category strip; each cell shows only the category title. getItem returns the
	 * position, and the click handler looks up productList directly.
	 */
	public class ProductAdpter extends BaseAdapter implements JsonTagConstants {

		Activity mContext;
		LayoutInflater mInflater;
		ArrayList<ProductListModel> mProductList;
		private int type;

		public ProductAdpter(Activity mcontext, ArrayList<ProductListModel> mProductList) {
			this.mContext = mcontext;
			this.mProductList = mProductList;
			this.mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			return mProductList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View mCurrentView = convertView;
			if (mCurrentView == null) {

					mCurrentView = mInflater.inflate(R.layout.adapter_product, parent, false);

			}

			// The holder is not stored on the view, so the name view is looked up again on every
			// call, including for recycled views.
			ViewHolder mHolder = new ViewHolder();
			mHolder.txtProductName = (TextView) mCurrentView.findViewById(R.id.productName);
			mHolder.txtProductName.setText(mProductList.get(position).getmTitle());


			return mCurrentView;
		}

		public class ViewHolder {
			TextView txtProductName;
		}
	}

	/**
	 * "Id" becomes the category id that is later sent both for the product fetch and as the search
	 * category.
	 */
	public ProductListModel getCuisinesModel(JSONObject object) {
		productModel = new ProductListModel();
		productModel.setmCuisineId(object.optString("Id"));
		productModel.setmRestaurantId(object.optString("ApplicationId"));
		productModel.setmTitle(object.optString("Title"));
		productModel.setmDescription(object.optString("Description"));
		productModel.setmDishCount(object.optString("ProductCount"));
		productModel.setmActive(object.optString("IsActive"));
		productModel.setmImageUrl(object.optString("imageUrl"));
		return productModel;
	}


	/**
	 * size is passed to SubProductAdpter together with suProductList. setList passes either 4 or
	 * the full list size.
	 */
	public void setGridLayout(int size) {
		listAdapter = new SubProductAdpter(mActivity, suProductList,size,"INR");
			listsubProduct.setAdapter(listAdapter);
	}

	public void getsubProductListApi(String productId) {
		InternetManager manager = new InternetManager("https://shopapi.example/api/Product/Product/?ProductId=" + productId);
		manager.getResponse(mActivity, new InternetManager.ResponseListener() {
			@Override
			public void responseSuccess(String successResponse) {
				System.out.println("11012016:getDishesListApi:Response:" + successResponse);

				suProductList = new ArrayList<>();

				try {
					JSONArray jsonArray = new JSONArray(successResponse);

					if (jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							suProductList.add(getDishesModel(jsonObject));
						}

						setList("direct");
						relMain.setVisibility(View.GONE);
						listsubProduct.setVisibility(View.VISIBLE);

					} else {
						// For an empty category the grid gets a new adapter over the empty list,
						// so the previous category's products do not stay bound.
						listAdapter = new SubProductAdpter(mActivity, suProductList,0,"");
						listsubProduct.setAdapter(listAdapter);
						relMain.setVisibility(View.VISIBLE);
						viewall.setVisibility(View.GONE);
						listsubProduct.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseFailure(String failureResponse) {

			}
		});
	}

	/*******************************************************************************************************************
	 * Shows the sub products, at most four until "view all" is pressed.
	 *
	 * @param apiType
	 */

	public void setList(String apiType) {

		// For example, 3 products give a grid sized 3 and no "view all"; 7 products give a grid
		// sized 4, and "view all" rebinds it with all 7. apiType is not read.
		if (suProductList.isEmpty()) {
			Utils.showtoast(mActivity, "Product not found");
			listsubProduct.setVisibility(View.GONE);
			relMain.setVisibility(View.VISIBLE);
		} else {
			listsubProduct.setVisibility(View.VISIBLE);
			if (suProductList.size() < 4) {

				setGridLayout(suProductList.size());
				viewall.setVisibility(View.GONE);
				relMain.setVisibility(View.GONE);

			} else {
				viewall.setVisibility(View.VISIBLE);
				relMain.setVisibility(View.GONE);
				setGridLayout(4);
			}
		}
		// Attached again on every call, replacing the previous listener. It reads suProductList
		// when clicked, so it always expands the latest list.
		viewall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setGridLayout(suProductList.size());
				relMain.setVisibility(View.GONE);
				viewall.setVisibility(View.GONE);
			}
		});

	}

	/**
	 * Counts local cart rows as badge text, with "0" for none.
	 */
	private String getCartCount() {
		orderModel = new ArrayList<>();
		orderModel = db.getAllCartItems();

		String cardsize = "";
		int i;
		if (orderModel.isEmpty()) {
			cardsize = "0";
		} else {
			i = orderModel.size();

			cardsize = String.valueOf(i);
		}
		return cardsize;
	}

	/**
	 * Refreshes the badge after returning from the cart or order screens. Any exception is
	 * swallowed, leaving the old badge text.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			String cardsize = getCartCount();
			txt_badge.setText(cardsize);
		} catch (Exception e) {

		}

	}
	/**
	 * Missing keys become empty strings through optString. Images are taken from the nested
	 * "Images" array.
	 */
	private SubProductListModel getDishesModel(JSONObject jsonObject) {
		SubProductListModel dishesModel = new SubProductListModel();
		dishesModel.setmId(jsonObject.optString("Id"));
		dishesModel.setmTitle(jsonObject.optString("Title"));
		dishesModel.setmDescription(jsonObject.optString("Description"));
		dishesModel.setmPrice(jsonObject.optString("proprice"));
		dishesModel.setmCuisine(jsonObject.optString("Cuisine"));
		dishesModel.setmImageurl(jsonObject.optString("Imageurl"));
		dishesModel.setmImage(getImageValues(jsonObject));
		return dishesModel;
	}

	/**
	 * Only the first element of "Images" is kept, so the result holds either 0 or 1 items.
	 */
	private ArrayList<ProductImageModel> getImageValues(JSONObject object) {
		ArrayList<ProductImageModel> imageList = new ArrayList<>();

		try {
			JSONObject jObject = object.getJSONArray("Images").getJSONObject(0);
			imageList.add(getImageModel(jObject));
		} catch (Exception e) {
			// No image: return the empty list
		}

		return imageList;
	}
	/**
	 * Only the image "Id" is copied into the model.
	 */
	private ProductImageModel getImageModel(JSONObject object) {
		ProductImageModel imageModel = new ProductImageModel();

		imageModel.setId(object.optString("Id"));

		return imageModel;
	}
}
