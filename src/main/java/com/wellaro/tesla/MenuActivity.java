package com.wellaro.tesla;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellaro.style.style;
import com.wellaro.tool.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * One menu floor. Title, image and description come from intent extras, and a button is added for
 * each formula whose agrupador equals the menu id.
 */
public class MenuActivity extends ActionBarActivity implements View.OnClickListener {

	List<ParserXML.Variable> entriesV = null;
	List<TextView> tvLabels;
	List<EditText> etFields;
	List<TextView> tvValues;

	Context mycontext;
	View.OnClickListener  myclickevent;
	int width_image; // size of the image that is showing in units of app
	int height_image; // size of the image that is showing in units of app
	String id = "";

	Spinner spVariables;
	TextView tvResul;
	TextView tvFormula;
	
	List<ParserXML.Encabezado> entries = null;
	List<ParserXML.Formula> entriesF = null;
	String strImageZoom =""; // contain image url for zoom
	

	style stylecomponents = new style(); // API to paint aimages, buttons, edit
	tool toolgeneric = new tool(); // API to create components with generic fun c

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext = this;
		myclickevent = this;

		// id is the clicked button id as a string. It selects this floor's formulas through
		// agrupador.
		id = getIntent().getStringExtra("id");
		
		String NombreMenu = getIntent().getStringExtra("nombre");
		String DescripcionMenu = getIntent().getStringExtra("description");
		String ImagenMenu = getIntent().getStringExtra("image");
		
		//Share components
		// ################################################
		LinearLayout linearMain;
		linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		// ################################################

		// Place banner
		if (!this.getString(R.string.add_unit).contentEquals("premium")) {
			String idbanner = this.getString(R.string.add_unit);
			linearMain.addView(stylecomponents.CreateAdview(idbanner, mycontext)); // banner
																					// of
																					// the
																					// app
		}


	    ScrollView sv = new ScrollView(this);
	    LinearLayout ll = new LinearLayout(this); // generic layout for all components of the menu
	    ll.setOrientation(LinearLayout.VERTICAL);  
	    linearMain.addView(sv);  
		sv.addView(ll);  

		
	    ll.addView(stylecomponents.CreateTitleView(NombreMenu,30, this));
	    try {			
		
			// A failed image load is only logged, and the rest of the screen is still built.
			ll.addView(stylecomponents.CreateImageA(ImagenMenu, mycontext)); // base image of the menu floor
			
		} catch (IOException e) {			
			e.printStackTrace();
		}
	    ll.addView(stylecomponents.CreateTxtView(DescripcionMenu,20, this));

	    
	    // Abrir lista de formulas
		try {
			// TODO: Extract this code on each Activity for try to create using a
			// single pattern
			InputStream stream = null;
			ParserXML XmlParserMateria = new ParserXML();

			try {
				stream = getApplicationContext().getAssets().open(toolgeneric.GetLanguageSkeleton(mycontext));
				XmlParserMateria.Parse(stream);
			} finally {
				if (stream != null) {
					stream.close();
				}
			}

			entriesF = XmlParserMateria.getFormulas();

			// TODO: remove this code on each activity, this is a dup code
			for (ParserXML.Formula entry : entriesF) {
	    		// Case-insensitive match. Formulas of other groups are skipped, and with no match
	    		// no buttons are added.
	    		if (entry.agrupador.equalsIgnoreCase(id))
	    			ll.addView(stylecomponents.CreateButtonA(entry.nombre,entry.id,mycontext,myclickevent));
			}

			// put background
			linearMain = stylecomponents.SetFondo(linearMain);
			// setContentView sits inside the try, so a parse or read failure leaves the activity
			// without a layout.
			setContentView(linearMain);
			// ################################################
			

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	    

	
	}

	@Override
	public void onClick(View v) {
		
		//abre pantalla a partir de un menu
    	Intent i = new Intent(this, MasterFormula.class);		
    	
        String idClicked = Integer.toString(v.getId());

        //dont make sense use hashmap because emulate files structure inside xml
        	i.putExtra("id",idClicked);
        // entriesF holds every formula from the skeleton, not only the buttons shown. If several
        // share the id, the last match wins.
        for (ParserXML.Formula entry : entriesF) {
        	if (entry.id.equalsIgnoreCase(idClicked)) {
        		i.putExtra("description", entry.descripcion);
        		i.putExtra("image", entry.imagen);
        		i.putExtra("nombre", entry.nombre);
        		//show grafic components
        		i.putExtra("componentes", entry.componentes);
        		
        	}
        }
        startActivity(i);	
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menutesla, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        
        //noinspection SimplifiableIfStatement        
        if (id == R.id.action_about) {
        	Intent i = new Intent(this, WellaRo.class);
        	startActivity(i);        		
        	
        }
        
        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

       public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
    
}
