/*
 * Checks every formula in every asset whose name starts with "Skeleton" and shows a text report.
 * Each non-constant variable of a formula gets a test value of 5, 6, 7 and so on. Every variable's
 * operation is evaluated once. The first variable is then replaced by its computed value, the
 * others are recomputed, and the results are compared with their assigned values. The Operations
 * instance, the parsed lists and the result lists are all reused between formulas and files, so
 * each is reset before a formula is checked. The report builds up in TextFixed and is shown once
 * all files are done.
 */
package com.wellaro.tesla;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaro.mathengine.Operations;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SelfTestActivity extends ActionBarActivity implements View.OnClickListener {
    Operations ToolOperations = new Operations();
    /**
     * Report text; it is reset on each click and extended by CheckXML for each file.
     */
    String TextFixed = "";
    List<ParserXML.Formula> entriesF = null;
    List<ParserXML.Variable> entriesV = null;
    /**
     * The per-formula results of the first pass, the second pass and the assigned test values,
     * kept in variable order so that their indexes line up.
     */
    List<Double> dFirstResult = new ArrayList<Double>();
    List<Double> dSecondResult = new ArrayList<Double>();
    List<Double> dAssignedValue = new ArrayList<Double>();
    TextView tvResul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout linearMain = new LinearLayout(this);
        LinearLayout ll;
        ScrollView sv;
        linearMain.setOrientation(LinearLayout.VERTICAL);
        sv = new ScrollView(this);
        ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        linearMain.addView(sv);
        sv.addView(ll);

        // The only button, with id 0; its clicks go to this activity's onClick.
        ll.addView(CreateButtonA("Verificar", "0"));
        tvResul = (TextView) getLayoutInflater().inflate(R.layout.tvtemplateresult, null);
        tvResul.setTextSize(25);
        tvResul.setText("");
        ll.addView(tvResul);

        linearMain.setBackgroundColor(Color.rgb(250, 250, 210));
        setContentView(linearMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.self_test, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * ID must be an integer once newlines and surrounding spaces are removed, or Integer.parseInt
     * throws NumberFormatException.
     */
    public Button CreateButtonA(String strTexto, String ID) {
        Button d = (Button) getLayoutInflater().inflate(R.layout.btntemplate, null);
        d.setId(Integer.parseInt(ID.replace("\n", "").trim()));


        d.setText(strTexto);
        d.setOnClickListener(this);
        return d;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not examined, because the only button runs the full check.
        TextFixed = "";
        try {
            // Lists the entries at the root of the assets folder.
            String[] files = getApplicationContext().getAssets().list("");
            for (int i = 0; i < files.length; ++i) {
                if (files[i].startsWith("Skeleton")) {
                    CheckXML(files[i]);
                }
            }
            tvResul.setText(TextFixed);
        } catch (IOException e) {
        }

    }

    /**
     * Returns 1 whenever it completes; the outcome is reported only through TextFixed.
     */
    public Integer CheckXML(String Language) {
        int iStatusFormula = 1;
        Integer iCtrValue = 0;

        TextFixed = TextFixed + "\n" + " Revisando  " + Language + "\n";

        try {
            InputStream stream = null;
            ParserXML XmlParserMateria = new ParserXML();

            // Empties the lists kept from the previous file before this file is parsed.
            if (entriesF != null) {
                entriesF.clear();
                entriesV.clear();
            }
            try {
                stream = getApplicationContext().getAssets().open(Language);
                // Parse supplies the formulas; the asset is opened again below for a second
                // parser, which reads the variables.
                XmlParserMateria.Parse(stream);
                entriesF = XmlParserMateria.getFormulas();
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            InputStream stream = null;
            ParserXML XmlParserMateria = new ParserXML();
            if (entriesV != null) {
                entriesV.clear();
            }
            try {
                stream = getApplicationContext().getAssets().open(Language);
                XmlParserMateria.ParseMateriaByFormula(stream);
            } finally {
                if (stream != null) {

                    stream.close();
                }
            }

            entriesV = XmlParserMateria.getVariables();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        double dSecondCalc;
        double dAssignVal;
        double dError;
        for (ParserXML.Formula entry : entriesF) {
            String idformula = entry.id;
            iStatusFormula = 1;
            // Test values restart at 5 for every formula; iCtrValue ends at 5 plus the number of
            // variables that were assigned.
            iCtrValue = 5;
            ToolOperations.setId(idformula);
            ToolOperations.ClearValueForm();
            dFirstResult.clear();
            dSecondResult.clear();
            dAssignedValue.clear();
            // Give each variable of the formula, constants aside, a distinct test value starting at 5
            for (ParserXML.Variable entryV : entriesV) {
                // Variables whose name starts with "constante" get no test value and are not
                // checked.
                if (entryV.id.equalsIgnoreCase(idformula) && !entryV.nombre.startsWith("constante")) {
                    String strValueVar = String.valueOf(iCtrValue);
                    ToolOperations.setValuesForm(entryV.varid, strValueVar);
                    dAssignedValue.add(Double.parseDouble(strValueVar));
                    iCtrValue++;
                }
            }
            int iCtrFirst = 0;
            String strVarReference = "";
            // A formula with no assigned variables is reported as a topic heading rather than
            // checked.
            if (iCtrValue == 5) {
                TextFixed = TextFixed + " Tematica : " + entry.nombre + "\n";
            } else {
                for (ParserXML.Variable entryVf : entriesV) {
                    if ((iStatusFormula > 0)) {
                        boolean idvarCalcular = entryVf.id.equalsIgnoreCase(idformula);
                        boolean idvarValue = !entryVf.nombre.startsWith("constante");
                        boolean idCalcular = (idvarCalcular & idvarValue);

                        if (idCalcular) {
                            Double dResultTotal = 0.0;
                            try {
                                // Each variable's operation is evaluated with all the test values
                                // in place; the first variable evaluated becomes the reference.
                                dResultTotal = ToolOperations.GetResultTotal(entriesV, entryVf.operacion);
                                dFirstResult.add(dResultTotal);
                                if (iCtrFirst == 0) {
                                    strVarReference = entryVf.varid;
                                }
                                iCtrFirst++;
                            } catch (Exception e) {
                                iStatusFormula = 0;
                                TextFixed = TextFixed + " Error calculando primer : " + entryVf.operacion + "\n";
                            }
                        }
                    } else {
                        break;
                    }
                }
                // Replace the reference variable with its computed value and recompute the others
                if ((iStatusFormula > 0)) {
                    try {
                        // For a formula a = b + c with a=5, b=6 and c=7, the first pass gives
                        // a=13; storing 13 as a means that recomputing b from a and c should give
                        // 6 again. If dFirstResult is empty, get(0) throws and the formula is
                        // marked as failing.
                        ToolOperations.RemoveValueForm(0);
                        ToolOperations.setValuesForm(strVarReference, String.valueOf(dFirstResult.get(0)));
                    } catch (Exception e) {

                        iStatusFormula = 0;
                    }
                }
                for (ParserXML.Variable entryVs : entriesV) {
                    if ((iStatusFormula > 0)) {
                        Double dResultTotal = 0.0;
                        try {
                            boolean idvarCalcular = entryVs.id.equalsIgnoreCase(idformula);
                            // The reference variable is skipped, so the second results start with
                            // the second assigned variable.
                            boolean idvarReference = !entryVs.varid.equalsIgnoreCase(strVarReference);
                            boolean idvarValue = !entryVs.nombre.startsWith("constante");
                            boolean idCalcular = (idvarCalcular & idvarReference);
                            if (idvarValue & idCalcular) {
                                dResultTotal = ToolOperations.GetResultTotal(entriesV, entryVs.operacion);
                                dSecondResult.add(dResultTotal);
                            }
                        } catch (Exception e) {
                            iStatusFormula = 0;
                            TextFixed = TextFixed + " Error calculando segundo : " + entryVs.operacion + "\n";
                        }

                    } else {
                        break;
                    }
                }

                if ((iStatusFormula > 0)) {
                    for (int a = 0; a < dSecondResult.size(); a++) {
                        dSecondCalc = dSecondResult.get(a);
                        // The offset of one skips the reference's assigned value, keeping the
                        // second results aligned with the variables they recompute.
                        dAssignVal = dAssignedValue.get(a + 1);
                        dError = dSecondCalc - dAssignVal;
                        dError = Math.abs(dError);
                        // Differences of 1e-6 or more count as errors, and each one adds its own
                        // line, so one formula can report several errors.
                        if (dError >= 0.000001) {
                            iStatusFormula = 0;
                            TextFixed = TextFixed + " Error en formula : " + entry.nombre + "\n";
                        }
                    }
                }
                // Each checked formula ends with one verdict line, whatever errors were listed
                // before it.
                if (iStatusFormula > 0) {
                    TextFixed = TextFixed + " Formula correcta : " + entry.nombre + "\n";
                } else {
                    TextFixed = TextFixed + " Formula con errores : " + entry.nombre + "\n";
                }
            }
        }

        return 1;
    }

}
