/*
 * Holds one application record as parsed from JSON by ParserCloudElements.readApplications. Every
 * field, the dates and the activo flag included, is kept as the raw string from the payload, or
 * null when the key was absent.
 */
package com.wellaro.cloud;

public class Aplicaciones {
    public String idAplicaciones;
    public String idCategorias;
    public String idStatus;
    public String aplicacion;
    public String icon;
    public String comentarios;
    public String fechacreacion;
    public String fechaactualizacion;
    public String activo;

    /**
     * Copies each argument as given, with no validation or conversion.
     */
    public Aplicaciones(String idAplicaciones, String idCategorias, String idStatus,
                        String aplicacion, String icon, String comentarios,
                        String fechacreacion, String fechaactualizacion, String activo){
        this. idAplicaciones = idAplicaciones;
        this. idCategorias = idCategorias;
        this. idStatus = idStatus;
        this. aplicacion = aplicacion;
        this. icon = icon;
        this. comentarios = comentarios;
        this. fechacreacion = fechacreacion;
        this. fechaactualizacion = fechaactualizacion;
        this. activo = activo;
    }

}
