/*
 * Holds one menu group read by readMenu, where identificador comes from the idAgrupador key and
 * nombre from the grupo key.
 */
package com.wellaro.cloud;

public class Menu {
    public String identificador;
    public String nombre;
    public String descripcion;
    public String imagen;

    public Menu(String identificador, String nombre,
                   String descripcion, String imagen){
        this.identificador = identificador;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.imagen = imagen;
    }
}
