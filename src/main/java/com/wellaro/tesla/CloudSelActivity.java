/*
 * Lists the cloud applications available in the device's language and opens one on tap. One
 * background task turns the device's ISO language code into a server language ID and stores it in
 * languageID. A second task downloads the application list for that ISO code and adds a button for
 * each application, except the one whose id equals R.string.iddatabase. onClick opens
 * CloudMainActivity with the tapped application's ID and the current languageID, which is "" until
 * getLanguage has finished.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaro.cloud.Aplicaciones;
import com.wellaro.cloud.Language;
import com.wellaro.cloud.ParserCloudElements;
import com.wellaro.style.style;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.Locale;

public class CloudSelActivity extends ActionBarActivity implements OnClickListener{
	style stylecomponents = new style();
	Context mycontext;
	OnClickListener myclickevent;
	List<Aplicaciones> applications;
	List<Language> languages;
	LinearLayout ll;
	TextView DataTesla;
	/**
	 * language holds the ISO code sent to getInfo; languageID holds the server ID passed on to
	 * CloudMainActivity.
	 */
	String language="",languageID="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this);
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		sv.addView(ll);	
		linearMain.addView(sv);
		mycontext=this;
		myclickevent=this;
		new getLanguage().execute();
		// This must be set before getInfo is started below, because that task puts it into its
		// request.
		language=Locale.getDefault().getLanguage();
		String idbanner = getString(R.string.add_unit);
		ll.addView(stylecomponents.CreateAdview(idbanner, mycontext));
		ll.addView(stylecomponents.CreateTitleView(getString(R.string.title_Cloud),40,this));
		// DataTesla is the introductory text, kept as a field.
		DataTesla= stylecomponents.CreateTxtView(getString(R.string.txt_cloud),20,this);
		ll.addView(DataTesla);
		new getInfo().execute();
		linearMain=stylecomponents.SetFondoCloud(linearMain);
		setContentView(linearMain);
	}
	public void onClick(View v) {
		Intent i = new Intent(this, CloudMainActivity.class);
		// The button id is the application's idAplicaciones, created in getInfo's onPostExecute.
		String IDclicked = Integer.toString(v.getId());
		i.putExtra("idApplication", IDclicked);
		i.putExtra("idLanguage", languageID);
		startActivity(i);
	}
	private class getLanguage extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				// Reads its own local copy of the ISO code instead of the field, so it does not
				// depend on when the field is assigned.
				String language=Locale.getDefault().getLanguage();
				String textSource="http://www.formulas.example/TeslaCloud/languageGetbyISO.php?prefijoISO="+language; 

				URL textUrl = new URL(textSource);
				BufferedReader  bufferReader= new BufferedReader( new InputStreamReader(textUrl.openStream()));
				while(true){
					String StringBuffer= bufferReader.readLine();
					if(StringBuffer == null)
						break;
					stringText += StringBuffer;
				}
				bufferReader.close();
				InputStream stream= new ByteArrayInputStream(stringText.getBytes());
				ParserCloudElements GetCloud=new ParserCloudElements();
				// On an IOException languages stays null, and languageID stays "".
				languages=GetCloud.GetLanguage(stream);
			} catch (IOException e) {
				e.printStackTrace();
				textResult= e.toString();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (languages != null){
				for (int i=0;i<languages.size();i++){
					// Each pass overwrites languageID, so the last entry wins; an empty list
					// leaves it as "".
					languageID=languages.get(i).lenguajeID;
				}
			}
			super.onPostExecute(result);
		}

	}

	private class getInfo extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				// The request is filtered by the ISO code, not the server language ID, so it does
				// not wait for getLanguage.
				String textSource="http://www.formulas.example/TeslaCloud/applicationGet.php?language="+language; 

				URL textUrl = new URL(textSource);
				BufferedReader  bufferReader= new BufferedReader( new InputStreamReader(textUrl.openStream()));
				while(true){
					String StringBuffer= bufferReader.readLine();
					if(StringBuffer == null)
						break;
					stringText += StringBuffer;
				}
				bufferReader.close();
				InputStream stream= new ByteArrayInputStream(stringText.getBytes());
				ParserCloudElements GetCloud=new ParserCloudElements();
				applications=GetCloud.GetApplications(stream);
			} catch (IOException e) {
				e.printStackTrace();
				textResult= e.toString();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (applications != null){
				// The application's own database is not offered
				for (int i=0;i<applications.size();i++){
					// Case-insensitive comparison with the configured id; every other application
					// gets a button whose id is its idAplicaciones.
					if (!applications.get(i).idAplicaciones.equalsIgnoreCase(getString(R.string.iddatabase)))
						ll.addView(stylecomponents.CloudButtonA(applications.get(i).aplicacion,applications.get(i).idAplicaciones,mycontext,myclickevent));
				}
			}
			super.onPostExecute(result);
		}

	}

}
