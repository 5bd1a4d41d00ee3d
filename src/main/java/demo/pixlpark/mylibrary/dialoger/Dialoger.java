/*
 * Shows at most one AlertDialog at a time from static state: show stores the OK callback, clears
 * the cancel callback, builds a fresh builder, adds the named buttons, sets cancelability and
 * displays it, closing whatever dialog was showing. Click handlers read the static listener fields
 * at click time, so a later show call replaces an earlier dialog's callback. For network errors,
 * showErrorResponseDialog picks texts by status code from the configuration in Settings or, if
 * none is loaded, from the bundled raw config, and on authorization failures refreshes the app or
 * user token before running the retry callback.
 */
package demo.pixlpark.mylibrary.dialoger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.config.Configuration;
import demo.pixlpark.mylibrary.R;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.mylibrary.network.TokenManager;

import java.io.IOException;
import java.io.InputStream;

import retrofit2.Response;

public class Dialoger {

	private static final String LOG_TAG = "Dialoger";
	public static final Object LENGTH_LONG = 1;
	/**
	 * Sentinel button name: setPositiveButton and setNegativeButton replace it with the localized
	 * OK or Cancel text from the Settings configuration, which must then be loaded.
	 */
	public static final String DEFAULT = "def";

	/**
	 * Builder from the latest createDialog; the button and cancelable setters act on it and do
	 * nothing while it is null.
	 */
	private static AlertDialog.Builder dialog;
	/**
	 * Dialog currently on screen, kept so showDialog and dismiss can close it.
	 */
	private static AlertDialog alertDialog;
	/**
	 * Single shared slot for the OK callback, set by show and cleared after its first run by the
	 * positive button.
	 */
	public static OkClickListenner okListener;
	/**
	 * Run by the negative button when set; show resets it to null, so it takes effect only if
	 * assigned after show.
	 */
	public static CancelClickListenner cancelListener;
	public static OkClickListenner okListener11;


	private Context context;


	/**
	 * Starts a new builder that is not cancelable; show may change that afterwards through
	 * setCancelable.
	 */
	public static void createDialog(Context context, String title, String text) {
		dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle(title).setMessage(text);

	}


	/**
	 * Closes any dialog still shown before showing the new one. Buttons are fetched only after
	 * show because the AlertDialog creates them then, and they are tinted with the configuration's
	 * onWhite color when a configuration is loaded; that text must be readable by
	 * Color.parseColor.
	 */
	public static void showDialog() {
		if (dialog != null) {
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			alertDialog = dialog.show();
			Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (b != null) {
				if (Settings.getInstance().getConfiguration() != null) {
					b.setTextColor(Color.parseColor(Settings.getInstance()
							.getConfiguration().getColors().getOnWhite()));
				}
			}


			Button bn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (bn != null) {
				if (Settings.getInstance().getConfiguration() != null) {
					bn.setTextColor(Color.parseColor(Settings.getInstance()
							.getConfiguration().getColors().getOnWhite()));
				}
			}
		}
	}




	private static void setCancelable(boolean isCantable) {
		if (dialog != null) {
			dialog.setCancelable(isCantable);
		}
	}


	/**
	 * okButtonName must not be null. On click the OK callback runs once and is then cleared, so a
	 * repeated click cannot run it again; the dialog is dismissed either way.
	 */
	public static void setPositiveButton(String okButtonName) {
		if(okButtonName.equals(DEFAULT)){
			okButtonName = Settings.getInstance().getConfiguration().getLocalization().getErrors().getOkButton();
		}
		if (dialog != null) {
			dialog.setPositiveButton(okButtonName, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if (okListener != null) {
						okListener.clickOK();
						okListener = null;
						dialog.dismiss();
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Closes the last shown dialog; the builder and listeners are left in place.
	 */
	public static void dismiss() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
	}


	/**
	 * Maps the code to texts from the loaded configuration: 500 and above gives the server-error
	 * texts, 400 to 499 the client-error texts, and anything lower, such as 0, the timeout texts.
	 * For 4xx codes whose message reports an unauthorized app or user, the repeat button first
	 * refreshes that token and only then runs okListener; the app check comes first, so a message
	 * naming both refreshes the app token. Example: 401 with 'user is not authorized!' runs
	 * signUpAnon when repeat is pressed.
	 */
	private static void showConfigErrorResponseDialog(String errorMesage, int requestCode,
											   Activity act, OkClickListenner okListener) {
		if (act != null) {

			if (requestCode >= 500) {
				Dialoger.show(act, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitle500(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage500(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), false, okListener);
			} else if (requestCode >= 400) {

				OkClickListenner callback = okListener;

				if (isAppNotAuthorizedError(errorMesage)) {
					callback = () -> getApptoken(act, okListener);

				} else if (isUserNotAuthorizedError(errorMesage)) {
					callback = () -> getUserToken(act, okListener);
				}

				Dialoger.show(act, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitle400(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessage400(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), false, callback);

			} else {
				Dialoger.show(act, Settings.getInstance().getConfiguration().getLocalization().getErrors().getTitleTimeOut(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getMessageTimeOut(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getRepeatButton(),
						Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton(), false, okListener);
			}
		}
	}

	/**
	 * Requests a new app token; only a successful response updates the stored token, but success,
	 * error and failure all run okListener, so the retry happens even when the refresh fails.
	 */
	private static void getApptoken(Context act, OkClickListenner okListener) {
		NetworkServiceHelper networkService = new NetworkServiceHelper(act);
		networkService.getAppToken(new ResponeseListenner() {
			@Override
			public void onSuccessfullResponse( Response response) {
				Log_d("updateApptoken ok okListener1 " + okListener);
				TokenManager.updateApptoken(response);
				if (okListener != null) {
					okListener.clickOK();
				}
			}

			@Override
			public void onErrorResponse(ErrorResponse error) {
				if (okListener != null) {
					okListener.clickOK();
				}
			}

			@Override
			public void onFailure() {
				if (okListener != null) {
					okListener.clickOK();
				}
			}
		});
	}

	/**
	 * Same pattern as getApptoken, but registers an anonymous user through signUpAnon and stores
	 * the user token.
	 */
	private static void getUserToken(Context act, OkClickListenner okListener) {
		NetworkServiceHelper networkService = new NetworkServiceHelper(act);
		networkService.signUpAnon(new ResponeseListenner() {
			@Override
			public void onSuccessfullResponse( Response response) {
				TokenManager.updateUserToken(response);
				if (okListener != null) {
					okListener.clickOK();
				}
			}

			@Override
			public void onErrorResponse(ErrorResponse error) {
				if (okListener != null) {
					okListener.clickOK();
				}
			}

			@Override
			public void onFailure() {
				if (okListener != null) {
					okListener.clickOK();
				}
			}
		});
	}

	/**
	 * Public entry for network error dialogs; requestCode is compared against 500, 401 and 400 to
	 * choose the texts.
	 */
	public static void showErrorResponseDialog(Activity mContext, int requestCode, final String errorMesage, OkClickListenner okListener) {
		Dialoger.checkConfigAndShowErrorResponseDialog(mContext, requestCode, errorMesage, okListener);
	}


	/**
	 * Uses the configuration held by Settings when present, otherwise falls back to parsing the
	 * bundled config.
	 */
	private static void checkConfigAndShowErrorResponseDialog(Activity mContext, int requestCode,
													   final String errorMesage, OkClickListenner okListener) {
		Log_d("checkConfigAndShowErrorResponseDialog");
		if(Settings.getInstance().getConfiguration() != null) {
			Dialoger.showConfigErrorResponseDialog(errorMesage, requestCode, mContext, okListener);
		} else {
			Dialoger.showStandardErrorResponseDialog(errorMesage, requestCode, mContext, okListener);
		}
	}


	/**
	 * Reads res/raw/config on every call that has an Activity.
	 */
	private static void showStandardErrorResponseDialog(final String errorMesage, int requestCode,
												 Activity act, final OkClickListenner okListener) {
		if (act != null) {
			// The stream is closed inside inputStreamToString.
			InputStream is = act.getResources().openRawResource(R.raw.config);

			Configuration tempConfig;
			String myJson = inputStreamToString(is);

			GsonBuilder gsonb = new GsonBuilder();
			Gson gson = gsonb.setPrettyPrinting().create();
			tempConfig = gson.fromJson(myJson, Configuration.class);

			// Branch order matters: 500 and above first, then exactly 401, then the rest of 4xx,
			// so only 401 starts a token refresh here, while the configuration path does so for
			// any 4xx code. Unlike that path, the refresh below starts as soon as the dialog
			// appears rather than on the repeat button.
			if (requestCode >= 500) {
				Dialoger.show(act, tempConfig.getLocalization().getErrors().getTitle500(),
						tempConfig.getLocalization().getErrors().getMessage500(),
						tempConfig.getLocalization().getErrors().getRepeatButton(),
						tempConfig.getLocalization().getErrors().getCancelButton(), false, okListener);
			} else if (requestCode == 401) {

				// On authorization errors the refresh starts at once and its callback runs
				// okListener, so the button then only closes the dialog.
				Dialoger.show(act, tempConfig.getLocalization().getErrors().getTitle400(),
						tempConfig.getLocalization().getErrors().getMessage400(),
						tempConfig.getLocalization().getErrors().getRepeatButton(),
						tempConfig.getLocalization().getErrors().getCancelButton(), false,
						isUserNotAuthorizedError(errorMesage) || isAppNotAuthorizedError(errorMesage) ? null : okListener);

				// The user check comes first, so a message naming both refreshes the user token,
				// the reverse of the configuration path.
				if (isUserNotAuthorizedError(errorMesage)) {
					NetworkServiceHelper networkService = new NetworkServiceHelper(act);
					networkService.signUpAnon(new ResponeseListenner() {
						@Override
						public void onSuccessfullResponse( Response response) {
							TokenManager.updateUserToken(response);
							if (okListener != null) {
								okListener.clickOK();
							}
						}

						@Override
						public void onErrorResponse(ErrorResponse error) {
							if (okListener != null) {
								okListener.clickOK();
							}
						}

						@Override
						public void onFailure() {
							if (okListener != null) {
								okListener.clickOK();
							}
						}
					});
				} else if (isAppNotAuthorizedError(errorMesage)) {
					NetworkServiceHelper networkService = new NetworkServiceHelper(act);
					networkService.getAppToken(new ResponeseListenner() {
						@Override
						public void onSuccessfullResponse( Response response) {
							TokenManager.updateApptoken(response);
							if (okListener != null) {
								okListener.clickOK();
							}
						}

						@Override
						public void onErrorResponse(ErrorResponse error) {
							if (okListener != null) {
								okListener.clickOK();
							}
						}

						@Override
						public void onFailure() {
							if (okListener != null) {
								okListener.clickOK();
							}
						}
					});
				}
			} else if (requestCode >= 400) {
				Dialoger.show(act, tempConfig.getLocalization().getErrors().getTitle400(),
						tempConfig.getLocalization().getErrors().getMessage400(),
						tempConfig.getLocalization().getErrors().getRepeatButton(),
						tempConfig.getLocalization().getErrors().getCancelButton(), false, okListener);
			} else {
				Dialoger.show(act, tempConfig.getLocalization().getErrors().getTitleTimeOut(),
						tempConfig.getLocalization().getErrors().getMessageTimeOut(),
						tempConfig.getLocalization().getErrors().getRepeatButton(),
						tempConfig.getLocalization().getErrors().getCancelButton(), false, okListener);
			}
		}
	}

	/**
	 * Case-sensitive substring match on the server message; null gives false.
	 */
	private static boolean isUserNotAuthorizedError(String errorMessage) {
		if(errorMessage != null) {
			return errorMessage.contains("user is not authorized!");
		}
		return false;
	}

	/**
	 * Same kind of match for the app message; public, unlike the user check.
	 */
	public static boolean isAppNotAuthorizedError(String errorMessage) {
		if(errorMessage != null) {
			return errorMessage.contains("app is not authorized!");
		}
		return false;
	}







	/**
	 * Sizes the buffer from available(), fills it with one read and decodes it with the platform
	 * default charset; try-with-resources closes the stream in every case, and an IOException
	 * yields null.
	 */
	private static String inputStreamToString(InputStream is) {
		try (InputStream stream = is) {
			byte[] bytes = new byte[is.available()];
			is.read(bytes, 0, bytes.length);
			return new String(bytes);
		} catch (IOException e) {
			return null;
		}
	}


	/**
	 * cancelBunName must not be null, and DEFAULT needs a loaded configuration. The click runs
	 * cancelListener if one is set, then dismisses.
	 */
	public static void setNegativeButton(String cancelBunName) {
		if(cancelBunName.equals(DEFAULT)){
			cancelBunName = Settings.getInstance().getConfiguration().getLocalization().getErrors().getCancelButton();
		}

		if (dialog != null) {
			dialog.setNegativeButton(cancelBunName, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					if (cancelListener != null) {
						cancelListener.clickCancel();
						dialog.dismiss();
					}
					dialog.dismiss();
				}
			});
		}
	}


	/**
	 * A null button name leaves that button out. Listeners are set before the builder because
	 * click handlers read the static fields when clicked; setCancelable runs after createDialog so
	 * it overrides the builder's non-cancelable default.
	 */
	public static void show(Context context, String title, String message, String okButName, String cancelButName,
							boolean isCancelable, OkClickListenner okListener) {
		Dialoger.okListener = okListener;
		Dialoger.cancelListener = null;
		createDialog(context, title, message);
		if (okButName != null) {
			setPositiveButton(okButName);
		}
		if (cancelButName != null) {
			setNegativeButton(cancelButName);
		}
		setCancelable(isCancelable);
		showDialog();

	}



	/**
	 * Prefixes the message with 'Dialoger ' and logs it under LOG_TAG through LogMy.
	 */
	private static void Log_d(String string) {
		LogMy.d(LOG_TAG,"Dialoger " + string);
	}




}
