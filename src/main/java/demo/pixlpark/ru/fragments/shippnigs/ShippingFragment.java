/*
 * Screen that lists shipping points and lets the user pick one. Each onResume requests the points
 * over the network. On success it shows either that response or a filtered list left in Settings,
 * which is shown once and then cleared. It then builds a fresh ShippingAdapter whose rows are
 * ShippingView items. Pressing a row's choose button stores the shipping in Settings and moves on
 * to the category screen on a first selection, or to order forming otherwise. Settings are saved
 * on pause.
 */
package demo.pixlpark.ru.fragments.shippnigs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;

import java.util.ArrayList;

import retrofit2.Response;

public class ShippingFragment extends BaseFragment {
	  private final String LOG_TAG = getClass().getSimpleName();

private RecyclerView recyclerView;
	private ShippingAdapter adapter;
	private Context           context;
	private View              view;
	/**
	 * Starts empty and is refilled on each successful load by swapping in a new list.
	 */
	private ShippingsList shippingsList = new ShippingsList();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//--initViews
		view = inflater.inflate(R.layout.shippings_fragment, container, false);
		// This replaces the context taken in onCreate with the inflated view's context.
		context = view.getContext();
		initRecycler();

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getContext();
		fragmentId = MyConsts.FRAGMENT_ID_SHIPPING;

	}

	//-------=== RECYCLERVIEWS ===-------------------------------------------------------------------
	private void initRecycler() {
		recyclerView = view.findViewById(R.id.shipping_recycle);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setReverseLayout(false);
		linearLayoutManager.setStackFromEnd(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		// The single-column grid is the manager left in place, since it is set after the linear
		// one.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
		recyclerView.setLayoutManager(gridLayoutManager);
	}

	private void showList(int count) {
		// A new adapter is built on every load, because ShippingAdapter fixes its item count at
		// construction.
		adapter = new ShippingAdapter(shippingsList.size(), R.layout.shipings_list) {
			@Override
			protected void populateViewHolder(ViewHolder viewHolder, Object object, final int position) {
			final	Shipping shipping = shippingsList.getShipping(position);
				ShippingView shippingView = (ShippingView)object;
				shippingView.setShipping(shipping);

				shippingView.chooseShippingBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The chosen shipping is stored before the branch, so both the category
						// path and the order-forming path see it.
						Settings.getInstance().setChosenShipping(shipping);
						boolean isFirstSelectShipping = Settings.getInstance().getConfiguration().isFirstSelectShipping();
						if(isFirstSelectShipping) {
							// On a first selection the stored city id is taken from the chosen
							// point's photolab id.
							Settings.getInstance().setCityID(shipping.getPhotolabId());
							// the stored group is the old point's: the catalogue opens at the top list
							Settings.getInstance().setGroupCategory(false);
							runCategoryFragment();
						}else{
							runOrderFormingFragment();
						}
					}
				});
			}
		};
		recyclerView.setAdapter(adapter);
	}

	
	//-------=== LOG ===-----------------------------------------------------------------------------
	void Log_d(String TAG, String message) {
		// The tag argument is not used; both the tag and the message prefix come from the class's
		// simple name.
		LogMy.d(LOG_TAG, LOG_TAG + " " + message);
	}

	void Log_e(String TAG, String message) {
		LogMy.e(LOG_TAG, LOG_TAG + " " + message);
	}

	private void Log_i(String TAG, String s) {
		LogMy.i(LOG_TAG, LOG_TAG + " " + s);
	}
	
	private void getShippings() {
		NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
		networkServiceHelper.getShippings(new ResponeseListenner() {
			@Override
			public void onSuccessfullResponse(Response response) {
				// A filtered list left in Settings takes priority over the response body once.
				// Resetting the flag and the stored list means the next load shows the full
				// response.
				if(Settings.getInstance().isShowFilteredShippingsList()) {
					shippingsList.setShippingsList(Settings.getInstance().getFiltredShippingList());
					Settings.getInstance().setShowFilteredShippingsList(false);
					Settings.getInstance().setFiltredShippingList(null);

					// The shipping count kept in Settings always matches the list just shown, in
					// both branches.
					Settings.getInstance().setShippingsSize(shippingsList.size());
				}else{
					shippingsList.setShippingsList((ArrayList<Shipping>)response.body());
					Settings.getInstance().setShippingsSize(shippingsList.size());
				}
				showList(1);
			}

			@Override
			public void onErrorResponse(ErrorResponse errorResponse) {

				showLoader(false);
				// Pressing OK in the error dialog starts a new request, so errors can repeat this
				// cycle until a load succeeds.
				Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
					@Override
					public void clickOK() {
						getShippings();
					}
				});

			}

			@Override
			public void onFailure() {
				// On failure only the loader is hidden, so the previously shown list stays as it
				// was.
				showLoader(false);

			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		bottomMenuVisible(false);
		appBarLayoutVisible(true);
		Lib0.отображатьКнопкуИзменить = false;
		getActivity().invalidateOptionsMenu();
		setToolbar();
		selectBottomMenu(3,1);
		setMenuItem(true);
		// The list is reloaded on every resume, not only on first creation.
		getShippings();
	}

	private void setToolbar(){
		// Both branches pass the same title and differ only in the last argument, which is true
		// unless this is the first shipping selection.
		if(Settings.getInstance().getConfiguration().isFirstSelectShipping()) {
			setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShipping().getTitle(), true, false, "", false);
		}else{
			setToolbarTitle(Settings.getInstance().getConfiguration().getLocalization().getCheckout().getShipping().getTitle(), true, false, "", true);

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		showLoader(false);
		// A new SettingsHelper is created on each pause to write the settings out after the loader
		// is hidden.
		SettingsHelper settingsHelper = new SettingsHelper(context);
		settingsHelper.saveSettings();
	}
}
