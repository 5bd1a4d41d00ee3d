/*
 * Shows one document as a list row: setDocument picks a file-type icon, writes the name with a
 * readable size, sets the copy count, and tints the edit button once the document's response
 * reports an upload. init inflates the layout into this view and caches its children, so a
 * constructor must have run before setDocument is called. The spinner and edit-icon colours come
 * from the shared Settings configuration.
 */
package demo.pixlpark.ru.fragments.documents;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lib.numberview.QuantityView;

import demo.pixlpark.mylibrary.LogMy;
import demo.pixlpark.mylibrary.Models.docs_photos.document.Document;
import demo.pixlpark.mylibrary.Settings;
import demo.pixlpark.mylibrary.SizeHelper;
import demo.pixlpark.ru.R;

import java.text.DecimalFormat;

public class DocumentView extends ConstraintLayout {
    private static final String LOG_TAG = "ФотографияВиевLT";
    public ImageView docTypeImage;
    public QuantityView copiesQuantityView;
    public ImageView editButton;
    public ImageView removeButton;
    private Document document;
    private int index1 = 0;
    private TextView fileNameTextView;
    public ProgressBar progressBar;
     public TextView pagesTextView;
    private Toast toast;
    private final Context context;

    public DocumentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DocumentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Every constructor ends here. Inflating with attachToRoot true adds the layout's views as
     * children of this ConstraintLayout, so findViewById on the returned view finds them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.document_view, this, true);
        docTypeImage = view.findViewById(R.id.documentTypeImage);
        fileNameTextView = view.findViewById(R.id.name);
        copiesQuantityView = view.findViewById(R.id.amount);
        // Replaces the quantity view's layout width with a value computed by SizeHelper, before
        // the first layout pass.
        copiesQuantityView.getLayoutParams().width = SizeHelper.получитьY667(64.0);
         editButton = view.findViewById(R.id.edit_buttons);
        removeButton = view.findViewById(R.id.remove_button);
        pagesTextView = view.findViewById(R.id.pagesTextView);
        progressBar = view.findViewById(R.id.progressBar);
        // SRC_IN swaps the spinner's colour for the configured on-white colour and keeps its
        // shape. A malformed colour string makes Color.parseColor throw.
        progressBar.getIndeterminateDrawable().setColorFilter
                (Color.parseColor(Settings.getInstance().getConfiguration().
                        getColors().getOnWhite()), PorterDuff.Mode.SRC_IN);
    }

    public void setDocument(Document document) {
        this.document = document;
        Log_d(LOG_TAG, "setDocument---001 ");
        copiesQuantityView.setValue(this.document.getCopies());
        // Extensions are matched with contains, in this order, and the first match wins:
        // "a.pdf.zip" gets the PDF icon, and ".docx" and ".xlsx" names are already caught by the
        // ".doc" and ".xls" tests.
        if (document.getFileName().contains(".pdf")) {
            docTypeImage.setImageResource(R.drawable.doc_pdf_type);
        } else if (document.getFileName().contains(".doc") ||
                document.getFileName().contains(".docx")) {
            docTypeImage.setImageResource(R.drawable.doc_officedoc_type);
        } else if (document.getFileName().contains(".rar") ||
                document.getFileName().contains(".zip") ||
                document.getFileName().contains(".7z")) {
            docTypeImage.setImageResource(R.drawable.doc_archive_type);
        } else if (document.getFileName().contains(".xls") ||
                document.getFileName().contains(".xlsx")) {
            docTypeImage.setImageResource(R.drawable.doc_excel_type);
        } else {
            docTypeImage.setImageResource(R.drawable.doc_other_type);
        }
        String size = "";
        // An empty size string leaves the brackets empty. Any other value must be a decimal
        // integer, or Integer.parseInt throws.
        if (!document.getSize().equals("")) {
            size = this.getSize(Integer.parseInt(document.getSize()));
        }
        fileNameTextView.setText(document.getFileName() + " (" + size + ")");
         if (document.getResponse() != null && document.getResponse().getIsUploaded()) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // views that load the same icon. This is the only place the tint is set.
            editButton.getDrawable().mutate().setTint(Color.parseColor
                    (Settings.getInstance().
                            getConfiguration().getColors().getFilled()));
        }
    }

    /**
     * Divides the byte count by 1024 once for КБ and twice for МБ, formatted with two decimals.
     * 2048 gives k = 2.0 and "2.00КБ". 1572864 gives k = 1536, so m = 1.5 and "1.50МБ". Counts of
     * 1024 or less leave k at or below 1 and return an empty string.
     */
    public String getSize(int i) {
        String hrSize = "";
        double k = (i / 1024.0);
        double m = ((i / 1024.0) / 1024.0);
        DecimalFormat dec = new DecimalFormat("0.00");
        if (k > 1 && k < 1024) {
            hrSize = dec.format(k).concat("КБ");
        } else if (k >= 1024) {
            hrSize = dec.format(m).concat("МБ");
        }
        return hrSize;
    }

    /**
     * Tags and prefixes the message with this class's LOG_TAG, whatever TAG is passed.
     */
    public void Log_d(String TAG, String message) {
        LogMy.d(LOG_TAG, LOG_TAG + " " + message);
    }

    private void Log_e(String TAG, String message) {
        LogMy.e(LOG_TAG, LOG_TAG + " " + message);
    }

    private void Log_i(String TAG, String message) {
        LogMy.i(LOG_TAG, LOG_TAG + " " + message);
    }
}
