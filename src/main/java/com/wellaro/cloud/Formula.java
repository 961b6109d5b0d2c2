/*
 * Holds one formula read by readFormula; agrupador is the only field not taken from the JSON,
 * since that parser always passes "0" for it.
 */
package com.wellaro.cloud;

public class Formula {
    public String identificador;
    public String agrupador;
    public String nombre;
    public String descripcion;
    public String imagen;

    public Formula(String identificador, String agrupador, String nombre,
                   String descripcion, String imagen){
        this.identificador = identificador;
        this.agrupador = agrupador;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.imagen = imagen;
    }
}
