/*
 * Holds one variable read by readVariable: identificador from idVariables, varid from idFormulas,
 * plus symbol, name, operation and unit strings.
 */
package com.wellaro.cloud;

public class Variable {
    public String identificador;
    public String varid;
    public String simbolo;
    public String nombre;
    public String operacion;
    public String unidad;

    /**
     * No field is checked or converted; nulls pass straight through.
     */
    public Variable(String identificador, String varid, String simbolo, String nombre,
                    String operacion, String unidad) {
        this.identificador = identificador;
        this.varid = varid;
        this.simbolo = simbolo;
        this.nombre = nombre;
        this.operacion = operacion;
        this.unidad = unidad;
    }
}
