/*
 * Adapts OperationsCloud to the variables parsed from a skeleton asset, which hold every formula's
 * variables in one list. Each overridden query first narrows the list through ofFormula to the
 * formula whose id was set with setId, rebuilding constantes from that formula's constant entries.
 * It then hands the narrowed list to the inherited method. setId must come before these queries,
 * and constantes reflects only the last formula queried.
 */
package com.wellaro.mathengine;

import com.wellaro.cloud.Constante;
import com.wellaro.cloud.Variable;
import com.wellaro.tesla.ParserXML;

import java.util.ArrayList;
import java.util.List;

/**
 * OperationsCloud over a skeleton: the methods that take the skeleton's variables work on those of
 * the formula named by setId. A variable named "constante ..." is a constant valued by its
 * operacion.
 */
public class Operations extends OperationsCloud {
    /**
     * Until setId is called, only variables whose formula id was read as "" match.
     */
    private String id = "";

    public Operations() {
        constantes = new ArrayList<>();
    }

    public void setId(String id) {
        this.id = id;
    }

    // The formula's variables; its constants are put in constantes
    private List<Variable> ofFormula(List<? extends Variable> entries) {
        List<Variable> variables = new ArrayList<>();
        // Cleared on every call so that constants of an earlier formula never linger. The entries
        // must be ParserXML.Variable instances, as the cast below requires.
        constantes.clear();
        for (Variable entry : entries) {
            // The formula id matches case-insensitively, so "F1" and "f1" select the same
            // variables.
            if (((ParserXML.Variable) entry).id.equalsIgnoreCase(id)) {
                variables.add(entry);
                if (entry.nombre.startsWith("constante"))
                    constantes.add(new Constante(entry.identificador, id, entry.simbolo, entry.operacion));
            }
        }
        return variables;
    }

    @Override
    public String GetUnitByVarId(List<? extends Variable> entries, String varid) {
        return super.GetUnitByVarId(ofFormula(entries), varid);
    }

    @Override
    public String GetNameByVarId(List<? extends Variable> entries, String varid) {
        return super.GetNameByVarId(ofFormula(entries), varid);
    }

    @Override
    public String GetOperationByVarId(List<? extends Variable> entries, String varid) {
        return super.GetOperationByVarId(ofFormula(entries), varid);
    }

    @Override
    public String GetOperation(List<? extends Variable> entries, String varcalcular) {
        return super.GetOperation(ofFormula(entries), varcalcular);
    }

    @Override
    public String GetUnidad(List<? extends Variable> entries, String varcalcular) {
        return super.GetUnidad(ofFormula(entries), varcalcular);
    }

    @Override
    public Double GetResultTotal(List<? extends Variable> entries, String operacion) {
        return super.GetResultTotal(ofFormula(entries), operacion);
    }

    @Override
    public String GetStringVariable(List<? extends Variable> entries, String strVariable, String strOperation) {
        return super.GetStringVariable(ofFormula(entries), strVariable, strOperation);
    }
}
