/*
 * Shows one group of a cloud application. It takes the application, group and language IDs from
 * the Intent, along with the group's name, description and image, and renders these under the ad
 * banner. It then downloads the group's formulas in the background and appends one button per
 * formula. Tapping a button opens CloudFormulaActivity with that formula's ID and details.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellaro.cloud.Formula;
import com.wellaro.cloud.ParserCloudElements;
import com.wellaro.style.style;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

public class CloudMenuActivity extends ActionBarActivity implements OnClickListener{
	style stylecomponents = new style();
	Context mycontext;
	OnClickListener myclickevent;
	LinearLayout ll;
	List<Formula> formulas;
	String IdApplication="";
	/**
	 * All three IDs are copied into the request URL unchanged; a missing extra gives null, which
	 * appears as "null" in the request.
	 */
	String IdAgrupador="";
	String IdLanguage="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext=this;
		myclickevent=this;
		IdApplication = getIntent().getStringExtra("idApplication");
		IdAgrupador = getIntent().getStringExtra("idAgrupador");
		IdLanguage = getIntent().getStringExtra("idLanguage");
		// These come from the item CloudMainActivity matched on tap; they are null if no item
		// matched.
		String Name = getIntent().getStringExtra("Name");
		String Description = getIntent().getStringExtra("Description");
		String Imagen = getIntent().getStringExtra("Imagen");
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		linearMain=stylecomponents.SetFondoCloud(linearMain);
		ScrollView sv = new ScrollView(this);
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		String idbanner = getString(R.string.add_unit);
		ll.addView(stylecomponents.CreateAdview(idbanner, mycontext));
		// Header views are added synchronously here, so they always precede the formula buttons
		// that getFormulas appends later.
		ll.addView(stylecomponents.CreateTitleView(Name,40,mycontext));
		try {
			// If loading the image fails, only the image is left out; the description below is
			// still shown.
			ll.addView(stylecomponents.GetCloudImage(Imagen,IdApplication,mycontext));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ll.addView(stylecomponents.CreateTxtView(Description,20,mycontext));
		sv.addView(ll);
		linearMain.addView(sv);
		// Started before setContentView; the task touches ll only in onPostExecute, which runs on
		// the UI thread.
		new getFormulas().execute();
		setContentView(linearMain);		
	}
	@Override
	public void onClick(View v) {
		Intent i=new Intent(this, CloudFormulaActivity.class);
		// The clicked view's id, as decimal text, is both the idFormula extra and the key for
		// looking up the formula's details.
		String IDclicked= Integer.toString(v.getId());
		i.putExtra("idApplication",IdApplication);
		i.putExtra("idFormula",IDclicked);
		i.putExtra("idLanguage",IdLanguage);
		// The first formula whose identificador matches (ignoring case) supplies the details; with
		// no match only the three IDs are sent.
		for (int iCtr =0;iCtr<formulas.size();iCtr++){
			if (formulas.get(iCtr).identificador.equalsIgnoreCase(IDclicked)){
				i.putExtra("Name", formulas.get(iCtr).nombre);
				i.putExtra("Description", formulas.get(iCtr).descripcion);
				i.putExtra("Imagen", formulas.get(iCtr).imagen);
				break;
			}	
		}
		startActivity(i);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_cloud, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_home) {
			Intent i = new Intent(this, MainActivity.class);
			startActivity(i);
		}
		if (id == R.id.action_cloud) {
			Intent i = new Intent(this, CloudSelActivity.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	private class getFormulas extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				// Unlike the main screen's task, this one filters by the group ID received in the
				// Intent.
				String textSource="http://www.formulas.example/TeslaCloud/formulaGetbyIdAppDos.php?idAplicaciones="+IdApplication+"&idLenguajes="+IdLanguage+"&idAgrupador="+IdAgrupador; 

				URL textUrl = new URL(textSource);
				BufferedReader  bufferReader= new BufferedReader( new InputStreamReader(textUrl.openStream()));
				// Lines are concatenated without separators because readLine strips the line
				// terminators.
				while(true){
					String StringBuffer= bufferReader.readLine();
					if(StringBuffer == null)
						break;
					stringText += StringBuffer;
				}
				bufferReader.close();
				InputStream stream= new ByteArrayInputStream(stringText.getBytes());
				ParserCloudElements GetCloud=new ParserCloudElements();
				// Stays null if the download throws, so onPostExecute adds no buttons.
				formulas=GetCloud.GetFormula(stream);
			} catch (IOException e) {
				e.printStackTrace();
				textResult= e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (formulas != null){
				for (int i=0;i<formulas.size();i++){

					// Each button's id comes from the formula's identificador, which onClick reads
					// back.
					ll.addView(stylecomponents.CloudButtonA(formulas.get(i).nombre,formulas.get(i).identificador,mycontext,myclickevent));
				}
			}
			super.onPostExecute(result);
		}

	}
}
