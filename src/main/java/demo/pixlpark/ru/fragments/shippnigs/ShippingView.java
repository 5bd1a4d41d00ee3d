/*
 * Compound row view for one shipping point: it inflates its own layout into itself and fills the
 * address, title, work time, price and phone texts from a Shipping. All three constructors run
 * init, which finds the child views, sizes the address text and tints the choose button's
 * background with the configured filled colour. The list screen calls setShipping for each row and
 * attaches its click listener to chooseShippingBtn directly.
 */
package demo.pixlpark.ru.fragments.shippnigs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import demo.pixlpark.mylibrary.Models.shipping.Shipping;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.ru.R;

public class ShippingView extends LinearLayout {
		private static final String LOG_TAG = "OrderFormingView";
	private final Context context;
	private View imageButtonEdit;
	private TextView fullAddress;
	private TextView address;

	public Button getChooseShippingBtn() {
		return chooseShippingBtn;
	}

	private TextView workingHours;

	public ShippingView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ShippingView(Context context, AttributeSet attrs, int defStyleAttr
							) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public ShippingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}


	/**
	 * This field is public so the fragment's bind callback can set its click listener. init
	 * assigns it from the child with id button.
	 */
	public Button chooseShippingBtn;

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shipview, this, true);
		findViewById(R.id.shipview);
		fullAddress = findViewById(R.id.fullAddress);
		address = findViewById(R.id.address);
		// The size is given in raw pixels, so SizeHelper's result is used without density scaling.
		address.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(20));
		phone = findViewById(R.id.phone);
		workingHours = findViewById(R.id.workingHours);
		chooseShippingBtn = findViewById(R.id.button);
		Drawable unwrappedDrawable = AppCompatResources.getDrawable(context, R.drawable.choose_shape);
		Drawable wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable);
		// Color.parseColor throws IllegalArgumentException if the configured filled colour string
		// cannot be parsed. The drawable is wrapped first so the tint is applied through
		// DrawableCompat.
		DrawableCompat.setTint(wrappedDrawable, Color.parseColor(Settings.getInstance().getConfiguration().getColors().getFilled()));
		chooseShippingBtn.setBackground( wrappedDrawable);
	}

	public void setShipping(Shipping shipping) {

		this.shipping = shipping;
		fullAddress.setText(this.shipping.getFullAddress());
		address.setText(this.shipping.getTitle());
		// The price is appended only when it is not exactly the string "0,00 ₽". For example, work
		// time "10-20" and price "150,00 ₽" give "10-20 - 150,00 ₽". getPrice must not return null
		// here, because equals is called on it.
		if(!shipping.getPrice().equals("0,00 \u20bd")) {
			workingHours.setText(this.shipping.getWorkTime() + " - " + shipping.getPrice());
		}else{
			workingHours.setText(this.shipping.getWorkTime());
		}
		phone.setText(this.shipping.getPhone());


	}

	private TextView phone;
	private Shipping shipping;


}
