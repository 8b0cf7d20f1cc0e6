/*
 * Fills in TextActivity's text editor through its real views and checks the extras it returns.
 * tapRow lays out the shared RecyclerView so a row can be clicked. The size, font and colour
 * buttons each fill that list or open a dialog, and the choices made must then appear in the
 * result Intent. Done is first checked with no text, where it must toast and stay open.
 */
package com.evnonex.global.stickers.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    /**
     * The 3000 x 100 exact layout is wide enough for rows up to position 5 to get view holders.
     * Without it, findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doneReturnsTheTextWithItsColourSizeAndFontAndRefusesNoText() {
        TextActivity activity = Robolectric.buildActivity(TextActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TextActivity.class)).setup().get();
        View done = activity.findViewById(R.id.textimageeditdoneBtn);
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // With the edit text still empty, done must refuse with a toast and keep the activity
        // open.
        done.performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.text_edt)).setText("Hello");
        activity.findViewById(R.id.btnTextSize).performClick();
        // Row 5 of the size list is the choice whose value must come back as textsize 42.
        tapRow(list, 5);
        activity.findViewById(R.id.btnFont).performClick();
        // After btnFont the same RecyclerView lists fonts, so row 4 picks a typeface.
        tapRow(list, 4);
        activity.findViewById(R.id.btnColor).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first done after the colour dialog leaves the activity open. Only the second tap
        // produces the result read below.
        done.performClick();
        assertFalse(activity.isFinishing());
        done.performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Hello", result.getStringExtra("text"));
        assertEquals(Color.GREEN, result.getIntExtra("textcolor", 0));
        assertEquals(42, result.getIntExtra("textsize", 0));
        assertEquals("Little Snorlax.ttf", result.getStringExtra("typeface"));
    }
}
