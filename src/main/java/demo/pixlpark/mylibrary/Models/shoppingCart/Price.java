/*
 * Holds the four price texts of a cart response as strings that Gson fills by their serialized
 * names, and checks statically whether a price text shows only zeros.
 */
package demo.pixlpark.mylibrary.Models.shoppingCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Price
{


	/**
	 * Regex character class matching only the digit 0, applied to each digit on its own.
	 */
	private static final String ZERO = "[0]";


	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("priceItems")
	@Expose
	private String priceItems;
	@SerializedName("taxPrice")
	@Expose
	private String taxPrice;
	@SerializedName("discountPrice")
	@Expose
	private String discountPrice;

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getPriceItems()
	{
		return priceItems;
	}

	public void setPriceItems(String priceItems)
	{
		this.priceItems = priceItems;
	}

	public String getTaxPrice()
	{
		return taxPrice;
	}

	public void setTaxPrice(String taxPrice)
	{
		this.taxPrice = taxPrice;
	}

	public String getDiscountPrice()
	{
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice)
	{
		this.discountPrice = discountPrice;
	}


    /**
     * Scans each character and ignores non-digits: any digit other than '0' returns false at once,
     * and a true result needs at least one digit. Example: '0.00 rub' gives true, '10' gives false
     * at '1', and '' or 'free' give false because no digit occurs. A null price throws
     * NullPointerException.
     */
    public static boolean isZeroPrice(String price) {
	    boolean isCorrect = false;
	    for (int i = 0; i < price.length(); i++) {
	        char num = price.charAt(i);
	        if(Character.isDigit(num)) {
	        	if(!String.valueOf(num).matches(ZERO)) {
	        		return false;
				}
	        	isCorrect = true;
			}
		}
	    return isCorrect;
    }

	@Override
	public String toString()
	{
		return "Price{" +
				"price='" + price + '\'' +
				", priceItems='" + priceItems + '\'' +
				", taxPrice='" + taxPrice + '\'' +
				", discountPrice='" + discountPrice + '\'' +
				'}';
	}
}
