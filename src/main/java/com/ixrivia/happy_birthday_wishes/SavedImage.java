/*
 * Shows one saved image whose path arrives in the "img" extra, with buttons to share it to
 * Facebook, WhatsApp, Instagram or a system chooser. Each button builds an ACTION_SEND intent that
 * carries the image; all but Instagram also add the description text and the store link. The
 * buttons that target one app set its package and catch ActivityNotFoundException to show a toast
 * when that app is missing. An interstitial is loaded on create and shown when leaving by back or
 * home, and a banner is added only when a network is reported.
 */
package com.ixrivia.happy_birthday_wishes;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixrivia.happy_birthday_wishes.helpers.AdHelper;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;

public class SavedImage extends AppCompatActivity {
    ImageView imageView;
    ImageView facebookButton;
    ImageView whatsappButton;
    ImageView instagramButton;
    ImageView moreAppsButton;
    File imageFile;

    /**
     * Only checks that an active network entry exists; it does not test whether that network is
     * actually connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first; the interstitial is shown after that.
        AdHelper.showInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_image);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdHelper.loadInterstitial(this, this.getString(R.string.interstitial));

        imageView = (ImageView) findViewById(R.id.shareimg1);
        facebookButton = (ImageView) findViewById(R.id.imgfacebook1);
        whatsappButton = (ImageView) findViewById(R.id.imgWhatsup1);
        instagramButton = (ImageView) findViewById(R.id.imgInsta1);
        moreAppsButton = (ImageView) findViewById(R.id.imgMoreApp2);

        // The extras must be present and carry "img", as MyPhotoActivity supplies them.
        Bundle b = getIntent().getExtras();
        String imagePath = b.getString("img");
        imageFile = new File(imagePath);

        // A missing file leaves the image view blank, but the share buttons are still wired to
        // this File.
        if (imageFile.exists()) {

            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile
                    .getAbsolutePath());
            imageView.setImageBitmap(myBitmap);
        }
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent shareFacebookIntent = new Intent();
                shareFacebookIntent.setAction(Intent.ACTION_SEND);
                shareFacebookIntent.setType("*/*");
                shareFacebookIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.desc) + getString(R.string.store_link));
                // The authority is the package name plus a fixed suffix. FileProvider throws
                // IllegalArgumentException if it does not match a declared provider or if the file
                // lies outside that provider's configured paths.
                Uri fileUri = FileProvider.getUriForFile(SavedImage.this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);
                shareFacebookIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // Restricting the intent to one package makes startActivity throw when that app is
                // absent, which the catch turns into a toast.
                shareFacebookIntent.setPackage("com.facebook.katana");

                try {
                    startActivity(shareFacebookIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SavedImage.this,
                            "Facebook have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.desc) + getString(R.string.store_link));
                // Unlike the other buttons, this stream is the plain file path parsed as a Uri,
                // not a FileProvider content URI.
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageFile.toString()));
                share.setType("image/jpeg");
                // The read grant covers the content URIs carried by the intent, so the receiving
                // app can open them.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SavedImage.this,
                            "Whatsapp have not been installed.",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        moreAppsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("*/*");
                Uri fileUri = FileProvider.getUriForFile(SavedImage.this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.desc) + getString(R.string.store_link));
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                // The chooser lists every ACTION_SEND handler, so no package and no catch are used
                // here.
                startActivity(Intent.createChooser(intent, "Share Image!"));
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Instagram receives only the image, with no description text.
                Uri imageUri = FileProvider.getUriForFile(SavedImage.this, getApplicationContext().getPackageName() + ".my.package.name.provider", imageFile);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.instagram.android");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(share);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(SavedImage.this,
                            "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The banner container becomes visible only in this case; otherwise it keeps its layout
        // visibility.
        if (isNetworkAvailable()) {
            // The new AdView is stored in the static AdHelper.adView, replacing whatever view it
            // held before.
            AdHelper.adView = new AdView(this, this.getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_saved);
            adContainer.setVisibility(View.VISIBLE);
            adContainer.addView(AdHelper.adView);
            AdHelper.adView.loadAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {

            case android.R.id.home:
                // Home finishes directly instead of going through onBackPressed, but it ends the
                // same way, with the interstitial shown after finishing.
                finish();
                AdHelper.showInterstitial();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

}
