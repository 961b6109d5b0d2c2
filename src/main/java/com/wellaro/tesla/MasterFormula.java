/*
 * Shows one formula as an Android screen where the user either solves for one of its variables or
 * sets up a plot of one variable against another. onCreate reads the formula's id, name,
 * description, image and extra content from the intent, parses the variable list from an XML asset
 * into entriesV, and builds the main layout. onClick swaps the lower scroll area between the
 * calculation form from CreateMainFormula and the plot form from CreatePlotSelector. Views are
 * found again by integer ids taken from each variable's varid: the input box is varid, its prefix
 * spinner varid+100, and plot option spinners count up from 200. The builders and the checkers
 * CheckEmpty and iCheckPlot must therefore walk entriesV in the same order with the same filters.
 * Checked values go to the shared Operations object, which computes results or hands them to
 * PlotActivity, and the menu can copy the last result into homework.
 */
package com.wellaro.tesla;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaro.homework.HomeworkCreator;
import com.wellaro.mathengine.Operations;
import com.wellaro.mathengine.OperationsCloud.ValuesForm;
import com.wellaro.mathengine.OperationsCloud.ValuesPrefix;
import com.wellaro.style.style;
import com.wellaro.tool.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The activity is its own click listener, passed on as myclickevent to the mode toggle, so onClick
 * below always means switching between calculation and plot mode.
 */
@SuppressLint("NewApi")
public class MasterFormula extends ActionBarActivity implements   OnClickListener  {
    
	/**
	 * labels, inputs, unitSpinners and calcUnitSpinners are parallel lists with one element per
	 * non-constant variable of the formula, in entriesV order, so a position from the variable
	 * spinner indexes all four at once.
	 */
	List<TextView> labels;
	List<EditText> inputs;
	List<Spinner> 	 unitSpinners;
	/**
	 * Each of these is built with its row but placed in the form only when its variable is chosen
	 * as the one to solve.
	 */
	List<Spinner> 	 calcUnitSpinners; //Spinner to make the calculations
	/**
	 * Plot-form lists indexed by row number, which is the row's option spinner id minus 200.
	 */
	List<EditText> list_txtbox;
	List<TextView> list_txteq;
	List<Spinner> list_unit;
	/**
	 * The one player reused by playAudio; each new sound releases and replaces it.
	 */
	MediaPlayer mp;
	TextView tvError;
	/**
	 * Created by CreateMainFormula only when the formula has at least one variable; both button
	 * handlers and the output-prefix listener write into them.
	 */
	TextView tvFormula,tvResul;
	
	Context mycontext;
    View.OnClickListener myclickevent;
    /**
     * entriesV holds the variables of every formula in the asset, so each loop below filters on
     * entry.id matching id.
     */
    List<ParserXML.Formula> entriesF = null;
	List<ParserXML.Variable> entriesV = null;
	List<ParserXML.Wiki> componentes = null;
	List<ValuesForm> entriesValues = null;
	List<ValuesPrefix> entriesPrefix = null;
	String id="",NombreFormula="",DescripcionFormula="",ImagenFormula="";
	/**
	 * Row counter for the plot form's view ids; onClick resets it to 0 before each
	 * CreatePlotSelector call. CreateMainFormula declares a local of the same name and leaves this
	 * field alone.
	 */
	int ival=0;
	/**
	 * Factor and symbol of the output prefix picked on a calc spinner; results are divided by
	 * dPrefixOut. Starting at 1 and empty, results show in the bare unit until a prefix is picked.
	 */
	double dPrefixOut=1;
	String strPrefixOut="";
    /**
     * Shared by the calculation and plot paths: CheckEmpty and iCheckPlot store values here, and
     * the result and plot extras are read back from it.
     */
    final Operations ToolOperations = new Operations();
    
    /**
     * Root layout kept so onClick can swap its scroll area.
     */
    LinearLayout linearMainGlobal=null;
    /**
     * bMode false means the calculation form is showing, true the plot form. bFlagMode is true
     * when the formula has any variable and decides whether the mode row exists.
     */
    boolean bMode=false,bFlagMode=false;
    /**
     * Lets CopytoDraft add the formula name heading only once per activity instance.
     */
    Boolean boFirstSave= true;
    //This values are used for the plot
    String idPlot="",idRange="",iprefixPlot="3",iprefixRange="3";
    String RangeStart="",RangeStop="";
    
    /**
     * calculationdraft holds the text of the last successful calculation and is reset to empty on
     * a failed one; the copy menu offers calculation choices only when it is non-empty.
     */
    String strUnidadOut="",calculationdraft="";
    String strImageZoom="";
    style  stylecomponents= new style();
    tool   toolgeneric = new   tool();
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mycontext=this;
        myclickevent=this;
        id=getIntent().getStringExtra ("id");
        NombreFormula=getIntent().getStringExtra ("nombre");
        DescripcionFormula=getIntent().getStringExtra ("description");
        ImagenFormula=getIntent().getStringExtra ("image");
        // The cast expects the extra to be an ArrayList. When the extra is absent componentes is
        // null, which CreateMainFormula checks before looping.
        componentes=(ArrayList<ParserXML.Wiki>)getIntent().getSerializableExtra("componentes");
        // Tells the shared operations object which formula it works on before any value is stored.
        ToolOperations.setId(id);
        
		try 
		{
            // The stream is closed in finally so the asset is released even when parsing throws. A
            // parse or read failure is only printed, leaving entriesV null.
            InputStream stream = null;
            ParserXML XmlParserMateria = new  ParserXML();
            try      
            {
	            // The asset name comes from GetLanguageSkeleton for the current context.
	            stream = getApplicationContext().getAssets().open(toolgeneric.GetLanguageSkeleton(mycontext));  
	            XmlParserMateria.ParseMateriaByFormula(stream);
            } finally       
            {   
	            if (stream != null) {
	            	stream.close(); 
	            }  
            }            
            entriesV= XmlParserMateria.getVariables();
        } catch (XmlPullParserException | IOException e) 
        {     
            e.printStackTrace();               
        }  
		
        //------------------------------------------------------------------------------
        //-------                    MAIN LAYOUT                                ------
        //------------------------------------------------------------------------------
        LinearLayout linearMainFront=new LinearLayout(this);
		linearMainFront.setOrientation(LinearLayout.VERTICAL);	
		// When add_unit reads "premium" no banner is added; otherwise the string is passed as the
		// banner id. This decides whether the scroll area ends up at child index 1 or 2, which
		// onClick relies on.
		if(!getString(R.string.add_unit).contentEquals("premium"))
		{
			String idbanner= getString(R.string.add_unit);
	        linearMainFront.addView(stylecomponents.CreateAdview(idbanner, mycontext));
		}
		
		bFlagMode=false;
		// The mode row is considered only when add_unit differs from this literal.
		if(!getString(R.string.add_unit).contentEquals("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"))
		{
			//---- Check for variable by form ----
	        for(ParserXML.Variable entry : entriesV) 
	        {
	            // One variable belonging to this formula is enough to offer the mode toggle, so
	            // the loop stops at the first.
	            if(entry.id.equalsIgnoreCase(id))
	            {
	            	bFlagMode=true; 
	            	break;
	            }
	        }	        
	        //---- Opcion para cambiar entre modo calculo y plot ----
	        if(bFlagMode)
	        {	
				LinearLayout linearH   =new LinearLayout(this);	
				linearH.setOrientation(LinearLayout.HORIZONTAL);	
				linearH.addView(stylecomponents.CreateTxtView(getString(R.string.lbl_mode),25,this));
		
				String strON=getString(R.string.btn_calculate);
				String strOFF   =getString(R.string.btn_plot);
				// The toggle gets myclickevent, which is this activity, so its clicks reach
				// onClick.
				linearH.addView(stylecomponents.CreateToggleA(strON,strOFF,mycontext,myclickevent));
				linearMainFront.addView(linearH);	        
	        }
		}
		
		// The scroll area is added last, after the optional banner and mode row, so it is the
		// child that onClick removes by index.
		ScrollView sv = new ScrollView(this); 
		linearMainFront.addView(sv); 
		
		sv.addView(CreateMainFormula());  //Main form
		linearMainGlobal = linearMainFront;
		linearMainFront.setBackgroundColor(Color.rgb(250, 250, 210));
		
        //------------------------------------------------------------------------------
        //-------                   END MAIN LAYOUT                                ------
        //------------------------------------------------------------------------------				
		setContentView(linearMainFront);   //Main Layout
    }
    
    /**
     * Builds the calculation form: header content, a spinner naming the variable to solve, one row
     * per non-constant variable with a box and a prefix spinner, then a Calculate button and two
     * result views. Each call replaces labels, inputs and both spinner lists, so the lists always
     * match the form on screen.
     */
    public LinearLayout CreateMainFormula()
    {
		int iStyle=25;
    	
    	LinearLayout linearMain=new LinearLayout(this);
    	linearMain.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this); 
		LinearLayout ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		linearMain.addView(sv); 
		sv.addView(ll);
		 		   		
		ll.addView(stylecomponents.CreateTitleView(NombreFormula,iStyle+5,mycontext));
          
        // The image is optional; a failed load is printed and the form is built without it.
        if(ImagenFormula.length() > 0)
        { 
            try {
				ll.addView(stylecomponents.CreateImageA(ImagenFormula, mycontext));
			} catch (IOException e) { e.printStackTrace();}
        } 
        ll.addView(stylecomponents.CreateTxtView(DescripcionFormula,20,mycontext));
        if (componentes!=null)  
        {
	        for (ParserXML.Wiki component : componentes) 
			{
	        	// Component types: "3" adds a sound button for the asset path in value, "1" a
	        	// text, "2" an image; "4" and any other type add nothing.
	        	if("3".equalsIgnoreCase(component.type))
				{
	        		ImageButton btnSound = CreateSoundButton(component.value);
	        		ll.addView(btnSound);
				}
	        	else if("4".equalsIgnoreCase(component.type))
	        	{ 
	        		//type 4 is skipped
	        	}
	        	else if("1".equalsIgnoreCase(component.type))
	        	{
	        		ll.addView(stylecomponents.CreateTxtView(component.value,20,mycontext));
	        	}
	        	else if("2".equalsIgnoreCase(component.type))
	        	{
	        		try {
	        		ll.addView(stylecomponents.CreateImageA(component.value, mycontext));
	        		} catch (IOException e) { e.printStackTrace();}
	        	}

			}
        }
        //----------------'
		Spinner spVariables       =(Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);	
		// state collects the names shown in spVariables, in the same order rows are added to the
		// lists.
		Vector<String> state = new Vector<String>();
        ll.addView(spVariables);
        
        labels 			= new ArrayList<TextView>();
		inputs 			= new  ArrayList<EditText>();
		unitSpinners 	= new ArrayList<Spinner>();  
		calcUnitSpinners= new ArrayList<Spinner>();  

        // first turns false after the first element of entriesV whether or not it matched, so only
        // a row built from that element starts hidden.
        boolean first = true;
        int ival=0;
        for(ParserXML.Variable entry : entriesV) 
        {
            if(entry.id.equalsIgnoreCase(id))
            {
            	// ival counts every matching entry, constants included, so focus is requested only
            	// when the formula's first entry is a non-constant.
            	ival++;
            	LinearLayout lh   =new LinearLayout(this);	
            	lh.setOrientation(LinearLayout.HORIZONTAL);
            	lh.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				lh.setPadding(0,10, 0,10); 
				
				// Entries whose name starts with "constante" get no row and no spinner name, which
				// keeps state and the four lists aligned.
				if (!entry.nombre.startsWith("constante"))
                {
		            TextView  tvVariable    =stylecomponents.CreateTxtView(entry.simbolo+" = ", iStyle,mycontext);
		            lh.addView(tvVariable);
		        	
		            // The box id is varid, which CheckEmpty and iCheckPlot use to read it back.
		            EditText etVariable=stylecomponents.CreateEditView(Integer.parseInt(entry.varid),entry.nombre,mycontext);
		            if(ival==1)
		            	etVariable.requestFocus();
		            lh.addView(etVariable);
		            
		            state.add(entry.nombre);
		            
		            String strUnit = entry.unidad;
		            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f); 
		            final Spinner spPrefijos        =(Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);
		            spPrefijos.setLayoutParams(param);
		            // Adding 100 gives the prefix spinner an id apart from the box; the checkers
		            // look it up the same way.
		            spPrefijos.setId((Integer.parseInt(entry.varid))+100);
		            // The calc spinner gets no id and is not put in the row; the variable
		            // spinner's listener places it.
		            final Spinner spPrefijosCalc    =(Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);
		            
		            // Ten prefixes from giga to pico with the bare unit at position 3, which is
		            // why both spinners start at 3 and units marked NA count as 3 elsewhere.
		            Vector<String> stateprefix = new Vector<String>();
					stateprefix.add("G"+strUnit); 
					stateprefix.add("M"+strUnit); 
					stateprefix.add("k"+strUnit);
					stateprefix.add(strUnit);
					stateprefix.add("d"+strUnit); 
					stateprefix.add("c"+strUnit);
					stateprefix.add("m"+strUnit); 
					stateprefix.add("\u00b5"+strUnit);
					stateprefix.add("n"+strUnit); 
					stateprefix.add("p"+strUnit);
					
		    	    // Subclassed only to centre the text in both the closed spinner and its
		    	    // dropdown.
		    	    ArrayAdapter<String> adapter_stateprefix = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateprefix){
		    	    	@Override
		    	    	public View getView(int position, View convertView, ViewGroup parent) { return setCentered(super.getView(position, convertView, parent)); }
		    	    	@Override
		    	    	public View getDropDownView(int position, View convertView,ViewGroup parent) {  return setCentered(super.getDropDownView(position, convertView, parent)); }
		    	    	private View setCentered(View view) 
		    	    	{
		    	    		TextView tv = ((TextView) view.findViewById(android.R.id.text1));
		    	    		tv.setGravity(Gravity.CENTER);
		    	    		return view;
		    	    	}
		    	    };
		    	    adapter_stateprefix.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	    spPrefijos.setAdapter(adapter_stateprefix);
		    	    spPrefijos.setSelection(3); 
		    	    
		    	    spPrefijosCalc.setAdapter(adapter_stateprefix);
		    	    spPrefijosCalc.setSelection(3); 
		    	    // Picking an output prefix stores it and reruns the Calculate button's work at
		    	    // once, so the shown result follows the prefix; the draft made here leaves out
		    	    // the homework lines.
		    	    spPrefijosCalc.setOnItemSelectedListener(new OnItemSelectedListener()
		    	    {
			    	    @Override
			    	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			    	    {
			    	        strPrefixOut  = ToolOperations.GetPrefix(position);
			    	    	dPrefixOut = ToolOperations.GetPrefixFactor(position); 
			    	    	
			    	        //Hacer el calculo
			    	        String varcalcular= spVariables.getSelectedItem().toString();
				    	        
					        if(CheckEmpty(entriesV,varcalcular)==1)
			        	    {
					        	String Operacion = ToolOperations.GetOperation(entriesV,varcalcular);
					        	String Unidad    = ToolOperations.GetUnidad(entriesV,varcalcular);
					        	tvFormula.setText(Operacion);					        	
		
					        	Double dResultado= ToolOperations.GetResultTotal(entriesV,Operacion);
					        	// Dividing expresses the result in the chosen prefix. Example:
					        	// with a factor of 1000, a result of 2500 shows as 2.5 followed by
					        	// the prefix and unit.
					        	dResultado=dResultado/dPrefixOut; 
					        	tvResul.setText(varcalcular+" = "+dResultado.toString()+" "+strPrefixOut+Unidad);
					        	calculationdraft= Operacion+" "+varcalcular+" = "+dResultado.toString()+" "+strPrefixOut+Unidad; 
			        	    }
			        	    else
			        	    {
			        	    	tvFormula.setText(getResources().getString(R.string.txt_error));
			        	    	tvResul.setText(" ");
			        	    	calculationdraft= "";
			        	    }
		
			    	    }
		
			    	    @Override
			    	    public void onNothingSelected(AdapterView<?> parent)
			    	    {
			    	    	// With nothing selected the first prefix, giga, is chosen.
			    	    	spPrefijosCalc.setSelection(0);
			    	    }
		    	    }); 
					//--------------------'   				
		            
		            if(!strUnit.contains("NA"))
		            	lh.addView(spPrefijos);
		            ll.addView(lh);

		            if(first)
		            { 
		            	tvVariable.setVisibility(View.INVISIBLE);  
		                etVariable.setVisibility(View.INVISIBLE);
		                spPrefijos.setVisibility(View.INVISIBLE);
		            }  
		            
		            // Spinners of NA units are stored too, though never added to a row, so all
		            // four lists keep one element per row.
		            labels.add(tvVariable);
		            inputs.add(etVariable);
		            unitSpinners.add(spPrefijos);
		            calcUnitSpinners.add(spPrefijosCalc);  
                }
            }
            first = false;           

        }
        // With no matching variables the spinner gets no adapter, and neither the button nor the
        // result views are made, so tvFormula and tvResul are not set by this call.
        if(ival > 0)
        { 
			//------------------------------
			spVariables.setOnItemSelectedListener(new OnItemSelectedListener() 
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					if(position>-1)
					{ 
						spVariables.setSelection(position);
						// Every calc spinner is removed first so that only the chosen variable's
						// output-prefix spinner is in the form.
						for (Spinner entry : calcUnitSpinners)
						{
							ll.removeView(entry); 
						}
						// After the removals the last three children are the Calculate button,
						// tvFormula and tvResul, which are added below before any selection
						// happens, so index childCount-3 puts the spinner just above the button.
						ll.addView(calcUnitSpinners.get(position),(ll.getChildCount()-3));			
                        //---------------------------------------------------------- 
						for (TextView tv : labels)
						{ 
							// All rows are shown first so that the row hidden for an earlier
							// choice comes back.
							tv.setVisibility(View.VISIBLE);
						}
						for (EditText et : inputs)
						{
							et.setVisibility(View.VISIBLE);
						}
						for (Spinner tv : unitSpinners)
						{
							tv.setVisibility(View.VISIBLE);
						}
						    
						// The chosen variable's own row is hidden because it is the unknown. The
						// position fits all lists since state and the lists were filled in the
						// same order.
						labels.get(position).setVisibility(View.INVISIBLE);
						inputs.get(position).setVisibility(View.INVISIBLE);
						unitSpinners.get(position).setVisibility(View.INVISIBLE); 						
					} 
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) { spVariables.setSelection(0);}
			});
	        ArrayAdapter<String> adapter_state 		= new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, state){
	    	    @Override
	    	    public View getView(int position, View convertView, ViewGroup parent) { return setCentered(super.getView(position, convertView, parent)); }
	    	    @Override
	    	    public View getDropDownView(int position, View convertView,ViewGroup parent) {  return setCentered(super.getDropDownView(position, convertView, parent)); }
	    	    private View setCentered(View view) 
	    	    {
	    	    	TextView tv = ((TextView) view.findViewById(android.R.id.text1));
	    	    	tv.setGravity(Gravity.CENTER);
	    	    	return view;
	    	    }
			};
	        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Setting the adapter lets the spinner select its first name, which runs the listener
			// above and places the first calc spinner.
			spVariables.setAdapter(adapter_state); 
			//------------------------------------------------------    
			tvResul =(TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
			tvResul.setTextSize(iStyle);
									
			tvFormula =(TextView) getLayoutInflater().inflate(R.layout.tvtemplate, null);
			tvFormula.setTextSize(iStyle);
			
			Button btnCalculate       =(Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
			btnCalculate.setText(R.string.btn_calculate);
			btnCalculate.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// CheckEmpty returns 1 only after storing every other variable's scaled value,
					// which GetResultTotal then reads.
					String varcalcular= spVariables.getSelectedItem().toString();
					if(CheckEmpty(entriesV,varcalcular)==1)
			        {
			        	String Operacion = ToolOperations.GetOperation(entriesV,varcalcular);
			        	String Unidad    = ToolOperations.GetUnidad(entriesV,varcalcular);
			        	tvFormula.setText(Operacion);					        	
	
			        	Double dResultado= ToolOperations.GetResultTotal(entriesV,Operacion);
			        	// Uses dPrefixOut as last set by a calc spinner, or 1 if none was picked
			        	// yet.
			        	dResultado=dResultado/dPrefixOut; 
			        	tvResul.setText(varcalcular+" = "+dResultado.toString()+" "+strPrefixOut+Unidad);
			        	
			        	String strHomework = ToolOperations.GetStringVariable(entriesV,varcalcular,Operacion);
			        	// The draft keeps the operation, the variable line from GetStringVariable
			        	// and the result on separate lines for the homework copy.
			        	calculationdraft= Operacion+"\n"+strHomework+"\n"+varcalcular+" = "+dResultado.toString()+" "+strPrefixOut+Unidad;
			        	
			        }
			        else
			        {
			        	tvFormula.setText(getResources().getString(R.string.txt_error));
			        	tvResul.setText(" ");
			        	calculationdraft= "";
			        }				
				} 
			});	
			
			//Finaly   
			ll.addView(btnCalculate);
			ll.addView(tvFormula);
			ll.addView(tvResul);
        }
        
        // The finished layout goes through SetFondo before being returned.
        return(stylecomponents.SetFondo(linearMain));
    }
    
    /**
     * Builds the plot form: per non-constant variable an option spinner (domain, range or fixed),
     * the symbol, a hidden "=" and value box, and a prefix spinner, followed by start and stop
     * boxes and the Plot button. Rows are counted in the field ival, so onClick resets it before
     * calling this.
     */
    public LinearLayout CreatePlotSelector()
    {
		int iStyle=25; 
    	LinearLayout linearMain=new LinearLayout(this);
    	linearMain.setOrientation(LinearLayout.VERTICAL);
		ScrollView sv = new ScrollView(this); 
		LinearLayout ll=new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		linearMain.addView(sv); 
		sv.addView(ll);
		//--------------------------------
		ll.addView(stylecomponents.CreateTitleView(NombreFormula,iStyle+5,mycontext));
		
		
		//-------------------------  
		List<String> lsVarUnit= new  Vector<String>(); //Variables and Units
		  
		// Replaced on each call so that row indexes start at 0 for the new form.
		list_txtbox = new ArrayList<EditText>();
		list_unit = new ArrayList<Spinner>();
		list_txteq = new ArrayList<TextView>();
		//-------------
		
		ll.addView(stylecomponents.CreateTxtView(getString(R.string.instruction),20,mycontext));
		
		for(ParserXML.Variable entry : entriesV) 
        {
            if(entry.id.equalsIgnoreCase(id))
            {
            	LinearLayout lh   =new LinearLayout(this);	
            	lh.setOrientation(LinearLayout.HORIZONTAL);
				
				if (!entry.nombre.startsWith("constante"))
                {
            		// CreateSpinner preselects from the row index, so the first row starts as
            		// domain, the second as range and the rest as fixed.
            		Spinner spVarSel = CreateSpinner(ival);
					// The option spinner id is 200 plus its row index (ival starts at 0 and goes up
					// once per added row), above the ids varid and varid+100 of the row's box and
					// prefix spinner. The spinner's listener indexes list_txtbox and list_txteq
					// with the row index. iCheckPlot walks the same ids 200, 201, 202... in the
					// same order.
					spVarSel.setId(200+ival); 
					lh.addView(spVarSel);  //Option selector Domain/range/default
					ll.addView(lh);
					
		            TextView  tvVariable    =stylecomponents.CreateTxtView(entry.simbolo, iStyle,mycontext);
		            lh.addView(tvVariable);
		            
		            TextView  tvEqualSymbol = stylecomponents.CreateTxtView(" = ", iStyle,mycontext);
		        	lh.addView(tvEqualSymbol);
		        	
		            EditText etVariable=stylecomponents.CreateEditView(Integer.parseInt(entry.varid),entry.nombre,mycontext);
		            lh.addView(etVariable);
		  
			       	// For NA units the list shows prefix letters alone and position 3 is an empty
			       	// string.
			       	String strUnit= (entry.unidad.contains("NA"))?"":entry.unidad;
		        	final Spinner spPrefijos    =(Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);
		            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f); 
		            spPrefijos.setLayoutParams(param);
		            
		            // Same id rule as the calculation form, so iCheckPlot reads the prefix by
		            // varid+100.
		            spPrefijos.setId((Integer.parseInt(entry.varid))+100);
					Vector<String> stateprefix = new Vector<String>();
					stateprefix.add("G"+strUnit); 
					stateprefix.add("M"+strUnit); 
					stateprefix.add("k"+strUnit);
					stateprefix.add(strUnit);
					stateprefix.add("d"+strUnit); 
					stateprefix.add("c"+strUnit);
					stateprefix.add("m"+strUnit); 
					stateprefix.add("\u00b5"+strUnit);
					stateprefix.add("n"+strUnit); 
					stateprefix.add("p"+strUnit);
					//-----
		    	    ArrayAdapter<String> adapter_stateprefix = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateprefix);
		    	    adapter_stateprefix.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    	    spPrefijos.setAdapter(adapter_stateprefix);
		    	    spPrefijos.setSelection(3); 
		            // Unlike the calculation form, the prefix spinner is added even for NA units.
		            lh.addView(spPrefijos);
		            // ival moves on only after a row is added, keeping it equal to the row's index
		            // in the three lists.
		            ival++;
		            
		            list_txteq.add(tvEqualSymbol);
		            list_txtbox.add(etVariable);
		            list_unit.add(spPrefijos);
		            
		            // The box and "=" stay hidden until the row's option spinner selects fixed.
		            tvEqualSymbol.setVisibility(View.INVISIBLE);
	                etVariable.setVisibility(View.INVISIBLE);
                }
            }
        }
		//----------
		TextView tvRangeS    =stylecomponents.CreateTxtView(getString(R.string.sel_range),iStyle,mycontext);
        ll.addView(tvRangeS);
        
        LinearLayout lhRS   =new LinearLayout(this);	
        lhRS.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tvStart =stylecomponents.CreateTxtView(getString(R.string.range_start),iStyle,mycontext); 
        lhRS.addView(tvStart);
        // The range boxes take the next two ids after the last option spinner. iCheckPlot reaches
        // them by carrying idSpinnerVal on past the loop. For three variables the ids are 203 and 204.
        EditText etStart=stylecomponents.CreateEditView(200+ival,"",mycontext);
        // The range starts filled as 1 to 10.
        etStart.setText("1");
        lhRS.addView(etStart);
        ll.addView(lhRS);
        // Moves ival to the stop box's id offset.
        ival++;
        
        LinearLayout lhRF   =new LinearLayout(this);	
        lhRF.setOrientation(LinearLayout.HORIZONTAL);
		
		TextView tvStop =stylecomponents.CreateTxtView(getString(R.string.range_end),iStyle,mycontext);
        lhRF.addView(tvStop);
        
        EditText etStop=stylecomponents.CreateEditView(200+ival,"",mycontext);
        etStop.setText("10");
        lhRF.addView(etStop);
        ll.addView(lhRF);
        //------------------
        Button btnPlot =(Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
        btnPlot.setText(R.string.btn_plot);
        // plotClickListener is a field, so the same listener object serves every plot form built.
        btnPlot.setOnClickListener(plotClickListener);
		
        ll.addView(btnPlot);
        // Starts as a single space and receives the message for a failed check.
        tvError =stylecomponents.CreateTxtView(" ",iStyle,mycontext);
        ll.addView(tvError);
        //----------
    	return(stylecomponents.SetFondo(linearMain));    	
    }
    
    /**
     * Runs iCheckPlot and on success starts PlotActivity with every choice as string extras; a
     * nonzero code shows the matching message in tvError instead.
     */
    View.OnClickListener plotClickListener= new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{ 
			Integer iCase=iCheckPlot();
            switch (iCase) 
            {
              case 0:  //Good
     	    	  	Intent i= new Intent(getBaseContext(), PlotActivity.class);
     	    	  	i.putExtra("id",id);
     	    	  	i.putExtra("nombre",NombreFormula);
	     	       	i.putExtra("PlotId",idPlot);
	                i.putExtra("RangeId",idRange);
	     	       	i.putExtra("prefixPlot",iprefixPlot);
	                i.putExtra("prefixRange",iprefixRange);
	                i.putExtra("RangeStart",RangeStart);
	                i.putExtra("RangeStop",RangeStop);
	                
	                // Each stored fixed value becomes an extra keyed by its varid, and each prefix
	                // position an extra keyed by varid+100.
	                entriesValues = ToolOperations.getValuesForm();
	                for (ValuesForm entry : entriesValues)
	                {
	                	i.putExtra(entry.VarId,entry.ValueVar);
	                }
	                entriesPrefix = ToolOperations.getValuesPrefix();
	                for (ValuesPrefix entry : entriesPrefix)
	                { 
		               	i.putExtra(entry.VarIdplus, entry.ValuePrefix);
	                }
                    startActivity(i);
                  break;
              //Cases with errors
              case 1:tvError.setText(R.string.error_emptyfixed);   
            			  break; 
              case 2:tvError.setText(R.string.error_oneplot);
                  break;
              case 3:tvError.setText(R.string.error_onerange); 
                  break;
              case 4:tvError.setText(R.string.error_range1);
                  break;
              case 5:tvError.setText(R.string.error_range2);
          			  break;
              default: 
            	  break;
            }     	    			
		}
		
	};
	
	/**
	 * Returns 0 when the plot can start. 1 means a fixed value is empty or not a number, 2 means
	 * not exactly one domain variable, 3 not exactly one range variable, 4 a bad range start, 5 a
	 * bad range stop. plotClickListener maps these codes to messages.
	 */
	public Integer iCheckPlot() 
	{
		String strValue="";
		Integer iStatus = 0; 
		// idVal and idSpUnidad follow the box and prefix spinner ids; idSpinnerVal starts at the
		// first option spinner id.
		Integer idVal=0,idSpUnidad=0,idSpinnerVal=200;  
		Integer iCtrPlot=0,iCtrRange=0,iPrefixSelection;
		
		for(ParserXML.Variable entry : entriesV) 
	    {
	        if(entry.id.equalsIgnoreCase(id))
	        {
	            if (!entry.nombre.startsWith("constante"))
	            {
	            	idVal     =Integer.parseInt(entry.varid);
	                idSpUnidad=Integer.parseInt(entry.varid)+100; 
	                
	                // idSpinnerVal counts up from 200 over only non-constant variables of this
	                // formula, the same rows CreatePlotSelector made. So it equals the id given to
	                // that row's option spinner.
	                Spinner spVarOption =(Spinner)findViewById(idSpinnerVal); 
	                Integer iSelection=spVarOption.getSelectedItemPosition();

	                // For NA units the bare-unit position 3 is used and the row's prefix spinner
	                // is not read.
	                if(entry.unidad.startsWith("NA"))
                    { 
                    	iPrefixSelection=3;
                    }
                    else
                    {
				        Spinner spTempOption =(Spinner)findViewById(idSpUnidad); 
	                	iPrefixSelection=spTempOption.getSelectedItemPosition();
                    }

	                
                    // Positions 0, 1 and 2 mean domain, range and fixed; any other position
                    // changes nothing.
                    switch (iSelection) 
                    {  
	                    case 0:   
	                    	idPlot=entry.varid;
	                    	// The prefix is passed on as its spinner position, not as a factor.
	                    	iprefixPlot=iPrefixSelection .toString();
	                    	iCtrPlot++;
	                    	break;
	                    case 1: 	                    	
	                    	idRange=entry.varid;
                            iprefixRange=iPrefixSelection .toString();
                            iCtrRange++;
	                    	break;
	                    case 2: 
	                    	EditText simpleEditText = (EditText) findViewById(idVal);
                			strValue = simpleEditText.getText().toString();            			
                			if(strValue.length()==0) 
		        			{ 
		        				// Returns at the first bad fixed value; values stored for earlier
		        				// rows stay in ToolOperations.
		        				iStatus=1;
		        				return iStatus;
		        			}
		        			else
		        			{
		        				try 
		            			{
		        					Double num =  Double.parseDouble(strValue); 
		            				// Unlike CheckEmpty, the number is stored without prefix
		            				// scaling, and the prefix position is stored separately under
		            				// the prefix spinner's id.
		            				ToolOperations.setValuesForm(entry.varid, num.toString());
		                            ToolOperations.setValuesPrefix(idSpUnidad.toString(), iPrefixSelection .toString());
		            			}
		            			catch(Exception e)  
		        				{ 
		        					iStatus=1;
		        					return iStatus;
		        				}		            			
		        			}				
	                    	break;
                    }
                    idSpinnerVal++; 
	            }
	        }
	    }
		// Counts are checked only after all rows. Example: domain, domain, fixed gives iCtrPlot 2
		// and returns 2; domain, fixed, fixed gives iCtrRange 0 and returns 3.
		if(iCtrPlot!=1)
		{
			iStatus=2;
			return iStatus;
		}
		if(iCtrRange!=1)
		{
			iStatus=3;
			return iStatus;
		}		
		//Check Range values
		EditText etStartRange = (EditText) findViewById(idSpinnerVal);
		strValue = etStartRange.getText().toString();            			
		if(strValue.length()==0) 
		{ 
			iStatus=4;
			return iStatus;
		}
		else
		{
			try 
			{
				// Parsing only validates; RangeStart keeps the text as typed.
				Float.parseFloat(strValue); 
				RangeStart=strValue;
			}
			catch(Exception e)  
			{ 
				iStatus=4;
				return iStatus;
			}		            			
		} 
		// The stop box has the next id after the start box.
		idSpinnerVal++;
		
		etStartRange = (EditText) findViewById(idSpinnerVal);
		strValue = etStartRange.getText().toString(); 
		if(strValue.length()==0) 
		{ 
			iStatus=5;
			return iStatus;
		}
		else
		{
			try 
			{
				Float.parseFloat(strValue); 
				RangeStop=strValue;
			}
			catch(Exception e)  
			{ 
				iStatus=5;
				return iStatus;
			}		            			
		}		
		// Reaching here means status is still 0, so the plot can start.
		return iStatus;
	}
	//---------------------------------------
	public int CheckEmpty(List<ParserXML.Variable> entries,String variable)
	{
		// Returns 1 once every input of this formula other than variable holds a number, storing
		// each one times its prefix factor in ToolOperations after clearing earlier values;
		// returns 0 at the first empty or unparseable box.
		int iStatus = 0;
		String strValue="";
		Integer idEdit=0,idSpUnidad=0;
		Double  dPrefixOutin=1.0;
		Integer iPrefixSelection; 
		//-------------------------  	
		ToolOperations.ClearValueForm(); //Clear stored values
		//-----------
        for(ParserXML.Variable entry : entries) 
        {
            if(entry.id.equalsIgnoreCase(id))
            {            	
            	// The variable being solved is skipped by name, since its box is hidden and its
            	// value is the result.
            	if(!entry.nombre.equalsIgnoreCase(variable)) 
            	{ 
		            // Entries with varid "0" are skipped without any box lookup.
		            if(!entry.varid.equalsIgnoreCase("0"))
		            {
		            	idEdit=Integer.parseInt(entry.varid);
		                idSpUnidad=Integer.parseInt(entry.varid)+100; 
		                
			            EditText simpleEditText = (EditText) findViewById(idEdit);
            			strValue = simpleEditText.getText().toString();  
		                //----------------------
		                if(entry.unidad.startsWith("NA"))
	                    { 
			        		// NA units use factor 1, the bare unit.
			        		iPrefixSelection=3;
	                    	dPrefixOutin	=1.0;
	                    }
	                    else
	                    {
					        Spinner spTempOption =(Spinner)findViewById(idSpUnidad); 
	        	    	    iPrefixSelection=spTempOption.getSelectedItemPosition();
	        	    	    // The factor comes from the row's prefix spinner position.
	        	    	    dPrefixOutin = ToolOperations.GetPrefixFactor(iPrefixSelection);
	                    }
			        	//----------------------			        	

						if(strValue.length()==0)
	        			{ 
	        				iStatus=0;
	        				return iStatus;
	        			}
	        			else
	        			{
	        				try 
	            			{
	        					Double num =  Double.parseDouble(strValue); 
	        					// Example: 2 typed with a prefix whose factor is 1000 is stored as
	        					// 2000.0.
	        					num=num * dPrefixOutin; 
	            				ToolOperations.setValuesForm(entry.varid, num.toString());
	            			}
	            			catch(Exception e)  
	        				{ 
	        					iStatus=0;
	        					return iStatus;
	        				}
	        			}
		        		
		            }  
            	}
            } 
        }iStatus=1;
		// Reached only when no box was empty or failed to parse.
		return iStatus;
	}
	/**
	 * Makes a plot option spinner offering domain, range and fixed. iOption 0 or 1 preselects that
	 * choice and any higher value preselects fixed.
	 */
	public Spinner CreateSpinner(int iOption) 
	{
		final Spinner spVarOption =(Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1.0f); 
		spVarOption.setLayoutParams(param);
		
		Vector<String> state = new Vector<String>();
        state.add(getString(R.string.sel_domain));
        state.add(getString(R.string.sel_range));
        state.add(getString(R.string.sel_fix));
 
		spVarOption.setOnItemSelectedListener(new OnItemSelectedListener()
		{
	        @Override
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	        { 
		        // The row index comes from the spinner's id, which the caller sets to 200 plus the
		        // row index after this returns; the listener reads it at selection time.
		        int idSpinner = parent.getId()-200;
		        String valSelected=parent.getItemAtPosition(position).toString(); 
		        // The choice is found by comparing the item text with the same string resources
		        // used to fill the list.
		        if(valSelected.equalsIgnoreCase(getString(R.string.sel_domain)) || valSelected.equalsIgnoreCase(getString(R.string.sel_range))) 
		        {  
		        	list_txtbox.get(idSpinner).setVisibility(View.INVISIBLE);
		        	list_txteq.get(idSpinner).setVisibility(View.INVISIBLE);
		        } 
		        else 
		        {    
		        	list_txtbox.get(idSpinner).setVisibility(View.VISIBLE);
		        	list_txteq.get(idSpinner).setVisibility(View.VISIBLE);
		        }      
	        }

	        @Override
	        public void onNothingSelected(AdapterView<?> parent)
	        {
	        	// With nothing selected the spinner goes back to domain.
	        	parent.setSelection(0);
	        }
		}); 

        ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, state);
        adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVarOption.setAdapter(adapter_state);
        if(iOption<2)
        	spVarOption.setSelection(iOption);
        else
        	spVarOption.setSelection(2); 
//------------------------------------------------------		
		return (spVarOption);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.formula, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This local id hides the field id holding the formula id.
        int id = item.getItemId();

        if (id == R.id.action_copy) 
        {
        	//Show dialog to select options.
        	final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.dialog_selcopy);
			dialog.setTitle("Confirm copy to draft"); 
			
			final RadioButton radCalculation,radConcept,radBoth;
			radCalculation=(RadioButton)dialog.findViewById(R.id.radCalculation);
			radConcept    =(RadioButton)dialog.findViewById(R.id.radConcept);
			radBoth       =(RadioButton)dialog.findViewById(R.id.radBoth);  

			// With no calculation stored only the concept choice is shown and preselected, so
			// options 1 and 3 cannot be picked from this dialog.
			if(calculationdraft.length()>0)
			{   
				radCalculation.setVisibility(View.VISIBLE);
				radConcept.setVisibility(View.VISIBLE);
				radBoth.setVisibility(View.VISIBLE);
	        	radCalculation.setChecked(true);
			} 
			else 
			{
				radCalculation.setVisibility(View.INVISIBLE);
				radConcept.setVisibility(View.VISIBLE);
				radBoth.setVisibility(View.INVISIBLE);
	        	radConcept.setChecked(true);
			}				
			
			Button dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
			dialogButton.setOnClickListener(new OnClickListener()
			{ 
				@Override
				public void onClick(View v)
				{
					 
						// One button is checked when the dialog opens; the dialog closes after
						// copying whichever is checked.
						if (radCalculation.isChecked())
						{
							CopytoDraft(1);//Calculation
						}
						else if (radConcept.isChecked())
						{  
							CopytoDraft(2);//Concept
						}
						else if (radBoth.isChecked())
						{ 
							CopytoDraft(3);//Concept  and Calculation
						}
					
					dialog.dismiss();
				}
			});
			
			Button dialogBtnCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
			dialogBtnCancel.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show(); 
			
            return true;
        }
        if (id == R.id.action_homework) 
        {
        	// Opens the homework screen; nothing from this activity is passed along.
        	Intent i= new Intent(this, HomeworkActivity.class);    
        	startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Writes a new HomeworkCreator holding the chosen text through createHomework and reports the
     * outcome in a toast: 1 copies the calculation, 2 the description, 3 both.
     */
    private void CopytoDraft(int iSelCopy)
    { 
    	CharSequence text=""; 
		int duration = Toast.LENGTH_SHORT;
		Context context = getApplicationContext();
		HomeworkCreator homeworkFull = new HomeworkCreator();	
		
		// The formula name heading is added only on the first call for this activity; boFirstSave
		// is cleared even when that call then writes nothing.
		if(boFirstSave)
		{
			homeworkFull.addCalculation("\n"+NombreFormula+"\n");
			boFirstSave=false;
		}

		switch (iSelCopy) 
        {
	         case 1:   //Calculation
	        	if(calculationdraft.length()>0)
	        	{
	        		homeworkFull.addCalculation("\n"+calculationdraft+"\n");
					homeworkFull.createHomework(this);
		        	// For a calculation the toast shows whatever getErrorsHomework returns after
		        	// the write.
		        	text= homeworkFull.getErrorsHomework();
	        	}	        	
	        	else
	        		text=getString(R.string.toast_calcfirst);
	             break;
	         case 2:  //Concept
	        	 homeworkFull.addCalculation("\n"+DescripcionFormula+"\n");            	
	             homeworkFull.createHomework(this);
	             text=getString(R.string.toast_conceptsaved);
	             break;
	         case 3:   //Calculation and Concept
	        	 if(calculationdraft.length()>0)
		        	{
		        		homeworkFull.addCalculation("\n"+DescripcionFormula+"\n"+calculationdraft+"\n");
						homeworkFull.createHomework(this);
			        	text= homeworkFull.getErrorsHomework();
		        	}	        	
		        	else
		        		text=getString(R.string.toast_calcfirst);
	             break;
	         default:
	         break;
        }	
		
		// An unknown option leaves text empty, so an empty toast is shown.
		Toast toast = Toast.makeText(context, text, duration);toast.show();				    
    }
 
    //------------------
    @Override public void onClick(View v) 
    {
    	// Removes the current scroll area. With premium the root holds the mode row then the
    	// scroll area, so index 1; otherwise the banner comes first and the scroll area is at 2.
    	LinearLayout linearMainFront=linearMainGlobal;
    	if(getString(R.string.add_unit).contentEquals("premium"))
		{
    		linearMainFront.removeViewAt(1);
		}
    	else
    	{
        	linearMainFront.removeViewAt(2);
    	}
    	

		ScrollView sv = new ScrollView(this); 
		//Toggle between calculation and plot mode
		bMode=!bMode; 
		// After the flip, true means the plot form is shown.
		if(bMode)
		{
			// The plot builder counts rows in the field ival, so it must start at 0 or the option
			// spinner and range box ids would not match what iCheckPlot looks up.
			ival=0;
			sv.addView(CreatePlotSelector());
		}
		else
		{
			sv.addView(CreateMainFormula());
		}			
		linearMainFront.addView(sv);		
		linearMainFront.setBackgroundColor(Color.rgb(250, 250, 210));
		// The same root is set as content view again after its scroll area was replaced.
		setContentView(linearMainFront);
    }
    //---------------------------'
    public ImageButton  CreateSoundButton(String strTexto){
    	
    	// Returns a horizontally centred button that plays the asset named by strTexto when
    	// pressed.
    	ImageButton iBtnSound = (ImageButton) getLayoutInflater().inflate(R.layout.audiobtntemplate, null);
        
    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity=Gravity.CENTER_HORIZONTAL;
    	iBtnSound.setLayoutParams(lp);
        final String strSound = strTexto;
        iBtnSound.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) 
            { 
            	playAudio(strSound);				
            }
        }); 
    	return (iBtnSound);
    }
    
    //----------------------------
    public void playAudio(String soundFile)
    { 
    	// Any earlier player is released before a new one is made, so only one sound plays at a
    	// time.
    	if (mp != null)
    		mp.release();
    	mp= new MediaPlayer();
    	try 
    	{
    		// The asset is opened as a file region, so the player gets the descriptor with its
    		// start offset and length.
    		AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd(soundFile);
    		mp.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
    		// The descriptor is closed once setDataSource has returned, since the player no longer
    		// needs it.
    		descriptor.close();			
    		// prepare blocks until the player is ready, then playback starts; any failure is
    		// printed and nothing plays.
    		mp.prepare();
    		mp.start();
    	} 
    	catch (IllegalArgumentException e) {e.printStackTrace();}
    	catch (IllegalStateException e) {e.printStackTrace();}
    	catch (IOException e) {e.printStackTrace();}     
    } 
    /**
     * Stops the player most recently made by playAudio.
     */
    public void stop()
    {
        mp.stop();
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
            // Passing false inflates with the container's layout parameters without adding the
            // view to it.
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            return rootView;
        }
    }
}
