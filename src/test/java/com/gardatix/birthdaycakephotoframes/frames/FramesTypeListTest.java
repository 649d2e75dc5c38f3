/*
 * Launches FramesTypeList with a 40×30 blue photo in Global and checks the landscape grid's
 * thumbnails, a tap on the grid and the portrait button. Both paths pass the chosen frame to the
 * editors through the static FramesTypeList.selectedFrame, which the tests set and read directly.
 */
package com.gardatix.birthdaycakephotoframes.frames;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatix.birthdaycakephotoframes.Global;
import com.gardatix.birthdaycakephotoframes.R;
import com.gardatix.birthdaycakephotoframes.frames.landscape.LandScapeEdit;
import com.gardatix.birthdaycakephotoframes.frames.portrait.PortraitEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frame choice: the landscape grid and the portrait editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTypeListTest {
    private Global app;
    private FramesTypeList list;

    @Before
    public void launch() {
        app = EditorTestKit.withPhoto(40, 30, Color.BLUE);
        list = Robolectric.buildActivity(FramesTypeList.class).setup().get();
        EditorTestKit.idle();
    }

    @Test
    public void theGridShowsFortyThumbnailsAndATapOpensTheLandscapeEditorOnThatFrame() throws InterruptedException {
        RecyclerView grid = list.findViewById(R.id.framesRecycler);
        // The grid holds forty frames; the first thumbnail appears only later, so the test waits
        // for a drawable before going on.
        assertEquals(40, grid.getAdapter().getItemCount());
        ImageView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frameThumbnail);
        EditorTestKit.waitFor(() -> first.getDrawable() != null);
        // Scrolling and idling let RecyclerView bind position 5; without them
        // findViewHolderForAdapterPosition could return null.
        grid.scrollToPosition(5);
        EditorTestKit.idle();
        grid.findViewHolderForAdapterPosition(5).itemView.performClick();
        // The tapped position is stored as selectedFrame before the landscape editor starts.
        assertEquals(5, FramesTypeList.selectedFrame);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LandScapeEdit.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void portraitOpensOnAValidFrameAfterALandscapeFrameAbove35() {
        // 38 is a landscape index past the portrait range, so opening portrait must leave an index
        // below 36, and PortraitEdit must set up with it.
        FramesTypeList.selectedFrame = 38;
        list.findViewById(R.id.portraitButton).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(PortraitEdit.class.getName(), next.getComponent().getClassName());
        assertTrue(FramesTypeList.selectedFrame < 36);
        assertNotNull(Robolectric.buildActivity(PortraitEdit.class, next).setup().get());
    }
}
