/*
 * Edits one custom lighting mode: a name, sixteen colour swatches, one of three styles and a speed
 * from 0 to 100. onCreate either loads a stored mode from LedGroupManager when the intent carries
 * a "modeIndex" or starts a new CustomMode, then fills every view from it. The package-private
 * fields (nameEdit, selectedStyleButton, mode, colors) are shared with separate listener classes,
 * each built with this activity. showColorPicker opens a dialog and passes the picker, the tapped
 * swatch and the dialog to its OK and cancel listeners.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.lanlabex.zilight.entity.CustomMode;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.mode.CustomModeType;
import com.lanlabex.zilight.widget.ColorPicker;
import com.lanlabex.zilight.widget.TitleBar;

import java.util.ArrayList;

public class CustomModeEditActivity extends Activity {

    private TitleBar titleBar = null;
    EditText nameEdit = null;
    Button selectedStyleButton = null;
    /**
     * The mode under edit; it is set in onCreate before any view gets a listener, so the listeners
     * never see it as null.
     */
    CustomMode mode = null;
    private ArrayList<ImageView> colorViews = new ArrayList<ImageView>();
    private ActivityCallback modeHolder = null;
    /**
     * A single instance serves all three style buttons.
     */
    View.OnClickListener styleClickListener = new CustomModeStyleSelectListener(this);
    /**
     * Shared by all sixteen swatches; onCreate tags each swatch with its slot index 0 to 15 so one
     * listener can tell them apart.
     */
    View.OnClickListener colorClickListener = new CustomModeColorClickListener(this);
    View.OnLongClickListener colorLongClickListener = new CustomModeColorLongClickListener(this);

    /**
     * The mode's colour array as returned by getColors; onCreate reads indices 0 to 15, so it must
     * hold at least sixteen entries.
     */
    int[] colors;

    /**
     * Inflates the picker layout into a dialog using the dialog_none_bkgnd style and shows it. The
     * confirm listener receives the swatch that was tapped, so the chosen colour goes back to that
     * slot only.
     */
    final void showColorPicker(final ImageView colorView) {

        View colorPickerView = this.getLayoutInflater().inflate(R.layout.color_picker_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(CustomModeEditActivity.this, R.style.dialog_none_bkgnd);
        builder.setView(colorPickerView);
        final AlertDialog colorPickerDialog = builder.create();
        colorPickerDialog.show();

        ColorPicker colorPicker = (ColorPicker) colorPickerView.findViewById(R.id.colorPicker);

        colorPickerView.findViewById(R.id.btn_ok).setOnClickListener(
                new ColorPickerConfirmListener(this, colorPicker, colorView, colorPickerDialog));

        colorPickerView.findViewById(R.id.btn_cancel).setOnClickListener(
                new ColorPickerCancelListener(this, colorPickerDialog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_mode_edit);

        // Uses -1 as the "no index" default. For example, an intent without the extra creates a
        // new mode, while modeIndex 2 edits the DIY mode stored at position 2.
        int modeIndex = this.getIntent().getIntExtra("modeIndex", -1);
        if (modeIndex == -1) {
            mode = new CustomMode();
        } else {
            mode = LedGroupManager.getInstance().getDiyMode(modeIndex);
        }
        titleBar = new TitleBar(this);
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.rightText.setText(R.string.com_ok);
        titleBar.rightTextButton.setOnClickListener(new CustomModeSaveClickListener(this));
        titleBar.titleText.setText(R.string.custom_mode_new_title);
        titleBar.leftIcon.setBackgroundResource(R.drawable.selector_back_btn);
        titleBar.leftButton.setOnClickListener(new CustomModeCancelClickListener(this));

        nameEdit = (EditText) findViewById(R.id.custom_mode_name_edit);
        nameEdit.setText(mode.getName());

        colors = mode.getColors();
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_1));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_2));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_3));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_4));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_5));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_6));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_7));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_8));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_9));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_10));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_11));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_12));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_13));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_14));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_15));
        colorViews.add((ImageView) findViewById(R.id.custom_mode_color_16));
        // The bound 16 matches the sixteen views added above. Each swatch is painted with
        // colors[i] and tagged with i, so slot 5 shows colors[5] and reports index 5 to the shared
        // listeners.
        for (int i = 0; i < 16; i++) {
            colorViews.get(i).setOnClickListener(colorClickListener);
            colorViews.get(i).setOnLongClickListener(colorLongClickListener);
            colorViews.get(i).setBackgroundColor(colors[i]);
            colorViews.get(i).setTag(i);

        }

        Button style1Btn = (Button) findViewById(R.id.custom_mode_style_1);
        style1Btn.setOnClickListener(styleClickListener);

        Button style2Btn = (Button) findViewById(R.id.custom_mode_style_2);
        style2Btn.setOnClickListener(styleClickListener);

        Button style3Btn = (Button) findViewById(R.id.custom_mode_style_3);
        style3Btn.setOnClickListener(styleClickListener);

        // A bounce-type mode selects the second button and a flash-type mode the third; any other
        // type, including a new mode's, falls back to the first.
        if (mode.getType() == CustomModeType.CustomModeTypeBounce) {
            selectedStyleButton = style2Btn;
        } else if (mode.getType() == CustomModeType.CustomModeTypeFlash) {
            selectedStyleButton = style3Btn;
        } else {
            selectedStyleButton = style1Btn;
        }

        // The chosen button is kept in a field, so later code can move the selected state to
        // another button.
        selectedStyleButton.setSelected(true);

        SeekBar seekBar = (SeekBar) findViewById(R.id.speed_seekbar);
        // The speed range is 0 to 100; the stored speed sets the thumb position, and SeekBar
        // clamps any value outside that range.
        seekBar.setMax(100);
        seekBar.setProgress(mode.getSpeed());
        seekBar.setOnSeekBarChangeListener(new CustomModeSeekBarListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
}
