/*
 * Evaluates formula strings of the form name=expression to a Double. Operand values come from a
 * list of Variable records, from values entered in a form, from constants and from temporaries.
 * GetResultTotal clears the temporaries and has calSpecial replace each function call written
 * name[args] with a tmpN temporary. calParentesis then does the same for each parenthesised group,
 * innermost first, and GetResultOperacion evaluates what remains. That method splits the text by
 * "+", then "-", "/" and "*", and resolves each operand through GetValueVariable and
 * FindValueArray against entriesValues and entriesTemp.
 */
package com.wellaro.mathengine;

import com.wellaro.cloud.Constante;
import com.wellaro.cloud.Variable;

import java.util.ArrayList;
import java.util.List;

public class OperationsCloud {

    /**
     * Does the arithmetic steps and evaluates the bracket functions. Its results are used as
     * returned, with no further checks here.
     */
    final MathEngine ToolMath = new MathEngine();

    //*************** Valores de Variables ******************************/
    public List<ValuesForm> entriesValues = new ArrayList<>();//Guarda variables obtenidas del form
    //*********************** Variables temporales ****************************/
    public List<ValuesForm> entriesTemp = new ArrayList<>();//Guarda las variables de tmp para operaciones especiales [] y parentesis ()

    //**************Prefijos: Valores por defecto *******************************/
    public List<ValuesPrefix> entriesPrefix = new ArrayList<>();

    //*************** Constantes ******************************/
    public List<Constante> constantes;

    /**
     * Returns the list itself, not a copy, so anything a caller adds or removes changes what later
     * lookups see.
     */
    public List getValuesTemp() {
        return entriesTemp;
    }

    /**
     * Appends without checking for an existing name. FindValueArray returns the first match, so
     * with a duplicate the earlier value wins.
     */
    public void setValuesTemp(String varid, String value) {
        entriesTemp.add(new ValuesForm(varid, value));
    }

    /**
     * Removes by position, so an index outside the list throws IndexOutOfBoundsException.
     */
    public void RemoveValueTemp(int iItemRemove) {
        entriesTemp.remove(iItemRemove);
    }

    public void ClearValueTemp() {
        entriesTemp.clear();
    }

    public List getValuesForm() {
        return entriesValues;
    }

    /**
     * Keys should be Variable identificador values, because GetValueVariable looks up form values
     * by identificador, not by symbol. With a duplicate key the earlier entry wins.
     */
    public void setValuesForm(String varid, String value) {
        entriesValues.add(new ValuesForm(varid, value));
    }

    public void RemoveValueForm(int iItemRemove) {
        entriesValues.remove(iItemRemove);
    }

    public void ClearValueForm() {
        entriesValues.clear();
    }

    public List getValuesPrefix() {
        return entriesPrefix;
    }

    /**
     * Stores a prefix pair next to the form values. None of the evaluation methods here read this
     * list.
     */
    public void setValuesPrefix(String varid, String value) {
        entriesPrefix.add(new ValuesPrefix(varid, value));
    }

    public void RemoveValuePrefix(int iItemRemove) {
        entriesPrefix.remove(iItemRemove);
    }

    public void ClearValuePrefix() {
        entriesPrefix.clear();
    }


    /**
     * Holds one term's value while GetResultOperacion, GetRestaDivMulti and GetDivMulti collect
     * terms before combining them.
     */
    class ResulParcial {
        public final Double Valor;

        private ResulParcial(Double Valor) {
            this.Valor = Valor;
        }
    }

    //*************** Valores de Variables ******************************/
    public class ValuesForm {
        public final String VarId;
        public final String ValueVar;

        /**
         * The constructor is private, so code outside the class creates entries only through
         * setValuesForm or setValuesTemp. The value stays a string and is parsed on every lookup,
         * so a non-numeric value throws NumberFormatException only when it is read.
         */
        private ValuesForm(String VarId, String ValueVar) {
            this.VarId = VarId;
            this.ValueVar = ValueVar;
        }
    }

    //*************** Valores de Prefijos ******************************/
    public class ValuesPrefix {
        public final String VarIdplus;
        public final String ValuePrefix;

        /**
         * Also private, so entries come only from setValuesPrefix.
         */
        private ValuesPrefix(String VarIdplus, String ValuePrefix) {
            this.VarIdplus = VarIdplus;
            this.ValuePrefix = ValuePrefix;
        }
    }


    //Operaciones especiales
    public enum opMath {
        /**
         * Names are matched as plain substrings of the expression and passed by name to
         * MathEngine, so renaming a constant changes the accepted syntax. Declaration order is the
         * order of reduction, so log10 comes before log, whose name it contains.
         */
        pow,
        sqrt,
        cbrt,
        Sin,
        Cos,
        Tan,
        Arcsi,
        Arcco,
        Arcta,
        Exp,
        Hypo,
        Pyt,
        log10,
        log,
    }

    /**
     * Maps positions 0 to 9 to prefix symbols that match GetPrefixFactor at the same position. For
     * example, 2 gives "k" here and 1e3 there. Position 3 and any out-of-range position both give
     * the empty prefix.
     */
    public String GetPrefix(int position) {
        String strPrefix;
        switch (position) {
            case 0:
                strPrefix = "G";
                break;

            case 1:
                strPrefix = "M";
                break;

            case 2:
                strPrefix = "k";
                break;

            case 3:
                strPrefix = "";
                break;

            case 4:
                strPrefix = "d";
                break;

            case 5:
                strPrefix = "c";
                break;

            case 6:
                strPrefix = "m";
                break;

            case 7:
                strPrefix = "\u00B5";
                break;

            case 8:
                strPrefix = "n";
                break;

            case 9:
                strPrefix = "p";
                break;
            default:
                strPrefix = "";
        }
        return strPrefix;
    }

    /**
     * Pairs with GetPrefix: 0 gives 1e9 and 9 gives 1e-12. Position 3 and any out-of-range
     * position give 1.0, so the value is left unchanged.
     */
    public Double GetPrefixFactor(int position) {
        Double Factor;
        switch (position) {
            case 0:
                Factor = 1e9;
                break;
            case 1:
                Factor = 1e6;
                break;
            case 2:
                Factor = 1e3;
                break;
            case 3:
                Factor = 1.0;
                break;
            case 4:
                Factor = 1e-1;
                break;
            case 5:
                Factor = 1e-2;
                break;
            case 6:
                Factor = 1e-3;
                break;
            case 7:
                Factor = 1e-6;
                break;
            case 8:
                Factor = 1e-9;
                break;
            case 9:
                Factor = 1e-12;
                break;
            default:
                Factor = 1.0;
        }
        return Factor;
    }

    //******* Obtener datos de las variables *****/
    public String GetUnitByVarId(List<? extends Variable> entriesV2, String varid) {
        String strUnidad;

        // Matches identificador ignoring case and returns the first hit. A missing id gives the
        // string "0".
        for (Variable entryV2 : entriesV2) {
            if (entryV2.identificador.equalsIgnoreCase(varid)) {
                strUnidad = entryV2.unidad;
                return strUnidad;
            }
        }
        return "0";
    }

    public String GetNameByVarId(List<? extends Variable> entriesV2, String varid) {
        String strNombre;

        // Same search as GetUnitByVarId, returning nombre, or "0" when nothing matches.
        for (Variable entryV2 : entriesV2) {
            if (entryV2.identificador.equalsIgnoreCase(varid)) {
                strNombre = entryV2.nombre;
                return strNombre;
            }
        }

        return "0";
    }

    public String GetOperationByVarId(List<? extends Variable> entriesV2, String varid) {
        String strOperacion;

        // Same search, returning the stored operacion text, or "0" when nothing matches.
        for (Variable entryV2 : entriesV2) {
            if (entryV2.identificador.equalsIgnoreCase(varid)) {
                strOperacion = entryV2.operacion;
                return strOperacion;
            }
        }

        return "0";
    }

    /**
     * Matches on nombre rather than identificador, so the caller passes the display name of the
     * quantity to compute.
     */
    public String GetOperation(List<? extends Variable> entriesV2, String varcalcular) {
        String strOperacion;
        for (Variable entryV2 : entriesV2) {
            if (entryV2.nombre.equalsIgnoreCase(varcalcular)) {
                strOperacion = entryV2.operacion;
                return strOperacion;
            }
        }
        return "0";
    }

    /**
     * Matches on nombre. Any unit containing "NA" is reported as an empty string, and a missing
     * name gives "0".
     */
    public String GetUnidad(List<? extends Variable> entriesV2, String varcalcular) {
        String strUnidad;
        for (Variable entryV2 : entriesV2) {
            if (entryV2.nombre.equalsIgnoreCase(varcalcular)) {
                //Quitar Unidades para casos especiales
                if (entryV2.unidad.contains("NA")) {
                    strUnidad = "";
                } else {
                    strUnidad = entryV2.unidad;
                }
                return strUnidad;
            }
        }
        return "0";
    }

    /**
     * Resolves one operand. Names starting with "tmp" go straight to FindValueArray. Otherwise the
     * first Variable whose simbolo matches, ignoring case, and whose id is positive supplies the
     * value, keyed by its identificador. Failing that, a matching constant is used. constantes is
     * never assigned in this class, so it must be set before any lookup reaches the constants
     * loop. The result is null when nothing matches.
     */
    public Double GetValueVariable(List<? extends Variable> entriesV2, String variable) {
        Double Result = null;


        if (!variable.startsWith("tmp")) {
            for (Variable entryV2 : entriesV2) {
                if (entryV2.simbolo.equalsIgnoreCase(variable)) {
                    //******Si el id es mayor a 0
                    if (Integer.parseInt(entryV2.identificador) > 0) {
                        Result = FindValueArray(entryV2.identificador);
                        return Result;
                    }
                }
            }
            //**************Constantes ************************************/
            for (Constante constante : constantes) {
                if (constante.constante.equalsIgnoreCase(variable)) {
                    try {
                        Result = Double.parseDouble(constante.valor);
                        return Result;
                    } catch (Exception e) {
                        // An unparseable constant sets 0.0 and the loop goes on, so a later
                        // constant with the same name can still return its value. If none does,
                        // 0.0 is returned instead of null.
                        Result = 0.0;
                    }
                }
            }

        } else {
            Result = FindValueArray(variable);
            return Result;
        }

        return Result;
    }

    //******Encontrar en el array ************//
    public Double FindValueArray(String varid) {

        // Form values are searched before temporaries, so a form entry named like a temporary
        // hides it. Both lists are matched ignoring case.
        for (ValuesForm entrieValues : entriesValues) {
            if (entrieValues.VarId.equalsIgnoreCase(varid)) {
                return Double.parseDouble(entrieValues.ValueVar);
            }
        }
        //Variables Temporales
        for (ValuesForm entrieTemp : entriesTemp) {
            if (entrieTemp.VarId.equalsIgnoreCase(varid)) {
                return Double.parseDouble(entrieTemp.ValueVar);
            }
        }

        // A missing id gives 0.0, unlike GetValueVariable, which gives null when no symbol or
        // constant matches.
        return 0.0;
    }

    public Double GetResultTotal(List<? extends Variable> entriesV2, String operacion) {
        Double Resultado;

        // Required because calSpecial numbers its temporaries from tmp0 whatever is already
        // stored. Stale entries would then be found first under the same names.
        ClearValueTemp(); //Reset
        // Function calls are reduced before parentheses. An argument inside [] is therefore
        // evaluated by GetResultOperacion alone, without parenthesis handling.
        Resultado = GetResultOperacion(entriesV2, calParentesis(entriesV2, calSpecial(entriesV2, operacion)));

        return Resultado;
    }

    /**
     * Each pass takes the first ")" and the last "(" before it, the innermost pair, and replaces
     * that span, brackets included, with a new temporary tmpN holding its value. Example:
     * "R=(a+b)*c" stores tmp0 = a+b and becomes "R=tmp0*c". The loop ends when neither bracket is
     * found, since both indexes then stay 0.
     */
    public String calParentesis(List<? extends Variable> entriesV2, String operacion) {
        String[] OperandosArray;
        String Operandos;
        String strSpecial;
        int valitem = 0;
        //Continua la numeracion de las variables temporales ya existentes
        int numTmp = entriesTemp.size();

        if (operacion.contains("(")) {
            // The expression must contain "=". Only the text between the first and second "=" is
            // evaluated, and the left side is reattached unchanged at the end.
            OperandosArray = operacion.split("="); //Forma que aparece la variable o nombre del calculo
            if (OperandosArray.length >  0) {
                Operandos = OperandosArray[1];
            } else {
                return operacion;
            }

            while (valitem == 0) {
                int ctrOpenPar = 0;
                int ctrClosePar = 0;

                // Stops at the first ")" and remembers the last "(" seen before it. That pair
                // encloses no other bracket, so its content has no parentheses left.
                for (int i = 0; i < Operandos.length() && Operandos.charAt(i) != ')'; i++) {
                    if (Operandos.charAt(i) == '(') {
                        ctrOpenPar = i;
                    }
                }
                for (int i = 0; i < Operandos.length(); i++) {
                    if (Operandos.charAt(i) == ')') {
                        ctrClosePar = i;
                        break;
                    }
                }
                if (ctrOpenPar != ctrClosePar) {
                    Double Result = 0.0;
                    String tmp = Operandos.substring(ctrOpenPar + 1, ctrClosePar);
                    //Envia operaciones de parentesis.
                    String tmpcal = "T=" + tmp;
                    // The inner text may already contain tmpN names from earlier passes. For
                    // example, "R=(a+(b*c))" first makes tmp0 = b*c, then tmp1 = a+tmp0, and ends
                    // as "R=tmp1".
                    Result = GetResultOperacion(entriesV2, tmpcal);
                    //Añadir variable temporal
                    String nombreVarTmp = "tmp" + numTmp;
                    setValuesTemp(nombreVarTmp, Result.toString());
                    String PartA = Operandos.substring(0, ctrOpenPar);
                    String PartB = Operandos.substring(ctrClosePar + 1, Operandos.length());
                    Operandos = PartA + nombreVarTmp + PartB;
                    numTmp++;
                } else {
                    valitem = 1;
                }
            }

            // Rebuilds the full formula so GetResultOperacion can split it on "=" again.
            strSpecial = OperandosArray[0] + "=" + Operandos; //Arma nuevamente la operacion
        } else {
            strSpecial = operacion;
        }
        return strSpecial;
    }


    //******** Operaciones especiales****************
    public String calSpecial(List<? extends Variable> entriesV2, String operacion) {
        // For each name in opMath order, takes its last occurrence and the first "[" and "]" after
        // it. The text from the name through "]" is replaced by tmpN holding the result. Arguments
        // split by a comma go to mtCalSpecial2, otherwise to mtCalSpecial1. Example: "R=2*sqrt[x]"
        // becomes "R=2*tmp0". A name is reduced again while it occurs, from the last occurrence to
        // the first.
        String[] OperandosArray;
        String Operandos;
        String strSpecial;
        int valitem = 0;
        Double argument1, ResultTmp;


        int ctrOpenPar ;
        int ctrClosePar ;


        // Only text with "[" is scanned for function names. A name written without brackets is
        // left for the plain arithmetic.
        if (operacion.contains("[")) {
            OperandosArray = operacion.split("="); //Forma que aparece la variable o nombre del calculo
            if (OperandosArray.length > 0) {
                Operandos = OperandosArray[1];
            } else {
                return operacion;
            }

            while (valitem == 0) {
                //verificar si contiene operaciones especiales
                for (opMath operSpecial : opMath.values()) {
                    // Each name is reduced while it still occurs, and the last occurrence is taken
                    // first. Nested calls come out right when the inner name is reduced before the
                    // outer one: the same name, or one declared earlier in opMath.
                    // "sqrt[pow[x,2]]" reduces pow to tmp0, then sqrt[tmp0] to tmp1.
                    while (Operandos.contains(operSpecial.toString())) {

                        ctrOpenPar  = 0;
                        ctrClosePar  = 0;

                        //Ultimo indice encontrado
                        int pos = Operandos.lastIndexOf(operSpecial.toString());

                        //Buscar el primer corchete de apertura
                        for (int i=pos; i < Operandos.length(); i++) {
                            // Both bracket searches start at the name, so the first "]" after it
                            // closes the call, even when a nested call lies between.
                            if (Operandos.charAt(i) == '[') {
                                ctrOpenPar = i;
                                break;
                            }
                        }
                        //Buscar el primer corchete de cierre
                        for (int i=pos; i < Operandos.length(); i++) {
                            if (Operandos.charAt(i) == ']') {
                                ctrClosePar = i;
                                break;
                            }
                        }

                        //Extraer argumentos
                        String strtmp = Operandos.substring(ctrOpenPar + 1, ctrClosePar);

                        String tmpcal;
                        //Dos argumentos
                        if (strtmp.contains(",")) {
                            Double argument2;

                            // Only the first two comma-separated parts are evaluated. Each is a
                            // full arithmetic expression wrapped as "T=..." so GetResultOperacion
                            // can parse it.
                            String[] OperandosArray2 = strtmp.split(",");
                            //Envia operaciones del primer argumento
                            tmpcal = "T=" + OperandosArray2[0];
                            argument1 = GetResultOperacion(entriesV2, tmpcal);
                            //Envia operaciones del segundo argumento
                            tmpcal = "T=" + OperandosArray2[1];
                            argument2 = GetResultOperacion(entriesV2, tmpcal);

                            // The enum name is passed as text, so MathEngine picks the function by
                            // that string.
                            ResultTmp = ToolMath.mtCalSpecial2(argument1, argument2, operSpecial.toString());
                        } else { //Un solo argumento, pasando el nombre de la operacion
                            tmpcal = "T=" + strtmp;
                            argument1 = GetResultOperacion(entriesV2, tmpcal);
                            ResultTmp = ToolMath.mtCalSpecial1(argument1, operSpecial.toString());

                        }

                        //Añadir variable temporal
                        String nombreVarTmp = "tmp" + valitem;
                        // valitem counts the reductions, so the names are tmp0, tmp1 and so on in
                        // the order made. This relies on GetResultTotal having cleared
                        // entriesTemp.
                        setValuesTemp(nombreVarTmp, ResultTmp.toString());

                        // Cuts from the start of the name rather than from "[", so the function
                        // name is replaced along with its arguments.
                        String PartA = Operandos.substring(0, pos);
                        String PartB = Operandos.substring(ctrClosePar + 1, Operandos.length());
                        Operandos = PartA + nombreVarTmp + PartB;

                        valitem++;

                    }
                }
                // Forces the outer loop to end after one sweep over all names. The inner while
                // loops have already removed every occurrence.
                valitem = 1;
            }
            // Trims only the right side before rebuilding, since the left side is not touched.
            strSpecial = OperandosArray[0] + "=" + Operandos.trim(); //Arma nuevamente la operacion
        } else {
            strSpecial = operacion;
        }
        return strSpecial;
    }

    /**
     * Evaluates a flat "name=expression" with no brackets. Without "+", the first operator found
     * decides the path, checked in the order "-", "/", "*", "~", and otherwise the text is one
     * operand. With "+", the terms are evaluated separately and added.
     */
    public Double GetResultOperacion(List<? extends Variable> entriesV2, String operacion) {
        String[] OperandosArray;
        String Operandos;

        double Resultado = 0.0;

        // Same "=" rule as the other parsers: only the part after the first "=" is evaluated.
        OperandosArray = operacion.split("=");



        List<ResulParcial> entriesParcial = new ArrayList<>();
        if (OperandosArray.length >  0) {
            Operandos = OperandosArray[1];
        } else {
            return Resultado;
        }

        //**************** Calculo ********************************/
        if (!Operandos.contains("+")) {
            // "-" is checked first because GetRestaDivMulti also handles "*" and "/" inside each
            // difference term.
            if (Operandos.contains("-")) {
                return GetRestaDivMulti(Operandos, entriesV2);
            } else if (Operandos.contains("/")) {
                return GetDivMulti(Operandos, entriesV2);
            } else if (Operandos.contains("*")) {
                return GetMultiplicacion(Operandos, entriesV2);
            }else if (Operandos.contains("~")) {
                return GetRaiz(Operandos, entriesV2);
            }
            //No tiene mas operaciones solo retorna el valor
            return GetValueVariable(entriesV2, Operandos);
        }
        //******* Contiene sumas sigue reduciendo *****************
        //******* Separa por sumandos y reduce hasta el ultimo elemento para sumarlo despues
        String[] SumandosArray = GetVariablesbyElement(Operandos, "+");

        // Both this branch and the "-" branch below use GetRestaDivMulti for every term. The
        // operators present anywhere in the whole expression decide which helper each term gets.
        // For example, with a=2, b=3, c=4, d=5, "T=a*b+c*d" gives 6 + 20 = 26.
        if (Operandos.contains("*") && Operandos.contains("/") && Operandos.contains("-")) {
            for (int a = 0; a < SumandosArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetRestaDivMulti(SumandosArray[a].trim(), entriesV2)));
            }
        } else if (Operandos.contains("-")) {
            for (int a = 0; a < SumandosArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetRestaDivMulti(SumandosArray[a].trim(), entriesV2)));
            }
        } else if (Operandos.contains("*") && Operandos.contains("/")) {
            // Reached only when no "-" is present. Each term is split on "/" and its pieces
            // multiplied, as GetDivMulti does.
            for (int a = 0; a < SumandosArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetDivMulti(SumandosArray[a].trim(), entriesV2)));
            }
        } else if (Operandos.contains("*")) {
            for (int a = 0; a < SumandosArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetMultiplicacion(SumandosArray[a].trim(), entriesV2)));
            }
        } else if (Operandos.contains("/")) {
            for (int a = 0; a < SumandosArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetDivision(SumandosArray[a].trim(), entriesV2)));
            }
        } else {
            // Reached when there is a "+" and no "*", "/" or "-".
            Resultado = GetSuma(Operandos, entriesV2);
        }

        //******************** Fin del calculo ***************************/

        for (ResulParcial entryP : entriesParcial) {
            // Adds the term values to the 0.0 start. The pure-sum branch has already set Resultado
            // and leaves the list empty, so this loop adds nothing to it.
            Resultado = Resultado + entryP.Valor;
        }

        return Resultado;
    }


    /**
     * Splits on "-", evaluates each piece by its own "*" and "/", then subtracts the rest from the
     * first. With a=2, b=3, c=4, d=5, "a*b-c*d" gives 6 - 20 = -14.
     */
    public Double GetRestaDivMulti(String operandos, List<? extends Variable> entriesV2) {

        Double Resultado = 0.0;

        List<ResulParcial> entriesParcial = new ArrayList<>();
        String[] RestasArray;
        RestasArray = GetVariablesbyElement(operandos, "-");


        // The check is on the whole string, so every piece gets the same helper even when some
        // pieces hold only one operator.
        if (operandos.contains("*") && operandos.contains("/")) {

            for (int i = 0; i < RestasArray.length; i++) {
                entriesParcial.add(new ResulParcial(GetDivMulti(RestasArray[i].trim(), entriesV2)));
            }

        } else if (operandos.contains("*")) {//Solo contiene * ademas de "-"
            for (int i = 0; i < RestasArray.length; i++) {
                entriesParcial.add(new ResulParcial(GetMultiplicacion(RestasArray[i].trim(), entriesV2)));
            }
        } else if (operandos.contains("/")) {//Solo contiene / ademas de "-"
            for (int a = 0; a < RestasArray.length; a++) {
                entriesParcial.add(new ResulParcial(GetDivision(RestasArray[a].trim(), entriesV2)));
            }
        } else { //Sin * ni /, resta todo
            Resultado = GetResta(operandos, entriesV2);
            return Resultado;
        }

        // The first term is taken as it is rather than subtracted from zero, which gives a - b - c
        // from left to right.
        int zcont = 0;
        for (ResulParcial entryP : entriesParcial) {
            if (zcont == 0) {
                Resultado = entryP.Valor;
            } else {
                Resultado = Resultado - entryP.Valor;
            }
            zcont++;
        }


        return Resultado;
    }

    /**
     * With "*", splits on "/" first and multiplies inside each piece, so "a*b/c*d" is (a*b)/(c*d).
     * With a=2, b=3, c=4, d=5 that is 6/20 = 0.3.
     */
    public Double GetDivMulti(String operandos, List<? extends Variable> entriesV2) {

        Double Resultado = 1.0;
        int it = 0;

        List<ResulParcial> entriesParcial = new ArrayList<>();

        // Without "*", GetDivision divides left to right, so "a/b/c" is (a/b)/c.
        if (operandos.contains("*")) {
            //**************** Division de multiplicaciones *******************************/
            String[] DivisionArray;
            DivisionArray = GetVariablesbyElement(operandos, "/");

            for (int j = 0; j < DivisionArray.length; j++) {
                entriesParcial.add(new ResulParcial(GetMultiplicacion(DivisionArray[j].trim(), entriesV2)));
            }

            for (ResulParcial entryP : entriesParcial) {
                if (it == 0) {
                    Resultado = entryP.Valor;
                } else {
                    Resultado = Resultado / entryP.Valor;
                }
                it++;
            }
        } else {
            Resultado = GetDivision(operandos, entriesV2);
        }
        return Resultado;
    }

    /**
     * Resolves each term and accumulates through mtSuma, starting from 0.0.
     */
    public Double GetSuma(String operandos, List<? extends Variable> entriesV2) {
        Double Resultado = 0.0;

        String[] SumaArray;
        SumaArray = GetVariablesbyElement(operandos, "+");


        for (int s = 0; s < SumaArray.length; s++) {
            Resultado = ToolMath.mtSuma(GetValueVariable(entriesV2, SumaArray[s].trim()), Resultado);
        }

        return Resultado;
    }

    /**
     * Starts from the first operand and applies mtResta for each later one, left to right.
     */
    public Double GetResta(String operandos, List<? extends Variable> entriesV2) {
        Double Resultado;

        String[] RestaArray;
        RestaArray = GetVariablesbyElement(operandos, "-");


        Resultado = GetValueVariable(entriesV2, RestaArray[0].trim());
        for (int r = 1; r < RestaArray.length; r++) {
            Resultado = ToolMath.mtResta(Resultado, GetValueVariable(entriesV2, RestaArray[r].trim()));
        }

        return Resultado;
    }

    /**
     * Starts from the first operand and applies mtDivision for each later one. Division by zero is
     * left to MathEngine.
     */
    public Double GetDivision(String operandos, List<? extends Variable> entriesV2) {
        Double Resultado;
        String[] DivisionArray;
        DivisionArray = GetVariablesbyElement(operandos, "/");


        Resultado = GetValueVariable(entriesV2, DivisionArray[0].trim());
        for (int d = 1; d < DivisionArray.length; d++) {
            Resultado = ToolMath.mtDivision(Resultado, GetValueVariable(entriesV2, DivisionArray[d].trim()));
        }

        return Resultado;
    }

    /**
     * Starts from 1.0, so the product of the listed operands is unchanged by the seed.
     */
    public Double GetMultiplicacion(String operandos, List<? extends Variable> entriesV2) {
        Double Resultado = 1.0;

        String[] MultiArray;
        MultiArray = GetVariablesbyElement(operandos, "*");
        for (int m = 0; m < MultiArray.length; m++) {
            Resultado = ToolMath.mtMultiplicacion(Resultado, GetValueVariable(entriesV2, MultiArray[m].trim()));
        }
        return Resultado;
    }

    /**
     * Reads "n~x" as the n-th root of x. For example, "3~8" gives 8^(1/3) = 2.
     */
    public Double GetRaiz(String operandos, List<? extends Variable> entriesV2) {
        Double Resultado = 1.0;

        String[] RaizArray;
        RaizArray = GetVariablesbyElement(operandos, "~");
        // Any failure gives 1.0: no text after "~", a root index that is not a numeric literal, or
        // a null operand value when it is unboxed for Math.pow.
        if (RaizArray.length > 0) {
            try {
                Double tmp = GetValueVariable(entriesV2, RaizArray[1].trim());
                // The index is parsed directly, so it must be written as a number, not as a
                // variable symbol.
                Resultado = Math.pow(tmp,(1/Double.parseDouble(RaizArray[0])));
            } catch (Exception e) {
                Resultado = 1.0;
            }
        }

        return Resultado;
    }

    /**
     * Splits the text on one operator and returns the operand strings untrimmed. Callers trim each
     * one.
     */
    public String[] GetVariablesbyElement(String operandos, String Simbolo) {

        // String.split takes a regular expression, and "*" and "+" are special in it. "*", "+" and
        // "-" are therefore turned into "_" before splitting, so an underscore already in an
        // operand also acts as a separator. "a*b*c" becomes "a_b_c", giving [a, b, c].
        if (Simbolo.contains("*")) {
            operandos = operandos.replace("*", "_");
            Simbolo = "_";
        }
        if (Simbolo.contains("+")) {
            operandos = operandos.replace("+", "_");
            Simbolo = "_";
        }
        if (Simbolo.contains("-")) {
            operandos = operandos.replace("-", "_");
            Simbolo = "_";
        }

        // split drops trailing empty strings, so an expression ending in the operator yields no
        // empty last operand.
        String[] Result = operandos.trim().split(Simbolo);

        return Result;
    }


    /**
     * Builds a readable form of a formula by replacing each variable's symbol with its value and
     * unit. With simbolo "m", value 2.0 and unit "kg", "F=m*a" becomes "F=2.0 kg*a".
     */
    public String GetStringVariable(List<? extends Variable> entriesV2, String strVariable, String strOperation) {
        Double valorVariable;

        String strInDraft = strOperation;
        String strOutDraft = "";

        for (Variable entryV2 : entriesV2) {
            // The variable being computed is skipped, so its symbol stays as it is, and variables
            // with an id of 0 or below are not replaced either.
            if (!entryV2.nombre.equalsIgnoreCase(strVariable)) {
                if (Integer.parseInt(entryV2.identificador) > 0) {
                    String simbolo = entryV2.simbolo;
                    valorVariable = FindValueArray(entryV2.identificador);
                    String valor = Double.toString(valorVariable) + " " + entryV2.unidad;

                    // Replacement is plain text applied in list order. A later symbol is also
                    // matched inside values and units inserted earlier, and inside longer symbols
                    // that contain it.
                    strOutDraft = strInDraft.replace(simbolo, valor);
                    strInDraft = strOutDraft;

                }
            }

        }

        // Stays empty when no variable passes both checks, rather than returning the formula
        // unchanged.
        return strOutDraft;
    }

}
