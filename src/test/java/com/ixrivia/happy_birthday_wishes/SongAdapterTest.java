/*
 * Tests the song list on the home screen. Before each test, every song's raw resource gets a 500
 * ms media entry so ShadowMediaPlayer can prepare it, and a create listener records each player
 * made. The tests check play and pause icons, switching songs, stopping on pause, keeping a song
 * playing after its row scrolls away and back, and copying a song out to share it.
 */
package com.ixrivia.happy_birthday_wishes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixrivia.happy_birthday_wishes.adapters.SongAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongAdapterTest {
    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity home;
    private RecyclerView songs;

    private static DataSource source(int rawId) {
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId);
    }

    @Before
    public void openHome() throws Exception {
        for (String key : SongAdapter.songKeys) {
            // Looks up each song's raw id by the key in SongAdapter.songKeys, so every listed song
            // has a media entry.
            int rawId = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "raw", "com.ixrivia.happy_birthday_wishes");
            // A 500 ms duration with no preparation delay; sources with no entry fail to prepare
            // in ShadowMediaPlayer.
            ShadowMediaPlayer.addMediaInfo(source(rawId), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Records players in creation order, so the last one is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        home = Screens.home();
        songs = home.findViewById(R.id.song_list);
    }

    private void tap(int position, int viewId) {
        songs.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        // Runs the prepare and start callbacks the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int position) {
        ImageView image = songs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_image);
        // Checks which drawable resource the icon came from.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Taps a row's play button: a player of that row's song starts and the row shows pause. */
    private MediaPlayer play(int position, int rawId) {
        tap(position, R.id.btn_play);
        MediaPlayer player = players.get(players.size() - 1);
        // The newest player must have been given this row's song.
        assertEquals(source(rawId), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(position));
        return player;
    }

    @Test
    public void playPauseThenAnotherSongAndLeaveStops() {
        play(2, R.raw.friend);
        // Starting row 2 leaves row 0 showing play.
        assertEquals(R.drawable.ic_play, icon(0));

        tap(2, R.id.btn_play);
        // A second tap on the same row pauses the newest player.
        assertFalse(players.get(players.size() - 1).isPlaying());
        assertEquals(R.drawable.ic_play, icon(2));

        MediaPlayer bestFriend = play(3, R.raw.best_friend);
        // Starting row 3 sets row 2 back to the play icon.
        assertEquals(R.drawable.ic_play, icon(2));

        home.findViewById(R.id.btn_cake).performClick();
        // Pausing home runs onPause, which releases the player, so the player ends in the END
        // state.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(bestFriend).getState());
    }

    @Test
    public void firstRowPlaysAndKeepsPlayingWhenScrolledBack() {
        MediaPlayer simple = play(0, R.raw.simple);

        // Scrolling to the last row takes row 0 off screen, so its holder is recycled, which the
        // assertNull checks.
        songs.scrollToPosition(SongAdapter.songKeys.length - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(songs.findViewHolderForAdapterPosition(0));
        songs.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The player keeps running while its row is off screen, and rebinding row 0 shows pause
        // again.
        assertTrue(simple.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(0));
    }

    @Test
    public void shareCopiesTheSongAndOpensTheChooser() throws Exception {
        // Row 4's set button copies the raw song to the root of external storage as
        // boy_friend.mp3, then shares it.
        tap(4, R.id.btn_set);
        File copy = new File(Environment.getExternalStorageDirectory(), "boy_friend.mp3");
        try (InputStream raw = home.getResources().openRawResource(R.raw.boy_friend)) {
            // The copy must match the raw resource byte for byte.
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Birthday Songs", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/ogg", share.getType());
        // The share sends a file URI to the copy, with type audio/ogg, inside a chooser titled
        // "Share Birthday Songs".
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
