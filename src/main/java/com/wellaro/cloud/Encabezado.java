/*
 * Holds one header record read by readEncabezado, keyed by its own id plus the application and
 * language ids it was sent with; all values stay strings.
 */
package com.wellaro.cloud;

public class Encabezado {
    public String idEncabezado= null;
    public String idAplicaciones = null;
    public String idLenguajes = null;
    public String titulo= null ;
    public String imagen= null ;
    public String descripcion= null ;
    public String activo= null ;

    /**
     * Parameter order matches field order; readEncabezado passes null for each key missing from
     * the JSON.
     */
    public Encabezado(String idEncabezado, String idAplicaciones, String idLenguajes, String titulo,
                      String imagen, String descripcion, String activo){
        this.idEncabezado = idEncabezado;
        this.idAplicaciones = idAplicaciones;
        this.idLenguajes = idLenguajes;
        this.titulo = titulo;
        this.imagen = imagen;
        this.descripcion = descripcion ;
        this.activo = activo ;
    }
}
