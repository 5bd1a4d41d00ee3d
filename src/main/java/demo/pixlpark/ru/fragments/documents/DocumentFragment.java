/*
 * Lets the user pick documents for a document product, uploads each one, lets them set a page
 * range and a number of copies per file, and then turns the uploaded files into a shopping cart
 * item on the server and in the local cart list. onResume rebuilds the shown list from the global
 * Settings file list, or from the cart item being edited when Lib0.step is
 * SHOPPING_CART_EDITING_STEP, then starts the missing uploads and rebinds the adapter.
 * prepareOrder drives the order: it signs up anonymously when there is no token, waits for uploads
 * through isWaitingForToAddToCart, and then calls buildShoppingCart. In the editing step,
 * buildShoppingCart removes the edited item on the server before it creates its replacement. State
 * is shared through the Settings singleton and the static fields of Lib0, and the settings are
 * saved after each edit of a file.
 */
package demo.pixlpark.ru.fragments.documents;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lib.numberview.MyListener;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lib.getpermissions.GetPermissions;

import demo.pixlpark.mylibrary.BaseFragment;
import demo.pixlpark.mylibrary.BottomOffsetDecoration;
import demo.pixlpark.mylibrary.Lib0;
import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.UserToken;
import demo.pixlpark.mylibrary.Models.docs_photos.DocProductTmp;
import demo.pixlpark.mylibrary.Models.docs_photos.FieldView;
import demo.pixlpark.mylibrary.Models.docs_photos.document.AllowedFileFormat;
import demo.pixlpark.mylibrary.Models.docs_photos.document.DocSendedData;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;
import demo.pixlpark.mylibrary.Models.docs_photos.document.DocumentResponse;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Files;
import demo.pixlpark.mylibrary.Models.products.Field;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCarRemovingResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.ShoppingCartCreationResponse;
import demo.pixlpark.mylibrary.Models.shoppingCart.VirtualShoppingCart;
import demo.pixlpark.mylibrary.MyConsts;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SettingsHelper;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.mylibrary.dialoger.Dialoger;
import demo.pixlpark.mylibrary.dialoger.OkClickListenner;
import demo.pixlpark.mylibrary.network.ErrorResponse;
import demo.pixlpark.mylibrary.network.NetworkServiceHelper;
import demo.pixlpark.mylibrary.network.ResponeseListenner;
import demo.pixlpark.ru.R;
import demo.pixlpark.ru.fragments.photos.FieldsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * showLoader, setToolbarTitle, bottomMenuVisible, appBarLayoutVisible, runDocumentGallery,
 * runShoppingCart and fragmentId are not declared here, so they come from BaseFragment or its
 * ancestors.
 */
public class DocumentFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the column count in the fragment arguments.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    private View view;
    private String LOG_TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private Button addPhotoBtn;
    private Button bottomAddBtn;
    private Context context;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private DocumentAdapter adapter;
    /**
     * Documents shown in the list, in adapter position order. onResume rebuilds it, onPause clears
     * it, and every binding in showList reads it by position.
     */
    private DocumentsList docsList = new DocumentsList();
    /**
     * Comma-joined text of all allowed extensions, rebuilt by initSupportedFormats on each resume
     * and copied into Settings for the formats dialog.
     */
    private String AllFormats = "";
    private ViewGroup startAddBtnViewGroup;
    /**
     * Local copy of the cart item being edited. It stays null outside the editing step and is kept
     * across resumes, so makePathsForPhotosForShoppingCart reuses it instead of copying the item
     * again. clearTempData and backPress reset it to null.
     */
    private VirtualShoppingCart virtualShoppingCart = null;
    private boolean isMerge = false;
    /**
     * True while prepareOrder waits for uploads. showLoadingDialog sets it. A successful upload
     * then calls prepareOrder again, while an upload error, the dialog's cancel button and
     * onResume clear it.
     */
    private boolean isWaitingForToAddToCart = false;
    /**
     * Product being configured. makePhotoListFromPaths loads it, and most methods dereference it
     * without a null check, so onResume loads it before everything else that reads it.
     */
    private DocProductTmp docProductTmp = null;
    private LinearLayout fieldsView;
    private FieldsBuilder fieldsBuilder;
    private TextView minTextView;
    private TextView maxTextView;
    private TextView topMinTextView;
    private TextView topMaxTextView;
    private ImageView infoSuppotedFilesTextView;
    private ImageView startrInfoSuppotedFilesTextView;
    /**
     * Set by any failed upload. Only isAllDataSended clears it, together with
     * documentErrorResponse, and only once every shown document counts as uploaded.
     */
    private boolean isErrorUploading = false;
    private ErrorResponse documentErrorResponse;
    private LinearLayout LL;
    private TextView choosePhotoTextView;
    /**
     * Written by uploadDocument with the UUID of the document it was last given.
     */
    private UUID uuidПосылаемогоСообщения;
    public DocumentFragment() {
    }

    /**
     * Stores columnCount in the arguments bundle under ARG_COLUMN_COUNT. Callers use this factory
     * rather than the empty constructor, so that the arguments are set.
     */
    public static DocumentFragment newInstance(int columnCount, FragmentManager fragmentManager) {
        DocumentFragment fragment = new DocumentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captured once here. Every later use of context, for pickers, dialogs, network helpers
        // and permission checks, reads this field.
        context=getContext();
        // Tags this fragment with the document fragment id, through the inherited fragmentId
        // field.
        fragmentId=MyConsts.DOCUMENT_FRAGMENT;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.document_fragment, container, false);
        // Runs first because recyclerView, which it assigns, has its margins changed further down
        // in this method.
        initRecycler();
        infoSuppotedFilesTextView=view.findViewById(R.id.infoSuppotedFilesTextView);
        startrInfoSuppotedFilesTextView=view.findViewById(R.id.startrInfoSuppotedFilesTextView);
        addPhotoBtn = view.findViewById(R.id.buttonДобавитьФото1);
        // The label and the tint come from the downloaded configuration. Color.parseColor throws
        // IllegalArgumentException if the configured colour string cannot be parsed.
        addPhotoBtn.setText(Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getAddFile());
        addPhotoBtn.getBackground().setTint(Color.parseColor(Settings.getInstance()
                .getConfiguration().getColors().getFilled()));

        startAddBtnViewGroup = view.findViewById(R.id.startAddPhotoPanel);
        bottomAddBtn = view.findViewById(R.id.bottomAddBtn);
        bottomAddBtn.setText(Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getAddFile());

        bottomAddBtn.getBackground().setTint(
                Color.parseColor(Settings.getInstance()
                        .getConfiguration().getColors().getFilled()));
        // Shared by both add buttons. It opens the gallery only when both storage permissions are
        // already granted. Otherwise it only requests them, so the user must tap again after
        // granting.
        View.OnClickListener AddBtnListenner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                        ContextCompat.checkSelfPermission(context,
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ) {
                    Settings.getInstance().setДобавитьФото(true);
                    // The editing step is kept as it is, and any other step becomes
                    // STEP_IS_NOT_DEFINED. On return, makePhotoListFromPaths therefore rebuilds
                    // the list either from the edited cart item or from the global file list.
                    if(Lib0.step==MyConsts.SHOPPING_CART_EDITING_STEP){
                        Lib0.step=MyConsts.SHOPPING_CART_EDITING_STEP;
                    }
                    else {
                        Lib0.step = MyConsts.STEP_IS_NOT_DEFINED;
                    }
                    runDocumentGallery();
                }
                else{
                    GetPermissions getPermissons = new GetPermissions((AppCompatActivity) getActivity());
                    getPermissons.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    getPermissons.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Request code 1 is passed for both storage permissions.
                    getPermissons.checkAndRequest(1);
                }
            }
        };
        infoSuppotedFilesTextView.setOnClickListener(v -> {
            showSuppotredFilesDialog();
        });
        startrInfoSuppotedFilesTextView.setOnClickListener(v -> {
            showSuppotredFilesDialog();
        });
        addPhotoBtn.setOnClickListener(AddBtnListenner);
        bottomAddBtn.setOnClickListener(AddBtnListenner);
        // Height and text size are scaled through SizeHelper.получитьY667. For example, 160/3f
        // passes about 53.33, and 50/3f passes about 16.67 as a pixel text size.
        addPhotoBtn.getLayoutParams().height = SizeHelper.получитьY667(160/3f);
        addPhotoBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeHelper.получитьY667(50/3f));
        // The cast holds only if the list's parent gives it margin layout params. The top margin
        // is scaled the same way as the button.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.setMargins(0, SizeHelper.получитьY667(5), 0, 0);
        recyclerView.setLayoutParams(params);
        choosePhotoTextView=view.findViewById(R.id.choosePhotoLabel);
        choosePhotoTextView.setText(Settings.getInstance().getConfiguration().getLocalization().getCustomEditor().getEmptyLabel());
        return view;
    }
    /**
     * Fills the min and max labels by putting the product limits into the localized templates at
     * "$count". A label is hidden when its template or its limit is missing. It needs
     * docProductTmp, so onResume calls it after makePhotoListFromPaths.
     */
    private void setupMinMaxViews() {
        minTextView = view.findViewById(R.id.minTextView);
        topMinTextView =view.findViewById(R.id.topMinTextView);
        maxTextView =view.findViewById(R.id.maxTextView);
        topMaxTextView = view.findViewById(R.id.topMaxTextView);
        String maxFiles;
        String maxPlaceFiles;
        if (Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getMaxFiles() != null) {
            maxPlaceFiles = Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getCustomEditor().getMaxFiles();
        } else {
            maxTextView.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.GONE);
            maxPlaceFiles = null;

        }
        Integer maxfiles=null;
        // The limit is only read when a template exists. The top label is hidden even when it gets
        // text, and setVisibiltyToShoppingCartBtn shows the top labels again once the list has
        // files.
        if (maxPlaceFiles != null && docProductTmp.getCustomEditorSettings().getMaxFilesCount() != null) {
            maxfiles=docProductTmp.getCustomEditorSettings().getMaxFilesCount();
            maxFiles = maxPlaceFiles.replace("$count", String.valueOf(docProductTmp.getCustomEditorSettings().getMaxFilesCount()));
            topMaxTextView.setText(maxFiles);
            maxTextView.setText(maxFiles);
            topMaxTextView.setVisibility(View.GONE);
        } else {
            topMaxTextView.setVisibility(View.GONE);
            maxTextView.setVisibility(View.GONE);
        }

        String minPlaceFiles;
        String МинимумФайлов = null;
        if (Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getMinFiles() != null) {
            minPlaceFiles = Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getCustomEditor().getMinFiles();
        } else {
            minPlaceFiles = null;
            minTextView.setVisibility(View.GONE);
            topMinTextView.setVisibility(View.GONE);


        }
        Integer minfiles=null;
        if (minPlaceFiles != null && docProductTmp.getCustomEditorSettings().getMinFilesCount() != null) {
            minfiles=docProductTmp.getCustomEditorSettings().getMinFilesCount();
            МинимумФайлов = minPlaceFiles.replace("$count", String.valueOf(docProductTmp.getCustomEditorSettings().getMinFilesCount()));
            minTextView.setText(МинимумФайлов);
            topMinTextView.setText(МинимумФайлов);
            topMinTextView.setVisibility(View.GONE);
        } else {
            minTextView.setVisibility(View.GONE);
            topMinTextView.setVisibility(View.GONE);
        }
        // Sets the bottom min label again. When no min text was built, МинимумФайлов is still null
        // and the label becomes empty.
        minTextView.setText(МинимумФайлов);
        // When both limits exist and are equal, the equal-files template replaces the min text and
        // both max labels are hidden. For example, min 3 and max 3 put "3" into getEqualFiles at
        // "$count", and that text goes into both min labels.
        if(minfiles!=null&&maxfiles!=null&&minfiles.equals(maxfiles)) {
            maxTextView.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.GONE);
            maxFiles = Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getCustomEditor().getEqualFiles().replace("$count"
                            , String.valueOf(docProductTmp.getCustomEditorSettings().getMaxFilesCount()));
            minTextView.setText(maxFiles);
            topMinTextView.setText(maxFiles);
        }
    }
    /**
     * Proceeds only when every required field passes its check. With no user token, it signs up
     * anonymously and calls itself again. When every file is uploaded, it builds the cart item.
     * Otherwise it shows the loading dialog, which sets isWaitingForToAddToCart, and uploads what
     * is missing; each later upload success then re-enters this method.
     */
    public void prepareOrder() {
        if (isAllRequiredFieldsFilled()) {
            if (Settings.getInstance().getUserToken() == null) {
                showLoader(true);
                NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
                networkServiceHelper.signUpAnon(new ResponeseListenner() {
                    @Override
                    public void onSuccessfullResponse(Response response) {
                        UserToken userToken = (UserToken) response.body();
                        // If the body is null the token stays unset, so the call on the next line
                        // starts another anonymous sign-up.
                        if (userToken != null) {
                            Settings.getInstance().setUserToken(userToken);
                        }
                        prepareOrder();
                    }

                    @Override
                    public void onErrorResponse(ErrorResponse errorResponse) {
                        showLoader(false);
                        Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                // OK on the error dialog retries the whole method, sign-up
                                // included.
                                prepareOrder();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        showLoader(false);
                    }
                });
            } else if (isAllDataSended()) {
                // Cleared before building so that a late upload success does not enter
                // prepareOrder again and build a second cart item.
                isWaitingForToAddToCart = false;
                buildShoppingCart();
            } else {
                showLoadingDialog();
                loadFiles();
            }
            // Runs after every branch of the token check, so the adapter must already exist;
            // onResume creates it through showList.
            adapter.notifyDataSetChanged();
        } else {
            // Missing required fields only produce an alert, and its OK handler does nothing.
            Dialoger.show(getActivity(), Settings.getInstance()
                            .getConfiguration()
                            .getLocalization().getErrors().getAlert(),
                    Settings.getInstance()
                            .getConfiguration()
                            .getLocalization().getErrors().getEmptyRequiredFields(), Settings.getInstance()
                            .getConfiguration()
                            .getLocalization().getErrors().getOkButton(), Settings.getInstance()
                            .getConfiguration()
                            .getLocalization().getErrors().getCancelButton(),
                    true,
                    new OkClickListenner() {
                        @Override
                        public void clickOK() {

                        }
                    });

            //заполните все обязательные поля
        }
    }

    /**
     * One layout manager is set and then replaced at once by a one-column grid, so the grid is the
     * one in effect. The bottom decoration is added once here, not on each showList.
     */
    private void initRecycler() {
        recyclerView = view.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setReverseLayout(false);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(  linearLayoutManager);
        gridLayoutManager = new GridLayoutManager(context, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        BottomOffsetDecoration bottomOffsetDecoration=new BottomOffsetDecoration(320);
        recyclerView.addItemDecoration(bottomOffsetDecoration);

    }


    /**
     * Creates a new adapter sized to the current docsList on every call instead of updating the
     * old one, and refreshes the field, button and toolbar visibility first. Each upload state
     * change calls it, so each one rebuilds the list.
     */
    private void showList() {
        Log_d(LOG_TAG,"showList---001 docsList.getSize()="+docsList.size());
        setVisibilityForFields();
        setVisibiltyToShoppingCartBtn();
        // The size is taken now. Later removals keep it in step through adapter.setSize before
        // notifying.
        adapter = new DocumentAdapter(docsList.size(), R.layout.documents_list) {
            @Override
            protected void populateViewHolder(ViewHolder viewHolder, Object view, int position) {

                // Rows bind straight to docsList by position, so docsList must not shrink without
                // adapter.setSize being called.
                final Document document = docsList.get(position);
                final DocumentView documentView = (DocumentView) view;
                setDocumentItem( position, document, documentView);

            }
        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * Binds one row: the upload state views, the remove button, the copies counter and the
     * document itself. It rebinds all listeners on every call, because rows are reused.
     */
    private void setDocumentItem( int position,final Document document, final DocumentView documentView) {

        checkUploadingState(document,documentView);
        Log_d(LOG_TAG, "final Print document " + document);


        // The position is captured at bind time and later passed to removeDoc, which deletes from
        // docsList by that index.
        documentView.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemovingDialog( document, position);
            }
        });
        MyListener myListener = new MyListener() {
            @Override
            public void callback(int value) {
                // Copy counts below 1 are clamped to 1 and then saved at once. For example, 0
                // becomes 1, while 3 is stored as 3.
                if (value > 1) {
                } else {
                    value = 1;
                }
                document.setCopies(value);
                SettingsHelper settingsHelper = new SettingsHelper(context);
                settingsHelper.saveSettings();
            }
        };
        documentView.copiesQuantityView.hideButtons();
        documentView.copiesQuantityView.setBoxForEditText();
        documentView.copiesQuantityView.setListener(myListener);
        documentView.setDocument(document);
        // When the product forbids changes, the counter is locked after binding, so the listener
        // set above cannot receive new values from it.
        if (docProductTmp.getCustomEditorSettings().getDenyToChangePagesCountAndCopies()) {
            documentView.copiesQuantityView.denyToChangeAmount();
        }


    }

    /**
     * Uses the window token of the fragment's root view, so it can run only after onCreateView.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Marks the document as uploading before the request, so that loadFiles skips it and
     * isAllDataSended treats it as not finished. The call to showList at the end makes the row
     * show its progress bar at once. Each network callback moves the document to the success or
     * the error state.
     */
    private void uploadDocument(Document document) {
        uuidПосылаемогоСообщения=document.getUuid();
        Log_d(LOG_TAG, "populateViewHolder---001 path " + document.getFilePath() +
                "/" + document.getFileName());
        Log_d(LOG_TAG, "populateViewHolder---001 path isUploading" + document.isUploading() +
                " isErrorUploading" + document.isErrorUploading());
        // This flag is what prevents duplicate uploads when loadFiles runs again while the request
        // is in flight.
        document.setUploading(true);
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.uploadDocument(document, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                setSuccessUploadingState(response, document);
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                setErrorUploadingState(errorResponse, document);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                     // Retry from the server error dialog uploads only this document again.
                     uploadDocument(document);

                    }
                });
            }

            @Override
            public void onFailure() {
                // A failure without a server answer passes a null error. showErrorLoadingDialog
                // then picks the timeout dialog instead of the server error dialog.
                setErrorUploadingState( null, document);
            }
        });

        showList();
    }

    /**
     * Reads the first entry of the server's list as the result for this document, and stores it as
     * the document's response even when it reports that the file is not uploaded.
     */
    private void setSuccessUploadingState(Response response, Document document) {
        List<DocumentResponse> documentResponseList = (List<DocumentResponse>) response.body();
        // An answer without an entry leaves the file not uploaded, as a failed upload does.
        if (documentResponseList == null || documentResponseList.isEmpty()) {
            setErrorUploadingState(null, document);
            return;
        }
        if (documentResponseList != null) {

            if (documentResponseList.get(0).getIsUploaded()) {
                // The names are checked with contains anywhere in the file name. For example,
                // "scan.jpg" takes the server's page count, while "notes.txt" gets 4000. Only the
                // upper page bound is set; the lower bound is left as it was.
                if(document.getFileName().contains("pdf")||
                        document.getFileName().contains("doc")||
                        document.getFileName().contains("docx")||
                        document.getFileName().contains("png")||
                        document.getFileName().contains("jpeg")||
                        document.getFileName().contains("jpg")){
                    document.setPagesTo(documentResponseList.get(0).getPagesCount());
                }
                else{
                    document.setPagesTo(4000);
                }


            }
        }
        // Reached for both uploaded and not uploaded answers. A response with getIsUploaded false
        // leaves the document idle, and loadFiles will upload it again.
        document.setUploading(false);
        document.setErrorUploading(false);

        document.setResponse(documentResponseList.get(0));

        // Only a document at the last list position triggers isAllDataSended. The result is
        // ignored, and the call matters only because it clears the error state when every document
        // is uploaded.
        int i = docsList.getList().indexOf(document);
        if (i == docsList.size() - 1) {
            isAllDataSended();
        }
        // While waiting, prepareOrder checks again. If other files are still uploading,
        // showLoadingDialog does nothing because the flag is set, and loadFiles skips the
        // documents in flight.
        if (isWaitingForToAddToCart) {
            prepareOrder();

        } else {
            showList();
        }

    }

    /**
     * Marks the document as failed, stops any wait for the cart and remembers the error. The error
     * dialog appears only when the failed document is the last in the list.
     */
    private void setErrorUploadingState( ErrorResponse errorResponse, Document document) {
        document.setErrorUploading(true);
        document.setUploading(false);
        isWaitingForToAddToCart = false;
        isErrorUploading = true;

        documentErrorResponse = errorResponse;
        int i = docsList.getList().indexOf(document);
        if (i == docsList.size() - 1) {
            isAllDataSended();
        }
        // Closes the loading dialog that showLoadingDialog may have opened, so that it does not
        // stay over the error dialog.
        if (alertdialog != null) {
            alertdialog.dismiss();
        }
        // With several failures, the dialog appears only when the last position fails, and it
        // reports whichever error was recorded last.
        if (i == docsList.size() - 1) {
            showErrorLoadingDialog();
        }

        showList();
    }


    /**
     * Logs the whole list as pretty-printed JSON. While an upload error is recorded, it shows the
     * server error dialog when an error response exists, or a timeout dialog with a repeat button
     * otherwise. Both paths lead to loadFiles again: the first through the static
     * Dialoger.okListener, the second through its OK listener.
     */
    private void showErrorLoadingDialog() {
        Log_d(LOG_TAG, "isErrorUploading showErrorLoadingDialog " + isErrorUploading);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(docsList);
        Log_d(LOG_TAG, "showErrorLoadingDialog " + json);
        if (isErrorUploading) {
            if (documentErrorResponse != null) {

                // Set before the dialog is shown, while the listener passed to the dialog itself
                // is empty.
                Dialoger.okListener = new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        loadFiles();
                    }
                };
                Dialoger.showErrorResponseDialog((Activity) context,
                        documentErrorResponse.getCode(),
                        documentErrorResponse.getError(),
                        new OkClickListenner() {
                            @Override
                            public void clickOK() {

                            }
                        });

            } else {

                // The last argument is false here, whereas the server error path and the other
                // alerts in this class pass true.
                Dialoger.show(context,
                        Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getErrors().getTitleTimeOut(),
                        Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getErrors().getMessageTimeOut(),
                        Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getErrors().getRepeatButton(),
                        Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getErrors().getCancelButton(),
                        false,
                        new OkClickListenner() {
                            @Override
                            public void clickOK() {
                                loadFiles();
                            }
                        });
            }
        }
    }

    /**
     * Uploads each document that is not in flight and has either no response yet or a response
     * that is not uploaded. Calling it repeatedly therefore never starts a second request for the
     * same document. Each started upload also rebuilds the list through showList.
     */
    private void loadFiles() {
        for (int i = 0; i < docsList.size(); i++) {
            final Document document = docsList.get(i);
            // Documents that are already uploading are skipped, whatever their response says.
            if (!document.isUploading()) {
                if (document.getResponse() == null) {
                    uploadDocument(document);
                } else {
                    if (!document.getResponse().getIsUploaded()) {
                        uploadDocument(document);
                    }
                }

            }
        }
    }

    /**
     * Chooses the row state. Uploading shows the progress bar and hides the edit button. Failed
     * shows an error icon whose click retries the upload. Otherwise it shows the page range and
     * opens the page picker on click.
     */
    private void checkUploadingState(final Document document, final DocumentView documentView) {
        Log_d(LOG_TAG, "checkUploadingState " + document);
        // The uploading check comes first, so a document that is both uploading and marked failed
        // shows as uploading.
        if (document.isUploading()) {
            documentView.progressBar.setVisibility(View.VISIBLE);
            documentView.editButton.setVisibility(View.INVISIBLE);

        }
        else if (document.isErrorUploading()) {
            // The icon is replaced with the error drawable. The idle branch below does not set the
            // icon back, and only tints the current drawable.
            documentView.editButton.setVisibility(View.VISIBLE);
            documentView.progressBar.setVisibility(View.GONE);
            documentView.editButton.setImageResource(R.drawable.doc_uploading_error_24dp);
            documentView.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   uploadDocument(document);
                }
            });
        }else {
            documentView.editButton.setVisibility(View.VISIBLE);
            // mutate gives this row its own drawable state, so that the tint does not change the
            // same drawable shown in other rows.
            documentView.editButton.getDrawable().mutate().setTint(Color.parseColor(Settings.getInstance()
                    .getConfiguration()
                    .getColors()
                    .getOnWhite()));
            documentView.editButton.invalidate();
            documentView.progressBar.setVisibility(View.GONE);

            documentView.pagesTextView.setText("c " + document.getPagesFrom() + " по " + document.getPagesTo() + " стр.");
            // This localized text replaces the one set on the line above. For example, with pages
            // 2 to 5, "$from" becomes 2 and "$to" becomes 5.
            documentView.pagesTextView.setText(Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getCustomEditor().getManyPages()
                    .replace("$from", String.valueOf(document.getPagesFrom()))
                    .replace("$to", String.valueOf(document.getPagesTo())));
            documentView.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showNumberPickerDialog(document, documentView);
                }
            });
            // The copies counter is locked here as well as in setDocumentItem when the product
            // forbids changes.
            if (docProductTmp
                    .getCustomEditorSettings()
                    .getDenyToChangePagesCountAndCopies()) {
                documentView.copiesQuantityView.denyToChangeAmount();
            }
        }
    }

     /**
      * This removes the shown files from the global file list, clears the shown list and the
      * edited cart copy, then saves the settings.
      */
     private void removeAllItems() {
        Log_d(LOG_TAG, "removeAlBtn method docsList.getSize() " + docsList.size() +
                " Settings.getInstance().getFileList().getSize() " + Settings.getInstance().getFileList().getFiles().size());
        // removeAll matches the shown documents against the global list with Document.equals.
        Settings.getInstance().getFileList().getFiles().getList().removeAll(docsList.getList());
        docsList.removeAllElements();

        if (virtualShoppingCart != null) {
            virtualShoppingCart.getFiles().getList().clear();
        }
        Log_d(LOG_TAG, "remove after docsList.getSize() " + docsList.size() +
                "Settings.getInstance().getFileList().getSize()" + Settings.getInstance().getFileList().getFiles().size());
        // The new size must reach the adapter before the notify, because binding reads docsList by
        // position up to that size.
        adapter.setSize(docsList.size());
        // The notify is posted to the list's queue, so it runs on a later pass of the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        setVisibiltyToShoppingCartBtn();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    /**
     * Removes the document from the global file list by UUID, stopping at the first match. In the
     * editing step it also removes the document from the edited cart copy and marks Settings as
     * changed through setRemoved. It then deletes the row at the given position and saves.
     */
    private void removeDoc(Document document, int position) {
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            for (int i = 0; i < Settings.getInstance().getFileList().getFiles().size(); i++) {
                UUID uuid = Settings.getInstance().getFileList().getFiles().get(i).getUuid();
                if (uuid.equals(document.getUuid())) {
                    Log_d(LOG_TAG, "removeDoc---001 " + Settings.getInstance().getFileList().getFiles().get(i).getUuid());
                    Settings.getInstance().getFileList().getFiles().remove(i);
                    Settings.getInstance().getFileList().getFiles().getList().trimToSize();
                    Settings.getInstance().setRemoved(true);
                    break;
                }
            }
            // virtualShoppingCart is set in the editing step by makePathsForPhotosForShoppingCart,
            // which runs on every resume.
            for (int i = 0; i < virtualShoppingCart.getFiles().size(); i++) {
                UUID uuid = virtualShoppingCart.getFiles().get(i).getUuid();
                // The same comparison as above, run against the files of the cart item being edited.
                if (uuid.equals(document.getUuid())) {
                    virtualShoppingCart.getFiles().remove(i);
                    virtualShoppingCart.getFiles().getList().trimToSize();
                    Settings.getInstance().setRemoved(true);
                    break;
                }
            }
        } else {
            for (int i = 0; i < Settings.getInstance().getFileList().getFiles().size(); i++) {
                UUID uuid = Settings.getInstance().getFileList().getFiles().get(i).getUuid();
                if (uuid.equals(document.getUuid())) {
                    Log_d(LOG_TAG, "removeDoc---001 " + Settings.getInstance().getFileList().getFiles().get(i).getUuid());
                    Settings.getInstance().getFileList().getFiles().remove(i);
                    Settings.getInstance().getFileList().getFiles().getList().trimToSize();
                    break;
                }
            }
        }
        // Deletes by position, not by UUID, so the position must still match the document. It was
        // captured when the row was bound.
        docsList.delete(position);
        docsList.getList().trimToSize();
        adapter.setSize(docsList.size());
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
        setVisibiltyToShoppingCartBtn();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
    }

    /**
     * Switches the screen between the empty state and the list state, and sets the toolbar and the
     * add buttons from the file count and the product limits.
     */
    private void setVisibiltyToShoppingCartBtn() {

        Log_d(LOG_TAG,"setVisibiltyToShoppingCartBtn---001 docsList.getSize()="+docsList.size());
        String toCart = Settings.getInstance()
                .getConfiguration()
                .getLocalization().getPhotoEditor().getToCart();
        // With files, the start panel gives way to the bottom add button and the top labels, and
        // the toolbar gets the cart text.
        if (docsList.size() > 0) {
            startAddBtnViewGroup.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.VISIBLE);
            topMinTextView.setVisibility(View.VISIBLE);
            bottomAddBtn.setVisibility(View.VISIBLE);
            infoSuppotedFilesTextView.setVisibility(View.VISIBLE);
            // replaceAll treats " см" as a pattern, with no special characters. For example,
            // "Title 10 см" becomes "Title 10".
            setToolbarTitle(docProductTmp.getTitle().replaceAll(" см",""),true, true, toCart, true);
            Integer maxfiles=docProductTmp.getCustomEditorSettings().getMaxFilesCount();
            Integer minfiles=docProductTmp.getCustomEditorSettings().getMinFilesCount();
            // With equal limits, the max labels are hidden. Below that count, the toolbar is
            // called again with false as the last argument. For example, with min and max both 3
            // and two files, the last argument is false; with three files it stays true.
            if(minfiles!=null&&maxfiles!=null&&minfiles.equals(maxfiles)){
                maxTextView.setVisibility(View.GONE);
                topMaxTextView.setVisibility(View.GONE);
                if(docsList.size()<minfiles){
                    setToolbarTitle(docProductTmp.getTitle().replaceAll(" см",""), true, true, toCart, false);
                }
            }

        } else {
            // The fields panel is only changed while it is attached to a window. It gets the
            // minimum height when it has no fields.
            if(fieldsView.isAttachedToWindow()){
                if (fieldsView.getChildCount() == 0 ) {
                    fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
                }
                fieldsView.setVisibility(View.VISIBLE);
            }
            setToolbarTitle(docProductTmp.getTitle().replaceAll(" см",""), true, false, "", true);
            startAddBtnViewGroup.setVisibility(View.VISIBLE);
            infoSuppotedFilesTextView.setVisibility(View.GONE);
            bottomAddBtn.setVisibility(View.GONE);
            topMaxTextView.setVisibility(View.GONE);
            topMinTextView.setVisibility(View.GONE);
        }
        // At the maximum the bottom button becomes INVISIBLE, so it keeps its space. For example,
        // with a maximum of 5, five files hide it and four show it.
        if (docsList.size() >= 1) {
            // The add button is hidden when the file count reaches the maximum, if there is one.
            if(docProductTmp.getCustomEditorSettings().getMaxFilesCount()!=null&&docsList.size()==docProductTmp.getCustomEditorSettings().getMaxFilesCount()){
                Log_d(LOG_TAG,"showList---002 getMaxFilesCount"+docProductTmp.getCustomEditorSettings().getMaxFilesCount());
                Log_d(LOG_TAG,"showList---002 docsList.size()"+docsList.size());
                bottomAddBtn.setVisibility(View.INVISIBLE);

            }else{
                Log_d(LOG_TAG,"showList---002 getMaxFilesCount"+docProductTmp.getCustomEditorSettings().getMaxFilesCount());
                Log_d(LOG_TAG,"showList---002 docsList.size()"+docsList.size());

                bottomAddBtn.setVisibility(View.VISIBLE);
            }
        }
        // Reaching exactly the minimum calls the toolbar again with the cart text and true as the
        // last argument.
        if (docProductTmp.getCustomEditorSettings().getMinFilesCount() != null
                && docsList.size() == docProductTmp.getCustomEditorSettings().getMinFilesCount()) {
            setToolbarTitle(docProductTmp.getTitle().replaceAll(" см",""), true, true, toCart, true);

        }
    }

    /**
     * Empties the whole global file list, not only this product's files, and also the shown list
     * and the edited cart copy.
     */
    private void clearTempData() {
        Settings.getInstance().getFileList().getFiles().getList().clear();
        Settings.getInstance().getFileList().getFiles().getList().trimToSize();
        docsList.clear();
        virtualShoppingCart = null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Request body built by buildShoppingCart and sent by createVirtualShoppingCart.
     */
    private DocSendedData docSendedData;

    /**
     * Copies the uploaded files and wraps them with the product id as text. In the editing step,
     * the old cart item is removed on the server first and the replacement is created in its
     * callback; otherwise the new item is created directly.
     */
    public void buildShoppingCart() {

        // This also marks every shown document as added to the cart, before any request is made.
        Files files=createFilesForShoppingCart();
        adapter.notifyDataSetChanged();

        // The product id is turned into a string by concatenation, for example 42 becomes "42".
        docSendedData = new DocSendedData(docProductTmp.getId() + "",
                false,
                files);
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            Log_d(LOG_TAG, "buildShoppingCart 000 SHOPPING_CART_EDITING_STEP ");
            showLoader(true);
            updateVirtualShoppingCart(files);
        } else {
            showLoader(true);
            Log_d(LOG_TAG, "buildShoppingCart 000 !SHOPPING_CART_EDITING_STEP ");
            createVirtualShoppingCart(files);
        }
    }

    /**
     * Returns Gson round-trip copies of the uploaded documents, so the cart entries do not share
     * objects with docsList. Documents without a response, or whose response is not uploaded, are
     * left out.
     */
    private Files createFilesForShoppingCart() {
        Files files=new Files();
        for (int j = 0; j < docsList.size(); j++) {
            Gson gson= new Gson();
            final Document document = docsList.get(j);
            // The copy is taken before the original is marked as added, so the copy keeps the
            // earlier added-to-cart value.
            final Document documentClone = gson.fromJson(gson.toJson(document), Document.class);
            document.setAddedToShopCart(true);
            // An empty list yields an empty Files object.
            if (documentClone.getResponse() != null) {
                if (document.getResponse().getIsUploaded()) {
                    files.add(documentClone);
                }
            }
        }
        return files;
    }

    /**
     * Builds the local cart item with the files, the product, the document type and the signed
     * flag, and adds it to the global cart list before the server call. On success,
     * createShoppingCart's callbacks find it again through getVirtualShoppingCartItemWithoutId.
     */
    private void createVirtualShoppingCart(Files files) {
        VirtualShoppingCart virtualShoppingCart = new VirtualShoppingCart();
        virtualShoppingCart.setMaterialId(docProductTmp.getId());
        virtualShoppingCart.getFiles().addFilesList(files.getList());
        virtualShoppingCart.setType(MyConsts.DOCUMENT_TYPE);
        virtualShoppingCart.setSigned(Settings.getInstance().isSigned());
        ArrayList<Field> list=new ArrayList<>();
        // Each field view is turned into a Field, and the list replaces the fields of
        // docProductTmp before the product is attached to the item.
        if(fieldsBuilder.getFieldViewsSet()!=null) {
            for (FieldView fieldView : fieldsBuilder.getFieldViewsSet()
            ) {
                Field field = new Field(fieldView);
                Log_d(LOG_TAG, "createVirtualShoppingCart field " + field);
                list.add(field);
            }
        }
        docProductTmp.setFields(list);
        virtualShoppingCart.setDocProduct(docProductTmp);
        // The item is in the cart list from this point, even if the request then fails. Cancel on
        // the error dialog removes it again.
        Settings.getInstance().getVirtualShoppingCartList().add(virtualShoppingCart);
        showLoader(true);
        createShoppingCart(docSendedData);
    }
    /**
     * Map of field labels to values. It is a member field, so entries from earlier calls stay in
     * it, and a repeated label overwrites the earlier value.
     */
    private HashMap<String,String> fields = new HashMap<>();
    private void createShoppingCart(DocSendedData docSendedData) {
        // Unlike createVirtualShoppingCart, this loop does not check the set of field views for
        // null.
        for (FieldView fieldView : fieldsBuilder.getFieldViewsSet()) {
            fields.put(fieldView.getLabel(), fieldView.getValue());
        }
        docSendedData.setFields(fields);
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.createFilesShoppingCart(docSendedData, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                ShoppingCartCreationResponse shoppingCartCreationResponse = (ShoppingCartCreationResponse) response.body();
                if (shoppingCartCreationResponse != null) {
                    // The new id goes into the static result object that
                    // addResponseToVirtualShoppingCart reads, so it must be stored before that
                    // method is called.
                    Lib0.idShoppingCartCreationResult.setItemId(shoppingCartCreationResponse.getItemId());
                    VirtualShoppingCart virtualShoppingCart = getVirtualShoppingCartItemWithoutId();
                    if (virtualShoppingCart != null) {

                        // When the server merged the new item into an existing one, the local item
                        // takes the new id, absorbs the local item with the merged id, and that
                        // item is then removed from the cart list. If none was found, remove
                        // receives null and removes nothing, unless the list holds a null entry.
                        if (shoppingCartCreationResponse.getMergedWithItemId() != null) {
                            VirtualShoppingCart mergedVirtualShoppingCart = getMergedVirtualShoppingCartItem(shoppingCartCreationResponse.getMergedWithItemId());
                            addResponseToVirtualShoppingCart(virtualShoppingCart);
                            if (mergedVirtualShoppingCart != null) {
                                virtualShoppingCart.merge(mergedVirtualShoppingCart);
                            }
                            Settings.getInstance().getVirtualShoppingCartList().remove(mergedVirtualShoppingCart);
                        } else {
                            addResponseToVirtualShoppingCart(virtualShoppingCart);
                        }
                    }
                }
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
                // Runs even when the body is null: the temporary files are cleared and the cart
                // screen opens.
                clearTempData();
                runShoppingCart();
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                // Retry sends the same request body again.
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        createShoppingCart(docSendedData);
                    }
                });
                // Repeat sends the item again; Cancel drops the local item that waits for its id.
                Dialoger.cancelListener = () -> Settings.getInstance().getVirtualShoppingCartList().remove(getVirtualShoppingCartItemWithoutId());
            }

            @Override
            public void onFailure() {
                showLoader(false);
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
                // The same for the timeout dialog that the request has just shown.
                Dialoger.cancelListener = () -> Settings.getInstance().getVirtualShoppingCartList().remove(getVirtualShoppingCartItemWithoutId());
            }

        });
    }

    /**
     * Sets the new cart id on each file and on the item, and sets status 1 on each file.
     * makePathsForEditedFiles shows only files with status -1, so these files leave the editor.
     */
    private void addResponseToVirtualShoppingCart(VirtualShoppingCart virtualShoppingCart) {
        ArrayList<Document> documents = virtualShoppingCart.getFiles().getList();
        for (Document document : documents
        ) {
            document.setShoppingCartId( Lib0.idShoppingCartCreationResult.getItemId());
            document.setStatus( 1);
        }
        virtualShoppingCart.setResponseId( Lib0.idShoppingCartCreationResult.getItemId());

    }

    /**
     * Returns the first cart item whose responseId is 0, that is one not yet given a server id, or
     * null if none has that value.
     */
    private VirtualShoppingCart getVirtualShoppingCartItemWithoutId() {
        ArrayList<VirtualShoppingCart> virtualShoppingCartArrayList = Settings.getInstance().getVirtualShoppingCartList();
        for (VirtualShoppingCart virtualShoppingCart : virtualShoppingCartArrayList
        ) {
            if (virtualShoppingCart.getResponseId() == 0) {
                return virtualShoppingCart;
            }
        }
        return null;
    }

    /**
     * Returns the first cart item with the given responseId, or null if there is none.
     */
    private VirtualShoppingCart getMergedVirtualShoppingCartItem(int id) {
        ArrayList<VirtualShoppingCart> virtualShoppingCartArrayList = Settings.getInstance().getVirtualShoppingCartList();
        for (VirtualShoppingCart virtualShoppingCart : virtualShoppingCartArrayList
        ) {
            if (virtualShoppingCart.getResponseId() == id) {
                return virtualShoppingCart;
            }
        }
        return null;
    }

    /**
     * buildShoppingCart calls this only in the editing step, so the step check here always passes
     * on that path.
     */
    private void updateVirtualShoppingCart(Files files) {
        Log_d(LOG_TAG, "creatvsc updateVirtualShoppingCart ");
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            removeShoppingCartItem(Lib0.shoppingCartItemId, files);
        }
    }

    /**
     * Deletes the server item with this id. Only on a success answer does it create the
     * replacement and then drop the old local item. Creating first is safe for the lookup, because
     * the new item has no id yet and cannot match. If the answer reports no success, nothing else
     * happens.
     */
    private void removeShoppingCartItem(final int id, final Files files) {
        NetworkServiceHelper networkServiceHelper = new NetworkServiceHelper(context);
        networkServiceHelper.removeShoppingCartItem(id, new ResponeseListenner() {
            @Override
            public void onSuccessfullResponse(Response response) {
                // createVirtualShoppingCart shows the loader again once the old item is gone.
                showLoader(false);
                ShoppingCarRemovingResponse shoppingCarRemovingResponse = (ShoppingCarRemovingResponse) response.body();
                if (shoppingCarRemovingResponse != null) {
                    if (shoppingCarRemovingResponse.isSuccess()) {
                        // The new item takes files from the edited list, not from the old item.
                        createVirtualShoppingCart(files);
                        VirtualShoppingCart virtualShoppingCart = getVirtualShoppingCartById(id);
                        if (virtualShoppingCart != null) {
                            Settings.getInstance().getVirtualShoppingCartList().remove(virtualShoppingCart);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(ErrorResponse errorResponse) {
                showLoader(false);
                Dialoger.showErrorResponseDialog(getActivity(), errorResponse.getCode(), errorResponse.getError(), new OkClickListenner() {
                    @Override
                    public void clickOK() {
                        removeShoppingCartItem(id, files);
                    }
                });
            }

            @Override
            public void onFailure() {
                showLoader(false);
                if (alertdialog != null) {
                    alertdialog.dismiss();
                }
            }

        });
    }


    /**
     * The order matters here. makePhotoListFromPaths loads docProductTmp and docsList, which
     * setupMinMaxViews, initFields, loadFiles and the visibility code all read. initFields creates
     * fieldsView before setVisibiltyToShoppingCartBtn uses it, and showList creates the adapter
     * before the scroll to the last row.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log_d(LOG_TAG, "onResume---001 ");
        bottomMenuVisible(false);
        Lib0.отображатьКнопкуИзменить = false;
        isWaitingForToAddToCart = false;
        hideKeyboard();
        checkShoppingCart();
        // Steps other than the two it handles leave docsList empty after onPause, and leave
        // docProductTmp as it was.
        makePhotoListFromPaths();
        setupMinMaxViews();
        initFields();
        loadFiles();
        setVisibiltyToShoppingCartBtn();
        appBarLayoutVisible( true);
        getActivity().invalidateOptionsMenu();
        initSupportedFormats();
        showList();
        // Scrolls to the newest document at the end of the list.
        recyclerView.scrollToPosition( docsList.size() - 1);


    }

    /**
     * Rebuilds the product's field views on every resume with a new FieldsBuilder, so
     * isAllRequiredFieldsFilled and the cart creation read views from this resume. Without fields,
     * the panel keeps a minimum height.
     */
    private void initFields() {
        fieldsView = view.findViewById(R.id.doc_field);
        fieldsBuilder = new FieldsBuilder(context);
        fieldsView.removeAllViews();
        if (docProductTmp != null) {
            if (docProductTmp.getFields() != null) {
                if (docProductTmp.getFields().size() > 0) {
                    fieldsView.addView(fieldsBuilder.build(docProductTmp.getFields()));
                }
            }
        }
        // The panel is also given this height when docProductTmp is null.
        if (fieldsView.getChildCount() == 0) {
            fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
        }
    }

    /**
     * Acts only while the panel is attached. With files and no fields, it hides the panel; with no
     * files and no fields, it restores the minimum height. It never shows the panel;
     * setVisibiltyToShoppingCartBtn does that.
     */
    private void setVisibilityForFields() {
        if(fieldsView.isAttachedToWindow()) {
            if (docsList.size() > 0) {
                if (fieldsView.getChildCount() == 0) {
                    Log_d(LOG_TAG, " fieldsView.getChildCount() " + fieldsView.getChildCount());
                    fieldsView.setVisibility(View.GONE);
                }
            } else {
                if (fieldsView.getChildCount() == 0) {
                    Log_d(LOG_TAG, " fieldsView.getChildCount() " + fieldsView.getChildCount());
                    fieldsView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen._180sdp));
                }
            }
        }
    }
    /**
     * Returns true when there are no field views at all.
     */
    private boolean isAllRequiredFieldsFilled() {
        boolean isCheck = true;
        if(fieldsBuilder.getFieldViewsSet()!=null) {
            for (FieldView fieldView : fieldsBuilder.getFieldViewsSet()) {
                // No early exit, so check() runs on every field even after one has failed.
                if (!fieldView.check()) {
                    isCheck = false;
                }
            }
        }
        return isCheck;
    }

    /**
     * The formats are joined anew on each resume. The list brackets are stripped, for example
     * [pdf] and [doc] become "pdf, doc".
     */
    private void initSupportedFormats() {
        // Reset first, because the formats are appended to this field.
        AllFormats = "";
        List<AllowedFileFormat> allowedFileFormatList = docProductTmp.getCustomEditorSettings().getAllowedFileFormats();
        for (AllowedFileFormat item : allowedFileFormatList) {
            this.AllFormats = this.AllFormats + item.getExtensions().toString();
            // indexOf finds the first equal entry, so the separator is placed by value, not by
            // loop position.
            if (allowedFileFormatList.indexOf(item) != allowedFileFormatList.size() - 1) {
                AllFormats = AllFormats + ", ";
            }
        }
        AllFormats = AllFormats.replace("[", "");
        AllFormats = AllFormats.replace("]", "");
        // showSuppotredFilesDialog reads this value back from Settings.
        Settings.getInstance().setAllSupportedFormats(AllFormats);
        Log_d(LOG_TAG, "initSupportedFormats " + AllFormats);
    }

    /**
     * Only the first cart item is checked: isMerge becomes true when it is merged. The flag is
     * never reset to false here.
     */
    private void checkShoppingCart() {
        if (Settings.getInstance().getShoppingCarItemstList().size() > 0) {
            int i = 0;
            if (i < Settings.getInstance().getShoppingCarItemstList().size()
                    && Settings.getInstance().getShoppingCarItemstList().get(i).isMerge()) {
                isMerge = true;
            }
        }
    }

    /**
     * Chooses the source of the list from the step. STEP_IS_NOT_DEFINED uses the global file list,
     * and the editing step uses the edited cart item.
     */
    private void makePhotoListFromPaths() {

        Log_d(LOG_TAG, "makePhotoListFromPaths---001 Files.getSize()=" + Settings.getInstance().getFileList().getFiles().size());
        if (Lib0.step == MyConsts.STEP_IS_NOT_DEFINED) {
            Log_d(LOG_TAG, "makePhotoListFromPaths---002  Files.getSize()=");
            makePathsForEditedFiles();
        }
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            Log_d(LOG_TAG, "makePhotoListFromPaths---003  Filess.getSize()=");
            makePathsForPhotosForShoppingCart();
        }

    }

    private void makePathsForEditedFiles() {
        docsList.clear();
        // The product is taken from Settings again on each rebuild, so a product chosen elsewhere
        // takes effect on the next resume.
        docProductTmp = Settings.getInstance().getDocProductTmp();
        for (int i = 0; i < Settings.getInstance().getFileList().getFiles().size(); i++) {
            final Document document = Settings.getInstance().getFileList().getFiles().get(i);
            // Only files of the current product with status -1 are shown. A file still marked as
            // uploading is dropped from the saved list instead, because no request is running for
            // it any more after the fragment is rebuilt. The index steps back after the remove, so
            // the element that slides into slot i is checked too.
            if (document.getProductId() == docProductTmp.getId() && document.getStatus() == -1) {
                Log_d(LOG_TAG, "makePhotoListFromPaths---002 " + document.getUuid());
                if (document.isUploading()) {
                    Settings.getInstance().getFileList().getFiles().remove(i--);
                } else {
                    docsList.add(document);
                }

            }
        }
    }

    /**
     * In the editing step, the first resume copies the cart item found by Lib0.shoppingCartItemId
     * and shows its files. Later resumes reuse that copy, which keeps the removals made in
     * removeDoc. Then it adds global files that belong to this cart item, are not yet added and
     * have status -1, such as files picked while editing.
     */
    private void makePathsForPhotosForShoppingCart() {

        if (virtualShoppingCart == null) {
            docsList.clear();
            // If no cart item matches, null is passed to the copy constructor.
            virtualShoppingCart = new VirtualShoppingCart(getVirtualShoppingCartById(Lib0.shoppingCartItemId));
            Log_d(LOG_TAG, "makePathsForPhotosForShoppingCart 0" + virtualShoppingCart + " Lib0.itemMaterialId " + Lib0.shoppingCartItemId);
            docsList.addAll(virtualShoppingCart.getFiles().getList());
        } else {
            docsList.addAll(virtualShoppingCart.getFiles().getList());
            Log_d(LOG_TAG, "makePathsForPhotosForShoppingCart 1" + virtualShoppingCart + " Lib0.itemMaterialId " + Lib0.shoppingCartItemId);
        }
        // The Gson copy is only used for the checks, and the original document is the one added to
        // the list.
        if (Settings.getInstance().getFileList().getFiles().size() > 0) {
            for (int i = 0; i < Settings.getInstance().getFileList().getFiles().size(); i++) {
                final Document document = Settings.getInstance().getFileList().getFiles().get(i);
                Gson gson= new Gson();
                final Document documentClone = gson.fromJson(gson.toJson(document), Document.class);
                // Both conditions must hold. A file already marked as added to the cart is skipped
                // even when its cart id matches.
                if (documentClone.getShoppingCartId() == virtualShoppingCart.getResponseId() && !documentClone.isAddedToShopCart()) {
                    if (documentClone.getStatus() == -1) {
                        Log_d(LOG_TAG, "makePhotoListFromPaths---002 " + document.getUuid());
                        docsList.add(document);
                    }
                }
            }
        }
        // From here the product comes from the edited cart item, not from Settings.
        docProductTmp = virtualShoppingCart.getDocProduct();

    }
    /**
     * Looks the item up by its server responseId and returns the first match, or null.
     */
    private VirtualShoppingCart getVirtualShoppingCartById(int orderId) {
        for (int i = 0; i < Settings.getInstance().getVirtualShoppingCartList().size(); i++) {
            if (orderId == Settings.getInstance().getVirtualShoppingCartList().get(i).getResponseId()) {
                return Settings.getInstance().getVirtualShoppingCartList().get(i);
            }
        }
        return null;
    }

    /**
     * Shows two pickers for the first and last page, both ranging from 1 to the server page count.
     * It needs a document response, which only the idle row state leads to. Confirm saves the
     * chosen range, and the negative button selects all pages.
     */
    public void showNumberPickerDialog(final Document document, final DocumentView documentView) {


        LinearLayout LL= new LinearLayout(context);
        LL.setOrientation( LinearLayout.HORIZONTAL);
        final NumberPicker FromNumberPicker = new NumberPicker(context);
        // getPagesCount comes from the stored upload response. A document without one would throw
        // here.
        FromNumberPicker.setMaxValue(document.getResponse().getPagesCount());
        FromNumberPicker.setMinValue(1);
        final NumberPicker ToNumberPicker = new NumberPicker(context);
        ToNumberPicker.setMaxValue(document.getResponse().getPagesCount());
        ToNumberPicker.setMinValue(1);
        FromNumberPicker.setValue(document.getPagesFrom());
        ToNumberPicker.setValue(document.getPagesTo());

        // The two listeners keep first ≤ last. For example, with last at 3, moving first to 5
        // snaps it back to 3; with first at 4, moving last to 2 raises it to 4.
        FromNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
                if(FromNumberPicker.getValue()>ToNumberPicker.getValue()){FromNumberPicker.setValue(ToNumberPicker.getValue());
                }
            }
        });
        // This listener clamps the last page in the same way.
        ToNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if(ToNumberPicker.getValue()<FromNumberPicker.getValue()){
                    ToNumberPicker.setValue(FromNumberPicker.getValue());
                }
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50,50);
        params.gravity = Gravity.CENTER;
        LinearLayout.LayoutParams fromNumberPickerParams = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fromNumberPickerParams.weight = 1;
        LinearLayout.LayoutParams toNumberPickerParams= new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        toNumberPickerParams.weight = 1;

        LL.setLayoutParams(params);
        LL.addView(FromNumberPicker, fromNumberPickerParams);
        LL.addView(ToNumberPicker, toNumberPickerParams);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getCustomEditor().getDialog().getConfirm(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        document.setPagesFrom(FromNumberPicker.getValue());
                        document.setPagesTo(ToNumberPicker.getValue());
                        String manyages = Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getCustomEditor().getManyPages();
                        manyages = manyages.replace("$from", String.valueOf(document.getPagesFrom()));
                        manyages = manyages.replace("$to", String.valueOf(document.getPagesTo()));
                        documentView.pagesTextView.setText(manyages);
                        SettingsHelper settingsHelper = new SettingsHelper(context);
                        settingsHelper.saveSettings();
                    }
                });
        // "All pages" sets the range from 1 to the page count, saves, and shows the all-pages
        // label instead of the range template.
        builder.setNegativeButton(Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getCustomEditor().getAllPages(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        document.setPagesFrom(1);
                        document.setPagesTo(document.getResponse().getPagesCount());
                        new SettingsHelper(context).saveSettings();
                        documentView.pagesTextView.setText(Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getCustomEditor().getAllPages());
                    }
                });
        builder.setTitle(Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getDialog().getPagesInterval());
        builder.setView(LL);

        // The dialog buttons exist only after show, so they are recoloured afterwards. The null
        // checks cover a missing button or a missing configuration.
        AlertDialog alertDialog = builder.show();

        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if(positiveButton!=null) {
            if (Settings.getInstance().getConfiguration() != null) {
                positiveButton.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            }
        }

        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if(negativeButton!=null) {
            if (Settings.getInstance().getConfiguration() != null) {
                negativeButton.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
            }
        }
    }

    /**
     * Loading dialog shared by several methods. It is dismissed on upload errors, on cart creation
     * or failure, and in onPause.
     */
    AlertDialog alertdialog;
    AlertDialog.Builder builder;
    ProgressBar progressBar;


    /**
     * Opens one non-cancelable dialog with an indeterminate horizontal progress bar, and marks
     * that an order waits for the uploads. The cancel button only stops the wait and hides the
     * loader; uploads already started go on.
     */
    public void showLoadingDialog() {
        hideKeyboard();
        // The flag also acts as a guard, so repeated calls while waiting do not stack dialogs.
        if (!isWaitingForToAddToCart) {
            isWaitingForToAddToCart = true;

            progressBar =
                    new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()),
                    android.graphics.PorterDuff.Mode.SRC_IN);



            LL= new LinearLayout(context);
            LL.setOrientation( LinearLayout.HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50,50);
            params.gravity=Gravity.CENTER;

            LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);


            progressBarParams.setMargins(24, context.getResources().getDimensionPixelOffset(R.dimen._20sdp), 24, 0);
                progressBar.setLayoutParams(progressBarParams);
            progressBar.setPadding(32,  context.getResources().getDimensionPixelOffset(R.dimen._20sdp), 32, 0);
            createTextView(Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getPhotoEditor().getDialog().getLoad());
            LinearLayout.LayoutParams toNumberPickerParams= new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressBarParams.weight = 1;

            builder = new AlertDialog.Builder(context);
            builder.setMessage(Settings.getInstance()
                    .getConfiguration()
                    .getLocalization().getPhotoEditor().getDialog().getLoad());
            // Pressing this button means a later upload success no longer continues the order,
            // because the flag is cleared.
            builder.setPositiveButton("Отмена",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showLoader(false);
                            isWaitingForToAddToCart = false;

                            dialog.dismiss();


                        }
                    });
            // Only the progress bar becomes the dialog's view; the loading text is shown as the
            // message.
            builder.setView(progressBar);
            builder.setCancelable(false);
            alertdialog = builder.show();

        }
    }
    private TextView createTextView(String text) {
        LinearLayout.LayoutParams genParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setLayoutParams(genParams);
        textView.setText(text);

        return textView;
    }

    /**
     * Shows the extension list built by initSupportedFormats. The OK handler does nothing.
     */
    private void showSuppotredFilesDialog() {
        String message = Settings.getInstance().getAllSupportedFormats();
        Dialoger.show(getActivity(),
                Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getCustomEditor().getDialog().getAllowsFormats(),
                message,
                Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getErrors().getOkButton(),
                Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getErrors().getCancelButton(),
                true,
                new OkClickListenner() {
                    @Override
                    public void clickOK() {
                    }
                });
    }

    /**
     * Lets the user choose between deleting this row and deleting all shown rows. Confirm calls
     * removeDoc or removeAllItems.
     */
    private void showRemovingDialog(final Document document, final int position) {
        final ArrayList<Integer> chooseLiset = new ArrayList<Integer>();
        // A one-element list holds the chosen index, because the listeners can only capture final
        // variables. It starts at 0, the single delete, which matches the item checked first.
        chooseLiset.add(0);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(Settings.getInstance()
                .getConfiguration()
                .getLocalization().getCustomEditor().getDialog().getDeleteCaption())
                .setCancelable(true)
                .setSingleChoiceItems(new CharSequence[]{Settings.getInstance()
                        .getConfiguration()
                        .getLocalization().getCustomEditor().getDialog().getDeleteOne(),
                        Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getCustomEditor().getDialog().getDeleteAll()}, 0, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        chooseLiset.clear();
                        chooseLiset.add(which);
                    }
                })
                .setPositiveButton(Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getCustomEditor().getDialog().getConfirm(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Any choice other than 0 deletes all shown files.
                                if (chooseLiset.get(0) == 0) {
                                    removeDoc(document, position);
                                } else {
                                    removeAllItems();
                                }
                                dialog.cancel();
                            }
                        })
                .setNegativeButton(Settings.getInstance()
                                .getConfiguration()
                                .getLocalization().getCustomEditor().getDialog().getDeleteCancel(),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = builder.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null && Settings.getInstance().getConfiguration() != null) {
            positiveButton.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null && Settings.getInstance().getConfiguration() != null) {
            negativeButton.setTextColor(Color.parseColor(Settings.getInstance().getConfiguration().getColors().getOnWhite()));
        }
    }

    /**
     * Returns false at the first document that is uploading, has failed, has no response, or has a
     * response that is not uploaded. If none does, and for an empty list too, it clears the
     * recorded upload error and returns true. With no documents, prepareOrder therefore goes on to
     * buildShoppingCart.
     */
    private boolean isAllDataSended() {


        for (int i = 0; i < docsList.size(); i++) {
            final Document document = docsList.get(i);
            Log_d(LOG_TAG, "isAllDataSended " + document.getFilePath() + " " + document.getResponse());
            if (document.isUploading()) {
                return false;
            } else {
                if (document.isErrorUploading()) {
                    return false;
                } else {
                    if (document.getResponse() == null) {
                        return false;
                    } else {
                        if (document.getResponse() != null) {
                            if (!document.getResponse().getIsUploaded()) {

                                return false;
                            }
                        }
                    }
                }
            }

        }
        // The error is cleared only when everything is uploaded, which is why
        // setSuccessUploadingState calls this method for the last row.
        isErrorUploading = false;
        documentErrorResponse = null;
        return true;
    }
    /**
     * Saves the settings and closes the keyboard and the loading dialog when the fragment leaves
     * the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The list is cleared here because onResume rebuilds it from Settings or from the edited
        // cart copy.
        docsList.clear();
        hideKeyboard();
        if (alertdialog != null) {
            alertdialog.dismiss();
        }
        closeKeyboard();
        SettingsHelper settingsHelper = new SettingsHelper(context);
        settingsHelper.saveSettings();
        showLoader(false);

    }
    protected void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
    }
    /**
     * In the editing step it clears the global file list and the edited cart copy, so that the
     * next editing session copies the cart item again. Otherwise only the shown list is cleared.
     */
    public void backPress() {
        if (Lib0.step == MyConsts.SHOPPING_CART_EDITING_STEP) {
            clearTempData();
            docsList.clear();
            virtualShoppingCart = null;
        } else {
            docsList.clear();
        }
    }
    /**
     * Logs through LogMy.d under LOG_TAG, with LOG_TAG also put before the message. The logTAG
     * argument is not read.
     */
    private void Log_d(String logTAG,String s) {
        LogMy.d(LOG_TAG,  LOG_TAG + " " + s);
    }
}
