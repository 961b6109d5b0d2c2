/*
 * Draws a graph of one formula variable against another, using the values passed in the launching
 * Intent. The language's skeleton XML asset is parsed for the formula's variables. Every variable
 * other than the plotted one and the range one is loaded into the shared Operations instance as a
 * fixed value, scaled by its prefix factor. The range variable is then stepped from start towards
 * stop, and the plotted variable's operation is evaluated at each step. The results are stored as
 * interleaved x/y pairs and handed to an androidplot XY series. ClearValueForm runs before the
 * fixed values are stored, and the range value is set again before each evaluation.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.wellaro.mathengine.Operations;
import com.wellaro.tool.tool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PlotActivity extends ActionBarActivity {


    String id = "", NombreFormula = "", idPlot = "", idRange = "";
    String RangeStart = "", RangeStop = "", strPrefixPlot = "", strPrefixRange = "";
    tool toolgeneric = new tool();
    int iprefixPlot = 3, iprefixRange = 3;

    Context mycontext;
    List<ParserXML.Variable> entriesV = null;
    private XYPlot mySimpleXYPlot;
    /**
     * Holds interleaved pairs x0, y0, x1, y1, matching the XY_VALS_INTERLEAVED format used when
     * the series is built.
     */
    List<Double> series1Numbers = new ArrayList<Double>();
    String Operacion;
    /**
     * Holds the formula id and the variable values shared by setValuesForm, GetResultTotal and
     * RemoveValueForm across the whole calculation.
     */
    final Operations ToolOperations = new Operations();
    String varcalcular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mycontext = this;
        setContentView(R.layout.activity_plot);

        // Counts the fixed variables stored; it is the argument RemoveValueForm receives after
        // each plotted point.
        int iCtrFixed = 0;
        String TextFixed = "";

        // initialize our XYPlot reference:
        mySimpleXYPlot = (XYPlot) findViewById(R.id.mySimpleXYPlot);

        id = getIntent().getStringExtra("id");
        ToolOperations.setId(id);
        NombreFormula = getIntent().getStringExtra("nombre");
        idPlot = getIntent().getStringExtra("PlotId");
        idRange = getIntent().getStringExtra("RangeId");
        RangeStart = getIntent().getStringExtra("RangeStart");
        RangeStop = getIntent().getStringExtra("RangeStop");
        strPrefixPlot = getIntent().getStringExtra("prefixPlot");
        strPrefixRange = getIntent().getStringExtra("prefixRange");
        // Integer.parseInt throws NumberFormatException if the prefix extra is missing or not
        // numeric, which stops onCreate before anything is plotted.
        double dprefixrange =ToolOperations.GetPrefixFactor(Integer.parseInt(strPrefixRange));
        mySimpleXYPlot.setTitle(NombreFormula);

        try {
            InputStream stream = null;
            ParserXML XmlParserMateria = new ParserXML();
            try {
                // The asset opened depends on the device language, as chosen by
                // GetLanguageSkeleton; the finally block closes the stream even when parsing
                // throws.
                stream = getApplicationContext().getAssets().open(toolgeneric.GetLanguageSkeleton(mycontext));
                XmlParserMateria.ParseMateriaByFormula(stream);
            } finally {
                if (stream != null) {

                    stream.close();
                }
            }

            entriesV = XmlParserMateria.getVariables();

            ToolOperations.ClearValueForm();

            // Fixed variables: every variable of the formula except the plotted one and the range one
            for (ParserXML.Variable entry : entriesV) {
                // The parsed list can hold variables of several formulas, so only those whose id
                // matches the requested formula are used.
                if (entry.id.equalsIgnoreCase(id)) {
                    boolean idVarId = entry.varid.equalsIgnoreCase(idPlot);
                    boolean idVarIdRange = entry.varid.equalsIgnoreCase(idRange);

                    // Variables with varid "0" are also left out, along with the plotted and range
                    // variables.
                    if (!idVarId & !idVarIdRange & !entry.varid.equalsIgnoreCase("0")) {
                        String valueVar=getIntent().getStringExtra(entry.varid);
                        // the prefix of each variable is passed under its varid + 100
                        Integer iprefixVar=Integer.parseInt(entry.varid)+100;
                        // For example, variable "2" has its prefix code under the extra key "102".
                        String prefixVar=getIntent().getStringExtra(iprefixVar.toString());
                        double dprefixvar=ToolOperations.GetPrefixFactor(Integer.parseInt(prefixVar));
                        String strPrefixVar=ToolOperations.GetPrefix(Integer.parseInt(prefixVar));
                        // The stored value is the typed value times the prefix factor; with a
                        // factor of 0.001, a typed "3" is stored as 0.003.
                        Double dvalueVar=Double.parseDouble(valueVar)*dprefixvar;
                        ToolOperations.setValuesForm(entry.varid, dvalueVar.toString());

                        iCtrFixed++;
                        String strUnit;
                        // A unit containing "NA" is shown as no unit at all.
                        if (entry.unidad.contains("NA")){
                            strUnit="";
                        }else{
                            strUnit=entry.unidad;
                        }

                        // The label shows the value as typed plus its prefix symbol, not the
                        // scaled value stored for calculation.
                        TextFixed = TextFixed + entry.simbolo + "= " + valueVar+" "+strPrefixVar+strUnit+"  ";

                    }

                }

            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are only logged, and onCreate carries on with whatever
            // entriesV holds.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        TextView userText = (TextView) findViewById(R.id.txtFixed);
        userText.setText(TextFixed);


        // The range runs in its typed prefix; the calculation takes it scaled like the fixed values
        double fRangeStart = Double.parseDouble(RangeStart);
        double fRangeStop = Double.parseDouble(RangeStop);
        // Ten equal steps over the span; for example, start 0 and stop 10 give step 1 and x values
        // 0 to 9, because the loop stops before reaching stop. A start at or above stop yields no
        // points.
        double fRangeStep = (fRangeStop - fRangeStart) / 10;// dividir entre el tamaño de la grafica
        // The expression that computes the plotted variable from the others.
        Operacion = ToolOperations.GetOperationByVarId(entriesV, idPlot);

        double iCtrRange = fRangeStart;
        // Axis labels read as name followed by prefix and unit in brackets.
        String strDomain=ToolOperations.GetNameByVarId(entriesV, idRange)+" ("+ToolOperations.GetPrefix(Integer.parseInt(strPrefixRange))+ToolOperations.GetUnitByVarId(entriesV, idRange)+")";
        String strRange=ToolOperations.GetNameByVarId(entriesV, idPlot)+" ("+ToolOperations.GetPrefix(Integer.parseInt(strPrefixPlot))+ToolOperations.GetUnitByVarId(entriesV, idPlot)+")";
        mySimpleXYPlot.setDomainLabel(strDomain);
        mySimpleXYPlot.setRangeLabel(strRange);
        while (iCtrRange < fRangeStop) {
            // The x value stays in the typed prefix for the graph and is scaled only for the
            // calculation.
            ToolOperations.setValuesForm(idRange, String.valueOf(iCtrRange*dprefixrange));
            // Dividing by the plot prefix factor expresses the result in the prefix chosen for the
            // plotted variable.
            Double result = ToolOperations.GetResultTotal(entriesV, Operacion)/ToolOperations.GetPrefixFactor(Integer.parseInt(strPrefixPlot));
            series1Numbers.add(iCtrRange);
            series1Numbers.add(roundDecimals(result));
            ToolOperations.RemoveValueForm(iCtrFixed);
            iCtrRange = iCtrRange + fRangeStep;
        }

        // The series is titled with the plotted variable's name.
        XYSeries series1 = new SimpleXYSeries(series1Numbers, SimpleXYSeries.ArrayFormat.XY_VALS_INTERLEAVED, ToolOperations.GetNameByVarId(entriesV, idPlot));
        LineAndPointFormatter series1Format = new LineAndPointFormatter();
        series1Format.setPointLabelFormatter(new PointLabelFormatter());
        // Line and point styling comes from the lpf1 XML resource.
        series1Format.configure(getApplicationContext(), R.xml.lpf1);
        mySimpleXYPlot.addSeries(series1, series1Format);


        mySimpleXYPlot.setTicksPerRangeLabel(1);

        // Domain labels are drawn rotated by 45 degrees.
        mySimpleXYPlot.getGraphWidget().setDomainLabelOrientation(-45);
    }

    /**
     * Rounds to two decimals: 3.14159 becomes 314.159, rounds to 314, and is divided back to 3.14.
     */
    double roundDecimals(double d) {
        return Math.round(d * 100.0) / 100.0;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menutesla, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The about item opens the WellaRo activity, and the result of the superclass is still
        // returned.
        if (item.getItemId() == R.id.action_about) {
            Intent i = new Intent(this, WellaRo.class);
            startActivity(i);
        }

        return super.onOptionsItemSelected(item);
    }
}
