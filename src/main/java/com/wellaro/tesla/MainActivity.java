/*
 * Home screen that applies a language choice, reads a language-specific skeleton XML asset and
 * builds buttons from it. onCreate first sets the locale from the "diablo" preferences or the
 * defaultlanguage string. It then parses the skeleton into header, menu and formula lists and lays
 * out the header, optional self-test, quiz and cloud buttons, followed by menu or formula buttons,
 * a premium button and a banner. onClick sends fixed ids -1, 0 and 1 to the cloud, quiz and
 * self-test screens, and matches any other id against the parsed entries to open MenuActivity or
 * MasterFormula with that entry's fields as extras. The settings item lists languages from the
 * asset names, stores the chosen code and restarts the activity so onCreate runs again with it.
 */
package com.wellaro.tesla;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.wellaro.style.style;
import com.wellaro.tool.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class MainActivity extends ActionBarActivity implements View.OnClickListener{
	View.OnClickListener  myclickevent;
	Context mycontext; 
	/**
	 * Filled in onCreate from the parsed skeleton and read by onClick to find the entry behind a
	 * clicked button.
	 */
	List<ParserXML.Encabezado> entries = null;
	List<ParserXML.Formula> entriesF = null;
	List<ParserXML.Menusk> entriesM = null; //menu
	String strImageZoom =""; // contain image url for zoom
	/**
	 * Reused by the language dialog as its adapter data; cleared each time the dialog opens.
	 */
	List values = new ArrayList<String>();
	
	style stylecomponents = new style(); // API to paint aimages, buttons, edit
	tool toolgeneric = new tool();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			mycontext=this;
			myclickevent = this;			
			
			      // The same file name is written by the language dialog, so both must stay equal
			      // for the choice to take effect.
			      String PREF_FILE_NAME = "diablo"; 
			      
			    //TODO: Remove parameter applanguage from this process, Skeleton language must have priority respect user locale
			    //TODO: change name parameter applanguage on preferences to skeletonlanguage
			      SharedPreferences preferences = getSharedPreferences(PREF_FILE_NAME, MODE_PRIVATE);      	      
			      // "1" is the default when nothing is stored and means keep the device locale.
			      String preflanguage   =  preferences.getString("applanguage","1"); 
			      String loclanguage    =  java.util.Locale.getDefault().getLanguage();
			      
			      // A fixed default language overrides the stored preference
			      if (this.getString(R.string.defaultlanguage).compareToIgnoreCase("off")!=0) 
			    	  preflanguage =  this.getString(R.string.defaultlanguage); 
			      
			      // Example: stored "es" on a device set to "en" sets Locale("es") as default and
			      // updates the resources; "en" on an "en" device or "1" changes nothing.
			      if (preflanguage.startsWith("1") || preflanguage.compareToIgnoreCase(loclanguage)==0) {
			    	  //Keep the last language
			      } else {
			    	  Locale appLoc= new Locale(preflanguage);
			    	  Locale.setDefault(appLoc);
			    	  
			    	  Configuration appConfig = new Configuration();
			    	  appConfig.locale=appLoc;
			    	  getBaseContext().getResources().updateConfiguration(appConfig,
			    	                    getBaseContext().getResources().getDisplayMetrics());
			      }
			      
			      InputStream stream = null;
			      ParserXML XmlParserMateria = new ParserXML();
			      // On a fresh activity these lists are null, so clearing is skipped.
			      if (entries != null) {
			    	  entries.clear();
			    	  entriesF.clear();
			    	  entriesM.clear();
			      }
			      
			      try {       
			          // GetLanguageSkeleton names the asset to parse; the finally block closes the
			          // stream even when Parse throws.
			          stream = getApplicationContext().getAssets().open(toolgeneric.GetLanguageSkeleton(mycontext));
			          XmlParserMateria.Parse(stream);        
			      } finally {
			          if (stream != null) {
			              stream.close();
			          }
			      }
			      
			      entries = XmlParserMateria.getEncabezado();
			      entriesM = XmlParserMateria.getMenu();
			      entriesF = XmlParserMateria.getFormulas();
			      
			    	LinearLayout linearMain;
			    	linearMain = new LinearLayout(this);	 	    	 
			    	linearMain.setOrientation(LinearLayout.VERTICAL);
			    	
			    	
			    	 ScrollView sv = new ScrollView(this);
			         LinearLayout ll = new LinearLayout(this);
			         ll.setOrientation(LinearLayout.VERTICAL);
			         sv.addView(ll);
			         linearMain.addView(sv); 

			  	    // header
			  		for (ParserXML.Encabezado entry : entries) { 
			  			ll.addView(stylecomponents.CreateTitleView(entry.nombre,50, mycontext)); //Title in header section of the application					
			  			// An image is added only when the header names one.
			  			if (entry.imagen.length() >0)
			  				ll.addView(stylecomponents.CreateImageA(entry.imagen, mycontext)); // the name of the generic image of a header to be read from the skeleton
			  			ll.addView(stylecomponents.CreateTxtView(entry.descripcion,20, mycontext)); //Description in header section of the application
			  		}

			  		// selftest
			  		if (this.getString(R.string.debug_mode).contentEquals("on"))
			  			ll.addView(stylecomponents.CreateButtonA("SelfTest","1", mycontext,myclickevent));

			  		// QuesetionairesManual
			  	    AssetManager assetManager = this.getApplicationContext().getAssets();
			    	// Listing "" returns the file names at the asset root, used to test whether
			    	// the quiz file exists.
			    	String[] files = assetManager.list("");
			    	String strExam;
			    	// With defaultlanguage "off" the quiz file is "exam.xml"; with "de" it would
			    	// be "exam_de.xml". The quiz button appears only if that asset exists.
			    	if (this.getString(R.string.defaultlanguage).compareToIgnoreCase("off")==0)  
			    		strExam = "exam.xml";
			    	else
			    		strExam = "exam_"+ this.getString(R.string.defaultlanguage) + ".xml";
			    	
			    	if (Arrays.asList(files).contains(strExam )) //keep file structure, must have assets inside
			    		ll.addView(stylecomponents.CreateButtonA(this.getString(R.string.btn_quiz),"0", mycontext,myclickevent));

			    	// cloud
			    	ll.addView(stylecomponents.CloudButtonA(this.getString(R.string.btn_Cloud),"-1", mycontext,myclickevent));
			    	
			    	// Menu
			    	if (entriesM.size()>0) {
			    		for (ParserXML.Menusk entry : entriesM) { 
			    			ll.addView(stylecomponents.CreateButtonA(entry.nombre,entry.id,mycontext,myclickevent));
			    		}
			    	} else {
			    		for (ParserXML.Formula entry : entriesF) {
				    		ll.addView(stylecomponents.CreateButtonA(entry.nombre,entry.id,mycontext,myclickevent));	    			
			    		}
			    	}
			    	
			    	
			    	// btn premium
			    	if (!this.getString(R.string.add_unit).contentEquals("premium")) {
			    		// If no app can open the first link, the second link is tried instead.
			    		Button bPremium = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
						bPremium.setText(R.string.app_premium);
						bPremium.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								try {
									 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_diabloapp))));
									
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.link_diabloapp2))));
								}
						    	}
						 });
						// add button and style
						ll.addView(bPremium);						
			    	}	        
			    	
			    	// Add advertising at the end of the page
			    	String idbanner = this.getString(R.string.add_unit);
			    	// This banner is added whatever the add_unit value is, unlike the premium
			    	// button above.
			    	ll.addView(stylecomponents.CreateAdview(idbanner,mycontext)); // banner of the app
			    	
			    
			   // linear fondo opcion
			  	linearMain=stylecomponents.SetFondo(linearMain);		    	
			  	setContentView(linearMain);

		 } catch (XmlPullParserException e) {		        
				e.printStackTrace();			        	
		 } catch (IOException e) {
				e.printStackTrace();
		}

		
	}

	@Override
	public void onClick(View v) {
		
		// The fixed ids -1, 0 and 1 are tested before the parsed entries, so an entry with one of
		// those ids takes the fixed branch.
		if (v.getId()==-1) {//cloud
			//has not internet connectivity
			if(isNetworkAvailable()){
				Intent i = new Intent(this, CloudSelActivity.class);
				startActivity(i);	
			} else {
				final Dialog dialog = new Dialog(this);
				dialog.setContentView(R.layout.dialog_ok);
				dialog.setTitle(this.getString(R.string.error_network));
								
				Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
			 	    	public void onClick(View v) {
			     		    	  dialog.dismiss();
				 	}
		  		});
				
				dialog.show();
			}
		} else if(v.getId()==0) {			
			//Open questions screen
			Intent i = new Intent(this, QuestionairesActivity.class);
			startActivity(i);	

		} else if(v.getId()==1) {			
			//Open test screen
	    	Intent i = new Intent(this,SelfTestActivity.class);
			startActivity(i);	
		
		} else if (entriesM.size()>0) {
			//Is menu.Opens a menu floor
			Intent i = new Intent(this,MenuActivity.class);		
			// The numeric view id becomes a string and is compared with entry ids ignoring case;
			// if several entries match, the last one's extras are the ones kept.
			String idClicked = Integer.toString(v.getId());

			//dont make sense use hashmap because emulate files structure inside xml
			i.putExtra("id",idClicked);
			
			for (ParserXML.Menusk entry : entriesM) {
				if (entry.id.equalsIgnoreCase(idClicked)) {					
					i.putExtra("description", entry.descripcion);
					i.putExtra("image", entry.imagen);
					i.putExtra("nombre", entry.nombre);
				}
			}
			startActivity(i);	
			// open next floor of menu
		} else {
			//abre pantalla a partir de una formula
	    	Intent i = new Intent(this, MasterFormula.class);		
	    	
	        String idClicked = Integer.toString(v.getId());

	        //dont make sense use hashmap because emulate files structure inside xml
	        	i.putExtra("id",idClicked);
	        for (ParserXML.Formula entry : entriesF) {
	        	if (entry.id.equalsIgnoreCase(idClicked)) {	        		
	        		i.putExtra("description", entry.descripcion);
	        		i.putExtra("image", entry.imagen);
	        		i.putExtra("nombre", entry.nombre);
	        	}
	        }
	        startActivity(i);	
	      }
	}
	
	//Check if has internet connection
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means no active network, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Which menu resource is shown depends on whether defaultlanguage is "off".
		if (this.getString(R.string.defaultlanguage).compareToIgnoreCase("off")!=0) 
			getMenuInflater().inflate(R.menu.menutesla, menu);
		else
			getMenuInflater().inflate(R.menu.menu_main, menu);
			
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will automatically handle
		// clicks on the Home/Up button, so long as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_listhm);		
			dialog.setTitle("Change app language");
						
	    // Check button is cancelled
	    Button dialogBtnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
	    dialogBtnCancel.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		dialog.dismiss();
	    	}
	    });
	    
	    
	    // Sort list and assign an adapter
	    values.clear();

	    

	    // English is always offered first, even without a matching Skeleton_ asset.
	    values.add(new Locale("en").getDisplayName(Locale.US) + " (en)");
	    
	    String[] files;
		try {
			files = getApplicationContext().getAssets().list("");
		   
		    for (String fileLanguage  : files) {
			    	if (fileLanguage.contains("Skeleton_"))
			    		values.add(new Locale(fileLanguage.substring(9,11)).getDisplayName(Locale.US) + " (" + fileLanguage.substring(9,11) + ")");		      	  
		    	}
				    	
		} catch (IOException e) {
		}
		    	// The list is sorted by display text, for example "English (en)" before "French
		    	// (fr)".
		    	Collections.sort(values);			    
				    	
		    	// fill dialog list
		    	final ListView listhm = (ListView)dialog.findViewById(R.id.listas);
		        
			    final ArrayAdapter adapter = new ArrayAdapter(this,
			    android.R.layout.simple_list_item_2, android.R.id.text1, values);
			    listhm.setAdapter(adapter);
			    
			    listhm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    	@Override
			    	public void onItemClick(AdapterView<?> parent, final View view,
			    	int position, long id) {
			    		
			    		final String selLanguage = (String) values.get(position);
			    		
			       		// The two letters after "(" are the ISO code, such as "fr" from "French
			       		// (fr)".
			       		int  iposition = selLanguage.indexOf("(");
			       		String strISO = selLanguage.substring(iposition + 1, iposition + 3);

			       		SharedPreferences settings = getSharedPreferences("diablo", MODE_PRIVATE);
			    		SharedPreferences.Editor editor = settings.edit();
					    //Set "applanguage"
					    editor.putString("applanguage", strISO);
					    // commit writes the value synchronously, so the restarted onCreate reads
					    // the new language.
					    editor.commit(); // Commit user
			    		
			       	    dialog.dismiss();	
			       	    //finish main activity and start again
			    	    finish();
			    	    startActivity(getIntent());
			    	
			    	}
			    });		    
			      	    
			    
			    dialog.show();

		}
		
		if (id == R.id.action_about) {
			
			Intent i = new Intent(this, WellaRo.class);
			startActivity(i);
		}
		

		// The superclass result is returned for every item, including the two handled above.
		return super.onOptionsItemSelected(item);

	}
	
}
