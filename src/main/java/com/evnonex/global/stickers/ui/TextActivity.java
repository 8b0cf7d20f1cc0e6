/*
 * Lets the user type a message and style it with a font, a text size and a color, then hands those
 * choices back to the calling activity as a result Intent. The three top-bar buttons and the done
 * button all go to one handler, onClick. The color button opens a picker dialog. The font and size
 * buttons show a horizontal list panel backed by CustomAdapter, whose row taps restyle the
 * EditText and update typeFaceName and defaultTextSize. Done and the back key first close an open
 * panel; only with the panel hidden does done return the text and its styling and finish.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evnonex.global.stickers.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends Activity implements View.OnClickListener {
    private TextView mFontTextView;
    private TextView mColorTextView, mSizeTextView;
    private FloatingActionButton doneBtn;
    private LinearLayout topbarLayout, text_font_size;
    /**
     * Asset file names offered in the font panel; CustomAdapter indexes this array by row position
     * both to preview each row and to apply the picked font, so its order is the row order.
     */
    private final String[] fonts = {"Creator_Campotype_smcp.otf", "Gangnam.ttf", "GREEB___.ttf", "ITCEDSCR.TTF", "Little Snorlax.ttf", "Miss Smarty Pants Skinny.ttf", "Miss Smarty Pants.ttf", "POSTOFFICE.ttf", "riesling.ttf", "SouthernAire_Personal_Use_Only.ttf"};
    /**
     * Text sizes as strings, filled in onCreate with 20 values from 22 to 98 in steps of 4; a
     * tapped entry is parsed to an int and becomes defaultTextSize.
     */
    private String[] textSizeRec;
    private int displayHeight;
    private int displayWidth;

    private Typeface typeface;
    private RecyclerView textSize_StyleView;
    private Typeface externalFont = null;
    private CustomAdapter customAdapterObj;
    /**
     * Current size, passed to EditText.setTextSize (sp units for that overload) and returned under
     * the textsize extra; it starts at 30, which is also an entry of textSizeRec.
     */
    private int defaultTextSize = 30;
    public int activeColor;
    public int deactiveColor, deactiveColorPink;
    public EditText text_edt = null;
    private String edit_text_str = null;
    /**
     * Color returned under the textcolor extra; onCreate sets it to black and only the picker's OK
     * overwrites it.
     */
    private int textcolor = 0;

    /**
     * Asset name of the chosen font; it stays null, and is returned as null, until a row in the
     * font panel is tapped.
     */
    private String typeFaceName = null;
    /**
     * Asset used for the three top-bar buttons' own typeface, loaded in init.
     */
    private String FONT_STYLE = "Roboto-Medium.ttf";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_text_activity);

        textSizeRec = new String[]{"22", "26", "30", "34", "38", "42", "46", "50", "54", "58", "62", "66", "70", "74", "78", "82", "86", "90", "94", "98"};
        // init must run first because it looks up text_edt and the buttons; the touch listener,
        // text styling and deactiveAllColor below all depend on them.
        init();
        // Reshows the cursor on any touch; returning false leaves the event to the EditText, so
        // normal focusing and cursor placement still happen.
        text_edt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                text_edt.setCursorVisible(true);
                return false;
            }
        });

        textcolor = Color.BLACK;
        text_edt.setTextColor(Color.BLACK);
        text_edt.setTextSize(defaultTextSize);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayHeight = displaymetrics.heightPixels;
        displayWidth = displaymetrics.widthPixels;

        text_font_size = (LinearLayout) findViewById(R.id.text_font_size);
        textSize_StyleView = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal list whose adapter is only set later, when the font or size button is
        // pressed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        textSize_StyleView.setLayoutManager(layoutManager);

        deactiveAllColor();
    }

    /**
     * Binds the three tool buttons and the done button to this activity's onClick, gives the tool
     * buttons the FONT_STYLE typeface, and reads the three state colors used to tint buttons and
     * list rows.
     */
    private void init() {
        mFontTextView = (TextView) findViewById(R.id.btnFont);
        mFontTextView.setOnClickListener(this);
        mColorTextView = (TextView) findViewById(R.id.btnColor);
        mColorTextView.setOnClickListener(this);
        mSizeTextView = (TextView) findViewById(R.id.btnTextSize);
        mSizeTextView.setOnClickListener(this);
        doneBtn = (FloatingActionButton) findViewById(R.id.textimageeditdoneBtn);
        doneBtn.setOnClickListener(this);
        topbarLayout = (LinearLayout) findViewById(R.id.topbar);
        text_edt = (EditText) findViewById(R.id.text_edt);
        typeface = Typeface.createFromAsset(getAssets(), FONT_STYLE);
        mFontTextView.setTypeface(typeface);
        mColorTextView.setTypeface(typeface);
        mSizeTextView.setTypeface(typeface);

        activeColor = getResources().getColor(R.color.activeColor);
        deactiveColor = getResources().getColor(R.color.deactiveColor);
        deactiveColorPink = getResources().getColor(R.color.deactiveColorPink);
    }

    /**
     * A new adapter is built each time a panel opens, so it starts with no selected row and shows
     * only the mode passed in.
     */
    private void setDataToRecyclerView(String[] textValue, String textClicked) {

        customAdapterObj = new CustomAdapter(this, textValue, textClicked);
        textSize_StyleView.setAdapter(customAdapterObj);

    }

    /**
     * Opens the color dialog starting at green; only OK changes textcolor and the EditText color,
     * while cancel leaves both unchanged.
     */
    public void colorpicker() {

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.GREEN, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textcolor = color;
                text_edt.setTextColor(color);

            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        dialog.show();
    }


    /**
     * Sets the label color and tints each non-null compound drawable with SRC_IN, which keeps the
     * icon's shape but paints it entirely in the given color.
     */
    private void setCompoundDrawableColor(TextView textView, int color) {
        textView.setTextColor(color);
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Each of these four methods sets all three buttons, so only the current tool shows
     * activeColor; the color button rests at deactiveColorPink except while it is the active tool.
     */
    private void activeFont() {

        setCompoundDrawableColor(mFontTextView, activeColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    private void activeSize() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, activeColor);
    }

    private void activeColor() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, activeColor);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    private void deactiveAllColor() {
        setCompoundDrawableColor(mFontTextView, deactiveColor);
        setCompoundDrawableColor(mColorTextView, deactiveColorPink);
        setCompoundDrawableColor(mSizeTextView, deactiveColor);
    }

    /**
     * While the font/size panel is shown, back closes it, makes the top bar visible and restores
     * the done icon instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        if(text_font_size.getVisibility() == View.VISIBLE){
            text_font_size.setVisibility(View.INVISIBLE);
            topbarLayout.setVisibility(View.VISIBLE);
            doneBtn.setImageResource(R.drawable.ic_action_donetext);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnColor) {
            activeColor();
            colorpicker();
        } else if (id == R.id.btnFont) {
            activeFont();
            // Swaps the done icon while the panel is open; pressing done in that state closes the
            // panel rather than finishing.
            doneBtn.setImageResource(R.drawable.ic_action_black);
            text_font_size.setVisibility(View.VISIBLE);
            setDataToRecyclerView(fonts, "font");
        } else if (id == R.id.btnTextSize) {
            activeSize();
            doneBtn.setImageResource(R.drawable.ic_action_black);
            text_font_size.setVisibility(View.VISIBLE);
            setDataToRecyclerView(textSizeRec, "textsize");
        } else if (id == R.id.textimageeditdoneBtn) {
            // With the panel open, done only closes it, as back does; the result is returned only
            // when the panel is hidden.
            if (text_font_size.getVisibility() == View.VISIBLE) {
                topbarLayout.setVisibility(View.VISIBLE);
                text_font_size.setVisibility(View.INVISIBLE);
                doneBtn.setImageResource(R.drawable.ic_action_donetext);
            } else {
                edit_text_str = text_edt.getText().toString();
                // Empty text is refused with a toast and the activity stays open; text of only
                // spaces has a length above zero and is accepted.
                if (edit_text_str.length() == 0) {
                    Toast.makeText(
                            getApplicationContext(), "Please Enter Some Message",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Result extras: text, textcolor as an int, textsize as an int (the last
                    // picked size, or 30), and typeface as the asset name, or null if no font was
                    // picked.
                    Intent in = new Intent();
                    in.putExtra("text", edit_text_str);
                    in.putExtra("textcolor", textcolor);
                    in.putExtra("textsize", defaultTextSize);
                    in.putExtra("typeface", typeFaceName);
                    setResult(RESULT_OK, in);
                    finish();
                }
            }
        }
    }

    /**
     * List adapter shared by both panels. textClicked selects the mode: "font" previews each asset
     * font in its row, and any other value shows the string from textValue. selectedPos marks the
     * last tapped row, which is drawn in activeColor while the others use deactiveColor.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
        public Context context;
        public String[] textValue;
        public String textClicked;

        private int selectedPos = RecyclerView.NO_POSITION;


        public CustomAdapter(Context context, String[] textValue, String textClicked) {

            this.context = context;
            this.textValue = textValue;
            this.textClicked = textClicked;
        }

        @Override

        public void onBindViewHolder(final MyViewHolder holder, final int postion) {

            if (selectedPos == postion) {
                holder.textView.setTextColor(TextActivity.this.activeColor);
            } else {
                holder.textView.setTextColor(TextActivity.this.deactiveColor);
            }

            // In font mode the row text is not set here, so the row keeps the text from the
            // inflated layout, drawn in that row's font; a font asset is loaded on every bind.
            if (textClicked == "font") {
                Typeface typeface = Typeface.createFromAsset(getAssets(), fonts[postion]);
                holder.textView.setTypeface(typeface);
            } else {
                holder.textView.setText(textValue[postion]);
            }

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A switch on a String compares by equals. Choosing a font also reapplies
                    // defaultTextSize, and both cases redraw every row so the previous selection
                    // loses its highlight.
                    switch (textClicked) {
                        case "font":
                            externalFont = Typeface.createFromAsset(getAssets(), fonts[postion]);
                            typeFaceName = fonts[postion];
                            text_edt.setTextSize(defaultTextSize);
                            text_edt.setTypeface(externalFont);

                            selectedPos = postion;
                            notifyDataSetChanged();
                            break;

                        case "textsize":
                            // For example, the row at position 6 holds "46", so the EditText is
                            // sized to 46 and 46 is what done returns.
                            defaultTextSize = Integer.valueOf(textValue[postion]);
                            text_edt.setTextSize(defaultTextSize);
                            selectedPos = postion;
                            notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                }
            });


        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.global_size_layout, viewGroup, false);
            return new MyViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Row count follows the array passed in: 10 for fonts or 20 for sizes.
            return textValue.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public MyViewHolder(View itemView) {
                super(itemView);
                // Each row's clickable label, colored, styled and given a click listener in
                // onBindViewHolder.
                textView = (TextView) itemView.findViewById(R.id.bg_icon_btn);
            }

        }

    }
}
