/*
 * The app's start under Robolectric (README: the start command): the launcher DeviceListActivity
 * with two stand-in lamps in range. It prints the title and each row the list shows and saves
 * the screen as target/device-list.png. Not part of the plain test run.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanlabex.zilight.activity.DeviceListActivity;
import com.lanlabex.zilight.activity.R;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		BluetoothAdapter adapter = AndroidHost.prepare(RuntimeEnvironment.getApplication());
		StandInLamp[] lamps = {new StandInLamp("LEDBlue-0A1B2C", "C8:FD:19:0A:1B:2C", true),
				new StandInLamp("ziLight-3D4E5F", "C8:FD:19:3D:4E:5F", false)};
		DeviceListActivity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (StandInLamp lamp : lamps) {
			lamp.advertise(adapter);
		}
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("title: " + ((TextView) activity.findViewById(R.id.title_text)).getText());
		for (String row : rows(activity)) {
			System.out.println("row: " + row);
		}
		screenshot(activity, "target/device-list.png");
	}

	/** Each lamp row the list shows: section, name, address, on or off. */
	public static List<String> rows(DeviceListActivity activity) {
		ExpandableListView list = activity.getExpandableListView();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			View group = adapter.getGroupView(g, true, null, list);
			String section = ((TextView) group.findViewById(R.id.group_title)).getText().toString();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				int icon = shadowOf(row.findViewById(R.id.child_image).getBackground()).getCreatedFromResId();
				rows.add(section + " | " + ((TextView) row.findViewById(R.id.child_title)).getText() + " | "
						+ ((TextView) row.findViewById(R.id.child_description)).getText() + " | "
						+ (icon == R.drawable.light_on ? "on" : "off"));
			}
		}
		return rows;
	}

	public static void screenshot(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
