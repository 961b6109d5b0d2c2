/*
 * Builds the app's widgets in code and returns them for screens to add to their layouts. Text
 * views, buttons, number fields, toggles, backgrounds, images and ad banners each come from one
 * factory method. CloudButtonA and SetFondoCloud give cloud screens a blue look in place of
 * SetFondo's background. Images come either from the assets, loaded at once, or from the cloud
 * server in the background, in which case the view is returned empty and filled when the download
 * finishes.
 */
package com.wellaro.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.wellaro.tesla.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The views every screen is built from, in the app's colours (cloud screens in their own).
 */
public class style {

    public TextView CreateTitleView(String strTexto, int iSize, Context context) {
        // Starts from CreateTxtView and only recolours and centres the text, so titles and body
        // text share the same sizing.
        TextView tv = CreateTxtView(strTexto, iSize, context);
        tv.setTextColor(Color.rgb(0, 60, 120));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        return tv;
    }

    public TextView CreateTxtView(String strTexto, int iSize, Context context) {
        TextView tv = new TextView(context);
        tv.setText(strTexto);
        tv.setTextSize(iSize);
        tv.setTextColor(Color.BLACK);
        return tv;
    }

    // An image from the assets
    public ImageView CreateImageA(String strImagen, Context context) throws IOException {
        ImageView iv = new ImageView(context);
        InputStream stream = context.getAssets().open(strImagen);
        try {
            // The finally closes the asset stream even when decoding throws. An undecodable image
            // gives a null bitmap and leaves the view empty.
            iv.setImageBitmap(BitmapFactory.decodeStream(stream));
        } finally {
            stream.close();
        }
        return iv;
    }

    // The id is the number in ID, as the screens' onClick read it
    public Button CreateButtonA(String strTexto, String ID, Context context, View.OnClickListener listener) {
        // Inflated without a parent, so the caller's addView supplies the layout parameters.
        Button b = (Button) LayoutInflater.from(context).inflate(R.layout.btntemplate, null);
        // Line breaks and surrounding spaces are stripped before parsing, so an id such as "\n12 "
        // becomes 12. Any non-numeric text throws NumberFormatException.
        b.setId(Integer.parseInt(ID.replace("\n", "").trim()));
        b.setText(strTexto);
        b.setOnClickListener(listener);
        return b;
    }

    public Button CloudButtonA(String strTexto, String ID, Context context, View.OnClickListener listener) {
        Button b = CreateButtonA(strTexto, ID, context, listener);
        b.setBackgroundColor(Color.rgb(30, 110, 190));
        b.setTextColor(Color.WHITE);
        return b;
    }

    public EditText CreateEditView(int id, String strHint, Context context) {
        EditText et = new EditText(context);
        et.setId(id);
        et.setHint(strHint);
        // Allows signed decimals, matching the Double.valueOf parsing that screens apply to the
        // text.
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Weight 1 with MATCH_PARENT width lets the field take the space in the row left over by
        // the labels beside it.
        et.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        return et;
    }

    public ToggleButton CreateToggleA(String strOn, String strOff, Context context, View.OnClickListener listener) {
        ToggleButton tb = new ToggleButton(context);
        tb.setTextOn(strOn);
        tb.setTextOff(strOff);
        tb.setChecked(false);
        tb.setOnClickListener(listener);
        return tb;
    }

    public LinearLayout SetFondo(LinearLayout layout) {
        layout.setBackgroundColor(Color.rgb(250, 250, 210));
        return layout;
    }

    public LinearLayout SetFondoCloud(LinearLayout layout) {
        layout.setBackgroundColor(Color.rgb(220, 235, 250));
        return layout;
    }

    // An image of the cloud server, loaded off the main thread
    public ImageView GetCloudImage(final String strImagen, final String idApplication, Context context) throws IOException {
        final ImageView iv = new ImageView(context);
        // The download cannot run on the main thread. The result is applied in onPostExecute, back
        // on the main thread, so the view is only touched there.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream stream = new URL("http://www.formulas.example/TeslaCloud/images/" + idApplication + "/" + strImagen).openStream();
                    try {
                        return BitmapFactory.decodeStream(stream);
                    } finally {
                        stream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A null bitmap leaves the image view blank.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                iv.setImageBitmap(bitmap);
            }
        }.execute();
        return iv;
    }

    // The ad banner of the unit, or nothing for the premium build
    public View CreateAdview(String strUnitId, Context context) {
        // For "premium" an empty View stands in, so callers can add the result without checking.
        if (strUnitId.contentEquals("premium"))
            return new View(context);
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(strUnitId);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}
