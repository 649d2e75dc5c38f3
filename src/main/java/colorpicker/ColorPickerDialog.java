/*
 * Builds the picker's layout in code on every show() call and keeps the chosen colour in one field
 * shared by the swatches, the three bars and the OK button. Every change goes through setColor,
 * which updates that field, the preview and the bars together so they always agree. The views
 * exist only after show() has run, so setColor must not be called before it. Cancel closes the
 * dialog without calling the listener.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A colour chooser: a preview, a row of swatches and red, green and blue bars. It opens on the
 * initial colour; OK hands the colour shown to the listener.
 */
public class ColorPickerDialog {
    /**
     * The eight colours of the swatch row, in display order; each becomes one cell of equal width.
     */
    private static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Context context;
    private final OnColorSelectedListener listener;
    private final SeekBar[] bars = new SeekBar[3];
    private View preview;
    /**
     * The colour shown right now; it starts as the initial colour and is what OK reports.
     */
    private int color;

    public ColorPickerDialog(Context context, int initialColor, OnColorSelectedListener listener) {
        this.context = context;
        this.color = initialColor;
        this.listener = listener;
    }

    public void show() {
        // This is 32 dp in pixels, used as the height of the preview and of each swatch; half of
        // it pads the content. At density 2.0 that is 64 px high with 32 px padding.
        int unit = (int) (32 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(unit / 2, unit / 2, unit / 2, unit / 2);
        preview = new View(context);
        content.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, unit));
        LinearLayout swatches = new LinearLayout(context);
        for (int swatch : SWATCHES) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(v -> setColor(swatch));
            // Width 0 with weight 1 splits the row evenly among the eight swatches.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, unit, 1f);
            params.setMargins(2, 8, 2, 8);
            swatches.addView(view, params);
        }
        content.addView(swatches);
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            // A maximum of 255 matches a channel's range, so progress is the channel value itself.
            bars[i].setMax(255);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The setProgress calls in setColor arrive here with fromUser false, so they
                    // don't loop back into setColor.
                    if (fromUser) {
                        // All three bars are read, so moving one keeps the other two channels;
                        // bars at 255, 128 and 0 give an orange. Color.rgb makes the result fully
                        // opaque.
                        setColor(Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress()));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(bars[i]);
        }
        setColor(color);
        new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> listener.onColorSelected(color))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void setColor(int newColor) {
        color = newColor;
        preview.setBackgroundColor(newColor);
        // Only red, green and blue go to the bars; alpha has no bar.
        bars[0].setProgress(Color.red(newColor));
        bars[1].setProgress(Color.green(newColor));
        bars[2].setProgress(Color.blue(newColor));
    }
}
