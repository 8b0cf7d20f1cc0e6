/*
 * Checks the template gallery that TemplateMainActivity builds: category chips, a grid of section
 * headers and template thumbnails, and the JSON copies it saves to default shared preferences.
 * Selecting a category and tapping a template are checked as well. Each test starts the activity
 * with a plain intent and idles the main looper so posted work has run.
 */
package com.ixbenix.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixbenix.templates.Activities.MaskingTemplate;
import com.ixbenix.templates.Activities.TemplateMainActivity;
import com.ixbenix.templates.Changes.Category;
import com.ixbenix.templates.Changes.MasterTemplate;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TemplateMainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The provider the manifest declares for Picasso, which the test host does not start.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belrolor.beautymakeupcamera.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        // The template-tap test sets this property; clearing it keeps it out of later tests.
        System.clearProperty("template.server");
    }

    /** Opens the gallery as CategoryActivity does, with no extras. */
    private TemplateMainActivity start() {
        TemplateMainActivity activity = Robolectric.buildActivity(TemplateMainActivity.class,
                new Intent(context, TemplateMainActivity.class)).setup().get();
        // Runs work the activity posted during setup, so the lists are bound before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Works only for positions already laid out; for others findViewHolderForAdapterPosition
     * returns null and this throws.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCategoriesAndTemplatesOfTheMasterJson() {
        TemplateMainActivity activity = start();
        RecyclerView chips = activity.findViewById(R.id.rvCategories);
        RecyclerView grid = activity.findViewById(R.id.rvData);

        assertEquals(2, chips.getAdapter().getItemCount());
        assertEquals("Birthday", text(chips, 0, R.id.tvcat_name));
        assertEquals("Love", text(chips, 1, R.id.tvcat_name));
        // Birthday's header and two templates, then Love's header and one template.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("Birthday", text(grid, 0, R.id.tvHeader));
        // Counting 0 Birthday header, 1 and 2 its templates, 3 Love header, 4 its template: type 2
        // is a template and type 1 a header.
        assertEquals(2, grid.getAdapter().getItemViewType(1));
        assertEquals(1, grid.getAdapter().getItemViewType(3));
        // The thumbnail has a drawable once the grid is bound.
        assertTrue(((ImageView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivImage)).getDrawable() != null);

        // The copies saved for the other screens hold each category once.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // masterTemplate holds the whole object as JSON; collageTemplate holds the categories
        // alone as a JSON array.
        assertEquals(2, new Gson().fromJson(prefs.getString("masterTemplate", ""), MasterTemplate.class).getCategories().size());
        assertEquals(2, new Gson().fromJson(prefs.getString("collageTemplate", ""), Category[].class).length);
    }

    @Test
    @Config(qualifiers = "h360dp")
    public void aTappedCategoryIsSelectedAndTheGridScrollsToItsTemplates() {
        TemplateMainActivity activity = start();
        RecyclerView chips = activity.findViewById(R.id.rvCategories);
        RecyclerView grid = activity.findViewById(R.id.rvData);

        chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvcat_name).performClick();
        // Two seconds of looper time lets the grid's scroll run to completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(context.getColor(R.color.unselectedcolour), ((TextView) chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvcat_name)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.selectedcolour), ((TextView) chips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvcat_name)).getCurrentTextColor());
        // A positive offset shows the grid scrolled towards Love's templates.
        assertTrue(grid.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void aTappedTemplateOpensTheEditorOnItsLayoutAtTheTemplateServer() {
        // Set before start so the activity builds its URLs from it; nothing listens on port 8000
        // because only the intent is checked.
        System.setProperty("template.server", "http://127.0.0.1:8000/templates/");
        TemplateMainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.rvData);

        // Position 2 is Birthday's second template, the party layout.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivImage).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaskingTemplate.class.getName(), intent.getComponent().getClassName());
        // The layout URL is the server base with the relative layout path appended.
        assertEquals("http://127.0.0.1:8000/templates/layouts/party.json", intent.getStringExtra("TEMPLATE_FILE_PATH"));
        // The preview path is passed on relative, not joined to the base.
        assertEquals("previews/party.png", intent.getStringExtra("checkPreview"));
    }
}
