/*
 * Shows one cloud formula and solves it for a variable the user picks. onCreate lays out the
 * header from the intent extras and starts getVariables, which fetches the formula's constants and
 * variables in the background. Back on the main thread, it then adds one input row per variable,
 * the variable spinner, the calculate button and the result view. onClick reads every other input
 * into the shared OperationsCloud, asks it for the operation that yields the chosen variable and
 * evaluates it.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellaro.cloud.Constante;
import com.wellaro.cloud.ParserCloudElements;
import com.wellaro.cloud.Variable;
import com.wellaro.mathengine.OperationsCloud;
import com.wellaro.style.style;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A cloud formula: its variables and constants from the server, solved for the chosen variable.
 */
public class CloudFormulaActivity extends ActionBarActivity implements OnClickListener{
	style stylecomponents = new style();
	Context mycontext;
	LinearLayout ll;
	/**
	 * Stays null when the fetch fails, in which case no rows, spinner or button are added.
	 */
	List<Variable> variables;
	List<Constante> constantes;
	/**
	 * Index i holds the field for variables.get(i), because both lists grow in the same loop. The
	 * fields' ids run from 1 in the same order.
	 */
	List<EditText> inputs = new ArrayList<EditText>();
	Spinner spVariables;
	TextView tvResul;
	String IdApplication="";
	String IdFormula="";
	/**
	 * Shared by onPostExecute, which gives it the constants, and by onClick, which loads values
	 * into it before each calculation.
	 */
	final OperationsCloud ToolOperations = new OperationsCloud();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mycontext=this;
		IdApplication = getIntent().getStringExtra("idApplication");
		IdFormula = getIntent().getStringExtra("idFormula");
		LinearLayout linearMain = new LinearLayout(this);
		linearMain.setOrientation(LinearLayout.VERTICAL);
		linearMain=stylecomponents.SetFondoCloud(linearMain);
		ScrollView sv = new ScrollView(this);
		ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER_HORIZONTAL);
		ll.addView(stylecomponents.CreateAdview(getString(R.string.add_unit), mycontext));
		ll.addView(stylecomponents.CreateTitleView(getIntent().getStringExtra("Name"),40,mycontext));
		try {
			ll.addView(stylecomponents.GetCloudImage(getIntent().getStringExtra("Imagen"),IdApplication,mycontext));
		} catch (IOException e) {
			e.printStackTrace();
		}
		ll.addView(stylecomponents.CreateTxtView(getIntent().getStringExtra("Description"),20,mycontext));
		sv.addView(ll);
		linearMain.addView(sv);
		// The content view is set right after the task starts. The task adds its views to ll when
		// it finishes.
		new getVariables().execute();
		setContentView(linearMain);
	}

	// Calculate: the other variables' values solve the chosen one
	@Override
	public void onClick(View v) {
		String varcalcular = spVariables.getSelectedItem().toString();
		// Clears the values from the previous click before the current ones are loaded.
		ToolOperations.ClearValueForm();
		try {
			for (int i = 0; i < variables.size(); i++) {
				// The chosen variable is skipped, so its field may be empty. Any other empty or
				// non-numeric field throws and shows the error text instead of a result. Valid
				// text is normalised, so "2" is passed as "2.0".
				if (!variables.get(i).nombre.equalsIgnoreCase(varcalcular))
					ToolOperations.setValuesForm(variables.get(i).identificador, Double.valueOf(inputs.get(i).getText().toString()).toString());
			}
		} catch (NumberFormatException e) {
			tvResul.setText(getString(R.string.txt_error));
			return;
		}
		String Operacion = ToolOperations.GetOperation(variables, varcalcular);
		Double dResultado = ToolOperations.GetResultTotal(variables, Operacion);
		// The line reads name, value and unit, for example "Area = 12.5663706 m²" for a circle of
		// radius 2.
		tvResul.setText(varcalcular + " = " + dResultado + " " + ToolOperations.GetUnidad(variables, varcalcular));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_cloud, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_home) {
			startActivity(new Intent(this, MainActivity.class));
		}
		if (id == R.id.action_cloud) {
			startActivity(new Intent(this, CloudSelActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	private class getVariables extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ParserCloudElements GetCloud = new ParserCloudElements();
				// Both fetches share one try, so if the constants fail, the variables are not
				// fetched either and variables stays null.
				constantes = GetCloud.GetConstante(new URL("http://www.formulas.example/TeslaCloud/constanteGetbyIdFormula.php?idFormula=" + IdFormula).openStream());
				variables = GetCloud.GetVariable(new URL("http://www.formulas.example/TeslaCloud/variableGetbyIdFormula.php?idFormulas=" + IdFormula).openStream());
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (variables != null) {
				// The constants are handed over before any GetUnidad call below.
				ToolOperations.constantes = constantes;
				for (Constante constante : constantes)
					ll.addView(stylecomponents.CreateTxtView(constante.constante + " = " + constante.valor, 20, mycontext));
				List<String> names = new ArrayList<String>();
				for (Variable variable : variables) {
					names.add(variable.nombre);
					LinearLayout lh = new LinearLayout(mycontext);
					lh.setOrientation(LinearLayout.HORIZONTAL);
					lh.addView(stylecomponents.CreateTxtView(variable.simbolo + " = ", 25, mycontext));
					// Taking inputs.size() + 1 before the add numbers the fields 1, 2, and so on,
					// leaving 0 for the calculate button.
					EditText etVariable = stylecomponents.CreateEditView(inputs.size() + 1, variable.nombre, mycontext);
					inputs.add(etVariable);
					lh.addView(etVariable);
					lh.addView(stylecomponents.CreateTxtView(ToolOperations.GetUnidad(variables, variable.nombre), 25, mycontext));
					ll.addView(lh);
				}
				spVariables = (Spinner) getLayoutInflater().inflate(R.layout.spinnertemplate, null);
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(mycontext, android.R.layout.simple_spinner_item, names);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spVariables.setAdapter(adapter);
				// Inserted before the variable rows. With 4 header views, 1 constant line and 2
				// rows, the child count is 7; minus 2 inputs gives index 5, right after the
				// constant line.
				ll.addView(spVariables, ll.getChildCount() - inputs.size());
				ll.addView(stylecomponents.CloudButtonA(getString(R.string.btn_calculate), "0", mycontext, CloudFormulaActivity.this));
				tvResul = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
				ll.addView(tvResul);
			}
			super.onPostExecute(result);
		}
	}
}
