/*
 * Shows one cloud application, using the application and language IDs received in the launching
 * Intent. It builds a scrolling vertical layout with an ad banner, then starts background tasks
 * that download the application's header and its group list. Each task joins the response into one
 * string, parses it with ParserCloudElements, and stores the list in a field; its onPostExecute
 * then runs on the UI thread and appends views to ll. If the group list is empty, IdAgrupador
 * becomes "0" and a third task downloads the formulas directly. onClick uses that flag to decide
 * whether a tapped button opens a formula screen or a group screen.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.wellaro.cloud.Encabezado;
import com.wellaro.cloud.Formula;
import com.wellaro.cloud.Menu;
import com.wellaro.cloud.ParserCloudElements;
import com.wellaro.style.style;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;

public class CloudMainActivity extends ActionBarActivity implements OnClickListener{
	/**
	 * Builds every styled view used here: the background, ad banner, titles, texts, images and
	 * buttons.
	 */
	style stylecomponents = new style();
	/**
	 * mycontext and myclickevent hold this activity so the inner task classes can pass it as the
	 * Context and as the listener of the buttons they create.
	 */
	Context mycontext;
	OnClickListener myclickevent;
	LinearLayout ll;
	/**
	 * These three lists are filled on a background thread and read in onPostExecute and onClick;
	 * each stays null until its download and parse succeed.
	 */
	List<Encabezado> encabezados;
	List<Menu> menus;
	List<Formula> formulas;
	/**
	 * IdAgrupador stays "" unless the group list comes back empty, in which case getMenu sets it
	 * to "0".
	 */
	String IdApplication="";
	String IdAgrupador="";
	String IdLanguage="";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext=this;
		myclickevent=this;

		// A missing extra gives null, and the URL concatenation in the tasks renders it as the
		// text "null".
		IdApplication = getIntent().getStringExtra("idApplication");
		IdLanguage = getIntent().getStringExtra("idLanguage");

		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		// SetFondoCloud's return value replaces linearMain, so the returned layout is the one that
		// gets the ScrollView and becomes the content view.
		linearMain=stylecomponents.SetFondoCloud(linearMain);

		ScrollView sv = new ScrollView(this);
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		// Every view added later goes into ll, inside the ScrollView, so long lists of buttons
		// scroll.
		sv.addView(ll);
		linearMain.addView(sv);

		String idbanner = getString(R.string.add_unit);
		// The banner is added before any task finishes, so it sits above all downloaded content.
		ll.addView(stylecomponents.CreateAdview(idbanner, mycontext));

		// Both tasks only touch ll in onPostExecute, so starting them before setContentView is
		// fine.
		new getEncabezado().execute();
		new getMenu().execute();

		setContentView(linearMain);		
	}

	@Override
	public void onClick(View v) {
		// "0" means the application has no groups, so the buttons are formulas
		if (IdAgrupador.equalsIgnoreCase("0")){
			Intent i=new Intent(this, CloudFormulaActivity.class);
			// The view id is compared as decimal text with each item's identificador: a button
			// with id 12 matches identificador "12".
			String IDclicked= Integer.toString(v.getId());
			i.putExtra("idApplication",IdApplication);
			i.putExtra("idFormula",IDclicked);
			i.putExtra("idLanguage",IdLanguage);
			// Linear search where the first match wins; if nothing matches, the Name, Description
			// and Imagen extras are not set.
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
		else{
			// Any IdAgrupador other than "0", including the initial "", means the buttons are
			// groups.
			Intent i=new Intent(this, CloudMenuActivity.class);
			String IDclicked= Integer.toString(v.getId());
			i.putExtra("idApplication",IdApplication);
			i.putExtra("idAgrupador",IDclicked);
			i.putExtra("idLanguage",IdLanguage);
			for (int iCtr =0;iCtr<menus.size();iCtr++){
				if (menus.get(iCtr).identificador.equalsIgnoreCase(IDclicked)){
					i.putExtra("Name", menus.get(iCtr).nombre);
					i.putExtra("Description", menus.get(iCtr).descripcion);
					i.putExtra("Imagen", menus.get(iCtr).imagen);
					break;
				}	
			}
			startActivity(i);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
	private class getEncabezado extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				String textSource="http://www.formulas.example/TeslaCloud/encabezadoGetbyId.php?idAplicaciones="+IdApplication+"&idLenguajes="+IdLanguage; 

				URL textUrl = new URL(textSource);
				// readLine drops line terminators, so the lines are joined without newlines: "<a>"
				// then "<b>" becomes "<a><b>".
				BufferedReader  bufferReader= new BufferedReader( new InputStreamReader(textUrl.openStream()));
				while(true){
					String StringBuffer= bufferReader.readLine();
					if(StringBuffer == null)
						break;
					stringText += StringBuffer;
				}
				bufferReader.close();
				// The joined text is turned back into bytes with the platform default charset,
				// because the parser reads from a stream.
				InputStream stream= new ByteArrayInputStream(stringText.getBytes());
				ParserCloudElements GetCloud=new ParserCloudElements();
				encabezados=GetCloud.GetEncabezado(stream);
			} catch (IOException e) {
				e.printStackTrace();
				textResult= e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (encabezados != null){
				for (int i=0;i<encabezados.size();i++){
					// Each header adds a size-40 title, its image and a size-20 description, in
					// that order.
					ll.addView(stylecomponents.CreateTitleView(encabezados.get(i).titulo,40,mycontext));
					// If the image fails, only the image is skipped; the title and description are
					// still added.
					try {
						ll.addView(stylecomponents.GetCloudImage(encabezados.get(i).imagen,IdApplication,mycontext));
					} catch (IOException e) {
						e.printStackTrace();
					}
					ll.addView(stylecomponents.CreateTxtView(encabezados.get(i).descripcion,20,mycontext));
				}
			}

			super.onPostExecute(result);
		}

	}

	private class getMenu extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				String textSource="http://www.formulas.example/TeslaCloud/agrupadorGetbyIdApp.php?idAplicaciones="+IdApplication+"&idLenguajes="+IdLanguage+"&idLenguajes2=0"; 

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
				// Same download-and-parse sequence as getEncabezado, but for the application's
				// groups.
				menus=GetCloud.GetMenues(stream);
			} catch (IOException e) {
				e.printStackTrace();
				textResult= e.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (menus != null){
				for (int i=0;i<menus.size();i++){

					// One button per group, with the group's identificador as the id that onClick
					// later reads back.
					ll.addView(stylecomponents.CloudButtonA(menus.get(i).nombre,menus.get(i).identificador,mycontext,myclickevent));
				}
				// Without groups the formulas are listed directly
				if (menus.size()==0){
					// Set before the formula task starts, so any later tap takes the formula
					// branch of onClick.
					IdAgrupador="0";
					new getFormulas().execute();
				}
			}
			super.onPostExecute(result);
		}

	}

	private class getFormulas extends AsyncTask<Void, Void, Void> {
		String textResult;
		@Override
		protected Void doInBackground(Void... params) {

			try {
				String stringText="";
				// idAgrupador is fixed at 0 here, which asks for the formulas that belong to no
				// group.
				String textSource="http://www.formulas.example/TeslaCloud/formulaGetbyIdAppDos.php?idAplicaciones="+IdApplication+"&idLenguajes="+IdLanguage+"&idAgrupador=0"; 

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

					// One button per formula; its identificador becomes the idFormula extra when
					// tapped.
					ll.addView(stylecomponents.CloudButtonA(formulas.get(i).nombre,formulas.get(i).identificador,mycontext,myclickevent));
				}
			}
			super.onPostExecute(result);
		}

	}
}
