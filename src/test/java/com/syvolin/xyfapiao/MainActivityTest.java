/*
 * Checks that the home grid shows one cell per FaPiaoEnum mode with its name and detail, that the
 * settings tab shows the exit button, the version text and a top padding, and that recreating the
 * activity afterwards does not throw.
 */
package com.syvolin.xyfapiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolin.xyfapiao.Activity.MainActivity;
import com.syvolin.xyfapiao.OCR.FaPiaoEnum;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTheSixModesThenTheSettingsTab() {
        MainActivity activity = startMain();
        GridView grid = activity.findViewById(R.id.id_gridview);
        assertEquals(6, grid.getAdapter().getCount());
        for (FaPiaoEnum mode : FaPiaoEnum.values()) {
            View cell = grid.getAdapter().getView(mode.ordinal(), null, grid);
            assertEquals(mode.getName(), ((TextView) cell.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(mode.getDetail(), ((TextView) cell.findViewById(R.id.tv_detail)).getText().toString());
        }

        activity.findViewById(R.id.id_tab_setting).performClick();
        idle();
        assertNotNull(activity.findViewById(R.id.id_bt_exit));
        assertEquals("版本号：1.0.0", text(activity, R.id.id_version));
        assertTrue(activity.findViewById(R.id.id_remain).getPaddingTop() > 0);
        // No assertion follows; the test fails here only if recreation throws.
        activity.recreate();
        idle();
    }
}
