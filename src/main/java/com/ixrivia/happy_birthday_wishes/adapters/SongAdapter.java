/*
 * Lists 22 birthday songs. Each row plays or shares the raw audio resource named by songKeys at
 * its position. A play tap records the row, starts a fresh clip in the one static MediaPlayer and
 * calls notifyDataSetChanged. bindSong then reads the tap flags to set each row's play or pause
 * icon, and on a repeat tap of the same row it pauses the clip. Sharing copies the clip to
 * external storage as an mp3 and opens a share chooser. releasePlayer is static, so code outside
 * the adapter can stop and free the player.
 */
package com.ixrivia.happy_birthday_wishes.adapters;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrivia.happy_birthday_wishes.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SongAdapter extends RecyclerView.Adapter {

    /**
     * Entry i is the raw resource name for the row showing titles[i]. Both arrays have 22 entries
     * in the same order, so they must change together.
     */
    public static String[] songKeys = {"simple", "classic", "friend", "best_friend", "boy_friend",
            "girl_friend", "mother", "father", "daddy", "kids", "daughter",
            "son", "boss", "coworker", "brother", "sister", "husband", "wife",
            "uncle", "aunty", "grand_mother", "grand_father"};
    /**
     * Static, so one player is shared by every SongAdapter instance. releasePlayer stops whatever
     * song any of them started.
     */
    private static MediaPlayer player;
    /**
     * Holds the last raw id looked up, written by both the play and the share listeners.
     */
    int resourceId;
    /**
     * -1 means no row has been tapped yet, in selectedPosition and previousPosition. pauseState 2
     * marks the selected song as paused by a bind. resumeFlag 1 skips the next pause. rowTapped
     * marks the rebind that a tap asks for.
     */
    private int selectedPosition = -1;
    /**
     * Set to the tapped row after every play tap.
     */
    public int lastPlayed = -1;
    private int playing = 0;
    private int previousPosition = -1;
    private int pauseState = 0;
    private int resumeFlag = 0;
    private boolean rowTapped = false;

    private String[] titles = {"Simple", "Classic", "Friend", "Best Friend",
            "Boy Friend", "Girl Friend", "Mother", "Father", "Daddy", "Kids",
            "Daughter", "Son", "Boss", "Coworker", "Brother", "Sister", "Husband",
            "Wife", "Uncle", "Aunty", "Grand Mother", "Grand Father"};

    /**
     * A playing player is stopped first. Any player, paused or finished too, is released.
     */
    public static void releasePlayer() {

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            // Nulling the field makes a repeat call do nothing.
            player = null;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from titles, while songKeys is indexed by the same position.
        return titles.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSong((SongViewHolder) holder, position);
    }

    // Shows play or pause for each row; tapping the playing song again pauses it
    public void bindSong(final SongViewHolder holder, final int position) {

        holder.title.setText(titles[position]);

        // Only the tapped row enters this branch, and each tap starts a fresh player. A second tap
        // on the same row pauses that new player here and shows play. A third tap sees pauseState
        // 2, keeps the restarted song playing, and clears the flags. Any other rebind, such as a
        // scroll, leaves the song as it is.
        if (position == selectedPosition) {
            holder.image.setImageResource(R.drawable.ic_pause);

            // The toggle runs only on the first bind after a tap, and only when the tapped row is
            // the same row the previous tap chose.
            if (position == previousPosition && rowTapped) {
                if (player.isPlaying()) {

                    if (previousPosition == selectedPosition) {

                        if (pauseState == 2) {
                            holder.image.setImageResource(R.drawable.ic_pause);
                            resumeFlag = 1;

                            pauseState = 0;
                        }

                        if (resumeFlag == 0) {
                            player.pause();
                            holder.image.setImageResource(R.drawable.ic_play);

                            pauseState = 2;
                        } else {
                            resumeFlag = 0;
                        }
                    } else {
                        pauseState = 0;
                    }

                } else {
                    // A player that is not playing, for example one that has finished, still
                    // leaves the pause icon showing.
                    holder.image.setImageResource(R.drawable.ic_pause);
                }
            }

            // Switching rows clears a pending pauseState. If row 2 was paused and row 5 is then
            // tapped, row 5 plays, and the next tap on row 5 pauses it.
            if (previousPosition != selectedPosition) {
                pauseState = 0;
            }

            // Recording the row here lets the next tap on it be seen as a repeat. Clearing
            // rowTapped makes later rebinds, such as scrolling, skip the toggle.
            previousPosition = selectedPosition;
            rowTapped = false;

        } else {
            // The row that played before a switch also gets play here, because the click has
            // already released its player.
            holder.image.setImageResource(R.drawable.ic_play);
        }

    }

    public SongViewHolder createSongHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the returned view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_layout, parent, false);
        SongViewHolder svh = new SongViewHolder(v);
        return svh;
    }

    /**
     * An inner class, so the listeners write the adapter's selection fields and the shared player
     * directly.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        ImageView image;
        ImageView shareButton;
        TextView title;
        RelativeLayout playButton;

        SongViewHolder(View view) {
            super(view);
            card = (CardView) view.findViewById(R.id.card_view);
            image = (ImageView) view.findViewById(R.id.item_image);
            title = (TextView) view.findViewById(R.id.item_title);
            playButton = (RelativeLayout) view.findViewById(R.id.btn_play);
            shareButton = (ImageView) view.findViewById(R.id.btn_set);

            playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    selectedPosition = getAdapterPosition();

                    if (playing == 0) {
                        releasePlayer();
                        // Looks the key up as a raw resource in the fixed package name. Row 3, for
                        // example, loads raw/best_friend.
                        resourceId = view.getContext().getResources().getIdentifier(songKeys[selectedPosition], "raw", "com.ixrivia.happy_birthday_wishes");
                        player = MediaPlayer.create(view.getContext(), resourceId);
                        player.start();
                    } else {
                        if (player.isPlaying()) {
                            player.pause();
                            playing = 0;
                        }
                    }
                    rowTapped = true;
                    // Rebinding is deferred to the next layout pass, so bindSong sees the player
                    // this click has just started.
                    notifyDataSetChanged();
                    lastPlayed = selectedPosition;
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    selectedPosition = getAdapterPosition();
                    resourceId = view.getContext().getResources().getIdentifier(songKeys[selectedPosition], "raw", "com.ixrivia.happy_birthday_wishes");
                    String sound = songKeys[selectedPosition];
                    // A second lookup of the same clip, using the "raw/" prefix and the context's
                    // own package name. This id is the one that gets copied.
                    int rawAudioResource = view.getContext().getResources().getIdentifier("raw/" + sound, null, view.getContext().getPackageName());

                    Intent share = new Intent(Intent.ACTION_SEND);
                    try {
                        // Writes the song to external storage as key.mp3, overwriting any earlier
                        // copy. If the copy fails, the error is printed and no chooser opens.
                        copyRawToFile(rawAudioResource, Environment.getExternalStorageDirectory() + "/" + sound + ".mp3");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Lets the app chosen in the chooser read the attached file.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The stream URI points at the same path the copy just wrote, for example
                    // best_friend.mp3 at the root of external storage.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/" + sound + ".mp3"));
                    share.setType("audio/ogg");
                    view.getContext().startActivity(Intent.createChooser(share, "Share Birthday Songs"));
                }
            });
        }

        /**
         * Copies in 1024-byte chunks until read reports no more bytes, then closes both streams
         * even if a write fails. If the output file cannot be opened, the input is closed and the
         * error is rethrown. The caller ignores the returned name.
         */
        private String copyRawToFile(int rawAudioResource, String filename) throws IOException {
            InputStream input = card.getResources().openRawResource(rawAudioResource);

            FileOutputStream output;
            try {
                output = new FileOutputStream(filename);
            } catch (IOException e) {
                input.close();
                throw e;
            }

            byte buffer[] = new byte[1024];
            int length;

            try {
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } finally {
                input.close();
                output.close();
            }
            return filename;
        }
    }
}
