/*
 * Main screen: lists LED groups and ungrouped LEDs in an expandable list backed by the
 * LedGroupManager singleton, and drives Bluetooth scanning through BleManager. onCreate builds the
 * title bar, the power-all and new-group buttons, the adapter with its click listeners, then binds
 * BleManager. onResume and onPause register and unregister two broadcast receivers and stop
 * scanning. Popup menus report back through onActivityResult, which moves, ungroups, renames or
 * deletes the item at selectedGroupIndex and selectedChildIndex, then saves and redraws. A group
 * index below getGroupCount names a real group; any larger index means the ungrouped list.
 */
package com.lanlabex.zilight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.lanlabex.zilight.bluetooth.ZiBleService;
import com.lanlabex.zilight.entity.LedDevice;
import com.lanlabex.zilight.entity.LedGroup;
import com.lanlabex.zilight.manager.BleManager;
import com.lanlabex.zilight.manager.ColorShortcutPrefs;
import com.lanlabex.zilight.manager.LedGroupManager;
import com.lanlabex.zilight.widget.TitleBar;

public class DeviceListActivity extends ExpandableListActivity {

    private static final String TAG = DeviceListActivity.class.getSimpleName();

    private TitleBar titleBar = null;
    ExpandableListView expandableList = null;
    private ProgressDialog progressDialog = null;

    DeviceListAdapter groupAdapter = null;
    LedGroupManager deviceManager = LedGroupManager.getInstance();

    LedDevice selectedDevice = null;
    /**
     * Together with selectedChildIndex, this marks the item the popups act on. The rename dialogs
     * and onActivityResult read both fields, so they must still point at the same item when a
     * popup returns.
     */
    int selectedGroupIndex = 0;
    int selectedChildIndex = 0;
    int connectIndex = 0;
    int connectMode = 0;
    int pendingAction = 0;

    BleManager bleManager = null;
    /**
     * Gets the scan-result, service-connected and scan-timeout actions registered in onResume.
     */
    private final BroadcastReceiver serviceReceiver = new DeviceScanReceiver(this);
    /**
     * Starts at 0, so the first back press always shows the exit hint, because the current time
     * minus 0 is far above 2000.
     */
    private long lastBackPressTime = 0;
    private View.OnClickListener buttonClickListener = new DeviceListButtonListener(this);

    /**
     * Does nothing if showProgress has never been called.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * One ProgressDialog is created lazily and reused; later calls only swap its message and show
     * it again.
     */
    final void showProgress(int stringId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(this.getResources().getString(stringId));
        progressDialog.show();
    }

    View.OnClickListener groupPowerClickListener = new GroupPowerClickListener(this);

    boolean groupConnecting = false;

    private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);


    private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);


    private AdapterView.OnItemLongClickListener itemLongClickListener = new GroupLongClickListener(this);


    /**
     * Uses the same index rule as onActivityResult: inside a real group, the LED comes from that
     * group, otherwise from the ungrouped device list. The OK listener gets both the edit field
     * and the LED, so it can apply the typed name.
     */
    private void showRenameLedDialog() {
        LedDevice selectedLed = null;
        if (selectedGroupIndex < deviceManager.getGroupCount()) {
            LedGroup selectGroup = deviceManager.getGroup(selectedGroupIndex);
            selectedLed = selectGroup.getLed(selectedChildIndex);
        } else {
            selectedLed = deviceManager.getDevice(selectedChildIndex);
        }
        final LedDevice led = selectedLed;
        final EditText editText = new EditText(this);
        editText.setText(led.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.devlst_led_rename_title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setPositiveButton(R.string.com_ok, new DeviceRenameDialogListener(this, editText, led));
        builder.setNegativeButton(R.string.com_cancel, new DeviceDialogCancelListener(this));
        builder.create().show();
    }

    /**
     * When the index is past the real groups, the ungrouped pseudo-group is the one renamed.
     */
    private void showRenameGroupDialog() {
        final LedGroup selectedGroup;
        if (selectedGroupIndex < deviceManager.getGroupCount()) {
            selectedGroup = deviceManager.getGroup(selectedGroupIndex);
        } else {
            selectedGroup = deviceManager.getUngroup();
        }
        final EditText editText = new EditText(this);
        editText.setText(selectedGroup.getName());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.devlst_group_rename_title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setView(editText);
        builder.setPositiveButton(R.string.com_ok, new GroupRenameDialogListener(this, editText, selectedGroup));
        builder.setNegativeButton(R.string.com_cancel, new GroupDialogCancelListener(this));
        builder.create().show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the Bluetooth enable prompt, 1 is ignored, 2 is the LED popup, 3 is
        // the group popup and 4 is the group picker. The inner result codes match what those popup
        // activities set, and 1004 (cancel) falls through both inner switches with no action.
        switch (requestCode) {
            case 0: {
                if (resultCode == Activity.RESULT_CANCELED) {
                    // User did not enable Bluetooth or an error occurred and then quit this program.
                    finish();
                } else {
                    // Bluetooth on
                    bleManager.onBluetoothEnabled();
                }
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                switch (resultCode) {
                    case 1001: {
                        //move to group
                        Intent intent = new Intent(this, PopupMenuGroupListActivity.class);
                        // The selected indices are left as they are, so when the picker returns
                        // under code 4 it acts on the same LED.
                        startActivityForResult(intent, 4);
                        break;
                    }
                    case 1002: {
                        //move out this led to bare list
                        LedGroup group = deviceManager.getGroup(selectedGroupIndex);
                        LedDevice led = group.getLed(selectedChildIndex);
                        deviceManager.moveDeviceToUngroup(led, selectedGroupIndex);
                        // Every change follows the same order: save, then notifyDataSetChanged to
                        // redraw, then expandGroups to restore each group's expanded state.
                        deviceManager.save();
                        groupAdapter.notifyDataSetChanged();
                        expandGroups();
                        break;
                    }
                    case 1003: {
                        //rename
                        showRenameLedDialog();
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (resultCode) {
                    case 1001: {
                        // The group popup's result 1001 means delete, which removes the group at
                        // selectedGroupIndex.
                        deviceManager.removeGroup(selectedGroupIndex);
                        deviceManager.save();
                        //refresh
                        groupAdapter.notifyDataSetChanged();
                        expandGroups();
                        break;
                    }
                    case 1003: {
                        //group rename
                        showRenameGroupDialog();
                        break;
                    }
                }
                break;
            }
            case 4: {
                // resultCode is the group index picked in PopupMenuGroupListActivity; its cancel
                // value -1 fails the >= 0 test. Picking the LED's own group also does nothing: an
                // LED in group 1 that picks group 1 stays put.
                if (resultCode >= 0 && resultCode != selectedGroupIndex) {
                    LedGroup group = deviceManager.getGroup(resultCode);
                    // A group takes at most four visible LEDs. A full group gets a toast with its
                    // name placed between two message strings.
                    if (group.getVisibleLedCount() >= 4) {
                        Toast.makeText(this, this.getResources().getString(R.string.devlst_group_max_devices_tip_1)
                                + group.getName() + this.getResources().getString(R.string.devlst_group_max_devices_tip_2), Toast.LENGTH_LONG).show();
                    } else {
                        // An LED from a real group is moved with its source index passed along; an
                        // ungrouped LED is added to the target group instead.
                        if (selectedGroupIndex < deviceManager.getGroupCount()) {
                            LedGroup selectedGroup = deviceManager.getGroup(selectedGroupIndex);
                            LedDevice selectedLed = selectedGroup.getLed(selectedChildIndex);
                            deviceManager.moveDevice(selectedLed, resultCode, selectedGroupIndex);
                        } else {
                            LedDevice selectedLed = deviceManager.getDevice(selectedChildIndex);
                            deviceManager.addDeviceToGroup(selectedLed, resultCode);
                        }
                        //save
                        deviceManager.save();
                        groupAdapter.notifyDataSetChanged();
                        expandGroups();
                    }
                }
                break;
            }
            default: {
                // Only unlisted codes reach here; request 1 breaks out above without logging.
                Log.e(TAG, "Unknown request code");
            }
        }
    }


    View.OnClickListener groupExpandClickListener = new GroupExpandClickListener(this);

    @Override
    public void onBackPressed() {
        // Exiting needs two back presses within 2000 ms. For example, a press at 10000 shows the
        // hint, one at 11500 finishes, but one at 12500 shows the hint again and resets the timer.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, R.string.devlst_backpressed_tip, Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);

        ColorShortcutPrefs.init(this);

        titleBar = new TitleBar(this);
        titleBar.titleText.setText(R.string.devicelist_title);
        titleBar.leftIcon.setBackgroundResource(R.drawable.help);
        titleBar.leftButton.setOnClickListener(new DeviceListAboutClickListener(this));
        titleBar.rightTextButton.setVisibility(View.GONE);
        titleBar.rightIcon.setBackgroundResource(R.drawable.selector_scan_btn);
        titleBar.rightButton.setOnClickListener(new DeviceRescanClickListener(this));

        findViewById(R.id.poweron_all_btn).setOnClickListener(buttonClickListener);
        findViewById(R.id.poweroff_all_btn).setOnClickListener(buttonClickListener);
        findViewById(R.id.new_group_btn).setOnClickListener(buttonClickListener);

        // Initialised before the adapter is built and before the groups are expanded below.
        deviceManager.init(this);

        expandableList = this.getExpandableListView();
        groupAdapter = new DeviceListAdapter(this, this);


        // Removes the default expand arrow and the row dividers.
        expandableList.setGroupIndicator(null);
        expandableList.setDividerHeight(0);
        expandableList.setAdapter(groupAdapter);

        expandableList.setOnChildClickListener(childClickListener);
        expandableList.setOnGroupClickListener(groupClickListener);
        expandableList.setOnItemLongClickListener(itemLongClickListener);

        // The first pass expands every group, whereas expandGroups later collapses disabled ones.
        for (int i = 0; i < groupAdapter.getGroupCount(); i++)
            expandableList.expandGroup(i);

        // Bound with this activity here and unbound in onDestroy.
        bleManager = BleManager.getInstance();
        bleManager.bind(this);
    }

    /**
     * The adapter can report more groups than the manager does; those extra entries, such as index
     * 2 when the manager holds two groups, are always expanded. Real groups expand only when they
     * are enabled.
     */
    final void expandGroups() {
        for (int i = 0; i < groupAdapter.getGroupCount(); i++) {
            if (i < deviceManager.getGroupCount()) {
                LedGroup group = deviceManager.getGroup(i);
                if (group.isEnabled())
                    expandableList.expandGroup(i);
                else
                    expandableList.collapseGroup(i);
            } else {
                expandableList.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Refreshes the manager, then unbinds from BleManager.
        deviceManager.refresh();
        bleManager.unbind();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both receivers must be registered in onResume first, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(serviceReceiver);
        unregisterReceiver(stateReceiver);
        // Scanning is turned off whenever this screen leaves the foreground.
        bleManager.setScanning(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listens for scan results, the service-connected action and the scan timeout;
        // stateReceiver gets LED status actions.
        IntentFilter intentFilter = new IntentFilter(ZiBleService.getScanResultAction());
        intentFilter.addAction("com.lanlabex.zilight.ble.service_connected");
        intentFilter.addAction("com.lanlabex.zilight.bluetooth.scaned_timeout");
        registerReceiver(serviceReceiver, intentFilter);
        registerReceiver(stateReceiver, LedDevice.createActionFilter());
        // Redraws the list each time the activity returns to the foreground.
        if (groupAdapter != null)
            groupAdapter.notifyDataSetChanged();

    }

    /**
     * Field initializers run when the object is constructed, so this receiver exists before
     * onResume registers it, even though it is declared last.
     */
    private final BroadcastReceiver stateReceiver = new LedStatusReceiver(this);
}
