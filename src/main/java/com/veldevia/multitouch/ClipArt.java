/*
 * Implements an image overlay that the user can drag, resize and rotate inside a parent
 * FrameLayout. Its position is held as the left and top margins of one FrameLayout.LayoutParams
 * object, and its size as that object's width and height. Touches on the view itself move it, and
 * the scale handle grows or shrinks it evenly around its center. The rotate handle turns it about
 * its center, and the delete button removes it from its parent. The offset, center and
 * start-margin fields carry state from each ACTION_DOWN to the ACTION_MOVE events that follow, and
 * the frozen flag blocks moving, scaling, rotating and deleting.
 */
package com.veldevia.multitouch;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ClipArt extends FrameLayout {

    public ImageButton deleteButton;            //ImageButton for deleting the ClipArt
    public ImageButton scaleButton;             //ImageButton for scaling the ClipArt
    public ImageButton rotateButton;            //ImageButton for rotating the ClipArt
    public FrameLayout.LayoutParams layoutParams; //Parameters for changing the ClipArt
    public int touchOffsetX, touchOffsetY;        //Saves X,Y when dragging/resizing is starting
    public int centerX, centerY;                  //Saves the starting center of a ClipArt
    public float startRotation;                   //Saves rotation when first touched
    public ImageView imageBackground; //Background for the selected frame
    public FrameLayout container;               //Contains all the buttons and the ClipArt
    public Context context;                     //Context of the application
    public int lastWidth, lastHeight;             //The last Width and Height to compare to
    public int startLeftMargin;                   //The starting margin on the left
    public int startTopMargin;                    //The starting margin on the top
    public ImageView clipArtImage;
    public boolean frozen = false;                //If the ClipArt frozen
    public FrameLayout parentLayout;            //The parent Layout
    public int idOffset; //Used to give unique id to ClipArt images
    /**
     * Fixed at construction; decides whether the scale handle is ever made visible.
     */
    private boolean IsStickerSelected;


    public ClipArt(Context context, Bitmap bitmap, int widthPx, int heightPx, boolean isStickerSelected) {
        super(context);
        this.context = context;
        this.container = this;
        IsStickerSelected = isStickerSelected;
        touchOffsetX = 0;
        touchOffsetY = 0;
        centerX = 0;
        centerY = 0;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attach set to true puts the layout's views under this FrameLayout, so the
        // findViewById calls below find the handles as its children.
        inflater.inflate(R.layout.clipart, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        imageBackground = (ImageView) findViewById(R.id.image);
        scaleButton = (ImageButton) findViewById(R.id.scale);

        // The scale handle is shown only in sticker mode. visibleAll applies the same rule.
        if (!isStickerSelected)
            scaleButton.setVisibility(INVISIBLE);
        // The given pixel size becomes the starting size. Margins start at zero, so the view sits
        // at the parent's top left until setLocation or a drag moves it.
        layoutParams = new LayoutParams(widthPx, heightPx);
        container.setLayoutParams(layoutParams);
        clipArtImage = (ImageView) findViewById(R.id.clipart);
        clipArtImage.setImageBitmap(bitmap);
        // Tag 0 means no colour has been applied; setColor replaces it with the chosen colour int.
        clipArtImage.setTag(0);

        this.setOnTouchListener(new OnTouchListener() {
            // The detector is fed only ACTION_DOWN events, and its return value is ignored. Its
            // double-tap handler returns false, so it does not affect dragging.
            private final GestureDetector gestureDetector = new GestureDetector(
                    ClipArt.this.context,
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onDoubleTap(MotionEvent e) {
                            return false;
                        }
                    });

            public boolean onTouch(View view, MotionEvent event) {
                // Any touch, even on a frozen view, shows the handles and frame again.
                visibleAll();
                if (!frozen) {
                    //Depending on the action type
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //Bring the clicked ClipArt to the front
                            container.invalidate();


                            gestureDetector.onTouchEvent(event);


                            container.bringToFront();
                            container.performClick();
                            //Sets the behavior of dragging to occur from where ever on the
                            //ClipArt the user touched
                            touchOffsetX = (int) (event.getRawX() - layoutParams.leftMargin);
                            touchOffsetY = (int) (event.getRawY() - layoutParams.topMargin);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int x_cord = (int) event.getRawX();
                            int y_cord = (int) event.getRawY();
                            parentLayout = (FrameLayout) container.getParent();

                            // Each axis is clamped so at least a third of the view stays inside
                            // the parent. Example: a view 300 wide in a parent 1080 wide accepts a
                            // new left margin only strictly between -200 and 980. Otherwise that
                            // axis keeps its old margin while the other axis may still move.
                            if (x_cord - touchOffsetX > -(container.getWidth() * 2 / 3)
                                    && x_cord - touchOffsetX < parentLayout.getWidth() - container.getWidth() / 3) {
                                layoutParams.leftMargin = x_cord - touchOffsetX;
                            }
                            if (y_cord - touchOffsetY > -(container.getHeight() * 2 / 3)
                                    && y_cord - touchOffsetY < parentLayout.getHeight() - container.getHeight() / 3) {
                                layoutParams.topMargin = y_cord - touchOffsetY;
                            }
                            // Very large negative right and bottom margins let the view run past
                            // the parent's right and bottom edges without being squeezed.
                            layoutParams.rightMargin = -9999999;
                            layoutParams.bottomMargin = -9999999;
                            container.setLayoutParams(layoutParams);
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        scaleButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                if (!frozen) {
                    int x_cord = (int) event.getRawX();
                    int y_cord = (int) event.getRawY();

                    // The params are read again from the container on every event, so changes made
                    // by the other handlers are seen.
                    layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            container.invalidate();
                            // Records the raw touch point, the current size and the current
                            // margins as the base for every later move in this gesture.
                            touchOffsetX = x_cord;
                            touchOffsetY = y_cord;
                            lastWidth = container.getWidth();
                            lastHeight = container.getHeight();

                            int[] location = new int[2];
                            container.getLocationOnScreen(location);
                            startLeftMargin = layoutParams.leftMargin;
                            startTopMargin = layoutParams.topMargin;
                            break;

                        case MotionEvent.ACTION_MOVE:

                            // The finger's displacement becomes an angle from 0 to 360, which is
                            // then taken relative to the view's own rotation. This way dragging
                            // along the rotated view's axes changes its width and height.
                            float angle = (float) Math.toDegrees(Math.atan2(y_cord - touchOffsetY, x_cord
                                    - touchOffsetX));
                            if (angle < 0) {
                                angle += 360;
                            }
                            int xl = x_cord - touchOffsetX;
                            int yl = y_cord - touchOffsetY;
                            int ylSquared = yl * yl;
                            double angleA = angle - container.getRotation();

                            int dX = (int) (Math.sqrt(xl * xl + ylSquared) * (Math.cos(Math.toRadians(angleA))));
                            int dY = (int) (Math.sqrt(xl * xl + ylSquared) * (Math.sin(Math.toRadians(angleA))));

                            // Both sides grow by the projected amount, and the margins shift back
                            // by that same amount, so the center stays fixed. Example at rotation
                            // 0: a drag of 50 right gives dX 50, so 200×200 becomes 300×200 and
                            // leftMargin becomes startLeftMargin − 50. At rotation 90 the same
                            // drag gives dX 0 and dY −50, so the height would drop to 100.
                            int bigX = lastWidth + 2 * dX;
                            int bigY = lastHeight + 2 * dY;

                            parentLayout = (FrameLayout) container.getParent();
                            // If either new side would be larger than the parent, this whole move
                            // event is ignored and the size stays as it was.
                            if (bigX > parentLayout.getWidth() || bigY > parentLayout.getHeight()) {
                                break;
                            }
                            // Each axis has its own 150-pixel minimum; in the rotation-90 example
                            // above the height of 100 is rejected while the width is still
                            // applied.
                            if (bigX > 150) {
                                layoutParams.width = bigX;
                                layoutParams.leftMargin = startLeftMargin - dX;
                            }
                            if (bigY > 150) {
                                layoutParams.height = bigY;
                                layoutParams.topMargin = startTopMargin - dY;
                            }

                            container.setLayoutParams(layoutParams);
                            // performLongClick runs any long-click listener the host has set. It
                            // fires after every resize step, and also in setColor and resetImage.
                            container.performLongClick();
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });
        rotateButton.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                if (!frozen) {
                    layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
                    parentLayout = (FrameLayout) container.getParent();
                    int[] location = new int[2];
                    parentLayout.getLocationOnScreen(location);

                    // Coordinates are made relative to the parent's screen position so they match
                    // the margin-based center computed below.
                    int x_cord = ((int) event.getRawX()) - location[0];
                    int y_cord = ((int) event.getRawY()) - location[1];
                    switch (event.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            container.invalidate();
                            startRotation = container.getRotation();
                            centerX = layoutParams.leftMargin + (getWidth() / 2);
                            // The center is the margin plus half the current size. The y
                            // differences are taken as center minus touch, so the angles use the
                            // usual y-up orientation.
                            centerY = layoutParams.topMargin + (getHeight() / 2);

                            touchOffsetX = x_cord - centerX;
                            touchOffsetY = centerY - y_cord;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            x_cord = ((int) event.getRawX()) - location[0];
                            y_cord = ((int) event.getRawY()) - location[1];
                            double radiansAB1 = Math.atan2(touchOffsetY, touchOffsetX);
                            double radiansAC1 = Math.atan2(centerY - y_cord, x_cord - centerX);
                            // The start angle minus the current angle gives the clockwise turn in
                            // degrees, which matches the clockwise direction of View rotation.
                            // Example: a start touch directly right of the center (0°) and a
                            // current touch directly below it (−90°) give 90, so the view turns a
                            // quarter clockwise from startRotation.
                            int angle = (int) (Math.toDegrees(radiansAB1) - Math.toDegrees(radiansAC1));
                            if (angle < 0) {
                                angle += 360;
                            }

                            container.setRotation((startRotation + angle) % 360);

                            break;
                        default:
                            break;
                    }
                    return true;
                }
                // Reached only when frozen, so the touch is still consumed.
                return frozen;
            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (!frozen) {
                    parentLayout = (FrameLayout) container.getParent();
                    // The parent's click runs before the view is removed from it.
                    parentLayout.performClick();
                    parentLayout.removeView(container);
                }
            }
        });
    }

    /**
     * Hides the handles and frame; the next touch on the view shows them again through visibleAll.
     */
    public void disableAll() {
        deleteButton.setVisibility(INVISIBLE);
        rotateButton.setVisibility(INVISIBLE);
        imageBackground.setVisibility(INVISIBLE);
        scaleButton.setVisibility(INVISIBLE);

    }

    /**
     * The matrix sets each output channel to 0.33 × (R + G + B) plus the chosen colour's channel,
     * with alpha unchanged, and results are clamped to 0–255. Example: a pixel of (90,90,90) with
     * colour (200,0,0) becomes about (255, 89, 89).
     */
    public void setColor(int color) {

        // The old filter is cleared first so the new matrix does not combine with a previous tint.
        clipArtImage.getDrawable().setColorFilter(null);
        float sf = 0.33f;

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        float[] array = {sf, sf, sf, 0, red,
                sf, sf, sf, 0, green,
                sf, sf, sf, 0, blue,
                0, 0, 0, 1, 0};

        ColorMatrixColorFilter myColorFilter = new ColorMatrixColorFilter(array);

        clipArtImage.getDrawable().setColorFilter(myColorFilter);
        clipArtImage.setTag(color);
        container.performLongClick();
    }

    /**
     * Each call gives clipArtImage the id container id + idOffset and then increments idOffset, so
     * repeated calls produce different ids.
     */
    public void setImageId() {
        clipArtImage.setId(container.getId() + idOffset);
        idOffset++;
    }

    /**
     * Places the view at random, with each margin drawn from 0 up to the parent's size minus 400.
     * It needs the view attached to a parent that has already been laid out.
     */
    public void setLocation() {
        parentLayout = (FrameLayout) getParent();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = (int) (Math.random() * (parentLayout.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (parentLayout.getWidth() - 400));
        container.setLayoutParams(layoutParams);
    }

    public void visibleAll() {
        deleteButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
        imageBackground.setVisibility(View.VISIBLE);
        if (!IsStickerSelected) {
            scaleButton.setVisibility(INVISIBLE);
        } else {
            scaleButton.setVisibility(View.VISIBLE);
        }
        // A fully transparent colour, so the frame image shows no fill behind the clip art.
        imageBackground.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    public ImageView getImageView() {
        return clipArtImage;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public float getOpacity() {
        return clipArtImage.getAlpha();
    }

    public void resetImage() {
        container.performLongClick();
    }

    public void setFreeze(boolean freeze) {
        frozen = freeze;
    }

    public interface DoubleTapListener {
        void onDoubleTap();
    }
}
