package com.belrolor.beautymakeupcamera.beautyeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;

import java.io.File;
import java.util.UUID;

/**
 * What the five face editors share: the picture FaceTuneEditor hands over as "imagePath", the
 * first face's 68 points that it published, a preview redrawn for the chosen colour or strength,
 * and apply, which saves the edit where FaceTuneEditor cleans up and answers with the editor's
 * result code and the edited picture's Uri. Cancel and back answer RESULT_CANCELED.
 */
public abstract class FaceEditorActivity extends Activity implements View.OnClickListener {

    protected Bitmap original;
    protected Bitmap edited;
    protected PointF[] points;
    protected ImageView imageView;
    /** The chosen colour, or the strength bar's value (0-100). */
    protected int value;

    /** The result code FaceTuneEditor takes an edit with: the editor's request code. */
    protected abstract int resultCode();

    /** The colour row's colours, or null for a strength bar. */
    protected abstract int[] colors();

    /** Draws the edit for value onto canvas, which holds a copy of original. */
    protected abstract void render(Canvas canvas);

    protected boolean needsFace() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_editor);
        String path = getIntent().getStringExtra("imagePath");
        try {
            original = new ResizeImage().decode(path, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (original == null) {
            Toast.makeText(this, "unsupported image file", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only the first face's points are used; the list holds 68 for each face found.
        if (FaceTuneEditor.faceLandmarks != null && FaceTuneEditor.faceLandmarks.size() >= 68) {
            points = new PointF[68];
            for (int i = 0; i < 68; i++) {
                points[i] = FaceTuneEditor.faceLandmarks.get(i).getPosition();
            }
        } else if (needsFace()) {
            Toast.makeText(this, "Could not find face...", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        imageView = findViewById(R.id.face_editor_image);
        findViewById(R.id.face_editor_apply).setOnClickListener(this);
        findViewById(R.id.face_editor_cancel).setOnClickListener(this);

        int[] colors = colors();
        if (colors != null) {
            LinearLayout row = findViewById(R.id.face_editor_colors);
            int size = (int) (40 * getResources().getDisplayMetrics().density);
            for (int color : colors) {
                View swatch = new View(this);
                swatch.setBackgroundColor(color);
                swatch.setTag(color);
                swatch.setOnClickListener(this);
                row.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            row.setVisibility(View.VISIBLE);
            value = colors[0];
        } else {
            SeekBar bar = findViewById(R.id.face_editor_strength);
            bar.setVisibility(View.VISIBLE);
            value = bar.getProgress();
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    value = progress;
                    redraw();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        redraw();
    }

    protected void redraw() {
        edited = original.copy(Bitmap.Config.ARGB_8888, true);
        render(new Canvas(edited));
        imageView.setImageBitmap(edited);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_editor_apply) {
            apply();
        } else if (v.getId() == R.id.face_editor_cancel) {
            finish();
        } else {
            value = (Integer) v.getTag();
            redraw();
        }
    }

    /**
     * Saves the edit as FaceTuneEditor saves its working copy: a MediaStore entry recorded in
     * AppUtils.alluripaths from Android Q, a file in AppUtils.TEMP_FOLDER_NAME (a file Uri) below.
     */
    private void apply() {
        ResizeImage resizeImage = new ResizeImage();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = resizeImage.saveImagetoGallery2(this, "Selfie Beauty Camera", edited, UUID.randomUUID().toString());
            AppUtils.alluripaths.add(uri);
        } else {
            uri = Uri.fromFile(new File(resizeImage.saveBitmap(this, AppUtils.TEMP_FOLDER_NAME, edited)));
        }
        setResult(resultCode(), new Intent().setData(uri));
        finish();
    }

    /** The closed outline through points from..to. */
    protected Path outline(int from, int to) {
        Path path = new Path();
        path.moveTo(points[from].x, points[from].y);
        for (int i = from + 1; i <= to; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        path.close();
        return path;
    }

    /** The face inside the jaw and brows, without the eyes and the mouth. */
    protected Path skin() {
        Path face = new Path();
        face.moveTo(points[0].x, points[0].y);
        for (int i = 1; i <= 16; i++) {
            face.lineTo(points[i].x, points[i].y);
        }
        for (int i = 26; i >= 17; i--) {
            face.lineTo(points[i].x, points[i].y);
        }
        face.close();
        face.op(outline(36, 41), Path.Op.DIFFERENCE);
        face.op(outline(42, 47), Path.Op.DIFFERENCE);
        face.op(outline(48, 59), Path.Op.DIFFERENCE);
        return face;
    }
}
