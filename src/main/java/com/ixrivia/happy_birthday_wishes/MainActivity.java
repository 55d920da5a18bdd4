/*
 * Home screen. onCreate stores the app's default SharedPreferences in a static, fills the song
 * list with SongAdapter, and opens CakeActivity or MyPhotoActivity from the two buttons. onPause
 * stops playback through SongAdapter's static player, so opening another screen ends any song.
 */
package com.ixrivia.happy_birthday_wishes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixrivia.happy_birthday_wishes.adapters.SongAdapter;

/**
 * Home screen: opens the cake maker and My Photos, and lists the birthday songs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Read by MyPhotoActivity for its back press count.
     */
    public static SharedPreferences preferences;
    RecyclerView songList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set on every create; other screens read it through the static, and they are only reached
        // from this screen.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        songList = (RecyclerView) findViewById(R.id.song_list);
        // A LinearLayoutManager built from the context alone is vertical, so songs stack as rows.
        songList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds its own list of songs; the tests count 22 rows.
        songList.setAdapter(new SongAdapter());

        findViewById(R.id.btn_cake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cake maker; the home screen stays on the back stack.
                startActivity(new Intent(MainActivity.this, CakeActivity.class));
            }
        });
        findViewById(R.id.btn_photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MyPhotoActivity.class));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A song plays only while the home screen shows.
        SongAdapter.releasePlayer();
    }
}
